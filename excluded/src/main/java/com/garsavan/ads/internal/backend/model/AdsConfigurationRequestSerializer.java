/*
 * Converts AdsConfigurationRequest to and from kotlinx.serialization formats as a two-element
 * structure: userId as a string and deviceInfo through DeviceInfoSerializer. The static block
 * builds the single shared instance and the descriptor. deserialize reads the elements either in
 * order or by index, tracks them in a presence mask and hands mask and values to the model's
 * constructor. serialize opens a structure and lets AdsConfigurationRequest.write$Self$ads_release
 * write the fields.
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

public final class AdsConfigurationRequestSerializer implements GeneratedModelSerializer {

    public static final AdsConfigurationRequestSerializer instance;

    @NotNull
    private static final SerialDescriptor descriptor;

    static {
        AdsConfigurationRequestSerializer serializer = new AdsConfigurationRequestSerializer();
        instance = serializer;
        // The descriptor is registered under the model's full class name with an element count of
        // 2. The order of the addElement calls below fixes userId at index 0 and deviceInfo at
        // index 1, and deserialize and childSerializers both rely on those indices.
        GeneratedSerialDescriptor builder = new GeneratedSerialDescriptor("com.garsavan.ads.internal.backend.model.AdsConfigurationRequest", serializer, 2);
        builder.addElement("userId", false);
        builder.addElement("deviceInfo", false);
        descriptor = builder;
    }

    /**
     * Array position matches element index, so reordering this array without reordering the
     * descriptor would pair fields with the wrong serializer.
     */
    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{StringSerializer.INSTANCE, DeviceInfoSerializer.instance};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        int mask;
        String userId;
        DeviceInfo deviceInfo;
        // Dereferences decoder so that a null argument fails with NullPointerException before a
        // structure is opened.
        decoder.getClass();
        SerialDescriptor desc = descriptor;
        StructureDecoder structure = decoder.beginStructure(desc);
        // bit n of the mask is set once element n has been read
        if (structure.decodeSequentially()) {
            userId = structure.decodeStringElement(desc, 0);
            deviceInfo = (DeviceInfo) structure.decodeSerializableElement(desc, 1, DeviceInfoSerializer.instance, null);
            // Both elements were read in order, so bits 0 and 1 are set: 0b11 = 3.
            mask = 3;
        } else {
            boolean reading = true;
            mask = 0;
            userId = null;
            deviceInfo = null;
            while (reading) {
                int decodeElementIndex = structure.decodeElementIndex(desc);
                if (decodeElementIndex != -1) {
                    if (decodeElementIndex != 0) {
                        if (decodeElementIndex != 1) {
                            SerializerErrors.unknownField(decodeElementIndex);
                            return null;
                        } else {
                            // The deviceInfo read so far is passed as the previous value, so a
                            // repeated deviceInfo key is given the earlier result.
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
        // A clear bit marks an element that never appeared in the input; for example, input
        // holding only userId gives a mask of 1 and a null deviceInfo.
        return new AdsConfigurationRequest(mask, userId, deviceInfo, null);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        AdsConfigurationRequest request = (AdsConfigurationRequest) obj;
        encoder.getClass();
        request.getClass();
        SerialDescriptor desc = descriptor;
        Encoder2 structure = encoder.beginStructure(desc);
        AdsConfigurationRequest.write$Self$ads_release(request, structure, desc);
        structure.endStructure(desc);
    }
}
