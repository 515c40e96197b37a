/*
 * Transparent dialog with a single button that leads to the road book screen. Clicking it runs the
 * caller's own OnClickListener, if one was set, and then cancels the dialog. The listener is read
 * at click time, so setSubmitClick may be called before or after show.
 */
package com.talvator.elephant.itinerary.ui.view.share.button.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talvator.elephant.itinerary.R;

/**
 * 请选择加入路书或新建路书对应按钮的dialog
 */
public class NoRoadBookDialog extends Dialog{
    private Button gotoRoadBook;

    /**
     * 设置按钮的事件监听
     * @param submitClick 监听事件的对象接口
     * 回调方法名为 onClick
     */
    public void setSubmitClick(OnClickListener submitClick) {
        this.submitClick = submitClick;
    }

    /**
     * 按钮的事件监听
     */
    private OnClickListener submitClick;
    public NoRoadBookDialog(Context context) {
        super(context, R.style.talvator_dialog_transparent);

    }

    public NoRoadBookDialog(Context context, int theme) {
        super(context, theme);
    }

    protected NoRoadBookDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvator_dialog_no_road_book);
        gotoRoadBook = (Button) findViewById(R.id.talvator_dialog_goto_roadbook);
        gotoRoadBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before cancel, so it still sees the dialog open; with no
                // callback the button just closes it.
                if (submitClick!=null){
                    submitClick.onClick(view);
                }
                cancel();
            }
        });
    }

    /**
     * 对话框按钮的监听事件类
     */
    public interface OnClickListener{
        void onClick(View view);
    }
}
