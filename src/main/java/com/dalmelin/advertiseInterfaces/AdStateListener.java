package com.dalmelin.advertiseInterfaces;

/** What the app hears of the advertisements: received, showing, dismissed. */
public interface AdStateListener {
    void adRecived(long id, boolean willShow, String message);

    void isShowing(int adType);

    void wasDismissed(int adType);
}
