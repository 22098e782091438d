// Stand-in for the mediation SDK's batch wait: a batch not finished by its loads ends when the batch timeout passes.
package com.chartboost.heliumsdk.impl;

import java.util.Timer;
import java.util.TimerTask;

public class BatchFinishTask implements Runnable {
    public final PlacementManager manager;
    public final PlacementManager.PlacementBatch batch;

    public BatchFinishTask(PlacementManager manager, PlacementManager.PlacementBatch batch) {
        this.manager = manager;
        this.batch = batch;
    }

    @Override
    public void run() {
        Timer timer = batch.getTimer();
        if (timer != null && batch.getActive()) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    PlacementManager.onBatchTimeout(manager, batch);
                }
            }, ConfigLoader.nonProgBatchTimeout * 1000L);
        }
    }
}
