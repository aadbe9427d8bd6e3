package com.dalmelin.manager.connect.download.database.elements;

/** One file to download: where from, and the folder, name and extension it is saved under. */
public final class Task {
    public int id;
    public String url, save_address, name, extension;
}
