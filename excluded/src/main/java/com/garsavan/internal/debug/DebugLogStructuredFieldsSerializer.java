/*
 * Converts DebugLogStructuredFields to and from an eleven-element structure. Element names, order
 * and per-element serializers are fixed once in a static block. deserialize fills eleven locals
 * either in index order or by index, and sets bit 1<<index in a mask for each element read. It
 * then passes the mask and the values to the constructor. serialize delegates the element writing
 * to DebugLogStructuredFields. Indices 0 to 10 tie together the addElement order,
 * childSerializers, the sequential reads and the switch, so a change to one must be made in all
 * four.
 */
package com.garsavan.internal.debug;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

import unnamed.CompositeDecoder;
import unnamed.CompositeEncoder;
import unnamed.GeneratedSerializer;
import unnamed.LongSerializer;
import unnamed.PluginGeneratedSerialDescriptor;
import unnamed.StringSerializer;
import unnamed.UnknownIndexThrower;
import unnamed.ai1;
import unnamed.x31;

public final class DebugLogStructuredFieldsSerializer implements GeneratedSerializer {

    @NotNull
    public static final DebugLogStructuredFieldsSerializer INSTANCE;

    @NotNull
    private static final SerialDescriptor descriptor;

    static {
        DebugLogStructuredFieldsSerializer debugLogStructuredFieldsSerializer = new DebugLogStructuredFieldsSerializer();
        INSTANCE = debugLogStructuredFieldsSerializer;
        // The 11 is the element count. INSTANCE is set first because the descriptor constructor
        // takes it.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.garsavan.internal.debug.DebugLogStructuredFields", debugLogStructuredFieldsSerializer, 11);
        // Each addElement position becomes the index: eventType is 0 and so on, up to error.stack
        // at 10. Names are used as written, including the dotted error names.
        pluginGeneratedSerialDescriptor.addElement("eventType", false);
        pluginGeneratedSerialDescriptor.addElement("userId", false);
        pluginGeneratedSerialDescriptor.addElement("appId", false);
        pluginGeneratedSerialDescriptor.addElement("sdkVersion", false);
        pluginGeneratedSerialDescriptor.addElement("timestamp", false);
        pluginGeneratedSerialDescriptor.addElement("isHoldout", false);
        pluginGeneratedSerialDescriptor.addElement("code", false);
        pluginGeneratedSerialDescriptor.addElement("message", false);
        // The three error.* elements are added with true, where the first eight use false.
        pluginGeneratedSerialDescriptor.addElement("error.type", true);
        pluginGeneratedSerialDescriptor.addElement("error.message", true);
        pluginGeneratedSerialDescriptor.addElement("error.stack", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override // unnamed.GeneratedSerializer
    @NotNull
    public final KSerializer[] childSerializers() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // Entries follow index order: four strings, a long for timestamp, ai1.a for isHoldout, two
        // strings, then three strings wrapped by x31.r for the error elements.
        return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer, stringSerializer, LongSerializer.INSTANCE, ai1.a, stringSerializer, stringSerializer, x31.r(stringSerializer), x31.r(stringSerializer), x31.r(stringSerializer)};
    }

