/*
 * Shows a two-button message screen whose title, body, button texts and button visibility all come
 * from a TalvatorDialogModel passed in the starting Intent. onCreate sizes the container from the
 * screen width, reads the model and fills the views. It wires the submit button to open
 * LoginActivity and the cancel button to open MainActivity, each then finishing this screen. The
 * public setters can later replace a button's text and listener; the one-argument forms take their
 * text from the model, so they need onCreate to have run first.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.dialog.TalvatorDialogModel;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

public class TalvatorAlertDiag extends Activity {

    private TextView titleView;
    private TextView contentView;
    private Button submitBtn;
    private Button cancelBtn;
    private CharSequence submitTxt;
    private CharSequence cancelTxt;
    private View.OnClickListener submitClick;
    private View.OnClickListener cancelClick;
    private HttpCookieHandle cookieHandle = null;
    private Activity activity;
    private TalvatorDialogModel dialogModel;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvator_dialog);
        // The container's minimum width is the screen width in pixels less 40; on a
        // 1080-pixel-wide screen that is 1040.
        findViewById(R.id.talvator_dialog_continer).setMinimumWidth(getWidth()-2*20);
        cookieHandle = HttpCookieHandleImpl.getInstance(this);

        titleView = (TextView) findViewById(R.id.talvator_dialog_title);
        contentView = (TextView) findViewById(R.id.talvator_dialog_content);
        submitBtn = (Button) findViewById(R.id.talvator_dialog_btn_submit);
        cancelBtn = (Button)findViewById(R.id.talvator_dialog_btn_cancel);
        // An TalvatorDialogModel is required under "extra_dialog". Without it, the getters below
        // throw NullPointerException.
        dialogModel = (TalvatorDialogModel)getIntent().getSerializableExtra("extra_dialog");
        submitTxt= dialogModel.getSubmitText();
        cancelTxt= dialogModel.getCancelText();

        titleView.setText(dialogModel.getTitle());
        contentView.setText(dialogModel.getContent());
        submitBtn.setText(submitTxt);
        cancelBtn.setText(cancelTxt);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TalvatorAlertDiag.this,LoginActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if LoginActivity is already in the task the
                // activities above it are cleared rather than a new copy being stacked on top;
                // finish() then closes this screen as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        // GONE, unlike INVISIBLE, takes no layout space, so a hidden button leaves no gap beside
        // the other one.
        submitBtn.setVisibility(dialogModel.isShowSubmitBtn() ? View.VISIBLE : View.GONE);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TalvatorAlertDiag.this,MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        cancelBtn.setVisibility(dialogModel.isShowCancelBtn() ? View.VISIBLE : View.GONE);

    }
    private View.OnClickListener defaultClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            finish();
        }
    };
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }
    /**
     * 获取屏幕宽度
     */
    private int getWidth(){

        WindowManager manager = getWindow().getWindowManager();
        Display display = manager.getDefaultDisplay();
        int screen_width = 0;
        // Display.getSize exists from HONEYCOMB_MR2 (API 13); older releases fall back to the
        // deprecated Display.getWidth, and both give pixels.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point p = new Point();
            display.getSize(p);
            screen_width = p.x;
        } else {
            screen_width = display.getWidth();
        }

        return screen_width;
    }
    /**
     * Stores the text and listener and, once onCreate has found the button, applies them at once,
     * replacing the listener that opens LoginActivity; before onCreate the button is null and only
     * the fields change.
     */
    public void setSubmitButton(CharSequence submitTxt,View.OnClickListener submitListener){
        this.submitTxt = submitTxt;
        this.submitClick = submitListener;
        if(submitBtn != null){
            submitBtn.setText(submitTxt);
            submitBtn.setOnClickListener(submitListener);
        }
    }
    /**
     * The text is read from dialogModel, which is assigned only in onCreate, so calling this
     * earlier throws NullPointerException.
     */
    public void setSubmitButton(View.OnClickListener submitListener){
        setSubmitButton(dialogModel.getSubmitText(), submitListener);
    }
    public void setCancelButton(CharSequence cancelTxt,View.OnClickListener cancelListener){
        this.cancelTxt = cancelTxt;
        this.cancelClick = cancelListener;
        if(cancelBtn != null){
            cancelBtn.setText(cancelTxt);
            cancelBtn.setOnClickListener(cancelListener);
        }
    }
    public void setCancelButton(View.OnClickListener cancelListener){
        setCancelButton(dialogModel.getCancelText(), cancelListener);
    }
    /**
     * contentView is assigned in onCreate; calling this before then throws NullPointerException.
     */
    public void setcontentText(String content){
        contentView.setText(content);
    }
}
