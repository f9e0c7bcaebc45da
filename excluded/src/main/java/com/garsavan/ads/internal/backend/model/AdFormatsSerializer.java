/*
 * Converts AdFormats to and from an encoded structure of five nullable elements, interstitial,
 * rewarded, banner, app_open and mrec, each an AdFormatConfig handled by
 * AdFormatConfigSerializer.INSTANCE. The static block builds a single instance and descriptor that
 * both directions share. deserialize reads the five elements in declaration order or by index,
 * tracks a five-bit mask of what arrived, and passes the mask and values to the AdFormats
 * constructor. serialize has AdFormats write itself inside a beginStructure/endStructure pair.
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
 * Generated serializer of {@link AdFormats}.
 */
public final class AdFormatsSerializer implements b11 {
  public static final @org.jetbrains.annotations.NotNull AdFormatsSerializer INSTANCE;

  @NotNull
  private static final SerialDescriptor descriptor;
  static {
    AdFormatsSerializer adFormatsSerializer = new AdFormatsSerializer();
    INSTANCE = adFormatsSerializer;
    // The element names are the keys of the encoded form, so app_open keeps its snake-case
    // spelling even though the local here is named appOpen. Their order sets indices 0 to 4.
    ra2 pluginSerialDescriptor =
        new ra2("com.garsavan.ads.internal.backend.model.AdFormats", adFormatsSerializer, 5);
    pluginSerialDescriptor.addElement("interstitial", true);
    pluginSerialDescriptor.addElement("rewarded", true);
    pluginSerialDescriptor.addElement("banner", true);
    pluginSerialDescriptor.addElement("app_open", true);
    pluginSerialDescriptor.addElement("mrec", true);
    descriptor = pluginSerialDescriptor;
  }

  @Override
  public final @NotNull KSerializer[] childSerializers() {
    // Every slot uses the same AdFormatConfigSerializer instance, each passed through x31.r, in
    // element order.
    AdFormatConfigSerializer adFormatConfigSerializer = AdFormatConfigSerializer.INSTANCE;
    return new KSerializer[] {
        (KSerializer) x31.r(adFormatConfigSerializer),
        (KSerializer) x31.r(adFormatConfigSerializer),
        (KSerializer) x31.r(adFormatConfigSerializer),
        (KSerializer) x31.r(adFormatConfigSerializer),
        (KSerializer) x31.r(adFormatConfigSerializer)
    };
  }

  @Override
  public final @org.jetbrains.annotations.NotNull Object deserialize(@NotNull Decoder decoder) {
    AdFormatConfig interstitial, rewarded, banner, appOpen, mrec;
    // Bit mask of the elements that were read
    int seenMask;
    SerialDescriptor serialDescriptor = descriptor;
    f10 compositeDecoder = decoder.beginStructure(serialDescriptor);
    // Sequential mode reads all five elements once, in order and with no previous value, so the
    // mask becomes 31 (binary 11111).
    if (compositeDecoder.decodeSequentially()) {
      AdFormatConfigSerializer adFormatConfigSerializer = AdFormatConfigSerializer.INSTANCE;
      interstitial = (AdFormatConfig) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0,
          adFormatConfigSerializer, null);
      AdFormatConfig decodedRewarded = (AdFormatConfig) compositeDecoder.decodeNullableSerializableElement(serialDescriptor,
          1, adFormatConfigSerializer, null);
      AdFormatConfig decodedBanner = (AdFormatConfig) compositeDecoder.decodeNullableSerializableElement(serialDescriptor,
          2, adFormatConfigSerializer, null);
      AdFormatConfig decodedAppOpen = (AdFormatConfig) compositeDecoder.decodeNullableSerializableElement(serialDescriptor,
          3, adFormatConfigSerializer, null);
      AdFormatConfig decodedMrec = (AdFormatConfig) compositeDecoder.decodeNullableSerializableElement(serialDescriptor,
          4, adFormatConfigSerializer, null);
      seenMask = 31;
      rewarded = decodedRewarded;
      banner = decodedBanner;
      appOpen = decodedAppOpen;
      mrec = decodedMrec;
    } else {
      int index;
      seenMask = 0;
      boolean reading = true;
      // Each format starts as null and keeps that value, with its bit clear, when it is absent.
      // mrec is written straight into the result variable, while the other four are copied over
      // after the loop.
      AdFormatConfig interstitialValue = null;
      AdFormatConfig rewardedValue = null;
      AdFormatConfig bannerValue = null;
      AdFormatConfig appOpenValue = null;
      mrec = null;
      while (reading) {
        index = compositeDecoder.decodeElementIndex(serialDescriptor);
        if (index == -1) {
          reading = false;
          continue;
        }
        if (index != 0) {
          if (index != 1) {
            if (index != 2) {
              if (index != 3) {
                if (index != 4) {
                  UnknownIndexThrower.throwUnknownIndex(index);
                  return (AdFormats) null;
                }
                // Bit 0x10 (16) marks mrec. By index the bits are 1, 2, 4, 8 and 16, so input with
                // only banner and mrec ends with a mask of 4|16 = 20.
                mrec = (AdFormatConfig) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 4, AdFormatConfigSerializer.INSTANCE, mrec);
                seenMask |= 0x10;
                continue;
              }
              appOpenValue = (AdFormatConfig) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 3, AdFormatConfigSerializer.INSTANCE, appOpenValue);
              seenMask |= 8;
              continue;
            }
            bannerValue = (AdFormatConfig) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 2, AdFormatConfigSerializer.INSTANCE, bannerValue);
            seenMask |= 4;
            continue;
          }
          rewardedValue = (AdFormatConfig) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1, AdFormatConfigSerializer.INSTANCE, rewardedValue);
          seenMask |= 2;
          continue;
        }
        // Index 0 is checked last in this nesting. As with the others, the earlier interstitial
        // value is passed back as the previous value if the element repeats.
        interstitialValue = (AdFormatConfig) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0, AdFormatConfigSerializer.INSTANCE, interstitialValue);
        seenMask |= 1;
      }
      interstitial = interstitialValue;
      rewarded = rewardedValue;
      banner = bannerValue;
      appOpen = appOpenValue;
    }
    compositeDecoder.endStructure(serialDescriptor);
    return new AdFormats(seenMask, interstitial, rewarded, banner, appOpen, mrec, null);
  }

  @Override
  public final @NotNull SerialDescriptor getDescriptor() {
    return descriptor;
  }

  @Override
  public final void serialize(@org.jetbrains.annotations.NotNull Encoder encoder, @org.jetbrains.annotations.NotNull Object object) {
    AdFormats adFormats = (AdFormats) object;
    SerialDescriptor serialDescriptor = descriptor;
    g10 compositeEncoder = encoder.beginStructure(serialDescriptor);
    // AdFormats writes its own elements. Keeping the call between beginStructure and endStructure
    // on the same encoder keeps the structure balanced.
    AdFormats.write$Self$ads_release(adFormats, compositeEncoder, serialDescriptor);
    compositeEncoder.endStructure(serialDescriptor);
  }
}
