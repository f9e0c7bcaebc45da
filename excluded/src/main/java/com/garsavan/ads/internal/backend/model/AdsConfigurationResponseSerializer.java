/*
 * Converts AdsConfigurationResponse to and from kotlinx.serialization formats as a one-element
 * structure. Its only element, adsConfiguration, may be null and is handled by
 * AdsConfigurationSerializer. The static block creates the shared instance and a descriptor that
 * also carries a JsonNames alias list for that element. deserialize fills a one-bit presence mask
 * and passes it to the model's constructor, and serialize delegates field writing to
 * AdsConfigurationResponse.write$Self$ads_release between beginStructure and endStructure.
 */
package com.garsavan.ads.internal.backend.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

import unnamed.Encoder2;
import unnamed.GeneratedModelSerializer;
import unnamed.GeneratedSerialDescriptor;
import unnamed.NullableSerializers;
import unnamed.SerializerErrors;
import unnamed.StructureDecoder;

public final class AdsConfigurationResponseSerializer implements GeneratedModelSerializer {

    public static final AdsConfigurationResponseSerializer instance;

    @NotNull
    private static final SerialDescriptor descriptor;

    static {
        AdsConfigurationResponseSerializer serializer = new AdsConfigurationResponseSerializer();
        instance = serializer;
        GeneratedSerialDescriptor builder = new GeneratedSerialDescriptor("com.garsavan.ads.internal.backend.model.AdsConfigurationResponse", serializer, 1);
        builder.addElement("adsConfiguration", true);
        // This is pushed right after addElement, so it belongs to adsConfiguration. A JSON decoder
        // that reads JsonNames then accepts either the camel-case or the snake_case key.
        builder.pushAnnotation(new JsonNamesAnnotation(new String[]{"adsConfiguration", "ads_configuration"}));
        descriptor = builder;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // The serializer is wrapped as nullable to match decodeNullableSerializableElement in
        // deserialize, so an explicit null value is accepted for element 0.
        return new KSerializer[]{NullableSerializers.nullable(AdsConfigurationSerializer.INSTANCE)};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        int mask;
        AdsConfiguration adsConfiguration;
        decoder.getClass();
        SerialDescriptor desc = descriptor;
        StructureDecoder structure = decoder.beginStructure(desc);
        // bit n of the mask is set once element n has been read
        if (structure.decodeSequentially()) {
            adsConfiguration = (AdsConfiguration) structure.decodeNullableSerializableElement(desc, 0, AdsConfigurationSerializer.INSTANCE, null);
            mask = 1;
        } else {
            // If the key never appears, the element stays null and the mask stays 0.
            adsConfiguration = null;
            mask = 0;
            boolean reading = true;
            while (reading) {
                int decodeElementIndex = structure.decodeElementIndex(desc);
                if (decodeElementIndex != -1) {
                    if (decodeElementIndex != 0) {
                        SerializerErrors.unknownField(decodeElementIndex);
                        return null;
                    } else {
                        adsConfiguration = (AdsConfiguration) structure.decodeNullableSerializableElement(desc, 0, AdsConfigurationSerializer.INSTANCE, adsConfiguration);
                        // With a single element the mask can be assigned instead of OR-ed; a
                        // second occurrence of the key leaves it at 1.
                        mask = 1;
                    }
                } else {
                    reading = false;
                }
            }
        }
        structure.endStructure(desc);
        return new AdsConfigurationResponse(mask, adsConfiguration, null);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        AdsConfigurationResponse response = (AdsConfigurationResponse) obj;
        encoder.getClass();
        response.getClass();
        SerialDescriptor desc = descriptor;
        Encoder2 structure = encoder.beginStructure(desc);
        AdsConfigurationResponse.write$Self$ads_release(response, structure, desc);
        structure.endStructure(desc);
    }
}
