package com.dalmelin.manager.services.annotation;

/** A logged error; was_send turns 1 once the server has it. */
public class JCrashs implements KeepMe {
    public long id;
    public String key;
    public String message;
    public long date;
    public int was_send;
}
