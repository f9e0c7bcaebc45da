/*
 * Converts AdClickedEvent values to and from kotlinx.serialization formats through one shared
 * instance and a static descriptor of sixteen named elements. The descriptor fixes each element's
 * index. childSerializers, both decode paths in deserialize and the
 * AdClickedEvent.write$Self$ads_release call in serialize all follow that same index order.
 * Decoding either reads every element in sequence or loops over whatever indices the decoder
 * reports. Each element read is recorded as a bit in a mask, which goes to the AdClickedEvent
 * constructor together with the values.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

import unnamed.BooleanSerializer;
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

public final class AdClickedEventSerializer implements GeneratedSerializer {
  /**
   * Declared before the static block, so it is already set when the descriptor is built there,
   * since Java runs static initializers in source order.
   */
  public static final AdClickedEventSerializer instance = new AdClickedEventSerializer();

  /**
   * Built once in the static block and shared by every call, so encoding and decoding agree on
   * element names and indices.
   */
  @NotNull
  private static final SerialDescriptor descriptor;

  static {
    // The serial name is "adClicked" rather than the class name, and the count 16 equals the
    // addElement calls that follow, which get indices 0 to 15 in call order.
    PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("adClicked", instance, 16);
    // The boolean marks an element as optional: isHoldout, initOutcome, environmentAttributes and
    // eventType are optional, and the other twelve are required.
    serialDescriptor.addElement("eventId", false);
    serialDescriptor.addElement("appId", false);
    serialDescriptor.addElement("eventTime", false);
    serialDescriptor.addElement("userId", false);
    serialDescriptor.addElement("requestId", false);
    serialDescriptor.addElement("adLoadId", false);
    serialDescriptor.addElement("cpmFloorAdUnitId", false);
    serialDescriptor.addElement("adFormat", false);
    serialDescriptor.addElement("adSource", false);
    serialDescriptor.addElement("creativeId", false);
    serialDescriptor.addElement("mediationCountryCode", false);
    serialDescriptor.addElement("isHoldout", true);
    serialDescriptor.addElement("initOutcome", true);
    serialDescriptor.addElement("placementTag", false);
    serialDescriptor.addElement("environmentAttributes", true);
    serialDescriptor.addElement("eventType", true);
    descriptor = serialDescriptor;
  }

  @Override
  public final KSerializer[] childSerializers() {
    // Only entry 12 of this array is read, for the InitOutcome serializer; every other child
    // serializer is referenced directly.
    Lazy[] serializers = AdClickedEvent.$childSerializers;
    var stringSerializer = StringSerializer.INSTANCE;
    // Entries follow descriptor indices. Entries 0 to 7 are plain, with index 2 the long
    // eventTime. Entries 8 to 14 go through x31.r, matching the nullable decode calls in
    // deserialize. Entry 15 is plain again, for eventType.
    return new KSerializer[]{stringSerializer, stringSerializer, LongSerializer.INSTANCE, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, x31.r(stringSerializer), x31.r(stringSerializer), x31.r(stringSerializer), x31.r(BooleanSerializer.INSTANCE), x31.r((KSerializer)serializers[12].getValue()), x31.r(stringSerializer), x31.r(EnvironmentAttributesSerializer.instance), stringSerializer};
  }

  @Override
  public final Object deserialize(Decoder decoder) {
    SerialDescriptor serialDescriptor = descriptor;
    // The same descriptor is passed to every element call and to endStructure below.
    CompositeDecoder composite = decoder.beginStructure(serialDescriptor);
    Lazy[] serializers = AdClickedEvent.$childSerializers;
    // Stays 1 until the decoder reports -1, which ends the indexed loop.
    int reading = 1;
    // one bit per element that was read
    int seen = 0;
    String eventId = null;
    String appId = null;
    // A primitive, so if the element never arrives it stays 0, and only the missing bit value 4 in
    // seen shows that.
    long eventTime = 0L;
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
    // When the decoder reports in-order, complete input, each element is read once by fixed index,
    // with no index lookup.
    if (composite.decodeSequentially()) {
      // 65535 is 2^16 - 1, all sixteen bits set, because this path reads every element.
      seen = 65535;
      eventId = composite.decodeStringElement(serialDescriptor, 0);
      appId = composite.decodeStringElement(serialDescriptor, 1);
      eventTime = composite.decodeLongElement(serialDescriptor, 2);
      userId = composite.decodeStringElement(serialDescriptor, 3);
      requestId = composite.decodeStringElement(serialDescriptor, 4);
      adLoadId = composite.decodeStringElement(serialDescriptor, 5);
      cpmFloorAdUnitId = composite.decodeStringElement(serialDescriptor, 6);
      adFormat = composite.decodeStringElement(serialDescriptor, 7);
      // Nullable elements get null as their previous value here, since nothing was read before
      // them.
      adSource = (String)composite.decodeNullableSerializableElement(serialDescriptor, 8, StringSerializer.INSTANCE, null);
      creativeId = (String)composite.decodeNullableSerializableElement(serialDescriptor, 9, StringSerializer.INSTANCE, null);
      mediationCountryCode = (String)composite.decodeNullableSerializableElement(serialDescriptor, 10, StringSerializer.INSTANCE, null);
      isHoldout = (Boolean)composite.decodeNullableSerializableElement(serialDescriptor, 11, BooleanSerializer.INSTANCE, null);
      initOutcome = (InitOutcome)composite.decodeNullableSerializableElement(serialDescriptor, 12, (DeserializationStrategy)serializers[12].getValue(), null);
      placementTag = (String)composite.decodeNullableSerializableElement(serialDescriptor, 13, StringSerializer.INSTANCE, null);
      environmentAttributes = (EnvironmentAttributes)composite.decodeNullableSerializableElement(serialDescriptor, 14, EnvironmentAttributesSerializer.instance, null);
      eventType = composite.decodeStringElement(serialDescriptor, 15);
    } else {
      // Here the decoder names each next element, so elements can come in any order, be missing or
      // repeat.
      while(true) {
        int index = composite.decodeElementIndex(serialDescriptor);
        switch(index) {
          // -1 means no elements are left; the break only leaves the switch, and the reading check
          // after it leaves the loop.
          case -1:
            reading = 0;
            break;
          case 0:
            // A repeated index overwrites the earlier string and sets the same bit again, so the
            // mask cannot count repeats.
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
            requestId = composite.decodeStringElement(serialDescriptor, 4);
            seen |= 16;
            break;
          case 5:
            adLoadId = composite.decodeStringElement(serialDescriptor, 5);
            seen |= 32;
            break;
          case 6:
            cpmFloorAdUnitId = composite.decodeStringElement(serialDescriptor, 6);
            seen |= 64;
            break;
          case 7:
            adFormat = composite.decodeStringElement(serialDescriptor, 7);
            seen |= 128;
            break;
          case 8:
            // The current local is passed as the previous value, so a second occurrence of index 8
            // is decoded with the first one available.
            adSource = (String)composite.decodeNullableSerializableElement(serialDescriptor, 8, StringSerializer.INSTANCE, adSource);
            seen |= 256;
            break;
          case 9:
            creativeId = (String)composite.decodeNullableSerializableElement(serialDescriptor, 9, StringSerializer.INSTANCE, creativeId);
            seen |= 512;
            break;
          case 10:
            mediationCountryCode = (String)composite.decodeNullableSerializableElement(serialDescriptor, 10, StringSerializer.INSTANCE, mediationCountryCode);
            seen |= 1024;
            break;
          case 11:
            isHoldout = (Boolean)composite.decodeNullableSerializableElement(serialDescriptor, 11, BooleanSerializer.INSTANCE, isHoldout);
            seen |= 2048;
            break;
          case 12:
            initOutcome = (InitOutcome)composite.decodeNullableSerializableElement(serialDescriptor, 12, (DeserializationStrategy)serializers[12].getValue(), initOutcome);
            seen |= 4096;
            break;
          case 13:
            placementTag = (String)composite.decodeNullableSerializableElement(serialDescriptor, 13, StringSerializer.INSTANCE, placementTag);
            seen |= 8192;
            break;
          case 14:
            environmentAttributes = (EnvironmentAttributes)composite.decodeNullableSerializableElement(serialDescriptor, 14, EnvironmentAttributesSerializer.instance, environmentAttributes);
            seen |= 16384;
            break;
          case 15:
            eventType = composite.decodeStringElement(serialDescriptor, 15);
            // 1 << 15 = 32768 marks eventType; bit n matches element n throughout this switch.
            seen |= 32768;
            break;
          // Any index outside -1..15 is passed to mg3.c, and if that returns, deserialize returns
          // null without reaching endStructure.
          default:
            mg3.c(index);
            return null;
        }

        if (reading == 0) {
          break;
        }
      }
    }

    // Reached by both paths once their elements are taken.
    composite.endStructure(serialDescriptor);
    // The mask comes first so the constructor receives which elements arrived. The values follow
    // in descriptor index order, then a null last argument.
    return new AdClickedEvent(seen, eventId, appId, eventTime, userId, requestId, adLoadId, cpmFloorAdUnitId, adFormat, adSource, creativeId, mediationCountryCode, isHoldout, initOutcome, placementTag, environmentAttributes, eventType, null);
  }

  @Override
  public final SerialDescriptor getDescriptor() {
    return descriptor;
  }

  @Override
  public final void serialize(Encoder encoder, Object value) {
    // The cast throws ClassCastException for anything but an AdClickedEvent.
    AdClickedEvent self = (AdClickedEvent)value;
    SerialDescriptor serialDescriptor = descriptor;
    CompositeEncoder dst = encoder.beginStructure(serialDescriptor);
    // AdClickedEvent writes its own elements, between beginStructure and endStructure on the same
    // encoder and descriptor.
    AdClickedEvent.write$Self$ads_release(self, dst, serialDescriptor);
    dst.endStructure(serialDescriptor);
  }
}
