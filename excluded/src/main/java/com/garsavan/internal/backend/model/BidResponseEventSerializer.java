/*
 * Converts BidResponseEvent objects to and from kotlinx.serialization structures as a 27-element
 * record named bidResponse. One static descriptor lists every element name in index order.
 * getDescriptor, deserialize and serialize all share it, and childSerializers returns one
 * serializer per element in that same order. deserialize takes one of two paths. If the decoder
 * allows sequential decoding, it reads every element in order. Otherwise it loops over the indices
 * the decoder reports and sets one bit per element it sees; that mask goes to the BidResponseEvent
 * constructor with the values. serialize hands the element writes to
 * BidResponseEvent.write$Self$ads_release between beginStructure and endStructure.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

import unnamed.b11;
import unnamed.dg0;
import unnamed.f10;
import unnamed.g10;
import unnamed.gj0;
import unnamed.l13;
import unnamed.mg3;
import unnamed.ol1;
import unnamed.ra2;
import unnamed.wl;
import unnamed.wq1;
import unnamed.x31;

/**
 * Holds no instance fields; its only state is the static descriptor, built once when the class
 * loads, so the single INSTANCE serves every call.
 */
public final class BidResponseEventSerializer implements b11 {
    /**
     * Java runs static initializers in textual order, so INSTANCE is already set when the static
     * block below passes it to ra2. Moving this line below that block would pass null instead.
     */
    public static final BidResponseEventSerializer INSTANCE = new BidResponseEventSerializer();

    @NotNull
    private static final SerialDescriptor descriptor;

    static {
        // The builder gets the serial name bidResponse, this serializer and the count 27. That
        // count matches the 27 addElement calls below and the 27 entries returned by
        // childSerializers.
        ra2 builder = new ra2("bidResponse", INSTANCE, 27);
        // Names are added in index order, so eventId is index 0 and eventType is index 26. These
        // positions are the indices used by every decode call and the slots in childSerializers,
        // so inserting or reordering a name here means renumbering all of them.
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
        builder.addElement("mediationCountryCode", false);
        builder.addElement("isHoldout", false);
        builder.addElement("initOutcome", false);
        builder.addElement("isFilled", false);
        builder.addElement("winningBidValue", false);
        // The second argument is true only here and for the six names from overrideBidFloor
        // through eventType; every other element passes false.
        builder.addElement("currencyCode", true);
        builder.addElement("latencyMillis", false);
        builder.addElement("placementFormat", false);
        builder.addElement("unfilledReason", false);
        builder.addElement("placementTag", false);
        builder.addElement("mediator", false);
        builder.addElement("overrideBidFloor", true);
        builder.addElement("isFallbackAdUnit", true);
        builder.addElement("hasUserConsent", true);
        builder.addElement("doNotSell", true);
        builder.addElement("environmentAttributes", true);
        builder.addElement("eventType", true);
        // The builder itself becomes the descriptor, so the names added above are what
        // getDescriptor returns and what deserialize and serialize hand to the decoder and
        // encoder.
        descriptor = builder;
    }

    /**
     * Position i of the returned array serves element i. The entries built with x31.r sit exactly
     * at the elements that deserialize reads with decodeNullableSerializableElement. The plain
     * entries sit where it calls decodeStringElement, decodeLongElement or decodeBooleanElement.
     */
    @Override
    public final KSerializer[] childSerializers() {
        ol1[] lazySerializers = BidResponseEvent.$childSerializers;
        l13 stringSerializer = l13.INSTANCE;
        wq1 longSerializer = wq1.INSTANCE;
        KSerializer requestIdSerializer = x31.r(stringSerializer);
        KSerializer adLoadIdSerializer = x31.r(stringSerializer);
        KSerializer cpmFloorAdUnitIdSerializer = x31.r(stringSerializer);
        KSerializer adSourceSerializer = x31.r(stringSerializer);
        KSerializer creativeIdSerializer = x31.r(stringSerializer);
        KSerializer countryCodeSerializer = x31.r(stringSerializer);
        wl booleanSerializer = wl.INSTANCE;
        KSerializer isHoldoutSerializer = x31.r(booleanSerializer);
        // initOutcome's serializer comes from slot 12 of BidResponseEvent.$childSerializers
        // through getValue. That is the same slot, and the same element index, that deserialize
        // uses.
        KSerializer initOutcomeSerializer = x31.r((KSerializer) lazySerializers[12].getValue());
        gj0 doubleSerializer = gj0.INSTANCE;
        // Reading by position, index 14 is x31.r(doubleSerializer) for winningBidValue, and index
        // 15 is the plain string serializer for currencyCode.
        return new KSerializer[]{stringSerializer, stringSerializer, longSerializer, stringSerializer, requestIdSerializer, adLoadIdSerializer, cpmFloorAdUnitIdSerializer, stringSerializer, adSourceSerializer, creativeIdSerializer, countryCodeSerializer, isHoldoutSerializer, initOutcomeSerializer, booleanSerializer, x31.r(doubleSerializer), stringSerializer, x31.r(longSerializer), stringSerializer, x31.r(stringSerializer), x31.r(stringSerializer), stringSerializer, x31.r(doubleSerializer), x31.r(booleanSerializer), booleanSerializer, booleanSerializer, x31.r(EnvironmentAttributesSerializer.INSTANCE), stringSerializer};
    }

