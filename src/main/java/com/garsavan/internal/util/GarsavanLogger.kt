/*
 * Writes to the Android log only after the config holder reports initialized or forceLogging is
 * set. Each message gets a prefix with a caller tag taken from the current stack trace. Tags
 * logged from com.garsavan classes get a Garsavan suffix. Info, warning and error calls also post
 * the final tag and message to each registered listener on the main thread.
 */
package com.garsavan.internal.util

import android.os.Handler
import android.os.Looper
import android.util.Log

internal object GarsavanLogger {
    /**
     * Volatile, so a change made on one thread is seen by log calls on any other thread.
     */
    @Volatile
    var forceLogging = false

    /**
     * Returns the first frame outside GarsavanLogger; if every frame belongs to it, the last frame
     * is used instead.
     */
    internal fun findCallerElement(stackTrace: Array<StackTraceElement>): StackTraceElement =
        stackTrace.firstOrNull { element -> element.className != GarsavanLogger::class.java.canonicalName }
            ?: stackTrace.last()

    /**
     * Lazy, so no Handler is built until a listener is first notified.
     */
    private val mainHandler = lazy { Handler(Looper.getMainLooper()) }
    private val debugConfig = lazy { StateHolder() }
    private val listeners = mutableSetOf<(String, String) -> Unit>()

    /**
     * Throws if the caller class cannot be loaded or if an emit frame lacks two '$' signs;
     * formatMessage catches this and logs the bare message.
     */
    internal fun resolveCallerTag(): String {
        val caller = findCallerElement(Throwable().stackTrace)
        val className = caller.className
        val methodName = caller.methodName
        val callerClass = Class.forName(className)
        callerClass.isAnonymousClass
        callerClass.declaredMethods
        callerClass.declaringClass
        callerClass.enclosingClass
        // Coroutine and collector frames carry generated method names, so the tag is taken from the class name.
        return when (methodName) {
            "invokeSuspend" -> {
                // For example, "a.Foo$load$2" loses its trailing "$2" and then everything up to
                // the last '$', which gives "load".
                Regex("\\\$\\d+\$").replace(className, "").substringAfterLast("$")
            }
            "emit" -> {
                // For example, "a.Foo$Bar$1" yields "Bar", the text between the first and second
                // '$'.
                val firstIndex = className.indexOf('$')
                check(firstIndex != -1)
                val start = firstIndex + 1
                val lastIndex = className.indexOf('$', start)
                check(lastIndex != -1)
                className.substring(start, lastIndex)
            }
            else -> methodName
        }
    }

    fun debug(tag: String, message: String) {
        if (!isLoggingEnabled()) return
        Log.d(decorateTag(tag), formatMessage(message))
    }

    fun logInfo(tag: String, message: String) {
        if (!isLoggingEnabled()) return
        val resolvedTag = decorateTag(tag)
        val resolvedMessage = formatMessage(message)
        Log.i(resolvedTag, resolvedMessage)
        notifyListeners(resolvedTag, resolvedMessage)
    }

    fun logError(tag: String, message: String, throwable: Throwable? = null, forceLogging: Boolean = false) {
        // Here the forceLogging parameter shadows the object's property, so a single error can be
        // logged while logging is otherwise off.
        if (!isLoggingEnabled() && !forceLogging) return
        val resolvedTag = decorateTag(tag)
        val resolvedMessage = formatMessage(message)
        Log.e(resolvedTag, resolvedMessage, throwable)
        notifyListeners(resolvedTag, resolvedMessage)
    }

    fun logWarning(tag: String, message: String, throwable: Throwable? = null) {
        if (!isLoggingEnabled()) return
        val resolvedTag = decorateTag(tag)
        val resolvedMessage = formatMessage(message)
        Log.w(resolvedTag, resolvedMessage, throwable)
        notifyListeners(resolvedTag, resolvedMessage)
    }

    private fun isLoggingEnabled(): Boolean =
        debugConfig.value.initialized || forceLogging

    private fun decorateTag(tag: String): String {
        // For example, "Ads" logged from a com.garsavan class becomes "AdsGarsavan"; a tag already
        // containing Garsavan in any case is kept as is.
        if (tag.contains("Garsavan", ignoreCase = true)) return tag
        // This frame walk skips only GarsavanLogger's own frames, so the first frame outside the
        // logger decides the suffix.
        val caller = findCallerElement(Throwable().stackTrace)
        return if (caller.className.startsWith("com.garsavan")) "${tag}Garsavan" else tag
    }

    private fun formatMessage(message: String): String =
        try {
            "[${resolveCallerTag()}] $message"
        } catch (_: Exception) {
            // Any failure in resolving the tag falls back to the unprefixed message instead of
            // losing the log line.
            message
        }

    private fun notifyListeners(tag: String, message: String) {
        for (listener in listeners) {
            // Listeners run later on the main looper, after the log call has returned, whatever
            // thread logged.
            mainHandler.value.post { listener(tag, message) }
        }
    }
}
