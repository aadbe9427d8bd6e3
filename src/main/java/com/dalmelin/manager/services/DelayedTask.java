package com.dalmelin.manager.services;

import com.dalmelin.common.BaseTask;

// A task with delay declared here is just a wrapper for its BaseTask task but its run method
// sleeps for a while before executing the task
public final class DelayedTask extends BaseTask {

    public final int delayFactor;
    public final BaseTask task;


    public DelayedTask(int delayFactor, BaseTask task) {
        this.delayFactor = delayFactor;
        this.task = task;
    }

    @Override
    public final void perform() {
        long timeToWait = (long) (DownloadMannager.getRandom().nextFloat() * 2.0F * delayFactor * 30.0F * 1000.0F);//time to wait
        if (timeToWait > 0L) {
            try {
                Thread.sleep(timeToWait);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        task.perform();
    }
}
