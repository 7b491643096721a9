/*
 * Implements Logger by turning each call into a QueuedLogEvent and adding it to a caller-supplied
 * Queue instead of writing output. Every public method funnels through logWithoutMarker into log,
 * which stamps the event with the current time, the calling thread's name, the level, message, any
 * arguments or throwable, and the delegate plus the name read from it in the constructor. The
 * queue is shared with whoever drains it; nothing here removes events or synchronizes access.
 */
package logging.queue;

import java.util.Queue;

import log.Logger;
import org.slf4j.Marker;
import org.slf4j.event.Level;
import org.slf4j.helpers.SubstituteLogger;

public class QueueLogger implements Logger {

    /**
     * Read from delegate.getName() once in the constructor and copied into every event this logger
     * creates.
     */
    String name;

    SubstituteLogger delegate;
    /**
     * Owned by the caller; log uses add, which on a capacity-bounded queue throws
     * IllegalStateException when full instead of dropping the event.
     */
    Queue queue;

    public QueueLogger(SubstituteLogger delegate, Queue queue) {
        this.delegate = delegate;
        this.name = delegate.getName();

        this.queue = queue;
    }


    /**
     * Passes a null marker; every public method goes through here, so no event is built with a
     * marker.
     */
    private void logWithoutMarker(Level level, String s, Object[] objects, Throwable e) {
        log(level, null, s, objects, e);
    }

    private void log(Level level, Marker marker, String msg, Object[] args, Throwable t) {

        QueuedLogEvent event = new QueuedLogEvent();

        // set all of it
        event.setTimestamp(System.currentTimeMillis());
        event.setLevel(level);
        event.setDelegate(delegate);
        event.setLoggerName(name);
        event.setMessage(msg);
        event.setArgs(args);
        event.setThrowable(t);
        // Captured on the calling thread at call time, so the event keeps the logging thread's
        // name however late it is processed.
        event.setThreadName(Thread.currentThread().getName());

        // then persist it in queue
        queue.add(event);
    }

    @Override
    public void debug(String s) {
        // Single-message methods pass null for both args and throwable, so consumers of the event
        // must accept both being null.
        logWithoutMarker(Level.DEBUG, s, null, null);
    }

    @Override
    public void error(String s) {
        logWithoutMarker(Level.ERROR, s, null, null);
    }

    @Override
    public void info(String s) {
        logWithoutMarker(Level.INFO, s, null, null);
    }

    @Override
    public void warn(String s) {
        logWithoutMarker(Level.WARN, s, null, null);
    }

    @Override
    public void error(String s, Throwable throwable) {
        logWithoutMarker(Level.ERROR, s, null, throwable);
    }

    @Override
    public void warn(String s, Object o) {
        // Arguments are wrapped in an array sized to the call, one element here and two in the
        // overload below.
        logWithoutMarker(Level.WARN, s, new Object[]{o}, null);
    }

    @Override
    public void warn(String s, Object o1, Object o2) {
        logWithoutMarker(Level.WARN, s, new Object[]{o1, o2}, null);
    }
}
