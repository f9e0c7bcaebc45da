/*
 * Converts EventEvictionEvent to and from a structure of eight elements with serial name
 * "eventEviction". The elements are ids, a long eventTime, nullable environment attributes, a map
 * of evicted counts and an int total. childSerializers, deserialize and the descriptor built in
 * the static block share one index order, 0 to 7. deserialize reads the elements in order or by
 * index, tracks a bit mask of those it read, and passes that mask with the values to the
 * EventEvictionEvent constructor. serialize wraps EventEvictionEvent.write$Self$ads_release
 * between beginStructure and endStructure.
 */
package com.garsavan.internal.backend.model;

import java.util.Map;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

import unnamed.BuiltinSerializersKt;
import unnamed.CompositeDecoder;
import unnamed.CompositeEncoder;
import unnamed.DeserializationStrategy;
import unnamed.GeneratedSerializer;
import unnamed.IntSerializer;
import unnamed.Lazy;
import unnamed.LongSerializer;
import unnamed.PluginGeneratedSerialDescriptor;
import unnamed.StringSerializer;
import unnamed.UnknownFieldHandler;

public final class EventEvictionEventSerializer implements GeneratedSerializer {

    /**
     * One shared instance, created in the static block before the descriptor that refers to it.
     */
    public static final EventEvictionEventSerializer serializer;

    @NotNull
    private static final SerialDescriptor descriptor;

    @NotNull
    @Override
    public KSerializer[] childSerializers() {
        Lazy[] lazys = EventEvictionEvent.$childSerializers;
        // Filled slot by slot; each slot index equals the element index in the descriptor, so for
        // example slot 5 is evictedEventCounts.
        KSerializer[] serializers = new KSerializer[8];
        serializers[0] = StringSerializer.INSTANCE;
        serializers[1] = StringSerializer.INSTANCE;
        serializers[2] = LongSerializer.INSTANCE;
        serializers[3] = StringSerializer.INSTANCE;
        // environmentAttributes may be null, hence the getNullable wrapper; it is the only
        // nullable element here.
        serializers[4] = BuiltinSerializersKt.getNullable(EnvironmentAttributesSerializer.instance);
        // The map serializer comes from the model class's lazy array at the same index.
        serializers[5] = (KSerializer) lazys[5].getValue();
        serializers[6] = IntSerializer.INSTANCE;
        serializers[7] = StringSerializer.INSTANCE;
        return serializers;
    }

    @Override
    public Object deserialize(Decoder decoder) {
        SerialDescriptor descriptor = getDescriptor();
        CompositeDecoder input = decoder.beginStructure(descriptor);
        Lazy[] lazys = EventEvictionEvent.$childSerializers;
        boolean decodeSequentially = input.decodeSequentially();
        // bit n is set once element n has been read
        int seenFields = 0;
        // Set to null before the branch so that the keyed loop starts from null; the sequential
        // path overwrites it.
        EnvironmentAttributes environmentAttributes = null;
        Map evictedEventCounts;
        String eventId;
        String eventType;
        int totalEvictedCount;
        String userId;
        String appId;
        long eventTime;
        // Sequential path: reads each of the eight elements once in order and marks all of them as
        // seen.
        if (decodeSequentially) {
            eventId = input.decodeStringElement(descriptor, 0);
            appId = input.decodeStringElement(descriptor, 1);
            eventTime = input.decodeLongElement(descriptor, 2);
            userId = input.decodeStringElement(descriptor, 3);
            environmentAttributes = (EnvironmentAttributes) input.decodeNullableSerializableElement(descriptor, 4, EnvironmentAttributesSerializer.instance, null);
            evictedEventCounts = (Map) input.decodeSerializableElement(descriptor, 5, (DeserializationStrategy) lazys[5].getValue(), null);
            totalEvictedCount = input.decodeIntElement(descriptor, 6);
            eventType = input.decodeStringElement(descriptor, 7);
            // 255 sets bits 0 to 7.
            seenFields = 255;
        } else {
            // Keyed-path defaults for absent elements: null for objects, and 0 for eventTime and
            // totalEvictedCount.
            boolean decoding = true;
            totalEvictedCount = 0;
            evictedEventCounts = null;
            userId = null;
            appId = null;
            eventTime = 0L;
            eventId = null;
            eventType = null;
            while (decoding) {
                int index = input.decodeElementIndex(descriptor);
                switch (index) {
                    case -1:
                        decoding = false;
                        break;
                    case 0:
                        eventId = input.decodeStringElement(descriptor, 0);
                        seenFields |= 1;
                        break;
                    case 1:
                        appId = input.decodeStringElement(descriptor, 1);
                        seenFields |= 2;
                        break;
                    case 2:
                        eventTime = input.decodeLongElement(descriptor, 2);
                        seenFields |= 4;
                        break;
                    case 3:
                        userId = input.decodeStringElement(descriptor, 3);
                        seenFields |= 8;
                        break;
                    case 4:
                        // The current value is passed as the previous value, in case the element
                        // repeats.
                        environmentAttributes = (EnvironmentAttributes) input.decodeNullableSerializableElement(descriptor, 4, EnvironmentAttributesSerializer.instance, environmentAttributes);
                        seenFields |= 16;
                        break;
                    case 5:
                        evictedEventCounts = (Map) input.decodeSerializableElement(descriptor, 5, (DeserializationStrategy) lazys[5].getValue(), evictedEventCounts);
                        seenFields |= 32;
                        break;
                    case 6:
                        totalEvictedCount = input.decodeIntElement(descriptor, 6);
                        // If the input omits only the optional environmentAttributes and
                        // eventType, the mask ends as 255 - 16 - 128 = 111.
                        seenFields |= 64;
                        break;
                    case 7:
                        eventType = input.decodeStringElement(descriptor, 7);
                        seenFields |= 128;
                        break;
                    default:
                        // For an unrecognised index, throwUnknownField is called and null is
                        // returned without endStructure.
                        UnknownFieldHandler.throwUnknownField(index);
                        return null;
                }
            }
        }

        // Closes the structure before the object is built.
        input.endStructure(descriptor);
        return new EventEvictionEvent(seenFields, eventId, appId, eventTime, userId, environmentAttributes, evictedEventCounts, totalEvictedCount, eventType, null);
    }

    @NotNull
    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        EventEvictionEvent event = (EventEvictionEvent) value;
        SerialDescriptor serialDescriptor = getDescriptor();
        CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        // Writing the elements is left to the model class; the call must sit between
        // beginStructure and endStructure.
        EventEvictionEvent.write$Self$ads_release(event, output, serialDescriptor);
        output.endStructure(serialDescriptor);
    }

    static {
        serializer = new EventEvictionEventSerializer();
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("eventEviction", serializer, 8);
        generatedDescriptor.addElement("eventId", false);
        generatedDescriptor.addElement("appId", false);
        generatedDescriptor.addElement("eventTime", false);
        generatedDescriptor.addElement("userId", false);
        // The two true flags make environmentAttributes and eventType optional; the other six
        // elements are flagged false.
        generatedDescriptor.addElement("environmentAttributes", true);
        generatedDescriptor.addElement("evictedEventCounts", false);
        generatedDescriptor.addElement("totalEvictedCount", false);
        generatedDescriptor.addElement("eventType", true);
        descriptor = generatedDescriptor;
    }
}
