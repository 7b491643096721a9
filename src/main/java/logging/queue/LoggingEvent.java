package logging.queue;

/** A recorded log call, as QueueLogger queues it. */
public interface LoggingEvent {
}
