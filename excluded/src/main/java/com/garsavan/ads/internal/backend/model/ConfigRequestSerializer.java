/*
 * Converts ConfigRequest to and from kotlinx.serialization formats as a three-element structure:
 * userId as a string, deviceInfo through DeviceInfoSerializer and ads through AdsSerializer. The
 * static block creates the shared instance and the descriptor that fixes these elements at indices
 * 0, 1 and 2. deserialize reads them sequentially or by index into a presence mask, which is
 * passed with the values to the model's constructor. serialize brackets
 * ConfigRequest.write$Self$ads_release with beginStructure and endStructure on the same
 * descriptor.
 */
package com.garsavan.ads.internal.backend.model;

import com.garsavan.internal.backend.model.DeviceInfo;
import com.garsavan.internal.backend.model.DeviceInfoSerializer;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

import unnamed.Encoder2;
import unnamed.GeneratedModelSerializer;
import unnamed.GeneratedSerialDescriptor;
import unnamed.SerializerErrors;
import unnamed.StringSerializer;
import unnamed.StructureDecoder;

public final class ConfigRequestSerializer implements GeneratedModelSerializer {

    public static final ConfigRequestSerializer instance;

    @NotNull
    private static final SerialDescriptor descriptor;

    static {
        ConfigRequestSerializer serializer = new ConfigRequestSerializer();
        instance = serializer;
        GeneratedSerialDescriptor builder = new GeneratedSerialDescriptor("com.garsavan.ads.internal.backend.model.ConfigRequest", serializer, 3);
        builder.addElement("userId", false);
        builder.addElement("deviceInfo", false);
        builder.addElement("ads", false);
        descriptor = builder;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // The order must track the descriptor: index 2 is the ads element, which is served by
        // AdsSerializer.INSTANCE rather than by an instance field.
        return new KSerializer[]{StringSerializer.INSTANCE, DeviceInfoSerializer.instance, AdsSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        String userId;
        DeviceInfo deviceInfo;
        int mask;
        Ads ads;
        decoder.getClass();
        SerialDescriptor desc = descriptor;
        StructureDecoder structure = decoder.beginStructure(desc);
        // bit n of the mask is set once element n has been read
        if (structure.decodeSequentially()) {
            userId = structure.decodeStringElement(desc, 0);
            deviceInfo = (DeviceInfo) structure.decodeSerializableElement(desc, 1, DeviceInfoSerializer.instance, null);
            ads = (Ads) structure.decodeSerializableElement(desc, 2, AdsSerializer.INSTANCE, null);
            // All three elements were read, so bits 0 to 2 are set: 0b111 = 7.
            mask = 7;
        } else {
            userId = null;
            deviceInfo = null;
            ads = null;
            boolean reading = true;
            mask = 0;
            while (reading) {
                // The nested checks test index 0 first, then 1, then 2. Any other index apart from
                // -1 is passed to SerializerErrors.unknownField, and the method returns null.
                int decodeElementIndex = structure.decodeElementIndex(desc);
                if (decodeElementIndex != -1) {
                    if (decodeElementIndex != 0) {
                        if (decodeElementIndex != 1) {
                            if (decodeElementIndex != 2) {
                                SerializerErrors.unknownField(decodeElementIndex);
                                return null;
                            } else {
                                // The ads value read so far is passed as the previous value, so a
                                // repeated ads key receives the earlier result; deviceInfo below
                                // works the same way.
                                ads = (Ads) structure.decodeSerializableElement(desc, 2, AdsSerializer.INSTANCE, ads);
                                mask |= 4;
                            }
                        } else {
                            deviceInfo = (DeviceInfo) structure.decodeSerializableElement(desc, 1, DeviceInfoSerializer.instance, deviceInfo);
                            mask |= 2;
                        }
                    } else {
                        userId = structure.decodeStringElement(desc, 0);
                        mask |= 1;
                    }
                } else {
                    reading = false;
                }
            }
        }
        structure.endStructure(desc);
        // For example, input with deviceInfo and ads but no userId gives a mask of 2 | 4 = 6 and a
        // null userId.
        return new ConfigRequest(mask, userId, deviceInfo, ads, null);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        ConfigRequest request = (ConfigRequest) obj;
        encoder.getClass();
        request.getClass();
        SerialDescriptor desc = descriptor;
        Encoder2 structure = encoder.beginStructure(desc);
        ConfigRequest.write$Self$ads_release(request, structure, desc);
        structure.endStructure(desc);
    }
}
