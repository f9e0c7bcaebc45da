package unnamed

import androidx.lifecycle.LifecycleOwner
import com.garsavan.internal.backend.BackendHttpClient
import com.garsavan.internal.backend.EventsApiClient
import com.garsavan.internal.backend.PausedEventsFlushLambda
import com.garsavan.internal.backend.RequestPolicy
import com.garsavan.internal.backend.TimeoutConfig
import io.ktor.client.plugins.HttpRequestRetryConfig
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.http.ContentType
import io.ktor.serialization.kotlinx.KotlinxSerializationConverter
import kotlinx.coroutines.launch

/**
 * Each kind selects the type expected for arg and for the invoked value; a mismatch fails with
 * ClassCastException at the cast, before any work is done.
 */
class ActionDispatcher(
    @JvmField val arg: Any?,
    @JvmField val kind: Int
) : Function1<Any?, Any?> {
    // The middle argument is accepted but not kept.
    constructor(kind: Int, ignored: Any?, arg: Any?) : this(arg, kind)

    /**
     * The kind is fixed at construction, so one instance always runs the same branch. Any kind not
     * listed, including negatives, throws IllegalArgumentException.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            6 -> {
                val client = arg as BackendHttpClient; val callbacks = value as ContentNegotiationConfig
                val serializer = client.lazyValue.value
                val contentType = ContentType.Application.Json
                val converter = KotlinxSerializationConverter(serializer)
                callbacks.register(contentType, converter)
                return kotlin.Unit
            }
            7 -> {
                val config = arg as TimeoutConfig; val target = value as HttpTimeoutConfig
                // Each timeout is checked as it is stored. If the socket value is rejected, the
                // connect timeout has already been set on the target.
                target.connectTimeoutMillis = config.connectMs
                target.socketTimeoutMillis = config.socketMs
                target.requestTimeoutMillis = config.requestMs
                return kotlin.Unit
            }
            8 -> {
                val policy = arg as RequestPolicy; val builder = value as HttpRequestRetryConfig
                BackendHttpClient.configureBuilder(builder, policy.maxRetries)
                return kotlin.Unit
            }
            9 -> {
                val client = arg as EventsApiClient
                value as LifecycleOwner
                // The coroutine is launched on the client's scope and this returns at once; the
                // lifecycle owner is only type-checked.
                client.scope.launch(block = PausedEventsFlushLambda(client, 0))
                return kotlin.Unit
            }
            else -> throw IllegalArgumentException("No branch for kind $kind")
        }
    }
}
