/*
 * Converts ImpressionEvent to and from a twelve-element structure with the serial name
 * "impression". Elements 0–7 (eventId, appId, eventTime, userId, the double value, impressionType,
 * mediator, source) are required; 8–11 (placement, customPayload, environmentAttributes,
 * eventType) are optional, and of those only eventType cannot be null. The customPayload map
 * serializer comes lazily from ImpressionEvent.$childSerializers at index 9, shared by
 * childSerializers and deserialize. Decoding collects values plus a 12-bit presence mask and
 * passes both to the ImpressionEvent constructor; encoding wraps
 * ImpressionEvent.write$Self$ads_release in beginStructure and endStructure calls on the shared
 * descriptor.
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
import unnamed.DoubleSerializer;
import unnamed.Encoder2;
import unnamed.GeneratedSerializer;
import unnamed.Lazy;
import unnamed.LongSerializer;
import unnamed.PluginGeneratedSerialDescriptor;
import unnamed.SerializationErrors;
import unnamed.StringSerializer;

public final class ImpressionEventSerializer implements GeneratedSerializer {
    public static final ImpressionEventSerializer INSTANCE;
    @NotNull
    private static final SerialDescriptor descriptor;

    static {
        ImpressionEventSerializer impressionEventSerializer = new ImpressionEventSerializer();
        // INSTANCE is set before the descriptor is built because the descriptor constructor
        // receives it.
        INSTANCE = impressionEventSerializer;
        // The element count 12 must match the twelve addElement calls, and their order fixes the
        // indices used everywhere below.
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("impression", impressionEventSerializer, 12);
        generatedDescriptor.addElement("eventId", false);
        generatedDescriptor.addElement("appId", false);
        generatedDescriptor.addElement("eventTime", false);
        generatedDescriptor.addElement("userId", false);
        generatedDescriptor.addElement("value", false);
        generatedDescriptor.addElement("impressionType", false);
        generatedDescriptor.addElement("mediator", false);
        generatedDescriptor.addElement("source", false);
        generatedDescriptor.addElement("placement", true);
        generatedDescriptor.addElement("customPayload", true);
        generatedDescriptor.addElement("environmentAttributes", true);
        generatedDescriptor.addElement("eventType", true);
        descriptor = generatedDescriptor;
    }

    @NotNull
    @Override
    public final KSerializer[] childSerializers() {
        Lazy[] cachedSerializers = ImpressionEvent.$childSerializers;
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // Slot order mirrors descriptor indices: eventTime uses LongSerializer, value uses
        // DoubleSerializer, and slots 8–10 are wrapped with CloseableKt.nullable, lining up with
        // the nullable decoding of placement, customPayload and environmentAttributes.
        return new KSerializer[]{stringSerializer, stringSerializer, LongSerializer.INSTANCE, stringSerializer, DoubleSerializer.INSTANCE, stringSerializer, stringSerializer, stringSerializer, CloseableKt.nullable(stringSerializer), CloseableKt.nullable((KSerializer) cachedSerializers[9].getValue()), CloseableKt.nullable(EnvironmentAttributesSerializer.INSTANCE), stringSerializer};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor desc = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(desc);
        Lazy[] cachedSerializers = ImpressionEvent.$childSerializers;
        // Initialised here rather than in the else branch; the loop path relies on this null when
        // environmentAttributes never appears.
        EnvironmentAttributes environmentAttributes = null;
        Map customPayload;
        String eventId;
        String placement;
        String source;
        String mediator;
        String impressionType;
        String userId;
        String eventType;
        double value;
        // bit mask of the elements that were read
        int mask;
        String appId;
        long eventTime;
        // Sequential mode reads each of the twelve elements once in index order, so mask is 4095
        // (2^12 − 1).
        if (beginStructure.decodeSequentially()) {
            eventId = beginStructure.decodeStringElement(desc, 0);
            appId = beginStructure.decodeStringElement(desc, 1);
            eventTime = beginStructure.decodeLongElement(desc, 2);
            userId = beginStructure.decodeStringElement(desc, 3);
            // value is a primitive double read with decodeDoubleElement, so it has no null state.
            value = beginStructure.decodeDoubleElement(desc, 4);
            impressionType = beginStructure.decodeStringElement(desc, 5);
            mediator = beginStructure.decodeStringElement(desc, 6);
            source = beginStructure.decodeStringElement(desc, 7);
            placement = (String) beginStructure.decodeNullableSerializableElement(desc, 8, StringSerializer.INSTANCE, null);
            // customPayload's map serializer is fetched from the lazy array; null is the previous
            // value on this single pass.
            customPayload = (Map) beginStructure.decodeNullableSerializableElement(desc, 9, (DeserializationStrategy) cachedSerializers[9].getValue(), null);
            environmentAttributes = (EnvironmentAttributes) beginStructure.decodeNullableSerializableElement(desc, 10, EnvironmentAttributesSerializer.INSTANCE, null);
            eventType = beginStructure.decodeStringElement(desc, 11);
            mask = 4095;
        } else {
            customPayload = null;
            impressionType = null;
            userId = null;
            eventType = null;
            appId = null;
            boolean reading = true;
            mask = 0;
            // Primitive locals default to 0L and 0.0; their clear mask bits (4 for eventTime, 16
            // for value) show they were never read.
            eventTime = 0L;
            value = 0.0;
            placement = null;
            eventId = null;
            source = null;
            mediator = null;
            while (reading) {
                // The decoder reports indices in input order and -1 once no elements remain.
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
                        value = beginStructure.decodeDoubleElement(desc, 4);
                        mask |= 16;
                        break;
                    case 5:
                        impressionType = beginStructure.decodeStringElement(desc, 5);
                        mask |= 32;
                        break;
                    case 6:
                        mediator = beginStructure.decodeStringElement(desc, 6);
                        mask |= 64;
                        break;
                    case 7:
                        source = beginStructure.decodeStringElement(desc, 7);
                        mask |= 128;
                        break;
                    case 8:
                        // Nullable elements are decoded with the current value as the previous
                        // value, so a repeated index sees the earlier result.
                        placement = (String) beginStructure.decodeNullableSerializableElement(desc, 8, StringSerializer.INSTANCE, placement);
                        mask |= 256;
                        break;
                    case 9:
                        customPayload = (Map) beginStructure.decodeNullableSerializableElement(desc, 9, (DeserializationStrategy) cachedSerializers[9].getValue(), customPayload);
                        mask |= 512;
                        break;
                    case 10:
                        environmentAttributes = (EnvironmentAttributes) beginStructure.decodeNullableSerializableElement(desc, 10, EnvironmentAttributesSerializer.INSTANCE, environmentAttributes);
                        mask |= 1024;
                        break;
                    case 11:
                        eventType = beginStructure.decodeStringElement(desc, 11);
                        mask |= 2048;
                        break;
                    default:
                        // Indices outside 0–11 go to SerializationErrors.throwUnknownField and
                        // deserialize returns null instead of an ImpressionEvent.
                        SerializationErrors.throwUnknownField(decodeElementIndex);
                        return null;
                }
            }
        }
        beginStructure.endStructure(desc);
        // Example: input with the eight required elements plus placement gives mask 255 + 256 =
        // 511, leaving customPayload, environmentAttributes and eventType null.
        return new ImpressionEvent(mask, eventId, appId, eventTime, userId, value, impressionType, mediator, source, placement, customPayload,
                environmentAttributes, eventType, null);
    }

    @NotNull
    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        // Throws ClassCastException when value is not an ImpressionEvent.
        ImpressionEvent impressionEvent = (ImpressionEvent) value;
        SerialDescriptor desc = descriptor;
        Encoder2 beginStructure = encoder.beginStructure(desc);
        ImpressionEvent.write$Self$ads_release(impressionEvent, beginStructure, desc);
        beginStructure.endStructure(desc);
    }
}
