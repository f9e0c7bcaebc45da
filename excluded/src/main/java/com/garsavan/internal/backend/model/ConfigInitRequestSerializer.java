/*
 * Converts ConfigInitRequest to and from a two-element structure: a required userId string at
 * index 0 and a required deviceInfo at index 1, the latter handled by nesting
 * ConfigDeviceInfoSerializer. The static block builds the shared descriptor and INSTANCE used by
 * the methods below. Decoding reads both elements directly in sequential mode or loops over
 * decoder-reported indices, tracking them in a two-bit mask passed to the ConfigInitRequest
 * constructor; encoding defers element output to ConfigInitRequest.write$Self$ads_release.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

import unnamed.CompositeDecoder;
import unnamed.Encoder2;
import unnamed.GeneratedSerializer;
import unnamed.PluginGeneratedSerialDescriptor;
import unnamed.SerializationErrors;
import unnamed.StringSerializer;

public final class ConfigInitRequestSerializer implements GeneratedSerializer {
    public static final ConfigInitRequestSerializer INSTANCE;
    @NotNull
    private static final SerialDescriptor descriptor;

    static {
        ConfigInitRequestSerializer configInitRequestSerializer = new ConfigInitRequestSerializer();
        INSTANCE = configInitRequestSerializer;
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.garsavan.internal.backend.model.ConfigInitRequest", configInitRequestSerializer, 2);
        generatedDescriptor.addElement("userId", false);
        generatedDescriptor.addElement("deviceInfo", false);
        descriptor = generatedDescriptor;
    }

    @NotNull
    @Override
    public final KSerializer[] childSerializers() {
        // Index 1 reuses ConfigDeviceInfoSerializer.INSTANCE, so device info is read and written
        // as its own nested structure.
        return new KSerializer[]{StringSerializer.INSTANCE, ConfigDeviceInfoSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor desc = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(desc);
        String userId;
        ConfigDeviceInfo deviceInfo;
        // bit mask of the elements that were read
        int mask;
        if (beginStructure.decodeSequentially()) {
            userId = beginStructure.decodeStringElement(desc, 0);
            deviceInfo = (ConfigDeviceInfo) beginStructure.decodeSerializableElement(desc, 1, ConfigDeviceInfoSerializer.INSTANCE, null);
            // Both bits set: 1 for userId plus 2 for deviceInfo gives 3.
            mask = 3;
        } else {
            boolean reading = true;
            mask = 0;
            userId = null;
            deviceInfo = null;
            while (reading) {
                int decodeElementIndex = beginStructure.decodeElementIndex(desc);
                // -1 means the decoder has no more elements; any other value is an element index.
                if (decodeElementIndex == -1) {
                    reading = false;
                } else if (decodeElementIndex == 0) {
                    userId = beginStructure.decodeStringElement(desc, 0);
                    mask |= 1;
                } else if (decodeElementIndex == 1) {
                    // The current deviceInfo is passed as the previous value, so a second
                    // deviceInfo entry is decoded with the first available.
                    deviceInfo = (ConfigDeviceInfo) beginStructure.decodeSerializableElement(desc, 1, ConfigDeviceInfoSerializer.INSTANCE, deviceInfo);
                    mask |= 2;
                } else {
                    // Unknown indices go to SerializationErrors.throwUnknownField and deserialize
                    // returns null.
                    SerializationErrors.throwUnknownField(decodeElementIndex);
                    return null;
                }
            }
        }
        beginStructure.endStructure(desc);
        // Example: input with only userId leaves deviceInfo null and mask 1, which the constructor
        // receives as its first argument.
        return new ConfigInitRequest(mask, userId, deviceInfo, null);
    }

    @NotNull
    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        ConfigInitRequest configInitRequest = (ConfigInitRequest) value;
        SerialDescriptor desc = descriptor;
        Encoder2 beginStructure = encoder.beginStructure(desc);
        ConfigInitRequest.write$Self$ads_release(configInitRequest, beginStructure, desc);
        beginStructure.endStructure(desc);
    }
}
