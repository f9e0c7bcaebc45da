/*
 * Converts ConfigDeviceInfo to and from a kotlinx.serialization structure of six string elements.
 * A static block builds one descriptor and the INSTANCE singleton that the methods share, so the
 * element indices 0–5 fixed there must match the slot order in childSerializers and the index
 * switch in deserialize. Decoding either reads all six elements in order or loops over whatever
 * indices the decoder reports, recording each one in a bit mask handed to the ConfigDeviceInfo
 * constructor. Encoding opens the structure, leaves element writing to
 * ConfigDeviceInfo.write$Self$ads_release, then closes it.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

import unnamed.CloseableKt;
import unnamed.CompositeDecoder;
import unnamed.Encoder2;
import unnamed.GeneratedSerializer;
import unnamed.PluginGeneratedSerialDescriptor;
import unnamed.SerializationErrors;
import unnamed.StringSerializer;

public final class ConfigDeviceInfoSerializer implements GeneratedSerializer {
    /**
     * Created first in the static block because the descriptor below is constructed with a
     * reference to it.
     */
    public static final ConfigDeviceInfoSerializer INSTANCE;
    @NotNull
    private static final SerialDescriptor descriptor;

    static {
        ConfigDeviceInfoSerializer configDeviceInfoSerializer = new ConfigDeviceInfoSerializer();
        INSTANCE = configDeviceInfoSerializer;
        // The count 6 must equal the number of addElement calls that follow; the serial name is
        // the fully qualified class name.
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.garsavan.internal.backend.model.ConfigDeviceInfo", configDeviceInfoSerializer, 6);
        generatedDescriptor.addElement("timezone", false);
        generatedDescriptor.addElement("locale", false);
        generatedDescriptor.addElement("garsavanNativeSdk", false);
        // timezone, locale and garsavanNativeSdk are required. The last three elements are optional.
        generatedDescriptor.addElement("garsavanUnitySdk", true);
        generatedDescriptor.addElement("countryCode", true);
        generatedDescriptor.addElement("platform", true);
        descriptor = generatedDescriptor;
    }

    @NotNull
    @Override
    public final KSerializer[] childSerializers() {
        // Entries are positional: slot i here serves element i of the descriptor.
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // Only garsavanUnitySdk and countryCode accept null. platform is optional but not nullable.
        return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer, CloseableKt.nullable(stringSerializer), CloseableKt.nullable(stringSerializer), stringSerializer};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor desc = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(desc);
        String timezone;
        String platform;
        String garsavanUnitySdk;
        String countryCode;
        String garsavanNativeSdk;
        String locale;
        // bit mask of the elements that were read
        int mask;
        // When the decoder reports sequential mode, all six elements are read in index order with
        // no lookup, so mask is 63 (binary 111111, one bit per element).
        if (beginStructure.decodeSequentially()) {
            timezone = beginStructure.decodeStringElement(desc, 0);
            locale = beginStructure.decodeStringElement(desc, 1);
            garsavanNativeSdk = beginStructure.decodeStringElement(desc, 2);
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            garsavanUnitySdk = (String) beginStructure.decodeNullableSerializableElement(desc, 3, stringSerializer, null);
            countryCode = (String) beginStructure.decodeNullableSerializableElement(desc, 4, stringSerializer, null);
            platform = beginStructure.decodeStringElement(desc, 5);
            mask = 63;
        } else {
            // Fallback path: locals start as null and each index the decoder reports sets its
            // value and bit i of mask; elements never reported stay null with their bit clear.
            boolean reading = true;
            mask = 0;
            timezone = null;
            platform = null;
            garsavanUnitySdk = null;
            countryCode = null;
            garsavanNativeSdk = null;
            locale = null;
            while (reading) {
                // The decoder yields element indices in the order the input holds them; -1 signals
                // that no elements remain.
                int decodeElementIndex = beginStructure.decodeElementIndex(desc);
                switch (decodeElementIndex) {
                    case -1:
                        reading = false;
                        break;
                    case 0:
                        timezone = beginStructure.decodeStringElement(desc, 0);
                        mask |= 1;
                        break;
                    case 1:
                        locale = beginStructure.decodeStringElement(desc, 1);
                        mask |= 2;
                        break;
                    case 2:
                        garsavanNativeSdk = beginStructure.decodeStringElement(desc, 2);
                        mask |= 4;
                        break;
                    case 3:
                        // The earlier value is passed as the previous value, so a repeated index
                        // is decoded with it available.
                        garsavanUnitySdk = (String) beginStructure.decodeNullableSerializableElement(desc, 3, StringSerializer.INSTANCE, garsavanUnitySdk);
                        mask |= 8;
                        break;
                    case 4:
                        countryCode = (String) beginStructure.decodeNullableSerializableElement(desc, 4, StringSerializer.INSTANCE, countryCode);
                        mask |= 16;
                        break;
                    case 5:
                        platform = beginStructure.decodeStringElement(desc, 5);
                        mask |= 32;
                        break;
                    default:
                        // Indices outside 0–5 go to SerializationErrors.throwUnknownField, and
                        // deserialize returns null rather than building a ConfigDeviceInfo.
                        SerializationErrors.throwUnknownField(decodeElementIndex);
                        return null;
                }
            }
        }
        beginStructure.endStructure(desc);
        // Example: input holding only timezone, locale and garsavanNativeSdk gives mask 1|2|4 = 7,
        // with the other three fields still null here.
        return new ConfigDeviceInfo(mask, timezone, locale, garsavanNativeSdk, garsavanUnitySdk, countryCode, platform, null);
    }

    @NotNull
    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        // The cast throws ClassCastException for anything other than a ConfigDeviceInfo.
        ConfigDeviceInfo configDeviceInfo = (ConfigDeviceInfo) value;
        SerialDescriptor desc = descriptor;
        Encoder2 beginStructure = encoder.beginStructure(desc);
        ConfigDeviceInfo.write$Self$ads_release(configDeviceInfo, beginStructure, desc);
        beginStructure.endStructure(desc);
    }
}
