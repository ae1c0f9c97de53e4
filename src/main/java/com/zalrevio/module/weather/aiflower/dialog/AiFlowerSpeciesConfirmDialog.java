/*
 * Shows a bottom-anchored, full-screen dialog where the user confirms a plant species, either by
 * tapping one of the diagnosis candidates in a three-column grid or by typing a name. initDialog
 * styles the window, builds the adapter and listeners, fills the grid from the shared activity
 * view model, and reports a show event. The tapped candidate's name and confidence sit in two
 * fields: tapping sets them, typing non-empty text clears them, and updateContinueButton re-reads
 * them after each change. Continue sends the chosen name to the view model and dismisses; close
 * dismisses and switches the view model back to camera mode.
 */
package com.zalrevio.module.weather.aiflower.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.Trace;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.DTOAiFlowerDiagnosis;
import com.zalrevio.databinding.DialogAiFlowerSpeciesConfirmBinding;
import com.zalrevio.module.weather.aiflower.AiFlowerAssistantViewModel;

import java.util.List;

public class AiFlowerSpeciesConfirmDialog extends BaseDialogFragment<DialogAiFlowerSpeciesConfirmBinding> {

    private static final String   TAG             = "AiFlowerSpeciesDialog";
    private static final int      SPAN_COUNT      = 3;

    /**
     * Rendered with a candidate's integer confidence, so 87 gives the prefix followed by "87%";
     * the doubled percent sign is the escape for a literal one.
     */
    private static final String SIMILARITY_FORMAT = "相似度%d%%";

    private BaseQuickAdapter<DTOAiFlowerDiagnosis.DTOAiFlowerSpeciesInfoCandidate, BaseViewHolder> speciesAdapter;

    /**
     * Null means no candidate is chosen; set by a tap and cleared when non-empty text is typed.
     */
    private String selectedSpeciesName;

    private int selectedConfidence = 0;

    private void refreshCandidates(@NonNull AiFlowerAssistantViewModel viewModel) {
        // Stops once the view is torn down or the host activity is gone, so late calls don't touch
        // dead views.
        if (binding == null || !AppContextHolder.isActivityAlive(getActivity())) {
            return;
        }

        DTOAiFlowerDiagnosis diagnosis = viewModel.getDiagnosisResult();
        // Missing diagnosis, missing species info or a candidate list failing the emptiness check
        // all fall back to free-text entry only.
        if (diagnosis == null || diagnosis.getSpeciesInfo() == null || !CollectionUtil.isAllNotEmpty(diagnosis.getSpeciesInfo().getCandidates())) {
            // No candidates: hide the list and ask the user to type the species
            binding.speciesList.setVisibility(View.GONE);
            binding.speciesInput.setHint(R.string.ai_flower_species_input_hint_2);
            return;
        }

        List<DTOAiFlowerDiagnosis.DTOAiFlowerSpeciesInfoCandidate> list = diagnosis.getSpeciesInfo().getCandidates();
        binding.speciesList.setVisibility(View.VISIBLE);

        // The adapter is created in initSpeciesViews before its single call here, so this guard
        // only matters if the order changes.
        if (speciesAdapter != null) {
            speciesAdapter.setNewData(list);
        }
    }

