// Stand-in for KJFrame's org.kymjs.kjframe.utils.FileUtils: the app's save folders and writing a bitmap to a file.
package org.kymjs.kjframe.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {

    /**
     * The folder folderName under the app's external files folder (its own files folder when
     * there is no external one), created when missing.
     */
    public static File getSaveFolder(String folderName) {
        File root = null;
        Context context = currentApplication();
        if (context != null) {
            root = context.getExternalFilesDir(null);
            if (root == null) {
                root = context.getFilesDir();
            }
        }
        if (root == null) {
            root = Environment.getExternalStorageDirectory();
        }
        File folder = new File(root, folderName);
        folder.mkdirs();
        return folder;
    }

    /** Writes bitmap to filePath as JPEG; false when there is no bitmap or the write fails. */
    public static boolean bitmapToFile(Bitmap bitmap, String filePath) {
        if (bitmap == null || filePath == null) {
            return false;
        }
        OutputStream out = null;
        try {
            File file = new File(filePath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // The callers pass no Context, so the running Application is looked up.
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
