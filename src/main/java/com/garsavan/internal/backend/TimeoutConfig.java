/*
 * Immutable connect, socket and request timeouts in milliseconds, handed to the HTTP client's
 * timeout plugin. BackendHttpClient's mask constructor substitutes 6000, 5000 and 10000 when bit 2
 * is set. Two configs are equal when all three values match.
 */
package com.garsavan.internal.backend;

public final class TimeoutConfig {
   public final long connectMs;
   public final long requestMs;
   public final long socketMs;

   /**
    * Arguments go connect, socket, request, which is not the field order; new TimeoutConfig(6000,
    * 5000, 10000) sets socketMs to 5000.
    */
   public TimeoutConfig(long connectMs, long socketMs, long requestMs) {
      this.connectMs = connectMs;
      this.socketMs = socketMs;
      this.requestMs = requestMs;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TimeoutConfig)) {
         return false;
      } else {
         TimeoutConfig config = (TimeoutConfig)other;
         if (this.connectMs != config.connectMs) {
            return false;
         } else if (this.socketMs != config.socketMs) {
            return false;
         } else {
            return this.requestMs == config.requestMs;
         }
      }
   }

   @Override
   public int hashCode() {
      int result = Long.hashCode(this.connectMs);
      result = result * 31 + Long.hashCode(this.socketMs);
      return result * 31 + Long.hashCode(this.requestMs);
   }

   @Override
   public String toString() {
      return "TimeoutConfig(connectMs=" + this.connectMs + ", socketMs=" + this.socketMs + ", requestMs=" + this.requestMs + ")";
   }
}
