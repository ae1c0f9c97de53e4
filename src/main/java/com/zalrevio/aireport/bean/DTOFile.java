package com.zalrevio.aireport.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * A file of the report to download (a background video): where it is and its MD5, which is also
 * the name it is kept under.
 */
public class DTOFile extends DTOBaseModel {

    private String fileUrl;
    private String fileMd5;

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(fileMd5);
    }

    @Override
    public String toString() {
        return "DTOFile{" + fileMd5 + '}';
    }
}
