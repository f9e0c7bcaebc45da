/*
 * Percent-encodes a string for use in a URL after trimming it, spelling spaces as %20.
 */
package com.garsavan.internal.backend;

import java.net.URLEncoder;

import kotlin.text.StringsKt;

public final class UrlEncoding {
   public static final String encodeUrlComponent(String value) {
      try {
         // Trimming happens before encoding. Form encoding turns inner spaces into plus signs,
         // which the next line rewrites. For example, " a b " becomes "a%20b", while a literal
         // plus is encoded as %2B and left alone.
         String encoded = URLEncoder.encode(StringsKt.trim((CharSequence) value).toString(), "UTF-8");
         return StringsKt.replace(encoded, "+", "%20", false);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows the original exception, including checked ones, without wrapping it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
