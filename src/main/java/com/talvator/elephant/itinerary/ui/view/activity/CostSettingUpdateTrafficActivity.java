/*
 * Edits one traffic cost entry of a road-book cost model passed in through the intent, then hands
 * the updated model back as the activity result. onCreate picks the day's traffic fee by dayIndex
 * and one entry by position, then fills a count field and a total field from it. A text watcher
 * keeps the total equal to count times unit price while the count is edited. submit turns the
 * edited numbers back into a unit price and count, or into a plain amount, and saves them through
 * RoadBookCostLab; the Handler then finishes with the model as the result. Cancel, and a submit
 * with nothing changed, close without saving.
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
import com.talvator.elephant.itinerary.model.ItineraryConsumeViewModel;
import com.talvator.elephant.itinerary.model.OtherFeeModel;
import com.talvator.elephant.itinerary.model.RoadBookCostModel;
import com.talvator.elephant.itinerary.model.TrafficFeeModel;
import com.talvator.elephant.itinerary.util.CostSqliteHandle;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.impl.CostSqliteImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

public class CostSettingUpdateTrafficActivity extends Activity implements
		View.OnClickListener {
	private ItineraryConsumeViewModel itineraryConsumeViewModel;
	private RoadBookCostModel roadBookCostModel;
	private Context context;
	private HttpCookieHandle cookieHandle;
	private CostSqliteHandle costSqliteHandle;
	private RoadBookCostLab roadBookCostLab;
	private EditText editePeopleNum;
	private EditText editTexttotalNum;
	/**
	 * Selects the entry to edit. Values 0 to 3 are the fixed traffic kinds handled by the
	 * switches, and 4 or more selects otherFees index position - 4, so 5 edits the second other
	 * fee.
	 */
	private String position;
	private int dayIndex;
	private String itineraryId;
	/**
	 * Count and total as shown after the prefill; submit compares against them to skip saving when
	 * nothing changed.
	 */
	private int oldPeopleNum;
	private double oldTotal;
	/**
	 * Unit price of the selected entry. It stays 0 for position 3 and for other fees, where the
	 * count field is hidden.
	 */
	private double price;
	/**
	 * Message codes handled by the handler built in handler().
	 */
	private static final int CANEL = 0;
	private static final int SUCCESS = 2;
	private static final int FAILED = 3;
	private static final int EXCEPTION = 4;

	private Handler handler;
	private TrafficFeeModel feeModel;
	private OtherFeeModel otherFeeModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talvator_cost_update);

		context = this;
		cookieHandle = HttpCookieHandleImpl.getInstance(this);
		roadBookCostLab = new RoadBookCostImpl(this);
		roadBookCostModel = (RoadBookCostModel) getIntent()
				.getSerializableExtra("roadBookCostModel");
		editePeopleNum = (EditText) findViewById(R.id.peopleNum);
		editTexttotalNum = (EditText) findViewById(R.id.totalNum);

		TextView textViewTitle = (TextView) findViewById(R.id.cost_update_title);
		costSqliteHandle = new CostSqliteImpl(getContentResolver());
		// dayIndex arrives as a string extra and is parsed here; it indexes the day's entry in
		// getConsumeList.
		dayIndex = Integer.valueOf(getIntent().getStringExtra("dayIndex"));
		itineraryId = getIntent().getStringExtra("itineraryId");
		position = getIntent().getStringExtra("position");

		itineraryConsumeViewModel = roadBookCostModel.getConsumeList().get(
				dayIndex);
		feeModel = itineraryConsumeViewModel.getTrafficFee();
		// With no traffic fee for that day, both fields stay empty and nothing is prefilled.
		if (feeModel != null) {

			// Each fixed case sets the title, takes its unit price and count, and prefills total =
			// price * count; for example, price 450 with 2 tickets shows 900.0.
			switch (Integer.parseInt(position)) {
			case 0:
				textViewTitle.setText("\u98de\u673a\u7968");
				price = feeModel.getAirFare();
				editePeopleNum.setText("" + feeModel.getPassengerTicket());
				editTexttotalNum.setText("" + price
						* feeModel.getPassengerTicket());
				break;
			case 1:
				textViewTitle.setText("\u706b\u8f66\u7968");
				price = feeModel.getToTrainFare();
				editePeopleNum.setText("" + feeModel.getTrainTicket());
				editTexttotalNum.setText("" + price
						* feeModel.getTrainTicket());
				break;
			case 2:
				textViewTitle.setText("\u8fc7\u8def\u8d39");
				price = feeModel.getToll();
				// Toll is counted per car, so besides the count, the type label and the count
				// label are also replaced.
				editePeopleNum.setText("" + feeModel.getTollCarNumber());
				editTexttotalNum.setText("" + price
						* feeModel.getTollCarNumber());

				((TextView) findViewById(R.id.talvator_cost_traffic_type))
						.setText("\u8f66");
				((TextView) findViewById(R.id.peopleNum_title))
						.setText("\u8f66\u6570");
				break;
			case 3:
				// Public traffic edits a single amount. The count row and its divider are hidden,
				// so price stays 0 and the count field stays empty.
				textViewTitle.setText("\u516c\u5171\u4ea4\u901a\u8d39");
				editTexttotalNum.setText("" + feeModel.getFuelUniteCosts());
				findViewById(R.id.talvator_cost_set_traffic_peopleNum)
						.setVisibility(View.GONE);
				findViewById(R.id.talvator_cost_set_traffic_halving_line)
						.setVisibility(View.GONE);
				break;
			default:
				// Other fees map position 4 onward to otherFees index position - 4 and, like case
				// 3, edit only a total.
				otherFeeModel = feeModel.getOtherFees().get(
						Integer.parseInt(position) - 4);
				if (otherFeeModel != null) {
					textViewTitle.setText(otherFeeModel.getFeeTitle());
					editTexttotalNum.setText(otherFeeModel.getPrice() + "");
					findViewById(R.id.talvator_cost_set_traffic_peopleNum)
							.setVisibility(View.GONE);
					findViewById(R.id.talvator_cost_set_traffic_halving_line)
							.setVisibility(View.GONE);
				}
				break;
			}
		}
		// Added after the prefill, so the setText calls above do not trigger it. Each later edit
		// to a non-empty count rewrites the total as count * price, e.g. 3 at 300.0 gives 900.0.
		// Clearing the count leaves the total as it was.
		editePeopleNum.addTextChangedListener(new TextWatcher() {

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
				if (s.toString() != null && s.toString().length() > 0) {
					editTexttotalNum.setText(""
							+ Integer.parseInt(s.toString()) * price);
				}

			}
		});
		// Puts the cursor after the prefilled count.
		editePeopleNum.setSelection(editePeopleNum.getText().toString()
				.length());
		Button button = (Button) findViewById(R.id.cost_submit);
		Button buttoncanel = (Button) findViewById(R.id.cost_but_cancel);
		button.setOnClickListener(this);
		buttoncanel.setOnClickListener(this);

		// Creates the handler before any click can arrive, since both buttons rely on it.
		handler();

		// Captured last so they hold the prefilled values; an empty field counts as 0.
		oldPeopleNum = editePeopleNum.getText().length() == 0 ? 0 : Integer
				.parseInt(editePeopleNum.getText().toString());
		oldTotal = editTexttotalNum.getText().length() == 0 ? 0 : Double
				.parseDouble(editTexttotalNum.getText().toString());
	}

	@Override
	public void onClick(View v) {
		Message message;
		switch (v.getId()) {
		case R.id.cost_submit:
			submit();
			break;
		case R.id.cost_but_cancel:
			// Handled by calling handleMessage directly, so finish runs at once rather than
			// through the message queue.
			message = new Message();
			message.what = CANEL;
			handler.handleMessage(message);
			break;
		default:
			break;
		}
	}

	public void submit() {
		// Empty or zero inputs are normalised to "0" so the parses below succeed and the zero
		// branch is taken.
		if (editePeopleNum.getText().toString().length() == 0
				|| editePeopleNum.getText().toString().equals("0")) {
			editePeopleNum.setText("0");
		}
		if (editTexttotalNum.getText().toString().length() == 0
				|| editTexttotalNum.getText().toString().equals("0.0")) {
			editTexttotalNum.setText("0");
		}

		double totalNum = Double
				.parseDouble(editTexttotalNum.getText().toString());
		int ticketNum = Integer
				.parseInt(editePeopleNum.getText().toString());
		// A zero count or total stores a zero unit price together with the count for the fixed
		// kinds. Position 3 and other fees always land here, because their hidden count field is
		// empty and becomes 0, so their total is stored directly.
		if (totalNum == 0 || ticketNum == 0) {
			switch (Integer.parseInt(position)) {
			case 0:
				feeModel.setAirFare((double) 0);
				feeModel.setPassengerTicket(ticketNum);
				break;
			case 1:
				feeModel.setTrainFare(0);
				feeModel.setTrainTicket(ticketNum);
				break;
			case 2:
				feeModel.setToll((double) 0);
				feeModel.setTollCarNumber(ticketNum);
				break;
			case 3:
				feeModel.setPubTrafficFee(totalNum);
				break;
			default:
				otherFeeModel.setPrice(totalNum);
				break;
			}
		} else {
			// When both values are nonzero and one has changed, the unit price is derived as total
			// / count and the count is stored beside it; e.g. a total of 900 over 3 tickets stores
			// 300.0.
			if (oldTotal != totalNum || oldPeopleNum != ticketNum) {
				switch (Integer.parseInt(position)) {
				case 0:
					feeModel.setAirFare(totalNum / ticketNum);
					feeModel.setPassengerTicket(ticketNum);
					break;
				case 1:
					feeModel.setTrainFare(totalNum / ticketNum);
					feeModel.setTrainTicket(ticketNum);
					break;
				case 2:
					feeModel.setToll(totalNum / ticketNum);
					feeModel.setTollCarNumber(ticketNum);
					break;
				case 3:
					feeModel.setPubTrafficFee(totalNum);
					break;
				default:
					otherFeeModel.setPrice(totalNum);
					break;
				}

			} else {
				// Nothing changed, so the activity closes without saving or setting a result.
				finish();
				return;
			}
		}

		// Saves the whole cost model, edited in place through feeModel or otherFeeModel, under the
		// itinerary id and the account of the current user.
		roadBookCostLab
				.saveData(
						roadBookCostModel,
						itineraryId,
						HttpCookieHandleImpl.getInstance(this).getUserInfo()
								.getAccount(), "");
		// Sent through the queue; the handler then returns the model and closes.
		Message message = handler.obtainMessage();
		message.what = SUCCESS;
		handler.sendMessage(message);
	}

	/**
	 * Maps four fixed category strings to 0 to 3 and any other string to -1.
	 */
	public int CategoryToInt(String s) {
		return s.equals("\u666f\u70b9") ? 0
				: (s.equals("\u9152\u5e97") ? 1
						: (s.equals("\u7f8e\u98df") ? 2
								: (s.equals("\u5176\u4ed6") ? 3 : -1)));
	}

	/**
	 * Builds the handler that reacts to the message codes; it must run before onClick or submit
	 * use the field.
	 */
	public void handler() {

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case CANEL:
					finish();
					break;
				case SUCCESS:
					Toast.makeText(context, "\u4fee\u6539\u884c\u7a0b\u8d39\u7528\u6210\u529f", Toast.LENGTH_SHORT)
							.show();
					Intent result = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("roadBookCostModel",
							roadBookCostModel);
					result.putExtras(bundle);
					// Result code 10, with the edited model under "roadBookCostModel", hands the
					// model back to the activity that started this one.
					setResult(10, result);
					finish();
					break;
				case FAILED:
					Toast.makeText(context, "\u4fee\u6539\u884c\u7a0b\u8d39\u7528\u5931\u8d25", Toast.LENGTH_SHORT)
							.show();
					break;
				case EXCEPTION:
					Toast.makeText(context, "\u7f51\u7edc\u5f02\u5e38,\u4fee\u6539\u5931\u8d25",
							Toast.LENGTH_SHORT).show();
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
}
