package com.zalrevio.module.weather.aiflower.constants;

/**
 * AI花艺常量定义
 */
public @interface AiFlowerConstants {

    /**
     * Fields of an annotation type are implicitly public static final constants.
     */
    int FLOW_NORMAL = 1;

    int FLOW_SPECIES_CONFIRM = 2;

    int FLOW_INFO_CORRECTION = 3;

    /**
     * Marks an int that is one of the diagnosis flows FLOW_NORMAL, FLOW_SPECIES_CONFIRM,
     * FLOW_INFO_CORRECTION.
     */
    @interface DiagnosisType {
    }

}
