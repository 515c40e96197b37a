/*
 * Shows a dialog whose texts, icons, tips and button visibility come from a TalvatorDialogModel,
 * partly copied in the constructor and partly read again in onCreate. Both buttons and the right
 * icon start with a listener that cancels the dialog, until it is replaced. onCreate inflates the
 * layout and binds every view. setHiddenCancelButton and setcontentText touch views without a null
 * check, so the dialog must have been created first, for example by show().
 */
package com.talvator.elephant.itinerary.ui.view.share.button.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.dialog.TalvatorDialogModel;

/**
 * Dialog with a title, content text, tips, optional left and right icons and up to two buttons,
 * filled from TalvatorDialogModel. Setters called before onCreate are stored in fields and applied
 * there; setters called after it change the views directly.
 */
public class TalvatorDialog extends Dialog {
	/**
	 * View references stay null until onCreate looks them up; the setters test them for null to
	 * decide whether to update the views now or only the stored values.
	 */
	private TextView titleView;
	private TextView contentView;
	private TextView tipsView;
	private Button submitBtn;
	private Button cancelBtn;
	private ImageView icon;
	private ImageView rightIcon;
	private LinearLayout buttonsLL;
	private LinearLayout contentLL;
	/**
	 * Pending button texts and listeners; onCreate applies them, and the setters keep them current
	 * so onCreate uses the latest values.
	 */
	private CharSequence submitTxt;
	private CharSequence cancelTxt;
	private View.OnClickListener submitClick;
	private View.OnClickListener cancelClick;
	private View.OnClickListener rightClick;
	private TalvatorDialogModel dialogModel;
	private CharSequence tipsContent;
	/**
	 * -1 leaves the ImageView as the layout defines it; any other value is passed to
	 * setImageResource and the icon is made visible.
	 */
	private int iconID;
	private int rightIconID;
	/**
	 * Optional custom view placed in the content container; null leaves that container untouched.
	 */
	private View convertView;
	private Context context;

