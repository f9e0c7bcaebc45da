/*
 * Acknowledges each item of a finished request by id when result.d is null and the JSON object in
 * result.e has "success" set to true. Kind 0 first checks a suppression set for AdConstants and
 * reports other failures through ExceptionReporter. Every other kind does the same acknowledgement
 * without that guard.
 */
package unnamed

import org.json.JSONException

class CompletionHandler(
    @JvmField val items: List<*>,
    @JvmField val kind: Int
) : com.facebook.w {
    override fun onCompleted(result: com.facebook.e0) {
        when (kind) {
            0 -> {
                if (ExceptionReporter.suppressedClasses.contains(AdConstants::class.java)) return
                try {
                    try {
                        if (result.d == null) {
                            val jsonObject = result.e
                            // getBoolean throws JSONException if "success" is missing or not a
                            // boolean, and that exception is swallowed, so no item is
                            // acknowledged.
                            if (jsonObject?.getBoolean("success") == true) {
                                for (item in items as List<ResultItem>) {
                                    ResultReporter.acknowledge(item.id)
                                }
                            }
                        }
                    } catch (ex: JSONException) {
                    }
                } catch (throwable: Throwable) {
                    // Failures other than JSONException end here instead of reaching the caller.
                    ExceptionReporter.handleThrowable(AdConstants::class.java, throwable)
                }
            }
            else -> {
                try {
                    if (result.d == null) {
                        val jsonObject = result.e
                        if (jsonObject?.getBoolean("success") == true) {
                            // Unlike kind 0, failures other than JSONException propagate to the
                            // caller.
                            for (item in items as List<ResultItem>) {
                                ResultReporter.acknowledge(item.id)
                            }
                        }
                    }
                } catch (ex: JSONException) {
                }
            }
        }
    }
}
