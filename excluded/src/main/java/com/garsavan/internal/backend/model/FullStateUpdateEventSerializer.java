/*
 * Converts FullStateUpdateEvent to and from a seven-element structure whose serial name is
 * "fullStateUpdate" rather than a class name. Elements 0–4 (eventId, appId, eventTime, userId,
 * userStateAttributes) are required and 5–6 (environmentAttributes, eventType) optional. The
 * serializer for the userStateAttributes map is not held here but read lazily from
 * FullStateUpdateEvent.$childSerializers at index 4, in both childSerializers and deserialize.
 * Decoding fills locals either in one sequential pass or through an index loop that sets one mask
 * bit per element, then hands mask and values to the FullStateUpdateEvent constructor; encoding
 * delegates to FullStateUpdateEvent.write$Self$ads_release.
 */
package com.garsavan.internal.backend.model;

import java.util.Map;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

import unnamed.CloseableKt;
import unnamed.CompositeDecoder;
import unnamed.DeserializationStrategy;
import unnamed.Encoder2;
import unnamed.GeneratedSerializer;
import unnamed.Lazy;
import unnamed.LongSerializer;
import unnamed.PluginGeneratedSerialDescriptor;
import unnamed.SerializationErrors;
import unnamed.StringSerializer;

public final class FullStateUpdateEventSerializer implements GeneratedSerializer {
    public static final FullStateUpdateEventSerializer INSTANCE;
    @NotNull
    private static final SerialDescriptor descriptor;

    static {
        FullStateUpdateEventSerializer fullStateUpdateEventSerializer = new FullStateUpdateEventSerializer();
        INSTANCE = fullStateUpdateEventSerializer;
        // Seven elements must be added below to match the count given here.
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("fullStateUpdate", fullStateUpdateEventSerializer, 7);
        generatedDescriptor.addElement("eventId", false);
        generatedDescriptor.addElement("appId", false);
        generatedDescriptor.addElement("eventTime", false);
        generatedDescriptor.addElement("userId", false);
        generatedDescriptor.addElement("userStateAttributes", false);
        generatedDescriptor.addElement("environmentAttributes", true);
        generatedDescriptor.addElement("eventType", true);
        descriptor = generatedDescriptor;
    }

    @NotNull
    @Override
    public final KSerializer[] childSerializers() {
        // In this method only slot 4 of this lazy array is used; the other slots are filled with
        // serializers chosen here.
        Lazy[] cachedSerializers = FullStateUpdateEvent.$childSerializers;
        // Built as Object[] and cast back on return; each slot i must serve descriptor element i.
        Object[] serializers = new KSerializer[7];
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        serializers[0] = stringSerializer;
        serializers[1] = stringSerializer;
        serializers[2] = LongSerializer.INSTANCE;
        serializers[3] = stringSerializer;
        serializers[4] = cachedSerializers[4].getValue();
        // environmentAttributes is the one nullable element; eventType at slot 6 is optional yet
        // non-nullable.
        serializers[5] = CloseableKt.nullable(EnvironmentAttributesSerializer.INSTANCE);
        serializers[6] = stringSerializer;
        return (KSerializer[]) serializers;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor desc = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(desc);
        Lazy[] cachedSerializers = FullStateUpdateEvent.$childSerializers;
        Map userStateAttributes;
        String eventId;
        String eventType;
        EnvironmentAttributes environmentAttributes;
        String userId;
        // bit mask of the elements that were read
        int mask;
        String appId;
        long eventTime;
        // Sequential mode reads all seven elements in order, so mask is 127 (2^7 − 1).
        if (beginStructure.decodeSequentially()) {
            eventId = beginStructure.decodeStringElement(desc, 0);
            appId = beginStructure.decodeStringElement(desc, 1);
            eventTime = beginStructure.decodeLongElement(desc, 2);
            userId = beginStructure.decodeStringElement(desc, 3);
            // Null is the previous value here because no earlier map exists on this single pass.
            userStateAttributes = (Map) beginStructure.decodeSerializableElement(desc, 4, (DeserializationStrategy) cachedSerializers[4].getValue(), null);
            environmentAttributes = (EnvironmentAttributes) beginStructure.decodeNullableSerializableElement(desc, 5, EnvironmentAttributesSerializer.INSTANCE, null);
            eventType = beginStructure.decodeStringElement(desc, 6);
            mask = 127;
        } else {
            boolean reading = true;
            mask = 0;
            userStateAttributes = null;
            environmentAttributes = null;
            userId = null;
            appId = null;
            // eventTime defaults to 0L when absent; its clear mask bit (value 4) tells that apart
            // from a real zero.
            eventTime = 0L;
            eventId = null;
            eventType = null;
            while (reading) {
                // Indices arrive in input order; -1 ends the loop.
                int decodeElementIndex = beginStructure.decodeElementIndex(desc);
                switch (decodeElementIndex) {
                    case -1:
                        reading = false;
                        break;
                    case 0:
                        eventId = beginStructure.decodeStringElement(desc, 0);
                        mask |= 1;
                        break;
                    case 1:
                        appId = beginStructure.decodeStringElement(desc, 1);
                        mask |= 2;
                        break;
                    case 2:
                        eventTime = beginStructure.decodeLongElement(desc, 2);
                        mask |= 4;
                        break;
                    case 3:
                        userId = beginStructure.decodeStringElement(desc, 3);
                        mask |= 8;
                        break;
                    case 4:
                        // Passing the current map as the previous value lets a repeated
                        // userStateAttributes entry be decoded with the earlier map available.
                        userStateAttributes = (Map) beginStructure.decodeSerializableElement(desc, 4, (DeserializationStrategy) cachedSerializers[4].getValue(), userStateAttributes);
                        mask |= 16;
                        break;
                    case 5:
                        environmentAttributes = (EnvironmentAttributes) beginStructure.decodeNullableSerializableElement(desc, 5, EnvironmentAttributesSerializer.INSTANCE, environmentAttributes);
                        mask |= 32;
                        break;
                    case 6:
                        eventType = beginStructure.decodeStringElement(desc, 6);
                        mask |= 64;
                        break;
                    default:
                        // Any index outside 0–6 goes to SerializationErrors.throwUnknownField,
                        // after which deserialize returns null.
                        SerializationErrors.throwUnknownField(decodeElementIndex);
                        return null;
                }
            }
        }
        beginStructure.endStructure(desc);
        // Example: an input missing environmentAttributes and eventType sets bits 1+2+4+8+16 = 31,
        // leaving both null here.
        return new FullStateUpdateEvent(mask, eventId, appId, eventTime, userId, userStateAttributes, environmentAttributes, eventType, null);
    }

    @NotNull
    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        // Throws ClassCastException if value is not a FullStateUpdateEvent.
        FullStateUpdateEvent fullStateUpdateEvent = (FullStateUpdateEvent) value;
        SerialDescriptor desc = descriptor;
        Encoder2 beginStructure = encoder.beginStructure(desc);
        FullStateUpdateEvent.write$Self$ads_release(fullStateUpdateEvent, beginStructure, desc);
        beginStructure.endStructure(desc);
    }
}
