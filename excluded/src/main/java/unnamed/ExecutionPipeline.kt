package unnamed

import kotlin.coroutines.CoroutineContext

class ExecutionPipeline(
        context: Any,
        val interceptors: List<StageInterceptor>,
        private var subject: Any,
        override val coroutineContext: CoroutineContext
) : PipelineBase(context) {

    override fun getSubject(): Any = subject as Any

    /**
     * Index -1 marks the run as finished, so later proceed calls return the subject without
     * running anything.
     */
    private var index: Int = 0

    override suspend fun proceed(): Any {
        if (index < 0) return subject as Any
        // With no interceptors left, or none at all, the subject is returned unchanged.
        if (index >= interceptors.size) {
            index = -1
            return subject as Any
        }

        return executeInterceptors()
    }

    override suspend fun proceedWith(subject: Any): Any {
        // The position is kept, so the next interceptor runs on the new subject.
        this.subject = subject
        return proceed()
    }

    override suspend fun proceedWithSubject(subject: Any): Any {
        // Like proceedWith, this keeps the position and continues with the next interceptor.
        this.subject = subject
        return proceed()
    }

    /**
     * Runs the remaining interceptors in order, then returns the current subject.
     */
    private suspend fun executeInterceptors(): Any {
        while (true) {
            when (index) {
                -1 -> return subject as Any
                in 0..interceptors.size - 1 -> {
                    val interceptor = interceptors[index]
                    // The index advances before the call, so a nested proceed starts at the next
                    // interceptor, not this one.
                    index += 1
                    interceptor.invoke(this, subject as Any)
                }
                else -> {
                    index = -1
                }
            }
        }
    }
}
