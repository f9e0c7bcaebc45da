/*
 * Holds a per-thread context holder and a logger named after this class, both created once when
 * the class loads.
 */
package unnamed;

import java.util.logging.Logger;

public final class LogState extends ContextStorage {
    public static final ThreadLocal contextHolder;
    public static final Logger LOG;

    static {
        LOG = Logger.getLogger(LogState.class.getName());
        contextHolder = new ThreadLocal();
    }
}
