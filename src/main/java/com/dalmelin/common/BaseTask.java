package com.dalmelin.common;

/** A Runnable whose run() and perform() each default to the other: a task overrides one. */
public abstract class BaseTask implements Runnable {
    @Override
    public void run() {
        perform();
    }

    public void perform() {
        run();
    }
}
