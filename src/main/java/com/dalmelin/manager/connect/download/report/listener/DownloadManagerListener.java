package com.dalmelin.manager.connect.download.report.listener;

import com.dalmelin.manager.connect.download.database.elements.Task;

/** What a FileDownloader reports of a download. */
public interface DownloadManagerListener {
    void OnDownloadStarted(long id);

    void OnDownloadPaused(long id);

    void onDownloadProcess(long id, double percent, long downloadedLength);

    void OnDownloadRebuildStart(long id);

    void OnDownloadRebuildFinished(long id);

    void OnDownloadCompleted(Task task);

    void OnDownloadFinished(long id);

    /** errorCode is the HTTP status, -1 for a broken connection, -55 where the file can't be fetched here. */
    void connectionLost(long id, int errorCode);
}
