package com.melvinex.core.cache.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileCache {

    private FileCache() {
    }

    /**
     * Writes the bytes to the file at path, replacing it and creating missing parent folders;
     * returns whether the write succeeded.
     */
    public static boolean writeBytes(byte[] data, String path) {
        if (data == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file, false)) {
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
