/*
 * Shows a full-width dialog at the bottom of the screen that lists every constellation in a
 * four-column grid, with the current one highlighted, and reports the user's pick through a
 * listener. newInstance puts the preselected code and the listener into the fragment arguments.
 * initViews reads them back, replaces an unknown code with Aries, configures the window and wires
 * the adapter. Choosing an item moves the highlight, calls the listener and dismisses the dialog.
 */
package com.zalrevio.module.weather.fifteendays.view.constellation;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.framework.BundleBuilder;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrevio.R;
import com.zalrevio.databinding.DialogConstellationChooseBinding;

import java.io.Serializable;
import java.util.List;

public class ConstellationChooseDialog extends BaseDialogFragment<DialogConstellationChooseBinding> {

    /**
     * Bundle keys shared by newInstance and initViews; changing one side alone makes the lookup
     * return null.
     */
    private static final String ARG_ZODIAC_CODE = "zodiac_code_key";

    private static final String ARG_LISTENER = "listener_key";

    /**
     * Callback that receives the chosen code. It extends Serializable because newInstance stores
     * it in the arguments Bundle with putSerializable.
     */
    public interface OnConstellationChooseListener extends Serializable {
        void onConstellationChoose(String constellationCode);
    }

    /**
     * The adapter receives this same list in initViews, so onItemClick can index it directly with
     * the adapter position.
     */
    private final List<ConstellationTypeEnum> constellations = ConstellationTypeEnum.getAllConstellations();

    private ConstellationDialogAdapter adapter;

    /**
     * Looks up the code at the clicked position, marks it selected in the adapter, notifies the
     * listener if one was given, then closes the dialog. The adapter parameter shadows the field,
     * which is why the field is reached through this.adapter.
     */
    private void onItemClick(OnConstellationChooseListener listener, BaseQuickAdapter adapter, View view, int position) {
        String constellationCode = constellations.get(position).getCode();
        this.adapter.setSelectedCode(constellationCode);
        if (listener != null) {
            listener.onConstellationChoose(constellationCode);
        }
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * The inputs go into fragment arguments, which the framework keeps when it recreates the
     * fragment. zodiacCode may be null or unknown; initViews swaps such a code for Aries.
     */
    public static ConstellationChooseDialog newInstance(String zodiacCode, OnConstellationChooseListener listener) {
        ConstellationChooseDialog fragment = new ConstellationChooseDialog();
        fragment.setArguments(BundleBuilder.builder()
                .putString(ARG_ZODIAC_CODE, zodiacCode)
                .putSerializable(ARG_LISTENER, listener)
                .build());
        return fragment;
    }

    /**
     * Returns without changes if the dialog or its window does not exist yet. Otherwise it makes
     * the window background transparent, dims what lies behind to half, removes the decor padding,
     * and sizes the window to the full screen width with wrapped height.
     */
    private void setupWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCanceledOnTouchOutside(true);
        final Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.5f);
        if (window.getDecorView() != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.CENTER;
        // Width is taken from the application context's screen size, so the dialog spans the
        // screen from edge to edge.
        int screenWidth = ScreenUtil.getScreenWidth(AppContextHolder.getApplication());
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = screenWidth;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);
        windowHelper.apply();
    }

    @Override
    protected DialogConstellationChooseBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return DialogConstellationChooseBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews() {
        // Without arguments there is neither a code nor a listener, so the dialog closes itself.
        // dismissAllowingStateLoss does not throw if the fragment state has already been saved.
        Bundle arguments = getArguments();
        if (arguments == null) {
            dismissAllowingStateLoss();
            return;
        }

        String zodiacCode = arguments.getString(ARG_ZODIAC_CODE);
        OnConstellationChooseListener listener = (OnConstellationChooseListener) arguments.getSerializable(ARG_LISTENER);
        // Any code that isConstellationCode rejects, including null, is replaced by the Aries code
        // before it is given to the adapter.
        String selectedCode = ConstellationTypeEnum.isConstellationCode(zodiacCode)
                ? zodiacCode : ConstellationTypeEnum.ARIES.getCode();
        setCancelable(true);
        setupWindow();
        adapter = new ConstellationDialogAdapter(R.layout.layout_constellation_dialog_item);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> onItemClick(listener, quickAdapter, view, position));
        // Four columns with vertical scrolling turned off, so the grid cannot scroll and its rows
        // must fit in the dialog's wrapped height.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
                // Positions 0 to 3 form the first row of the four-column grid, so every later item
                // gets a 16dp top gap and the first row sits flush. For example, position 5 is in
                // the second row and gets the gap.
                if (itemPosition >= 4) {
                    outRect.top = DensityUtil.dpToPx(16.0F);
                }
            }
        });
        binding.recyclerView.setAdapter(adapter);
        adapter.setNewData(constellations);
        adapter.setSelectedCode(selectedCode);
        binding.closeButton.setOnClickListener((v) -> onCancelClick(v));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_constellation_choose;
    }
}
