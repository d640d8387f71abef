/*
 * Pauses and resumes periodic work without touching the Timer schedule: run does nothing while the
 * flag says stopped, which holds from construction until start and again after stop. The flag is
 * volatile, so a start or stop made on another thread is seen on the Timer thread's next run.
 */
package com.huawei.abilitygallery.util;

import java.util.TimerTask;

/**
 * A timer task that stays scheduled but skips its work while stopped. It starts stopped.
 */
public class PausableTimerTask extends TimerTask {
    private final RunListener runListener;

    private volatile boolean isStopped = true;

    public PausableTimerTask(RunListener runListener) {
        this.runListener = runListener;
    }

    @Override
    public void run() {
        if (isStopped || runListener == null) {
            return;
        }
        runListener.run();
    }

    /**
     * Lets the following timer runs do the work.
     */
    public void start() {
        isStopped = false;
    }

    /**
     * Makes the following timer runs skip the work; the task stays scheduled.
     */
    public void stop() {
        isStopped = true;
    }

    public boolean isStop() {
        return isStopped;
    }

    /**
     * The work done on each timer run while started.
     */
    public interface RunListener {
        /**
         * One run of the work.
         */
        void run();
    }
}
