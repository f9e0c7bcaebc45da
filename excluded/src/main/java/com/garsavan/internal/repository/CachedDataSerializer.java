/*
 * Converts cached config data to and from kotlinx.serialization form through a four-element
 * descriptor whose indices run initResponse, strategyResponse, strategyRequestId, timestamp.
 * deserialize either reads all four in order or loops over the indices the decoder reports,
 * recording the elements it saw in a bit mask passed to the data constructor. serialize only opens
 * and closes the structure, leaving element writing to the data class.
 */
package com.garsavan.internal.repository;

import com.garsavan.internal.backend.model.ConfigInitResponse;
import com.garsavan.internal.backend.model.ConfigInitResponseSerializer;
import com.garsavan.internal.backend.model.FetchStrategyResponse;
import com.garsavan.internal.backend.model.FetchStrategyResponseSerializer;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

import unnamed.b11;
import unnamed.f10;
import unnamed.g10;
import unnamed.l13;
import unnamed.mg3;
import unnamed.ra2;
import unnamed.wq1;
import unnamed.x31;

/**
 * Generated serializer for {@link ConfigCache$CachedData}.
 */
public final class CachedDataSerializer implements b11 {
    public static final CachedDataSerializer INSTANCE = new CachedDataSerializer();
    @NotNull
    private static final SerialDescriptor descriptor;

    static {
        // The count of 4 must match the addElement calls below and the array from
        // childSerializers, and indices 0 to 3 follow the order of these calls.
        ra2 serialDescriptor = new ra2("com.garsavan.internal.repository.ConfigCache.CachedData", INSTANCE, 4);
        serialDescriptor.addElement("initResponse", false);
        // Only elements 1 and 2 are flagged true, and they match the nullable serializers and null
        // starting values used for them below.
        serialDescriptor.addElement("strategyResponse", true);
        serialDescriptor.addElement("strategyRequestId", true);
        serialDescriptor.addElement("timestamp", false);
        descriptor = serialDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Entries must line up with descriptor indices 0 to 3, and the two x31.r-wrapped
        // serializers are the ones read back through decodeNullableSerializableElement.
        KSerializer strategySerializer = x31.r(FetchStrategyResponseSerializer.INSTANCE);
        KSerializer requestIdSerializer = x31.r(l13.INSTANCE);
        return new KSerializer[]{ConfigInitResponseSerializer.INSTANCE, strategySerializer, requestIdSerializer, wq1.INSTANCE};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        f10 composite = decoder.beginStructure(serialDescriptor);
        ConfigInitResponse initResponse;
        int seenFields;
        String strategyRequestId;
        FetchStrategyResponse strategyResponse;
        long timestamp;
        // In sequential mode the decoder supplies every element in index order, so each is read
        // once by its index with no loop.
        if (composite.decodeSequentially()) {
            initResponse = (ConfigInitResponse) composite.decodeSerializableElement(serialDescriptor, 0,
                    ConfigInitResponseSerializer.INSTANCE, null);
            strategyResponse = (FetchStrategyResponse) composite.decodeNullableSerializableElement(serialDescriptor, 1,
                    FetchStrategyResponseSerializer.INSTANCE, null);
            strategyRequestId = (String) composite.decodeNullableSerializableElement(serialDescriptor, 2, l13.INSTANCE, null);
            timestamp = composite.decodeLongElement(serialDescriptor, 3);
            // 15 is binary 1111, so bits 1, 2, 4 and 8 are all set, marking all four elements as
            // seen.
            seenFields = 15;
        } else {
            // Otherwise elements may come in any order or be absent, so each starts at null or 0
            // and the loop runs until the decoder reports -1.
            int reading = 1;
            initResponse = null;
            strategyResponse = null;
            timestamp = 0L;
            seenFields = 0;
            strategyRequestId = null;
            while (reading != 0) {
                int index = composite.decodeElementIndex(serialDescriptor);
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            if (index != 2) {
                                if (index == 3) {
                                    timestamp = composite.decodeLongElement(serialDescriptor, 3);
                                    // Each element ORs in its own bit; input holding only
                                    // initResponse and timestamp ends with 1 | 8 = 9.
                                    seenFields |= 8;
                                    continue;
                                }
                                // Any index outside -1 to 3 is handed to mg3.c, and deserialize
                                // returns null.
                                mg3.c(index);
                                return null;
                            }
                            strategyRequestId = (String) composite.decodeNullableSerializableElement(serialDescriptor, 2,
                                    l13.INSTANCE, strategyRequestId);
                            seenFields |= 4;
                            continue;
                        }
                        strategyResponse = (FetchStrategyResponse) composite.decodeNullableSerializableElement(
                                serialDescriptor, 1, FetchStrategyResponseSerializer.INSTANCE, strategyResponse);
                        seenFields |= 2;
                        continue;
                    }
                    initResponse = (ConfigInitResponse) composite.decodeSerializableElement(serialDescriptor, 0,
                            ConfigInitResponseSerializer.INSTANCE, initResponse);
                    seenFields |= 1;
                    continue;
                }
                reading = 0;
            }
        }
        composite.endStructure(serialDescriptor);
        // Elements that were never read arrive here as null or 0L alongside the mask.
        return new ConfigCache$CachedData(seenFields, initResponse, strategyResponse, strategyRequestId, timestamp, null);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        ConfigCache$CachedData data = (ConfigCache$CachedData) value;
        SerialDescriptor serialDescriptor = descriptor;
        g10 composite = encoder.beginStructure(serialDescriptor);
        // Element encoding is delegated to write$Self$ads_release with the same descriptor and
        // composite encoder.
        ConfigCache$CachedData.write$Self$ads_release(data, composite, serialDescriptor);
        composite.endStructure(serialDescriptor);
    }
}
