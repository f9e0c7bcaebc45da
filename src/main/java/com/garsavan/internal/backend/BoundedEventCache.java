/*
 * Keeps events keyed by string and caps how many are held. After each insertion the map consults
 * removeEldestEntry, which logs a warning and reports to the owning client's debug sink before the
 * oldest entry goes. The lookup and removal overrides only delegate for String keys and BaseEvent
 * values. Any other argument gets false, null or the given default.
 */
package com.garsavan.internal.backend;

import com.garsavan.internal.backend.model.BaseEvent;
import com.garsavan.internal.debug.LogSink;
import com.garsavan.internal.util.GarsavanLogger;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

// Access-ordered event map that evicts its eldest entry once it holds 10000 events.
public final class BoundedEventCache extends LinkedHashMap {
   public final EventsApiClient client;

   public BoundedEventCache(EventsApiClient client) {
      // Here 10000 is only the initial capacity. Because access order is on, a get moves its entry
      // to the end, so the eldest is the least recently read or written.
      super(10000, 0.75F, true);
      this.client = client;
   }

   @Override
   public final boolean containsKey(Object key) {
      if (!(key instanceof String)) {
         return false;
      }
      return super.containsKey((String) key);
   }

   @Override
   public final boolean containsValue(Object value) {
      if (!(value instanceof BaseEvent)) {
         return false;
      }
      return super.containsValue((BaseEvent) value);
   }

   @Override
   public final Object getOrDefault(Object key, Object defaultValue) {
      if (!(key instanceof String)) {
         return defaultValue;
      }
      // A string key with a default that is not a BaseEvent throws ClassCastException here; a null
      // default casts fine.
      return (BaseEvent) super.getOrDefault((String) key, (BaseEvent) defaultValue);
   }

   @Override
   public final boolean remove(Object key, Object value) {
      if (!(key instanceof String)) {
         return false;
      }
      if (!(value instanceof BaseEvent)) {
         return false;
      }
      return super.remove((String) key, (BaseEvent) value);
   }

   @Override
   public final boolean removeEldestEntry(Map.Entry eldest) {
      // Size already counts the new entry. For example, at 9999 entries a put makes 10000, so the
      // eldest is dropped and 9999 remain.
      boolean full = super.size() >= 10000;
      if (full) {
         GarsavanLogger.INSTANCE.logWarning("EventsApiClient",
               "Event queue size reached: " + super.size() + "/10000 - oldest event will be removed", null);
         // The sink is fetched from the client's provider on each eviction, and the cast fails if
         // the provider yields anything but a LogSink.
         LogSink sink = (LogSink) this.client.debugLoggerProvider.invoke();
         Pair[] pairs = new Pair[2];
         Integer size = super.size();
         pairs[0] = new Pair<>("size", size);
         Integer max = 10000;
         pairs[1] = new Pair<>("max", max);
         sink.logError("events_queue_evicted", "Event queue full; oldest event evicted", null,
               MapsKt.mapOf(pairs));
      }

      return full;
   }

   @Override
   public final Object remove(Object key) {
      if (!(key instanceof String)) {
         return null;
      }
      return (BaseEvent) super.remove((String) key);
   }

   @Override
   public final Object get(Object key) {
      if (!(key instanceof String)) {
         return null;
      }
      return (BaseEvent) super.get((String) key);
   }
}
