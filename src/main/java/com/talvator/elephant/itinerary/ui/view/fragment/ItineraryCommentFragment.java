/*
 * Builds the itinerary comment form: a text box, five rating bars in a table that the rating
 * button shows or hides, and a publish button. On publish it checks network and login, then copies
 * the ratings and text into a display model and a request model, and sends the request through
 * ItineraryLab. Toasts and the form reset are posted to subHandler on the main looper. A
 * successful post also sends the display model to the handler obtained from
 * ItineraryCommentActivity, so onCreateView must have run before publishing.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.ItineraryLab;
import com.talvator.elephant.itinerary.business.impl.ItineraryLabImpl;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.UserModel;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryCommentRatingDetail;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryCommentRequestViewModel;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryCommentViewModel;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryCommentActivity;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;
import com.talvator.elephant.itinerary.util.DateConvert;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.util.impl.DateConvertImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

/**
 * 行程评论发表Fragment
 */
public class ItineraryCommentFragment extends Fragment implements View.OnClickListener {
    public TextView mPulishing;//发布评论按钮

    private static final String TAG = "ItineraryCommentFragment";

    /**
     * Obtained in onCreate; onClick uses it to close the soft keyboard when the rating table is
     * toggled.
     */
    private InputMethodManager imm = null;

    private Context mContext;

    private EditText mComment;//评论

    private RatingBar scenicRatingBar = null;//星级评论(景色)

    private RatingBar hotelRating = null;//酒店评论

    private RatingBar oilRating = null;//汽油评论

    private RatingBar roadConditionRating = null;//路况评论

    private RatingBar securityRating = null;//安全评论

    private TextView scenicText = null;//景色评论等级

    private ItineraryLab itineraryLab = null;

    private String itineraryId = null;//当前行程id

    /**
     * Plain average of the five bar values, computed by getResult and sent both in the display
     * model and in the request; it is never above the largest single bar value.
     */
    private float commentRate;//评论等级

    /**
     * Filled by getResult and serialized to JSON in saveItineraryComment; a new instance is made
     * on every publish click.
     */
    private ItineraryCommentRatingDetail commentRetail = null;//评分详情

    private LinearLayout mTable;//评分表容器

    /**
     * Taken from the activity in onCreateView. refereshData posts to it without a null check, so
     * it must be set before a comment is published.
     */
    private Handler mainHandler = null;//主线程handler

    /**
     * Built in onCreate on the main looper, so sendMessage can be called from any thread while the
     * toasts and view resets still run on the UI thread.
     */
    private Handler subHandler = null;//消息提示handler

    private ItineraryCommentActivity commentActivity = null;

    private LinearLayout mRating;//评分布局

    private ImageView mRatingButton;//评分按钮

    /**
     * Created once in onCreate and refilled by getResult on each publish, so every posted comment
     * reuses this same instance.
     */
    private ItineraryCommentViewModel itineraryCommentViewModel = null;

    private ItineraryCommentRequestViewModel commentViewModel = null;

    /**
     * Message codes for subHandler. ERROR and OK both toast the message text; RESET ignores the
     * text and clears the form. RESET has the value 2, which the list fragment's handler reads as
     * ADD when refereshData posts it to mainHandler.
     */
    private final static int MESSAGE_TYPE_ERROR = 0;

    private final static int MESSAGE_TYPE_OK = 1;

    private final static int MESSAGE_TYPE_RESET = 2;

    private DateConvert dc = null;

    private HttpCookieHandle cookieHandle = null;

