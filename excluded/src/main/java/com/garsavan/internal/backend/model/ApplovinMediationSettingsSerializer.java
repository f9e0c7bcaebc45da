/*
 * Encodes and decodes ApplovinMediationSettings as a three-element structure made of two booleans
 * and a nullable string. deserialize either reads the elements in a fixed order or loops over the
 * indices the decoder reports. Each element it reads sets one bit in a mask, and the mask goes to
 * the model's constructor along with the values. serialize hands the field writing to the model's
 * own write$Self$ads_release method. Every call shares the singleton INSTANCE and the static
 * descriptor.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

import unnamed.BooleanSerializer;
import unnamed.CloseableKt;
import unnamed.CompositeDecoder;
import unnamed.Encoder2;
import unnamed.GeneratedSerializer;
import unnamed.PluginGeneratedSerialDescriptor;
import unnamed.SerializationExceptions;
import unnamed.StringSerializer;

/**
 * @see ApplovinMediationSettings
 */
public final class ApplovinMediationSettingsSerializer implements GeneratedSerializer {
    /**
     * This field is declared above the static block, so it is already set when the descriptor is
     * built with it.
     */
    public static final ApplovinMediationSettingsSerializer INSTANCE = new ApplovinMediationSettingsSerializer();

    @NotNull
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("com.garsavan.internal.backend.model.ApplovinMediationSettings", INSTANCE, 3);
        // The true flag marks an element as optional, so it may be missing from the input, and all
        // three elements here are optional.
        serialDesc.addElement("autoRetryHighCpm", true);
        serialDesc.addElement("backToBackHighCpm", true);
        serialDesc.addElement("overrideBidFloorKey", true);
        descriptor = serialDesc;
    }

    @Override
    public KSerializer[] childSerializers() {
        // The order must match descriptor indices 0, 1 and 2, and the string serializer is wrapped
        // with CloseableKt.nullable to match the nullable decode of element 2.
        return new KSerializer[]{BooleanSerializer.INSTANCE, BooleanSerializer.INSTANCE, CloseableKt.nullable(StringSerializer.INSTANCE)};
    }

    @Override
    public Object deserialize(Decoder decoder) {
        // Throws NullPointerException when decoder is null.
        decoder.getClass();
        SerialDescriptor serialDesc = descriptor;
        CompositeDecoder compositeDec = decoder.beginStructure(serialDesc);
        String string = null;
        boolean boolean1 = false;
        int mask = 0;
        boolean boolean2 = false;
        boolean z = true;
        // Sequential decoding: all elements arrive in declaration order
        if (compositeDec.decodeSequentially()) {
            boolean1 = compositeDec.decodeBooleanElement(serialDesc, 0);
            boolean2 = compositeDec.decodeBooleanElement(serialDesc, 1);
            string = (String) compositeDec.decodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, null);
            // 7 is binary 111, which sets the bits for elements 0, 1 and 2 because this path reads
            // every element.
            mask = 7;
        } else {
            while (z) {
                // A result of -1 means no elements remain and ends the loop; for input that holds
                // only autoRetryHighCpm and overrideBidFloorKey, the mask ends as 1 | 4 = 5.
                int int2 = compositeDec.decodeElementIndex(serialDesc);
                if (int2 != -1) {
                    if (int2 != 0) {
                        if (int2 != 1) {
                            if (int2 != 2) {
                                SerializationExceptions.unknownIndex(int2);
                                return null;
                            }
                            // The string read so far is passed as the previous value, whereas the
                            // sequential path passes null.
                            string = (String) compositeDec.decodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, string);
                            mask |= 4;
                        } else {
                            boolean2 = compositeDec.decodeBooleanElement(serialDesc, 1);
                            mask |= 2;
                        }
                    } else {
                        boolean1 = compositeDec.decodeBooleanElement(serialDesc, 0);
                        mask |= 1;
                    }
                } else {
                    z = false;
                }
            }
        }
        compositeDec.endStructure(serialDesc);
        // A clear bit in the mask means that element was never read, so its variable still holds
        // its initial false or null.
        return new ApplovinMediationSettings(mask, boolean1, boolean2, string, null);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        ApplovinMediationSettings obj = (ApplovinMediationSettings) value;
        encoder.getClass();
        obj.getClass();
        SerialDescriptor serialDesc = descriptor;
        Encoder2 compositeEnc = encoder.beginStructure(serialDesc);
        ApplovinMediationSettings.write$Self$ads_release(obj, compositeEnc, serialDesc);
        compositeEnc.endStructure(serialDesc);
    }

}
