/*
 * Shows a tourism order screen that either collects contact, phone and departure date and submits
 * a new order, or at once asks the server again for payment on an existing order, depending on the
 * pay type in the host activity's intent. onCreate reads the intent extras and builds the business
 * object, progress dialog and main-thread handler before onCreateView inflates the layout and
 * picks the mode, so that order matters. Both network paths report through RequstCallBack
 * callbacks that post a message type and a string to the handler through sendMsg. The handler
 * dismisses the progress dialog and either renders the returned HTML in the WebView or shows the
 * past-due text view, which replaces the order form area.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.TourProductLab;
import com.talvator.elephant.itinerary.business.impl.TourProductImpl;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.dialog.TalvatorDialogModel;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.tourism.TourismOrderModel;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;
import com.talvator.elephant.itinerary.ui.view.share.button.DateTimePickerDialog.DateTimePickerDialog;
import com.talvator.elephant.itinerary.ui.view.share.button.dialogs.TalvatorDialog;
import com.talvator.elephant.itinerary.util.RequstCallBack;

import java.util.Date;

/**
 * 旅游订单页面
 */
public class TourismOrderFragment extends Fragment {
    /**
     * Used only for the debug log in rePayOrder's catch block.
     */
    private static final String TAG = "TourismOrderFragment";
    /**
     * 新支付标示状态
     */
    public static final int PAYTYPE_STATUS_NEW_PAY=0x000c8;
    /**
     * 重新支付标示状态
     */
    public static final int PAYTYPE_STATUS_REPAY=0x0012c;
    /**
     * Keys for extras read from the host activity's intent in getExtraData, not from the
     * fragment's arguments.
     */
    public static final String EXTRA_TOURISM_ORDER_OBJ = "extra_tourism_order_obj";
    public static final String EXTRA_TOURISM_PACKAGE_NAME="extra_tourism_package_name";
    public static final String EXTRA_TOURISM_UNIT_PRICE="extra_tourism_unit_price";
    public static final String  EXTRA_TOURISM_PAY_TYPE="extra_tourism_pay_type";
    /**
     * The order id is only used in repay mode, where it is the sole input passed to
     * tpl.rePayOrder.
     */
    public static final String  EXTRA_TOURISM_ORDER_ID="extra_tourism_order_id";

    private Button submitOrderView = null;
    private EditText tourismOrderPhoneView = null;
    private EditText tourismOrderPersonView = null;
    private TextView tourismAmountView = null;
    private TextView tourismCountView = null;
    private TextView tourismUnitPriceView = null;
    private TextView tourismPackageView = null;
    private TextView itemNameView = null;
    private WebView orderProcess = null;
    private LinearLayout orderInforArea=null;//订单信息
    private Handler mainHandler = null;
    private TourProductLab tpl = null;
    private Context context = null;
    private Activity activity = null;
    private LinearLayout orderCommit=null;
    private TextView orderFreeTextView=null;//免费产品提示框
    private TextView orderPastDueTextView=null;//服务以下架提示
    private ImageView departureTimeBtn = null;// 选择日期的按钮
    private EditText departureTimeET = null;// 出发日期

    /**
     * Values for Message.what; sendMsg posts them and the callback built in setHandler switches on
     * them.
     */
    private static final int MESSAGE_TYPE_DATA = 100;
    private static final int MESSAGE_TYPE_ERROR = 200;
    private static final int MESSAGE_TYPE_PRODUCT_PASTDUE=300;
    private static final int MESSAGE_TYPE_NO_DATA=400;

    /**
     * Passed to loadDataWithBaseURL together with a null base URL, so the returned string is
     * rendered as UTF-8 HTML.
     */
    private String mineType = "text/html";
    private String encoding = "UTF-8";
    /**
     * Sent as the payload of MESSAGE_TYPE_NO_DATA when the status is neither ok nor pastdue; that
     * handler branch shows fixed text in orderPastDueTextView and does not read msg.obj.
     */
    private String content = "<center style='color:gray'>没有数据返回</center>";

    /**
     * Order template from the intent; setView reads it and the submit button clones it, so new-pay
     * mode needs it to be non-null.
     */
    private TourismOrderModel tom;
    private String tourismPackageName;//定制行程名称
    /**
     * Falls back to 0 when the intent has no unit price extra.
     */
    private Float unitPrice;//产品单价
    /**
     * Falls back to -1 when the extra is absent, which matches neither pay-type constant in
     * onCreateView.
     */
    private int payType;//标示支付类型
    private String orderId=null;//旅游订单id