    /**
     * Each local holds one element until the structure ends. All of them then go to the
     * constructor in element order, after the mask.
     */
    @Override
    public final Object deserialize(Decoder decoder) {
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
        InitOutcome initOutcome;
        boolean isFilled;
        Double winningBidValue;
        String currencyCode;
        Long latencyMillis;
        String placementFormat;
        String unfilledReason;
        String placementTag;
        String mediator;
        Double overrideBidFloor;
        Boolean isFallbackAdUnit;
        boolean hasUserConsent;
        boolean doNotSell;
        EnvironmentAttributes environmentAttributes;
        String eventType;
        SerialDescriptor serialDescriptor = descriptor;
        // beginStructure is paired with endStructure further down, both on the same descriptor.
        // The decoder therefore works against the names and order registered in the static block.
        f10 input = decoder.beginStructure(serialDescriptor);
        ol1[] lazySerializers = BidResponseEvent.$childSerializers;
        // Each bit marks an element that was decoded
        int mask = 0;
        // When the decoder reports sequential decoding, each element is read once in index order
        // without asking for indices. No element can be missing on this path.
        if (input.decodeSequentially()) {
            eventId = input.decodeStringElement(serialDescriptor, 0);
            appId = input.decodeStringElement(serialDescriptor, 1);
            eventTime = input.decodeLongElement(serialDescriptor, 2);
            userId = input.decodeStringElement(serialDescriptor, 3);
            // This one string serializer serves every nullable string element in this branch.
            l13 stringSerializer = l13.INSTANCE;
            // The trailing null is the previous-value argument; on this path no element has been
            // read before.
            requestId = (String) input.decodeNullableSerializableElement(serialDescriptor, 4, stringSerializer, null);
            adLoadId = (String) input.decodeNullableSerializableElement(serialDescriptor, 5, stringSerializer, null);
            cpmFloorAdUnitId = (String) input.decodeNullableSerializableElement(serialDescriptor, 6, stringSerializer, null);
            adFormat = input.decodeStringElement(serialDescriptor, 7);
            adSource = (String) input.decodeNullableSerializableElement(serialDescriptor, 8, stringSerializer, null);
            creativeId = (String) input.decodeNullableSerializableElement(serialDescriptor, 9, stringSerializer, null);
            mediationCountryCode = (String) input.decodeNullableSerializableElement(serialDescriptor, 10, stringSerializer, null);
            isHoldout = (Boolean) input.decodeNullableSerializableElement(serialDescriptor, 11, wl.INSTANCE, null);
            initOutcome = (InitOutcome) input.decodeNullableSerializableElement(serialDescriptor, 12, (dg0) lazySerializers[12].getValue(), null);
            isFilled = input.decodeBooleanElement(serialDescriptor, 13);
            winningBidValue = (Double) input.decodeNullableSerializableElement(serialDescriptor, 14, gj0.INSTANCE, null);
            // currencyCode is read as a plain string even though its addElement flag is true. This
            // matches the plain string serializer at slot 15 of childSerializers.
            currencyCode = input.decodeStringElement(serialDescriptor, 15);
            latencyMillis = (Long) input.decodeNullableSerializableElement(serialDescriptor, 16, wq1.INSTANCE, null);
            placementFormat = input.decodeStringElement(serialDescriptor, 17);
            unfilledReason = (String) input.decodeNullableSerializableElement(serialDescriptor, 18, stringSerializer, null);
            placementTag = (String) input.decodeNullableSerializableElement(serialDescriptor, 19, stringSerializer, null);
            mediator = input.decodeStringElement(serialDescriptor, 20);
            overrideBidFloor = (Double) input.decodeNullableSerializableElement(serialDescriptor, 21, gj0.INSTANCE, null);
            isFallbackAdUnit = (Boolean) input.decodeNullableSerializableElement(serialDescriptor, 22, wl.INSTANCE, null);
            hasUserConsent = input.decodeBooleanElement(serialDescriptor, 23);
            doNotSell = input.decodeBooleanElement(serialDescriptor, 24);
            environmentAttributes = (EnvironmentAttributes) input.decodeNullableSerializableElement(serialDescriptor, 25, EnvironmentAttributesSerializer.INSTANCE, null);
            eventType = input.decodeStringElement(serialDescriptor, 26);
            // 134217727 is 2 to the 27th minus 1, which sets bits 0 through 26, one bit per
            // element.
            mask = 134217727;
        } else {
            // These are the starting values for elements the input may leave out. Objects start as
            // null, eventTime starts at 0 and the three primitive booleans start as false. An
            // element that never appears keeps its starting value, and its bit stays clear.
            eventId = null;
            appId = null;
            eventTime = 0;
            userId = null;
            requestId = null;
            adLoadId = null;
            cpmFloorAdUnitId = null;
            adFormat = null;
            adSource = null;
            creativeId = null;
            mediationCountryCode = null;
            isHoldout = null;
            initOutcome = null;
            isFilled = false;
            winningBidValue = null;
            currencyCode = null;
            latencyMillis = null;
            placementFormat = null;
            unfilledReason = null;
            placementTag = null;
            mediator = null;
            overrideBidFloor = null;
            isFallbackAdUnit = null;
            hasUserConsent = false;
            doNotSell = false;
            environmentAttributes = null;
            eventType = null;
            boolean running = true;
            while (running) {
                // The decoder names the next element in whatever order the input holds them, and
                // an index can repeat. On a repeat the bit is just set again. A plain read
                // overwrites the earlier value, and a nullable read receives the current value as
                // its previous value.
                int index = input.decodeElementIndex(serialDescriptor);
                switch (index) {
                    // -1 ends the structure and stops the loop.
                    case -1:
                        running = false;
                        break;
                    case 0:
                        eventId = input.decodeStringElement(serialDescriptor, 0);
                        // Element i sets bit 1 shifted left by i; winningBidValue, element 14,
                        // sets 16384. If the input holds only eventId, appId and eventType, the
                        // mask ends as 1 | 2 | 67108864 = 67108867.
                        mask |= 1;
                        break;
                    case 1:
                        appId = input.decodeStringElement(serialDescriptor, 1);
                        mask |= 2;
                        break;
                    case 2:
                        eventTime = input.decodeLongElement(serialDescriptor, 2);
                        mask |= 4;
                        break;
                    case 3:
                        userId = input.decodeStringElement(serialDescriptor, 3);
                        mask |= 8;
                        break;
                    case 4:
                        // The current requestId is passed as the previous value, so a repeated
                        // requestId hands the earlier result to this read.
                        requestId = (String) input.decodeNullableSerializableElement(serialDescriptor, 4, l13.INSTANCE, requestId);
                        mask |= 16;
                        break;
                    case 5:
                        adLoadId = (String) input.decodeNullableSerializableElement(serialDescriptor, 5, l13.INSTANCE, adLoadId);
                        mask |= 32;
                        break;
                    case 6:
                        cpmFloorAdUnitId = (String) input.decodeNullableSerializableElement(serialDescriptor, 6, l13.INSTANCE, cpmFloorAdUnitId);
                        mask |= 64;
                        break;
                    case 7:
                        adFormat = input.decodeStringElement(serialDescriptor, 7);
                        mask |= 128;
                        break;
                    case 8:
                        adSource = (String) input.decodeNullableSerializableElement(serialDescriptor, 8, l13.INSTANCE, adSource);
                        mask |= 256;
                        break;
                    case 9:
                        creativeId = (String) input.decodeNullableSerializableElement(serialDescriptor, 9, l13.INSTANCE, creativeId);
                        mask |= 512;
                        break;
                    case 10:
                        mediationCountryCode = (String) input.decodeNullableSerializableElement(serialDescriptor, 10, l13.INSTANCE, mediationCountryCode);
                        mask |= 1024;
                        break;
                    case 11:
                        isHoldout = (Boolean) input.decodeNullableSerializableElement(serialDescriptor, 11, wl.INSTANCE, isHoldout);
                        mask |= 2048;
                        break;
                    case 12:
                        // Uses the serializer from slot 12 of $childSerializers, cast to dg0.
                        // childSerializers wraps that same serializer with x31.r.
                        initOutcome = (InitOutcome) input.decodeNullableSerializableElement(serialDescriptor, 12, (dg0) lazySerializers[12].getValue(), initOutcome);
                        mask |= 4096;
                        break;
                    case 13:
                        isFilled = input.decodeBooleanElement(serialDescriptor, 13);
                        mask |= 8192;
                        break;
                    case 14:
                        winningBidValue = (Double) input.decodeNullableSerializableElement(serialDescriptor, 14, gj0.INSTANCE, winningBidValue);
                        mask |= 16384;
                        break;
                    case 15:
                        currencyCode = input.decodeStringElement(serialDescriptor, 15);
                        mask |= 32768;
                        break;
                    case 16:
                        latencyMillis = (Long) input.decodeNullableSerializableElement(serialDescriptor, 16, wq1.INSTANCE, latencyMillis);
                        mask |= 65536;
                        break;
                    case 17:
                        placementFormat = input.decodeStringElement(serialDescriptor, 17);
                        mask |= 131072;
                        break;
                    case 18:
                        unfilledReason = (String) input.decodeNullableSerializableElement(serialDescriptor, 18, l13.INSTANCE, unfilledReason);
                        mask |= 262144;
                        break;
                    case 19:
                        placementTag = (String) input.decodeNullableSerializableElement(serialDescriptor, 19, l13.INSTANCE, placementTag);
                        mask |= 524288;
                        break;
                    case 20:
                        mediator = input.decodeStringElement(serialDescriptor, 20);
                        mask |= 1048576;
                        break;
                    case 21:
                        overrideBidFloor = (Double) input.decodeNullableSerializableElement(serialDescriptor, 21, gj0.INSTANCE, overrideBidFloor);
                        mask |= 2097152;
                        break;
                    case 22:
                        isFallbackAdUnit = (Boolean) input.decodeNullableSerializableElement(serialDescriptor, 22, wl.INSTANCE, isFallbackAdUnit);
                        mask |= 4194304;
                        break;
                    case 23:
                        hasUserConsent = input.decodeBooleanElement(serialDescriptor, 23);
                        mask |= 8388608;
                        break;
                    case 24:
                        doNotSell = input.decodeBooleanElement(serialDescriptor, 24);
                        mask |= 16777216;
                        break;
                    case 25:
                        environmentAttributes = (EnvironmentAttributes) input.decodeNullableSerializableElement(serialDescriptor, 25, EnvironmentAttributesSerializer.INSTANCE, environmentAttributes);
                        mask |= 33554432;
                        break;
                    case 26:
                        eventType = input.decodeStringElement(serialDescriptor, 26);
                        mask |= 67108864;
                        break;
                    default:
                        // An index that is neither -1 nor 0 through 26 goes to mg3.c. The method
                        // then returns null without calling endStructure or building an event.
                        mg3.c(index);
                        return null;
                }
            }
        }
        // Reached after the sequential read or after -1 ends the loop. It closes the structure
        // before the event is built.
        input.endStructure(serialDescriptor);
        // The arguments after the mask run in element order, 0 through 26, followed by a final
        // null. An element added to the descriptor also needs its local placed at the matching
        // position here.
        return new BidResponseEvent(mask, eventId, appId, eventTime, userId, requestId, adLoadId, cpmFloorAdUnitId, adFormat, adSource, creativeId, mediationCountryCode, isHoldout, initOutcome, isFilled, winningBidValue, currencyCode, latencyMillis, placementFormat, unfilledReason, placementTag, mediator, overrideBidFloor, isFallbackAdUnit, hasUserConsent, doNotSell, environmentAttributes, eventType, null);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        // Returns the same static descriptor that deserialize and serialize use.
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        // obj is cast directly, so any other type throws ClassCastException before anything is
        // written.
        BidResponseEvent value = (BidResponseEvent) obj;
        SerialDescriptor serialDescriptor = descriptor;
        g10 output = encoder.beginStructure(serialDescriptor);
        // BidResponseEvent.write$Self$ads_release writes the elements. It runs between
        // beginStructure and endStructure on the same descriptor, so all of its output lands
        // inside one bidResponse structure.
        BidResponseEvent.write$Self$ads_release(value, output, serialDescriptor);
        output.endStructure(serialDescriptor);
    }
}
