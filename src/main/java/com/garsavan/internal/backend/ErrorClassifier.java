/*
 * Decides whether a failed request is worth retrying, and in which phase it failed.
 * isRetryableStatus and isRetryableError are the predicates that
 * BackendHttpClient.configureBuilder hands to Ktor's retry plugin. classifyRequestError separates
 * encoding failures from request failures. Both throwable checks walk at most five levels of the
 * cause chain, so a long or cyclic chain still ends.
 */
package com.garsavan.internal.backend;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.CancellationException;

import javax.net.ssl.SSLException;

import io.ktor.client.network.sockets.ConnectTimeoutException;
import io.ktor.client.plugins.HttpRequestTimeoutException;
import io.ktor.serialization.ContentConvertException;

import kotlin.ranges.IntRange;

import kotlinx.serialization.SerializationException;

public abstract class ErrorClassifier {
   public static final IntRange clientErrorRange;
   public static final IntRange serverErrorRange;

   public static final boolean isRetryableStatus(int statusCode) {
      // 408 and 429 are always retryable; any other code only within 500 to 599 inclusive. For
      // example, 503 retries, while 404 and 600 do not.
      if (statusCode != 408 && statusCode != 429) {
         IntRange range = serverErrorRange;
         int first = range.getFirst();
         if (statusCode > range.getLast() || first > statusCode) {
            return false;
         }
      }
      return true;
   }

   public static final boolean isRetryableError(Throwable e) {
      Throwable current = e;

      int depth;
      Boolean verdict;
      // The first throwable in the chain with a known type decides the answer.
      for(depth = 0; current != null && depth < 5; current = current.getCause()) {
         // Types are tested in this order, so a throwable matching several gets the verdict of the
         // first match.
         if (current instanceof CancellationException) {
            verdict = false;
         } else if (current instanceof ConnectTimeoutException) {
            verdict = true;
         } else if (current instanceof UnknownHostException) {
            verdict = false;
         } else if (current instanceof ConnectException) {
            verdict = false;
         } else if (current instanceof NoRouteToHostException) {
            verdict = false;
         } else if (current instanceof PortUnreachableException) {
            verdict = false;
         } else if (current instanceof SSLException) {
            verdict = false;
         } else if (current instanceof SerializationException) {
            verdict = false;
         } else if (current instanceof ContentConvertException) {
            verdict = false;
         } else if (current instanceof SocketTimeoutException) {
            verdict = true;
         } else if (current instanceof HttpRequestTimeoutException) {
            verdict = true;
         } else {
            // Null marks an unrecognised type, so the walk moves on to the cause.
            verdict = null;
         }

         if (verdict != null) {
            return verdict;
         }

         ++depth;
      }

      // Reached when the chain ends, or five levels pass with no known type, which includes a null
      // e; such errors count as retryable.
      return true;
   }

   /**
    * This returns ENCODE if a SerializationException or ContentConvertException appears within five levels, and
    * REQUEST otherwise, including for null.
    */
   public static final RequestPhase classifyRequestError(Exception e) {
      Throwable current = (Throwable)e;

      int depth;
      for(depth = 0; current != null && depth < 5; current = current.getCause()) {
         if (current instanceof SerializationException || current instanceof ContentConvertException) {
            return RequestPhase.ENCODE;
         }

         ++depth;
      }

      return RequestPhase.REQUEST;
   }

   static {
      // Both ranges are inclusive, so 400 and 499 lie in clientErrorRange and 500 and 599 in
      // serverErrorRange.
      clientErrorRange = new IntRange(400, 499);
      serverErrorRange = new IntRange(500, 599);
   }
}
