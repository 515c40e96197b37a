/*
 * Shows a date, time or date-and-time picker in an AlertDialog and reports the chosen value as a
 * formatted string. Each show method calls init with a mode. init inflates a fresh layout, hides
 * the picker that mode does not use and seeds the pickers with the current time. The show method
 * then applies the optional start Date and calls onDateChanged once. Every later picker change
 * rebuilds mDateTime from both pickers and displays it in mMessage, and on submit the
 * LegalTimeListener validates mDateTime and decides whether the dialog closes.
 */
package com.talvator.elephant.itinerary.ui.view.share.button.DateTimePickerDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.AppConstant;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间选择控件
 */
public class DateTimePickerDialog extends LinearLayout implements
		TimePicker.OnTimeChangedListener, DatePicker.OnDateChangedListener,
		View.OnClickListener {

	/**
	 * Modes passed to init; each one picks which pickers are visible and which format
	 * onDateChanged uses to build the result.
	 */
	public static final int DATE_ONLY = 0;
	public static final int TIME_ONLY = 1;
	public static final int DATE_TIME = 2;

	private DatePicker mDatePicker;
	private TimePicker mTimePicker;
	private AlertDialog mAlertDialog;
	private TextView mMessage;
	private LegalTimeListener mLegalTimeListener;
	
	/**
	 * Initial text set by init and the show methods; once onDateChanged runs, the text in mMessage
	 * comes from mDateTime instead.
	 */
	private String mDateTimeString;
	// 日期格式--》日期选择
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd    HH:mm");
	private SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");

	// 日期编辑框 --> 最后日期选择的结果
	private String mDateTime;
	/**
	 * Mode chosen by the last init call; onDateChanged switches on it to pick sdfDate, sdfTime or
	 * sdf.
	 */
	private int mModel;
	private Context context;
	// 窗口
	private View view;
	// 窗口长宽
	private int mWindowHeight;
	/**
	 * Screen size in pixels and the density, read once in the constructor; only dateTimePicKDialog
	 * uses them, to size its window.
	 */
	private int mWindowWidht;
	// 屏幕密度
	private float mD;

	public DateTimePickerDialog(Context context) {
		super(context);
		this.context = context;
		mD = AppConstant.getDensity(context);
		mWindowHeight = AppConstant.getHeight_px(context);
		mWindowWidht = AppConstant.getWidth_px(context);
	}


	/**
	 * Must run before the pickers are touched, since it creates them. Each call inflates a new
	 * view, so calling a show method again replaces the previous pickers and their listener
	 * bindings. Time.month and the DatePicker month are both zero-based, so time.month passes
	 * straight through.
	 */
	private void init(int model) {
		view = LayoutInflater.from(context).inflate(
				R.layout.talvator_date_time_dialog, null);
		mDatePicker = (DatePicker) view.findViewById(R.id.mDatePicker);
		mTimePicker = (TimePicker) view.findViewById(R.id.mTimePicker);
		mMessage = (TextView) view.findViewById(R.id.message);

		view.findViewById(R.id.date_cancel).setOnClickListener(this);
		view.findViewById(R.id.date_submit).setOnClickListener(this);

		Time time = new Time();
		time.setToNow();
		mMessage.setTextColor(context.getResources()
				.getColor(R.color.black_font));
		switch (model) {
		case DATE_ONLY:
			mModel = DATE_ONLY;
			mTimePicker.setVisibility(View.GONE);
			mDateTimeString = sdfDate.format(time
					.toMillis(true));
			mDatePicker.init(time.year, time.month,
					time.monthDay, this);
			mMessage.setText(mDateTimeString);
			break;
		case TIME_ONLY:
			mModel = TIME_ONLY;
			mDatePicker.setVisibility(View.GONE);
			mDateTimeString = sdfTime.format(time
					.toMillis(true));
			mTimePicker.setCurrentHour(time.hour);
			mTimePicker.setCurrentMinute(time.minute);
			// The 24-hour view matches the HH:mm pattern used for the result string.
			mTimePicker.setIs24HourView(true);
			mTimePicker.setOnTimeChangedListener(this);
			mMessage.setText(mDateTimeString);
			break;
		case DATE_TIME:
			mModel = DATE_TIME;
			mDateTimeString = sdf.format(time
					.toMillis(true));
			mDatePicker.init(time.year, time.month,
					time.monthDay, this);

			mTimePicker.setCurrentHour(time.hour);
			mTimePicker.setCurrentMinute(time.minute);
			mTimePicker.setIs24HourView(true);
			mTimePicker.setOnTimeChangedListener(this);
			mMessage.setText(mDateTimeString);
			break;

		default:
			break;
		}
	}

	/**
	 * 弹出日期时间选择框方法(既 选择日期，又 选择时间)
	 *
	 * @param date              初始日期时间值，可为null
	 * @param legalTimeListener 提交时的验证监听
	 */

	public AlertDialog dateTimePicKDialog(Date date,
			LegalTimeListener legalTimeListener) {
		init(DATE_TIME);
		mLegalTimeListener = legalTimeListener;

		
		if (date != null) {
			mDateTimeString = sdf.format(date);
			Time time = new Time();
			time.set(date.getTime());
			mDatePicker.updateDate(time.year, time.month,
					time.monthDay);

			mTimePicker.setCurrentHour(time.hour);
			mTimePicker.setCurrentMinute(time.minute);
		}
		// The arguments are ignored. This call fills mDateTime and the message from the pickers'
		// current values, so submit has a value even if the user changes nothing.
		onDateChanged(null, 0, 0, 0);
		mAlertDialog = new AlertDialog.Builder(context)
				
				.setInverseBackgroundForced(true).create();
		// Zero spacing on all four sides, so the inflated layout fills the dialog body.
		mAlertDialog.setView(view, 0, 0, 0, 0);

		mAlertDialog.show();
		// Sized after show() to the screen width minus 40 dp and 70% of the screen height. For
		// example, a 1080×1920 px screen at density 3 gives 1080 − 120 = 960 px wide by 1344 px
		// high.
		mAlertDialog.getWindow().setLayout(
				mWindowWidht - (int) (40 * mD),
				(int) (mWindowHeight * 0.7));
		// Keeps the soft keyboard hidden when the dialog window takes focus.
		mAlertDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		return mAlertDialog;
	}

	/**
	 * 弹出日期时间选择框方法(选择日期)
	 *
	 * @param date              初始日期值，可为null
	 * @param legalTimeListener 提交时的验证监听
	 */

	public void datePickDialog(Date date,
			LegalTimeListener legalTimeListener) {
		init(DATE_ONLY);
		mLegalTimeListener = legalTimeListener;

		
		if (date != null) {
			mDateTimeString = sdf.format(date);
			Time time = new Time();
			time.set(date.getTime());
			mDatePicker.updateDate(time.year, time.month,
					time.monthDay);
		}
		onDateChanged(null, 0, 0, 0);

		mAlertDialog = new AlertDialog.Builder(context)
				
				.setInverseBackgroundForced(false).create();

		mAlertDialog.setView(view, 0, 0, 0, 0);

		// Unlike dateTimePicKDialog, this dialog keeps its default window size and returns
		// nothing.
		mAlertDialog.show();

		mAlertDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	/**
	 * 弹出日期时间选择框方法(选择时间)
	 *
	 * @param date              初始时间值，可为null
	 * @param legalTimeListener 提交时的验证监听
	 */
	public void timePickDialog(Date date,
			LegalTimeListener legalTimeListener) {
		init(TIME_ONLY);
		mLegalTimeListener = legalTimeListener;

		
		if (date != null) {
			mDateTimeString = sdfTime.format(date);
			Time time = new Time();
			time.set(date.getTime());
			mTimePicker.setCurrentHour(time.hour);
			mTimePicker.setCurrentMinute(time.minute);
		}
		onDateChanged(null, 0, 0, 0);

		mAlertDialog = new AlertDialog.Builder(context)
		
		.setInverseBackgroundForced(false).create();

		mAlertDialog.setView(view, 0, 0, 0, 0);

		mAlertDialog.show();

		mAlertDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void onDateChanged(DatePicker datePicker, int year, int month,
			int dayOfMonth) {
		// Reads every value from the two pickers rather than from the callback arguments, which is
		// why the show methods can call it with null and zeros; seconds are set to 0. The hidden
		// picker still holds a value, but the chosen format drops it: TIME_ONLY with hour 9 and
		// minute 5 gives "09:05". Each branch restores the black text color, undoing any color a
		// check() call set on mMessage.
		Time time = new Time();
		time.set(0, mTimePicker.getCurrentMinute(),
				mTimePicker.getCurrentHour(),
				mDatePicker.getDayOfMonth(),
				mDatePicker.getMonth(),
				mDatePicker.getYear());
		switch (mModel) {
		case DATE_ONLY:
			mDateTime = sdfDate.format(time.toMillis(true));
			mMessage.setTextColor(context.getResources().getColor(
					R.color.black_font));
			break;
		case TIME_ONLY:
			mDateTime = sdfTime.format(time.toMillis(true));
			mMessage.setTextColor(context.getResources().getColor(
					R.color.black_font));
			break;
		case DATE_TIME:
			mDateTime = sdf.format(time.toMillis(true));
			mMessage.setTextColor(context.getResources().getColor(
					R.color.black_font));
			break;
		}
		mMessage.setText(mDateTime);
	}

	@Override
	public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
		// Routes time changes through the same rebuild, so both pickers feed one result string.
		onDateChanged(null, 0, 0, 0);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.date_cancel:
			mAlertDialog.dismiss();
			break;
		case R.id.date_submit:
			// The dialog closes on submit only when a listener exists and returns true; with no
			// listener set, only cancel closes it.
			if (mLegalTimeListener != null) {
				boolean flag = mLegalTimeListener.check(mMessage, mDateTime);
				if (flag)
					mAlertDialog.dismiss();
			}
			break;
		}
	}

	/**
	 * Submit validation hook. It receives the message TextView, so it can show feedback there when
	 * it rejects the value.
	 */
	public interface LegalTimeListener {
		/**
		 * 日期效果验证的接口
		 * 
		 * @param view
		 *            显示所选时间的TextView
		 * @param mTime
		 *            【传入】所选的时间
		 * @return 验证通过时返回true，对话框随之关闭
		 */
		boolean check(TextView view, String mTime);
	}

}
