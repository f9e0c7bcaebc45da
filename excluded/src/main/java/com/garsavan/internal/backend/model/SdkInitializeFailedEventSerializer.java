/*
 * Maps SdkInitializeFailedEvent to a seven-element structure named sdkInitializeFailed. eventId,
 * appId, eventTime as a long, userId and message are required. environmentAttributes, the only
 * nullable element, and eventType are optional. deserialize reads the elements in a fixed order or
 * by the index the decoder reports, marks each element it reads in a seven-bit mask, and builds
 * the event from the mask and the values. serialize opens a structure, lets write$Self$ads_release
 * write the fields, and then closes it.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

import unnamed.CloseableKt;
import unnamed.CompositeDecoder;
import unnamed.Encoder2;
import unnamed.GeneratedSerializer;
import unnamed.LongSerializer;
import unnamed.PluginGeneratedSerialDescriptor;
import unnamed.SerializationExceptions;
import unnamed.StringSerializer;

/**
 * @see SdkInitializeFailedEvent
 */
public final class SdkInitializeFailedEventSerializer implements GeneratedSerializer {
    /**
     * This field is set before the static block, which uses it to build the descriptor.
     */
    public static final SdkInitializeFailedEventSerializer INSTANCE = new SdkInitializeFailedEventSerializer();

    @NotNull
    private static final SerialDescriptor descriptor;

    static {
        // The serial name is sdkInitializeFailed rather than the class's qualified name.
        PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("sdkInitializeFailed", INSTANCE, 7);
        serialDesc.addElement("eventId", false);
        serialDesc.addElement("appId", false);
        serialDesc.addElement("eventTime", false);
        serialDesc.addElement("userId", false);
        serialDesc.addElement("message", false);
        serialDesc.addElement("environmentAttributes", true);
        serialDesc.addElement("eventType", true);
        descriptor = serialDesc;
    }

    @Override
    public KSerializer[] childSerializers() {
        // The entries match indices 0 to 6, and only index 5 is wrapped with CloseableKt.nullable,
        // to match its nullable decode.
        return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, LongSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, CloseableKt.nullable(EnvironmentAttributesSerializer.INSTANCE), StringSerializer.INSTANCE};
    }

    @Override
    public Object deserialize(Decoder decoder) {
        // Throws NullPointerException on a null decoder.
        decoder.getClass();
        SerialDescriptor serialDesc = descriptor;
        CompositeDecoder compositeDec = decoder.beginStructure(serialDesc);
        String string = null;
        long long2 = 0L;
        boolean z = true;
        // string holds element 0 and string2 element 1. string3 holds userId, string4 holds
        // message and string5 holds eventType, while nullable holds element 5.
        EnvironmentAttributes nullable = null;
        String string2 = null;
        String string3 = null;
        String string4 = null;
        String string5 = null;
        int mask = 0;
        // Sequential decoding: all elements arrive in declaration order
        if (compositeDec.decodeSequentially()) {
            string = compositeDec.decodeStringElement(serialDesc, 0);
            string2 = compositeDec.decodeStringElement(serialDesc, 1);
            long2 = compositeDec.decodeLongElement(serialDesc, 2);
            string3 = compositeDec.decodeStringElement(serialDesc, 3);
            string4 = compositeDec.decodeStringElement(serialDesc, 4);
            nullable = (EnvironmentAttributes) compositeDec.decodeNullableSerializableElement(serialDesc, 5, EnvironmentAttributesSerializer.INSTANCE, null);
            string5 = compositeDec.decodeStringElement(serialDesc, 6);
            // 127 is binary 1111111, one bit for each of the seven elements.
            mask = 127;
        } else {
            while (z) {
                int int2 = compositeDec.decodeElementIndex(serialDesc);
                // Each case decodes its element and sets bit 1 << index, and -1 ends the loop.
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
                        // eventTime stays 0L if the decoder never reports it.
                        long2 = compositeDec.decodeLongElement(serialDesc, 2);
                        mask |= 4;
                        break;
                    case 3:
                        string3 = compositeDec.decodeStringElement(serialDesc, 3);
                        mask |= 8;
                        break;
                    case 4:
                        string4 = compositeDec.decodeStringElement(serialDesc, 4);
                        mask |= 16;
                        break;
                    case 5:
                        // The previous value is passed in, and it is null until element 5 first
                        // appears.
                        nullable = (EnvironmentAttributes) compositeDec.decodeNullableSerializableElement(serialDesc, 5, EnvironmentAttributesSerializer.INSTANCE, nullable);
                        mask |= 32;
                        break;
                    case 6:
                        string5 = compositeDec.decodeStringElement(serialDesc, 6);
                        mask |= 64;
                        break;
                    default:
                        // Any index outside -1 to 6 is handed to
                        // SerializationExceptions.unknownIndex.
                        SerializationExceptions.unknownIndex(int2);
                        return null;
                }
            }
        }
        compositeDec.endStructure(serialDesc);
        // Without environmentAttributes in the input, the mask is 127 - 32 = 95 and nullable stays
        // null. A null value read for element 5 still sets bit 32.
        return new SdkInitializeFailedEvent(mask, string, string2, long2, string3, string4, nullable, string5, null);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        SdkInitializeFailedEvent obj = (SdkInitializeFailedEvent) value;
        encoder.getClass();
        obj.getClass();
        SerialDescriptor serialDesc = descriptor;
        Encoder2 compositeEnc = encoder.beginStructure(serialDesc);
        // This call runs between beginStructure and endStructure on the same composite encoder.
        SdkInitializeFailedEvent.write$Self$ads_release(obj, compositeEnc, serialDesc);
        compositeEnc.endStructure(serialDesc);
    }

}
