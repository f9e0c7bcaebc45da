/*
 * Converts AdsConfiguration to and from an encoded structure of two nullable elements,
 * featureFlags and adFormats. It sits above AdFormatsSerializer, which in turn uses
 * AdFormatConfigSerializer, so decoding one AdsConfiguration walks that chain of nested
 * structures. The static block prepares the shared instance and descriptor. deserialize gathers
 * the values plus a two-bit mask and builds the object, and serialize delegates the writing to
 * AdsConfiguration.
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
 * Generated serializer of {@link AdsConfiguration}, holding the optional feature flags and ad formats.
 */
public final class AdsConfigurationSerializer implements b11 {
  public static final @org.jetbrains.annotations.NotNull AdsConfigurationSerializer INSTANCE;

  @NotNull
  private static final SerialDescriptor descriptor;
  static {
    AdsConfigurationSerializer adsConfigurationSerializer = new AdsConfigurationSerializer();
    INSTANCE = adsConfigurationSerializer;
    // The element count of 2 matches the two addElement calls, with featureFlags at index 0 and
    // adFormats at index 1.
    ra2 pluginSerialDescriptor =
        new ra2("com.garsavan.ads.internal.backend.model.AdsConfiguration", adsConfigurationSerializer, 2);
    pluginSerialDescriptor.addElement("featureFlags", true);
    pluginSerialDescriptor.addElement("adFormats", true);
    descriptor = pluginSerialDescriptor;
  }

  @Override
  public final @NotNull KSerializer[] childSerializers() {
    // Slots follow the element indices. FeatureFlagsSerializer is reached through its lowercase
    // instance field and AdFormatsSerializer through INSTANCE.
    return new KSerializer[] {
        (KSerializer) x31.r(FeatureFlagsSerializer.instance),
        (KSerializer) x31.r(AdFormatsSerializer.INSTANCE)
    };
  }

  @Override
  public final @org.jetbrains.annotations.NotNull Object deserialize(@NotNull Decoder decoder) {
    FeatureFlags featureFlags;
    AdFormats adFormats;
    // Bit mask of the elements that were read
    int seenMask;
    SerialDescriptor serialDescriptor = descriptor;
    f10 compositeDecoder = decoder.beginStructure(serialDescriptor);
    // Sequential mode reads both elements in order with no previous value and sets the mask to 3
    // (1|2).
    if (compositeDecoder.decodeSequentially()) {
      featureFlags = (FeatureFlags) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0,
          FeatureFlagsSerializer.instance, null);
      adFormats = (AdFormats) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1,
          AdFormatsSerializer.INSTANCE, null);
      seenMask = 3;
    } else {
      seenMask = 0;
      boolean reading = true;
      // Both values default to null, so if only adFormats arrives the mask ends as 2.
      featureFlags = null;
      adFormats = null;
      while (reading) {
        int index = compositeDecoder.decodeElementIndex(serialDescriptor);
        if (index == -1) {
          reading = false;
          continue;
        }
        if (index != 0) {
          if (index != 1) {
            UnknownIndexThrower.throwUnknownIndex(index);
            return (AdsConfiguration) null;
          }
          // The adFormats value already read is passed as the previous value in case the element
          // repeats. Bit 2 records index 1.
          adFormats = (AdFormats) compositeDecoder.decodeNullableSerializableElement(
              serialDescriptor, 1, AdFormatsSerializer.INSTANCE, adFormats);
          seenMask |= 2;
          continue;
        }
        featureFlags = (FeatureFlags) compositeDecoder.decodeNullableSerializableElement(
            serialDescriptor, 0, FeatureFlagsSerializer.instance, featureFlags);
        seenMask |= 1;
      }
    }
    // endStructure follows the read loop, which stops once decodeElementIndex returns -1.
    compositeDecoder.endStructure(serialDescriptor);
    return new AdsConfiguration(seenMask, featureFlags, adFormats, null);
  }

  @Override
  public final @NotNull SerialDescriptor getDescriptor() {
    return descriptor;
  }

  @Override
  public final void serialize(@org.jetbrains.annotations.NotNull Encoder encoder, @org.jetbrains.annotations.NotNull Object object) {
    AdsConfiguration adsConfiguration = (AdsConfiguration) object;
    SerialDescriptor serialDescriptor = descriptor;
    g10 compositeEncoder = encoder.beginStructure(serialDescriptor);
    // AdsConfiguration writes its own two elements between the begin and end calls.
    AdsConfiguration.write$Self$ads_release(adsConfiguration, compositeEncoder, serialDescriptor);
    compositeEncoder.endStructure(serialDescriptor);
  }
}
