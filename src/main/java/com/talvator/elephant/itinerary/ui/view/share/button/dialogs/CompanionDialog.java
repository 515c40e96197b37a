/*
 * Dialog that shows one companion's avatar, nickname and account, with submit and cancel buttons.
 * Its views exist only after onCreate, which runs on the first show and points both buttons at a
 * listener that just cancels the dialog. Because onCreate overwrites the stored listeners,
 * setSubmitButton, setCancelButton, setData and setTitle only take effect when called after show.
 * currentIndex is a slot that callers can use to remember which entry the dialog refers to.
 */
package com.talvator.elephant.itinerary.ui.view.share.button.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.util.DisplayOptionFatory;

public class CompanionDialog extends Dialog {
    private TextView title;
    private Button cancel;
    private Button submit;
    private ImageView headPorTrait;
    private TextView nickName;
    private TextView accountName;
    private DisplayImageOptions options;
    /**
     * Stays -1 until a caller sets it; the dialog itself never reads it.
     */
    private int currentIndex = -1;

    /**
     * 关闭dialog的监听事件
     */
    private View.OnClickListener cancelClick;
    /**
     * 确定按钮的监听事件
     */
    private View.OnClickListener submitClick;

    /**
     * Default for both buttons: closes the dialog through cancel, which also fires any cancel
     * listener.
     */
    private View.OnClickListener defaultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancel();
        }
    };

    public CompanionDialog(Context context) {
        super(context, R.style.talvator_dialog);
    }

    public CompanionDialog(Context context, int theme) {
        super(context, theme);
    }

    protected CompanionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = DisplayOptionFatory.creatHeadOptions();
        setContentView(R.layout.companion_info_dialog);
        title = (TextView) findViewById(R.id.title_text_view);
        headPorTrait = (ImageView) findViewById(R.id.head_portrait);
        nickName = (TextView) findViewById(R.id.nick_name);
        accountName = (TextView) findViewById(R.id.account_name);
        submit = (Button) findViewById(R.id.submit);
        cancel = (Button) findViewById(R.id.cancel);
        // Resets both stored listeners to the default, discarding anything set before the dialog
        // was first shown.
        submitClick =  cancelClick = defaultClickListener;
        submit.setOnClickListener(submitClick);
        cancel.setOnClickListener(cancelClick);
    }

    /**
     * 设置确定按钮事件
     *
     * @param submitTxt   按钮的文本内容
     * @param submitClick 按钮的事件行为
     */
    public void setSubmitButton(CharSequence submitTxt, View.OnClickListener submitClick) {
        this.submitClick = submitClick;
        // Before onCreate the button is null, so only the field is set, and onCreate later
        // replaces it.
        if (submit != null) {
            submit.setText(submitTxt);
            submit.setOnClickListener(submitClick);
        }
    }

    /**
     * 设置关闭按钮事件
     *
     * @param cancelTxt   按钮文本内容
     * @param cancelClick 按钮事件行为
     */
    public void setCancelButton(CharSequence cancelTxt, View.OnClickListener cancelClick) {
        this.cancelClick = cancelClick;
        if (cancel != null) {
            cancel.setText(cancelTxt);
            cancel.setOnClickListener(cancelClick);
        }
    }

    /**
     * 设置 dialog 内容
     * @param headUrl
     * @param name
     * @param account
     */
    public void setData(String headUrl, CharSequence name, CharSequence account) {
        // Nulls become empty text. The nickName check stands in for all three views, which
        // onCreate assigns together; headUrl goes to the image loader unchanged.
        name = name == null ? "" : name;
        account = account == null ? "" : account;
        if (nickName != null) {
            nickName.setText(name);
            accountName.setText(account);
            ImageLoader.getInstance().displayImage(headUrl, headPorTrait, options);
        }
    }

    /**
     * 设置 dialog 的标题
     * @param title
     */
    @Override
    public void setTitle(CharSequence title) {
        // Overrides Dialog.setTitle to write into the layout's own title view instead of the
        // window title; calls made before onCreate are dropped.
        title = title == null ? "" : title;
        if (this.title != null) {
            this.title.setText(title);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
