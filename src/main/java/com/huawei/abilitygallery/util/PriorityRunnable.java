package com.huawei.abilitygallery.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * PriorityRunnable
 */
public abstract class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {
    /**
     * Low priority
     */
    public static final int LOW = 0;

    /**
     * High priority
     */
    public static final int HIGH = 2;

    /**
     * This counter is shared by all instances, so each task gets a unique sequence number in
     * creation order.
     */
    private static final AtomicLong SEQ_ATOMIC = new AtomicLong();

    private final long seqNum;

    private int priority;

    public PriorityRunnable() {
        this(LOW);
    }

    public int getPriority() {
        return priority;
    }

    public long getSeqNum() {
        return seqNum;
    }

    public PriorityRunnable(int priority) {
        this.seqNum = SEQ_ATOMIC.getAndIncrement();
        this.priority = priority;
    }

    @Override
    public int compareTo(PriorityRunnable other) {
        int result;
        // The task first executes first with high priority. If the priority is the same, it executes in the order of
        // seq
        if (this.priority == other.priority) {
            // This never returns 0. At equal priority the lower seqNum sorts first, so tasks run
            // in creation order.
            result = this.seqNum >= other.seqNum ? 1 : -1;
        } else {
            // The higher priority sorts first. HIGH against LOW returns -1, so HIGH leaves the
            // queue before LOW.
            result = this.priority <= other.priority ? 1 : -1;
        }
        return result;
    }

    @Override
    public void run() {
    }
}
