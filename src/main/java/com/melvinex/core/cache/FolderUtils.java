package com.melvinex.core.cache;

import java.io.File;

public final class FolderUtils {

    private FolderUtils() {
    }

    /**
     * Deletes everything inside the folder, and the folder itself when deleteSelf is set; returns
     * whether everything asked for was deleted.
     */
    public static boolean deleteFolder(File folder, boolean deleteSelf) {
        if (folder == null || !folder.exists()) {
            return true;
        }
        boolean ok = true;
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    ok &= deleteFolder(child, true);
                } else {
                    ok &= child.delete();
                }
            }
        }
        if (deleteSelf) {
            ok &= folder.delete();
        }
        return ok;
    }
}
