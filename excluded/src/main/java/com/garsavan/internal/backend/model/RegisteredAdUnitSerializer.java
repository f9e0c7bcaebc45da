/*
 * Converts RegisteredAdUnit to and from a three-element structure: the mediator and adUnitId
 * strings and the isFallback boolean. deserialize reads the elements in order or by index and
 * records a bit mask, which goes to the RegisteredAdUnit constructor with the values. serialize
 * delegates element writing to RegisteredAdUnit.write$Self$ads_release.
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
import unnamed.PluginGeneratedSerialDescriptor;
import unnamed.StringSerializer;
import unnamed.UnknownFieldHandler;

public final class RegisteredAdUnitSerializer implements GeneratedSerializer {

    public static final RegisteredAdUnitSerializer serializer;

    @NotNull
    private static final SerialDescriptor descriptor;

    @NotNull
    @Override
    public KSerializer[] childSerializers() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // Order matches the element indices: the two strings come first, then the boolean at index
        // 2.
        return new KSerializer[]{stringSerializer, stringSerializer, BooleanSerializer.INSTANCE};
    }

    @Override
    public Object deserialize(Decoder decoder) {
        SerialDescriptor descriptor = getDescriptor();
        CompositeDecoder input = decoder.beginStructure(descriptor);
        String mediator;
        boolean isFallback;
        String adUnitId;
        // bit n is set once element n has been read
        int seenFields;
        if (input.decodeSequentially()) {
            mediator = input.decodeStringElement(descriptor, 0);
            adUnitId = input.decodeStringElement(descriptor, 1);
            isFallback = input.decodeBooleanElement(descriptor, 2);
            // 7 sets bits 0 to 2, one per element.
            seenFields = 7;
        } else {
            // Keyed path: absent strings stay null and an absent isFallback stays false.
            mediator = null;
            adUnitId = null;
            boolean decoding = true;
            isFallback = false;
            seenFields = 0;
            while (decoding) {
                int index = input.decodeElementIndex(descriptor);
                // The nested checks act as a switch: -1 ends the loop, 0 to 2 each read one
                // element, and any other index goes to throwUnknownField followed by a null
                // return.
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            if (index != 2) {
                                UnknownFieldHandler.throwUnknownField(index);
                                return null;
                            }

                            isFallback = input.decodeBooleanElement(descriptor, 2);
                            // Input with only mediator and adUnitId leaves the mask at 1 | 2 = 3,
                            // and isFallback stays false.
                            seenFields |= 4;
                        } else {
                            adUnitId = input.decodeStringElement(descriptor, 1);
                            seenFields |= 2;
                        }
                    } else {
                        mediator = input.decodeStringElement(descriptor, 0);
                        seenFields |= 1;
                    }
                } else {
                    decoding = false;
                }
            }
        }

        input.endStructure(descriptor);
        // The mask comes first, then the values in element order, then a final null.
        return new RegisteredAdUnit(seenFields, mediator, adUnitId, isFallback, null);
    }

    @NotNull
    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        RegisteredAdUnit unit = (RegisteredAdUnit) value;
        SerialDescriptor serialDescriptor = getDescriptor();
        CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        RegisteredAdUnit.write$Self$ads_release(unit, output, serialDescriptor);
        output.endStructure(serialDescriptor);
    }

    static {
        // Single shared instance, created before the descriptor that is constructed with it;
        // RegisteredAdUnitCompanion returns it.
        serializer = new RegisteredAdUnitSerializer();
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.garsavan.internal.backend.model.RegisteredAdUnit", serializer, 3);
        generatedDescriptor.addElement("mediator", false);
        generatedDescriptor.addElement("adUnitId", false);
        // Only isFallback is flagged optional; mediator and adUnitId are flagged false.
        generatedDescriptor.addElement("isFallback", true);
        descriptor = generatedDescriptor;
    }
}
