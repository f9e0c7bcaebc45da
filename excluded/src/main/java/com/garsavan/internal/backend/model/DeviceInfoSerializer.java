/*
 * Reads and writes DeviceInfo as a four-element structure named by the full class name, with
 * store, timezone, locale and appVersion at indices 0 to 3. The store element is a StoreKind whose
 * serializer comes from slot 0 of DeviceInfo.$childSerializers, while the other three are plain
 * strings. Deserialize collects the elements into locals, tracks arrivals in a four-bit mask and
 * hands the mask to the DeviceInfo constructor. Serialize delegates field writing to
 * DeviceInfo.write$Self$ads_release between beginStructure and endStructure.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

import unnamed.ClassDescriptorBuilder;
import unnamed.Decoder2;
import unnamed.ElementDeserializer;
import unnamed.ElementErrors;
import unnamed.Encoder2;
import unnamed.GeneratedSerializer;
import unnamed.Lazy;
import unnamed.StringSerializer;

public final class DeviceInfoSerializer implements GeneratedSerializer {
    public static final DeviceInfoSerializer instance;
    static {
        instance = new DeviceInfoSerializer();
        // The builder expects 4 elements; the order of the addElement calls fixes the indices used
        // throughout this class, and all four are flagged false.
        ClassDescriptorBuilder builder = new ClassDescriptorBuilder("com.garsavan.internal.backend.model.DeviceInfo", instance, 4);
        builder.addElement("store", false);
        builder.addElement("timezone", false);
        builder.addElement("locale", false);
        builder.addElement("appVersion", false);
        descriptor = builder;
    }

    @NotNull
    private static final SerialDescriptor descriptor;

    @NotNull
    @Override
    public final KSerializer[] childSerializers() {
        // Position 0 is the lazily resolved StoreKind serializer, and positions 1 to 3 are string
        // serializers, in the same order as the descriptor.
        return new KSerializer[]{(KSerializer) DeviceInfo.$childSerializers[0].getValue(), StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(@NotNull Decoder decoder) {
        SerialDescriptor serialDescriptor = getDescriptor();
        Decoder2 beginStructure = decoder.beginStructure(serialDescriptor);
        Lazy[] lazySerializers = DeviceInfo.$childSerializers;
        StoreKind store = null;
        String timezone = null;
        String locale = null;
        String appVersion = null;
        // bit set of the elements that were read
        int seenElements = 0;
        if (beginStructure.decodeSequentially()) {
            // all elements come in declaration order
            store = (StoreKind) beginStructure.decodeSerializableElement(serialDescriptor, 0, (ElementDeserializer) lazySerializers[0].getValue(), null);
            timezone = beginStructure.decodeStringElement(serialDescriptor, 1);
            locale = beginStructure.decodeStringElement(serialDescriptor, 2);
            appVersion = beginStructure.decodeStringElement(serialDescriptor, 3);
            // 15 is binary 1111, meaning all four elements were read.
            seenElements = 15;
        } else {
            boolean reading = true;
            while (reading) {
                int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
                // -1 ends the loop; otherwise each index sets bit 1 << index, so locale at index 2
                // sets 4.
                if (decodeElementIndex == -1) {
                    reading = false;
                } else if (decodeElementIndex == 0) {
                    // Passing the current store lets a repeated store element be decoded with the
                    // earlier value as its previous value.
                    store = (StoreKind) beginStructure.decodeSerializableElement(serialDescriptor, 0, (ElementDeserializer) lazySerializers[0].getValue(), store);
                    seenElements |= 1;
                } else if (decodeElementIndex == 1) {
                    timezone = beginStructure.decodeStringElement(serialDescriptor, 1);
                    seenElements |= 2;
                } else if (decodeElementIndex == 2) {
                    locale = beginStructure.decodeStringElement(serialDescriptor, 2);
                    seenElements |= 4;
                } else if (decodeElementIndex == 3) {
                    appVersion = beginStructure.decodeStringElement(serialDescriptor, 3);
                    seenElements |= 8;
                } else {
                    // An index other than -1 to 3 goes to throwUnknownElement, and the null return
                    // skips endStructure.
                    ElementErrors.throwUnknownElement(decodeElementIndex);
                    return null;
                }
            }
        }
        beginStructure.endStructure(serialDescriptor);
        // Arguments follow descriptor order after the mask. Absent elements keep null, so a mask
        // of 14 means store was never read and is passed as null.
        return new DeviceInfo(seenElements, store, timezone, locale, appVersion, null);
    }

    @Override
    public final void serialize(@NotNull Encoder encoder, Object value) {
        DeviceInfo deviceInfo = (DeviceInfo) value;
        SerialDescriptor serialDescriptor = getDescriptor();
        Encoder2 beginStructure = encoder.beginStructure(serialDescriptor);
        DeviceInfo.write$Self$ads_release(deviceInfo, beginStructure, serialDescriptor);
        beginStructure.endStructure(serialDescriptor);
    }

    @NotNull
    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
