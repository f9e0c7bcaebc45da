/*
 * Converts AdFormatConfig to and from kotlinx.serialization's encoded form as a structure of three
 * elements, enabled, firstShowDelay and limits, at indices 0 to 2. The static block builds one
 * shared instance and the descriptor that both directions use. deserialize reads the elements
 * either in order or by index and records which ones arrived in a bit mask. serialize places
 * AdFormatConfig's own write method between beginStructure and endStructure.
 */
package com.garsavan.ads.internal.backend.model;

import java.util.List;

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
import unnamed.wl;

/**
 * Generated serializer of {@link AdFormatConfig}.
 */
public final class AdFormatConfigSerializer implements b11 {
  /**
   * The static block creates this single shared instance before the descriptor, because the
   * descriptor is constructed with a reference to it.
   */
  public static final @org.jetbrains.annotations.NotNull AdFormatConfigSerializer INSTANCE;

  @NotNull
  private static final SerialDescriptor descriptor;
  static {
    AdFormatConfigSerializer adFormatConfigSerializer = new AdFormatConfigSerializer();
    INSTANCE = adFormatConfigSerializer;
    // The element count of 3 must match the addElement calls below, and their order fixes the
    // indices 0, 1 and 2 that deserialize and childSerializers use.
    ra2 pluginSerialDescriptor = new ra2("com.garsavan.ads.internal.backend.model.AdFormatConfig", adFormatConfigSerializer, 3);
    pluginSerialDescriptor.addElement("enabled", true);
    pluginSerialDescriptor.addElement("firstShowDelay", true);
    pluginSerialDescriptor.addElement("limits", true);
    descriptor = pluginSerialDescriptor;
  }

  @Override
  public final @NotNull KSerializer[] childSerializers() {
    // Entries follow element order. The limits serializer comes from slot 2 of
    // AdFormatConfig.$childSerializers, the same slot deserialize reads.
    ol1[] lazySerializers = AdFormatConfig.$childSerializers;
    return new KSerializer[] {
        wl.INSTANCE,
        ie1.INSTANCE,
        (KSerializer) lazySerializers[2].getValue()
    };
  }

  @Override
  public final @org.jetbrains.annotations.NotNull Object deserialize(@NotNull Decoder decoder) {
    boolean enabled;
    int firstShowDelay;
    // Bit mask of the elements that were read
    int seenMask;
    List limits;
    SerialDescriptor serialDescriptor = descriptor;
    f10 compositeDecoder = decoder.beginStructure(serialDescriptor);
    ol1[] lazySerializers = AdFormatConfig.$childSerializers;
    // In sequential mode each element is read once in declaration order, so no previous value is
    // passed and the mask is set to 7 (1|2|4), meaning all three elements were read.
    if (compositeDecoder.decodeSequentially()) {
      enabled = compositeDecoder.decodeBooleanElement(serialDescriptor, 0);
      firstShowDelay = compositeDecoder.decodeIntElement(serialDescriptor, 1);
      limits = (List) compositeDecoder.decodeSerializableElement(serialDescriptor, 2, (dg0) lazySerializers[2].getValue(), null);
      seenMask = 7;
    } else {
      // These are the defaults for elements that never show up: enabled stays false,
      // firstShowDelay stays 0 and limits stays null, and their mask bits stay clear.
      enabled = false;
      boolean reading = true;
      seenMask = 0;
      firstShowDelay = 0;
      List decodedLimits = null;
      while (reading) {
        int index = compositeDecoder.decodeElementIndex(serialDescriptor);
        // An index of -1 marks the end of the structure's elements and stops the loop.
        if (index == -1) {
          reading = false;
          continue;
        }
        if (index != 0) {
          if (index != 1) {
            if (index != 2) {
              UnknownIndexThrower.throwUnknownIndex(index);
              return (AdFormatConfig) null;
            }
            // Limits decoded earlier are passed back as the previous value, and bit 4 records
            // index 2. For example, input holding only firstShowDelay and limits ends with a mask
            // of 2|4 = 6.
            decodedLimits = (List) compositeDecoder.decodeSerializableElement(serialDescriptor, 2, (dg0) lazySerializers[2].getValue(), decodedLimits);
            seenMask |= 4;
            continue;
          }
          firstShowDelay = compositeDecoder.decodeIntElement(serialDescriptor, 1);
          seenMask |= 2;
          continue;
        }
        enabled = compositeDecoder.decodeBooleanElement(serialDescriptor, 0);
        seenMask |= 1;
      }
      limits = decodedLimits;
    }
    compositeDecoder.endStructure(serialDescriptor);
    return new AdFormatConfig(seenMask, enabled, firstShowDelay, limits, null);
  }

  @Override
  public final @NotNull SerialDescriptor getDescriptor() {
    return descriptor;
  }

  @Override
  public final void serialize(@org.jetbrains.annotations.NotNull Encoder encoder, @org.jetbrains.annotations.NotNull Object object) {
    AdFormatConfig adFormatConfig = (AdFormatConfig) object;
    SerialDescriptor serialDescriptor = descriptor;
    g10 compositeEncoder = encoder.beginStructure(serialDescriptor);
    // AdFormatConfig.write$Self$ads_release writes the fields, and it must run between
    // beginStructure and endStructure on the same composite encoder.
    AdFormatConfig.write$Self$ads_release(adFormatConfig, compositeEncoder, serialDescriptor);
    compositeEncoder.endStructure(serialDescriptor);
  }
}
