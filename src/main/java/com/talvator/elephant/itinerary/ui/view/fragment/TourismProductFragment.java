/*
 * Shows one tourism product: a web page of its details plus a native header with cover image,
 * title, validity date, selectable packages, price, a quantity stepper and buy and ask buttons.
 * onCreate reads the product id from the host activity's intent and starts an asynchronous detail
 * request, whose callbacks post messages to a main-looper handler that hides the loading dialog
 * and fills the views, or shows an error toast. The handler's success branch writes into views
 * bound in initView, so it relies on onCreateView having run before the response is handled. The
 * package row listeners update the shared selection state (package id, name, unitPrice,
 * orderCount, preindex), and the buy button reads it. A priced package opens the order screen; a
 * free one is claimed on a background thread and the result is shown in a dialog.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.TourProductLab;
import com.talvator.elephant.itinerary.business.impl.TourProductImpl;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.core.Utils;
import com.talvator.elephant.itinerary.events.TalvatorImageLoadingListener;
import com.talvator.elephant.itinerary.events.TalvatorImageLoadingProgressListener;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.dialog.TalvatorDialogModel;
import com.talvator.elephant.itinerary.model.tourism.TourismDetailViewModel;
import com.talvator.elephant.itinerary.model.tourism.TourismPackageViewModel;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MyItineraryDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MyItineraryListActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TourOrderDetailsActivity;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;
import com.talvator.elephant.itinerary.ui.view.share.button.dialogs.TalvatorDialog;
import com.talvator.elephant.itinerary.ui.view.util.CoverUrlUtil;
import com.talvator.elephant.itinerary.util.DisplayOptionFatory;
import com.talvator.elephant.itinerary.util.ExecutorServiceFactory;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

import java.util.List;

public class TourismProductFragment extends Fragment {

    /**
     * Codes carried in Message.what to mainHandler; each selects one branch of handleMessage, so
     * the values only need to be distinct.
     */
    private static final int MESSAGE_TYPE_OK = 1000;
    private static final int MESSAGE_TYPE_ERROR = 2000;
    private static final int MESSAGE_TYPE_PRICE = 3000;
    private static final int MESSAGE_TYPE_RESET = 4000;
    private static final int MESSAGE_TYPE_ITINERARY =5000;
    private static final int MESSAGE_TYPE_PRODUCT_STATUS =6000;
    private static final int MESSAGE_TYPE_PRODUCT_PACKAGE_EMPTY =7000;


    private final String mineType = "text/html";
    private final String encoding = "UTF-8";
    private final String content = "<center style='color:gray'>没有相关介绍</center>";

    private Activity activity;
    private Context context;
    private TourProductLab tourProductLab;
    private Handler mainHandler;
    private TourismDetailViewModel tvm;

    private ImageView productCover;
    private TextView productTitle = null;
    private TextView productPrice = null;
    private TextView productSale = null;
    private LinearLayout productPlanList = null;
    private Button reduceProductNumButton = null;
    private Button increaseProductNumButton = null;
    private TextView productNum = null;
    private FrameLayout bookLayout =null;
    private TextView bookTV =null;
    private TextView validDateTV = null;
    private WebView productDetail = null;
    private WebView productTipsDetail = null;
    private WebView productBuyDetail = null;
    private WebView productPriceDetail = null;
    private WebView product_webview = null;

    private DisplayImageOptions options;
    private HttpCookieHandle cookieHandle;

    private ProgressBar progressBar;

    private LinearLayout buyNow = null;
    private LinearLayout ask = null;
    private TextView buyButton;

    private CustomProgressDialog loadDataDialog = null;

    /**
     * Read from the host intent in onCreate and used for the web page address, the detail request,
     * the cover address, the free claim and the order screen extras.
     */
    private String tourismId = null;
    private String tourismName = null;
    private String tourismPackageName = null;
    private String tourismPackageId = null;
    private String notificationStr = "";
    /**
     * Stays null until a successful detail response sets it; the ask button and the free claim
     * both read it.
     */
    private String itineraryId = null;


    private int blackColor;

    /**
     * Position of the next package row that setPriceArea adds; setDefaultPrice acts only while it
     * is 0, that is, for the first package.
     */
    private int index = 0;
    /**
     * Quantity shown in productNum. It starts at 1 and is reset to 1 whenever a package row is
     * chosen; the reduce handler never lowers it below 1.
     */
    private int orderCount = 1;
    /**
     * Price of the selected package. An exact 0 switches both the buy label and the buy action to
     * the free path.
     */
    private float unitPrice = 0;
    private int unavailableColor;
    private int orangeColor;

    //但前一次选中的序号;
    private int preindex = -1;


    /**
     * Copied from the detail response. While false, the buy bar is turned into a disabled state
     * instead of showing a buy label.
     */
    private boolean available = false;
    /**
     * Taken from the "order_list" intent extra; it decides which itinerary screen the ask button
     * opens.
     */
    private boolean fromOrder =false;


    public TourismProductFragment() {

    }

    /**
     * Sets up collaborators in order. context is the host activity, which later casts rely on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this.getActivity();
        context = activity;
        tourProductLab = new TourProductImpl(context);

        loadDataDialog = CustomProgressDialog.createDialog(context).setMessage("加载中......");
        tourismId = TourismProductFragment.this.getActivity().getIntent().getStringExtra("extra_tourism_product_id");
        blackColor = getResources().getColor(R.color.black_font);

        cookieHandle = HttpCookieHandleImpl.getInstance(context);

        setOptions();

        // setHandler must run before getExtraData, because the request callbacks post through
        // mainHandler and sendMessage would throw on a null handler.
        setHandler();

        getExtraData();

        fromOrder = TourismProductFragment.this.getActivity().getIntent().getBooleanExtra("order_list",false);

        unavailableColor = context.getResources().getColor(R.color.talvator_pay_button_unavailable);
        orangeColor = context.getResources().getColor(R.color.orange);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.talvator_fragment_roadproduct, container, false);
        initView(view);
        return view;
    }

    private ProgressBar pb;

    /**
     * Binds every view the handlers and listeners use and starts loading the detail page. pb has a
     * range of 0 to 100 to match WebChromeClient progress.
     */
    private void initView(View v) {
        pb=(ProgressBar)v.findViewById(R.id.webprogressbar);
        pb.setMax(100);


        // The base address comes from Utils.getMetaValue under this key. The page address is base
        // + "/tourismdetails/" + tourismId + ".html" with a query parameter.
        String domian = Utils.getMetaValue(context, "com.talvator.elephant.itinerary.domian");
        product_webview = (WebView)v.findViewById(R.id.product_webview);
        // JavaScript is enabled for the page, and the chrome client set here moves pb as the page
        // loads.
        product_webview.getSettings().setJavaScriptEnabled(true);
        product_webview.setWebChromeClient(new TalvatorWebViewClient());
        product_webview.loadUrl( domian+"/tourismdetails/"+tourismId+".html?source=1");
        Log.i("initView", domian+"/tourismdetails/"+tourismId+".html?source=1");

        bookLayout = (FrameLayout)v.findViewById(R.id.talvator_road_product_book);
        bookTV = (TextView)v.findViewById(R.id.talvator_road_product_book_text);
        buyNow = (LinearLayout) v.findViewById(R.id.talvator_road_product_action_buy);
        ask = (LinearLayout)v.findViewById(R.id.talvator_road_product_action_ask);
        buyButton = (TextView)v.findViewById(R.id.talvator_tourism_buy_text);
        productCover = (ImageView) v.findViewById(R.id.talvator_road_product_cover);
        progressBar = (ProgressBar) v.findViewById(R.id.talvator_road_product_cover_progress);
        productTitle = (TextView) v.findViewById(R.id.talvator_road_product_title);
        validDateTV = (TextView) v.findViewById(R.id.talvator_road_product_valid_date);
        productPrice = (TextView) v.findViewById(R.id.talvator_road_product_price);
        productSale = (TextView) v.findViewById(R.id.talvator_road_product_sale);
        productPlanList = (LinearLayout) v.findViewById(R.id.talvator_road_product_plan_list);
        reduceProductNumButton = (Button) v.findViewById(R.id.talvator_road_product_reduce);
        productNum = (TextView) v.findViewById(R.id.talvator_road_product_num);
        increaseProductNumButton = (Button) v.findViewById(R.id.talvator_road_product_increase);

        // Only the buy and ask listeners are attached here; the quantity buttons get theirs in
        // modifyOrder, after the detail data arrives.
        setOnClickListener();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public static Fragment getInstance() {
        return new TourismProductFragment();
    }


    /**
     * The handler is bound to the main looper, so work posted from the request callbacks or the
     * background claim runs on the UI thread. Returning true marks every message as handled.
     */
    private void setHandler() {
        mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // available and itineraryId are stored before setView, because setView reaches
                    // setDefaultPrice and the package listeners, which read available.
                    case MESSAGE_TYPE_OK:
                        hiddenDialog();
                        if (msg.obj != null) {
                            TourismDetailViewModel tdv = (TourismDetailViewModel) msg.obj;
                            available = tdv.isAvailable();
                            itineraryId = tdv.getItineraryId();
                            setView(tdv);
                        }
                        break;
                    case MESSAGE_TYPE_ERROR:
                        hiddenDialog();
                        if (msg.obj != null) {
                            notification(msg.obj.toString());
                        }
                        break;
                    // obj carries the total price as text; the count display is refreshed at the
                    // same time so both stay in step.
                    case MESSAGE_TYPE_PRICE:
                        if (msg.obj != null) {
                            productPrice.setText(msg.obj.toString());
                        }
                        productNum.setText(String.valueOf(orderCount));
                        break;
                    // Used after a package switch. The click listener has already set the unit
                    // price text, so only the count is redrawn here.
                    case MESSAGE_TYPE_RESET:
                        productNum.setText(String.valueOf(orderCount));
                        break;
                    // obj carries an itinerary id; the detail screen opens flagged as reached from
                    // a product.
                    case MESSAGE_TYPE_ITINERARY:
                        if(msg.obj != null){
                            Intent intent = new Intent(context, ItineraryDetailActivity.class);
                            intent.putExtra("itinerary_id", msg.obj.toString());
                            intent.putExtra("itinerary_product", true);
                            context.startActivity(intent);
                        }
                        break;
                    // available is rechecked when the message is handled. When it is false the buy
                    // bar is recoloured, relabelled and made unclickable.
                    case MESSAGE_TYPE_PRODUCT_STATUS:
                        if(!available){
                            buyNow.setBackgroundColor(unavailableColor);
                            buyButton.setText("已下架");
                            buyNow.setClickable(false);
                        }
                        break;
                    // Disables the buy bar regardless of availability. For an unavailable product
                    // with no packages, setDefaultPrice posts the status message and then this
                    // one; messages are handled in order, so this label is the one left on the
                    // button.
                    case MESSAGE_TYPE_PRODUCT_PACKAGE_EMPTY:
                            buyNow.setBackgroundColor(unavailableColor);
                            buyButton.setText("暂无套餐");
                            buyNow.setClickable(false);
                        break;
                }
                return true;
            }
        });
    }


    /**
     * Shows msg as a short toast at the bottom of the screen.
     */
    private void notification(String msg) {
        TalvatorToast.makeTalvatorToastBottom(context,msg,Toast.LENGTH_SHORT);
    }
    private void hiddenDialog() {
        if (loadDataDialog != null) {
            loadDataDialog.dismiss();
        }
    }

    private void setOptions() {
        options = DisplayOptionFatory.creatOptions();
    }


    /**
     * Sends the detail request, but only when the intent is non-null and the network is connected.
     * With no network it shows a toast and sends nothing, so the header keeps its layout defaults.
     */
    private void getExtraData() {
        Intent args = this.getActivity().getIntent();
        if (args != null) {
            if (NetworkHelper.isNetworkConnected(context)) {
                tourProductLab.getTourismDetailViewModel(tourismId, new RequstCallBack<GenericsResultModel<TourismDetailViewModel>>() {
                    @Override
                    public void success(GenericsResultModel<TourismDetailViewModel> result) {
                        if (result != null) {
                            // The status is compared case-insensitively with "ok". Any other
                            // status, or a null result, becomes one generic error message.
                            if (result.getStatus().equalsIgnoreCase("ok")) {
                                sendMessage(MESSAGE_TYPE_OK, result.getData());
                            } else {
                                sendMessage(MESSAGE_TYPE_ERROR, "获取数据失败");
                            }
                        } else {
                            sendMessage(MESSAGE_TYPE_ERROR, "获取数据失败");
                        }
                    }

                    @Override
                    public void failed(Object obj) {
                        if (obj != null) {
                            sendMessage(MESSAGE_TYPE_ERROR, obj);
                        }
                    }

                    @Override
                    public void exception(Exception e) {
                        // An exception with a null message posts nothing.
                        if (e.getMessage() != null) {
                            sendMessage(MESSAGE_TYPE_ERROR, e.getMessage());
                        }

                    }
                });


            } else {
                NetworkHelper.notNetWorkToast(context);
            }
        }
    }

    /**
     * Sets the cover height to a third of the height from AppConstant.getHeight_px; for example,
     * 1920 px gives 640 px.
     */
    private void setImageViewSize() {
        ViewGroup.LayoutParams params = productCover.getLayoutParams();
        params.height = AppConstant.getHeight_px(context) / 3;
        productCover.setLayoutParams(params);
    }


    /**
     * Fills the header from the response. modifyOrder runs last, so the quantity buttons only
     * react after the first package has set unitPrice.
     */
    private void setView(TourismDetailViewModel tvm) {
        setTourismCover(tvm);
        tourismName = tvm.getItemName();
        productTitle.setText(tourismName);
        setPriceArea(tvm);
        modifyOrder();
    }

    private void setOnClickListener(){
        buyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: network, then login, then price. Each failed check shows a
                // message instead of acting.
                if(NetworkHelper.isNetworkConnected(context)){
                    if (cookieHandle.isLogin()) {
                        // A priced package goes to the order screen; a free one is claimed,
                        // which needs both ids. itineraryId only becomes non-null after a
                        // successful detail response.
                        if (Float.compare(unitPrice, 0f) != 0) {
                            gotoPayOrderPage(unitPrice);
                        }else if(tourismId != null && itineraryId != null){
                            // The claim runs off the main thread; its boolean decides which
                            // dialog text is shown.
                            ExecutorServiceFactory.getSinglePool().submit(new Runnable() {
                                @Override
                                public void run() {
                                    final boolean gained = tourProductLab.freeGainTourismById(tourismId, itineraryId);
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showFreeGainDialog(gained);
                                        }
                                    });
                                }
                            });

                        }else{
                           // Reached for a free package when either id is missing, for example
                           // when no detail response has set itineraryId. It shows an error and
                           // puts back the free-claim label.
                           sendMessage(MESSAGE_TYPE_ERROR,"获取路书失败,请稍后在试");
                           buyButton.setText("获取免费路书");
                        }
                    } else {
                        sendMessage(MESSAGE_TYPE_ERROR, "未登录，请登录后操作！");
                    }
                }else {
                    NetworkHelper.notNetWorkToast(context);
                }


            }
        });

        // itineraryId is passed as it stands, so it is null before a successful response. Only the
        // non-order path adds the product flag.
        ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fromOrder){
                    Intent intent = new Intent(context, MyItineraryDetailActivity.class);
                    intent.putExtra("itinerary_id", itineraryId);
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context, ItineraryDetailActivity.class);
                    intent.putExtra("itinerary_id", itineraryId);
                    intent.putExtra("itinerary_product", true);
                    context.startActivity(intent);
                }
            }
        });

    }

    /**
     * 显示获取路书以后的程示框
     * @param flag
     */

    private void showFreeGainDialog(boolean flag){
        // flag picks the dialog text and button labels. Success keeps the confirm and cancel
        // strings, and failure switches to the ok and not strings.
        String confirm = context.getString(R.string.confirm);
        String cancel = context.getString(R.string.cancel);
        TalvatorDialogModel dialogModel = null;
        if(flag){
            dialogModel = new TalvatorDialogModel("提示信息", "获取成功！请到我的路书里查看详情。");
        }else {
            dialogModel = new TalvatorDialogModel("提示信息", "获取失败，请稍后获取！");
            confirm = context.getString(R.string.ok);
            cancel =context.getString(R.string.not);
        }

        final TalvatorDialog talvatorDialog = new TalvatorDialog(context,dialogModel);
         // On success, the submit button finishes the host activity (context is that activity, so
         // the cast holds) and then opens the itinerary list. Both buttons close the dialog.
         talvatorDialog.setSubmitButton(confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(flag) {
                    Intent intent = new Intent(context, MyItineraryListActivity.class);
                    ((Activity) context).finish();
                    context.startActivity(intent);
                }
                talvatorDialog.cancel();
            }

        });
        talvatorDialog.setCancelButton(cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                talvatorDialog.cancel();
            }
        });
        talvatorDialog.show();

    }

    //去购买行程订单页面
    private void gotoPayOrderPage(Float amount) {
        // Passes the product id, the unitPrice field, the package name and a pay type code to the
        // order screen.
        Intent orderProcess = new Intent(context, TourOrderDetailsActivity.class);
        orderProcess.putExtra("extra_tourism_product_id", tourismId);
        orderProcess.putExtra("extra_tourism_unit_price", unitPrice);
        orderProcess.putExtra("extra_tourism_package_name", tourismPackageName);
        orderProcess.putExtra("extra_tourism_pay_type", 200);
        context.startActivity(orderProcess);
    }

    /**
     * Wires the quantity stepper. Each press recomputes the total as orderCount × unitPrice and
     * posts it as MESSAGE_TYPE_PRICE.
     */
    private void modifyOrder() {

        if (1 == orderCount) {
            reduceProductNumButton.setClickable(false);
        }
        reduceProductNumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with unitPrice 49.5 and orderCount 3, a press gives orderCount 2 and
                // the text "99.0", from String.valueOf(float).
                if (orderCount > 1) {
                    orderCount--;
                    float countPrice = new Float(orderCount) * unitPrice;
                    sendMessage(MESSAGE_TYPE_PRICE, String.valueOf(countPrice));
                }
            }
        });


        increaseProductNumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper bound. Example: from 1 at a unit price of 20.0, a press gives
                // 2 and "40.0".
                orderCount++;
                float countPrice = new Float(orderCount) * unitPrice;
                sendMessage(MESSAGE_TYPE_PRICE, String.valueOf(countPrice));
            }
        });
    }

    /**
     * Builds one clickable row per package and picks the first row as the default. The two layout
     * param objects are shared by all rows; the margins are a 5 px top gap.
     */
    private void setPriceArea(TourismDetailViewModel tvm) {
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        //设置有效时间
        validDateTV.setText(context.getString(
                R.string.talvator_road_product_valid_date_text,
                tvm.getAvailableTime().split(" ")[0])
        );

        List<TourismPackageViewModel> tpvList = tvm.getTourismPackage();
        if (tpvList != null && tpvList.size() > 0) {
            for (final TourismPackageViewModel tpv : tpvList) {
                LinearLayout tourismLinearLayout = new LinearLayout(context);
                tourismLinearLayout.setGravity(Gravity.CENTER);
                tourismLinearLayout.setBackgroundResource(R.drawable.talvator_shape_tourism_package_bg);
                linearLayoutParams.setMargins(0, 5, 0, 0);
                tourismLinearLayout.setLayoutParams(linearLayoutParams);

                TextView textView = new TextView(context);
                textView.setLayoutParams(textLayoutParams);
                textView.setText(tpv.getItemName());
                textView.setTextColor(blackColor);
                // The current index is handed over by value, so each row keeps its own list
                // position. That matches its child position in productPlanList when the list
                // starts empty.
                setClickListner(tourismLinearLayout, index, tpvList);

                tourismLinearLayout.addView(textView);
                productPlanList.addView(tourismLinearLayout);
                // Called after addView so that getChildAt(0) exists when the first package selects
                // itself.
                setDefaultPrice(tpv);
                index++;
            }
        } else {
            // With a null or empty package list, the header shows zeros and the buy bar ends in
            // its no-package state.
            setDefaultPrice(null);
        }

    }

    /**
     * A null tpv means there are no packages. Otherwise only the call made while index is 0 does
     * anything, so the later packages pass through with no effect.
     */
    private void setDefaultPrice(TourismPackageViewModel tpv) {
        if (tpv == null) {
            productPrice.setText("0");
            productSale.setText("已有0人使用");
            if(!available){
                setBuyStatus();
            }
                sendMessage(MESSAGE_TYPE_PRODUCT_PACKAGE_EMPTY,null);
        } else if (index == 0) {
            tourismPackageId = tpv.getSeqId();
            unitPrice = tpv.getPrice();

            if(available) {
                setBuyButton(unitPrice);
            }else{
                setBuyStatus();
            }

            tourismPackageName = tpv.getItemName();
            productPrice.setText(String.valueOf(tpv.getPrice()));
            productSale.setText("已有" + tpv.getBought() + "人使用");
            // setSelectedStatus sets preindex to 0 because it starts at -1; the assignment after
            // it keeps the same value.
            productPlanList.getChildAt(0).setSelected(true);
            setSelectedStatus(0, tpv);
            preindex = 0;
            productNum.setText("1");
        }
    }
    /**
     * Posts the disabling message only while available is false. The change itself happens when
     * the handler runs.
     */
    private void setBuyStatus(){

        if(!available) {
            sendMessage(MESSAGE_TYPE_PRODUCT_STATUS,null);
        }
    }

    /**
     * Exact float comparison: 0.0 gets the free label, and any nonzero price, even 0.01, gets the
     * buy label.
     */
    private void setBuyButton(float unitPrice){
        if(Float.compare(unitPrice,0f) == 0){
            buyButton.setText("免费获取");
        }else{
            buyButton.setText("立即购买");
        }
    }

    /**
     * The index parameter shadows the field; the listener uses the captured value to read its
     * package from tpvList.
     */
    private void setClickListner(LinearLayout tourismLinearLayout, final int index, final List<TourismPackageViewModel> tpvList) {
        tourismLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tourismPackageId = tpvList.get(index).getSeqId();
                unitPrice = tpvList.get(index).getPrice();

                if(available){
                    setBuyButton(unitPrice);
                }else{
                    setBuyStatus();
                }

                tourismPackageName = tpvList.get(index).getItemName();
                productPrice.setText(String.valueOf(tpvList.get(index).getPrice()));
                productSale.setText("已售" + tpvList.get(index).getBought() + "份");
                setSelectedStatus(index, tpvList.get(index));
                // Switching package always starts again from quantity 1. The RESET message redraws
                // the count, and the price text stays at the unit price.
                orderCount = 1;
                sendMessage(MESSAGE_TYPE_RESET, orderCount);
            }
        });
    }

    /**
     * Does nothing when the row is already selected. Example: with preindex 0, clicking row 2
     * selects row 2, deselects row 0 and sets preindex to 2.
     */
    private void setSelectedStatus(int indexNum, TourismPackageViewModel tpv) {
        if (indexNum != preindex) {
            LinearLayout tourismLinearLayout = (LinearLayout) productPlanList.getChildAt(indexNum);
            tourismLinearLayout.setSelected(true);
            // The booking info area is shown only for a nonzero price. A null order service is
            // shown as a placeholder string.
            if(Float.compare(tpv.getPrice(),0F) != 0 ) {
                bookLayout.setVisibility(View.VISIBLE);
            }else{
                bookLayout.setVisibility(View.GONE);
            }
            bookTV.setText(context.getString(R.string.talvator_road_product_book_text,(tpv.getOrderService()== null ? "无" : tpv.getOrderService())));

            if (preindex != -1) {
                LinearLayout tourismLinearLayout1 = (LinearLayout) productPlanList.getChildAt(preindex);
                tourismLinearLayout1.setSelected(false);
            }
            preindex = indexNum;
        }
    }


    /**
     * Takes a pooled Message and queues it on mainHandler. Even when called on the main thread, it
     * is handled later and not inline.
     */
    private void sendMessage(int msgType, Object obj) {
        Message message = mainHandler.obtainMessage();
        message.what = msgType;
        message.obj = obj;
        message.sendToTarget();
    }

    /**
     * The cover address is built from the tourismId field, not from tvm. The listeners pass every
     * event to their base classes, which are given progressBar.
     */
    private void setTourismCover(TourismDetailViewModel tvm) {
        ImageLoader.getInstance()
                .displayImage(CoverUrlUtil.TourismNormalCover(tourismId), productCover, options,

                        new TalvatorImageLoadingListener(progressBar) {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                super.onLoadingStarted(imageUri, view);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                super.onLoadingFailed(imageUri, view, failReason);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                super.onLoadingCancelled(imageUri, view);
                            }
                        },
                        new TalvatorImageLoadingProgressListener(progressBar) {
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                super.onProgressUpdate(imageUri, view, current, total);
                            }
                        }
                );
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Extends WebChromeClient, which reports page load progress. It moves pb with that progress
     * and hides it once the value reaches 100.
     */
    public class TalvatorWebViewClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            pb.setProgress(newProgress);
            if(newProgress == 100){
                pb.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
