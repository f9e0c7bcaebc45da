/*
 * Converts FetchStrategyResponse objects to and from kotlinx.serialization structures with two
 * nullable elements, settings and adUnits. Each element has its own serializer object. A static
 * descriptor named after the full class name is shared by getDescriptor, deserialize and
 * serialize. deserialize reads both elements in order when the decoder allows it. Otherwise it
 * loops over the reported indices and records each seen element as a bit in a mask for the
 * FetchStrategyResponse constructor. serialize delegates the writes to
 * FetchStrategyResponse.write$Self$ads_release.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

import unnamed.b11;
import unnamed.f10;
import unnamed.g10;
import unnamed.mg3;
import unnamed.ra2;
import unnamed.x31;

public final class FetchStrategyResponseSerializer implements b11 {
    /**
     * Declared before the static block, so it is already set when the block passes it to ra2.
     */
    public static final FetchStrategyResponseSerializer INSTANCE = new FetchStrategyResponseSerializer();

    @NotNull
    private static final SerialDescriptor descriptor;

    static {
        // The serial name here is the full class name, and the count 2 matches the two addElement
        // calls that follow, both passing true.
        ra2 builder = new ra2("com.garsavan.internal.backend.model.FetchStrategyResponse", INSTANCE, 2);
        builder.addElement("settings", true);
        builder.addElement("adUnits", true);
        descriptor = builder;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Position 0 serves settings and position 1 serves adUnits, the same indices that
        // deserialize reads.
        return new KSerializer[]{x31.r(StrategySettingsSerializer.INSTANCE), x31.r(StrategyAdUnitsSerializer.INSTANCE)};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        int mask;
        StrategySettings strategySettings;
        StrategyAdUnits strategyAdUnits;
        SerialDescriptor serialDescriptor = descriptor;
        f10 input = decoder.beginStructure(serialDescriptor);
        if (input.decodeSequentially()) {
            strategySettings = (StrategySettings) input.decodeNullableSerializableElement(serialDescriptor, 0, StrategySettingsSerializer.INSTANCE, null);
            strategyAdUnits = (StrategyAdUnits) input.decodeNullableSerializableElement(serialDescriptor, 1, StrategyAdUnitsSerializer.INSTANCE, null);
            // 3 sets bits 0 and 1: both elements were read.
            mask = 3;
        } else {
            boolean running = true;
            // Each bit marks an element that was decoded
            int decodedMask = 0;
            StrategySettings decodedSettings = null;
            StrategyAdUnits decodedAdUnits = null;
            while (running) {
                int index = input.decodeElementIndex(serialDescriptor);
                // -1 ends the loop, 0 reads settings and 1 reads adUnits. Any other index goes to
                // mg3.c and returns null without ending the structure.
                if (index != -1) {
                    if (index == 0) {
                        decodedSettings = (StrategySettings) input.decodeNullableSerializableElement(serialDescriptor, 0, StrategySettingsSerializer.INSTANCE, decodedSettings);
                        decodedMask |= 1;
                    } else if (index != 1) {
                        mg3.c(index);
                        return null;
                    } else {
                        decodedAdUnits = (StrategyAdUnits) input.decodeNullableSerializableElement(serialDescriptor, 1, StrategyAdUnitsSerializer.INSTANCE, decodedAdUnits);
                        // If the input holds only adUnits, the mask ends as 2 and decodedSettings
                        // stays null.
                        decodedMask |= 2;
                    }
                } else {
                    running = false;
                }
            }
            strategySettings = decodedSettings;
            strategyAdUnits = decodedAdUnits;
            mask = decodedMask;
        }
        input.endStructure(serialDescriptor);
        // Passes the mask, both values and a trailing null, in element order.
        return new FetchStrategyResponse(mask, strategySettings, strategyAdUnits, null);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        FetchStrategyResponse value = (FetchStrategyResponse) obj;
        SerialDescriptor serialDescriptor = descriptor;
        g10 output = encoder.beginStructure(serialDescriptor);
        FetchStrategyResponse.write$Self$ads_release(value, output, serialDescriptor);
        output.endStructure(serialDescriptor);
    }
}
