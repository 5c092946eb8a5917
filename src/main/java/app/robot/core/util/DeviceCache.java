/*
 * Saves and loads one Java-serialized object per file in the app's files directory. Any failure is
 * logged and swallowed, so a caller sees it only as a null load.
 */
package app.robot.core.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps lists and map bytes in the app's private files (deviceList, planTimeFile, historyMap,
 * globalMap, chargePositionMap).
 */
public class DeviceCache {
    private static final String TAG = "DeviceCache";

    public static void save(Object data, Context context, String fileName) {
        // Any List is copied into an ArrayList, which is Serializable; any other value must be
        // Serializable itself, or the failed cast is caught and logged.
        Object copy = data instanceof List ? new ArrayList<Object>((List<?>) data) : data;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), fileName)))) {
            out.writeObject((Serializable) copy);
        } catch (Exception e) {
            Log.e(TAG, "save " + fileName, e);
        }
    }

    /** Returns null when nothing is cached. */
    public static Object load(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Read and class errors also return null, so a broken file looks the same as no cache.
            return in.readObject();
        } catch (Exception e) {
            Log.e(TAG, "load " + fileName, e);
            return null;
        }
    }

    public static void clearCache(Context context, String fileName) {
        // The result of delete is ignored, so a missing file raises no error.
        new File(context.getFilesDir(), fileName).delete();
    }
}
