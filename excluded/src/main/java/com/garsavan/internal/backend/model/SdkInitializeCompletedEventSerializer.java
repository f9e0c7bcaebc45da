/*
 * Maps SdkInitializeCompletedEvent to a structure named sdkInitializeCompleted with thirteen
 * elements. Eleven of them are required, and the last two, environmentAttributes and eventType,
 * are optional. Elements 7, 8 and 11 are nullable. The serializer for element 5 is not fixed here
 * but is read from the model's $childSerializers array of Lazy holders, so both childSerializers
 * and deserialize go through that array. deserialize collects the values in a fixed order or by
 * reported index, sets one bit for each element read in a thirteen-bit mask, and calls the
 * constructor with the mask and the values in element order. serialize delegates the field writing
 * to write$Self$ads_release.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

import unnamed.BooleanSerializer;
import unnamed.CloseableKt;
import unnamed.CompositeDecoder;
import unnamed.DeserializationStrategy;
import unnamed.Encoder2;
import unnamed.GeneratedSerializer;
import unnamed.Lazy;
import unnamed.LongSerializer;
import unnamed.PluginGeneratedSerialDescriptor;
import unnamed.SerializationExceptions;
import unnamed.StringSerializer;

/**
 * @see SdkInitializeCompletedEvent
 */
public final class SdkInitializeCompletedEventSerializer implements GeneratedSerializer {
    /**
     * This field is initialized before the static block, which passes it into the descriptor.
     */
    public static final SdkInitializeCompletedEventSerializer INSTANCE = new SdkInitializeCompletedEventSerializer();

