package com.dalmelin.manager.services.annotation;

/** An acknowledgement of a received advertisement, waiting to be sent. */
public class JAcKnowleg implements KeepMe {
    public long id;
    public String expireDate;
}
