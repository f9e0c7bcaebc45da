/*
 * Converts DebugLogEnvelope to and from a structure with one element, data, at index 0. That
 * element is encoded and decoded by DebugLogDataSerializer, so an envelope nests one full
 * DebugLogData structure. deserialize tracks in a one-bit mask whether data was read. serialize
 * hands the writing to DebugLogEnvelope between the open and close calls on the encoder.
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
import unnamed.UnknownIndexThrower;

public final class DebugLogEnvelopeSerializer implements GeneratedSerializer {

    @NotNull
    public static final DebugLogEnvelopeSerializer INSTANCE;

    @NotNull
    private static final SerialDescriptor descriptor;

    static {
        DebugLogEnvelopeSerializer debugLogEnvelopeSerializer = new DebugLogEnvelopeSerializer();
        INSTANCE = debugLogEnvelopeSerializer;
        // INSTANCE must exist before this point because the descriptor takes it as its owning
        // serializer. The 1 is the element count.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.garsavan.internal.debug.DebugLogEnvelope", debugLogEnvelopeSerializer, 1);
        pluginGeneratedSerialDescriptor.addElement("data", false);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override // unnamed.GeneratedSerializer
    @NotNull
    public final KSerializer[] childSerializers() {
        // The single entry must match the serializer that deserialize uses for index 0.
        return new KSerializer[]{DebugLogDataSerializer.INSTANCE};
    }

    @Override // unnamed.GeneratedSerializer, kotlinx.serialization.DeserializationStrategy
    public final DebugLogEnvelope deserialize(@NotNull Decoder decoder) {
        int seenMask;
        DebugLogData debugLogData;
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
        // In sequential mode data is read once at index 0, with no previous value, and the mask is
        // 1.
        if (beginStructure.decodeSequentially()) {
            debugLogData = (DebugLogData) beginStructure.decodeSerializableElement(serialDescriptor, 0, DebugLogDataSerializer.INSTANCE, null);
            seenMask = 1;
        } else {
            // If the input holds no data element, the loop ends at once with readMask 0 and
            // readData null, and both reach the constructor.
            int readMask = 0;
            DebugLogData readData = null;
            boolean reading = true;
            while (reading) {
                int index = beginStructure.decodeElementIndex(serialDescriptor);
                if (index == -1) {
                    reading = false;
                } else {
                    // Only index 0 is valid. Anything else goes to UnknownIndexThrower, and if
                    // that returns, this method returns null.
                    if (index != 0) {
                        UnknownIndexThrower.throwUnknownIndex(index);
                        return null;
                    }
                    // The data decoded so far is passed as the previous value, so a repeated data
                    // element is read with the earlier result available.
                    readData = (DebugLogData) beginStructure.decodeSerializableElement(serialDescriptor, 0, DebugLogDataSerializer.INSTANCE, readData);
                    readMask |= 1;
                }
            }
            seenMask = readMask;
            debugLogData = readData;
        }
        beginStructure.endStructure(serialDescriptor);
        return new DebugLogEnvelope(seenMask, debugLogData, null);
    }

    @Override // unnamed.GeneratedSerializer, kotlinx.serialization.SerializationStrategy
    @NotNull
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // unnamed.GeneratedSerializer, kotlinx.serialization.SerializationStrategy
    public final void serialize(@NotNull Encoder encoder, @NotNull Object value) {
        // The value is cast before the null check, so null passes the cast and is then rejected by
        // checkNotNullParameter.
        DebugLogEnvelope envelope = (DebugLogEnvelope) value;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(envelope, "value");
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
        DebugLogEnvelope.write$Self$ads_release(envelope, compositeEncoder, serialDescriptor);
        compositeEncoder.endStructure(serialDescriptor);
    }
}
