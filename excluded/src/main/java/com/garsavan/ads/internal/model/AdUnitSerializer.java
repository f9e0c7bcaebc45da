/*
 * Converts AdUnit objects to and from a kotlinx.serialization format through the shared INSTANCE
 * and a six-element descriptor built once in the static block. Element order fixes the indices 0–5
 * that childSerializers and deserialize rely on, so they must change together. Decoding reads into
 * locals, records which indices arrived in a bitmask and passes both to the AdUnit constructor.
 * Encoding hands field output to AdUnit.write$Self$ads_release.
 */
package com.garsavan.ads.internal.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

import unnamed.BooleanSerializer;
import unnamed.BuiltinSerializersKt;
import unnamed.CompositeDecoder;
import unnamed.CompositeEncoder;
import unnamed.DoubleSerializer;
import unnamed.GeneratedSerializer;
import unnamed.PluginGeneratedSerialDescriptor;
import unnamed.StringSerializer;
import unnamed.UnknownFieldHelper;

public final class AdUnitSerializer implements GeneratedSerializer {
    public static final AdUnitSerializer INSTANCE;
    @NotNull
    private static final SerialDescriptor descriptor;

    static {
        INSTANCE = new AdUnitSerializer();
        // The 6 is the element count; each addElement call takes the next index, so elements must
        // be added in index order.
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.garsavan.ads.internal.model.AdUnit", INSTANCE, 6);
        generatedDescriptor.addElement("adUnitId", false);
        // Only adUnitId is added with false; the other five are marked optional, so input may
        // leave them out.
        generatedDescriptor.addElement("mediator", true);
        generatedDescriptor.addElement("isFallback", true);
        generatedDescriptor.addElement("bidFloor", true);
        generatedDescriptor.addElement("overrideBidFloor", true);
        generatedDescriptor.addElement("inCooldownGroup", true);
        descriptor = generatedDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        DoubleSerializer doubleSerializer = DoubleSerializer.INSTANCE;
        KSerializer nullableDoubleSerializer = BuiltinSerializersKt.getNullable(doubleSerializer);
        // Array positions match element indices; position 4 wraps the double serializer as
        // nullable because overrideBidFloor is a Double that may be null, while bidFloor at 3 is a
        // plain double.
        return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, BooleanSerializer.INSTANCE, doubleSerializer, nullableDoubleSerializer, BooleanSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        decoder.getClass();
        SerialDescriptor desc = descriptor;
        CompositeDecoder composite = decoder.beginStructure(desc);
        String adUnitId;
        String mediator;
        boolean isFallback;
        double bidFloor;
        boolean inCooldownGroup;
        Double overrideBidFloor;
        int seenMask;
        // In sequential mode the format supplies every element in index order, so all six are read
        // directly without asking for indices.
        if (composite.decodeSequentially()) {
            adUnitId = composite.decodeStringElement(desc, 0);
            mediator = composite.decodeStringElement(desc, 1);
            isFallback = composite.decodeBooleanElement(desc, 2);
            bidFloor = composite.decodeDoubleElement(desc, 3);
            overrideBidFloor = (Double) composite.decodeNullableSerializableElement(desc, 4, DoubleSerializer.INSTANCE, null);
            inCooldownGroup = composite.decodeBooleanElement(desc, 5);
            // 63 is binary 111111, with all six presence bits set because every element was read.
            seenMask = 63;
        } else {
            boolean reading = true;
            seenMask = 0;
            isFallback = false;
            adUnitId = null;
            mediator = null;
            bidFloor = 0.0;
            inCooldownGroup = false;
            overrideBidFloor = null;

            while (reading) {
                // Bit i of seenMask is set when element i is read; for example, input with only
                // adUnitId and bidFloor gives 1 | 8 = 9.
                int index = composite.decodeElementIndex(desc);
                switch (index) {
                    // -1 means no elements remain and ends the loop.
                    case -1:
                        reading = false;
                        break;
                    case 0:
                        adUnitId = composite.decodeStringElement(desc, 0);
                        seenMask |= 1;
                        break;
                    case 1:
                        mediator = composite.decodeStringElement(desc, 1);
                        seenMask |= 2;
                        break;
                    case 2:
                        isFallback = composite.decodeBooleanElement(desc, 2);
                        seenMask |= 4;
                        break;
                    case 3:
                        bidFloor = composite.decodeDoubleElement(desc, 3);
                        seenMask |= 8;
                        break;
                    case 4:
                        // The current overrideBidFloor is passed as the previous value, so a
                        // repeated key is decoded with the earlier value in hand.
                        overrideBidFloor = (Double) composite.decodeNullableSerializableElement(desc, 4, DoubleSerializer.INSTANCE, overrideBidFloor);
                        seenMask |= 16;
                        break;
                    case 5:
                        inCooldownGroup = composite.decodeBooleanElement(desc, 5);
                        seenMask |= 32;
                        break;
                    default:
                        // Any index outside 0–5 is handed to UnknownFieldHelper.throwUnknownField,
                        // and no AdUnit is built.
                        UnknownFieldHelper.throwUnknownField(index);
                        return null;
                }
            }
        }

        composite.endStructure(desc);
        return new AdUnit(seenMask, adUnitId, mediator, isFallback, bidFloor, overrideBidFloor, inCooldownGroup, null);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        AdUnit unit = (AdUnit) value;
        // Both calls throw NullPointerException on a null encoder or value before any output; the
        // cast above already throws ClassCastException for a non-AdUnit.
        encoder.getClass();
        unit.getClass();
        SerialDescriptor desc = descriptor;
        CompositeEncoder composite = encoder.beginStructure(desc);
        // Field output happens only between beginStructure and endStructure, in that order.
        AdUnit.write$Self$ads_release(unit, composite, desc);
        composite.endStructure(desc);
    }
}