    /**
     * Read once in onCreate; getResult copies its icon and nick name into the displayed comment.
     */
    private UserModel userModel = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext must be set first, because the input manager, ItineraryLab, the cookie handle
        // and the activity cast all come from it. The host must be an ItineraryCommentActivity, or
        // the cast throws ClassCastException.
        mContext = getActivity();
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        itineraryLab = ItineraryLabImpl.get(mContext);
        commentActivity = (ItineraryCommentActivity) mContext;
        itineraryCommentViewModel = new ItineraryCommentViewModel();
        dc = new DateConvertImpl();
        cookieHandle = HttpCookieHandleImpl.getInstance(mContext);
        getExtraData();
        setSubHandler();
        getUserInfor();
    }


    private void setSubHandler() {//设置消息提示handler
        this.subHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Non-null text is toasted for both ERROR and OK; a message whose obj is null
                // shows nothing.
                switch (msg.what) {
                    case MESSAGE_TYPE_ERROR://异常消息
                        if (msg.obj != null) {
                            showMsg(msg.obj.toString());
                        }
                        break;
                    case MESSAGE_TYPE_OK://正常消息
                        if (msg.obj != null) {
                            showMsg(msg.obj.toString());
                        }
                        break;
                    case MESSAGE_TYPE_RESET://评论成功重置评论状态
                        resetCommentStatus();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 获取上一个界面传过来的数据
     */
    private void getExtraData() {
        Intent data = getActivity().getIntent();
        if (data != null) {
            // getStringExtra returns null when the extra is absent, and that null is later sent as
            // the itinerary id.
            itineraryId = data.getStringExtra("itinerary_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied.
        View view = inflater.inflate(R.layout.talvator_itinerary_comment_fragment, null);
        mainHandler = commentActivity.getHandler();//获取主线程handler
        initView(view);//初始化控件
        setListener();//添加事件
        return view;
    }

    private void initView(View view) {
        mRating = (LinearLayout) view.findViewById(R.id.itinerary_rating);//评分按钮
        mPulishing = (TextView) view.findViewById(R.id.itinerary_comment_pulishing);//发布评论按钮
        mComment = (EditText) view.findViewById(R.id.itinerary_comment);//评论
        mTable = (LinearLayout) view.findViewById(R.id.rating_table);//评分表容器
        scenicRatingBar = (RatingBar) view.findViewById(R.id.scenic_rating);//景色RatingBar
        hotelRating = (RatingBar) view.findViewById(R.id.hotel_rating);//酒店RatingBar
        oilRating = (RatingBar) view.findViewById(R.id.oil_rating);//加油站RatingBar
        roadConditionRating = (RatingBar) view.findViewById(R.id.road_condition_rating);//路况RatingBar
        securityRating = (RatingBar) view.findViewById(R.id.security_rating);//安全RatingBar
        scenicText = (TextView) view.findViewById(R.id.scenic_rating_text);//景色评价文字
        mRatingButton = (ImageView) view.findViewById(R.id.itinerary_comment_rating_button);
        // The bars are made editable so the user can set stars; getResult later reads their
        // values.
        scenicRatingBar.setIsIndicator(false);
        hotelRating.setIsIndicator(false);
        oilRating.setIsIndicator(false);
        roadConditionRating.setIsIndicator(false);
        securityRating.setIsIndicator(false);
        // Focusing the comment box collapses the rating table and switches the text to black;
        // resetCommentStatus switches it back to gray.
        mComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && mTable != null) {//为焦点时隐藏评分表
                    mTable.setVisibility(View.GONE);
                    mComment.setTextColor(mContext.getResources().getColor(R.color.black_font));
                }
            }
        });
    }

    private void setListener() {
        mRating.setOnClickListener(this);//设置评分按钮监听
        mPulishing.setOnClickListener(this);//设置发布评论按钮监听
        mComment.setOnClickListener(this);//添加评论框监听
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.itinerary_comment://评论
                    mComment.setTextColor(mContext.getResources().getColor(R.color.black_font));
                    if (mTable != null) {//隐藏评分表
                        mTable.setVisibility(View.GONE);
                    }
                    break;
                case R.id.itinerary_rating://评分按钮
                    if (mTable != null) {
                        // Toggle: a visible table is hidden and the button shows the star icon;
                        // otherwise the table is shown and the icon becomes star1.
                        if (mTable.getVisibility() == View.VISIBLE) {//当前可见，隐藏,评分按钮图标变为星形
                            mTable.setVisibility(View.GONE);
                            mRatingButton.setImageResource(R.drawable.star);
                        }
                        else {//当前不可见,显示，评分按钮图标变为星形
                            mTable.setVisibility(View.VISIBLE);
                            mRatingButton.setImageResource(R.drawable.star1);
                        }
                    }
                    // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
                    if (imm.isActive())//关闭软键盘
                    {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    break;
                case R.id.itinerary_comment_pulishing://发布
                    // Checks run in order: network, then login, then non-empty text. Each failure
                    // toasts a message and sends nothing.
                    if (!NetworkHelper.isNetworkConnected(mContext)) {
                        sendMessage(MESSAGE_TYPE_ERROR, "网络连接异常,请链接网络在评论");//判断网路情况
                        return;
                    }

                    if (isLogin()) {
                        commentViewModel = new ItineraryCommentRequestViewModel();
                        commentRetail = new ItineraryCommentRatingDetail();
                        // Ratings are collected before the text is checked, so the display model
                        // is already updated even when an empty comment is then rejected.
                        getResult();//获取各项评分内容
                        // Only zero-length text is rejected; a comment made only of spaces passes
                        // and is sent.
                        if (mComment.getText().toString().length() == 0) {
                            sendMessage(MESSAGE_TYPE_ERROR, "请输入你的评论内容!");
                            return;
                        }
                        else {//发布评论
                            saveItineraryComment();
                        }
                    }
                    else {
                        sendMessage(MESSAGE_TYPE_ERROR, "登录后才可以评论!");
                    }
                    break;
            }
        }
    }

    private boolean isLogin() {
        return cookieHandle.isLogin();
    }

    private void getUserInfor() {
        userModel = cookieHandle.getUserInfo();
    }

    /**
     * 获取评论结果
     */
    private void getResult() {
        // Reads every bar into the rating detail, where the hotel bar goes to life and the scenic
        // bar to sight. commentRate is their plain average, and unrated bars count as 0. For
        // example, bars 4, 3, 5, 2 and 1 sum to 15, giving 3.0, while a single bar at 5 with the
        // rest empty gives 1.0.
        float scenicRate = scenicRatingBar.getRating();
        float hotelRate = hotelRating.getRating();
        float oilRate = oilRating.getRating();
        float roadConditionRate = roadConditionRating.getRating();
        float securityRate = securityRating.getRating();
        commentRetail.setGasOil(oilRate);//设置汽油评价
        commentRetail.setRoadCondition(roadConditionRate);//设置路况评价
        commentRetail.setLife(hotelRate);//设置酒店评价
        commentRetail.setSecurity(securityRate);//设置安全评价
        commentRetail.setSight(scenicRate);//设置景色评价
        commentRate = (scenicRate + hotelRate + oilRate + roadConditionRate + securityRate) / 5;//取平均数
        itineraryCommentViewModel.setComment(mComment.getText().toString());
        itineraryCommentViewModel.setRating(commentRate);
        itineraryCommentViewModel.setRatingDetail(commentRetail);
        // The comment date is taken from the device clock at the moment of publishing.
        itineraryCommentViewModel.setCommentDate(dc.getCurrentTime("%Y-%m-%d %H:%M:%S"));
        itineraryCommentViewModel.setUserIco(userModel.getUserIco());
        itineraryCommentViewModel.setUserName(userModel.getNickName());
    }

    /**
     * 发表评论成功，刷新显示
     */
    private void refereshData() {
        // Sends the shared itineraryCommentViewModel with what 2. The list fragment handles that
        // code as ADD and stores a clone, which keeps later refills of this instance out of the
        // list.
        Message msg = mainHandler.obtainMessage();
        msg.what = MESSAGE_TYPE_RESET;
        msg.obj = itineraryCommentViewModel;
        msg.sendToTarget();
    }


    /**
     * 保存行程评论
     */
    private void saveItineraryComment() {
        // The request gets the same text and average as the display model, plus the itinerary id
        // and the rating detail serialized to a JSON string.
        commentViewModel.setBaseUrl(TalvatorConfigurationSetting.SubmitItineraryComment);
        commentViewModel.setComment(mComment.getText().toString());
        commentViewModel.setRating(commentRate);
        commentViewModel.setMethod(Method.Post);
        commentViewModel.setItineraryId(itineraryId);
        commentViewModel.setRatingDetails(JsonConverter.serialize(commentRetail));
        itineraryLab.saveItineraryComment(commentViewModel, new RequstCallBack<GenericsResultModel<Boolean>>() {
            @Override
            public void success(GenericsResultModel<Boolean> result) {
                super.success(result);
                // Success needs a non-null result, a status of exactly "ok" and data equal to
                // true. A null result shows nothing, and each other case toasts its own error.
                if (result != null) {//数据不为空
                    if (result.getStatus().equals("ok")) {//数据状态为成功
                        if (result.getData() != null) {
                            if (result.getData()) {
                                // Order: the success toast, then the new comment to the list, then
                                // the form reset. The reset goes through subHandler after the list
                                // message has already been sent.
                                sendMessage(MESSAGE_TYPE_OK, "发布评论成功");
                                refereshData();
                                sendMessage(MESSAGE_TYPE_RESET, "");
                            }
                            else {
                                sendMessage(MESSAGE_TYPE_ERROR, "返回数据异常");
                            }
                        }
                        else {
                            sendMessage(MESSAGE_TYPE_ERROR, "返回数据为空");
                        }
                    }
                    else {
                        sendMessage(MESSAGE_TYPE_ERROR, "保存评论失败");
                    }

                }
            }

            // Failed requests and exceptions get only the base RequstCallBack handling; no toast
            // is posted here.
            @Override
            public void failed(Object error) {
                super.failed(error);
            }

            @Override
            public void exception(Exception exception) {
                super.exception(exception);
            }
        });
    }

    /**
     * 重置评论状态
     */
    private void resetCommentStatus() {
        // Clears all five bars and the text and restores the hint and the gray colour; the display
        // model is left as it is.
        scenicRatingBar.setRating(0.0f);//景色评论星级置为0
        hotelRating.setRating(0.0f);//酒店评论星级置为0
        oilRating.setRating(0.0f);//加油站评论星级置为0
        roadConditionRating.setRating(0.0f);//路况评论星级置为0
        securityRating.setRating(0.0f);//安全评论置为0
        mComment.setHint("请发表你的评论!");//文本恢复提示
        mComment.setText("");//清除评论
        mComment.setTextColor(mContext.getResources().getColor(R.color.gray_font));
    }

    private void showMsg(String msg) {
        TalvatorToast.makeTalvatorToastBottom(mContext, msg, Toast.LENGTH_SHORT);
    }

    /**
     * obtainMessage binds the message to subHandler, so sendToTarget delivers it there.
     */
    private void sendMessage(int messageType, String message) {
        Message msg = subHandler.obtainMessage();
        msg.what = messageType;
        msg.obj = message;
        msg.sendToTarget();
    }
}
