/*
 * Stores and loads single Java-serialized objects as files in the app's private files directory,
 * one file per key. get returns null when the file is absent or when reading or deserializing
 * fails; put prints and swallows any write failure, so a caller cannot tell that it failed. Every
 * value passed to put must be Serializable for the write to succeed.
 */
package com.cydetia.gztvvideo.common;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class InternalFileSaveUtil {

    private final File dir;

    /**
     * Uses the application context, so holding an instance does not keep an Activity alive.
     */
    private InternalFileSaveUtil(Context context) {
        dir = context.getApplicationContext().getFilesDir();
    }

    public static InternalFileSaveUtil getInstance(Context context) {
        // A new instance per call; instances share nothing but the directory.
        return new InternalFileSaveUtil(context);
    }

    public Object get(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void put(String key, Object value) {
        // Overwrites any file already stored under the same key.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
