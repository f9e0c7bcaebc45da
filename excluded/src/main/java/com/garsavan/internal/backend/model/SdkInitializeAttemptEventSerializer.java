/*
 * Maps SdkInitializeAttemptEvent to a structure with serial name sdkInitializeAttempt and six
 * elements: eventId, appId, eventTime as a long, userId, a nullable EnvironmentAttributes and
 * eventType. The first four elements are added as required and the last two as optional.
 * deserialize fills local variables either in a fixed order or, through a switch, by the index the
 * decoder reports. It tracks the elements it has read in a six-bit mask and passes the mask and
 * the values to the event constructor. serialize wraps the model's write$Self$ads_release between
 * beginStructure and endStructure.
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
 * @see SdkInitializeAttemptEvent
 */
public final class SdkInitializeAttemptEventSerializer implements GeneratedSerializer {
    /**
     * This field is set before the static block runs, and that block needs it to build the
     * descriptor.
     */
    public static final SdkInitializeAttemptEventSerializer INSTANCE = new SdkInitializeAttemptEventSerializer();

    @NotNull
    private static final SerialDescriptor descriptor;

    static {
        // The serial name is sdkInitializeAttempt rather than the class's qualified name, so the
        // descriptor's name differs from the Java class name.
        PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("sdkInitializeAttempt", INSTANCE, 6);
        serialDesc.addElement("eventId", false);
        serialDesc.addElement("appId", false);
        serialDesc.addElement("eventTime", false);
        serialDesc.addElement("userId", false);
        serialDesc.addElement("environmentAttributes", true);
        serialDesc.addElement("eventType", true);
        descriptor = serialDesc;
    }

    @Override
    public KSerializer[] childSerializers() {
        // The serializer for element 4 is wrapped with CloseableKt.nullable to match its nullable
        // decode, while the other five are plain.
        return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, LongSerializer.INSTANCE, StringSerializer.INSTANCE, CloseableKt.nullable(EnvironmentAttributesSerializer.INSTANCE), StringSerializer.INSTANCE};
    }

    @Override
    public Object deserialize(Decoder decoder) {
        // Throws NullPointerException here when decoder is null.
        decoder.getClass();
        SerialDescriptor serialDesc = descriptor;
        CompositeDecoder compositeDec = decoder.beginStructure(serialDesc);
        String string = null;
        String string2 = null;
        long long2 = 0L;
        String string3 = null;
        EnvironmentAttributes nullable = null;
        String string4 = null;
        int mask = 0;
        boolean z = true;
        // Sequential decoding: all elements arrive in declaration order
        if (compositeDec.decodeSequentially()) {
            string = compositeDec.decodeStringElement(serialDesc, 0);
            string2 = compositeDec.decodeStringElement(serialDesc, 1);
            long2 = compositeDec.decodeLongElement(serialDesc, 2);
            string3 = compositeDec.decodeStringElement(serialDesc, 3);
            nullable = (EnvironmentAttributes) compositeDec.decodeNullableSerializableElement(serialDesc, 4, EnvironmentAttributesSerializer.INSTANCE, null);
            string4 = compositeDec.decodeStringElement(serialDesc, 5);
            // 63 is binary 111111, which sets the bits for all six elements.
            mask = 63;
        } else {
            while (z) {
                int int2 = compositeDec.decodeElementIndex(serialDesc);
                // Each case decodes one element and sets bit 1 << index, for example 32 for
                // eventType at index 5, and -1 ends the loop.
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
                        // eventTime stays 0L when the element never appears, since long2 starts at
                        // 0L.
                        long2 = compositeDec.decodeLongElement(serialDesc, 2);
                        mask |= 4;
                        break;
                    case 3:
                        string3 = compositeDec.decodeStringElement(serialDesc, 3);
                        mask |= 8;
                        break;
                    case 4:
                        // The earlier value is passed as the previous value, and it is null until
                        // element 4 first appears.
                        nullable = (EnvironmentAttributes) compositeDec.decodeNullableSerializableElement(serialDesc, 4, EnvironmentAttributesSerializer.INSTANCE, nullable);
                        mask |= 16;
                        break;
                    case 5:
                        string4 = compositeDec.decodeStringElement(serialDesc, 5);
                        mask |= 32;
                        break;
                    default:
                        // Any index outside -1 to 5 is handed to
                        // SerializationExceptions.unknownIndex.
                        SerializationExceptions.unknownIndex(int2);
                        return null;
                }
            }
        }
        compositeDec.endStructure(serialDesc);
        // When only the four required elements are present, the mask is 1 | 2 | 4 | 8 = 15 and
        // both nullable and string4 stay null.
        return new SdkInitializeAttemptEvent(mask, string, string2, long2, string3, nullable, string4, null);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        SdkInitializeAttemptEvent obj = (SdkInitializeAttemptEvent) value;
        encoder.getClass();
        obj.getClass();
        SerialDescriptor serialDesc = descriptor;
        Encoder2 compositeEnc = encoder.beginStructure(serialDesc);
        // This call must run between beginStructure and endStructure on the same composite
        // encoder, because those two calls bracket the element writes.
        SdkInitializeAttemptEvent.write$Self$ads_release(obj, compositeEnc, serialDesc);
        compositeEnc.endStructure(serialDesc);
    }

}
