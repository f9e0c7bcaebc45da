/*
 * Writes the held block into the scope's channel after casting it to ChannelWriteBlock.
 */
package unnamed

class ProcessSuspendLambda(private val block: Block) {
	suspend fun process(scope: ChannelWriterScope) {
		(block as ChannelWriteBlock).writeTo(scope.channel)
	}
}
