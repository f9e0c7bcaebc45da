/*
 * Converts PartialStateUpdateEvent objects to and from any kotlinx.serialization format under the
 * serial name partialStateUpdate. The static descriptor defines seven elements by index.
 * childSerializers, deserialize and serialize all refer to fields by those indices, 0 to 6.
 * Decoding fills locals either sequentially or one index at a time, tracks the indices read as
 * bits in a mask, and passes the mask and values to the event constructor. Encoding hands field
 * writing to the event's write$Self$ads_release between beginStructure and endStructure.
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
import unnamed.NullableSerializers;
import unnamed.PluginGeneratedSerialDescriptor;
import unnamed.StringSerializer;
import unnamed.UnknownIndexThrower;

public final class PartialStateUpdateEventSerializer implements GeneratedSerializer {
   /**
    * Declared before the static block so it is non-null when the block passes it to the descriptor
    * constructor.
    */
   public static final PartialStateUpdateEventSerializer INSTANCE = new PartialStateUpdateEventSerializer();
   @NotNull
   private static final SerialDescriptor descriptor;

   static {
      // The count 7 must match the number of addElement calls below, and their order fixes the
      // indices.
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("partialStateUpdate", INSTANCE, 7);
      serialDescriptor.addElement("eventId", false);
      serialDescriptor.addElement("appId", false);
      serialDescriptor.addElement("eventTime", false);
      serialDescriptor.addElement("userId", false);
      serialDescriptor.addElement("userStateAttributes", false);
      // Only environmentAttributes (5) and eventType (6) are marked optional.
      serialDescriptor.addElement("environmentAttributes", true);
      serialDescriptor.addElement("eventType", true);
      descriptor = serialDescriptor;
   }

   @Override
   public final KSerializer[] childSerializers() {
      Lazy[] lazySerializers = PartialStateUpdateEvent.$childSerializers;
      // Slot i holds the serializer for element i.
      Object[] serializers = new KSerializer[7];
      serializers[0] = StringSerializer.INSTANCE;
      serializers[1] = StringSerializer.INSTANCE;
      serializers[2] = LongSerializer.INSTANCE;
      serializers[3] = StringSerializer.INSTANCE;
      // userStateAttributes uses the serializer from slot 4 of the event's lazy array. Unlike slot
      // 5, it is not wrapped as nullable.
      serializers[4] = lazySerializers[4].getValue();
      serializers[5] = NullableSerializers.nullable(EnvironmentAttributesSerializer.INSTANCE);
      serializers[6] = StringSerializer.INSTANCE;
      return (KSerializer[])serializers;
   }

   @Override
   public final Object deserialize(@NotNull Decoder decoder) {
      // Dereferences decoder so that a null argument fails here with NullPointerException.
      decoder.getClass();
      SerialDescriptor descriptor = getDescriptor();
      CompositeDecoder composite = decoder.beginStructure(descriptor);
      Lazy[] lazySerializers = PartialStateUpdateEvent.$childSerializers;
      // bit mask of the elements that were read
      int seenMask;
      String eventId = null;
      String appId = null;
      long eventTime = 0L;
      String userId = null;
      // Holds the value read at index 4 through the slot 4 serializer.
      Map userStateAttributes = null;
      EnvironmentAttributes environmentAttributes = null;
      String eventType = null;

      // Sequential mode reads all seven elements in index order. The map at index 4 uses
      // decodeSerializableElement, the non-nullable read, with null as its previous value.
      if (composite.decodeSequentially()) {
         eventId = composite.decodeStringElement(descriptor, 0);
         appId = composite.decodeStringElement(descriptor, 1);
         eventTime = composite.decodeLongElement(descriptor, 2);
         userId = composite.decodeStringElement(descriptor, 3);
         userStateAttributes = (Map)composite.decodeSerializableElement(descriptor, 4, (DeserializationStrategy)lazySerializers[4].getValue(), null);
         environmentAttributes = (EnvironmentAttributes)composite.decodeNullableSerializableElement(descriptor, 5, EnvironmentAttributesSerializer.INSTANCE, null);
         eventType = composite.decodeStringElement(descriptor, 6);
         // 127 is 2^7 - 1, so bits 0 to 6 are set, one for each element.
         seenMask = 127;
      }
      else {
         boolean hasMore = true;
         seenMask = 0;
         while (hasMore) {
            // On each turn the decoder names the next index, and -1 stops the loop.
            int index = composite.decodeElementIndex(descriptor);
            switch (index) {
               case -1:
                  hasMore = false;
                  break;
               case 0:
                  eventId = composite.decodeStringElement(descriptor, 0);
                  // Bit 1 << index is set for each element read. A payload with only indices 0 to
                  // 4 therefore yields 1 + 2 + 4 + 8 + 16 = 31.
                  seenMask |= 1;
                  break;
               case 1:
                  appId = composite.decodeStringElement(descriptor, 1);
                  seenMask |= 2;
                  break;
               case 2:
                  eventTime = composite.decodeLongElement(descriptor, 2);
                  seenMask |= 4;
                  break;
               case 3:
                  userId = composite.decodeStringElement(descriptor, 3);
                  seenMask |= 8;
                  break;
               case 4:
                  // The map read so far is passed as the previous value when index 4 repeats.
                  userStateAttributes = (Map)composite.decodeSerializableElement(descriptor, 4, (DeserializationStrategy)lazySerializers[4].getValue(), userStateAttributes);
                  seenMask |= 16;
                  break;
               case 5:
                  environmentAttributes = (EnvironmentAttributes)composite.decodeNullableSerializableElement(descriptor, 5, EnvironmentAttributesSerializer.INSTANCE, environmentAttributes);
                  seenMask |= 32;
                  break;
               case 6:
                  eventType = composite.decodeStringElement(descriptor, 6);
                  seenMask |= 64;
                  break;
               default:
                  // Any other index goes to throwUnknownIndex, which leaves the structure unclosed
                  // and builds no event.
                  UnknownIndexThrower.throwUnknownIndex(index);
                  return null;
            }
         }
      }

      // Reached only after the loop ends or the sequential reads finish.
      composite.endStructure(descriptor);
      // The arguments are the mask, the seven values in index order, and a trailing null.
      return new PartialStateUpdateEvent(seenMask, eventId, appId, eventTime, userId, userStateAttributes, environmentAttributes, eventType, null);
   }

   @NotNull
   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(@NotNull Encoder encoder, Object object) {
      // The cast fails with ClassCastException if the object is not a PartialStateUpdateEvent.
      PartialStateUpdateEvent event = (PartialStateUpdateEvent)object;
      // Both getClass calls make a null encoder or object fail with NullPointerException before
      // anything is written.
      encoder.getClass();
      object.getClass();
      SerialDescriptor descriptor = getDescriptor();
      CompositeEncoder composite = encoder.beginStructure(descriptor);
      // The event writes its own fields into the structure that beginStructure just opened, and
      // endStructure closes it afterwards.
      PartialStateUpdateEvent.write$Self$ads_release(event, composite, descriptor);
      composite.endStructure(descriptor);
   }
}
