/*
 * Builds the ordered list of progress steps shown while a diagnosis runs. The FLOW_INFO_CORRECTION
 * flow has four steps (integration, calibration, plan, update); every other type gets five (image,
 * growth, health, weather, report). Each StepInfo carries an icon pair, a title and three
 * descriptions. Its mutable state field picks which description getDescription returns. Every
 * getSteps call builds new objects that start in WAITING, so callers advance state on their own
 * list without touching another caller's.
 */
package com.zalrevio.module.weather.aiflower.utils;

import androidx.annotation.NonNull;

import com.melvinex.core.utils.ResUtils;
import com.zalrevio.R;
import com.zalrevio.module.weather.aiflower.constants.AiFlowerConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Only getSteps is public; the two builders fix the step order.
 */
public class AiFlowerStepHelper {

    /**
     * Nothing in this class moves a step between these states. Callers assign the public state
     * field as progress changes.
     */
    public enum StepState {
        WAITING, PROCESSING, DONE
    }

    public static class StepInfo {
        /**
         * Both icon fields hold drawable resource ids passed in by the builders.
         */
        public final int icon;
        public final int iconSelected;
        @NonNull
        public final String title;
        @NonNull
        private final String descWaiting;
        @NonNull
        private final String descProcessing;
        @NonNull
        private final String descDone;
        @NonNull
        public StepState state = StepState.WAITING;

        /**
         * The strings are looked up once, when the step is built, rather than on each
         * getDescription call.
         */
        StepInfo(int icon, int iconSelected, int titleResId,
                 int descWaitingResId, int descProcessingResId, int descDoneResId) {
            this.icon = icon;
            this.iconSelected = iconSelected;
            this.title = ResUtils.getString(titleResId);
            this.descWaiting = ResUtils.getString(descWaitingResId);
            this.descProcessing = ResUtils.getString(descProcessingResId);
            this.descDone = ResUtils.getString(descDoneResId);
        }

        /**
         * Takes text that is already resolved and skips the resource lookup.
         */
        StepInfo(int icon, int iconSelected, @NonNull String title,
                 @NonNull String descWaiting, @NonNull String descProcessing, @NonNull String descDone) {
            this.icon = icon;
            this.iconSelected = iconSelected;
            this.title = title;
            this.descWaiting = descWaiting;
            this.descProcessing = descProcessing;
            this.descDone = descDone;
        }

        @NonNull
        public String getDescription() {
            // The three cases cover every current enum value, so the empty-string default is not
            // reached by any of them.
            switch (state) {
                case WAITING:
                    return descWaiting;
                case PROCESSING:
                    return descProcessing;
                case DONE:
                    return descDone;
                default:
                    return "";
            }
        }
    }

    @NonNull
    public static List<StepInfo> getSteps(@AiFlowerConstants.DiagnosisType int diagnosisType) {
        // FLOW_INFO_CORRECTION 使用整合 / 校准 / 方案 / 更新四步流程
        if (diagnosisType == AiFlowerConstants.FLOW_INFO_CORRECTION) {
            return buildFullSteps();
        }

        return buildImageSteps();
    }

    @NonNull
    private static List<StepInfo> buildFullSteps() {
        // The four-step flow reuses the image, growth, health and report icons in that order. Only
        // the title and description strings differ from the matching image-flow steps.
        List<StepInfo> steps = new ArrayList<>();
        steps.add(new StepInfo(
                R.drawable.ic_aiflower_step_image,
                R.drawable.ic_aiflower_step_image_selected,
                R.string.ai_flower_diagnosing_step_integration,
                R.string.ai_flower_diagnosing_step_integration_desc_waiting,
                R.string.ai_flower_diagnosing_step_integration_desc_processing,
                R.string.ai_flower_diagnosing_step_integration_desc_done));
        steps.add(new StepInfo(
                R.drawable.ic_aiflower_step_growth,
                R.drawable.ic_aiflower_step_growth_selected,
                R.string.ai_flower_diagnosing_step_calibration,
                R.string.ai_flower_diagnosing_step_calibration_desc_waiting,
                R.string.ai_flower_diagnosing_step_calibration_desc_processing,
                R.string.ai_flower_diagnosing_step_calibration_desc_done));
        steps.add(new StepInfo(
                R.drawable.ic_aiflower_step_health,
                R.drawable.ic_aiflower_step_health_selected,
                R.string.ai_flower_diagnosing_step_plan,
                R.string.ai_flower_diagnosing_step_plan_desc_waiting,
                R.string.ai_flower_diagnosing_step_plan_desc_processing,
                R.string.ai_flower_diagnosing_step_plan_desc_done));
        steps.add(new StepInfo(
                R.drawable.ic_aiflower_step_report,
                R.drawable.ic_aiflower_step_report_selected,
                R.string.ai_flower_diagnosing_step_update,
                R.string.ai_flower_diagnosing_step_update_desc_waiting,
                R.string.ai_flower_diagnosing_step_update_desc_processing,
                R.string.ai_flower_diagnosing_step_update_desc_done));

        // A new mutable ArrayList is returned each time, so callers may reorder or edit it without
        // affecting later calls.
        return steps;
    }

    @NonNull
    private static List<StepInfo> buildImageSteps() {
        // Insertion order is the on-screen step order. Weather sits between health and report, and
        // is the only step this flow has that the four-step flow does not.
        List<StepInfo> steps = new ArrayList<>();
        steps.add(new StepInfo(
                R.drawable.ic_aiflower_step_image,
                R.drawable.ic_aiflower_step_image_selected,
                R.string.ai_flower_diagnosing_step_image,
                R.string.ai_flower_diagnosing_step_image_desc_waiting,
                R.string.ai_flower_diagnosing_step_image_desc_processing,
                R.string.ai_flower_diagnosing_step_image_desc_done));
        steps.add(new StepInfo(
                R.drawable.ic_aiflower_step_growth,
                R.drawable.ic_aiflower_step_growth_selected,
                R.string.ai_flower_diagnosing_step_growth,
                R.string.ai_flower_diagnosing_step_growth_desc_waiting,
                R.string.ai_flower_diagnosing_step_growth_desc_processing,
                R.string.ai_flower_diagnosing_step_growth_desc_done));
        steps.add(new StepInfo(
                R.drawable.ic_aiflower_step_health,
                R.drawable.ic_aiflower_step_health_selected,
                R.string.ai_flower_diagnosing_step_health,
                R.string.ai_flower_diagnosing_step_health_desc_waiting,
                R.string.ai_flower_diagnosing_step_health_desc_processing,
                R.string.ai_flower_diagnosing_step_health_desc_done));
        steps.add(new StepInfo(
                R.drawable.ic_aiflower_step_weather,
                R.drawable.ic_aiflower_step_weather_selected,
                R.string.ai_flower_diagnosing_step_weather,
                R.string.ai_flower_diagnosing_step_weather_desc_waiting,
                R.string.ai_flower_diagnosing_step_weather_desc_processing,
                R.string.ai_flower_diagnosing_step_weather_desc_done));
        steps.add(new StepInfo(
                R.drawable.ic_aiflower_step_report,
                R.drawable.ic_aiflower_step_report_selected,
                R.string.ai_flower_diagnosing_step_report,
                R.string.ai_flower_diagnosing_step_report_desc_waiting,
                R.string.ai_flower_diagnosing_step_report_desc_processing,
                R.string.ai_flower_diagnosing_step_report_desc_done));

        // Five steps are returned, each starting in WAITING.
        return steps;
    }
}
