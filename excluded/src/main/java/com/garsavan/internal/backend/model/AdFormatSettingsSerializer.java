/*
 * Converts AdFormatSettings to and from kotlinx.serialization formats using a shared instance and
 * a three-element descriptor. Every element is optional, and each is decoded as a nullable value.
 * deserialize gathers a float, an int and a boolean plus a bit mask of which arrived, and passes
 * them to the AdFormatSettings constructor. serialize leaves element writing to AdFormatSettings
 * itself.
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
import unnamed.FloatSerializer;
import unnamed.GeneratedSerializer;
import unnamed.IntSerializer;
import unnamed.PluginGeneratedSerialDescriptor;
import unnamed.mg3;
import unnamed.x31;

public final class AdFormatSettingsSerializer implements GeneratedSerializer {
  public static final AdFormatSettingsSerializer instance = new AdFormatSettingsSerializer();

  @NotNull
  private static final SerialDescriptor descriptor;

  static {
    // Unlike the event serializers, the serial name here is the fully qualified class name;
    // indices 0, 1 and 2 follow the addElement order below.
    PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.garsavan.internal.backend.model.AdFormatSettings", instance, 3);
    serialDescriptor.addElement("lowCpmShowPercentage", true);
    serialDescriptor.addElement("cooldownSeconds", true);
    serialDescriptor.addElement("swapRvInter", true);
    descriptor = serialDescriptor;
  }

  @Override
  public final KSerializer[] childSerializers() {
    // Order matches descriptor indices (float 0, int 1, boolean 2), each passed through x31.r like
    // the nullable decodes in deserialize.
    return new KSerializer[]{x31.r(FloatSerializer.INSTANCE), x31.r(IntSerializer.INSTANCE), x31.r(BooleanSerializer.INSTANCE)};
  }

  @Override
  public final Object deserialize(Decoder decoder) {
    SerialDescriptor serialDescriptor = descriptor;
    CompositeDecoder composite = decoder.beginStructure(serialDescriptor);
    int reading = 1;
    // one bit per element that was read
    int seen = 0;
    Float lowCpmShowPercentage = null;
    // Declared out of index order, but the constructor call below takes them in index order:
    // lowCpmShowPercentage, cooldownSeconds, swapRvInter.
    Boolean swapRvInter = null;
    Integer cooldownSeconds = null;
    if (composite.decodeSequentially()) {
      // 7 is binary 111, all three element bits, since this path reads every element.
      seen = 7;
      lowCpmShowPercentage = (Float)composite.decodeNullableSerializableElement(serialDescriptor, 0, FloatSerializer.INSTANCE, null);
      cooldownSeconds = (Integer)composite.decodeNullableSerializableElement(serialDescriptor, 1, IntSerializer.INSTANCE, null);
      swapRvInter = (Boolean)composite.decodeNullableSerializableElement(serialDescriptor, 2, BooleanSerializer.INSTANCE, null);
    } else {
      // The loop checks reading at the top, so setting it to 0 on -1 ends decoding after the
      // switch.
      while(reading != 0) {
        int index = composite.decodeElementIndex(serialDescriptor);
        switch(index) {
          case -1:
            reading = 0;
            break;
          case 0:
            // A repeated element is decoded with its earlier value passed as the previous value.
            lowCpmShowPercentage = (Float)composite.decodeNullableSerializableElement(serialDescriptor, 0, FloatSerializer.INSTANCE, lowCpmShowPercentage);
            seen |= 1;
            break;
          case 1:
            cooldownSeconds = (Integer)composite.decodeNullableSerializableElement(serialDescriptor, 1, IntSerializer.INSTANCE, cooldownSeconds);
            seen |= 2;
            break;
          case 2:
            swapRvInter = (Boolean)composite.decodeNullableSerializableElement(serialDescriptor, 2, BooleanSerializer.INSTANCE, swapRvInter);
            seen |= 4;
            break;
          // Indices outside -1..2 go to mg3.c, and if that returns, the method returns null.
          default:
            mg3.c(index);
            return null;
        }
      }
    }

    composite.endStructure(serialDescriptor);
    // If only cooldownSeconds arrives with 30, only bit 1 is set, so seen is 2 and the other two
    // values stay null.
    return new AdFormatSettings(seen, lowCpmShowPercentage, cooldownSeconds, swapRvInter, null);
  }

  @Override
  public final SerialDescriptor getDescriptor() {
    return descriptor;
  }

  @Override
  public final void serialize(Encoder encoder, Object value) {
    AdFormatSettings self = (AdFormatSettings)value;
    SerialDescriptor serialDescriptor = descriptor;
    CompositeEncoder dst = encoder.beginStructure(serialDescriptor);
    // AdFormatSettings writes its own elements between the begin and end calls on this encoder.
    AdFormatSettings.write$Self$ads_release(self, dst, serialDescriptor);
    dst.endStructure(serialDescriptor);
  }
}
