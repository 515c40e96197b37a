/*
 * Lets the user edit one itinerary day's fuel cost: the number of cars, the distance driven and
 * the resulting total. onCreate takes the cost model and day index from the intent, prefills the
 * fields from that day's traffic fee and records the old values. Two watchers recompute the total
 * from the stored fuel unit cost whenever the count or the distance changes. On submit a unit cost
 * is derived back from the total and the fee is updated. Only if something changed is the model
 * saved and returned through the handler with result code 10.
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
import android.widget.Toast;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.RoadBookCostLab;
import com.talvator.elephant.itinerary.business.impl.RoadBookCostImpl;
import com.talvator.elephant.itinerary.model.ItineraryConsumeViewModel;
import com.talvator.elephant.itinerary.model.RoadBookCostModel;
import com.talvator.elephant.itinerary.model.TrafficFeeModel;
import com.talvator.elephant.itinerary.util.CostSqliteHandle;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.impl.CostSqliteImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

public class CostSettingUpdateOilActivity extends Activity implements
		View.OnClickListener {
	private HttpCookieHandle cookieHandle; // cookie存储器
	private Context context; // 上下文对象
	private EditText carNum; // 车辆数
	private EditText EditkilometersNum; // 行驶公里数
	private EditText EdittotalNum; // 总价
	private RoadBookCostModel roadBookCostModel; // 费用实体
	private int dayIndex; // 当前的天数
	private String itineraryId; // 行程ID
	private ItineraryConsumeViewModel itineraryConsumeViewModel; // 费用实体
	private TrafficFeeModel feeModel; // 当天交通费
	private int vehiclesNnm;
	private double kilometersNum;
	private double totalNum;
	private Handler handler;
	private RoadBookCostLab roadBookCostLab; // 请求
	/**
	 * Codes read by the handler; SUCCESS is the only one this class builds.
	 */
	private final static int SUCCESS = 2;
	private final static int FAILED = 3;
	private final static int EXCEPTION = 4;
	// 用于判断值是否被修改;
	private int oldCarNum; // 之前的车辆数
	/**
	 * Distance is held as text, so it is compared with equals.
	 */
	private String oldDriveDistance; // 之前的驾驶的里程.
	private double oldPrice; // 之前的油费单价

	private final static int CANEL = 0;
	private CostSqliteHandle costSqliteHandle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talvator_cost_oil_update);
		costSqliteHandle = new CostSqliteImpl(getContentResolver());
		cookieHandle = HttpCookieHandleImpl.getInstance(this);
		context = this;
		roadBookCostLab = new RoadBookCostImpl(this);
		carNum = (EditText) this.findViewById(R.id.cost_vehiclesNnm);
		EditkilometersNum = (EditText) this.findViewById(R.id.kilometersNum);
		EdittotalNum = (EditText) this.findViewById(R.id.totalNum);
		roadBookCostModel = (RoadBookCostModel) this.getIntent()
				.getSerializableExtra("roadBookCostModel");
		// Integer.valueOf throws NumberFormatException if the dayIndex extra is missing or not a
		// decimal string.
		dayIndex = Integer.valueOf(getIntent().getStringExtra("dayIndex"));
		itineraryId = getIntent().getStringExtra("itineraryId");
		itineraryConsumeViewModel = roadBookCostModel.getConsumeList().get(
				dayIndex);
		feeModel = itineraryConsumeViewModel.getTrafficFee();
		if (null != itineraryConsumeViewModel) {
			// A null distance is shown as 0 and counts as 0 in the total, which is unit cost times
			// cars times distance: 0.8 × 2 × 100 gives 160.0.
			carNum.setText(String.valueOf(feeModel.getCarNumber()));
			EditkilometersNum
					.setText(String.valueOf(null == feeModel.getDriveDistance() ? 0
							: feeModel.getDriveDistance()));
			EdittotalNum
					.setText((feeModel.getFuelUniteCosts()
							* feeModel.getCarNumber() * Double
							.parseDouble(feeModel.getDriveDistance() == null ? "0"
									: feeModel.getDriveDistance()))
							+ "");
			// 记录原值,用于判断是否修改过
			oldCarNum = feeModel.getCarNumber();
			oldDriveDistance = feeModel.getDriveDistance();
			oldPrice = feeModel.getFuelUniteCosts();
		}
		Button button = (Button) this.findViewById(R.id.cost_submit);
		button.setOnClickListener(this);
		Button buttoncanel = (Button) this.findViewById(R.id.cost_but_cancel);
		buttoncanel.setOnClickListener(this);
		this.handler();
		carNum.addTextChangedListener(new TextWatcher() {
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
				// Uses the fee's current unit cost, which changes only on submit; an empty
				// distance counts as 0, and the car count must be whole-number text for parseInt.
				if (s.toString().length() > 0) {
					double EditkiNum = 0;
					if (EditkilometersNum.getText().toString().length() > 0) {
						EditkiNum = Double.parseDouble(EditkilometersNum
								.getText().toString());
					}
					int EditvehicNum = Integer.parseInt(s.toString());
					EdittotalNum
							.setText(String.valueOf(feeModel.getFuelUniteCosts()
									* EditkiNum * EditvehicNum));
				}
			}
		});

		EditkilometersNum.addTextChangedListener(new TextWatcher() {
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
				// Mirrors the car-count watcher: the distance may be decimal text, and an empty
				// car count counts as 0.
				if (s.toString().length() > 0) {
					double EditkiNum = Double.parseDouble(s.toString());
					int EditvehicNum = 0;
					if (carNum.getText().toString().length() > 0) {
						EditvehicNum = Integer.parseInt(carNum.getText()
								.toString());
					}
					EdittotalNum.setText(String.valueOf(feeModel
							.getFuelUniteCosts() * EditkiNum * EditvehicNum));
				}
			}
		});
		// Puts the cursor after the prefilled car count.
		carNum.setSelection(carNum.getText().toString().length());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cost_submit) {
			// A unit cost is derived only when count and distance are both non-empty and the
			// divisors are not the text "0" or "0.0"; otherwise the stored unit cost is kept.
			if (EditkilometersNum.getText().toString().length() > 0
					&& carNum.getText().toString().length() > 0
					&& !carNum.getText().toString().equals("0")
					&& !EditkilometersNum.getText().toString().equals("0")
					&& !EditkilometersNum.getText().toString().equals("0.0")) {

				// kiNum holds the car count and vehicNum the distance; for example, a total of 160
				// over 2 cars and 100 km gives a unit cost of 0.8.
				int kiNum = Integer
						.parseInt(carNum.getText().toString());
				double vehicNum = Double.parseDouble(EditkilometersNum
						.getText().toString());
				// An empty total counts as 0, which gives a unit cost of 0.
				double totalNum = EdittotalNum.getText().toString().length() > 0 ? Double
						.parseDouble(EdittotalNum.getText().toString()) : 0;
				feeModel.setFuelUniteCosts(totalNum / kiNum / vehicNum);
			}

			// Blank fields are set to "0" so that parseInt below and the stored distance have text
			// to work with.
			if (EditkilometersNum.getText().toString().length() <= 0) {
				EditkilometersNum.setText("0");
			}
			if (carNum.getText().toString().length() <= 0) {
				carNum.setText("0");
			}
			if (EdittotalNum.getText().toString().length() <= 0) {
				EdittotalNum.setText("0");
			}
			feeModel.setCarNumber(Integer.parseInt(carNum.getText().toString()));
			feeModel.setDriveDistance(EditkilometersNum.getText().toString());
			// 若三者都没变则直接关闭当前页面;
			if (oldCarNum == feeModel.getCarNumber()
					&& feeModel.getDriveDistance().equals(oldDriveDistance)
					&& oldPrice == feeModel.getFuelUniteCosts()) {
				// With count, distance and unit cost all unchanged, the screen closes without
				// saving and without setting a result.
				CostSettingUpdateOilActivity.this.finish();
			} else {
				// Saves the whole model for this itinerary and account, then handles SUCCESS
				// synchronously by calling handleMessage directly.
				roadBookCostLab.saveData(roadBookCostModel, itineraryId,
						cookieHandle.getUserInfo().getAccount(), "");
				Message message = handler.obtainMessage();
				message.what = SUCCESS;
				handler.handleMessage(message);
			}
		} else if (v.getId() == R.id.cost_but_cancel) {
			// Cancel returns result code 10 with no data intent.
			this.setResult(10, null);
			CostSettingUpdateOilActivity.this.finish();
		}
	}

	/*
	 * handle消息.
	 */
	public void handler() {
		// The no-argument Handler binds to the looper of the calling thread, here the main thread
		// via onCreate.
		handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				switch (message.what) {
				// Puts the model under the key roadBookCostModel with result code 10 and closes,
				// so the caller gets the model that holds the edited traffic fee.
				case SUCCESS: {
					Toast.makeText(context, "修改行程费用成功", Toast.LENGTH_SHORT)
							.show();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("roadBookCostModel", roadBookCostModel);
					intent.putExtras(bundle);
					CostSettingUpdateOilActivity.this.setResult(10, intent);
					CostSettingUpdateOilActivity.this.finish();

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
					CostSettingUpdateOilActivity.this.finish();
				}
				super.handleMessage(message);
			}
		};
	}
}
