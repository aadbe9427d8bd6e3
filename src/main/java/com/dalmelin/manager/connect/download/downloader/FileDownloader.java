/*
 * Downloads files into one folder. setup must come before add, because add copies the folder into
 * each Task; add records the Task and returns its id, and start makes the folder and runs download
 * on a new thread. download reports start, progress, completion and finish to the listener, or
 * connectionLost with a code. timeoutMs is shared, so the last add's value applies to every
 * download.
 */
package com.dalmelin.manager.connect.download.downloader;

import android.content.Context;

import com.dalmelin.manager.connect.download.database.elements.Task;
import com.dalmelin.manager.connect.download.report.listener.DownloadManagerListener;
import com.dalmelin.manager.services.DownloadMannager;
import com.dalmelin.manager.services.FileKey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Downloads files into one folder on a thread of its own. A reply without a length is not taken
 * (-55): the caller fetches such a file whole.
 */
public final class FileDownloader {
    public final ArrayList<Task> tasks = new ArrayList<>();
    public String folder;
    public DownloadManagerListener listener;
    public int timeoutMs;

    public FileDownloader(Context context) {
    }

    public void setup(String folder, DownloadManagerListener listener) {
        this.folder = folder;
        this.listener = listener;
    }

    public int add(String name, String url, int timeoutMs) {
        this.timeoutMs = timeoutMs;
        Task task = new Task();
        // Ids are list positions, which lets start fetch the task with tasks.get(id).
        task.id = tasks.size();
        task.name = name;
        task.url = DownloadMannager.normalizeUrl(url);
        task.save_address = folder;
        task.extension = DownloadMannager.splitFileName(url).get(FileKey.extention);
        tasks.add(task);
        return task.id;
    }

    public void start(int id) throws IOException {
        final Task task = tasks.get(id);
        File dir = new File(task.save_address);
        // A folder that cannot be made throws on the caller's thread, before any download thread
        // starts.
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot make " + dir);
        new Thread(() -> download(task)).start();
    }

    public void download(Task task) {
        listener.OnDownloadStarted(task.id);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(task.url).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            int code = connection.getResponseCode();
            long length = connection.getContentLengthLong();
            // A non-200 status is reported as itself; a 200 reply with no length (-1) is reported
            // as -55.
            if (code != HttpURLConnection.HTTP_OK || length < 0) {
                connection.disconnect();
                listener.connectionLost(task.id, code != HttpURLConnection.HTTP_OK ? code : -55);
                return;
            }
            // The file is name plus "." plus extension; a null extension leaves the name ending in
            // a dot.
            File file = new File(task.save_address, task.name + "." + (task.extension == null ? "" : task.extension));
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Percent is done over length; 4096 of 16384 bytes gives 25.0, and a zero
                    // length gives 100.
                    listener.onDownloadProcess(task.id, length == 0 ? 100 : done * 100.0 / length, done);
                }
            }
            listener.OnDownloadCompleted(task);
            listener.OnDownloadFinished(task.id);
        } catch (IOException e) {
            // Any IO failure is reported as -1, and a file may be left partly written.
            listener.connectionLost(task.id, -1);
        }
    }
}
