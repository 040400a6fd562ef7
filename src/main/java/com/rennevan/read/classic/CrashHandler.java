/*
 * Records every uncaught exception in a text file and then passes it on to whichever default
 * handler was installed before. create installs the handler as the process-wide default and keeps
 * the earlier one in previous. uncaughtException first calls save, which writes the thread name
 * and stack trace under a crash folder in the app's files directory. It then delegates to
 * previous, or prints the trace when there was none.
 */
package com.rennevan.read.classic;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception to crash/crash-&lt;time&gt;.txt under the app's files folder, then
 * hands it to the handler that was the default before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    /**
     * Null when no default handler existed before create. Because the constructor is private and
     * create unwraps an existing CrashHandler, this is never itself a CrashHandler, so a single
     * unwrap keeps the chain one level deep.
     */
    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(Context context, Thread.UncaughtExceptionHandler previous) {
        this.context = context;
        this.previous = previous;
    }

    public static CrashHandler create(Context context) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Created again (a new Application), replace the old one instead of chaining behind it.
        if (previous instanceof CrashHandler) {
            previous = ((CrashHandler) previous).previous;
        }
        CrashHandler handler = new CrashHandler(context, previous);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        return handler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any failure while writing, such as no storage or an I/O error, is caught here. This lets
        // the original exception still reach previous instead of being replaced by the write
        // error.
        try {
            save(thread, ex);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        } else {
            ex.printStackTrace();
        }
    }

    private void save(Thread thread, Throwable ex) throws Exception {
        // getExternalFilesDir returns null when shared storage is unavailable, and internal
        // storage is used instead.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, "crash");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond field keeps two crashes in the same second from writing to the same file
        // name. Locale.US keeps the digits ASCII in the file name.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date());
        PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".txt")));
        try {
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
        } finally {
            writer.close();
        }
    }
}
