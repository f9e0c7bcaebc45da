/*
 * Immutable per-request settings: a request timeout and a socket timeout in milliseconds, plus a
 * retry cap. BackendHttpClient.sendRequest applies both timeouts to one request builder before
 * setting up its retry. Equality and hashing use all three fields.
 */
package com.garsavan.internal.backend;

public final class RequestPolicy {
   public final int maxRetries;
   public final long requestTimeout;
   public final long socketTimeout;

   /**
    * Timeouts come first and maxRetries last, e.g. new RequestPolicy(10000, 5000, 3) gives a 10000
    * ms request timeout, a 5000 ms socket timeout and 3 retries.
    */
   public RequestPolicy(long requestTimeout, long socketTimeout, int maxRetries) {
      this.requestTimeout = requestTimeout;
      this.socketTimeout = socketTimeout;
      this.maxRetries = maxRetries;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof RequestPolicy)) {
         return false;
      } else {
         RequestPolicy policy = (RequestPolicy)other;
         if (this.requestTimeout != policy.requestTimeout) {
            return false;
         } else if (this.socketTimeout != policy.socketTimeout) {
            return false;
         } else {
            return this.maxRetries == policy.maxRetries;
         }
      }
   }

   @Override
   public int hashCode() {
      // Each field is folded in with the multiplier 31, so policies that are equal always hash
      // equally.
      int result = Long.hashCode(this.requestTimeout);
      result = result * 31 + Long.hashCode(this.socketTimeout);
      return result * 31 + Integer.hashCode(this.maxRetries);
   }

   @Override
   public String toString() {
      return "RequestPolicy(requestTimeoutMs=" + this.requestTimeout + ", socketTimeoutMs=" + this.socketTimeout + ", maxRetries=" + this.maxRetries + ")";
   }
}
