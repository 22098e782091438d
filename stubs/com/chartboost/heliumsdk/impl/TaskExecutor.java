// Stand-in for the mediation SDK's task executor: runs requests and tasks on a background pool.
package com.chartboost.heliumsdk.impl;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskExecutor {
    public final Executor executor = Executors.newCachedThreadPool();

    /** One request or task, as the pool runs it. */
    public static class ExecutorTask implements Runnable {
        public final Runnable task;

        public ExecutorTask(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            task.run();
        }
    }
}
