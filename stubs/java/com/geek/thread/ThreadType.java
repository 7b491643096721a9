// Stand-in for the geek thread pool's ThreadType.
package com.geek.thread;

public enum ThreadType { NORMAL_THREAD }
