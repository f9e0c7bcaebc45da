/*
 * Serializes LevelPlayMediationSettings as two boolean elements, autoRetryHighCpm at index 0 and
 * backToBackHighCpm at index 1. Deserialize reads them either in sequence or by the index the
 * decoder supplies, records which ones arrived in a two-bit mask, and passes the mask and values
 * to the constructor. Serialize lets LevelPlayMediationSettings.write$Self$ads_release write the
 * fields inside a structure opened with the shared descriptor.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

import unnamed.BooleanSerializer;
import unnamed.ClassDescriptorBuilder;
import unnamed.Decoder2;
import unnamed.ElementErrors;
import unnamed.Encoder2;
import unnamed.GeneratedSerializer;

public final class LevelPlayMediationSettingsSerializer implements GeneratedSerializer {
    public static final LevelPlayMediationSettingsSerializer instance;
    static {
        instance = new LevelPlayMediationSettingsSerializer();
        // Both elements are registered with the flag true, whereas the DeviceInfo and
        // EnvironmentAttributes descriptors flag every element false.
        ClassDescriptorBuilder builder = new ClassDescriptorBuilder("com.garsavan.internal.backend.model.LevelPlayMediationSettings", instance, 2);
        builder.addElement("autoRetryHighCpm", true);
        builder.addElement("backToBackHighCpm", true);
        descriptor = builder;
    }

    @NotNull
    private static final SerialDescriptor descriptor;

    @NotNull
    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{BooleanSerializer.INSTANCE, BooleanSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(@NotNull Decoder decoder) {
        SerialDescriptor serialDescriptor = getDescriptor();
        Decoder2 beginStructure = decoder.beginStructure(serialDescriptor);
        // Both locals default to false and keep that value when their element is missing in the
        // indexed path.
        boolean autoRetryHighCpm = false;
        boolean backToBackHighCpm = false;
        // bit set of the elements that were read
        int seenElements = 0;
        if (beginStructure.decodeSequentially()) {
            // all elements come in declaration order
            autoRetryHighCpm = beginStructure.decodeBooleanElement(serialDescriptor, 0);
            backToBackHighCpm = beginStructure.decodeBooleanElement(serialDescriptor, 1);
            // 3 is binary 11, meaning both bits are set.
            seenElements = 3;
        } else {
            boolean reading = true;
            while (reading) {
                int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
                // -1 ends reading; index 0 sets bit value 1 and index 1 sets bit value 2.
                if (decodeElementIndex == -1) {
                    reading = false;
                } else if (decodeElementIndex == 0) {
                    autoRetryHighCpm = beginStructure.decodeBooleanElement(serialDescriptor, 0);
                    seenElements |= 1;
                } else if (decodeElementIndex == 1) {
                    backToBackHighCpm = beginStructure.decodeBooleanElement(serialDescriptor, 1);
                    seenElements |= 2;
                } else {
                    // Any other index goes to throwUnknownElement, and the null return skips
                    // endStructure.
                    ElementErrors.throwUnknownElement(decodeElementIndex);
                    return null;
                }
            }
        }
        beginStructure.endStructure(serialDescriptor);
        // A mask of 1 means only autoRetryHighCpm arrived, so backToBackHighCpm is passed as its
        // initial false.
        return new LevelPlayMediationSettings(seenElements, autoRetryHighCpm, backToBackHighCpm, null);
    }

    @Override
    public final void serialize(@NotNull Encoder encoder, Object value) {
        LevelPlayMediationSettings levelPlayMediationSettings = (LevelPlayMediationSettings) value;
        SerialDescriptor serialDescriptor = getDescriptor();
        Encoder2 beginStructure = encoder.beginStructure(serialDescriptor);
        LevelPlayMediationSettings.write$Self$ads_release(levelPlayMediationSettings, beginStructure, serialDescriptor);
        beginStructure.endStructure(serialDescriptor);
    }

    @NotNull
    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
