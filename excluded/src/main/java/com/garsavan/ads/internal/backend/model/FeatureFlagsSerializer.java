/*
 * Converts FeatureFlags to and from kotlinx.serialization formats as a one-element structure
 * holding the boolean rewardedInterstitialFallbackEnabled. The static block creates the shared
 * instance and the descriptor. deserialize records in a one-bit mask whether the flag was present
 * and passes both the mask and the value to the FeatureFlags constructor. serialize lets
 * FeatureFlags.write$Self$ads_release write the field inside a begin/end structure pair.
 */
package com.garsavan.ads.internal.backend.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

import unnamed.BooleanSerializer;
import unnamed.Encoder2;
import unnamed.GeneratedModelSerializer;
import unnamed.GeneratedSerialDescriptor;
import unnamed.SerializerErrors;
import unnamed.StructureDecoder;

public final class FeatureFlagsSerializer implements GeneratedModelSerializer {

    public static final FeatureFlagsSerializer instance;

    @NotNull
    private static final SerialDescriptor descriptor;

    static {
        FeatureFlagsSerializer serializer = new FeatureFlagsSerializer();
        instance = serializer;
        GeneratedSerialDescriptor builder = new GeneratedSerialDescriptor("com.garsavan.ads.internal.backend.model.FeatureFlags", serializer, 1);
        // The element is flagged true here, and deserialize below handles its absence by leaving
        // the mask at 0.
        builder.addElement("rewardedInterstitialFallbackEnabled", true);
        descriptor = builder;
    }

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{BooleanSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        int mask;
        boolean fallbackEnabled;
        decoder.getClass();
        SerialDescriptor desc = descriptor;
        StructureDecoder structure = decoder.beginStructure(desc);
        // bit n of the mask is set once element n has been read
        if (structure.decodeSequentially()) {
            fallbackEnabled = structure.decodeBooleanElement(desc, 0);
            mask = 1;
        } else {
            // A boolean cannot be null, so an absent key leaves false here and the mask at 0. Only
            // the mask shows that the key was missing.
            fallbackEnabled = false;
            boolean reading = true;
            mask = 0;
            while (reading) {
                int decodeElementIndex = structure.decodeElementIndex(desc);
                if (decodeElementIndex != -1) {
                    if (decodeElementIndex != 0) {
                        SerializerErrors.unknownField(decodeElementIndex);
                        return null;
                    } else {
                        fallbackEnabled = structure.decodeBooleanElement(desc, 0);
                        // With a single element, the mask is simply set to 1 on each read.
                        mask = 1;
                    }
                } else {
                    reading = false;
                }
            }
        }
        structure.endStructure(desc);
        return new FeatureFlags(mask, fallbackEnabled, null);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        FeatureFlags flags = (FeatureFlags) obj;
        // These null checks on encoder and flags throw NullPointerException before anything is
        // written.
        encoder.getClass();
        flags.getClass();
        SerialDescriptor desc = descriptor;
        Encoder2 structure = encoder.beginStructure(desc);
        FeatureFlags.write$Self$ads_release(flags, structure, desc);
        structure.endStructure(desc);
    }
}
