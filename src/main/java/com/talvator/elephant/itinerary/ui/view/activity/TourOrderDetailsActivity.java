/*
 * Shows one tour product's details and turns the chosen package, quantity and departure date into
 * an order that is handed to TourismOrderActivity. onCreate binds the views, shows a progress
 * dialog and builds the Handler, then requests the detail through TourProductLab. The request
 * callbacks only post Messages. handleMessage then fills the page, builds one row per package and
 * updates the buy button, so widget changes driven by the response all pass through the Handler.
 * Clicks change shared fields (number, unitPrice, tourismPackageId, tourismPackageName, preindex),
 * and getItinerary later reads them to build the order.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.TourProductLab;
import com.talvator.elephant.itinerary.business.impl.TourProductImpl;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.tourism.TourismDetailViewModel;
import com.talvator.elephant.itinerary.model.tourism.TourismOrderModel;
import com.talvator.elephant.itinerary.model.tourism.TourismPackageViewModel;
import com.talvator.elephant.itinerary.ui.view.fragment.TourismOrderFragment;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;
import com.talvator.elephant.itinerary.ui.view.share.button.DateTimePickerDialog.DateTimePickerDialog;
import com.talvator.elephant.itinerary.util.DisplayOptionFatory;
import com.talvator.elephant.itinerary.util.HtmlUtil;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TourOrderDetailsActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Values for Message.what; each one has its own case in handleMessage, and anything else is
	 * ignored.
	 */
	private final int MESSAGE_TYPE_OK = 0;
	private final int MESSAGE_TYPE_ERROR = 1;
	private final int MESSAGE_TYPE_TOTAL = 2;
	private final int MESSAGE_TYPE_PRODUCT_STATUS = 3;
	private final int MESSAGE_TYPE_PRODUCT_PACKAGE_EMPTY = 4;
	
	private LinearLayout butBack;
	private int unavailableColor;
	/**
	 * Copied from the detail in setOrderValue and stays false until then. setBuyStatus, the
	 * package click listener and handleMessage read it to decide between a buy label and the
	 * off-shelf state.
	 */
	private boolean available;
	// 单元价格
	private float unitPrice;
	/**
	 * Seq id of the selected package: set by setDefaultPrice for the first package and by row
	 * clicks, and sent as the order's package id.
	 */
	private String tourismPackageId;
    private String tourismPackageName;
	private TextView itineraryName;
	private ImageView icon_Tour;
	private TextView useNumber;
	private TextView productPrice;
	private TextView startDate;
	private LinearLayout productPlanList;
	
	private String itineraryId;
	private Button add_but;
	private Button remove_but;
	private TextView current_number;
	private TextView total_price;
	/**
	 * Counts package rows as setPriceArea builds them. setDefaultPrice acts only while it is 0, so
	 * only the first package becomes the default.
	 */
	private int index = 0;
	private int blackColor;
	private WebView productTipsDetail = null;
	private WebView productBuyDetail = null;
	private WebView productPriceDetail = null;
	/**
	 * Quantity shown in current_number. It starts at 1 to match the initial text and
	 * setCurrentNumber never lets it drop below 1.
	 */
	private int number = 1;
	private Context context;
	private LinearLayout editDate;
	private Handler handler;
	private Button acquisition_itinerary;
	private LinearLayout consult_but;
	private final String mineType = "text/html";
	private final String encoding = "UTF-8";
	/**
	 * HTML loaded into a detail WebView when the matching text in the response is null.
	 */
	private final String content = "<center style='color:gray'>没有相关介绍</center>";
	/**
	 * Shown in all three WebViews from onCreate until the response replaces it.
	 */
	private final String load_content = "<div style='color:gray;text-align:left;margin-left:10px;'>正在加载...</div>";

	private final String TAG = "TourOrderDetailsActivity";
	public final static String EXTRA_TOURISM_PRODUCT_ID = "extra_tourism_product_id";
	private CustomProgressDialog customProgressDialog;
	private String tourismId = null;
	private TourProductLab tourProductLab;
	/**
	 * Set only by the MESSAGE_TYPE_OK case; getItinerary does nothing while it is null.
	 */
	private TourismDetailViewModel tdv;
	private HttpCookieHandle cookieHandle = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talvator_activity_tourordrtdetails);
		// Stays visible until a MESSAGE_TYPE_OK or MESSAGE_TYPE_ERROR message dismisses it, so it
		// remains shown when there is no id, no network or nothing is posted.
		customProgressDialog = CustomProgressDialog.createDialog(this);
		customProgressDialog.show();
		context = this;

        cookieHandle = HttpCookieHandleImpl.getInstance(this.context);

		butBack = (LinearLayout) this.findViewById(R.id.back);
		butBack.setOnClickListener(this);
		
		itineraryName = (TextView) this.findViewById(R.id.itineraryName);
		useNumber = (TextView) this.findViewById(R.id.useNumber);
		icon_Tour = (ImageView) this.findViewById(R.id.icon_Tour);
		productPrice = (TextView) this.findViewById(R.id.productPrice);
		productPlanList = (LinearLayout) this
				.findViewById(R.id.talvator_road_product_plan_list);
		startDate = (TextView) this.findViewById(R.id.startDate);
		productPriceDetail = (WebView) this
				.findViewById(R.id.talvator_road_product_price_detail);
		productPriceDetail.setVerticalScrollBarEnabled(false);
		productTipsDetail = (WebView) this
				.findViewById(R.id.talvator_road_product_tips_detail);
		productBuyDetail = (WebView) this
				.findViewById(R.id.talvator_road_product_buy_detail);
		// The base URL and history URL are empty strings, so the markup is loaded as inline data.
		productPriceDetail.loadDataWithBaseURL("", load_content, mineType,
				encoding, "");
		productBuyDetail.loadDataWithBaseURL("", load_content, mineType,
				encoding, "");
		productTipsDetail.loadDataWithBaseURL("", load_content, mineType,
				encoding, "");
		
		editDate = (LinearLayout) this.findViewById(R.id.editDate);
		editDate.setOnClickListener(this);
		consult_but = (LinearLayout) this.findViewById(R.id.consult_but);
		consult_but.setOnClickListener(this);
		acquisition_itinerary = (Button) this
				.findViewById(R.id.acquisition_itinerary);
		acquisition_itinerary.setOnClickListener(this);

		// Null when the extra is absent, in which case getExtraData sends no request.
		tourismId = getIntent()
				.getStringExtra(TourOrderDetailsActivity.EXTRA_TOURISM_PRODUCT_ID);
		tourProductLab = new TourProductImpl(this);
		blackColor = this.getResources().getColor(R.color.black_font);

		add_but = (Button) this.findViewById(R.id.add_but);
		add_but.setOnClickListener(this);
		remove_but = (Button) this.findViewById(R.id.remove_but);
		remove_but.setOnClickListener(this);
		current_number = (TextView) this.findViewById(R.id.current_number);
		current_number.setText("1");
		total_price = (TextView) this.findViewById(R.id.total_price);
		unavailableColor = context.getResources().getColor(
				R.color.talvator_pay_button_unavailable);
		// Must run before getExtraData, because the callbacks and every sendMessage call go
		// through this handler.
		createHandler();
		getExtraData();
		// Replaces the layout's date text with tomorrow's date as the default departure date.
		getNowDate();
	}

	/**
	 * 初始化handler
	 */
	private void createHandler() {
		// The no-argument Handler binds to the looper of the thread that creates it; here that is
		// the activity's main thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MESSAGE_TYPE_OK:
					tdv = (TourismDetailViewModel) msg.obj;
					// Runs before setPriceArea because setPriceArea reads available (through
					// setDefaultPrice and setBuyStatus), and setOrderValue is what sets it.
					setOrderValue(tdv);
					setPriceArea(tdv);
					if (customProgressDialog != null) {
						customProgressDialog.dismiss();
					}
					break;
				case MESSAGE_TYPE_TOTAL:
					// The sender has already formatted the total; this case also refreshes the
					// quantity text from number.
					total_price.setText(msg.obj.toString());
					current_number.setText("" + number);
					break;
				case MESSAGE_TYPE_PRODUCT_STATUS:
					// available is read again when the message is handled, so the button changes
					// only if the product is still unavailable at that moment.
					if (!available) {
						acquisition_itinerary
								.setBackgroundColor(unavailableColor);
						acquisition_itinerary.setText("已下架");
						acquisition_itinerary.setClickable(false);
					}
					break;
				case MESSAGE_TYPE_PRODUCT_PACKAGE_EMPTY:
					acquisition_itinerary.setBackgroundColor(unavailableColor);
					acquisition_itinerary.setText("暂无套餐");
					acquisition_itinerary.setClickable(false);
					break;
				case MESSAGE_TYPE_ERROR:
					if (customProgressDialog != null) {
						customProgressDialog.dismiss();
					}
					// For failed() the object may be any type, so String.valueOf shows its
					// toString text.
					Toast.makeText(context, String.valueOf(msg.obj),
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		// These are separate ifs rather than an else chain; each view has a different id, so at
		// most one branch runs per click.
		if (v.getId() == R.id.back) {
			finish();
		}
		//加
		if (v.getId() == R.id.add_but) {
			// 0 adds one and 1 removes one, as setCurrentNumber defines.
			setCurrentNumber(0);
		}
		//减
		if (v.getId() == R.id.remove_but) {
			setCurrentNumber(1);
		}
		//咨询
		if (v.getId() == R.id.consult_but) {
			Intent dialPhone = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:00000000000"));                    
			startActivity(dialPhone);  
		}
		//出行日期
		if (v.getId() == R.id.editDate) {
			// The picker opens at the current time. The callback keeps only the text before the
			// first space, which drops any time part, and returns true to accept the pick.
			new DateTimePickerDialog(context).datePickDialog(new Date(),
					new DateTimePickerDialog.LegalTimeListener() {
						@Override
						public boolean check(TextView textView, String date) {
							startDate.setText(date.split(" ")[0]);
							return true;
						}
					});
		}
		//获取行程
		if(v.getId() == R.id.acquisition_itinerary){
			getItinerary();
		}
	}

	/**
	 * Builds tomorrow's date as year-month-day without zero padding; for example, month index 2
	 * and day 7 produce the tail "-3-7". Adding a day through Calendar handles month and year
	 * rollover.
	 */
	private void getNowDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, +1);
		// Calendar.MONTH is zero-based
		String time = calendar.get(Calendar.YEAR) + "-"
				+ (calendar.get(Calendar.MONTH) + 1) + "-"
				+ calendar.get(Calendar.DAY_OF_MONTH);
		startDate.setText(time);
		Log.i(TAG, time);
	}

	/**
	 * 改变产品个数
	 * 
	 * @param type
	 *            0为加1，1为减1
	 */
	public void setCurrentNumber(int type) {
		// Any type other than 0 counts as a decrement, and a decrement at 1 stays at 1.
		if (type == 0) {
			number += 1;
		} else {
			if (number > 1) {
				number -= 1;
			} else {
				number = 1;
			}
		}

		// Total = unitPrice × number, formatted to two decimals; for example, 99.5 × 3 gives
		// "￥298.50". Before the detail arrives unitPrice is 0, so the total reads "￥0.00".
		sendMessage(MESSAGE_TYPE_TOTAL,
				"￥"
						+ (String.format("%.2f", Float.valueOf(unitPrice
								* number))));
	}

	/**
	 * 给Handler发送消息
	 */
	public void sendMessage(int meassType, Object object) {
		Message message = new Message();
		message.what = meassType;
		message.obj = object;
		// Messages run in the order they are sent, on the handler's thread.
		handler.sendMessage(message);
	}

	/**
	 * 发送异步网络请求，获取数据
	 */
	private void getExtraData() {
		// With no id, or with no network (which only shows a toast), no request is made.
		if (tourismId != null) {
			if (NetworkHelper.isNetworkConnected(this)) {
				tourProductLab
						.getTourismDetailViewModel(
								tourismId,
								new RequstCallBack<GenericsResultModel<TourismDetailViewModel>>() {

									@Override
									public void success(
											GenericsResultModel<TourismDetailViewModel> result) {
										if (result != null) {
											// Status is compared with "ok" ignoring case; any
											// other status gives the generic error message.
											if (result.getStatus()
													.equalsIgnoreCase("ok")) {
												sendMessage(MESSAGE_TYPE_OK,
														result.getData());
											} else {
												sendMessage(
														MESSAGE_TYPE_ERROR,
														"获取数据失败");
											}
										} else {
											sendMessage(MESSAGE_TYPE_ERROR,
													"获取数据失败");
										}
									}

									@Override
									public void failed(Object obj) {
										// A null failure object or an exception without a message
										// posts nothing, so the progress dialog is not dismissed.
										if (obj != null) {
											sendMessage(MESSAGE_TYPE_ERROR,obj);
										}
									}

									@Override
									public void exception(Exception e) {
										if (e.getMessage() != null) {
											sendMessage(MESSAGE_TYPE_ERROR,
													e.getMessage());
										}
									}
								});
			} else {
				NetworkHelper.notNetWorkToast(this);
			}
		}
	}

	/**
	 * 给页面填充值
	 */
	private void setOrderValue(TourismDetailViewModel tour) {
		// A null detail leaves the page unchanged.
		if (tour != null) {
			itineraryName.setText(tour.getItemName());
			available = tdv.isAvailable();
			itineraryId = tdv.getItineraryId();
			DisplayImageOptions options = DisplayOptionFatory.creatOptions();
			ImageLoader.getInstance().displayImage(tour.getIco(), icon_Tour, options);
			// Each of these three calls either loads the empty-content HTML immediately or queues
			// a load 500 ms later.
			setProductBuyDetail(tour);
			setProductPriceDetail(tour);
			setProductTipsDetail(tour);
		}
	}

	/**
	 * 动态添加线路，即产品套餐
	 * 
	 * @param tvm
	 */
	private void setPriceArea(TourismDetailViewModel tvm) {
		// One params object is shared by every row, and the same margins are set on it in each
		// pass.
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textLayoutParams.setMargins(10, 0, 0, 0);

		final List<TourismPackageViewModel> tpvList = tvm.getTourismPackage();
		// For each package a row is appended and gets a click listener bound to its position;
		// setDefaultPrice is called for every row but only acts on the first.
		if (tpvList!=null&&tpvList.size()>0) {
			for (TourismPackageViewModel tpv : tpvList) {
				LinearLayout tourismLinearLayout = new LinearLayout(this);

				tourismLinearLayout.setGravity(Gravity.LEFT);
				tourismLinearLayout
						.setBackgroundResource(R.drawable.talvator_shape_tourism_package_bg);
				linearLayoutParams.setMargins(10, 5, 10, 0);
				tourismLinearLayout.setLayoutParams(linearLayoutParams);
				TextView textView = new TextView(this);
				textView.setLayoutParams(textLayoutParams);
				textView.setText(tpv.getItemName());
				textView.setTextColor(blackColor);
				// The current index is passed by value, so each row's click maps to the same
				// position in tpvList.
				setClickListner(tourismLinearLayout, index, tpvList);
				tourismLinearLayout.addView(textView);
				productPlanList.addView(tourismLinearLayout);
				// 默认价格
				setDefaultPrice(tpv);
				index++;
			}
		}else{
			// With no packages the price reads 0 and the button is switched to the no-package
			// state.
			setDefaultPrice(null);
		}
	}

	
	/**
	 * 设置默认价格、已售、购买status ，同时设置默认选中状态信息
	 * 
	 * @param tpv
	 */
	private void setDefaultPrice(TourismPackageViewModel tpv) {
		// In the null case, a PRODUCT_STATUS message (if the product is unavailable) is queued
		// before PRODUCT_PACKAGE_EMPTY. Because messages are handled in order, the no-package
		// label is the one left on the button.
		if (tpv == null) {
			productPrice.setText("0");
			useNumber.setText("已有0人使用");
			if (!available) {
				// 设置已下架
				setBuyStatus();
			}
			// 暂无套餐
			sendMessage(MESSAGE_TYPE_PRODUCT_PACKAGE_EMPTY, null);
		} else {
			// Runs only for the first package, since setPriceArea increments index after this
			// call.
			if (index == 0) {
				tourismPackageId = tpv.getSeqId();
				unitPrice = tpv.getPrice();
				if (available) {
					// 设置立即购买,取值:免费获取,立即购买
					setBuyButton(unitPrice);
				} else {
					// 设置已下架
					setBuyStatus();
				}
				tourismPackageName = tpv.getItemName();
				productPrice.setText(String.valueOf(tpv.getPrice()));
				useNumber.setText("已有" + tpv.getBought() + "人使用");
				// Child 0 exists because setPriceArea adds the row before it calls this method.
				productPlanList.getChildAt(0).setSelected(true);
				// With preindex already 0, setSelectedStatus(0) takes its equal branch, which
				// paints row 0 as selected with white text.
				preindex = 0;
				// 设置默认选中状态 套餐名称字体改变
				setSelectedStatus(0, tpv);
			}
		}
	}

	/**
	 * 旅游套餐监听事件
	 * 
	 * @param tourismLinearLayout
	 * @param index
	 * @param tpvList
	 */
	private void setClickListner(LinearLayout tourismLinearLayout,
			final int index, final List<TourismPackageViewModel> tpvList) {
		// A click copies the package's id, price and name into the shared fields and re-sends the
		// total using the current quantity. Switching to a package priced 50 with number 2, for
		// example, shows "￥100.00".
		tourismLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				tourismPackageId = tpvList.get(index).getSeqId();
				unitPrice = tpvList.get(index).getPrice();
				if (available) {
					// 设置立即购买,取值:免费获取,立即购买
					setBuyButton(unitPrice);
				} else {
					// 设置已下架
					setBuyStatus();
				}
				sendMessage(MESSAGE_TYPE_TOTAL,"￥"+ (String.format("%.2f",Float.valueOf(unitPrice * number))));
				tourismPackageName = tpvList.get(index).getItemName();
				productPrice.setText(String.valueOf(tpvList.get(index).getPrice()));
				useNumber.setText("已售"+tpvList.get(index).getBought()+"份");
				// 新点击的背景变为深色,以前的还原为默认
				setSelectedStatus(index, tpvList.get(index));
			}
		});

	}

	/**
	 * Position of the highlighted package row; setSelectedStatus updates it when the selection
	 * moves.
	 */
	private int preindex = 0;

	/**
	 * 设置字体颜色 新需要设置上深色，预设置需要设置为默认
	 * 
	 * @param indexNum
	 * @param tpv
	 */
	private void setSelectedStatus(int indexNum, TourismPackageViewModel tpv) {

		// Example: with preindex 0, clicking row 2 selects row 2 with white text, deselects row 0
		// with black text and sets preindex to 2. Clicking an already highlighted row changes
		// nothing, except row 0, which is repainted as selected.
		if (indexNum != preindex) {// 点击的不是上次选中的
			LinearLayout tourismLinearLayout = (LinearLayout) productPlanList
					.getChildAt(indexNum);
			tourismLinearLayout.setSelected(true);// 选中
			((TextView) tourismLinearLayout.getChildAt(0))
					.setTextColor(this.getResources().getColor(
							R.color.white_font)); // 套餐字体
			if (preindex != -1) {
				LinearLayout tourismLinearLayout1 = (LinearLayout) productPlanList
						.getChildAt(preindex);
				tourismLinearLayout1.setSelected(false);// 还原为本初默认状态
				((TextView) tourismLinearLayout1.getChildAt(0))
						.setTextColor(this.getResources().getColor(
								R.color.black_font)); // 套餐字体颜色变为黑色
			}
			preindex = indexNum;
		} else {// 点击为上次选中的
			if (indexNum == 0 && preindex == 0) {// 前一次与当前都选中的是默认套餐，手动设置选中状态
				LinearLayout tourismLinearLayout = (LinearLayout) productPlanList
						.getChildAt(indexNum);
				tourismLinearLayout.setSelected(true);
				((TextView) tourismLinearLayout.getChildAt(0))
						.setTextColor(this.getResources().getColor(
								R.color.white_font));
			}
		}

	}
	
    /** 
     * 清理所有webview
     */
    private void clearWebView(){
    	// Each detail setter calls this to clear all three views before it queues its own delayed
    	// load.
    	if (productPriceDetail != null) {
    		productPriceDetail.clearView();
    	}
    	if (productTipsDetail != null) {
    		productTipsDetail.clearView();
    	}
    	if (productBuyDetail != null) {
    		productBuyDetail.clearView();
    	}
    	
    }

	/**
	 * 设置产品服务费用和提示：加载带图片的内容
	 * 
	 * @param tvm
	 */
	private void setProductPriceDetail(TourismDetailViewModel tvm) {
		// A null text loads the empty-content HTML at once, with no delay.
		if (tvm.getPurchaseProcess() == null) {
			productPriceDetail.loadDataWithBaseURL("", content, mineType,
					encoding, "");
			return;
		}
		// Copied into a final local so the delayed Runnable can use it; the load runs 500 ms later
		// on the handler's thread, after HtmlUtil.changeImgSrc processes the HTML.
		final String purchaseProcessStr = tvm.getPurchaseProcess();
		clearWebView();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				productPriceDetail.loadDataWithBaseURL("",
						HtmlUtil.changeImgSrc(
								TourOrderDetailsActivity.this.context,
								purchaseProcessStr), mineType, encoding, "");
			}
		}, 500);
	}

	/**
	 * 设置购买须知：加载带图片的内容
	 * 
	 * @param tvm
	 */
	@SuppressLint("JavascriptInterface")
	private void setProductBuyDetail(TourismDetailViewModel tvm) {
		if (tvm.getProductInclude() == null) {
			productBuyDetail.loadDataWithBaseURL("", content, mineType,
					encoding, "");
			return;
		}
		final String buyDetailStr = tvm.getProductInclude();
		clearWebView();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				productBuyDetail.loadDataWithBaseURL("", HtmlUtil.changeImgSrc(
						TourOrderDetailsActivity.this.context, buyDetailStr),
						mineType, encoding, "");
			}
		}, 500);
	}

	/**
	 * 设置产品使用提示：加载带图片的内容
	 * 
	 * @param tvm
	 */
	@SuppressLint("JavascriptInterface")
	private void setProductTipsDetail(TourismDetailViewModel tvm) {
		if (tvm.getNotes() == null) {
			productTipsDetail.loadDataWithBaseURL("", content, mineType,
					encoding, "");
			return;
		}
		final String notesStr = tvm.getNotes();
		clearWebView();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				productTipsDetail.loadDataWithBaseURL("",
						HtmlUtil.changeImgSrc(
								TourOrderDetailsActivity.this.context,
								notesStr), mineType, encoding, "");
			}
		}, 500);
	}

	/**
	 * 设置立即购买,取值:免费获取,立即购买
	 * 
	 * @param unitPrice
	 */
	private void setBuyButton(float unitPrice) {
		// Float.compare returns 0 only for 0.0f itself. A price of 0.01, for example, gets the buy
		// label; -0.0f compares as less than 0f and gets the buy label too.
		if (Float.compare(unitPrice, 0f) == 0) {
			acquisition_itinerary.setText("免费获取");
		} else {
			acquisition_itinerary.setText("立即购买");
		}
	}

	/**
	 * 设置已下架
	 */
	private void setBuyStatus() {
		// The button change is posted rather than made here, and handleMessage checks available
		// again before applying it.
		if (!available) {
			// 设置已下架
			sendMessage(MESSAGE_TYPE_PRODUCT_STATUS, null);
		}
	}
	
	/**
	 * 获取行程
	 */
	private void getItinerary(){
		// Offline gives a toast; online the chosen package, count and date go to the order screen.
		if(!NetworkHelper.isNetworkConnected(context)){
			//请连接网络
			NetworkHelper.notNetWorkToast(context);
		} else if (tdv != null) {
			// Uses the package, price and quantity selected at the moment of the click;
			// tourismPackageId stays null if the product has no packages.
			TourismOrderModel order = new TourismOrderModel();
			order.setTourismSeqId(tourismId);
			order.setTourismPackageSeqId(tourismPackageId);
			order.setItemName(tdv.getItemName());
			// The quantity is narrowed to short for the order model.
			order.setBought((short) number);
			// Amount is not rounded: a price of 99.5 with a quantity of 3 gives 298.5.
			order.setAmout(unitPrice * number);
			// Sends the date text exactly as displayed, either the tomorrow default or the date
			// part of the picked value.
			order.setDepartureTime(startDate.getText().toString());
			Intent intent = new Intent(context, TourismOrderActivity.class);
			intent.putExtra(TourismOrderFragment.EXTRA_TOURISM_ORDER_OBJ, order);
			intent.putExtra(TourismOrderFragment.EXTRA_TOURISM_PACKAGE_NAME, tourismPackageName);
			intent.putExtra(TourismOrderFragment.EXTRA_TOURISM_UNIT_PRICE, unitPrice);
			intent.putExtra(TourismOrderFragment.EXTRA_TOURISM_PAY_TYPE, TourismOrderFragment.PAYTYPE_STATUS_NEW_PAY);
			startActivity(intent);
		}
	}
	
}