    private void initSpeciesViews() {
        if (binding == null) {
            return;
        }

        AiFlowerAssistantViewModel viewModel = AiFlowerAssistantViewModel.getViewModel(getActivity());
        if (viewModel == null) {
            return;
        }

        speciesAdapter = new BaseQuickAdapter<DTOAiFlowerDiagnosis.DTOAiFlowerSpeciesInfoCandidate, BaseViewHolder>(R.layout.view_ai_flower_species_candidate) {
            @SuppressLint("DefaultLocale")
            @Override
            protected void convert(@NonNull BaseViewHolder helper, DTOAiFlowerDiagnosis.DTOAiFlowerSpeciesInfoCandidate item) {
                // Rows whose model fails validation are left unbound and show whatever the
                // recycled view held.
                if (!DTOBaseModel.isValidate(item)) {
                    return;
                }

                helper.setText(R.id.tv_species_name, item.getSpeciesName());
                helper.setText(R.id.tv_species_confidence, String.format(SIMILARITY_FORMAT, item.getConfidence()));

                // Selection is matched by name, so two candidates with the same name both show as
                // selected.
                boolean isSelected = TextUtils.equals(selectedSpeciesName, item.getSpeciesName());
                helper.getView(R.id.iv_species_selected).setVisibility(isSelected ? View.VISIBLE : View.GONE);
                View itemView = helper.getView(R.id.vg_item);
                itemView.setSelected(isSelected);

                // The listener is rebound on every bind, capturing this row's item;
                // notifyDataSetChanged then rebinds all rows so the check mark moves to the tapped
                // one.
                itemView.setOnClickListener(v -> {
                    selectedSpeciesName = item.getSpeciesName();
                    selectedConfidence = item.getConfidence();
                    if (binding != null) {
                        // Picking a candidate clears any typed text
                        binding.speciesInput.setText("");
                        if (speciesAdapter != null) {
                            speciesAdapter.notifyDataSetChanged();
                        }
                        updateContinueButton();
                    }
                });
            }
        };

        binding.speciesList.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        binding.speciesList.setAdapter(speciesAdapter);
        binding.closeButton.setOnClickListener(v -> onCloseClicked(viewModel, v));
        binding.continueButton.setOnClickListener(v -> onContinueClicked(v));

        binding.speciesInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing drops the selected candidate
                if (binding != null && s != null && s.length() > 0) {
                    if (speciesAdapter != null) {
                        speciesAdapter.notifyDataSetChanged();
                    }
                    selectedSpeciesName = null;
                    selectedConfidence = 0;
                }
                updateContinueButton();
            }
        });

        // Candidates are loaded only after the adapter and layout manager are attached, and the
        // button state is then set for the initial empty input.
        refreshCandidates(viewModel);
        updateContinueButton();
    }

    private void submitSpecies() {
        if (binding == null || getActivity() == null) {
            return;
        }

        AiFlowerAssistantViewModel viewModel = AiFlowerAssistantViewModel.getViewModel(getActivity());
        if (viewModel == null) {
            return;
        }

        // Typed text takes precedence over the selected candidate
        String inputText = binding.speciesInput.getText() == null ? "" : binding.speciesInput.getText().toString().trim();
        String speciesName = StringUtil.isNotEmpty(inputText) ? inputText : selectedSpeciesName;
        if (!StringUtil.isNotEmpty(speciesName)) {
            ToastUtils.showToast("请先选择或输入植物品种");
            return;
        }

        // Checked after validation so the toast can still appear, but nothing is submitted to a
        // finishing activity.
        if (!AppContextHolder.isActivityAlive(getActivity())) {
            return;
        }

        Trace.d(TAG, "onClickContinue speciesName=" + speciesName);
        viewModel.submitSpecies(speciesName);
        dismiss();

        // This reads the selection fields, not the submitted name; after typed input they hold
        // null and 0, since non-empty typing cleared them.
        EventReporter.report(new EventBuilder()
                .setAction("click").setPosition("continueCheck").setPageName("plantConfirmPage")
                .setItemName(selectedSpeciesName).setItemValue(String.valueOf(selectedConfidence)));
    }

    private void onCloseClicked(AiFlowerAssistantViewModel viewModel, View v) {
        dismiss();

        if (viewModel != null) {
            // Closing without a choice returns the assistant to camera mode so the user can
            // capture again.
            viewModel.setMode(AiFlowerAssistantViewModel.Mode.CAMERA);
        }

        EventReporter.report(new EventBuilder()
                .setAction("close").setPosition("plantConfirm").setPageName("plantConfirmPage"));
    }

    private void onContinueClicked(View v) {
        submitSpecies();
    }

    private void updateContinueButton() {
        if (binding == null) {
            return;
        }

        String inputText = binding.speciesInput.getText() == null ? "" : binding.speciesInput.getText().toString().trim();
        // Either a trimmed non-empty typed name or a tapped candidate enables Continue, matching
        // the fallback order used in submitSpecies.
        boolean isValidInput = StringUtil.isNotEmpty(inputText) || StringUtil.isNotEmpty(selectedSpeciesName);
        binding.continueButton.setEnabled(isValidInput);
    }

    private void setupDialogWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside the content cancels the dialog, which skips onCloseClicked and so
        // leaves the view model's mode unchanged.
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        // A transparent background and zero decor padding let the layout's own shape fill the
        // window edge to edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.65f);
        if (window.getDecorView() != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
        }

        WindowManager.LayoutParams params = window.getAttributes();
        // Both dimensions fill the screen with bottom gravity, so the layout itself positions the
        // visible sheet.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // Notifies the inherited helper only after the attributes are applied.
        windowHelper.onWindowConfigured();
    }

    @Override
    protected void initDialog() {
        // Window setup runs first, then views are wired and candidates loaded, before the show
        // event is reported.
        setupDialogWindow();
        initSpeciesViews();

        EventReporter.report(new EventBuilder()
                .setAction("show").setPosition("plantConfirm").setPageName("plantConfirmPage"));
    }

    @Override
    protected DialogAiFlowerSpeciesConfirmBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // Passes false so inflation does not attach the view to the container itself.
        return DialogAiFlowerSpeciesConfirmBinding.inflate(inflater, container, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ai_flower_species_confirm;
    }
}
