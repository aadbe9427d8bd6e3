package com.dalmelin.manager.services;

/** A counter with a flag and a name, shared between a request and its answer. */
public final class StatusInfo {
    public int count;
    public volatile boolean enabled;
    public volatile String name;
}
