/*
 * Names the stage at which a backend request failed; toString gives its lowercase label, such as
 * "encode".
 */
package com.garsavan.internal.backend;

public enum RequestPhase {
   ENCODE("encode"),
   REQUEST("request"),
   DECODE("decode");

   public final String label;

   private RequestPhase(String label) {
      this.label = label;
   }

   @Override
   public final String toString() {
      return this.label;
   }
}
