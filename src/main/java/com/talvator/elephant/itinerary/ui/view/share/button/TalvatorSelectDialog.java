/*
 * Dialog offering two choices, take a photo or pick from the album, that forwards each tap to a
 * SelectListener together with the tapped view and the dialog itself. The constructors fix the
 * window size in dp. The listener defaults to the Context when it implements the interface, and
 * the dialog closes when touched outside.
 */
package com.talvator.elephant.itinerary.ui.view.share.button;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;

/**
 * 选择对话框
 * 两个选项：拍照，从相册选择
 * 点击框体外可消失
 */
public class TalvatorSelectDialog extends Dialog {
	private Context context;//上下文
	private SelectListener selectListener;
	private TextView takePhoto;
	private TextView selectPhoto;
	/**
	 * Sizes are in dp; setParams multiplies them by the screen density.
	 */
	private static int default_width = 160; //默认宽度
	private static int default_height = 100;//默认高度

	public TalvatorSelectDialog(Context context) {
		// The chained constructors take height before width, so the defaults are passed in that
		// order.
		this(context, default_height, default_width);
	}

	public TalvatorSelectDialog(Context context, int theme) {
		this(context, theme, default_height, default_width);
	}

	public TalvatorSelectDialog(Context context, int height, int width) {
		super(context);
		this.context = context;
		this.init(height, width);
	}

	public TalvatorSelectDialog(Context context, int theme, int height, int width) {
		super(context, theme);
		this.context = context;
		this.init(height, width);
	}

	private void init(int height, int width) {
		// The content view must be set before the findViewById calls and before setParams resizes
		// the window.
		setContentView(R.layout.road_condition_dialog_layout);
		takePhoto = (TextView) findViewById(R.id.takePhoto);
		selectPhoto = (TextView) findViewById(R.id.selectPhoto);
		setParams(height, width);
		// The context is used as the listener when it implements SelectListener. setSelectListener can
		// replace it later.
		if (context instanceof SelectListener) {
			selectListener = (SelectListener) context;
		}
		// 点击外面可取消对话框
		setCanceledOnTouchOutside(true);
		// addEvent事件
		addEvent();
	}

	/**
	 * 设置dialog的宽和高
	 * 
	 * @param height
	 *            高
	 * @param width
	 *            宽
	 */
	private void setParams(int height, int width) {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		float density = getDensity();
		// With the defaults at density 2, 160×100 dp becomes 320×200 px; the int cast drops any
		// fraction.
		params.width = (int) (width * density);
		params.height = (int) (height * density);
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}

	/**
	 * 获取当前屏幕的密度
	 * 
	 * @return
	 */
	private float getDensity() {
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		return dm.density;
	}

	private void addEvent() {
		// The null checks let a layout that lacks either view still open. Taps do nothing while no
		// listener is set.
		if (takePhoto != null) {
			takePhoto.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The dialog is passed along and not dismissed here, so the listener decides
					// whether to close it.
					if (selectListener != null)
						selectListener.gotoCamera(takePhoto, TalvatorSelectDialog.this);
				}
			});
		}
		if (selectPhoto != null) {
			selectPhoto.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (selectListener != null)
						selectListener.gotoPhotoLibrary(selectPhoto, TalvatorSelectDialog.this);
				}
			});
		}
	}

	/**
	 * 添加按钮对应的监听
	 * 
	 * @param selectListener
	 */
	public void setSelectListener(SelectListener selectListener) {
		// Replaces any listener taken from the context, and also accepts null.
		this.selectListener = selectListener;
	}

	/**
	 * 设置取消监听
	 * 
	 * @param listener
	 */
	@Override
	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		super.setOnCancelListener(listener);
	}

	/**
	 * 按钮监听接口
	 */
	public interface SelectListener {
		void gotoCamera(View view, TalvatorSelectDialog dialog);

		void gotoPhotoLibrary(View view, TalvatorSelectDialog dialog);
	}
}
