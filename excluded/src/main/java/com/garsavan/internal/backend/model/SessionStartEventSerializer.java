/*
 * Converts SessionStartEvent objects to and from kotlinx.serialization structures as a 7-element
 * record named sessionStart. The record holds eventId, appId, eventTime, userId, a Map
 * customPayload, environment attributes and eventType. A static descriptor lists those names in
 * index order and is shared by every member. childSerializers returns one serializer per element
 * in that order. deserialize either reads all elements in sequence or loops over reported indices,
 * setting one mask bit per element seen. It passes the mask and values to the SessionStartEvent
 * constructor. serialize delegates the writes to SessionStartEvent.write$Self$ads_release.
 */
package com.garsavan.internal.backend.model;

import java.util.Map;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

import unnamed.b11;
import unnamed.dg0;
import unnamed.f10;
import unnamed.g10;
import unnamed.l13;
import unnamed.mg3;
import unnamed.ol1;
import unnamed.ra2;
import unnamed.wq1;
import unnamed.x31;

public final class SessionStartEventSerializer implements b11 {
    /**
     * Declared before the static block, which relies on Java's textual static-init order to pass a
     * non-null INSTANCE to ra2.
     */
    public static final SessionStartEventSerializer INSTANCE = new SessionStartEventSerializer();

    @NotNull
    private static final SerialDescriptor descriptor;

    static {
        // Indices follow the addElement order, 0 for eventId through 6 for eventType. The second
        // argument is true only for customPayload, environmentAttributes and eventType.
        ra2 builder = new ra2("sessionStart", INSTANCE, 7);
        builder.addElement("eventId", false);
        builder.addElement("appId", false);
        builder.addElement("eventTime", false);
        builder.addElement("userId", false);
        builder.addElement("customPayload", true);
        builder.addElement("environmentAttributes", true);
        builder.addElement("eventType", true);
        descriptor = builder;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // customPayload's serializer comes from slot 4 of SessionStartEvent.$childSerializers,
        // matching its element index. deserialize uses the same slot.
        KSerializer customPayloadSerializer = x31.r((KSerializer) SessionStartEvent.$childSerializers[4].getValue());
        KSerializer attributesSerializer = x31.r(EnvironmentAttributesSerializer.INSTANCE);
        l13 stringSerializer = l13.INSTANCE;
        // Position i serves element i. The two x31.r entries sit at indices 4 and 5, the elements
        // read with decodeNullableSerializableElement.
        return new KSerializer[]{stringSerializer, stringSerializer, wq1.INSTANCE, stringSerializer, customPayloadSerializer, attributesSerializer, stringSerializer};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        f10 input = decoder.beginStructure(serialDescriptor);
        ol1[] lazySerializers = SessionStartEvent.$childSerializers;
        // Each bit marks an element that was decoded
        int mask;
        long eventTime;
        Map customPayload;
        EnvironmentAttributes environmentAttributes;
        String userId;
        String eventId;
        String appId;
        String eventType;
        // On the sequential path all seven elements are read once in index order, so the mask is
        // set to 127, which is 2 to the 7th minus 1.
        if (input.decodeSequentially()) {
            eventId = input.decodeStringElement(serialDescriptor, 0);
            appId = input.decodeStringElement(serialDescriptor, 1);
            eventTime = input.decodeLongElement(serialDescriptor, 2);
            userId = input.decodeStringElement(serialDescriptor, 3);
            // null is the previous value here because nothing has been read yet.
            customPayload = (Map) input.decodeNullableSerializableElement(serialDescriptor, 4, (dg0) lazySerializers[4].getValue(), null);
            environmentAttributes = (EnvironmentAttributes) input.decodeNullableSerializableElement(serialDescriptor, 5, EnvironmentAttributesSerializer.INSTANCE, null);
            eventType = input.decodeStringElement(serialDescriptor, 6);
            mask = 127;
        } else {
            // Elements that never appear keep these starting values: eventTime stays 0 and the
            // other fields stay null, with their bits clear.
            mask = 0;
            eventTime = 0;
            customPayload = null;
            environmentAttributes = null;
            userId = null;
            eventId = null;
            appId = null;
            eventType = null;
            boolean running = true;
            while (running) {
                int index = input.decodeElementIndex(serialDescriptor);
                switch (index) {
                    case -1:
                        running = false;
                        break;
                    case 0:
                        eventId = input.decodeStringElement(serialDescriptor, 0);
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
                        // The current customPayload is passed as the previous value, so a repeated
                        // index hands the earlier Map to the read.
                        customPayload = (Map) input.decodeNullableSerializableElement(serialDescriptor, 4, (dg0) lazySerializers[4].getValue(), customPayload);
                        mask |= 16;
                        break;
                    case 5:
                        environmentAttributes = (EnvironmentAttributes) input.decodeNullableSerializableElement(serialDescriptor, 5, EnvironmentAttributesSerializer.INSTANCE, environmentAttributes);
                        mask |= 32;
                        break;
                    case 6:
                        eventType = input.decodeStringElement(serialDescriptor, 6);
                        // With only eventId, appId, eventTime and userId present, the mask ends as
                        // 1 + 2 + 4 + 8 = 15.
                        mask |= 64;
                        break;
                    default:
                        // An index that is neither -1 nor 0 through 6 goes to mg3.c. The method
                        // then returns null without ending the structure.
                        mg3.c(index);
                        return null;
                }
            }
        }
        input.endStructure(serialDescriptor);
        // The arguments follow the mask in element order, with a trailing null.
        return new SessionStartEvent(mask, eventId, appId, eventTime, userId, customPayload, environmentAttributes, eventType, null);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        // The direct cast makes a non-SessionStartEvent argument throw ClassCastException before
        // beginStructure runs.
        SessionStartEvent value = (SessionStartEvent) obj;
        SerialDescriptor serialDescriptor = descriptor;
        g10 output = encoder.beginStructure(serialDescriptor);
        SessionStartEvent.write$Self$ads_release(value, output, serialDescriptor);
        output.endStructure(serialDescriptor);
    }
}
