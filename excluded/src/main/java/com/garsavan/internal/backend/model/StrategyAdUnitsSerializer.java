/*
 * Converts StrategyAdUnits to and from a five-element structure of lists keyed interstitial,
 * rewarded, banner, mrec and appOpen, each marked optional. All five element serializers come from
 * the lazy array StrategyAdUnits.$childSerializers, indexed the same way as the descriptor, so
 * this class holds no list serializers of its own. Decoding gathers the lists plus a five-bit
 * presence mask for the StrategyAdUnits constructor, and encoding delegates element output to
 * StrategyAdUnits.write$Self$ads_release between beginStructure and endStructure.
 */
package com.garsavan.internal.backend.model;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

import unnamed.CompositeDecoder;
import unnamed.DeserializationStrategy;
import unnamed.Encoder2;
import unnamed.GeneratedSerializer;
import unnamed.Lazy;
import unnamed.PluginGeneratedSerialDescriptor;
import unnamed.SerializationErrors;

public final class StrategyAdUnitsSerializer implements GeneratedSerializer {
    public static final StrategyAdUnitsSerializer INSTANCE;
    @NotNull
    private static final SerialDescriptor descriptor;

    static {
        StrategyAdUnitsSerializer strategyAdUnitsSerializer = new StrategyAdUnitsSerializer();
        INSTANCE = strategyAdUnitsSerializer;
        // Passing true for each element marks all five as optional, so an input may carry any
        // subset of them.
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.garsavan.internal.backend.model.StrategyAdUnits", strategyAdUnitsSerializer, 5);
        generatedDescriptor.addElement("interstitial", true);
        generatedDescriptor.addElement("rewarded", true);
        generatedDescriptor.addElement("banner", true);
        generatedDescriptor.addElement("mrec", true);
        generatedDescriptor.addElement("appOpen", true);
        descriptor = generatedDescriptor;
    }

    @NotNull
    @Override
    public final KSerializer[] childSerializers() {
        Lazy[] cachedSerializers = StrategyAdUnits.$childSerializers;
        // Each slot forces its Lazy with getValue; slot i must stay aligned with descriptor
        // element i.
        return new KSerializer[]{(KSerializer) cachedSerializers[0].getValue(), (KSerializer) cachedSerializers[1].getValue(), (KSerializer) cachedSerializers[2].getValue(), (KSerializer) cachedSerializers[3].getValue(), (KSerializer) cachedSerializers[4].getValue()};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor desc = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(desc);
        Lazy[] cachedSerializers = StrategyAdUnits.$childSerializers;
        List appOpen;
        List interstitial;
        List mrec;
        // bit mask of the elements that were read
        int mask;
        List banner;
        List rewarded;
        // Sequential mode reads all five lists in order, so mask becomes 31 (binary 11111).
        if (beginStructure.decodeSequentially()) {
            // Each list is decoded with decodeSerializableElement and null as the previous value,
            // since each index is read once on this path.
            interstitial = (List) beginStructure.decodeSerializableElement(desc, 0, (DeserializationStrategy) cachedSerializers[0].getValue(), null);
            rewarded = (List) beginStructure.decodeSerializableElement(desc, 1, (DeserializationStrategy) cachedSerializers[1].getValue(), null);
            banner = (List) beginStructure.decodeSerializableElement(desc, 2, (DeserializationStrategy) cachedSerializers[2].getValue(), null);
            mrec = (List) beginStructure.decodeSerializableElement(desc, 3, (DeserializationStrategy) cachedSerializers[3].getValue(), null);
            appOpen = (List) beginStructure.decodeSerializableElement(desc, 4, (DeserializationStrategy) cachedSerializers[4].getValue(), null);
            mask = 31;
        } else {
            boolean reading = true;
            mask = 0;
            // Every list starts null and stays null unless its index appears; with an empty input
            // the loop exits at once and mask stays 0.
            appOpen = null;
            interstitial = null;
            mrec = null;
            banner = null;
            rewarded = null;
            while (reading) {
                // -1 from decodeElementIndex ends the loop; 0–4 select a list.
                int decodeElementIndex = beginStructure.decodeElementIndex(desc);
                switch (decodeElementIndex) {
                    case -1:
                        reading = false;
                        break;
                    case 0:
                        // The current list is passed as the previous value, so a repeated key is
                        // decoded with the earlier list available.
                        interstitial = (List) beginStructure.decodeSerializableElement(desc, 0, (DeserializationStrategy) cachedSerializers[0].getValue(), interstitial);
                        mask |= 1;
                        break;
                    case 1:
                        rewarded = (List) beginStructure.decodeSerializableElement(desc, 1, (DeserializationStrategy) cachedSerializers[1].getValue(), rewarded);
                        mask |= 2;
                        break;
                    case 2:
                        banner = (List) beginStructure.decodeSerializableElement(desc, 2, (DeserializationStrategy) cachedSerializers[2].getValue(), banner);
                        mask |= 4;
                        break;
                    case 3:
                        mrec = (List) beginStructure.decodeSerializableElement(desc, 3, (DeserializationStrategy) cachedSerializers[3].getValue(), mrec);
                        mask |= 8;
                        break;
                    case 4:
                        appOpen = (List) beginStructure.decodeSerializableElement(desc, 4, (DeserializationStrategy) cachedSerializers[4].getValue(), appOpen);
                        mask |= 16;
                        break;
                    default:
                        // Indices outside 0–4 go to SerializationErrors.throwUnknownField and
                        // deserialize returns null.
                        SerializationErrors.throwUnknownField(decodeElementIndex);
                        return null;
                }
            }
        }
        beginStructure.endStructure(desc);
        // Example: input holding only banner and appOpen gives mask 4 | 16 = 20, with the other
        // three lists null.
        return new StrategyAdUnits(mask, interstitial, rewarded, banner, mrec, appOpen, null);
    }

    @NotNull
    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        // Throws ClassCastException when value is not a StrategyAdUnits.
        StrategyAdUnits strategyAdUnits = (StrategyAdUnits) value;
        SerialDescriptor desc = descriptor;
        Encoder2 beginStructure = encoder.beginStructure(desc);
        StrategyAdUnits.write$Self$ads_release(strategyAdUnits, beginStructure, desc);
        beginStructure.endStructure(desc);
    }
}
