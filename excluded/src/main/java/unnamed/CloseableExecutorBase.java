package unnamed;

import java.io.Closeable;
import java.util.concurrent.Executor;

/**
 * Adds close() through Closeable without implementing it. Concrete subclasses must supply both it
 * and getExecutor().
 */
public abstract class CloseableExecutorBase extends BaseTaskHost implements Closeable, AutoCloseable {

    public abstract Executor getExecutor();

    static {
        // Forces initialisation of the base class's companion.
        BaseTaskHost.COMPANION.getClass();
    }
}
