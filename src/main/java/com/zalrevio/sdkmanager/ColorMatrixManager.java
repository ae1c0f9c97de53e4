/*
 * Builds a colour matrix from app config and applies it through ColorMatrixApi in the main process
 * only. buildMatrix starts every parameter at 128. Only when grey mode is on does it replace them,
 * either with bytes unpacked from a packed long config or with a fallback that sets saturation to
 * zero.
 */
package com.zalrevio.sdkmanager;

import android.app.Application;

import com.melvinex.core.utils.AppContextHolder;
import com.browser2345.colormatrix.api.ColorMatrixApi;
import com.browser2345.colormatrix.bean.MatrixBean;
import com.zalrevio.midware.config.AppConfigManager;

public class ColorMatrixManager {
    public static final int DEFAULT_MATRIX_VALUE = 128;
    public static final long COLOR_MATRIX_MASK = 0x0080808080808080L;

    /**
     * The config counts as set only when it lies strictly between 0 and COLOR_MATRIX_MASK. Zero,
     * negative or larger values use the fallback.
     */
    public static boolean isColorMatrixConfigured() {
        return AppConfigManager.getInstance().getAppConfig().getColorMatrixConfig() > 0
                && AppConfigManager.getInstance().getAppConfig().getColorMatrixConfig() < COLOR_MATRIX_MASK;
    }

    public static MatrixBean buildMatrix() {
        int r00 = DEFAULT_MATRIX_VALUE;
        int r01 = DEFAULT_MATRIX_VALUE;
        int r02 = DEFAULT_MATRIX_VALUE;
        int r10 = DEFAULT_MATRIX_VALUE;
        int r11 = DEFAULT_MATRIX_VALUE;
        int r12 = DEFAULT_MATRIX_VALUE;
        int r20 = DEFAULT_MATRIX_VALUE;

        // 获取灰色模式开关
        boolean isGrey = AppConfigManager.getInstance().getAppConfig().isGrayMode();

        if (isGrey) {
            if (isColorMatrixConfigured()) {
                // Each parameter is one byte of the long: hue is byte 0, contrast byte 1, blue
                // byte 2, green byte 3, red byte 4, saturation byte 5 and brightness byte 6. The
                // top byte is ignored. For example, 0x0000010000000000L gives saturation 1 and
                // every other value 0.
                long config = AppConfigManager.getInstance().getAppConfig().getColorMatrixConfig();
                // int 所占4个byte，而long为8个byte
                r00 = (int) ((config >> 0x20) & 0xff);
                r01 = (int) ((config >> 0x18) & 0xff);
                r02 = (int) ((config >> 0x10) & 0xff);
                r10 = (int) ((config >> 0x08) & 0xff);
                r11 = (int) ((config >> 0x28) & 0xff);
                r12 = (int) (config & 0xff);
                r20 = (int) ((config >> 0x30) & 0xff);

            } else {
                // Brightness keeps its 128 default here, because this branch does not reset it.
                r00 = DEFAULT_MATRIX_VALUE;
                r01 = DEFAULT_MATRIX_VALUE;
                r02 = DEFAULT_MATRIX_VALUE;
                r10 = DEFAULT_MATRIX_VALUE;
                r11 = 0;
                r12 = DEFAULT_MATRIX_VALUE;
            }
        }
        return new MatrixBean.Builder()
                .setBrightness(r20)
                .setSaturation(r11)
                .setRedScale(r00)
                .setGreenScale(r01)
                .setBlueScale(r02)
                .setContrast(r10)
                .setHue(r12)
                .build();
    }

    /**
     * 初始化灰色模式的矩阵配置
     */
    public static void initColorMatrix(Application application) {
        // Other processes return before the API is initialized or any matrix is applied.
        if (!AppContextHolder.isMainProcess(application)) {
            return;
        }
        ColorMatrixApi.init(application);
        ColorMatrixApi.setDebug(false);
        MatrixBean matrixBean = buildMatrix();
        ColorMatrixApi.applyMatrix(matrixBean);
    }
}
