/*
 * Converts Ads to and from an encoded structure with two nullable elements, applovin and
 * levelplay, each handled through its own serializer's instance field. The shared instance and
 * descriptor come from the static block. deserialize reads both elements in order or by index,
 * records a two-bit mask, and passes it with the values to the Ads constructor. serialize has Ads
 * write itself inside a beginStructure/endStructure pair.
 */
package com.garsavan.ads.internal.backend.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

import unnamed.UnknownIndexThrower;
import unnamed.b11;
import unnamed.f10;
import unnamed.g10;
import unnamed.ra2;
import unnamed.x31;

/**
 * Generated serializer of {@link Ads}, holding the optional Applovin and LevelPlay configurations.
 */
public final class AdsSerializer implements b11 {
  public static final @org.jetbrains.annotations.NotNull AdsSerializer INSTANCE;

  @NotNull
  private static final SerialDescriptor descriptor;
  static {
    AdsSerializer adsSerializer = new AdsSerializer();
    INSTANCE = adsSerializer;
    // The descriptor receives this serializer and a count of 2, and applovin becomes index 0 and
    // levelplay index 1.
    ra2 pluginSerialDescriptor = new ra2("com.garsavan.ads.internal.backend.model.Ads", adsSerializer, 2);
    pluginSerialDescriptor.addElement("applovin", true);
    pluginSerialDescriptor.addElement("levelplay", true);
    descriptor = pluginSerialDescriptor;
  }

  @Override
  public final @NotNull KSerializer[] childSerializers() {
    // The order matches the indices: ApplovinAdSerializer for 0 and LevelPlayAdSerializer for 1.
    return new KSerializer[] {
        (KSerializer) x31.r(ApplovinAdSerializer.instance),
        (KSerializer) x31.r(LevelPlayAdSerializer.instance)
    };
  }

  @Override
  public final @org.jetbrains.annotations.NotNull Object deserialize(@NotNull Decoder decoder) {
    ApplovinAd applovinAd;
    LevelPlayAd levelPlayAd;
    // Bit mask of the elements that were read
    int seenMask;
    SerialDescriptor serialDescriptor = descriptor;
    f10 compositeDecoder = decoder.beginStructure(serialDescriptor);
    // Sequential mode decodes both elements in order with null previous values and marks both
    // bits, for a mask of 3.
    if (compositeDecoder.decodeSequentially()) {
      applovinAd = (ApplovinAd) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0,
          ApplovinAdSerializer.instance, null);
      levelPlayAd = (LevelPlayAd) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1,
          LevelPlayAdSerializer.instance, null);
      seenMask = 3;
    } else {
      seenMask = 0;
      boolean reading = true;
      // Absent providers stay null with their bits clear, so input with only applovin gives a mask
      // of 1.
      applovinAd = null;
      levelPlayAd = null;
      while (reading) {
        int index = compositeDecoder.decodeElementIndex(serialDescriptor);
        if (index == -1) {
          reading = false;
          continue;
        }
        if (index != 0) {
          if (index != 1) {
            // Any index other than -1, 0 or 1 goes to UnknownIndexThrower, after which the method
            // returns null without reaching endStructure.
            UnknownIndexThrower.throwUnknownIndex(index);
            return (Ads) null;
          }
          levelPlayAd = (LevelPlayAd) compositeDecoder.decodeNullableSerializableElement(
              serialDescriptor, 1, LevelPlayAdSerializer.instance, levelPlayAd);
          seenMask |= 2;
          continue;
        }
        applovinAd = (ApplovinAd) compositeDecoder.decodeNullableSerializableElement(
            serialDescriptor, 0, ApplovinAdSerializer.instance, applovinAd);
        seenMask |= 1;
      }
    }
    compositeDecoder.endStructure(serialDescriptor);
    return new Ads(seenMask, applovinAd, levelPlayAd, null);
  }

  @Override
  public final @NotNull SerialDescriptor getDescriptor() {
    return descriptor;
  }

  @Override
  public final void serialize(@org.jetbrains.annotations.NotNull Encoder encoder, @org.jetbrains.annotations.NotNull Object object) {
    Ads ads = (Ads) object;
    SerialDescriptor serialDescriptor = descriptor;
    g10 compositeEncoder = encoder.beginStructure(serialDescriptor);
    // Ads.write$Self$ads_release writes the fields into this composite encoder.
    Ads.write$Self$ads_release(ads, compositeEncoder, serialDescriptor);
    compositeEncoder.endStructure(serialDescriptor);
  }
}
