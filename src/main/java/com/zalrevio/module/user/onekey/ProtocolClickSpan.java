/*
 * A clickable text span that routes a tap to one of three listener callbacks by its type code, and
 * draws its text in a fixed colour with no underline.
 */
package com.zalrevio.module.user.onekey;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 协议链接：0 用户协议，1 隐私政策，2 运营商协议
 */
public class ProtocolClickSpan extends ClickableSpan {

    private final int protocolType;
    private final int color;
    private final IOneKeyLoginClickListener listener;

    public ProtocolClickSpan(int protocolType, int color, IOneKeyLoginClickListener listener) {
        this.protocolType = protocolType;
        this.color = color;
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (listener == null) {
            return;
        }
        // Codes outside 0 to 2 do nothing on tap, and so does a span built with a null listener.
        if (protocolType == 0) {
            listener.onUserProtocolClick();
        } else if (protocolType == 1) {
            listener.onPrivacyPolicyClick();
        } else if (protocolType == 2) {
            listener.onOperatorProtocolClick();
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(color);
        // Removes the underline that ClickableSpan draws by default.
        ds.setUnderlineText(false);
    }
}
