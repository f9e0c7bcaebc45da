/*
 * Converts EnvironmentAttributes to and from a seventeen-element structure, and
 * AdHiddenEventSerializer uses this instance for its nullable element 14. The element indices
 * fixed by the addElement order in the static block govern childSerializers, both branches of
 * deserialize and the constructor call, so all of them must change together. Nine elements are
 * non-null strings, five are nullable strings and three are longs. Deserialize keeps a 17-bit mask
 * of the indices it read and passes it first to the constructor. Serialize hands field writing to
 * EnvironmentAttributes.write$Self$ads_release.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

import unnamed.ClassDescriptorBuilder;
import unnamed.Decoder2;
import unnamed.ElementErrors;
import unnamed.Encoder2;
import unnamed.GeneratedSerializer;
import unnamed.LongSerializer;
import unnamed.CloseableKt;
import unnamed.StringSerializer;

public final class EnvironmentAttributesSerializer implements GeneratedSerializer {
    public static final EnvironmentAttributesSerializer instance;
    static {
        instance = new EnvironmentAttributesSerializer();
        // The builder expects 17 elements, all flagged false, with indices running from 0
        // (appVersion) to 16 (lastSessionLength).
        ClassDescriptorBuilder builder = new ClassDescriptorBuilder("com.garsavan.internal.backend.model.EnvironmentAttributes", instance, 17);
        builder.addElement("appVersion", false);
        builder.addElement("garsavanNativeSdk", false);
        builder.addElement("garsavanUnitySdk", false);
        builder.addElement("platform", false);
        builder.addElement("osVersion", false);
        builder.addElement("buildNumber", false);
        builder.addElement("deviceModel", false);
        builder.addElement("deviceManufacturer", false);
        builder.addElement("deviceType", false);
        builder.addElement("deviceMemory", false);
        builder.addElement("locale", false);
        builder.addElement("localTimezone", false);
        builder.addElement("country", false);
        builder.addElement("gaid", false);
        builder.addElement("storeCountry", false);
        builder.addElement("sessionCount", false);
        builder.addElement("lastSessionLength", false);
        descriptor = builder;
    }

    @NotNull
    private static final SerialDescriptor descriptor;

    @NotNull
    @Override
    public final KSerializer[] childSerializers() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // Position order equals descriptor order: nullable wrappers sit at positions 2, 7, 12, 13
        // and 14, and the long serializer sits at 9, 15 and 16.
        return new KSerializer[]{stringSerializer, stringSerializer, CloseableKt.nullable(stringSerializer), stringSerializer, stringSerializer, stringSerializer, stringSerializer, CloseableKt.nullable(stringSerializer), stringSerializer, LongSerializer.INSTANCE, stringSerializer, stringSerializer, CloseableKt.nullable(stringSerializer), CloseableKt.nullable(stringSerializer), CloseableKt.nullable(stringSerializer), LongSerializer.INSTANCE, LongSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(@NotNull Decoder decoder) {
        SerialDescriptor serialDescriptor = getDescriptor();
        Decoder2 beginStructure = decoder.beginStructure(serialDescriptor);
        String appVersion = null;
        String garsavanNativeSdk = null;
        String garsavanUnitySdk = null;
        String platform = null;
        String osVersion = null;
        String buildNumber = null;
        String deviceModel = null;
        String deviceManufacturer = null;
        String deviceType = null;
        String locale = null;
        String localTimezone = null;
        String country = null;
        String gaid = null;
        String storeCountry = null;
        long sessionCount = 0;
        long lastSessionLength = 0;
        // deviceMemory is declared last among the locals but is element 9; only the decode index
        // and the constructor position matter, not the declaration order.
        long deviceMemory = 0;
        // bit set of the elements that were read
        int seenElements = 0;
        if (beginStructure.decodeSequentially()) {
            // all elements come in declaration order
            appVersion = beginStructure.decodeStringElement(serialDescriptor, 0);
            garsavanNativeSdk = beginStructure.decodeStringElement(serialDescriptor, 1);
            // Nullable elements use decodeNullableSerializableElement with null as the previous
            // value in this sequential pass.
            garsavanUnitySdk = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, null);
            platform = beginStructure.decodeStringElement(serialDescriptor, 3);
            osVersion = beginStructure.decodeStringElement(serialDescriptor, 4);
            buildNumber = beginStructure.decodeStringElement(serialDescriptor, 5);
            deviceModel = beginStructure.decodeStringElement(serialDescriptor, 6);
            deviceManufacturer = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 7, StringSerializer.INSTANCE, null);
            deviceType = beginStructure.decodeStringElement(serialDescriptor, 8);
            deviceMemory = beginStructure.decodeLongElement(serialDescriptor, 9);
            locale = beginStructure.decodeStringElement(serialDescriptor, 10);
            localTimezone = beginStructure.decodeStringElement(serialDescriptor, 11);
            country = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 12, StringSerializer.INSTANCE, null);
            gaid = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 13, StringSerializer.INSTANCE, null);
            storeCountry = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 14, StringSerializer.INSTANCE, null);
            sessionCount = beginStructure.decodeLongElement(serialDescriptor, 15);
            lastSessionLength = beginStructure.decodeLongElement(serialDescriptor, 16);
            // 131071 is 2^17 - 1, one bit for each of the 17 elements.
            seenElements = 131071;
        } else {
            boolean reading = true;
            while (reading) {
                int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
                // Each case sets bit 1 << index; lastSessionLength at index 16 sets 65536, the
                // highest bit this mask can take.
                switch (decodeElementIndex) {
                    case -1:
                        reading = false;
                        break;
                    case 0:
                        appVersion = beginStructure.decodeStringElement(serialDescriptor, 0);
                        seenElements |= 1;
                        break;
                    case 1:
                        garsavanNativeSdk = beginStructure.decodeStringElement(serialDescriptor, 1);
                        seenElements |= 2;
                        break;
                    case 2:
                        // The current value is passed as the previous value, so a repeated key
                        // reaches the decoder with its earlier result.
                        garsavanUnitySdk = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, garsavanUnitySdk);
                        seenElements |= 4;
                        break;
                    case 3:
                        platform = beginStructure.decodeStringElement(serialDescriptor, 3);
                        seenElements |= 8;
                        break;
                    case 4:
                        osVersion = beginStructure.decodeStringElement(serialDescriptor, 4);
                        seenElements |= 16;
                        break;
                    case 5:
                        buildNumber = beginStructure.decodeStringElement(serialDescriptor, 5);
                        seenElements |= 32;
                        break;
                    case 6:
                        deviceModel = beginStructure.decodeStringElement(serialDescriptor, 6);
                        seenElements |= 64;
                        break;
                    case 7:
                        deviceManufacturer = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 7, StringSerializer.INSTANCE, deviceManufacturer);
                        seenElements |= 128;
                        break;
                    case 8:
                        deviceType = beginStructure.decodeStringElement(serialDescriptor, 8);
                        seenElements |= 256;
                        break;
                    case 9:
                        // deviceMemory, sessionCount and lastSessionLength stay 0 when absent,
                        // because a long local cannot hold null.
                        deviceMemory = beginStructure.decodeLongElement(serialDescriptor, 9);
                        seenElements |= 512;
                        break;
                    case 10:
                        locale = beginStructure.decodeStringElement(serialDescriptor, 10);
                        seenElements |= 1024;
                        break;
                    case 11:
                        localTimezone = beginStructure.decodeStringElement(serialDescriptor, 11);
                        seenElements |= 2048;
                        break;
                    case 12:
                        country = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 12, StringSerializer.INSTANCE, country);
                        seenElements |= 4096;
                        break;
                    case 13:
                        gaid = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 13, StringSerializer.INSTANCE, gaid);
                        seenElements |= 8192;
                        break;
                    case 14:
                        storeCountry = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 14, StringSerializer.INSTANCE, storeCountry);
                        seenElements |= 16384;
                        break;
                    case 15:
                        sessionCount = beginStructure.decodeLongElement(serialDescriptor, 15);
                        seenElements |= 32768;
                        break;
                    case 16:
                        lastSessionLength = beginStructure.decodeLongElement(serialDescriptor, 16);
                        seenElements |= 65536;
                        break;
                    default:
                        // Indices outside -1 to 16 go to throwUnknownElement, and the null return
                        // leaves without calling endStructure.
                        ElementErrors.throwUnknownElement(decodeElementIndex);
                        return null;
                }
            }
        }
        beginStructure.endStructure(serialDescriptor);
        // Argument order follows descriptor index, so deviceMemory sits between deviceType and
        // locale, and the mask and the trailing null bracket the seventeen values.
        return new EnvironmentAttributes(seenElements, appVersion, garsavanNativeSdk, garsavanUnitySdk, platform, osVersion, buildNumber, deviceModel, deviceManufacturer, deviceType, deviceMemory, locale, localTimezone, country, gaid, storeCountry, sessionCount, lastSessionLength, null);
    }

    @Override
    public final void serialize(@NotNull Encoder encoder, Object value) {
        EnvironmentAttributes environmentAttributes = (EnvironmentAttributes) value;
        SerialDescriptor serialDescriptor = getDescriptor();
        Encoder2 beginStructure = encoder.beginStructure(serialDescriptor);
        // The write side is handled entirely by write$Self$ads_release, inside the structure
        // opened with this same descriptor.
        EnvironmentAttributes.write$Self$ads_release(environmentAttributes, beginStructure, serialDescriptor);
        beginStructure.endStructure(serialDescriptor);
    }

    @NotNull
    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
