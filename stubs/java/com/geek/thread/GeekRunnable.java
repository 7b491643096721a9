// Stand-in for the geek thread pool's GeekRunnable: a task with a priority.
package com.geek.thread;

public abstract class GeekRunnable implements Runnable, Comparable<GeekRunnable> {
    final ThreadPriority priority;

    public GeekRunnable(ThreadPriority priority) { this.priority = priority; }

    @Override public int compareTo(GeekRunnable o) { return priority.compareTo(o.priority); }
}
