/*
 * Frame-metadata listener and message target that stores an int level given at construction; the
 * frame callback only reads that level, and the shared DEFAULT_INSTANCE uses level 0.
 */
package unnamed;

import android.media.MediaFormat;

public final class FrameSink implements FrameMetadataListener, MessageTarget {
    public static final FrameSink DEFAULT_INSTANCE = new FrameSink(0);

    public final int level;

    public FrameSink(int i) {
        level = i;
    }

    @Override
    public final void onFrameAboutToBeRendered(long j, long j2, MediaInfo format, MediaFormat mediaFormat) {
        int i = level;
    }

    @Override
    public void handleMessage(int messageType, Object payload) {
        throw null;
    }

    private final void drainFrame(long j, long j2, MediaInfo format, MediaFormat mediaFormat) {}

    private final void releaseFrame(long j, long j2, MediaInfo format, MediaFormat mediaFormat) {}
}
