package com.talvator.elephant.itinerary.ui.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.model.UserModel;
import com.talvator.elephant.itinerary.ui.view.activity.AboutActivity;
import com.talvator.elephant.itinerary.ui.view.activity.AppSettingsCenterActivity;
import com.talvator.elephant.itinerary.ui.view.activity.CreateItineraryActivity;
import com.talvator.elephant.itinerary.ui.view.activity.LoginActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MyItineraryListActivity;
import com.talvator.elephant.itinerary.ui.view.activity.OrderListActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorMessageActivity;
import com.talvator.elephant.itinerary.util.DisplayOptionFatory;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.utils.ImageLoaderUtil;
import com.talvator.elephant.itinerary.utils.PreferenceUtils;

/**
 * Personal centre page. Login state is read again from HttpCookieHandle on every resume, and most
 * entries require a logged-in user.
 */
public class NewPersonContentFragment extends Fragment implements View.OnClickListener {
    private boolean isLogin = false;
    private ImageView headImg;
    private TextView nickName;
    private Context context;
    private Button backBtn;
    private View view;
    private String imgUrl;
    private String name;
    private String account;
    private TextView messageNumber;
    private View messageMark;
    private HttpCookieHandle httpCookieHandle;
    private UserModel userModel = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        httpCookieHandle = HttpCookieHandleImpl.getInstance(context);
    }

    public View getCurrentView() {
        return view;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is reused across onCreateView calls and detached from its previous parent
        // first, because a View can have only one parent.
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        } else {
            view = inflater
                    .inflate(R.layout.fragment_person_content, container, false);
            headImg = (ImageView) view.findViewById(R.id.head_portrait);
            nickName = (TextView) view.findViewById(R.id.nick_name);
            backBtn = (Button) view.findViewById(R.id.back);
            messageNumber = (TextView) view.findViewById(R.id.message_number);
            messageMark = view.findViewById(R.id.new_massage_mark);

            /********设置头像点击事件*******/
            headImg.setOnClickListener(login);

            /**********设置点击事件监听器***********/
            view.findViewById(R.id.my_road_book).setOnClickListener(this);
            backBtn.setOnClickListener(this);
            view.findViewById(R.id.my_order).setOnClickListener(this);
            view.findViewById(R.id.settings).setOnClickListener(this);
            view.findViewById(R.id.chat_btn).setOnClickListener(this);
            view.findViewById(R.id.create_itinerary).setOnClickListener(this);
            view.findViewById(R.id.about_talvator).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,AboutActivity.class);
                    startActivity(intent);
                }
            });
            // On a fresh inflate, user info already received through setLoginStatus is shown at
            // once.
            if (isLogin) {
                setUserInfo();
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        // Checked on each resume, so returning from the login or settings page shows the current
        // state.
        if (httpCookieHandle.isLogin()) {
            userModel = httpCookieHandle.getUserInfo();
            setLoginStatus(userModel.getUserIco(), userModel.getNickName(), userModel.getAccount());
            setUserInfo();
        } else {
            setLoginOut();
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Settings opens in either login state.
        if (v.getId() == R.id.settings) {
            Intent intent = new Intent(context,
                    AppSettingsCenterActivity.class);
            startActivityForResult(intent, 0);
        } else {
            // Back finishes the host activity in either login state, and control then continues to
            // the login check below.
            if (v.getId() == R.id.back) {
                ((Activity) context).finish();
            }
            if (isLogin) {
                switch (v.getId()) {
                    case R.id.my_road_book:
                        Intent intent = new Intent(context, MyItineraryListActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.my_order:
                        intent = new Intent(context,
                                OrderListActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.chat_btn:
                        intent = new Intent(context,
                                TalvatorMessageActivity.class);
                        // Only the on-screen mark and count are cleared; the stored unread count
                        // is left unchanged here.
                        messageMark.setVisibility(View.INVISIBLE);
                        messageNumber.setText("");
                        startActivity(intent);
                        break;
                    case R.id.create_itinerary:
                        intent = new Intent(context,
                                CreateItineraryActivity.class);
                        startActivity(intent);
                        break;
                    default:

                        break;
                }
            } else {
                loginMessage();
            }
        }
    }

    public void setUserInfo() {
        nickName.setText(name);
        // Avatar size is 50 dp in pixels, e.g. density 3 gives 150 px. userModel must already be
        // set, which happens only in onResume.
        ImageLoaderUtil.displayImageSmall(context,imgUrl, headImg, DisplayOptionFatory.creatRoundHeadOptions((int) (50 * AppConstant.getDensity(context))), true, userModel.getModifyTime());
        // The unread count is stored per account. When it is 0 the mark and text are left as they
        // are.
        int currentMessageCount = PreferenceUtils.getInstance(context).getSystemUnreadMessageCount(account);
        if (currentMessageCount > 0) {
            messageMark.setVisibility(View.VISIBLE);
            messageNumber.setText("("+currentMessageCount+"条)");
        }
    }

    /**
     * Shows the given count without storing it.
     */
    public void refreshMessage(int count) {
        messageMark.setVisibility(View.VISIBLE);
        messageNumber.setText("("+count+"条)");
    }

    public void setLoginStatus(String img, String nickName,
                               String account) {
        // A null nickname is shown as an empty string.
        if (nickName == null) {
            nickName = "";
        }
        this.account = account;
        isLogin = true;
        imgUrl = img;
        name = nickName;
        // Before the views exist, the values are only stored and are applied later in
        // onCreateView.
        if (nickName != null && headImg != null) {
            setUserInfo();
        }
    }

    /**
     * Requires the views to exist, since it writes to them directly.
     */
    public void setLoginOut() {
        imgUrl = "";
        name = "";
        isLogin = false;
        nickName.setText("未登录");
        headImg.setImageResource(R.drawable.user_default);
        messageMark.setVisibility(View.INVISIBLE);
        messageNumber.setText("");
    }

    /**
     * Tapping the avatar opens the login page only while logged out.
     */
    private View.OnClickListener login = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isLogin) {
                Intent intent = new Intent(context,
                        LoginActivity.class);
                startActivityForResult(intent, 0);
            }
        }
    };

    private void loginMessage() {
        Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds one to the stored unread count and saves it before showing it, e.g. 2 becomes 3 and
     * "(3条)" is shown.
     */
    public void updataMessage() {
        int currentMessageCount = PreferenceUtils.getInstance(context).getSystemUnreadMessageCount(account);
        currentMessageCount++;
        PreferenceUtils.getInstance(context).setSystemUnreadMessageCount(account, currentMessageCount);
        messageNumber.setText("("+currentMessageCount+"条)");
        messageMark.setVisibility(View.VISIBLE);
    }
}
