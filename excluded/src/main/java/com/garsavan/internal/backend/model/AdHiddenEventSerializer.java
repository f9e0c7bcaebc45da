/*
 * Converts AdHiddenEvent objects to and from a kotlinx.serialization format through one static
 * instance built in the class initializer. The initializer registers sixteen element names on a
 * descriptor serialized as "adHidden". The indices 0 to 15 fixed there are the same indices used
 * by childSerializers, by both decoding branches of deserialize and by the order of the
 * constructor arguments. Deserialize reads each element into a local, records which indices
 * arrived in a 16-bit mask, and passes that mask first to the AdHiddenEvent constructor. Serialize
 * opens a structure and leaves the per-field writing to AdHiddenEvent.write$Self$ads_release,
 * while nested EnvironmentAttributes values go through EnvironmentAttributesSerializer.instance.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

import unnamed.BooleanSerializer;
import unnamed.ClassDescriptorBuilder;
import unnamed.CloseableKt;
import unnamed.Decoder2;
import unnamed.ElementDeserializer;
import unnamed.ElementErrors;
import unnamed.Encoder2;
import unnamed.GeneratedSerializer;
import unnamed.Lazy;
import unnamed.LongSerializer;
import unnamed.StringSerializer;

public final class AdHiddenEventSerializer implements GeneratedSerializer {
    /**
     * The object that AdHiddenEventCompanion.serializer returns; it is created first in the static
     * block so the descriptor builder below can be given it.
     */
    public static final AdHiddenEventSerializer instance;
    static {
        instance = new AdHiddenEventSerializer();
        // The builder receives the instance being set up and expects 16 elements. Each addElement
        // call takes the next index, so inserting a name shifts every later index, and that shift
        // must be mirrored in childSerializers, in both deserialize branches and in
        // write$Self$ads_release.
        ClassDescriptorBuilder builder = new ClassDescriptorBuilder("adHidden", instance, 16);
        builder.addElement("eventId", false);
        builder.addElement("appId", false);
        builder.addElement("eventTime", false);
        builder.addElement("userId", false);
        builder.addElement("requestId", false);
        builder.addElement("adLoadId", false);
        builder.addElement("cpmFloorAdUnitId", false);
        builder.addElement("adFormat", false);
        builder.addElement("adSource", false);
        builder.addElement("creativeId", false);
        // Only mediationCountryCode, environmentAttributes and eventType are registered with the
        // flag set to true; every other element passes false.
        builder.addElement("mediationCountryCode", true);
        builder.addElement("isHoldout", false);
        builder.addElement("initOutcome", false);
        builder.addElement("placementTag", false);
        builder.addElement("environmentAttributes", true);
        builder.addElement("eventType", true);
        // descriptor is assigned only here, after all 16 elements are added, so getDescriptor
        // returns a complete descriptor once class initialization has finished.
        descriptor = builder;
    }

    /**
     * Shared by every call to getDescriptor, and through it by deserialize and serialize; the
     * static block above is its only assignment.
     */
    @NotNull
    private static final SerialDescriptor descriptor;

    @NotNull
    @Override
    public final KSerializer[] childSerializers() {
        // Slot 12 of AdHiddenEvent.$childSerializers holds the lazily resolved serializer for the
        // InitOutcome element, and getValue is called each time it is needed.
        Lazy[] lazySerializers = AdHiddenEvent.$childSerializers;
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        LongSerializer longSerializer = LongSerializer.INSTANCE;
        // Array position equals descriptor index: position 2 is the long eventTime, and position
        // 14 is a nullable EnvironmentAttributes. Positions 8 through 14 are wrapped with
        // CloseableKt.nullable, matching the decodeNullableSerializableElement calls in
        // deserialize.
        return new KSerializer[]{stringSerializer, stringSerializer, longSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, CloseableKt.nullable(stringSerializer), CloseableKt.nullable(stringSerializer), CloseableKt.nullable(stringSerializer), CloseableKt.nullable(BooleanSerializer.INSTANCE), CloseableKt.nullable((KSerializer) lazySerializers[12].getValue()), CloseableKt.nullable(stringSerializer), CloseableKt.nullable(EnvironmentAttributesSerializer.instance), stringSerializer};
    }

    @Override
    public final Object deserialize(@NotNull Decoder decoder) {
        SerialDescriptor serialDescriptor = getDescriptor();
        Decoder2 beginStructure = decoder.beginStructure(serialDescriptor);
        Lazy[] lazySerializers = AdHiddenEvent.$childSerializers;
        // Each local starts as null (or 0 for eventTime) and keeps that value when its element
        // never appears in indexed input.
        String eventId = null;
        String appId = null;
        String userId = null;
        String requestId = null;
        String adLoadId = null;
        String cpmFloorAdUnitId = null;
        String adFormat = null;
        String adSource = null;
        String creativeId = null;
        String mediationCountryCode = null;
        Boolean isHoldout = null;
        InitOutcome initOutcome = null;
        String placementTag = null;
        EnvironmentAttributes environmentAttributes = null;
        String eventType = null;
        long eventTime = 0;
        // bit set of the elements that were read
        int seenElements = 0;
        // Sequential mode reads indices 0 to 15 without calling decodeElementIndex, and it passes
        // null as every previous value.
        if (beginStructure.decodeSequentially()) {
            // all elements come in declaration order
            eventId = beginStructure.decodeStringElement(serialDescriptor, 0);
            appId = beginStructure.decodeStringElement(serialDescriptor, 1);
            eventTime = beginStructure.decodeLongElement(serialDescriptor, 2);
            userId = beginStructure.decodeStringElement(serialDescriptor, 3);
            requestId = beginStructure.decodeStringElement(serialDescriptor, 4);
            adLoadId = beginStructure.decodeStringElement(serialDescriptor, 5);
            cpmFloorAdUnitId = beginStructure.decodeStringElement(serialDescriptor, 6);
            adFormat = beginStructure.decodeStringElement(serialDescriptor, 7);
            adSource = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 8, StringSerializer.INSTANCE, null);
            creativeId = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 9, StringSerializer.INSTANCE, null);
            mediationCountryCode = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 10, StringSerializer.INSTANCE, null);
            isHoldout = (Boolean) beginStructure.decodeNullableSerializableElement(serialDescriptor, 11, BooleanSerializer.INSTANCE, null);
            initOutcome = (InitOutcome) beginStructure.decodeNullableSerializableElement(serialDescriptor, 12, (ElementDeserializer) lazySerializers[12].getValue(), null);
            placementTag = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 13, StringSerializer.INSTANCE, null);
            environmentAttributes = (EnvironmentAttributes) beginStructure.decodeNullableSerializableElement(serialDescriptor, 14, EnvironmentAttributesSerializer.instance, null);
            eventType = beginStructure.decodeStringElement(serialDescriptor, 15);
            // 65535 is 2^16 - 1, with all 16 bits set because every element was read.
            seenElements = 65535;
        } else {
            // Otherwise the decoder names each element index in whatever order the input holds
            // them, and each case sets bit 1 << index; for example, mediationCountryCode at index
            // 10 sets 1024.
            boolean reading = true;
            while (reading) {
                // -1 ends the loop, and any index outside 0..15 reaches the default case.
                int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
                switch (decodeElementIndex) {
                    case -1:
                        reading = false;
                        break;
                    case 0:
                        eventId = beginStructure.decodeStringElement(serialDescriptor, 0);
                        seenElements |= 1;
                        break;
                    case 1:
                        appId = beginStructure.decodeStringElement(serialDescriptor, 1);
                        seenElements |= 2;
                        break;
                    case 2:
                        eventTime = beginStructure.decodeLongElement(serialDescriptor, 2);
                        seenElements |= 4;
                        break;
                    case 3:
                        userId = beginStructure.decodeStringElement(serialDescriptor, 3);
                        seenElements |= 8;
                        break;
                    case 4:
                        requestId = beginStructure.decodeStringElement(serialDescriptor, 4);
                        seenElements |= 16;
                        break;
                    case 5:
                        adLoadId = beginStructure.decodeStringElement(serialDescriptor, 5);
                        seenElements |= 32;
                        break;
                    case 6:
                        cpmFloorAdUnitId = beginStructure.decodeStringElement(serialDescriptor, 6);
                        seenElements |= 64;
                        break;
                    case 7:
                        adFormat = beginStructure.decodeStringElement(serialDescriptor, 7);
                        seenElements |= 128;
                        break;
                    case 8:
                        // The value decoded so far is passed as the previous value, so a repeated
                        // adSource key hands the decoder its earlier result rather than null.
                        adSource = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 8, StringSerializer.INSTANCE, adSource);
                        seenElements |= 256;
                        break;
                    case 9:
                        creativeId = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 9, StringSerializer.INSTANCE, creativeId);
                        seenElements |= 512;
                        break;
                    case 10:
                        mediationCountryCode = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 10, StringSerializer.INSTANCE, mediationCountryCode);
                        seenElements |= 1024;
                        break;
                    case 11:
                        isHoldout = (Boolean) beginStructure.decodeNullableSerializableElement(serialDescriptor, 11, BooleanSerializer.INSTANCE, isHoldout);
                        seenElements |= 2048;
                        break;
                    case 12:
                        // The InitOutcome deserializer comes from the same lazy slot 12 that
                        // childSerializers uses, so both stay in step.
                        initOutcome = (InitOutcome) beginStructure.decodeNullableSerializableElement(serialDescriptor, 12, (ElementDeserializer) lazySerializers[12].getValue(), initOutcome);
                        seenElements |= 4096;
                        break;
                    case 13:
                        placementTag = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 13, StringSerializer.INSTANCE, placementTag);
                        seenElements |= 8192;
                        break;
                    case 14:
                        environmentAttributes = (EnvironmentAttributes) beginStructure.decodeNullableSerializableElement(serialDescriptor, 14, EnvironmentAttributesSerializer.instance, environmentAttributes);
                        seenElements |= 16384;
                        break;
                    case 15:
                        eventType = beginStructure.decodeStringElement(serialDescriptor, 15);
                        seenElements |= 32768;
                        break;
                    default:
                        // Indices with no case go to ElementErrors.throwUnknownElement; the null
                        // return that follows leaves the method without calling endStructure.
                        ElementErrors.throwUnknownElement(decodeElementIndex);
                        return null;
                }
            }
        }
        // Runs after either branch and closes the structure that beginStructure opened, before the
        // object is built.
        beginStructure.endStructure(serialDescriptor);
        // The mask goes first and the trailing null goes last, with the fields between them in
        // descriptor index order. For example, a mask with bit 2 (value 4) clear means eventTime
        // stayed at 0.
        return new AdHiddenEvent(seenElements, eventId, appId, eventTime, userId, requestId, adLoadId, cpmFloorAdUnitId, adFormat, adSource, creativeId, mediationCountryCode, isHoldout, initOutcome, placementTag, environmentAttributes, eventType, null);
    }

    @Override
    public final void serialize(@NotNull Encoder encoder, Object value) {
        // The cast throws ClassCastException for any value that is not an AdHiddenEvent.
        AdHiddenEvent adHiddenEvent = (AdHiddenEvent) value;
        SerialDescriptor serialDescriptor = getDescriptor();
        Encoder2 beginStructure = encoder.beginStructure(serialDescriptor);
        // Field order and null handling on the write side live in write$Self$ads_release, which
        // receives the same descriptor that opened the structure.
        AdHiddenEvent.write$Self$ads_release(adHiddenEvent, beginStructure, serialDescriptor);
        beginStructure.endStructure(serialDescriptor);
    }

    @NotNull
    @Override
    public final SerialDescriptor getDescriptor() {
        // Returns the static descriptor built in the class initializer.
        return descriptor;
    }
}