    @NotNull
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("sdkInitializeCompleted", INSTANCE, 13);
        serialDesc.addElement("eventId", false);
        serialDesc.addElement("appId", false);
        serialDesc.addElement("eventTime", false);
        serialDesc.addElement("userId", false);
        // Elements 0 through 10 are added with false, so only the last two elements, at indices 11
        // and 12, are optional.
        serialDesc.addElement("isHoldout", false);
        serialDesc.addElement("initOutcome", false);
        serialDesc.addElement("didTimeout", false);
        serialDesc.addElement("settings", false);
        serialDesc.addElement("storedDataTimestamp", false);
        serialDesc.addElement("initializationLatencyMs", false);
        serialDesc.addElement("garsavanInitializationLatencyMs", false);
        serialDesc.addElement("environmentAttributes", true);
        serialDesc.addElement("eventType", true);
        descriptor = serialDesc;
    }

    @Override
    public KSerializer[] childSerializers() {
        Lazy[] lazySerializers = SdkInitializeCompletedEvent.$childSerializers;
        // The entries follow indices 0 to 12. Element 5 comes from lazySerializers[5].getValue(),
        // and elements 7, 8 and 11 are wrapped with CloseableKt.nullable to match their nullable
        // decodes.
        return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, LongSerializer.INSTANCE, StringSerializer.INSTANCE, BooleanSerializer.INSTANCE, (KSerializer) lazySerializers[5].getValue(), BooleanSerializer.INSTANCE, CloseableKt.nullable(InitSettingsPayloadSerializer.INSTANCE), CloseableKt.nullable(LongSerializer.INSTANCE), LongSerializer.INSTANCE, LongSerializer.INSTANCE, CloseableKt.nullable(EnvironmentAttributesSerializer.INSTANCE), StringSerializer.INSTANCE};
    }

    @Override
    public Object deserialize(Decoder decoder) {
        // Throws NullPointerException if decoder is null.
        decoder.getClass();
        SerialDescriptor serialDesc = descriptor;
        CompositeDecoder compositeDec = decoder.beginStructure(serialDesc);
        // The array is read once here, so both decoding paths use the same holder for element 5.
        Lazy[] lazySerializers = SdkInitializeCompletedEvent.$childSerializers;
        InitSettingsPayload nullable = null;
        String string = null;
        String string2 = null;
        String string3 = null;
        String string4 = null;
        InitOutcome initOutcome = null;
        boolean boolean1 = false;
        boolean boolean2 = false;
        boolean z = true;
        int mask = 0;
        // The local names do not follow element order: long4 holds element 2 (eventTime), long2
        // holds element 9 and long3 holds element 10. Likewise nullable3 holds element 8 and
        // nullable2 holds element 11, so keep this mapping in mind when editing the constructor
        // call.
        long long2 = 0L;
        long long3 = 0L;
        EnvironmentAttributes nullable2 = null;
        // This is a boxed Long because element 8 is nullable and can decode to null.
        Long nullable3 = null;
        long long4 = 0L;
        // Sequential decoding: all elements arrive in declaration order
        if (compositeDec.decodeSequentially()) {
            string = compositeDec.decodeStringElement(serialDesc, 0);
            string2 = compositeDec.decodeStringElement(serialDesc, 1);
            // eventTime goes into long4, not long2.
            long4 = compositeDec.decodeLongElement(serialDesc, 2);
            string3 = compositeDec.decodeStringElement(serialDesc, 3);
            boolean1 = compositeDec.decodeBooleanElement(serialDesc, 4);
            // Element 5 is decoded with the lazily held serializer taken from the array, and the
            // result is cast to InitOutcome.
            initOutcome = (InitOutcome) compositeDec.decodeSerializableElement(serialDesc, 5, (DeserializationStrategy) lazySerializers[5].getValue(), null);
            boolean2 = compositeDec.decodeBooleanElement(serialDesc, 6);
            nullable = (InitSettingsPayload) compositeDec.decodeNullableSerializableElement(serialDesc, 7, InitSettingsPayloadSerializer.INSTANCE, null);
            nullable3 = (Long) compositeDec.decodeNullableSerializableElement(serialDesc, 8, LongSerializer.INSTANCE, null);
            long2 = compositeDec.decodeLongElement(serialDesc, 9);
            long3 = compositeDec.decodeLongElement(serialDesc, 10);
            nullable2 = (EnvironmentAttributes) compositeDec.decodeNullableSerializableElement(serialDesc, 11, EnvironmentAttributesSerializer.INSTANCE, null);
            string4 = compositeDec.decodeStringElement(serialDesc, 12);
            // 8191 is 2^13 - 1, which sets all thirteen element bits.
            mask = 8191;
        } else {
            while (z) {
                int int2 = compositeDec.decodeElementIndex(serialDesc);
                // Each case sets bit 1 << index, so element 12 sets 4096, and -1 ends the loop.
                switch (int2) {
                    case -1:
                        z = false;
                        break;
                    case 0:
                        string = compositeDec.decodeStringElement(serialDesc, 0);
                        mask |= 1;
                        break;
                    case 1:
                        string2 = compositeDec.decodeStringElement(serialDesc, 1);
                        mask |= 2;
                        break;
                    case 2:
                        long4 = compositeDec.decodeLongElement(serialDesc, 2);
                        mask |= 4;
                        break;
                    case 3:
                        string3 = compositeDec.decodeStringElement(serialDesc, 3);
                        mask |= 8;
                        break;
                    case 4:
                        boolean1 = compositeDec.decodeBooleanElement(serialDesc, 4);
                        mask |= 16;
                        break;
                    case 5:
                        // The current initOutcome is passed as the previous value, and it stays
                        // null until element 5 first appears.
                        initOutcome = (InitOutcome) compositeDec.decodeSerializableElement(serialDesc, 5, (DeserializationStrategy) lazySerializers[5].getValue(), initOutcome);
                        mask |= 32;
                        break;
                    case 6:
                        boolean2 = compositeDec.decodeBooleanElement(serialDesc, 6);
                        mask |= 64;
                        break;
                    case 7:
                        nullable = (InitSettingsPayload) compositeDec.decodeNullableSerializableElement(serialDesc, 7, InitSettingsPayloadSerializer.INSTANCE, nullable);
                        mask |= 128;
                        break;
                    case 8:
                        // As with the other nullable elements, the decoded value can be null even
                        // though its bit gets set.
                        nullable3 = (Long) compositeDec.decodeNullableSerializableElement(serialDesc, 8, LongSerializer.INSTANCE, nullable3);
                        mask |= 256;
                        break;
                    case 9:
                        long2 = compositeDec.decodeLongElement(serialDesc, 9);
                        mask |= 512;
                        break;
                    case 10:
                        long3 = compositeDec.decodeLongElement(serialDesc, 10);
                        mask |= 1024;
                        break;
                    case 11:
                        nullable2 = (EnvironmentAttributes) compositeDec.decodeNullableSerializableElement(serialDesc, 11, EnvironmentAttributesSerializer.INSTANCE, nullable2);
                        mask |= 2048;
                        break;
                    case 12:
                        string4 = compositeDec.decodeStringElement(serialDesc, 12);
                        mask |= 4096;
                        break;
                    default:
                        // Any index outside -1 to 12 is handed to
                        // SerializationExceptions.unknownIndex.
                        SerializationExceptions.unknownIndex(int2);
                        return null;
                }
            }
        }
        compositeDec.endStructure(serialDesc);
        // After the mask, the arguments follow element order 0 to 12. For input without
        // environmentAttributes and eventType, the mask is 8191 - 2048 - 4096 = 2047, and
        // nullable2 and string4 stay null.
        return new SdkInitializeCompletedEvent(mask, string, string2, long4, string3, boolean1, initOutcome, boolean2, nullable, nullable3, long2, long3, nullable2, string4, null);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        SdkInitializeCompletedEvent obj = (SdkInitializeCompletedEvent) value;
        encoder.getClass();
        obj.getClass();
        SerialDescriptor serialDesc = descriptor;
        Encoder2 compositeEnc = encoder.beginStructure(serialDesc);
        // This call runs between beginStructure and endStructure on the same composite encoder,
        // and those two calls bracket the element writes.
        SdkInitializeCompletedEvent.write$Self$ads_release(obj, compositeEnc, serialDesc);
        compositeEnc.endStructure(serialDesc);
    }

}
