package com.zalrevio.module.weather.aiflower.constants;

/**
 * AI花艺常量定义
 */
public @interface AiFlowerConstants {

    /**
     * Fields of an annotation type are implicitly public static final constants.
     */
    int MODE_ONE = 1;

    int MODE_TWO = 2;

    int MODE_THREE = 3;

    /**
     * Marks an int that is one of the diagnosis flows MODE_ONE, MODE_TWO, MODE_THREE.
     */
    @interface DiagnosisType {
    }

}