    private CustomProgressDialog customProgressDialog=null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.talvator_view_tourism_order_show, container, false);


        initView(view);

        // payType was already set by getExtraData in onCreate. For PAYTYPE_STATUS_REPAY the form
        // is never filled and no listeners are set; the spinner is shown and rePayOrder starts at
        // once. For any other value, such as the default -1, the views stay empty and the buttons
        // have no listeners.
        switch (payType){
            case PAYTYPE_STATUS_NEW_PAY:
                setView();
                setOnClickListener();
                break;
            case PAYTYPE_STATUS_REPAY:
                customProgressDialog.show();
                rePayOrder();
                break;
            default:
                break;
        }



        return view;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity doubles as the Context for the business object, dialogs and the network
        // check.
        activity = getActivity();
        context = activity;
        tpl = new TourProductImpl(context);

        customProgressDialog=CustomProgressDialog.createDialog(context);
        // The handler must exist before any request can call sendMsg; getExtraData then fills the
        // fields onCreateView relies on.
        setHandler();
        getExtraData();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * The arguments bundle is left empty; all order data comes from the activity intent instead.
     */
    public static Fragment getInstance() {
        Fragment fragment = new TourismOrderFragment();
        Bundle data = new Bundle();
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Called first in every handler branch; the null check covers a dialog that was never created.
     */
    private void hiddenDialog(){
        if(customProgressDialog!=null){
            customProgressDialog.dismiss();
        }
    }

    /**
     * Switches the screen to WebView-only before the request, so the result has a configured place
     * to render.
     */
    private void rePayOrder(){
        orderInforArea.setVisibility(View.GONE);
        orderCommit.setVisibility(View.GONE);
        orderProcess.setVisibility(View.VISIBLE);
        setParamsForWebView();
        try{
            // When offline, a toast is shown and an ERROR message is posted so the handler
            // dismisses the spinner shown in onCreateView.
            if(NetworkHelper.isNetworkConnected(context)){
                tpl.rePayOrder(orderId,new RequstCallBack<GenericsResultModel<String>>() {
                    @Override
                    public void success(GenericsResultModel<String> result) {
                        // Statuses are compared case-insensitively, so "OK" or "PastDue" select
                        // the same branches.
                        if(result.getStatus().equalsIgnoreCase("ok")){
                            sendMsg(MESSAGE_TYPE_DATA,result.getData());
                        }else if(result.getStatus().equalsIgnoreCase("pastdue")){
                            sendMsg(MESSAGE_TYPE_PRODUCT_PASTDUE,"产品已经下架");
                        }else{
                            sendMsg(MESSAGE_TYPE_NO_DATA,content);
                        }
                    }

                    @Override
                    public void failed(Object errorMessage) {
                        // With a null errorMessage nothing is posted, so the handler does not run
                        // for this response.
                        if(errorMessage!=null){
                            sendMsg(MESSAGE_TYPE_ERROR, errorMessage.toString());
                        }
                    }

                    @Override
                    public void exception(Exception e) {
                        // An ERROR message is posted either way; the handler ignores msg.obj for
                        // ERROR, so a missing message changes nothing on screen.
                        if(e.getMessage()!=null){
                            sendMsg(MESSAGE_TYPE_ERROR, e.getMessage());
                        }else{
                            sendMsg(MESSAGE_TYPE_ERROR, null);
                        }
                    }
                });
            }else{
                NetworkHelper.notNetWorkToast(context);
                sendMsg(MESSAGE_TYPE_ERROR, null);
            }
        }catch (Exception e){
            // Exceptions thrown while starting the request are only logged, and only when they
            // carry a message.
            if(e.getMessage()!=null){
                Log.d(TAG,e.getMessage());
            }
        }
    }

    private void getExtraData() {
        // Reads the host activity's intent; with no intent every field keeps its initial value, so
        // payType stays 0.
        Intent data = activity.getIntent();

        if (data != null) {
            tom = (TourismOrderModel) data.getSerializableExtra(EXTRA_TOURISM_ORDER_OBJ);
            tourismPackageName=data.getStringExtra(EXTRA_TOURISM_PACKAGE_NAME);
            unitPrice=data.getFloatExtra(EXTRA_TOURISM_UNIT_PRICE, 0);
            payType=data.getIntExtra(EXTRA_TOURISM_PAY_TYPE, -1);
            orderId=data.getStringExtra(EXTRA_TOURISM_ORDER_ID);
        }
    }

    /**
     * Must run before setView, rePayOrder or setOnClickListener, since all of them use these view
     * fields.
     */
    private void initView(View v) {
        itemNameView = (TextView) v.findViewById(R.id.talvator_tourism_order_item);
        tourismPackageView = (TextView) v.findViewById(R.id.talvator_tourism_order_plan);
        tourismUnitPriceView = (TextView) v.findViewById(R.id.talvator_tourism_order_unit_price);
        tourismCountView = (TextView) v.findViewById(R.id.talvator_tourism_order_num);
        tourismAmountView = (TextView) v.findViewById(R.id.talvator_tourism_order_amount);
        tourismOrderPersonView = (EditText) v.findViewById(R.id.talvator_tourism_order_person);
        tourismOrderPhoneView = (EditText) v.findViewById(R.id.talvator_tourism_order_phone);
        submitOrderView = (Button) v.findViewById(R.id.talvator_tourism_order_submmit);
        orderProcess = (WebView) v.findViewById(R.id.talvator_tourism_order_process);
        orderInforArea=(LinearLayout) v.findViewById(R.id.talvator_tourism_order_infor_area);
        orderCommit=(LinearLayout) v.findViewById(R.id.talvator_tourism_order_commit_area);
        orderFreeTextView=(TextView) v.findViewById(R.id.talvator_tourism_order_free);
        orderPastDueTextView=(TextView) v.findViewById(R.id.talvator_tourism_order_pastdue);
        departureTimeBtn = (ImageView) v.findViewById(R.id.talvator_departure_time_btn);
        departureTimeET = (EditText) v
                .findViewById(R.id.talvator_tourism_order_date_et);
    }

    /**
     * Prices and counts go through String.valueOf, so a unit price of 120f shows as "120.0". The
     * WebView is configured here too, before any submit result can be loaded into it.
     */
    private void setView() {
        itemNameView.setText(tom.getItemName());
        tourismPackageView.setText(tourismPackageName);
        tourismUnitPriceView.setText(String.valueOf(unitPrice));
        tourismCountView.setText(String.valueOf(tom.getBought()));
        tourismAmountView.setText(String.valueOf(tom.getAmout()));
        departureTimeET.setText(tom.getDepartureTime());
        setParamsForWebView();
    }


    private void setHandler() {
        // Bound to the main looper, so callbacks arriving on any thread touch views only on the UI
        // thread; returning true marks each message as handled.
        mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_TYPE_DATA:
                        hiddenDialog();
                        if (msg.obj != null) {
                            // A null payload still dismisses the spinner but leaves the WebView
                            // showing whatever it held before.
                            orderProcess.loadDataWithBaseURL(null, msg.obj.toString(),
                                    mineType, encoding, null);
                        }

                        break;
                    case MESSAGE_TYPE_ERROR:
                            hiddenDialog();
                            break;
                    // The payload text is ignored; the text view keeps the text it already has
                    // while the WebView is hidden.
                    case MESSAGE_TYPE_PRODUCT_PASTDUE:
                        hiddenDialog();
                        orderProcess.setVisibility(View.GONE);
                        orderPastDueTextView.setVisibility(View.VISIBLE);
                        break;
                    // Same as past-due, but the text view's text is replaced with a "no data
                    // returned" message.
                    case MESSAGE_TYPE_NO_DATA:
                        hiddenDialog();
                        orderProcess.setVisibility(View.GONE);
                        orderPastDueTextView.setVisibility(View.VISIBLE);
                        orderPastDueTextView.setText("没有数据返回");
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Both buttons finish the host activity first and then cancel the dialog, so either choice
     * leaves the screen.
     */
    private void setDialog(){
        TalvatorDialogModel xdm;
        xdm = new TalvatorDialogModel("免费产品", "获取成功!");
        final TalvatorDialog talvatorDialog = new TalvatorDialog(context, xdm);

        talvatorDialog.setSubmitButton("确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                        talvatorDialog.cancel();
                    }
                });

        talvatorDialog.setCancelButton("取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                        talvatorDialog.cancel();
                    }
                });

        talvatorDialog.show();
    }

    private void setOnClickListener() {
        departureTimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateTimePickerDialog dialog = new DateTimePickerDialog(context);
                // The picker opens on the current date. The callback gets the picked value as text
                // and keeps only what comes before the first space, dropping any time part.
                // Returning true accepts the value.
                dialog.datePickDialog(new Date(), new DateTimePickerDialog.LegalTimeListener() {
                    @Override
                    public boolean check(TextView textView, String text) {
                        // 只保留日期部分
                        String[] temp = text.split(" ");
                        departureTimeET.setText(temp[0]);
                        return true;
                    }
                });
            }
        });

        submitOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Works on a clone so the template from the intent is not altered, and a later
                    // tap starts again from the same values.
                    TourismOrderModel tourismOrderModel = (TourismOrderModel) tom.clone();
                    // An empty phone, contact or date ends the click silently, with no message and
                    // no request; the screen stays on the form.
                    if ("".equals(tourismOrderPhoneView.getText().toString())) {
                        return;
                    }
                    else{
                        tourismOrderModel.setPhone(tourismOrderPhoneView.getText().toString());
                    }

                    if ("".equals(tourismOrderPersonView.getText().toString())) {
                        return;
                    }
                    else{
                        tourismOrderModel.setContact(tourismOrderPersonView.getText().toString());
                    }

                    if (TextUtils.isEmpty(departureTimeET.getText().toString())) {
                        return;
                    }
                    else{
                        tourismOrderModel.setDepartureTime(departureTimeET.getText().toString());
                    }

                    // The screen switches to the WebView only after all three fields passed their
                    // checks.
                    customProgressDialog.show();
                    orderInforArea.setVisibility(View.GONE);
                    orderCommit.setVisibility(View.GONE);
                    orderProcess.setVisibility(View.VISIBLE);
                    // The HTTP method and endpoint travel on the model that is passed to
                    // submitTourismOrder.
                    tourismOrderModel.setMethod(Method.Post);
                    tourismOrderModel.setBaseUrl(TalvatorConfigurationSetting.SubmitTourismOrder);

                    tpl.submitTourismOrder(tourismOrderModel,new RequstCallBack<GenericsResultModel<String>>() {
                        @Override
                        public void success(GenericsResultModel<String> result) {
                            if(result.getStatus().equalsIgnoreCase("ok")){
                                sendMsg(MESSAGE_TYPE_DATA,result.getData());
                            }else if(result.getStatus().equalsIgnoreCase("pastdue")){
                                sendMsg(MESSAGE_TYPE_PRODUCT_PASTDUE,"产品已经下架");
                            }else{
                                sendMsg(MESSAGE_TYPE_NO_DATA,content);
                            }
                        }

                        @Override
                        public void failed(Object errorMessage) {
                            if(errorMessage!=null){
                                sendMsg(MESSAGE_TYPE_ERROR, errorMessage.toString());
                            }
                        }

                        @Override
                        public void exception(Exception e) {
                            if(e.getMessage()!=null){
                                sendMsg(MESSAGE_TYPE_ERROR, e.getMessage());
                            }else{
                                sendMsg(MESSAGE_TYPE_ERROR, null);
                            }
                        }
                    });

                } catch (CloneNotSupportedException e) {
                    // Only a failed clone is caught here; in that case no request is sent and the
                    // form stays visible.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * obtainMessage takes a pooled Message already targeted at mainHandler, and sendToTarget
     * queues it, so callers on callback threads only enqueue and the handling runs later on the
     * main looper.
     */
    private void sendMsg(int messageType, String msg) {

        Message message = mainHandler.obtainMessage();
        message.what = messageType;

        message.obj = msg;

        message.sendToTarget();
    }

    private final class TalvatorWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Any SSL error cancels the load, so a page with a certificate problem is not shown.
            handler.cancel();
        }
    }

    /**
     * Called by both setView and rePayOrder before content loads: JavaScript is on for the
     * returned HTML, password and form-data saving and zoom are off, and the custom client handles
     * SSL errors.
     */
    private void setParamsForWebView() {
        WebSettings webSettings = orderProcess.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);

        orderProcess.setWebViewClient(new TalvatorWebViewClient());
    }
}
