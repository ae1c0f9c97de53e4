/*
 * Base class for the AI photo feedback pages. It claims the back key and forwards it to a
 * BackListener that the creator injects through newInstance. It also gives subclasses a shared way
 * to open the AI statement dialog.
 */
package com.zalrevio.module.weather.aiphotofeedback.frag;

import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.DialogUtil;
import com.zalrevio.module.weather.aiphotofeedback.dialog.AIStatementDialog;

/**
 * @descript 共用返回键的Fragment
 */
public abstract class AbsFeedbackFragment<T extends ViewBinding> extends BaseFragment<T> {
    protected BackListener backListener;
    
    @Override
    public boolean shouldInterceptBack() {
        return true;
    }
    
    @Override
    public void onBackPressed() {
        if (backListener != null) {
            backListener.onBack();
        }
    }
    
    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }
    
    /**
     * Does nothing when the activity is not valid. Each call builds a new dialog and shows it
     * through DialogUtil.
     */
    protected void showStatementDialog() {
        FragmentActivity activity = getActivity();
        if (!AppContextHolder.isActivityValid(activity)) {
            return;
        }
        AIStatementDialog dialog = new AIStatementDialog();
        DialogUtil.showDialog(activity, dialog);
    }
    
    public interface BackListener {
        void onBack();
    }
}
