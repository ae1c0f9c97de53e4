package com.zalrevio.aireport.view;

import com.zalrevio.aireport.bean.DTOFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns one background video into the list the background view plays.
 */
public class VideoListWrapper {

    private VideoListWrapper() {
    }

    /**
     * A list holding the file; an empty list for null.
     */
    public static List<DTOFile> wrapInList(DTOFile file) {
        List<DTOFile> list = new ArrayList<>();
        if (file != null) {
            list.add(file);
        }
        return list;
    }
}
