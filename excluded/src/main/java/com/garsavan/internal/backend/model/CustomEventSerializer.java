/*
 * Converts CustomEvent to and from kotlinx.serialization formats through one shared instance and a
 * static seven-element descriptor named "custom". The element indices fixed by the descriptor are
 * shared by childSerializers, deserialize and CustomEvent.write$Self$ads_release, which serialize
 * calls. deserialize collects eventType, two ids, the time, userId, a Map payload and environment
 * attributes. It tracks which of them arrived in a bit mask and passes mask and values to the
 * CustomEvent constructor.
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

public final class CustomEventSerializer implements GeneratedSerializer {
  public static final CustomEventSerializer instance = new CustomEventSerializer();

  @NotNull
  private static final SerialDescriptor descriptor;

  static {
    // Here eventType is the first element and required, whereas the install and ad-clicked
    // descriptors place it last as optional; only customPayload and environmentAttributes may be
    // left out.
    PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("custom", instance, 7);
    serialDescriptor.addElement("eventType", false);
    serialDescriptor.addElement("eventId", false);
    serialDescriptor.addElement("appId", false);
    serialDescriptor.addElement("eventTime", false);
    serialDescriptor.addElement("userId", false);
    serialDescriptor.addElement("customPayload", true);
    serialDescriptor.addElement("environmentAttributes", true);
    descriptor = serialDescriptor;
  }

  @Override
  public final KSerializer[] childSerializers() {
    // The payload serializer comes from entry 5 of CustomEvent's child serializer array, matching
    // descriptor index 5.
    var payloadSerializer = x31.r((KSerializer)CustomEvent.$childSerializers[5].getValue());
    var attributesSerializer = x31.r(EnvironmentAttributesSerializer.instance);
    var stringSerializer = StringSerializer.INSTANCE;
    // Order follows indices: eventType, eventId, appId, long eventTime, userId, payload,
    // attributes.
    return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer, LongSerializer.INSTANCE, stringSerializer, payloadSerializer, attributesSerializer};
  }

  @Override
  public final Object deserialize(Decoder decoder) {
    SerialDescriptor serialDescriptor = descriptor;
    CompositeDecoder composite = decoder.beginStructure(serialDescriptor);
    Lazy[] serializers = CustomEvent.$childSerializers;
    int reading = 1;
    // one bit per element that was read
    int seen = 0;
    String userId = null;
    String eventId = null;
    String appId = null;
    EnvironmentAttributes environmentAttributes = null;
    // Stays 0 if the element never arrives; the bit value 8 in seen is then clear.
    long eventTime = 0L;
    String eventType = null;
    Map customPayload = null;
    if (composite.decodeSequentially()) {
      // 127 is 2^7 - 1, all seven element bits.
      seen = 127;
      eventType = composite.decodeStringElement(serialDescriptor, 0);
      eventId = composite.decodeStringElement(serialDescriptor, 1);
      appId = composite.decodeStringElement(serialDescriptor, 2);
      eventTime = composite.decodeLongElement(serialDescriptor, 3);
      userId = composite.decodeStringElement(serialDescriptor, 4);
      // Nullable elements start with null as the previous value on this in-order path.
      customPayload = (Map)composite.decodeNullableSerializableElement(serialDescriptor, 5, (DeserializationStrategy)serializers[5].getValue(), null);
      environmentAttributes = (EnvironmentAttributes)composite.decodeNullableSerializableElement(serialDescriptor, 6, EnvironmentAttributesSerializer.instance, null);
    } else {
      while(true) {
        // Each index read here sets bit 1 << index; for example, index 4 (userId) adds 16.
        int index = composite.decodeElementIndex(serialDescriptor);
        switch(index) {
          // -1 ends the input; break exits the switch, and the check below exits the loop.
          case -1:
            reading = 0;
            break;
          case 0:
            eventType = composite.decodeStringElement(serialDescriptor, 0);
            seen |= 1;
            break;
          case 1:
            eventId = composite.decodeStringElement(serialDescriptor, 1);
            seen |= 2;
            break;
          case 2:
            appId = composite.decodeStringElement(serialDescriptor, 2);
            seen |= 4;
            break;
          case 3:
            eventTime = composite.decodeLongElement(serialDescriptor, 3);
            seen |= 8;
            break;
          case 4:
            userId = composite.decodeStringElement(serialDescriptor, 4);
            seen |= 16;
            break;
          case 5:
            // Passing the current map as the previous value lets a repeated index 5 see what was
            // read first.
            customPayload = (Map)composite.decodeNullableSerializableElement(serialDescriptor, 5, (DeserializationStrategy)serializers[5].getValue(), customPayload);
            seen |= 32;
            break;
          case 6:
            environmentAttributes = (EnvironmentAttributes)composite.decodeNullableSerializableElement(serialDescriptor, 6, EnvironmentAttributesSerializer.instance, environmentAttributes);
            seen |= 64;
            break;
          // Indices outside -1..6 go to mg3.c, and the method returns null if that call returns.
          default:
            mg3.c(index);
            return null;
        }

        if (reading == 0) {
          break;
        }
      }
    }

    // Runs after either path has taken its elements.
    composite.endStructure(serialDescriptor);
    // The mask comes first, then the values in descriptor order, then a null final argument.
    return new CustomEvent(seen, eventType, eventId, appId, eventTime, userId, customPayload, environmentAttributes, null);
  }

  @Override
  public final SerialDescriptor getDescriptor() {
    return descriptor;
  }

  @Override
  public final void serialize(Encoder encoder, Object value) {
    // Any value other than a CustomEvent fails this cast with ClassCastException.
    CustomEvent self = (CustomEvent)value;
    SerialDescriptor serialDescriptor = descriptor;
    CompositeEncoder dst = encoder.beginStructure(serialDescriptor);
    CustomEvent.write$Self$ads_release(self, dst, serialDescriptor);
    dst.endStructure(serialDescriptor);
  }
}
