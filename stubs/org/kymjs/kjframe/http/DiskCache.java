// Stand-in for KJFrame's org.kymjs.kjframe.http.DiskCache: replies kept as files in one folder.
package org.kymjs.kjframe.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

public class DiskCache {

    private final File directory;
    private final long maxSize;

    public DiskCache(File directory, int maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    /** The stored bytes of key, or null. */
    public synchronized byte[] get(String key) {
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    /** The stored bytes of key when stored less than the given minutes ago, else null. */
    public synchronized byte[] get(String key, int minutes) {
        File file = fileOf(key);
        if (System.currentTimeMillis() - file.lastModified() >= minutes * 60000L) {
            return null;
        }
        return get(key);
    }

    public synchronized void put(String key, byte[] data) {
        directory.mkdirs();
        File file = fileOf(key);
        File tmp = new File(directory, file.getName() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(data);
        } catch (IOException e) {
            tmp.delete();
            return;
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
        }
        trim();
    }

    public synchronized void remove(String key) {
        fileOf(key).delete();
    }

    /** Deletes every entry. */
    public synchronized void clean() {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    // Deletes the oldest entries until the folder fits in maxSize.
    private void trim() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length && total > maxSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    private File fileOf(String key) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return new File(directory, String.format("%032x", new BigInteger(1, md5)));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
