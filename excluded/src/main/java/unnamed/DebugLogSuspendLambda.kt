package unnamed

import com.garsavan.internal.debug.DebugLogIngestClient
import com.garsavan.internal.debug.LogLevel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.withLock
import okio.BufferedSource
import kotlin.coroutines.CoroutineContext

/**
 * Reads a BufferedSource into a channel and sends debug log entries under the client's mutex.
 */
class DebugLogSuspendLambda {

	/**
	 * Copies the source into the scope's channel until the source closes, the context
	 * is no longer active or a read reports the end of input.
	 */
	suspend fun readLoop(scope: ChannelWriterScope, source: BufferedSource, handler: ReadHandler, context: CoroutineContext) {
		val retry = RetryCounter(0)
		source.use {
			// The loop ends when the source is closed, the context is inactive or the counter goes
			// negative.
			while (source.isOpen && JobActiveKt.isActive(context) && retry.value >= 0) {
				WithContextKt.write(scope.channel, ReadAction(retry, source, handler, context, 1))
				// Flushing after each write makes each chunk available to readers as soon as it is
				// written.
				scope.channel.flush()
			}
		}
	}

	/**
	 * Builds a log entry and sends it while holding the client's mutex.
	 */
	suspend fun sendLog(
		client: DebugLogIngestClient,
		level: LogLevel,
		message: String,
		tag: String,
		cause: Throwable?,
		extras: Map<String, Any?>?
	) {
		try {
			// The entry is built before taking the lock, so the mutex is held only for the send.
			val entry = client.formatEntry(level, message, tag, cause, extras)
			client.mutex.withLock {
				client.sender.send(entry)
			}
		} catch (e: CancellationException) {
			// Cancellation is rethrown so that the calling coroutine still stops.
			throw e
		} catch (e: Throwable) {
			// Failures while sending are ignored.
		}
	}
}
