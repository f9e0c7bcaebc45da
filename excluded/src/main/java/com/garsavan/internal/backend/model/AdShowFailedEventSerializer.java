/*
 * Converts AdShowFailedEvent objects to and from kotlinx.serialization formats as a structure of
 * sixteen named elements. The static block builds the one shared instance and its descriptor, and
 * the order of the descriptor's elements fixes the indices used by childSerializers, deserialize
 * and the serialize delegate. deserialize either reads every element in index order or loops over
 * whatever indices the input yields. Each element it reads is recorded in a bit mask, which goes
 * to the AdShowFailedEvent constructor along with the values. serialize opens the structure, lets
 * AdShowFailedEvent.write$Self$ads_release write the elements, then closes it.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

import unnamed.BooleanSerializer;
import unnamed.BuiltinSerializersKt;
import unnamed.CompositeDecoder;
import unnamed.CompositeEncoder;
import unnamed.DeserializationStrategy;
import unnamed.GeneratedSerializer;
import unnamed.Lazy;
import unnamed.LongSerializer;
import unnamed.PluginGeneratedSerialDescriptor;
import unnamed.StringSerializer;
import unnamed.UnknownFieldHandler;

public final class AdShowFailedEventSerializer implements GeneratedSerializer {

    /**
     * Single shared instance, created first in the static block because the descriptor is
     * constructed with it.
     */
    public static final AdShowFailedEventSerializer serializer;

    /**
     * Describes the sixteen elements under serial name "adShowFailed"; it is set once in the
     * static block and returned by getDescriptor.
     */
    @NotNull
    private static final SerialDescriptor descriptor;

    @NotNull
    @Override
    public KSerializer[] childSerializers() {
        // Lazily built child serializers held by the model class; only slot 12, for initOutcome,
        // is read here.
        Lazy[] lazys = AdShowFailedEvent.$childSerializers;
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // Nullable elements are wrapped with getNullable so that a null value can be written and
        // read.
        KSerializer requestIdSerializer = BuiltinSerializersKt.getNullable(stringSerializer);
        KSerializer adLoadIdSerializer = BuiltinSerializersKt.getNullable(stringSerializer);
        KSerializer cpmFloorAdUnitIdSerializer = BuiltinSerializersKt.getNullable(stringSerializer);
        KSerializer adSourceSerializer = BuiltinSerializersKt.getNullable(stringSerializer);
        KSerializer creativeIdSerializer = BuiltinSerializersKt.getNullable(stringSerializer);
        KSerializer mediationCountryCodeSerializer = BuiltinSerializersKt.getNullable(stringSerializer);
        KSerializer isHoldoutSerializer = BuiltinSerializersKt.getNullable(BooleanSerializer.INSTANCE);
        KSerializer initOutcomeSerializer = BuiltinSerializersKt.getNullable((KSerializer) lazys[12].getValue());
        KSerializer environmentAttributesSerializer = BuiltinSerializersKt.getNullable(EnvironmentAttributesSerializer.instance);
        // Position in this array is the element index, so it must follow the descriptor order:
        // required strings reuse the plain StringSerializer, eventTime at 2 uses LongSerializer,
        // and slot 12 is initOutcome.
        return new KSerializer[]{stringSerializer, stringSerializer, LongSerializer.INSTANCE, stringSerializer, requestIdSerializer, adLoadIdSerializer, cpmFloorAdUnitIdSerializer, stringSerializer, adSourceSerializer, creativeIdSerializer, mediationCountryCodeSerializer, isHoldoutSerializer, initOutcomeSerializer, stringSerializer, environmentAttributesSerializer, stringSerializer};
    }

    @Override
    public Object deserialize(Decoder decoder) {
        SerialDescriptor descriptor = getDescriptor();
        CompositeDecoder input = decoder.beginStructure(descriptor);
        Lazy[] lazys = AdShowFailedEvent.$childSerializers;
        // Asks the input once whether it will supply every element in order; the answer picks
        // between the two decoding paths below.
        boolean decodeSequentially = input.decodeSequentially();
        // Initialised here rather than in the else branch, because the keyed loop below uses this
        // null as its starting value.
        InitOutcome initOutcome = null;
        String eventId;
        String appId;
        long eventTime;
        String userId;
        String requestId;
        String adLoadId;
        String cpmFloorAdUnitId;
        String adFormat;
        String adSource;
        String creativeId;
        String mediationCountryCode;
        Boolean isHoldout;
        String unfilledReason;
        EnvironmentAttributes environmentAttributes;
        String eventType;
        // bit n is set once element n has been read
        int seenFields;
        // Sequential path: each of the sixteen elements is read exactly once in index order, with
        // null as the previous value for the nullable ones.
        if (decodeSequentially) {
            eventId = input.decodeStringElement(descriptor, 0);
            appId = input.decodeStringElement(descriptor, 1);
            eventTime = input.decodeLongElement(descriptor, 2);
            userId = input.decodeStringElement(descriptor, 3);
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            requestId = (String) input.decodeNullableSerializableElement(descriptor, 4, stringSerializer, null);
            adLoadId = (String) input.decodeNullableSerializableElement(descriptor, 5, stringSerializer, null);
            cpmFloorAdUnitId = (String) input.decodeNullableSerializableElement(descriptor, 6, stringSerializer, null);
            adFormat = input.decodeStringElement(descriptor, 7);
            adSource = (String) input.decodeNullableSerializableElement(descriptor, 8, stringSerializer, null);
            creativeId = (String) input.decodeNullableSerializableElement(descriptor, 9, stringSerializer, null);
            mediationCountryCode = (String) input.decodeNullableSerializableElement(descriptor, 10, stringSerializer, null);
            isHoldout = (Boolean) input.decodeNullableSerializableElement(descriptor, 11, BooleanSerializer.INSTANCE, null);
            initOutcome = (InitOutcome) input.decodeNullableSerializableElement(descriptor, 12, (DeserializationStrategy) lazys[12].getValue(), null);
            unfilledReason = input.decodeStringElement(descriptor, 13);
            environmentAttributes = (EnvironmentAttributes) input.decodeNullableSerializableElement(descriptor, 14, EnvironmentAttributesSerializer.instance, null);
            eventType = input.decodeStringElement(descriptor, 15);
            // All sixteen bits (0 through 15) are set, since every element was read.
            seenFields = 65535;
        } else {
            // Keyed path: the input may give elements in any order and skip some; anything not
            // read keeps the defaults set here, which are null for objects and 0 for eventTime.
            seenFields = 0;
            boolean decoding = true;
            environmentAttributes = null;
            mediationCountryCode = null;
            adSource = null;
            cpmFloorAdUnitId = null;
            isHoldout = null;
            creativeId = null;
            eventType = null;
            userId = null;
            appId = null;
            adFormat = null;
            adLoadId = null;
            requestId = null;
            unfilledReason = null;
            eventTime = 0L;
            eventId = null;
            while (decoding) {
                // A value of -1 signals the end of the structure; 0 to 15 are element indices from
                // the descriptor.
                int index = input.decodeElementIndex(descriptor);
                switch (index) {
                    case -1:
                        decoding = false;
                        break;
                    case 0:
                        eventId = input.decodeStringElement(descriptor, 0);
                        seenFields |= 1;
                        break;
                    case 1:
                        appId = input.decodeStringElement(descriptor, 1);
                        seenFields |= 2;
                        break;
                    case 2:
                        eventTime = input.decodeLongElement(descriptor, 2);
                        seenFields |= 4;
                        break;
                    case 3:
                        userId = input.decodeStringElement(descriptor, 3);
                        seenFields |= 8;
                        break;
                    case 4:
                        // The current value goes in as the previous value, which is used if the
                        // same element appears more than once.
                        requestId = (String) input.decodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, requestId);
                        seenFields |= 16;
                        break;
                    case 5:
                        adLoadId = (String) input.decodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, adLoadId);
                        seenFields |= 32;
                        break;
                    case 6:
                        cpmFloorAdUnitId = (String) input.decodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, cpmFloorAdUnitId);
                        seenFields |= 64;
                        break;
                    case 7:
                        adFormat = input.decodeStringElement(descriptor, 7);
                        seenFields |= 128;
                        break;
                    case 8:
                        adSource = (String) input.decodeNullableSerializableElement(descriptor, 8, StringSerializer.INSTANCE, adSource);
                        seenFields |= 256;
                        break;
                    case 9:
                        creativeId = (String) input.decodeNullableSerializableElement(descriptor, 9, StringSerializer.INSTANCE, creativeId);
                        seenFields |= 512;
                        break;
                    case 10:
                        mediationCountryCode = (String) input.decodeNullableSerializableElement(descriptor, 10, StringSerializer.INSTANCE, mediationCountryCode);
                        seenFields |= 1024;
                        break;
                    case 11:
                        isHoldout = (Boolean) input.decodeNullableSerializableElement(descriptor, 11, BooleanSerializer.INSTANCE, isHoldout);
                        seenFields |= 2048;
                        break;
                    case 12:
                        initOutcome = (InitOutcome) input.decodeNullableSerializableElement(descriptor, 12, (DeserializationStrategy) lazys[12].getValue(), initOutcome);
                        seenFields |= 4096;
                        break;
                    case 13:
                        unfilledReason = input.decodeStringElement(descriptor, 13);
                        seenFields |= 8192;
                        break;
                    case 14:
                        environmentAttributes = (EnvironmentAttributes) input.decodeNullableSerializableElement(descriptor, 14, EnvironmentAttributesSerializer.instance, environmentAttributes);
                        seenFields |= 16384;
                        break;
                    case 15:
                        eventType = input.decodeStringElement(descriptor, 15);
                        // If the input holds every element except the optional
                        // environmentAttributes and eventType, the mask ends as 65535 - 16384 -
                        // 32768 = 16383, and both of those values stay null.
                        seenFields |= 32768;
                        break;
                    default:
                        // Any other index is handed to throwUnknownField; the method then returns
                        // null without reaching endStructure.
                        UnknownFieldHandler.throwUnknownField(index);
                        return null;
                }
            }
        }

        // Closes the structure opened by beginStructure before the result object is built.
        input.endStructure(descriptor);
        // The mask is passed first, followed by the values in element order and a final null
        // argument.
        return new AdShowFailedEvent(seenFields, eventId, appId, eventTime, userId, requestId, adLoadId, cpmFloorAdUnitId, adFormat, adSource, creativeId, mediationCountryCode, isHoldout, initOutcome, unfilledReason, environmentAttributes, eventType, null);
    }

    @NotNull
    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        // The cast has no prior check, so a value of another type fails with ClassCastException
        // before anything is written.
        AdShowFailedEvent event = (AdShowFailedEvent) value;
        SerialDescriptor serialDescriptor = getDescriptor();
        CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        // Element writing is delegated to the model class, which indexes elements by the same
        // descriptor; the call must sit between beginStructure and endStructure.
        AdShowFailedEvent.write$Self$ads_release(event, output, serialDescriptor);
        output.endStructure(serialDescriptor);
    }

    static {
        serializer = new AdShowFailedEventSerializer();
        // The count of sixteen must match the number of addElement calls below, and the order of
        // those calls defines element indices 0 to 15.
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("adShowFailed", serializer, 16);
        generatedDescriptor.addElement("eventId", false);
        generatedDescriptor.addElement("appId", false);
        generatedDescriptor.addElement("eventTime", false);
        generatedDescriptor.addElement("userId", false);
        generatedDescriptor.addElement("requestId", false);
        generatedDescriptor.addElement("adLoadId", false);
        generatedDescriptor.addElement("cpmFloorAdUnitId", false);
        generatedDescriptor.addElement("adFormat", false);
        generatedDescriptor.addElement("adSource", false);
        generatedDescriptor.addElement("creativeId", false);
        generatedDescriptor.addElement("mediationCountryCode", false);
        generatedDescriptor.addElement("isHoldout", false);
        generatedDescriptor.addElement("initOutcome", false);
        generatedDescriptor.addElement("unfilledReason", false);
        // A true flag marks an element as optional, so only environmentAttributes and eventType
        // may be absent from input; the other fourteen are flagged false.
        generatedDescriptor.addElement("environmentAttributes", true);
        generatedDescriptor.addElement("eventType", true);
        descriptor = generatedDescriptor;
    }
}
