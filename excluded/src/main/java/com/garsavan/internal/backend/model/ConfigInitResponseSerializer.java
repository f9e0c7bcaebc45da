/*
 * Converts ConfigInitResponse values to and from kotlinx.serialization formats. A static
 * descriptor fixes four elements in index order, and childSerializers, the decode switch and the
 * mask bits all follow that order. deserialize reads each element into a local and records which
 * elements it saw in a bitmask. It then passes the mask and the values to the ConfigInitResponse
 * constructor. serialize opens a structure and hands field writing to
 * ConfigInitResponse.write$Self$ads_release.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

import unnamed.BooleanSerializer;
import unnamed.CompositeDecoder;
import unnamed.CompositeEncoder;
import unnamed.GeneratedSerializer;
import unnamed.PluginExceptions;
import unnamed.PluginGeneratedSerialDescriptor;
import unnamed.x31;

public final class ConfigInitResponseSerializer implements GeneratedSerializer {
    /**
     * INSTANCE is declared above the static block, so it is already set when the block passes it
     * to the descriptor; moving it below the block would hand the descriptor null.
     */
    public static final ConfigInitResponseSerializer INSTANCE = new ConfigInitResponseSerializer();
    @NotNull
    private static final SerialDescriptor descriptor;

    static {
        // The count 4 must equal the number of addElement calls below and the indices 0 to 3
        // handled in deserialize.
        PluginGeneratedSerialDescriptor m = new PluginGeneratedSerialDescriptor("com.garsavan.internal.backend.model.ConfigInitResponse", INSTANCE, 4);
        // Only inHoldout is added with false; the other three are added with true, the flag
        // kotlinx generated descriptors use to mark an element optional.
        m.addElement("inHoldout", false);
        m.addElement("applovin", true);
        m.addElement("levelplay", true);
        m.addElement("adUnitsRegistered", true);
        descriptor = m;
    }

    @Override
    public KSerializer[] childSerializers() {
        // Entries follow element order: the Boolean serializer for index 0, then the three
        // settings serializers, each passed through x31.r.
        return new KSerializer[]{BooleanSerializer.INSTANCE, x31.r(ApplovinMediationSettingsSerializer.INSTANCE), x31.r(LevelPlayMediationSettingsSerializer.INSTANCE), x31.r(AdUnitsRegisteredSerializer.INSTANCE)};
    }

    @Override
    public Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);

        boolean inHoldout = false;
        ApplovinMediationSettings applovin = null;
        LevelPlayMediationSettings levelplay = null;
        AdUnitsRegistered adUnitsRegistered = null;
        // Bits are 0x01 for inHoldout, 0x02 for applovin, 0x04 for levelplay and 0x08 for
        // adUnitsRegistered; input holding only inHoldout and levelplay ends with 0x01 | 0x04 =
        // 0x05.
        int mask = 0;

        // A decoder that reports sequential decoding gets all four elements read once, in index
        // order, with no previous value, and every bit is set (0x0F).
        if (compositeDecoder.decodeSequentially()) {
            inHoldout = compositeDecoder.decodeBooleanElement(serialDescriptor, 0);
            applovin = (ApplovinMediationSettings) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1, ApplovinMediationSettingsSerializer.INSTANCE, null);
            levelplay = (LevelPlayMediationSettings) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 2, LevelPlayMediationSettingsSerializer.INSTANCE, null);
            adUnitsRegistered = (AdUnitsRegistered) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 3, AdUnitsRegisteredSerializer.INSTANCE, null);
            mask = 0x0F;
        } else {
            boolean continueLoop = true;
            while (continueLoop) {
                // Otherwise the format names the next element, so elements may come in any order
                // or be absent; absent ones keep the defaults above and their bit stays clear.
                int index = compositeDecoder.decodeElementIndex(serialDescriptor);
                if (index != -1) {
                    switch (index) {
                        case 0:
                            inHoldout = compositeDecoder.decodeBooleanElement(serialDescriptor, 0);
                            mask |= 0x01;
                            break;
                        case 1:
                            // The value read so far is passed as the previous one, so a repeated
                            // key is decoded with the earlier result available.
                            applovin = (ApplovinMediationSettings) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1, ApplovinMediationSettingsSerializer.INSTANCE, applovin);
                            mask |= 0x02;
                            break;
                        case 2:
                            levelplay = (LevelPlayMediationSettings) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 2, LevelPlayMediationSettingsSerializer.INSTANCE, levelplay);
                            mask |= 0x04;
                            break;
                        case 3:
                            adUnitsRegistered = (AdUnitsRegistered) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 3, AdUnitsRegisteredSerializer.INSTANCE, adUnitsRegistered);
                            mask |= 0x08;
                            break;
                        default:
                            // An index outside 0 to 3 goes to
                            // PluginExceptions.throwUnknownFieldException, and the method returns
                            // null without reaching endStructure.
                            PluginExceptions.throwUnknownFieldException(index);
                            return null;
                    }
                } else {
                    continueLoop = false;
                }
            }
        }
        compositeDecoder.endStructure(serialDescriptor);
        return new ConfigInitResponse(mask, inHoldout, applovin, levelplay, adUnitsRegistered, null);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object obj) {
        // The cast throws ClassCastException when obj is not a ConfigInitResponse.
        ConfigInitResponse value = (ConfigInitResponse) obj;
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        // write$Self$ads_release receives this descriptor, so elements are written against the
        // same indices that deserialize reads.
        ConfigInitResponse.write$Self$ads_release(value, output, serialDescriptor);
        output.endStructure(serialDescriptor);
    }
}
