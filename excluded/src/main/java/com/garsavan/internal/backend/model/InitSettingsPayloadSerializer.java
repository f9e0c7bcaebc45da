/*
 * Converts InitSettingsPayload values to and from kotlinx.serialization formats. A static
 * three-element descriptor fixes the index order: two Booleans, then adUnitsRegistered. The
 * serializer for the Map element is read from slot 2 of InitSettingsPayload.$childSerializers,
 * both when listing children and when decoding, so the two always use the same one. deserialize
 * gathers the values and a presence bitmask and passes them to the payload constructor that takes
 * the mask. serialize hands field writing to InitSettingsPayload.write$Self$ads_release.
 */
package com.garsavan.internal.backend.model;

import java.util.Map;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

import unnamed.BooleanSerializer;
import unnamed.CompositeDecoder;
import unnamed.CompositeEncoder;
import unnamed.DeserializationStrategy;
import unnamed.GeneratedSerializer;
import unnamed.Lazy;
import unnamed.PluginExceptions;
import unnamed.PluginGeneratedSerialDescriptor;

public final class InitSettingsPayloadSerializer implements GeneratedSerializer {
    /**
     * INSTANCE must stay above the static block so that the descriptor receives a non-null
     * serializer.
     */
    public static final InitSettingsPayloadSerializer INSTANCE = new InitSettingsPayloadSerializer();
    @NotNull
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor m = new PluginGeneratedSerialDescriptor("com.garsavan.internal.backend.model.InitSettingsPayload", INSTANCE, 3);
        // All three elements are added with false, unlike the elements of the other descriptors in
        // this package, which use true.
        m.addElement("autoRetryHighCpm", false);
        m.addElement("backToBackHighCpm", false);
        m.addElement("adUnitsRegistered", false);
        descriptor = m;
    }

    @Override
    public KSerializer[] childSerializers() {
        Lazy[] lazyArr = InitSettingsPayload.$childSerializers;
        // Only slot 2 of the lazy array is read; the two Boolean elements use
        // BooleanSerializer.INSTANCE directly.
        return new KSerializer[]{BooleanSerializer.INSTANCE, BooleanSerializer.INSTANCE, (KSerializer) lazyArr[2].getValue()};
    }

    @Override
    public Object deserialize(Decoder decoder) {
        boolean autoRetryHighCpm;
        int mask;
        boolean backToBackHighCpm;
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
        Lazy[] lazyArr = InitSettingsPayload.$childSerializers;
        Map adUnitsRegistered;
        // Sequential decoding reads the three elements once, in order, and sets mask 7, binary
        // 111.
        if (compositeDecoder.decodeSequentially()) {
            autoRetryHighCpm = compositeDecoder.decodeBooleanElement(serialDescriptor, 0);
            backToBackHighCpm = compositeDecoder.decodeBooleanElement(serialDescriptor, 1);
            // Unlike the settings elements elsewhere, this Map is read with
            // decodeSerializableElement, the non-nullable variant.
            adUnitsRegistered = (Map) compositeDecoder.decodeSerializableElement(serialDescriptor, 2, (DeserializationStrategy) lazyArr[2].getValue(), null);
            mask = 7;
        } else {
            boolean continueLoop = true;
            autoRetryHighCpm = false;
            backToBackHighCpm = false;
            adUnitsRegistered = null;
            // Bits are 1 for autoRetryHighCpm, 2 for backToBackHighCpm and 4 for
            // adUnitsRegistered; input with only the last two gives 2 | 4 = 6, and
            // autoRetryHighCpm stays false.
            mask = 0;
            while (continueLoop) {
                int index = compositeDecoder.decodeElementIndex(serialDescriptor);
                switch (index) {
                    // decodeElementIndex returns -1 once the input has no more elements, which
                    // ends the loop.
                    case -1:
                        continueLoop = false;
                        break;
                    case 0:
                        autoRetryHighCpm = compositeDecoder.decodeBooleanElement(serialDescriptor, 0);
                        mask |= 1;
                        break;
                    case 1:
                        backToBackHighCpm = compositeDecoder.decodeBooleanElement(serialDescriptor, 1);
                        mask |= 2;
                        break;
                    case 2:
                        // The Map read so far is passed as the previous value, which matters only
                        // if the key appears more than once.
                        adUnitsRegistered = (Map) compositeDecoder.decodeSerializableElement(serialDescriptor, 2, (DeserializationStrategy) lazyArr[2].getValue(), adUnitsRegistered);
                        mask |= 4;
                        break;
                    default:
                        // An unknown index is passed to
                        // PluginExceptions.throwUnknownFieldException, and the method returns null
                        // without calling endStructure.
                        PluginExceptions.throwUnknownFieldException(index);
                        return null;
                }
            }
        }
        compositeDecoder.endStructure(serialDescriptor);
        return new InitSettingsPayload(mask, autoRetryHighCpm, backToBackHighCpm, adUnitsRegistered, null);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object obj) {
        InitSettingsPayload value = (InitSettingsPayload) obj;
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        // Field writing is delegated with the same descriptor, so indices match those read in
        // deserialize.
        InitSettingsPayload.write$Self$ads_release(value, output, serialDescriptor);
        output.endStructure(serialDescriptor);
    }
}
