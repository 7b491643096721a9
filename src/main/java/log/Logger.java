/*
 * Seven methods in all: four levels taking a single message, error with a throwable, and two warn
 * variants with format arguments.
 */
package log;

/** The logging calls that QueueLogger records. */
public interface Logger {
    void debug(String msg);

    void error(String msg);

    void info(String msg);

    void warn(String msg);

    void error(String msg, Throwable t);

    void warn(String format, Object arg);

    void warn(String format, Object arg1, Object arg2);
}