    @Override // unnamed.GeneratedSerializer, kotlinx.serialization.DeserializationStrategy
    public final DebugLogStructuredFields deserialize(@NotNull Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
        // errorMessage is the only local set at declaration. Both branches assign every other
        // local before use.
        String errorMessage = null;
        String eventType;
        String errorStack;
        String message;
        String code;
        kotlinx.serialization.json.b isHoldout;
        String sdkVersion;
        String errorType;
        int seenMask;
        String appId;
        String userId;
        long timestamp;
        // The sequential path reads all eleven elements in order and sets the mask to 2047. That
        // is 2^11 − 1, with bits 0 to 10 all set.
        if (beginStructure.decodeSequentially()) {
            eventType = beginStructure.decodeStringElement(serialDescriptor, 0);
            userId = beginStructure.decodeStringElement(serialDescriptor, 1);
            appId = beginStructure.decodeStringElement(serialDescriptor, 2);
            sdkVersion = beginStructure.decodeStringElement(serialDescriptor, 3);
            timestamp = beginStructure.decodeLongElement(serialDescriptor, 4);
            isHoldout = (kotlinx.serialization.json.b) beginStructure.decodeSerializableElement(serialDescriptor, 5, ai1.a, null);
            code = beginStructure.decodeStringElement(serialDescriptor, 6);
            message = beginStructure.decodeStringElement(serialDescriptor, 7);
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // The three error elements are read through decodeNullableSerializableElement, so each
            // can come back null even on this path.
            errorType = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 8, stringSerializer, null);
            errorMessage = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 9, stringSerializer, null);
            errorStack = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 10, stringSerializer, null);
            seenMask = 2047;
        } else {
            boolean reading = true;
            seenMask = 0;
            eventType = null;
            errorType = null;
            isHoldout = null;
            code = null;
            sdkVersion = null;
            appId = null;
            userId = null;
            // Unread elements keep these defaults, so a missing timestamp reaches the constructor
            // as 0L and its bit 16 stays clear.
            timestamp = 0L;
            errorStack = null;
            message = null;
            // Each case sets its element's bit. For example, input with only eventType, timestamp
            // and message gives 1|16|128 = 145.
            while (reading) {
                int index = beginStructure.decodeElementIndex(serialDescriptor);
                switch (index) {
                    case -1:
                        reading = false;
                        break;
                    case 0:
                        eventType = beginStructure.decodeStringElement(serialDescriptor, 0);
                        seenMask |= 1;
                        break;
                    case 1:
                        userId = beginStructure.decodeStringElement(serialDescriptor, 1);
                        seenMask |= 2;
                        break;
                    case 2:
                        appId = beginStructure.decodeStringElement(serialDescriptor, 2);
                        seenMask |= 4;
                        break;
                    case 3:
                        sdkVersion = beginStructure.decodeStringElement(serialDescriptor, 3);
                        seenMask |= 8;
                        break;
                    case 4:
                        timestamp = beginStructure.decodeLongElement(serialDescriptor, 4);
                        seenMask |= 16;
                        break;
                    case 5:
                        // The isHoldout value read so far is passed as the previous value, so a
                        // repeated element 5 has the earlier result available.
                        isHoldout = (kotlinx.serialization.json.b) beginStructure.decodeSerializableElement(serialDescriptor, 5, ai1.a, isHoldout);
                        seenMask |= 32;
                        break;
                    case 6:
                        code = beginStructure.decodeStringElement(serialDescriptor, 6);
                        seenMask |= 64;
                        break;
                    case 7:
                        message = beginStructure.decodeStringElement(serialDescriptor, 7);
                        seenMask |= 128;
                        break;
                    case 8:
                        // Each error element passes its current value as the previous value, so a
                        // repeat is decoded with the earlier string available.
                        errorType = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 8, StringSerializer.INSTANCE, errorType);
                        seenMask |= 256;
                        break;
                    case 9:
                        errorMessage = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 9, StringSerializer.INSTANCE, errorMessage);
                        seenMask |= 512;
                        break;
                    case 10:
                        errorStack = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 10, StringSerializer.INSTANCE, errorStack);
                        seenMask |= 1024;
                        break;
                    // An index outside 0 to 10 goes to UnknownIndexThrower. If that returns, null
                    // is returned and no object is built.
                    default:
                        UnknownIndexThrower.throwUnknownIndex(index);
                        return null;
                }
            }
        }
        beginStructure.endStructure(serialDescriptor);
        // The mask comes first, followed by the eleven values in index order. The trailing null is
        // passed as the last constructor argument.
        return new DebugLogStructuredFields(seenMask, eventType, userId, appId, sdkVersion, timestamp, isHoldout, code, message, errorType, errorMessage, errorStack, null);
    }

    @Override // unnamed.GeneratedSerializer, kotlinx.serialization.SerializationStrategy
    @NotNull
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // unnamed.GeneratedSerializer, kotlinx.serialization.SerializationStrategy
    public final void serialize(@NotNull Encoder encoder, @NotNull Object value) {
        // Casting first means a wrong type fails at the cast, and null reaches
        // checkNotNullParameter.
        DebugLogStructuredFields fields = (DebugLogStructuredFields) value;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(fields, "value");
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
        // All eleven elements are written by DebugLogStructuredFields, using the same descriptor
        // that was opened here.
        DebugLogStructuredFields.write$Self$ads_release(fields, compositeEncoder, serialDescriptor);
        compositeEncoder.endStructure(serialDescriptor);
    }
}
