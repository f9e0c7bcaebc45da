package unnamed

/**
 * Runs the client's send pipeline, allowing at most 20 sends per instance.
 * The call from a previous send is cancelled before each new one.
 */
class SendPipelineInterceptor(
    private val pipeline: RequestClient
) : SendPipelineStage {
    private var sendCount = 0
    private var lastCall: ClientCall? = null

    override suspend fun execute(request: RequestBuilder): Any? {
        // The previous call is cancelled even when this send is then rejected by the limit.
        lastCall?.let { ScopeCancellation.cancel(it, null) }

        if (sendCount >= 20) {
            throw TooManySendsException("Max send count 20 exceeded. Consider increasing the property maxSendCount if more is required.", 5)
        }
        // The count rises before sending, so failed sends still use up the limit.
        sendCount += 1

        val call = pipeline.sendPipeline.execute(request, request.body)
        when (call) {
            is ClientCall -> {
                lastCall = call
                return call
            }
            else -> ResponseLogger.report(call, "Failed to execute send pipeline. Expected [HttpClientCall], but received ")
        }
        return null
    }
}
