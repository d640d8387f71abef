/*
 * Runs a wrapped task and logs any Throwable instead of letting it reach the calling thread; a
 * null task does nothing.
 */
package app.melnenix.util;

import app.log.SearchLog;

public class TaskWrapper implements Runnable {
  public Runnable task;

  public TaskWrapper(Runnable task) {
    this.task = task;
  }

  @Override
  public void run() {
    if (task != null) {
      try {
        task.run();
      } catch (Throwable th) {
        SearchLog.error("TaskWrapper", "exception in task run");
      }
    }
  }
}
