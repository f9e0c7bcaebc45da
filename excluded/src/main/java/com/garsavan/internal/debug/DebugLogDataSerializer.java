/*
 * Converts DebugLogData to and from a three-element structure with elements service, severity and
 * payload, through one shared instance. A static block builds the descriptor once. deserialize
 * reads the elements either in fixed order or by index, and records each element it reads as a bit
 * in a mask. serialize opens the structure, lets DebugLogData write its own elements, and then
 * closes the structure. Positions 0, 1 and 2 must match across the descriptor, childSerializers
 * and both decode branches.
 */
package com.garsavan.internal.debug;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

import unnamed.CompositeDecoder;
import unnamed.CompositeEncoder;
import unnamed.GeneratedSerializer;
import unnamed.PluginGeneratedSerialDescriptor;
import unnamed.StringSerializer;
import unnamed.UnknownIndexThrower;
import unnamed.ti1;

public final class DebugLogDataSerializer implements GeneratedSerializer {

    @NotNull
    public static final DebugLogDataSerializer INSTANCE;

    @NotNull
    private static final SerialDescriptor descriptor;

    static {
        // INSTANCE is assigned before the descriptor is built because the descriptor constructor
        // takes this serializer as an argument. The 3 is the element count.
        DebugLogDataSerializer debugLogDataSerializer = new DebugLogDataSerializer();
        INSTANCE = debugLogDataSerializer;
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.garsavan.internal.debug.DebugLogData", debugLogDataSerializer, 3);
        // The order of these addElement calls fixes each index: service is 0, severity is 1 and
        // payload is 2.
        pluginGeneratedSerialDescriptor.addElement("service", false);
        pluginGeneratedSerialDescriptor.addElement("severity", false);
        pluginGeneratedSerialDescriptor.addElement("payload", false);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override // unnamed.GeneratedSerializer
    @NotNull
    public final KSerializer[] childSerializers() {
        // Holds one serializer per element, in index order. The payload entry is ti1.a, the same
        // one that deserialize uses for element 2.
        return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, ti1.a};
    }

    @Override // unnamed.GeneratedSerializer, kotlinx.serialization.DeserializationStrategy
    public final DebugLogData deserialize(@NotNull Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
        String service;
        kotlinx.serialization.json.c payload;
        String severity;
        int seenMask;
        // In sequential mode all three elements are read in index order without index lookups, so
        // the mask gets all three bits: 1|2|4 = 7.
        if (beginStructure.decodeSequentially()) {
            service = beginStructure.decodeStringElement(serialDescriptor, 0);
            severity = beginStructure.decodeStringElement(serialDescriptor, 1);
            payload = (kotlinx.serialization.json.c) beginStructure.decodeSerializableElement(serialDescriptor, 2, ti1.a, null);
            seenMask = 7;
        } else {
            // Otherwise elements can arrive in any order, or not at all. Each read sets bit
            // 1<<index; for example, service plus payload gives 1|4 = 5, and severity stays null.
            boolean reading = true;
            seenMask = 0;
            service = null;
            severity = null;
            payload = null;
            while (reading) {
                int index = beginStructure.decodeElementIndex(serialDescriptor);
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    service = beginStructure.decodeStringElement(serialDescriptor, 0);
                    seenMask |= 1;
                } else if (index == 1) {
                    severity = beginStructure.decodeStringElement(serialDescriptor, 1);
                    seenMask |= 2;
                } else {
                    // Any index other than 0 to 2 is passed to UnknownIndexThrower. If that call
                    // returns, this method returns null and builds no object.
                    if (index != 2) {
                        UnknownIndexThrower.throwUnknownIndex(index);
                        return null;
                    }
                    // The payload read so far is passed as the previous value, so a repeated
                    // element 2 is decoded with the earlier result available.
                    payload = (kotlinx.serialization.json.c) beginStructure.decodeSerializableElement(serialDescriptor, 2, ti1.a, payload);
                    seenMask |= 4;
                }
            }
        }
        beginStructure.endStructure(serialDescriptor);
        // The mask is passed with the values so the constructor can tell which elements were
        // present. A value is null wherever its bit is clear.
        return new DebugLogData(seenMask, service, severity, payload, null);
    }

    @Override // unnamed.GeneratedSerializer, kotlinx.serialization.SerializationStrategy
    @NotNull
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // unnamed.GeneratedSerializer, kotlinx.serialization.SerializationStrategy
    public final void serialize(@NotNull Encoder encoder, @NotNull Object value) {
        DebugLogData data = (DebugLogData) value;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(data, "value");
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
        // DebugLogData writes its own elements between beginStructure and endStructure.
        // endStructure must follow so the encoder can close the structure.
        DebugLogData.write$Self$ads_release(data, compositeEncoder, serialDescriptor);
        compositeEncoder.endStructure(serialDescriptor);
    }
}
