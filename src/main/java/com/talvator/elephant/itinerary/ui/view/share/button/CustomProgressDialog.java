package com.talvator.elephant.itinerary.ui.view.share.button;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;

/**
 * Modal loading dialog: a spinner with an optional message under it.
 */
public class CustomProgressDialog extends Dialog {
    private final TextView messageView;

    private CustomProgressDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = (int) (16 * density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setVisibility(TextView.GONE);
        content.addView(messageView);
        setContentView(content);
        setCanceledOnTouchOutside(false);
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    public CustomProgressDialog setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextView.VISIBLE);
        return this;
    }

    public void setTitile(String title) {
        setTitle(title);
    }

    public void finishCustomProgressDailog() {
        dismiss();
    }
}
