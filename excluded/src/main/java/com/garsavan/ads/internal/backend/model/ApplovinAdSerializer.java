/*
 * Converts ApplovinAd to and from kotlinx.serialization formats as a structure of four strings:
 * adFormat, countryCode, platform and requestId. The static block creates the shared instance and
 * a descriptor whose element order gives those fields indices 0 to 3. deserialize either reads all
 * four in order or loops over element indices, recording each read in a presence mask that goes to
 * the model's constructor together with the values. serialize wraps
 * ApplovinAd.write$Self$ads_release in a begin/end structure pair.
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
import unnamed.SerializerErrors;
import unnamed.StringSerializer;
import unnamed.StructureDecoder;

public final class ApplovinAdSerializer implements GeneratedModelSerializer {

    public static final ApplovinAdSerializer instance;

    @NotNull
    private static final SerialDescriptor descriptor;

    static {
        ApplovinAdSerializer serializer = new ApplovinAdSerializer();
        instance = serializer;
        // All four elements are added with false, and the count 4 matches the four addElement
        // calls below.
        GeneratedSerialDescriptor builder = new GeneratedSerialDescriptor("com.garsavan.ads.internal.backend.model.ApplovinAd", serializer, 4);
        builder.addElement("adFormat", false);
        builder.addElement("countryCode", false);
        builder.addElement("platform", false);
        builder.addElement("requestId", false);
        descriptor = builder;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // A single StringSerializer is reused for every slot because all four elements are plain
        // strings kept in index order.
        StringSerializer string = StringSerializer.INSTANCE;
        return new KSerializer[]{string, string, string, string};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        String adFormat;
        String countryCode;
        String platform;
        String requestId;
        int mask;
        decoder.getClass();
        SerialDescriptor desc = descriptor;
        StructureDecoder structure = decoder.beginStructure(desc);
        // bit n of the mask is set once element n has been read
        if (structure.decodeSequentially()) {
            adFormat = structure.decodeStringElement(desc, 0);
            countryCode = structure.decodeStringElement(desc, 1);
            platform = structure.decodeStringElement(desc, 2);
            requestId = structure.decodeStringElement(desc, 3);
            // All four elements were read in order, so bits 0 to 3 are set: 0b1111 = 15.
            mask = 15;
        } else {
            adFormat = null;
            countryCode = null;
            platform = null;
            requestId = null;
            boolean reading = true;
            mask = 0;
            while (reading) {
                // Elements may arrive in any order, and an index of -1 ends the loop. Each branch
                // reads the string at its index and sets bit 1, 2, 4 or 8; any other index goes to
                // SerializerErrors.unknownField, and the method then returns null.
                int decodeElementIndex = structure.decodeElementIndex(desc);
                if (decodeElementIndex != -1) {
                    if (decodeElementIndex == 0) {
                        adFormat = structure.decodeStringElement(desc, 0);
                        mask |= 1;
                    } else if (decodeElementIndex == 1) {
                        countryCode = structure.decodeStringElement(desc, 1);
                        mask |= 2;
                    } else if (decodeElementIndex == 2) {
                        platform = structure.decodeStringElement(desc, 2);
                        mask |= 4;
                    } else if (decodeElementIndex != 3) {
                        SerializerErrors.unknownField(decodeElementIndex);
                        return null;
                    } else {
                        requestId = structure.decodeStringElement(desc, 3);
                        mask |= 8;
                    }
                } else {
                    reading = false;
                }
            }
        }
        structure.endStructure(desc);
        // For example, input with only adFormat and requestId leaves countryCode and platform null
        // and gives a mask of 1 | 8 = 9.
        return new ApplovinAd(mask, adFormat, countryCode, platform, requestId, null);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        ApplovinAd ad = (ApplovinAd) obj;
        encoder.getClass();
        ad.getClass();
        SerialDescriptor desc = descriptor;
        Encoder2 structure = encoder.beginStructure(desc);
        ApplovinAd.write$Self$ads_release(ad, structure, desc);
        structure.endStructure(desc);
    }
}
