package com.dalmelin.manager;

import android.content.Context;

import com.dalmelin.manager.services.annotation.JAdvertise;
import com.dalmelin.sharedPreferences.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The folder of the advertisements' media, and which file belongs to which advertise and type. */
public final class FileManager {
    public static String getDownloadPath(Context context) {
        return context.getFilesDir() + File.separator + "ads" + File.separator;
    }

    public static void saveAdvertiseFile(JAdvertise advertise, String path, Context context, int urlType) {
        Settings.setSetting("adfile" + advertise.id + "_" + urlType, path, context);
    }

    /** Writes the bytes under the name and records them; null when they can't be written. */
    public static String saveAdvertiseBytes(JAdvertise advertise, String name, Context context, byte[] bytes, int urlType) {
        if (name == null || name.isEmpty()) return null;
        File file = new File(getDownloadPath(context), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            return null;
        }
        saveAdvertiseFile(advertise, file.getPath(), context, urlType);
        return file.getPath();
    }

    /** The advertise's picture (type 0) once it is on this device, else null. */
    public static String getFilePath(JAdvertise advertise, Context context) {
        String path = Settings.getSetting("adfile" + advertise.id + "_0", null, context);
        return path != null && new File(path).isFile() ? path : null;
    }
}
