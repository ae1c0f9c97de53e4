/*
 * Resolves app storage paths from the base path FileUtils gives for the application context; the
 * weather directory appends File.separator and "weatherapp" to that base.
 */
package com.zalrevio.config;

import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.cache.FileUtils;

import java.io.File;

/**
 * <p>
 * 文件目录路径
 */
public class StorageDirs {

    /**
     * 应用存储根目录
     */
    public static String getBaseDir() {
        return FileUtils.getPath(AppContextHolder.getContext());
    }

    /**
     * 天气存储目录 <br/>
     *
     * @return 存储目录路径
     */
    public static String getWeatherDirectory() {
        return FileUtils.getPath(AppContextHolder.getContext()) + File.separator + "weatherapp";
    }
}
