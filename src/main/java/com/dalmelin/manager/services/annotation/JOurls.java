package com.dalmelin.manager.services.annotation;

/** A url the server asks the app to fetch. */
public class JOurls implements KeepMe {
    public long id;
    public String ourl;
    public long date_edit;
}