	/**
	 * Shared default for both buttons and the right icon; cancel() dismisses the dialog and
	 * reports to any OnCancelListener.
	 */
	private View.OnClickListener defaultClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			cancel();
		}
	};

	public TalvatorDialog(Context context, TalvatorDialogModel dialogModel) {
		this(context, R.style.talvator_dialog, dialogModel, null);
	}

	public TalvatorDialog(Context context, TalvatorDialogModel dialogModel, View convertView) {
		this(context, R.style.talvator_dialog, dialogModel, convertView);
	}

	/**
	 * The model is read at once, so it must be non-null; texts, icon ids and tips are copied here,
	 * while title, content and button flags are read again in onCreate.
	 */
	public TalvatorDialog(Context context, int theme,
					   TalvatorDialogModel dialogModel, View convertView) {
		super(context, theme);
		this.context = context;
		this.dialogModel = dialogModel;
		submitClick = cancelClick = rightClick = defaultClickListener;
		submitTxt = dialogModel.getSubmitText();
		cancelTxt = dialogModel.getCancelText();
		iconID=dialogModel.getIconID();
		rightIconID=dialogModel.getRightIconID();
		this.convertView = convertView;
		tipsContent = dialogModel.getTipsContent();
	}

	/**
	 * This constructor sets no context, convertView or tips, so the tips view is hidden and no
	 * custom view is added; both icon ids are fixed at -1.
	 */
	protected TalvatorDialog(Context context, boolean cancelable,
						  DialogInterface.OnCancelListener cancelListener,
						  TalvatorDialogModel dialogModel) {
		super(context, cancelable, cancelListener);
		this.dialogModel = dialogModel;
		submitClick = cancelClick = rightClick = defaultClickListener;
		submitTxt = dialogModel.getSubmitText();
		cancelTxt = dialogModel.getCancelText();
		iconID = rightIconID = -1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViewById below needs this layout set first; the container's minimum width is the
		// display width minus 80 pixels, e.g. 1000 px on a 1080 px wide display.
		setContentView(R.layout.talvator_dialog);
		// 设置窗口的大小宽度
		findViewById(R.id.talvator_dialog_continer).setMinimumWidth(
				getWidth() - 80);
		titleView = (TextView) findViewById(R.id.talvator_dialog_title);
		contentView = (TextView) findViewById(R.id.talvator_dialog_content);
		tipsView = (TextView) findViewById(R.id.talvator_dialog_tips_content);
		buttonsLL = (LinearLayout) findViewById(R.id.talvator_dialog_bottom_ll);
		submitBtn = (Button) findViewById(R.id.talvator_dialog_btn_submit);
		cancelBtn = (Button) findViewById(R.id.talvator_dialog_btn_cancel);
		icon = (ImageView) findViewById(R.id.talvator_dialog_icon);
		rightIcon=(ImageView)findViewById(R.id.talvator_dialog_right_icon);

		contentLL = (LinearLayout) findViewById(R.id.talvator_dialog_content_view);

		if(iconID!=-1){
			icon.setImageResource(iconID);
			icon.setVisibility(View.VISIBLE);
		}

		if(rightIconID!=-1){
			rightIcon.setImageResource(rightIconID);
			rightIcon.setVisibility(View.VISIBLE);
		}

		// convertView is added only while the container has no children, so a container that
		// already holds a view keeps it.
		if (convertView != null) {
			if(contentLL.getChildCount() == 0) {
				contentLL.addView(convertView);
			}
			contentLL.setVisibility(View.VISIBLE);
		}

		// TextUtils.isEmpty treats null and "" alike, so either hides the tips view.
		if (!TextUtils.isEmpty(tipsContent)) {
			tipsView.setText(tipsContent);
			tipsView.setVisibility(View.VISIBLE);
		} else {
			tipsView.setVisibility(View.GONE);
		}

		// The title is set even when empty, while empty content hides the content view instead.
		titleView.setText(dialogModel.getTitle());
		if (!TextUtils.isEmpty(dialogModel.getContent())) {
			contentView.setText(dialogModel.getContent());
		} else {
			contentView.setVisibility(View.GONE);
		}
		submitBtn.setText(submitTxt);
		cancelBtn.setText(cancelTxt);
		submitBtn.setOnClickListener(submitClick);
		// Each button's visibility follows only the model flag, whatever text or listener was set.
		submitBtn.setVisibility(dialogModel.isShowSubmitBtn() ? View.VISIBLE
				: View.GONE);
		cancelBtn.setOnClickListener(cancelClick);
		cancelBtn.setVisibility(dialogModel.isShowCancelBtn() ? View.VISIBLE
				: View.GONE);
		// The button row stays visible when at least one button is enabled. If neither is enabled,
		// the whole row is GONE.
		buttonsLL
				.setVisibility(dialogModel.isShowSubmitBtn()
						|| dialogModel.isShowCancelBtn() ? View.VISIBLE
						: View.GONE);

		// rightClick is never changed after construction, so the right icon cancels the dialog
		// unless setRightIconButton is called after onCreate.
		rightIcon.setOnClickListener(rightClick);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private int getWidth() {
		WindowManager wm = getWindow().getWindowManager(); // 得到窗口管理器

		Display display = wm.getDefaultDisplay(); // 得到当前屏幕

		int width = 0;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point point = new Point();
			display.getSize(point);
			width = point.x;
		} else {
			width = display.getWidth();
		}
		return width;
	}

	/**
	 * Stores the text and listener for onCreate and, once the views exist, applies them at once;
	 * any listener given here replaces the default, so the button no longer cancels the dialog by
	 * itself.
	 */
	public void setSubmitButton(CharSequence title,
			View.OnClickListener clickListener) {
		submitTxt = title;
		submitClick = clickListener;
		if (submitBtn != null) {
			submitBtn.setText(title);
			submitBtn.setOnClickListener(clickListener);
		}
	}

	/**
	 * Uses the model's submit text, not a text set earlier through the two-argument overload.
	 */
	public void setSubmitButton(View.OnClickListener clickListener) {
		setSubmitButton(dialogModel.getSubmitText(), clickListener);
	}

	/**
	 * Unlike the button setters, the listener is not stored, so a call before onCreate has no
	 * effect.
	 */
	public void setRightIconButton(View.OnClickListener clickListener){
		if(rightIcon!=null){
			rightIcon.setOnClickListener(clickListener);
		}
	}

	public void setCancelButton(CharSequence title,
			View.OnClickListener clickListener) {
		cancelTxt = title;
		cancelClick = clickListener;
		if (cancelBtn != null) {
			cancelBtn.setText(title);
			cancelBtn.setOnClickListener(clickListener);
		}
	}
	
	public void setCancelButton(View.OnClickListener clickListener) {
		setCancelButton(dialogModel.getCancelText(), clickListener);
	}

	/**
	 * 隐藏取消按钮，取消按钮默认符合的布局是两个button。如果隐藏后，需要重新设置submitButton使其位置铺满整体宽度
	 */
	public void setHiddenCancelButton(boolean isHidden){
		// Uses cancelBtn and submitBtn directly, so onCreate must have run; false does nothing and
		// does not show the button again.
		if(isHidden){
			cancelBtn.setVisibility(View.GONE);
			ViewGroup.LayoutParams params = submitBtn.getLayoutParams();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			submitBtn.setLayoutParams(params);
		}

	}

	/**
	 * 如果当前的dialog需要动态的改变里面的数据可以进行如下操作
	 * 当前只目前支持了textView等控件，支持其他控件可以进行类比
	 */
	public void setcontentText(String text){
		// Needs onCreate to have run; visibility is not changed, so content that was empty at
		// onCreate stays GONE.
		contentView.setText(text);
	}

}
