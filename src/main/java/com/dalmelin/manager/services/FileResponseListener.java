/*
 * Handles the bytes returned by the fallback byte request. It works out a file name, saves the
 * bytes as the advertise's file and posts success, or posts failure when bytes are missing or a
 * step fails. The name comes first from the Content-Disposition header of the request held in the
 * shared headers list. Otherwise it comes from the advertise url split into name and extension,
 * with the extension replaced by the Content-Type subtype when that header is readable.
 */
package com.dalmelin.manager.services;

import com.android.volley.Response;
import com.dalmelin.common.ErrorLogger;
import com.dalmelin.manager.FileManager;
import com.dalmelin.manager.connect.util.StringSplitter;
import com.dalmelin.manager.connect.annotation.ByteArrayRequest;

import java.util.ArrayList;
import java.util.HashMap;

public final class FileResponseListener implements Response.Listener<byte[]> {

    public final DownloadRetryListener parent;
    public final ArrayList<ByteArrayRequest> headers;

    public FileResponseListener(DownloadRetryListener parent, ArrayList<ByteArrayRequest> headers) {
        this.parent = parent;
        this.headers = headers;
    }

    @Override
    public void onResponse(byte[] bytes) {
        try {
            String fileName = "";
            if (bytes != null) {
                try {
                    // Takes the second piece of the header split on "=" and turns ":" into ".".
                    // Any failure here, such as a missing header, drops to the url-based name.
                    String disposition = headers.get(0).headers.get("Content-Disposition").toString();
                    fileName = new StringSplitter(disposition, "=", '\0').split()[1].replace(":", ".");
                } catch (Exception ignored) {
                    HashMap<FileKey, String> filenameMap = DownloadMannager.splitFileName(parent.advertise.getUrlByType(parent.urlType));
                    try {
                        String contentType = headers.get(0).headers.get("Content-Type").toString();
                        // The part after the last "/" becomes the extension, e.g. "image/jpeg"
                        // gives "jpeg".
                        String[] split = contentType.split("/");
                        String ext = split[split.length - 1];
                        filenameMap.put(FileKey.extention, ext);
                    } catch (Exception ignored2) {

                    }
                    // With a name present the result is name.extension. Without one the map lookup
                    // returns null, so fileName becomes null and baseName passes that null on.
                    if (filenameMap.containsKey(FileKey.filename))
                        fileName = filenameMap.get(FileKey.filename) + "." + filenameMap.get(FileKey.extention);
                    else
                        fileName = filenameMap.get(FileKey.filename);
                }
                // Success needs a non-null result from saveAdvertiseBytes. A null result, or null
                // bytes, falls through to the failure post below.
                if (FileManager.saveAdvertiseBytes(parent.advertise, baseName(fileName), parent.context, bytes, parent.urlType) != null) {
                    DownloadMannager.postResponse(parent.response, parent.advertise, true);
                    return;
                }
            }


        } catch (Exception e) {
            ErrorLogger.log("KEY_ERROR", "UNABLE TO DOWNLOAD FILE");
            e.printStackTrace();
        }
        // Reached on null bytes, a null save result or a caught exception, so failure is posted on
        // every path that did not return after success.
        DownloadMannager.postResponse(parent.response, parent.advertise, false);
    }

    /**
     * Cuts off everything up to the last forward or back slash and maps "." or ".." to an empty
     * name. For example, "a/b\c.png" gives "c.png" and "../.." gives "".
     */
    private static String baseName(String name) {
        if (name == null)
            return null;
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        return base.equals(".") || base.equals("..") ? "" : base;
    }
}
