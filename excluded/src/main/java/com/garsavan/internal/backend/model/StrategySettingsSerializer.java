/*
 * Converts StrategySettings values to and from kotlinx.serialization formats. Each of its five
 * elements (interstitial, rewarded, banner, mrec and appOpen) uses the same
 * AdFormatSettingsSerializer.INSTANCE. The static descriptor fixes their indices 0 to 4, and
 * childSerializers, the decode switch and the mask bits all follow them. deserialize reads into
 * locals that start as null, records one presence bit per element, and builds the result through
 * the StrategySettings constructor that takes the mask. serialize hands field writing to
 * StrategySettings.write$Self$ads_release.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

import unnamed.CompositeDecoder;
import unnamed.CompositeEncoder;
import unnamed.GeneratedSerializer;
import unnamed.PluginExceptions;
import unnamed.PluginGeneratedSerialDescriptor;
import unnamed.x31;

public final class StrategySettingsSerializer implements GeneratedSerializer {
    /**
     * Declared before the static block so that the descriptor is built with a non-null INSTANCE.
     */
    public static final StrategySettingsSerializer INSTANCE = new StrategySettingsSerializer();

    @NotNull
    private static final SerialDescriptor descriptor;

    static {
        // The count 5 must equal the addElement calls below and cases 0 to 4 in deserialize.
        PluginGeneratedSerialDescriptor m = new PluginGeneratedSerialDescriptor("com.garsavan.internal.backend.model.StrategySettings", INSTANCE, 5);
        // Every element is added with true, kotlinx's optional flag, so any of the five may be
        // missing from the input.
        m.addElement("interstitial", true);
        m.addElement("rewarded", true);
        m.addElement("banner", true);
        m.addElement("mrec", true);
        m.addElement("appOpen", true);
        descriptor = m;
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public KSerializer[] childSerializers() {
        // One serializer object serves all five element indices, each wrapped by x31.r in its own
        // array slot.
        KSerializer adFormatSettingsChild = AdFormatSettingsSerializer.INSTANCE;
        return new KSerializer[] {
            x31.r(adFormatSettingsChild),
            x31.r(adFormatSettingsChild),
            x31.r(adFormatSettingsChild),
            x31.r(adFormatSettingsChild),
            x31.r(adFormatSettingsChild)
        };
    }

    @Override
    public Object deserialize(Decoder decoder) {
        StrategySettings result;
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);

        // Because one instance decodes every element, a change to AdFormatSettingsSerializer
        // changes all five ad formats at once.
        AdFormatSettingsSerializer adSerializer = AdFormatSettingsSerializer.INSTANCE;
        AdFormatSettings interstitial, rewarded, banner, mrec, appOpen;
        // Bits run from 0x01 for interstitial up to 0x10 for appOpen; input with only banner and
        // appOpen gives 0x04 | 0x10 = 0x14.
        int mask;

        // Sequential formats get all five elements in index order with null previous values, and
        // mask 0x1F sets bits 0 to 4.
        if (compositeDecoder.decodeSequentially()) {
            interstitial = (AdFormatSettings) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0, adSerializer, null);
            rewarded = (AdFormatSettings) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1, adSerializer, null);
            banner = (AdFormatSettings) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 2, adSerializer, null);
            mrec = (AdFormatSettings) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 3, adSerializer, null);
            appOpen = (AdFormatSettings) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 4, adSerializer, null);
            mask = 0x1F;
        } else {
            boolean continueDecoding = true;
            mask = 0;
            // An element the input omits stays null here and its bit stays clear.
            interstitial = null; rewarded = null; banner = null; mrec = null; appOpen = null;
            while (continueDecoding) {
                // Indices may arrive in any order; -1 means the input has no more elements.
                int index = compositeDecoder.decodeElementIndex(serialDescriptor);
                switch (index) {
                    case -1:
                        continueDecoding = false;
                        break;
                    case 0:
                        // The earlier value is passed as the previous one, so a repeated key is
                        // decoded with it available.
                        interstitial = (AdFormatSettings) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0, adSerializer, interstitial);
                        mask |= 0x01;
                        break;
                    case 1:
                        rewarded = (AdFormatSettings) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1, adSerializer, rewarded);
                        mask |= 0x02;
                        break;
                    case 2:
                        banner = (AdFormatSettings) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 2, adSerializer, banner);
                        mask |= 0x04;
                        break;
                    case 3:
                        mrec = (AdFormatSettings) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 3, adSerializer, mrec);
                        mask |= 0x08;
                        break;
                    case 4:
                        appOpen = (AdFormatSettings) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 4, adSerializer, appOpen);
                        mask |= 0x10;
                        break;
                    default:
                        // An index above 4 is passed to
                        // PluginExceptions.throwUnknownFieldException, and the method returns null
                        // without calling endStructure.
                        PluginExceptions.throwUnknownFieldException(index);
                        return null;
                }
            }
        }
        compositeDecoder.endStructure(serialDescriptor);
        // The mask goes in first, then the five formats in index order, with a trailing null
        // argument.
        result = new StrategySettings(mask, interstitial, rewarded, banner, mrec, appOpen, null);
        return result;
    }

    @Override
    public void serialize(Encoder encoder, Object obj) {
        StrategySettings value = (StrategySettings) obj;
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        // The value is written against this descriptor, so element indices match those read in
        // deserialize.
        StrategySettings.write$Self$ads_release(value, output, serialDescriptor);
        output.endStructure(serialDescriptor);
    }
}
