/*
 * Holds the data of one log call, filled in through the setters by QueueLogger so it can wait in a
 * queue and be handled later. Fields are package-private and readable by code in logging.queue;
 * only the delegate has a public getter.
 */
package logging.queue;

import org.slf4j.event.Level;
import org.slf4j.helpers.SubstituteLogger;

/**
 * Represent a queued log event
 */
public class QueuedLogEvent implements LoggingEvent {

    /**
     * Epoch milliseconds taken from System.currentTimeMillis when the log call was made.
     */
    long timestamp;

    Level level;

    SubstituteLogger delegate;

    String loggerName;

    String message;
    /**
     * Null for calls made without arguments.
     */
    Object[] args;
    Throwable throwable;

    String threadName;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setDelegate(SubstituteLogger delegate) {
        this.delegate = delegate;
    }

    public void setLoggerName(String loggerName) {
        this.loggerName = loggerName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public SubstituteLogger getDelegate() {
        return delegate;
    }
}
