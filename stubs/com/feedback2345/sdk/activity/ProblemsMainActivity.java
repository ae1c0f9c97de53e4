// Stand-in for the maker's feedback SDK (com.feedback2345.sdk.activity.ProblemsMainActivity): the
// feedback page, with the app's theme and hints: a box for the problem, one for a contact, and a
// send button. There is no feedback server here, so sending only closes the page.
package com.feedback2345.sdk.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.feedback2345.sdk.FeedbackConfigApplier;

public class ProblemsMainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FeedbackConfigApplier config = FeedbackConfigApplier.APPLIER();
        if (config.getThemeResId() != 0) {
            setTheme(config.getThemeResId());
        }
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText content = new EditText(this);
        content.setHint(config.getContentHint());
        content.setMinLines(4);
        root.addView(content);
        EditText contact = new EditText(this);
        contact.setHint(config.getContactHint());
        root.addView(contact);
        Button send = new Button(this);
        send.setText(android.R.string.ok);
        send.setOnClickListener(v -> finish());
        root.addView(send);
        setContentView(root);
    }
}
