/*
 * Adds one cost entry to a single day of a RoadBookCostModel passed in through the intent, then
 * hands the updated model back to the caller. The user picks one of two kinds. A general category
 * label, handled by myOnClick, sets currentSelectCategory and clears isSelectCost. A traffic type
 * from the dropdown popup, handled by getCostType, sets isSelectCost and clears
 * currentSelectCategory, so which field is non-null decides what submit writes. submit either
 * updates the day's TrafficFeeModel through setTrafficFee or appends a CostItemModel, saves the
 * whole model through RoadBookCostLab, and then runs the handler's SUCCESS branch. That branch
 * returns the model with result code 10 and finishes.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.RoadBookCostLab;
import com.talvator.elephant.itinerary.business.impl.RoadBookCostImpl;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.model.CostItemModel;
import com.talvator.elephant.itinerary.model.OtherFeeModel;
import com.talvator.elephant.itinerary.model.RoadBookCostModel;
import com.talvator.elephant.itinerary.model.TrafficFeeModel;
import com.talvator.elephant.itinerary.model.params.ConsumeItemParamsModel;
import com.talvator.elephant.itinerary.ui.view.custom.control.WordWrapControl;
import com.talvator.elephant.itinerary.util.CostSqliteHandle;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.impl.CostSqliteImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

import java.util.List;

public class CostSettingAddActivity extends Activity implements OnClickListener {
	private WordWrapControl wordWrapControl;
	private Handler handler;
	/**
	 * Message codes handled by the Handler built in handler(). CANEL closes the screen; SUCCESS
	 * returns the result; FAILED and EXCEPTION show an error and re-allow submitting.
	 */
	private static final int CANEL = 0;
	private static final int SUCCESS = 2;
	private static final int FAILED = 3;
	private static final int EXCEPTION = 4;

	private int dayIndex;
	private EditText editText, editTextRemark;
	private TextView preTextView;
	/**
	 * Non-null only while a traffic type is selected; it then points at the dropdown button.
	 * submit and setTrafficFee branch on this.
	 */
	private Button isSelectCost;
	private Button spinnerButton;
	private myOnClick myOnClick;
	private PopupWindow popupwindow;
	/**
	 * Label of the selected general category, or null while a traffic type is selected.
	 */
	private String currentSelectCategory;
	private RoadBookCostLab roadBookCostLab;
	private RoadBookCostModel roadBookCostModel;
	private CostSqliteHandle costSqliteHandle;
	private HttpCookieHandle cookieHandle;
	private String itineraryId;
	/**
	 * People and car counts copied from the summary at creation. They are the divisors that turn
	 * an entered total into a per-person or per-car price.
	 */
	private int peopleNum = 0;
	private int carNum = 0;
	private boolean ischange = false;
	/**
	 * Set before submit runs and cleared only by the FAILED and EXCEPTION branches, so a second
	 * tap during a submit is ignored.
	 */
	private boolean isSubmiting = false;// 是否提交中,false没有提交

	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talvator_fragment_cost_add);
		cookieHandle = HttpCookieHandleImpl.getInstance(this);
		costSqliteHandle = new CostSqliteImpl(getContentResolver());

		myOnClick = new myOnClick();
		editTextRemark = (EditText) this.findViewById(R.id.talvator_cost_remark);
		editTextRemark.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		editText = (EditText) this.findViewById(R.id.talvator_costNum);
		editText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		// dayIndex arrives as a string. If the extra is missing or not numeric, Integer.valueOf
		// throws and creation fails.
		dayIndex = Integer.valueOf(this.getIntent().getStringExtra("dayIndex"));
		itineraryId = this.getIntent().getStringExtra("itineraryId");
		roadBookCostModel = (RoadBookCostModel) this.getIntent()
				.getSerializableExtra("roadBookCostModel");
		peopleNum = roadBookCostModel.getConsumeSummary().getPeopleNumber();
		carNum = roadBookCostModel.getConsumeSummary().getCarNumber();
		preTextView = (TextView) findViewById(R.id.talvator_add_cost_other);
		// The preselected label's text becomes the default category, so submitting without tapping
		// anything records an entry under that label.
		currentSelectCategory = preTextView.getText().toString();
		preTextView.setOnClickListener(myOnClick);
		this.findViewById(R.id.talvator_add_cost_cate).setOnClickListener(
				myOnClick);
		this.findViewById(R.id.talvator_add_cost_house).setOnClickListener(
				myOnClick);
		this.findViewById(R.id.talvator_add_cost_scenery).setOnClickListener(
				myOnClick);
		CharSequence text = editText.getText();
		// context must be set here, because the handler's toasts and the popup's density lookup
		// read it later.
		context = this;
		// Puts the cursor at the end of any prefilled amount text.
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
		Button button = (Button) findViewById(R.id.cost_submit);
		button.setOnClickListener(this);
		Button buttoncanel = (Button) findViewById(R.id.cost_but_cancel);
		buttoncanel.setOnClickListener(this);

		roadBookCostLab = new RoadBookCostImpl(this);
		handler();
		spinnerButton = (Button) findViewById(R.id.dropdown_cost);
		spinnerButton.setOnClickListener(this);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cost_submit:
			if (!isSubmiting) {	
				isSubmiting = true;
				submit();
			}
			break;
		// 999 is the id given to every traffic button created in initmPopupWindowView, so this
		// case catches a traffic-type choice.
		case 999:
			getCostType(v);
			break;
		case R.id.cost_but_cancel:
			// handleMessage is called directly, not sent, so finishing happens at once on the
			// calling thread.
			Message message = new Message();
			message.what = CANEL;
			handler.handleMessage(message);
			break;
		case R.id.dropdown_cost:
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				initmPopupWindowView();
				// A new popup is built on each open, so the traffic buttons always start unstyled.
				popupwindow.showAsDropDown(v, 2, 2);
			}
			break;
		default:
			break;

		}
	}

	public void submit() {

		// Traffic mode: an empty amount counts as 0. Any other text is parsed with Double.valueOf,
		// which throws on non-numeric input.
		if (isSelectCost != null) {
			setTrafficFee(dayIndex, editText.getText().toString().length() <= 0 ? 0
					: Double.valueOf(editText.getText().toString()),
					editTextRemark.getText().toString());
		} else if (currentSelectCategory != null) {
			// General mode: only an empty amount or exactly "0", together with an empty remark, is
			// rejected. The screen then closes without saving.
			if ((editText.getText().toString().length() <= 0 || editText
					.getText().toString().equals("0"))
					&& editTextRemark.getText().toString().length() <= 0) {
				Toast.makeText(this, "未输入数据，提交失败", Toast.LENGTH_SHORT).show();
				this.finish();
				return;
			}

			CostItemModel costItemModel = new CostItemModel();
			costItemModel.setCategory(this
					.CategoryToInt(currentSelectCategory));
			costItemModel.setDescription(editTextRemark.getText().toString());
			// With no remark, the category label doubles as the description.
			if (editTextRemark.getText().toString().length() <= 0)
				costItemModel.setDescription(currentSelectCategory);
			// An empty amount is written back as "0", so the parses below read 0 instead of
			// throwing.
			if (editText.getText().toString().equals("")
					|| editText.getText() == null)
				editText.setText("0");
			// Category 1 is the hotel label in CategoryToInt. Its price is split per room of two:
			// 5 people gives ceil(2.5)=3, and 300 gives 100 each. With 0 people, ceil gives 0 and
			// max(…,1) keeps the full amount.
			if (costItemModel.getCategory() == 1) {
				double peoplenNum = roadBookCostModel.getConsumeSummary()
						.getPeopleNumber() / 2.0;
				costItemModel.setNumberOfActor((int) Math.ceil(peoplenNum));
				costItemModel.setPrice(Double.valueOf(editText.getText()
						.toString())
						/ Math.max(costItemModel.getNumberOfActor(), 1));
			} else {
				// Other categories are split per person: 4 people and 200 gives 50, and 0 people
				// keeps the full amount. The actor count is the summary's people number.
				if (peopleNum != 0) {
					costItemModel.setPrice(Double.valueOf(editText.getText()
							.toString()) / peopleNum);
				} else {
					costItemModel.setPrice(Double.valueOf(editText.getText()
							.toString()));
				}
				costItemModel
						.setNumberOfActor(roadBookCostModel.getConsumeSummary()
								.getPeopleNumber());
			}

			// Appends to the cost list of the consume entry at position dayIndex. An index outside
			// that list throws.
			roadBookCostModel.getConsumeList().get(dayIndex).getCostItems()
					.add(costItemModel);
		}
		ConsumeItemParamsModel consumeItemRequestViewModel = new ConsumeItemParamsModel();
		consumeItemRequestViewModel.setItineraryId(itineraryId);
		consumeItemRequestViewModel.setTrafficFee(roadBookCostModel
				.getConsumeList().get(dayIndex).getTrafficFee());
		consumeItemRequestViewModel.setCostItems(roadBookCostModel
				.getConsumeList().get(dayIndex).getCostItems());
		consumeItemRequestViewModel
				.setDayIndex(roadBookCostModel.getConsumeList().get(dayIndex)
						.getDayIndex());
		// The whole model is saved under the logged-in account from the cookie handle, not just
		// the current day.
		roadBookCostLab.saveData(roadBookCostModel, itineraryId,
				cookieHandle.getUserInfo().getAccount(), "");

		Message message = handler.obtainMessage();
		message.what = SUCCESS;
		// This is also a direct call, so SUCCESS runs synchronously after the save call returns.
		handler.handleMessage(message);

	}

	/**
	 * Maps the four general labels to 0–3 and anything else to -1. submit calls it only when
	 * currentSelectCategory is non-null.
	 */
	public int CategoryToInt(String string) {
		int category = -1;
		if (string.equals("景点"))
			category = 0;
		else if (string.equals("酒店"))
			category = 1;
		else if (string.equals("美食"))
			category = 2;
		else if (string.equals("其他"))
			category = 3;
		return category;
	}

	/**
	 * Highlights the tapped category label and un-highlights the previous selection. If that was
	 * the traffic dropdown, its white background and blue triangle come back and isSelectCost is
	 * cleared; otherwise the previously highlighted label is reset. preTextView then tracks the
	 * tapped label.
	 */
	private class myOnClick implements OnClickListener {

		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View view) {
			TextView textv = (TextView) view;
			textv.setBackgroundResource(R.drawable.button_lace_blue);
			textv.setTextColor(getResources().getColor(R.color.white_font));
			currentSelectCategory = textv.getText().toString();
			if (isSelectCost != null) {
				isSelectCost.setCompoundDrawablesWithIntrinsicBounds(null,
						null,
						getResources().getDrawable(R.drawable.triangleblue),
						null);
				isSelectCost
						.setBackgroundResource(R.drawable.button_lace_cost_white);
				isSelectCost.setTextColor(getResources().getColor(R.color.black_font));
				isSelectCost = null;
			} else {
				preTextView
						.setBackgroundResource(R.drawable.button_lace_cost_white);
				preTextView.setTextColor(getResources().getColor(R.color.black_font));
			}
			preTextView = textv;
		}

	}

	public void handler() {
		handler = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case CANEL:
					CostSettingAddActivity.this.finish();
					break;
				case SUCCESS:
					Toast.makeText(CostSettingAddActivity.this.context,
							"添加行程费用成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("roadBookCostModel", roadBookCostModel);
					intent.putExtras(bundle);
					// Result code 10 with the updated model under roadBookCostModel lets the
					// caller replace its copy.
					CostSettingAddActivity.this.setResult(10,intent);
					CostSettingAddActivity.this.finish();
					break;
				case FAILED:
					isSubmiting = false;
					Toast.makeText(CostSettingAddActivity.this.context,
							"添加行程费用失败", Toast.LENGTH_SHORT).show();
					break;
				case EXCEPTION:
					isSubmiting = false;
					Toast.makeText(CostSettingAddActivity.this.context,
							"网络异常,添加失败", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				// Runs after the switch for every code, including CANEL and SUCCESS, after
				// finish() has been requested.
				super.handleMessage(msg);
			}
		};

	}

	public void initmPopupWindowView() {
		// These five labels are the only strings setTrafficFee compares against isSelectCost's
		// text.
		String[] trafficLabels = { "飞机票", "火车票", "过路费", "公共交通", "其他交通" };
		// 创建PopupWindow对象
		View customView = getLayoutInflater().inflate(
				R.layout.talvator_cost_traffic_popupwindow, null, false);
		LinearLayout linear = (LinearLayout) customView
				.findViewById(R.id.popupLinear);

		for (String string : trafficLabels) {
			Button but = (Button) getLayoutInflater().inflate(
					R.layout.talvator_cost_traffic_popupwindow_item, null);
			// Height is 30 scaled by the device density. The popup width of 150 is in raw pixels.
			but.setHeight((int) (30 * AppConstant.getDensity(context)));
			but.setText(string);
			but.setId(999);
			but.setOnClickListener(this);
			linear.addView(but);
		}

		popupwindow = new PopupWindow(customView, 150,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Any touch on the popup content dismisses it and nulls the field. Returning false leaves
		// the event unconsumed.
		customView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});
	}

	public void getCostType(View view) {
		Resources resource;
		if (view != null) {
			Button but = (Button) view;
			String title = but.getText().toString();
			spinnerButton.setText(title);
			// Switches to traffic mode. The dropdown becomes isSelectCost, the category is
			// cleared, and the old label is reset to a white background with blue text.
			isSelectCost = spinnerButton;
			preTextView
					.setBackgroundResource(R.drawable.button_lace_cost_white);
			preTextView.setTextColor(getResources().getColor(R.color.blue_font));
			currentSelectCategory = null;

			resource = getResources();
			ColorStateList wihte_font = resource
					.getColorStateList(R.color.white_font);
			but.setTextColor(wihte_font);

			// 下拉按钮右侧小图片
			Drawable img_off = resource.getDrawable(R.drawable.trianglewhite);
			spinnerButton.setTextColor(wihte_font);
			spinnerButton
					.setBackgroundResource(R.drawable.button_lace_blue);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			spinnerButton.setCompoundDrawables(null, null, img_off, null);
			but.setBackgroundResource(R.drawable.button_lace_blue);

			this.uncheck();
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			}
			if (but.getText() == "自驾油费") {
				((TextView) findViewById(R.id.talvator_cost_title)).setText("里程");
				((TextView) findViewById(R.id.talvator_cost_t)).setVisibility(View.GONE);
			} else {
				((TextView) findViewById(R.id.talvator_cost_title)).setText("费用");
				TextView textViewT=(TextView) findViewById(R.id.talvator_cost_t);
				textViewT.setVisibility(View.VISIBLE);
			}
		}

	}

	private Context context;

	/**
	 * Resets every child of wordWrapControl to a white background with blue text. It returns early
	 * when the control is null or empty.
	 */
	public void uncheck() {
		if (wordWrapControl == null || wordWrapControl.getChildCount() <= 0)
			return;
		ColorStateList blue_font = getBaseContext().getResources()
				.getColorStateList(R.color.blue_font);
		for (int j = 0; j < wordWrapControl.getChildCount(); j++)
		{
			TextView tv = (TextView) wordWrapControl.getChildAt(j);
			tv.setBackgroundResource(R.drawable.button_lace_cost_white);
			if (blue_font != null)
				tv.setTextColor(blue_font);
		}
	}

	/**
	 * The dayIndex parameter shadows the field of the same name. Nothing is changed unless both
	 * the model and a traffic selection exist.
	 */
	public RoadBookCostModel setTrafficFee(int dayIndex, double price,
			String discription) {
		if (roadBookCostModel != null && isSelectCost != null) {
			TrafficFeeModel trafficFeeModel = roadBookCostModel
					.getConsumeList().get(dayIndex).getTrafficFee();

			// Fares are stored per person, with the people count as the ticket number. For
			// example, 3 people and 600 gives 200. A count of 0 keeps the total. The labels are
			// distinct, so at most one branch matches.
			if ("飞机票".contentEquals(isSelectCost.getText())) {
				trafficFeeModel.setAirFare(peopleNum != 0 ? price / peopleNum : price);
				trafficFeeModel.setPassengerTicket(roadBookCostModel
						.getConsumeSummary().getPeopleNumber());
			}
			// The toll is stored per car, with the summary's car number. A count of 0 keeps the
			// total.
			if ("过路费".contentEquals(isSelectCost.getText())) {
				trafficFeeModel.setTollCarNumber(roadBookCostModel
						.getConsumeSummary().getCarNumber());
				trafficFeeModel.setToll(carNum != 0 ? price / carNum : price);
			}
			if ("火车票".contentEquals(isSelectCost.getText())) {
				trafficFeeModel.setTrainFare(peopleNum != 0 ? price / peopleNum : price);
				trafficFeeModel.setTrainTicket(roadBookCostModel
						.getConsumeSummary().getPeopleNumber());
			}
			if ("公共交通".contentEquals(isSelectCost.getText())) {
				// Public transport is stored as the entered total, with no split.
				trafficFeeModel.setPubTrafficFee(price);
				
			}
			// Other traffic appends a new fee titled with the remark, so repeated submits build up
			// entries instead of replacing one.
			if ("其他交通".contentEquals(isSelectCost.getText())) {

				List<OtherFeeModel> feeModelList = trafficFeeModel.getOtherFees();
				OtherFeeModel otherFeeModel = new OtherFeeModel();
				otherFeeModel.setFeeTitle(discription);
				otherFeeModel.setPrice(price);
				feeModelList.add(otherFeeModel);
				trafficFeeModel.setOtherFees(feeModelList);
			}
			// The updated fee object is set back on the same day before the model is returned.
			roadBookCostModel.getConsumeList().get(dayIndex)
					.setTrafficFee(trafficFeeModel);
		}
		return roadBookCostModel;
	}
}
