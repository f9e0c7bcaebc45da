/*
 * Converts AdReviewCreativeIdGeneratedEvent objects to and from any kotlinx.serialization format
 * under the serial name adReviewCreativeIdGenerated. A static descriptor lists fifteen elements by
 * index. childSerializers, deserialize and serialize all refer to fields by those same indices, 0
 * to 14. Decoding reads the elements either sequentially or by asking the decoder for each next
 * index. It gathers the values in locals, records each index read as a bit in a mask, and passes
 * that mask with the values to the event constructor. Encoding opens a structure, lets the event's
 * write$Self$ads_release write its own fields, and then closes the structure.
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
import unnamed.NullableSerializers;
import unnamed.PluginGeneratedSerialDescriptor;
import unnamed.StringSerializer;
import unnamed.UnknownIndexThrower;

public final class AdReviewCreativeIdGeneratedEventSerializer implements GeneratedSerializer {
   /**
    * Shared instance. It is declared before the static block so it is already set when the block
    * passes it to the descriptor constructor, because Java runs static initializers in textual
    * order.
    */
   public static final AdReviewCreativeIdGeneratedEventSerializer INSTANCE = new AdReviewCreativeIdGeneratedEventSerializer();
   @NotNull
   private static final SerialDescriptor descriptor;

   static {
      // The count 15 must equal the number of addElement calls, and the order of those calls fixes
      // each element's index.
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("adReviewCreativeIdGenerated", INSTANCE, 15);
      // Elements at indices 0 to 12 are added with the optional flag set to false.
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
      serialDescriptor.addElement("isHoldout", false);
      serialDescriptor.addElement("initOutcome", false);
      // environmentAttributes (13) and eventType (14) are the only elements flagged optional, so a
      // format may leave them out.
      serialDescriptor.addElement("environmentAttributes", true);
      serialDescriptor.addElement("eventType", true);
      descriptor = serialDescriptor;
   }

   @Override
   public final KSerializer[] childSerializers() {
      // Only slot 12 of the event's lazy serializer array is read here, for initOutcome.
      Lazy[] lazySerializers = AdReviewCreativeIdGeneratedEvent.$childSerializers;
      // Position i in this array is the serializer for element i. For example, index 2 is
      // eventTime as a long and index 11 is isHoldout as a nullable boolean. Indices 0, 1, 3, 7
      // and 14 are plain non-null strings, and every other index except 2 is wrapped with
      // nullable.
      return new KSerializer[]{
         StringSerializer.INSTANCE, StringSerializer.INSTANCE, LongSerializer.INSTANCE, StringSerializer.INSTANCE, NullableSerializers.nullable(StringSerializer.INSTANCE), NullableSerializers.nullable(StringSerializer.INSTANCE), NullableSerializers.nullable(StringSerializer.INSTANCE), StringSerializer.INSTANCE, NullableSerializers.nullable(StringSerializer.INSTANCE), NullableSerializers.nullable(StringSerializer.INSTANCE), NullableSerializers.nullable(StringSerializer.INSTANCE), NullableSerializers.nullable(BooleanSerializer.INSTANCE), NullableSerializers.nullable(((KSerializer)lazySerializers[12].getValue())), NullableSerializers.nullable(EnvironmentAttributesSerializer.INSTANCE), StringSerializer.INSTANCE
      };
   }

   @Override
   public final Object deserialize(@NotNull Decoder decoder) {
      // Dereferences decoder so that a null argument fails here with NullPointerException before
      // any decoding starts.
      decoder.getClass();
      SerialDescriptor descriptor = getDescriptor();
      // Every element read below goes through this composite decoder, which the normal path closes
      // with endStructure.
      CompositeDecoder composite = decoder.beginStructure(descriptor);
      Lazy[] lazySerializers = AdReviewCreativeIdGeneratedEvent.$childSerializers;
      // Locals start as null or 0 and keep those values for any element the input does not supply.
      String eventId = null;
      String appId = null;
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
      EnvironmentAttributes environmentAttributes = null;
      String eventType = null;
      // bit mask of the elements that were read
      int seenMask;

      // In sequential mode the decoder supplies all fifteen elements in index order. Each element
      // is read once with no index lookup, and the nullable reads get null as their previous
      // value.
      if (composite.decodeSequentially()) {
         eventId = composite.decodeStringElement(descriptor, 0);
         appId = composite.decodeStringElement(descriptor, 1);
         eventTime = composite.decodeLongElement(descriptor, 2);
         userId = composite.decodeStringElement(descriptor, 3);
         requestId = (String)composite.decodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, null);
         adLoadId = (String)composite.decodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, null);
         cpmFloorAdUnitId = (String)composite.decodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, null);
         adFormat = composite.decodeStringElement(descriptor, 7);
         adSource = (String)composite.decodeNullableSerializableElement(descriptor, 8, StringSerializer.INSTANCE, null);
         creativeId = (String)composite.decodeNullableSerializableElement(descriptor, 9, StringSerializer.INSTANCE, null);
         mediationCountryCode = (String)composite.decodeNullableSerializableElement(descriptor, 10, StringSerializer.INSTANCE, null);
         isHoldout = (Boolean)composite.decodeNullableSerializableElement(descriptor, 11, BooleanSerializer.INSTANCE, null);
         initOutcome = (InitOutcome)composite.decodeNullableSerializableElement(descriptor, 12, (DeserializationStrategy)lazySerializers[12].getValue(), null);
         environmentAttributes = (EnvironmentAttributes)composite.decodeNullableSerializableElement(descriptor, 13, EnvironmentAttributesSerializer.INSTANCE, null);
         eventType = composite.decodeStringElement(descriptor, 14);
         // 32767 is 2^15 - 1, so bits 0 to 14 are all set, marking every element as read.
         seenMask = 32767;
      }
      else {
         // Otherwise the decoder names the next element index on each turn, and indices may arrive
         // in any order.
         boolean hasMore = true;
         seenMask = 0;
         while (hasMore) {
            int index = composite.decodeElementIndex(descriptor);
            switch (index) {
               // -1 ends the loop because no more elements follow.
               case -1:
                  hasMore = false;
                  break;
               case 0:
                  eventId = composite.decodeStringElement(descriptor, 0);
                  // Each branch ORs in the bit 1 << index. For example, after reading eventId,
                  // eventTime and adFormat the mask is 1 + 4 + 128 = 133.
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
                  // Nullable reads pass the value held so far as the previous value. A repeated
                  // index overwrites the local and sets the same bit again, so the mask stays
                  // unchanged.
                  requestId = (String)composite.decodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, requestId);
                  seenMask |= 16;
                  break;
               case 5:
                  adLoadId = (String)composite.decodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, adLoadId);
                  seenMask |= 32;
                  break;
               case 6:
                  cpmFloorAdUnitId = (String)composite.decodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, cpmFloorAdUnitId);
                  seenMask |= 64;
                  break;
               case 7:
                  adFormat = composite.decodeStringElement(descriptor, 7);
                  seenMask |= 128;
                  break;
               case 8:
                  adSource = (String)composite.decodeNullableSerializableElement(descriptor, 8, StringSerializer.INSTANCE, adSource);
                  seenMask |= 256;
                  break;
               case 9:
                  creativeId = (String)composite.decodeNullableSerializableElement(descriptor, 9, StringSerializer.INSTANCE, creativeId);
                  seenMask |= 512;
                  break;
               case 10:
                  mediationCountryCode = (String)composite.decodeNullableSerializableElement(descriptor, 10, StringSerializer.INSTANCE, mediationCountryCode);
                  seenMask |= 1024;
                  break;
               case 11:
                  isHoldout = (Boolean)composite.decodeNullableSerializableElement(descriptor, 11, BooleanSerializer.INSTANCE, isHoldout);
                  seenMask |= 2048;
                  break;
               case 12:
                  // initOutcome is decoded by the serializer from slot 12 of the lazy array, the
                  // same one childSerializers reports for index 12.
                  initOutcome = (InitOutcome)composite.decodeNullableSerializableElement(descriptor, 12, (DeserializationStrategy)lazySerializers[12].getValue(), initOutcome);
                  seenMask |= 4096;
                  break;
               case 13:
                  environmentAttributes = (EnvironmentAttributes)composite.decodeNullableSerializableElement(descriptor, 13, EnvironmentAttributesSerializer.INSTANCE, environmentAttributes);
                  seenMask |= 8192;
                  break;
               case 14:
                  eventType = composite.decodeStringElement(descriptor, 14);
                  seenMask |= 16384;
                  break;
               default:
                  // Any other index is handed to throwUnknownIndex. The method then returns
                  // without calling endStructure or building an event.
                  UnknownIndexThrower.throwUnknownIndex(index);
                  return null;
            }
         }
      }

      // Closing the structure after all reads lets the decoder finish this object's input before
      // the event is built.
      composite.endStructure(descriptor);
      // The constructor receives the mask first, then the fifteen values in index order, then
      // null.
      return new AdReviewCreativeIdGeneratedEvent(seenMask, eventId, appId, eventTime, userId, requestId, adLoadId, cpmFloorAdUnitId, adFormat, adSource, creativeId, mediationCountryCode, isHoldout, initOutcome, environmentAttributes, eventType, null);
   }

   @NotNull
   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(@NotNull Encoder encoder, Object object) {
      // The cast fails with ClassCastException if the object is not this event type.
      AdReviewCreativeIdGeneratedEvent event = (AdReviewCreativeIdGeneratedEvent)object;
      // Both getClass calls dereference their argument, so a null encoder or object fails with
      // NullPointerException before the structure is opened.
      encoder.getClass();
      object.getClass();
      SerialDescriptor descriptor = getDescriptor();
      CompositeEncoder composite = encoder.beginStructure(descriptor);
      // The event writes its own fields into the open structure. beginStructure must come before
      // this call and endStructure must follow it.
      AdReviewCreativeIdGeneratedEvent.write$Self$ads_release(event, composite, descriptor);
      composite.endStructure(descriptor);
   }
}
