/*
 * Base for runnables ordered in a priority queue. Higher priority runs first, and among equal
 * priorities the task created earlier runs first, using a global creation sequence.
 */
package app.melnenix.util;

import java.util.concurrent.atomic.AtomicLong;

public abstract class PriorityTask implements Runnable, Comparable {
    public static final AtomicLong sequenceCounter = new AtomicLong();
    public final long sequence;
    public int priority;

    public PriorityTask() {
        this(0);
    }

    @Override
    public void run() {

    }

    public PriorityTask(int priority) {
        // getAndIncrement gives each task a unique, increasing number, even across threads.
        this.sequence = sequenceCounter.getAndIncrement();
        this.priority = priority;
    }

    @Override
    public int compareTo(Object obj) {
        PriorityTask priorityTask = (PriorityTask) obj;
        boolean ordersFirst = false;
        // Priority 5 sorts before 3. The result is never 0, even when a task is compared with
        // itself.
        boolean isBefore = this.priority == priorityTask.priority ? this.sequence < priorityTask.sequence : this.priority > priorityTask.priority;
        if (isBefore) {
            ordersFirst = true;
        }
        return ordersFirst ? -1 : 1;
    }

}
