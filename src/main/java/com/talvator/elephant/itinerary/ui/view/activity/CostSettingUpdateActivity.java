/*
 * Lets the user edit one cost item of an itinerary day, namely its people count and its total, and
 * then saves the whole cost model. onCreate reads the model and the day and item indexes from the
 * intent extras, fills both fields from the item, and sets a watcher that keeps the total equal to
 * count times unit price while the count is typed. submit derives a new unit price from the edited
 * total, writes the item back and saves the model through RoadBookCostLab. It then returns the
 * model as the activity result through the handler, which handler() must build before any click
 * arrives.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.RoadBookCostLab;
import com.talvator.elephant.itinerary.business.impl.RoadBookCostImpl;
import com.talvator.elephant.itinerary.model.CostItemModel;
import com.talvator.elephant.itinerary.model.ItineraryConsumeViewModel;
import com.talvator.elephant.itinerary.model.RoadBookCostModel;
import com.talvator.elephant.itinerary.model.params.ConsumeItemParamsModel;
import com.talvator.elephant.itinerary.util.CostSqliteHandle;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.impl.CostSqliteImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

public class CostSettingUpdateActivity extends Activity implements
		View.OnClickListener {

	private RoadBookCostLab roadBookCostLab;
	private HttpCookieHandle cookieHandle;
	/**
	 * Whole cost model received from the caller; it is edited in place and sent back in the result
	 * intent after a save.
	 */
	private RoadBookCostModel roadBookCostModel;
	private EditText editText;
	private EditText editTexttotalNum;
	/**
	 * Index into the model's consume list, parsed from the string extra dayIndex.
	 */
	private int dayIndex;
	private String itineraryId;
	private ItineraryConsumeViewModel itineraryConsumeViewModel;
	private CostItemModel costItemModel;
	/**
	 * Item index within the day, kept as text and parsed with Integer.valueOf each time it is
	 * used.
	 */
	private String position;
	private Context context;
	private int oldPeopleNum;  // 旧的数量
	private double oldTotalNum; // 旧的总价
	private Handler handler;
	/**
	 * Message codes the handler switches on; SUCCESS and CANEL are the only ones this class
	 * builds.
	 */
	private final static int SUCCESS = 2;
	private final static int FAILED = 3;
	private final static int CANEL = 0;
	private final static int EXCEPTION = 4;
	private CostSqliteHandle costSqliteHandle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talvator_cost_update);
		context = this;
		cookieHandle = HttpCookieHandleImpl.getInstance(this);
		roadBookCostLab = new RoadBookCostImpl(this);
		roadBookCostModel = (RoadBookCostModel) this.getIntent()
				.getSerializableExtra("roadBookCostModel");
		editText = (EditText) this.findViewById(R.id.peopleNum);
		editTexttotalNum = (EditText) this.findViewById(R.id.totalNum);
		TextView textViewTitle = (TextView) this
				.findViewById(R.id.cost_update_title);
		costSqliteHandle = new CostSqliteImpl(getContentResolver());
		// Integer.valueOf throws NumberFormatException if the dayIndex extra is missing or not a
		// decimal string.
		dayIndex = Integer.valueOf(getIntent().getStringExtra("dayIndex"));
		itineraryId = getIntent().getStringExtra("itineraryId");
		position = getIntent().getStringExtra("position");
		itineraryConsumeViewModel = roadBookCostModel.getConsumeList().get(
				dayIndex);
		costItemModel = itineraryConsumeViewModel.getCostItems().get(
				Integer.valueOf(position));
		// The old values let submit close without saving when nothing changed; for example, 3
		// people at a price of 50 gives an old total of 150.0.
		if (null != costItemModel) {
			oldPeopleNum = costItemModel.getNumberOfActor();
			oldTotalNum = costItemModel.getNumberOfActor()
					* costItemModel.getPrice();
			editText.setText(String.valueOf(costItemModel.getNumberOfActor()));
			editTexttotalNum.setText(String.valueOf(costItemModel
					.getNumberOfActor() * costItemModel.getPrice()));
			textViewTitle.setText(costItemModel.getDescription());
			// Puts the cursor after the prefilled count.
			editText.setSelection(editText.getText().toString().length());
			// 判断是否为酒店
			if (costItemModel.getCategory() == 1) {
				((TextView) this.findViewById(R.id.talvator_cost_traffic_type))
						.setText("间");
			}
		}

		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recomputes the total only for non-empty text, so clearing the field leaves the
				// last total shown; Integer.valueOf needs whole-number text, and "4" at a price of
				// 50 shows 200.0.
				if (null != s.toString() && s.toString().length() > 0) {
					editTexttotalNum.setText(String.valueOf(Integer.valueOf(s
							.toString()) * costItemModel.getPrice()));
				}

			}
		});
		Button button = (Button) this.findViewById(R.id.cost_submit);
		Button buttoncanel = (Button) this.findViewById(R.id.cost_but_cancel);
		button.setOnClickListener(this);
		buttoncanel.setOnClickListener(this);
		this.handler();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cost_submit:
			submit();
			break;
		case R.id.cost_but_cancel:
			// The message goes straight to handleMessage, so the handler runs synchronously here;
			// finishing without setResult leaves the caller the default cancelled result with no
			// data.
			Message message = new Message();
			message.what = CANEL;
			handler.handleMessage(message);
			break;
		}
	}

	/*
	 * 提交数据
	 */
	public void submit() {
		// A count that is empty or exactly "0" skips repricing and goes to the else branch, which
		// forces the count to 0 but leaves the price as it was.
		if (null != editText.getText().toString()
				&& editText.getText().toString().length() > 0
				&& !editText.getText().toString().equals("0")) {
			// An empty total is refilled from count times the current price so that the
			// Double.valueOf calls below have text to parse.
			if (editTexttotalNum.getText().toString().length() == 0) {
				editTexttotalNum.setText(String.valueOf(Integer.valueOf(editText
						.getText().toString()) * costItemModel.getPrice()));
			}
			// 判断数值是否修改过.
			if (oldPeopleNum == Integer.valueOf(editText.getText().toString())
					&& oldTotalNum == Double.valueOf(editTexttotalNum.getText()
							.toString())) {
				CostSettingUpdateActivity.this.finish();
				return;
			}
			// Here the count text is already known not to be "0", so only a total that reads "0.0"
			// resets both count and price.
			if (editText.getText().toString().equals("0")
					|| editTexttotalNum.getText().toString().equals("0.0")) {
				costItemModel.setNumberOfActor(0);
				costItemModel.setPrice(0);
			} else {
				// The unit price is derived from the edited total: 3 people and a total of 120
				// give a price of 40.0.
				costItemModel.setNumberOfActor(Integer.valueOf(editText
						.getText().toString()));
				costItemModel.setPrice(Double.valueOf(editTexttotalNum.getText()
						.toString())
						/ Double.valueOf(editText.getText().toString()));
			}

		} else {
			costItemModel.setNumberOfActor(0);
			editText.setText("0");

		}
		// Writes the edited item back at its position in the day's cost list.
		itineraryConsumeViewModel.getCostItems().set(
				Integer.valueOf(position), costItemModel);
		// 封装请求参数
		ConsumeItemParamsModel consumeItemRequestViewModel = new ConsumeItemParamsModel();
		// The request object gets this day's own index, the itinerary id, the day's cost items and
		// its traffic fee.
		consumeItemRequestViewModel.setDayIndex(roadBookCostModel
				.getConsumeList().get(dayIndex).getDayIndex());

		consumeItemRequestViewModel.setItineraryId(itineraryId);

		roadBookCostModel.getConsumeList().get(dayIndex).getCostItems()
				.set(Integer.valueOf(position), costItemModel);

		consumeItemRequestViewModel.setCostItems(roadBookCostModel
				.getConsumeList().get(dayIndex).getCostItems());

		consumeItemRequestViewModel.setTrafficFee(roadBookCostModel
				.getConsumeList().get(dayIndex).getTrafficFee());
		// Saves the whole model under the itinerary id and the logged-in account; SUCCESS is
		// handled as soon as this call returns.
		roadBookCostLab.saveData(roadBookCostModel, itineraryId,
				cookieHandle.getUserInfo().getAccount(), "");
		Message message = handler.obtainMessage();
		message.what = SUCCESS;
		handler.handleMessage(message);
	}

	/**
	 * 将类型转换成int
	 */
	public int CategoryToInt(String category) {
		if (category.equals("景点")) {
			return 0;
		} else if (category.equals("酒店")) {
			return 1;
		} else if (category.equals("美食")) {
			return 2;
		} else if (category.equals("其他")) {
			return 3;
		} else {
			return -1;
		}
	}

	/*
	 * handle消息.
	 */
	public void handler() {
		// The no-argument Handler binds to the looper of the thread calling handler(), here the
		// main thread via onCreate.
		handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				switch (message.what) {
				// Returns the edited model under the key roadBookCostModel with result code 10,
				// then closes the screen.
				case SUCCESS: {
					Toast.makeText(context, "修改行程费用成功", Toast.LENGTH_SHORT)
							.show();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("roadBookCostModel", roadBookCostModel);
					intent.putExtras(bundle);
					CostSettingUpdateActivity.this.setResult(10, intent);
					CostSettingUpdateActivity.this.finish();

				}

					break;
				case FAILED:
					Toast.makeText(context, "修改行程费用失败", Toast.LENGTH_SHORT)
							.show();
					break;
				case EXCEPTION:
					Toast.makeText(context, "网络异常,修改失败", Toast.LENGTH_SHORT)
							.show();
					break;
				case CANEL:
					CostSettingUpdateActivity.this.finish();
				}
				super.handleMessage(message);
			}
		};
	}
}
