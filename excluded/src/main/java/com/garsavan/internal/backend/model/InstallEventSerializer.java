/*
 * Converts InstallEvent to and from kotlinx.serialization formats using a shared instance and a
 * static eight-element descriptor named "install". The same index order drives childSerializers,
 * both decode paths in deserialize, and the InstallEvent.write$Self$ads_release call in serialize.
 * Decoding records each element read as a bit in a mask. It then passes the mask and the values,
 * in index order, to the InstallEvent constructor.
 */
package com.garsavan.internal.backend.model;

import java.util.Map;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

import unnamed.CompositeDecoder;
import unnamed.CompositeEncoder;
import unnamed.DeserializationStrategy;
import unnamed.GeneratedSerializer;
import unnamed.Lazy;
import unnamed.LongSerializer;
import unnamed.PluginGeneratedSerialDescriptor;
import unnamed.StringSerializer;
import unnamed.mg3;
import unnamed.x31;

public final class InstallEventSerializer implements GeneratedSerializer {
  public static final InstallEventSerializer instance = new InstallEventSerializer();

  @NotNull
  private static final SerialDescriptor descriptor;

  static {
    // Required elements are the two ids, eventTime, userId and appVersion; customPayload,
    // environmentAttributes and eventType may be absent.
    PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("install", instance, 8);
    serialDescriptor.addElement("eventId", false);
    serialDescriptor.addElement("appId", false);
    serialDescriptor.addElement("eventTime", false);
    serialDescriptor.addElement("userId", false);
    serialDescriptor.addElement("appVersion", false);
    serialDescriptor.addElement("customPayload", true);
    serialDescriptor.addElement("environmentAttributes", true);
    serialDescriptor.addElement("eventType", true);
    descriptor = serialDescriptor;
  }

  @Override
  public final KSerializer[] childSerializers() {
    // Entry 5 of InstallEvent's child serializer array supplies the serializer for element 5, the
    // payload.
    var payloadSerializer = x31.r((KSerializer)InstallEvent.$childSerializers[5].getValue());
    var attributesSerializer = x31.r(EnvironmentAttributesSerializer.instance);
    var stringSerializer = StringSerializer.INSTANCE;
    // Index order: eventId, appId, long eventTime, userId, appVersion, payload, attributes,
    // eventType.
    return new KSerializer[]{stringSerializer, stringSerializer, LongSerializer.INSTANCE, stringSerializer, stringSerializer, payloadSerializer, attributesSerializer, stringSerializer};
  }

  @Override
  public final Object deserialize(Decoder decoder) {
    SerialDescriptor serialDescriptor = descriptor;
    CompositeDecoder composite = decoder.beginStructure(serialDescriptor);
    Lazy[] serializers = InstallEvent.$childSerializers;
    // Locals are declared out of index order; only the constructor call fixes the order that
    // matters.
    Map customPayload = null;
    int reading = 1;
    // one bit per element that was read
    int seen = 0;
    String eventType = null;
    EnvironmentAttributes environmentAttributes = null;
    String userId = null;
    String appVersion = null;
    // Remains 0 if eventTime never arrives, leaving the bit value 4 clear in seen.
    long eventTime = 0L;
    String eventId = null;
    String appId = null;
    if (composite.decodeSequentially()) {
      // 255 is 2^8 - 1, all eight bits, since every element is read in order.
      seen = 255;
      eventId = composite.decodeStringElement(serialDescriptor, 0);
      appId = composite.decodeStringElement(serialDescriptor, 1);
      eventTime = composite.decodeLongElement(serialDescriptor, 2);
      userId = composite.decodeStringElement(serialDescriptor, 3);
      appVersion = composite.decodeStringElement(serialDescriptor, 4);
      // No earlier value exists on this path, so the previous value is null.
      customPayload = (Map)composite.decodeNullableSerializableElement(serialDescriptor, 5, (DeserializationStrategy)serializers[5].getValue(), null);
      environmentAttributes = (EnvironmentAttributes)composite.decodeNullableSerializableElement(serialDescriptor, 6, EnvironmentAttributesSerializer.instance, null);
      eventType = composite.decodeStringElement(serialDescriptor, 7);
    } else {
      while(true) {
        // The decoder chooses the order; for example, reading appVersion (4) then eventId (0)
        // gives seen = 16 | 1 = 17.
        int index = composite.decodeElementIndex(serialDescriptor);
        switch(index) {
          // -1 signals the end; the reading check after the switch leaves the loop.
          case -1:
            reading = 0;
            break;
          case 0:
            eventId = composite.decodeStringElement(serialDescriptor, 0);
            seen |= 1;
            break;
          case 1:
            appId = composite.decodeStringElement(serialDescriptor, 1);
            seen |= 2;
            break;
          case 2:
            eventTime = composite.decodeLongElement(serialDescriptor, 2);
            seen |= 4;
            break;
          case 3:
            userId = composite.decodeStringElement(serialDescriptor, 3);
            seen |= 8;
            break;
          case 4:
            appVersion = composite.decodeStringElement(serialDescriptor, 4);
            seen |= 16;
            break;
          case 5:
            // The map read earlier, if any, is passed as the previous value when index 5 repeats.
            customPayload = (Map)composite.decodeNullableSerializableElement(serialDescriptor, 5, (DeserializationStrategy)serializers[5].getValue(), customPayload);
            seen |= 32;
            break;
          case 6:
            environmentAttributes = (EnvironmentAttributes)composite.decodeNullableSerializableElement(serialDescriptor, 6, EnvironmentAttributesSerializer.instance, environmentAttributes);
            seen |= 64;
            break;
          case 7:
            eventType = composite.decodeStringElement(serialDescriptor, 7);
            seen |= 128;
            break;
          // Indices outside -1..7 reach mg3.c, and null is returned if that call returns.
          default:
            mg3.c(index);
            return null;
        }

        if (reading == 0) {
          break;
        }
      }
    }

    // Both paths end the structure before the InstallEvent is built.
    composite.endStructure(serialDescriptor);
    return new InstallEvent(seen, eventId, appId, eventTime, userId, appVersion, customPayload, environmentAttributes, eventType, null);
  }

  @Override
  public final SerialDescriptor getDescriptor() {
    return descriptor;
  }

  @Override
  public final void serialize(Encoder encoder, Object value) {
    InstallEvent self = (InstallEvent)value;
    SerialDescriptor serialDescriptor = descriptor;
    CompositeEncoder dst = encoder.beginStructure(serialDescriptor);
    // InstallEvent writes its own elements; the begin and end calls wrap that call on the same
    // encoder and descriptor.
    InstallEvent.write$Self$ads_release(self, dst, serialDescriptor);
    dst.endStructure(serialDescriptor);
  }
}
