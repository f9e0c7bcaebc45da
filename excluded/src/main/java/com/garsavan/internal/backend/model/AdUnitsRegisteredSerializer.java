/*
 * Converts AdUnitsRegistered to and from a structure of five list-valued elements: interstitial,
 * rewarded, banner, mrec and appOpen. Every element serializer comes from the model class's lazy
 * $childSerializers array, indexed the same way as the descriptor elements. deserialize records
 * which lists it read in a bit mask and passes the mask and the lists to the AdUnitsRegistered
 * constructor. serialize delegates element writing to AdUnitsRegistered.write$Self$ads_release
 * between beginStructure and endStructure.
 */
package com.garsavan.internal.backend.model;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

import unnamed.CompositeDecoder;
import unnamed.CompositeEncoder;
import unnamed.DeserializationStrategy;
import unnamed.GeneratedSerializer;
import unnamed.Lazy;
import unnamed.PluginGeneratedSerialDescriptor;
import unnamed.UnknownFieldHandler;

public final class AdUnitsRegisteredSerializer implements GeneratedSerializer {

    /**
     * Shared instance, built in the static block and returned by AdUnitsRegisteredCompanion.
     */
    public static final AdUnitsRegisteredSerializer serializer;

    @NotNull
    private static final SerialDescriptor descriptor;

    @NotNull
    @Override
    public KSerializer[] childSerializers() {
        Lazy[] lazys = AdUnitsRegistered.$childSerializers;
        // Slot i of the lazy array is the serializer for element i, so reordering either the array
        // or the descriptor breaks the mapping.
        return new KSerializer[]{(KSerializer) lazys[0].getValue(), (KSerializer) lazys[1].getValue(), (KSerializer) lazys[2].getValue(), (KSerializer) lazys[3].getValue(), (KSerializer) lazys[4].getValue()};
    }

    @Override
    public Object deserialize(Decoder decoder) {
        SerialDescriptor descriptor = getDescriptor();
        CompositeDecoder input = decoder.beginStructure(descriptor);
        Lazy[] lazys = AdUnitsRegistered.$childSerializers;
        List appOpen;
        List interstitial;
        List mrec;
        // bit n is set once element n has been read
        int seenFields;
        List banner;
        List rewarded;
        // Sequential path: reads all five lists in index order, with no previous value.
        if (input.decodeSequentially()) {
            interstitial = (List) input.decodeSerializableElement(descriptor, 0, (DeserializationStrategy) lazys[0].getValue(), null);
            rewarded = (List) input.decodeSerializableElement(descriptor, 1, (DeserializationStrategy) lazys[1].getValue(), null);
            banner = (List) input.decodeSerializableElement(descriptor, 2, (DeserializationStrategy) lazys[2].getValue(), null);
            mrec = (List) input.decodeSerializableElement(descriptor, 3, (DeserializationStrategy) lazys[3].getValue(), null);
            appOpen = (List) input.decodeSerializableElement(descriptor, 4, (DeserializationStrategy) lazys[4].getValue(), null);
            // 31 sets bits 0 to 4, one for each of the five elements.
            seenFields = 31;
        } else {
            boolean decoding = true;
            seenFields = 0;
            appOpen = null;
            interstitial = null;
            mrec = null;
            banner = null;
            rewarded = null;
            while (decoding) {
                int index = input.decodeElementIndex(descriptor);
                switch (index) {
                    case -1:
                        decoding = false;
                        // Cases 0 and 1 use continue while cases 2 to 4 use break; with nothing
                        // after the switch, both go back to the loop test.
                        continue;
                    case 0:
                        interstitial = (List) input.decodeSerializableElement(descriptor, 0, (DeserializationStrategy) lazys[0].getValue(), interstitial);
                        seenFields |= 1;
                        continue;
                    case 1:
                        rewarded = (List) input.decodeSerializableElement(descriptor, 1, (DeserializationStrategy) lazys[1].getValue(), rewarded);
                        seenFields |= 2;
                        continue;
                    case 2:
                        banner = (List) input.decodeSerializableElement(descriptor, 2, (DeserializationStrategy) lazys[2].getValue(), banner);
                        // Input with only banner and appOpen leaves the mask at 4 | 16 = 20 and
                        // the other three lists null.
                        seenFields |= 4;
                        break;
                    case 3:
                        mrec = (List) input.decodeSerializableElement(descriptor, 3, (DeserializationStrategy) lazys[3].getValue(), mrec);
                        seenFields |= 8;
                        break;
                    case 4:
                        appOpen = (List) input.decodeSerializableElement(descriptor, 4, (DeserializationStrategy) lazys[4].getValue(), appOpen);
                        seenFields |= 16;
                        break;
                    default:
                        // An index other than -1 or 0 to 4 goes to throwUnknownField, after which
                        // the method returns null without closing the structure.
                        UnknownFieldHandler.throwUnknownField(index);
                        return null;
                }
            }
        }

        input.endStructure(descriptor);
        // The mask comes first, then the lists in element order, then a final null.
        return new AdUnitsRegistered(seenFields, interstitial, rewarded, banner, mrec, appOpen, null);
    }

    @NotNull
    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        AdUnitsRegistered registered = (AdUnitsRegistered) value;
        SerialDescriptor serialDescriptor = getDescriptor();
        CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        AdUnitsRegistered.write$Self$ads_release(registered, output, serialDescriptor);
        output.endStructure(serialDescriptor);
    }

    static {
        serializer = new AdUnitsRegisteredSerializer();
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.garsavan.internal.backend.model.AdUnitsRegistered", serializer, 5);
        // All five elements are flagged optional with true, so input may omit any of them; an
        // empty structure leaves the mask at 0.
        generatedDescriptor.addElement("interstitial", true);
        generatedDescriptor.addElement("rewarded", true);
        generatedDescriptor.addElement("banner", true);
        generatedDescriptor.addElement("mrec", true);
        generatedDescriptor.addElement("appOpen", true);
        descriptor = generatedDescriptor;
    }
}
