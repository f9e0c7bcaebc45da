/*
 * Converts FetchStrategyRequest to and from a three-element structure made of the userId and
 * requestId strings and a ConfigDeviceInfo nested through ConfigDeviceInfoSerializer. deserialize
 * reads the elements either in a fixed order or by the indices the decoder reports. It sets one
 * mask bit for each element it reads and then builds the request from the mask and the values.
 * serialize opens a structure, lets the model's static write$Self$ads_release write the fields,
 * and then closes it. Calls share INSTANCE and the static descriptor.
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
import unnamed.SerializationExceptions;
import unnamed.StringSerializer;

/**
 * @see FetchStrategyRequest
 */
public final class FetchStrategyRequestSerializer implements GeneratedSerializer {
    /**
     * This field must be set before the static block below runs, because that block passes
     * INSTANCE into the descriptor, and declaring it first guarantees this.
     */
    public static final FetchStrategyRequestSerializer INSTANCE = new FetchStrategyRequestSerializer();

    @NotNull
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("com.garsavan.internal.backend.model.FetchStrategyRequest", INSTANCE, 3);
        // All three elements are added with false, so none is optional, unlike the optional
        // elements of the event serializers.
        serialDesc.addElement("userId", false);
        serialDesc.addElement("requestId", false);
        serialDesc.addElement("deviceInfo", false);
        descriptor = serialDesc;
    }

    @Override
    public KSerializer[] childSerializers() {
        // The entries line up with descriptor indices 0, 1 and 2, and none is wrapped for null,
        // which matches the non-nullable decode calls below.
        return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, ConfigDeviceInfoSerializer.INSTANCE};
    }

    @Override
    public Object deserialize(Decoder decoder) {
        // Fails with NullPointerException on a null decoder before any structure is opened.
        decoder.getClass();
        SerialDescriptor serialDesc = descriptor;
        CompositeDecoder compositeDec = decoder.beginStructure(serialDesc);
        String string = null;
        ConfigDeviceInfo serializable = null;
        String string2 = null;
        int mask = 0;
        boolean z = true;
        // Sequential decoding: all elements arrive in declaration order
        if (compositeDec.decodeSequentially()) {
            string = compositeDec.decodeStringElement(serialDesc, 0);
            string2 = compositeDec.decodeStringElement(serialDesc, 1);
            serializable = (ConfigDeviceInfo) compositeDec.decodeSerializableElement(serialDesc, 2, ConfigDeviceInfoSerializer.INSTANCE, null);
            // 7 is binary 111, one bit for each element read.
            mask = 7;
        } else {
            while (z) {
                // The decoder may report the elements in any order, and -1 signals the end of the
                // structure.
                int int2 = compositeDec.decodeElementIndex(serialDesc);
                if (int2 != -1) {
                    if (int2 != 0) {
                        if (int2 != 1) {
                            if (int2 != 2) {
                                // Any index greater than 2 is handed to
                                // SerializationExceptions.unknownIndex.
                                SerializationExceptions.unknownIndex(int2);
                                return null;
                            }
                            // The value decoded so far is passed as the previous value, whereas
                            // the sequential path passes null instead.
                            serializable = (ConfigDeviceInfo) compositeDec.decodeSerializableElement(serialDesc, 2, ConfigDeviceInfoSerializer.INSTANCE, serializable);
                            mask |= 4;
                        } else {
                            string2 = compositeDec.decodeStringElement(serialDesc, 1);
                            mask |= 2;
                        }
                    } else {
                        string = compositeDec.decodeStringElement(serialDesc, 0);
                        mask |= 1;
                    }
                } else {
                    z = false;
                }
            }
        }
        compositeDec.endStructure(serialDesc);
        // For input that holds only userId and deviceInfo, the mask is 1 | 4 = 5 and string2
        // (requestId) stays null.
        return new FetchStrategyRequest(mask, string, string2, serializable, null);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        FetchStrategyRequest obj = (FetchStrategyRequest) value;
        encoder.getClass();
        obj.getClass();
        SerialDescriptor serialDesc = descriptor;
        Encoder2 compositeEnc = encoder.beginStructure(serialDesc);
        FetchStrategyRequest.write$Self$ads_release(obj, compositeEnc, serialDesc);
        compositeEnc.endStructure(serialDesc);
    }

}
