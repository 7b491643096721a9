// Stand-in for the geek thread pool's ThreadPriority, highest first.
package com.geek.thread;

public enum ThreadPriority { NORMAL, LOW }
