/*
 * Converts AdLimit to and from an encoded structure of three elements: unit, a TimeUnit read with
 * a non-nullable decode, and amount and limit, two nullable Integers. The static block builds the
 * shared instance and the descriptor. deserialize reads the elements in order or by index,
 * collects a bit mask of those it saw, and hands both to the AdLimit constructor. serialize lets
 * AdLimit write itself between beginStructure and endStructure.
 */
package com.garsavan.ads.internal.backend.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

import unnamed.UnknownIndexThrower;
import unnamed.b11;
import unnamed.dg0;
import unnamed.f10;
import unnamed.g10;
import unnamed.ie1;
import unnamed.ol1;
import unnamed.ra2;
import unnamed.x31;

/**
 * Generated serializer of {@link AdLimit}; the "unit" element is required.
 */
public final class AdLimitSerializer implements b11 {
  public static final @org.jetbrains.annotations.NotNull AdLimitSerializer INSTANCE;

  @NotNull
  private static final SerialDescriptor descriptor;
  static {
    AdLimitSerializer adLimitSerializer = new AdLimitSerializer();
    INSTANCE = adLimitSerializer;
    ra2 pluginSerialDescriptor = new ra2("com.garsavan.ads.internal.backend.model.AdLimit", adLimitSerializer, 3);
    // unit is the only element added with false, which matches the class comment's statement that
    // it is required.
    pluginSerialDescriptor.addElement("unit", false);
    pluginSerialDescriptor.addElement("amount", true);
    pluginSerialDescriptor.addElement("limit", true);
    descriptor = pluginSerialDescriptor;
  }

  @Override
  public final @NotNull KSerializer[] childSerializers() {
    // The unit serializer comes from slot 0 of AdLimit.$childSerializers, the same one deserialize
    // uses for index 0. Both Integer slots wrap ie1.INSTANCE in x31.r.
    ol1[] lazySerializers = AdLimit.$childSerializers;
    return new KSerializer[] {
        (KSerializer) lazySerializers[0].getValue(),
        (KSerializer) x31.r(ie1.INSTANCE),
        (KSerializer) x31.r(ie1.INSTANCE)
    };
  }

  @Override
  public final @org.jetbrains.annotations.NotNull Object deserialize(@NotNull Decoder decoder) {
    TimeUnit timeUnit;
    Integer amount;
    Integer limit;
    // Bit mask of the elements that were read
    int seenMask;
    SerialDescriptor serialDescriptor = descriptor;
    f10 compositeDecoder = decoder.beginStructure(serialDescriptor);
    ol1[] lazySerializers = AdLimit.$childSerializers;
    // Sequential mode reads unit, amount and limit once each, in that order, and sets the mask to
    // 7.
    if (compositeDecoder.decodeSequentially()) {
      timeUnit = (TimeUnit) compositeDecoder.decodeSerializableElement(serialDescriptor, 0,
          (dg0) lazySerializers[0].getValue(), null);
      Integer decodedAmount = (Integer) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1,
          ie1.INSTANCE, null);
      Integer decodedLimit = (Integer) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 2,
          ie1.INSTANCE, null);
      seenMask = 7;
      amount = decodedAmount;
      limit = decodedLimit;
    } else {
      seenMask = 0;
      boolean reading = true;
      // All three start null. An element that never arrives stays null and leaves its bit clear,
      // so input with only unit and limit gives a mask of 1|4 = 5.
      timeUnit = null;
      limit = null;
      amount = null;
      while (reading) {
        int index = compositeDecoder.decodeElementIndex(serialDescriptor);
        if (index == -1) {
          reading = false;
          continue;
        }
        if (index != 0) {
          if (index != 1) {
            if (index != 2) {
              UnknownIndexThrower.throwUnknownIndex(index);
              return (AdLimit) null;
            }
            limit = (Integer) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 2,
                ie1.INSTANCE, limit);
            seenMask |= 4;
            continue;
          }
          amount = (Integer) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1,
              ie1.INSTANCE, amount);
          seenMask |= 2;
          continue;
        }
        // unit goes through decodeSerializableElement rather than the nullable variant used for
        // amount and limit. The earlier timeUnit is passed as the previous value.
        timeUnit = (TimeUnit) compositeDecoder.decodeSerializableElement(serialDescriptor, 0,
            (dg0) lazySerializers[0].getValue(), timeUnit);
        seenMask |= 1;
      }
    }
    compositeDecoder.endStructure(serialDescriptor);
    return new AdLimit(seenMask, timeUnit, amount, limit, null);
  }

  @Override
  public final @NotNull SerialDescriptor getDescriptor() {
    return descriptor;
  }

  @Override
  public final void serialize(@org.jetbrains.annotations.NotNull Encoder encoder, @org.jetbrains.annotations.NotNull Object object) {
    AdLimit adLimit = (AdLimit) object;
    SerialDescriptor serialDescriptor = descriptor;
    g10 compositeEncoder = encoder.beginStructure(serialDescriptor);
    // AdLimit.write$Self$ads_release writes the elements into the composite encoder opened just
    // above.
    AdLimit.write$Self$ads_release(adLimit, compositeEncoder, serialDescriptor);
    compositeEncoder.endStructure(serialDescriptor);
  }
}
