/*
 * Runs the login screen: an account field that autocompletes from saved accounts, a password
 * field, and buttons for account, QQ and Weibo login. onCreate builds the preference store, login
 * handler and HTTP helpers. onCreateView prefills the current account and its stored password,
 * clears the password whenever the account text is about to change, and fills in the stored
 * password when a dropdown entry is picked. onClick checks connectivity first and then hands the
 * tapped button's action to LoginHandle.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.events.LoginHandle;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;
import com.talvator.elephant.itinerary.ui.view.widget.ExpandEditText;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.HttpParse;
import com.talvator.elephant.itinerary.util.SharePreferencesHandle;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 登录页面
 */
public class LoginFragment extends Fragment implements View.OnClickListener {

    private Context context;

    LoginHandle loginHandle;

    private ExpandEditText accountEdt;

    private EditText passwordEdt;

    private Button login_btn;

    private LinearLayout qq_login;

    private LinearLayout weibo_login;

    HttpHandle httpHandle;

    private SharePreferencesHandle sharePreferencesHandle;

    private AutoCompleteTextView autoEdt;

    private HttpCookieHandle cookieHandle;
    private HttpParse defaultParse;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        cookieHandle = HttpCookieHandleImpl.getInstance(context);
        defaultParse = new DefaultHttpParseImpl();
        sharePreferencesHandle = new SharePreferencesHandle(context);
        loginHandle = new LoginHandle(getActivity());
        // The HTTP handler is built from the default parser and the cookie handle created above.
        httpHandle = new HttpHandleImpl(defaultParse,getActivity(), cookieHandle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("LoginFragment","test");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.talvator_fragment_login, container, false);
        accountEdt = (ExpandEditText) v.findViewById(R.id.accountEdt);
        autoEdt = accountEdt
                .findEditText();
        autoEdt.setDropDownBackgroundResource(R.drawable.talvator_background_login_list_item);
        passwordEdt = (EditText) v.findViewById(R.id.passwordEdt);
        // Saved accounts are copied into a list for the dropdown; the adapter is attached only
        // when at least one account exists.
        Set<String> set = sharePreferencesHandle.getAccounts();
        List<String> list = new ArrayList<String>();
        if (set == null || set.size() == 0) {

        } else {
            for (String str : set) {
                list.add(str);
            }

            ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(context,
                    R.layout.talvator_login_list_item, list);
            autoEdt.setAdapter(mAdapter);
        }

        // Prefills only when saved accounts exist; getCurrentAccount must then return a non-null
        // value, since its length is read.
        if (list != null && list.size() > 0) {
            String account = sharePreferencesHandle.getCurrentAccount();
            accountEdt.setText(account);
            autoEdt.setSelection(account.length());
            setPassword(account);
        }
        // The watcher is added after the prefill, so the setText above does not clear the stored
        // password it has just filled in.
        autoEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit, including a dropdown pick replacing the text, empties the password
                // first; the dropdown handler below then fills in the stored password again.
                passwordEdt.setText("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //设置下拉框点击事件
        autoEdt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2,
                                    long arg3) {
                // The talvator_login_list_item row must be a TextView for this cast.
                String account = ((TextView) view).getText().toString();
                setPassword(account);
            }
        });
        login_btn = (Button) v.findViewById(R.id.talvator_login_btn);
        qq_login = (LinearLayout) v.findViewById(R.id.qq_login);
        weibo_login = (LinearLayout) v.findViewById(R.id.weibo_login);
        qq_login.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        weibo_login.setOnClickListener(this);
        return v;
    }

    /**
     * Shows the password stored for the account. When one exists, focus moves to the field with
     * the cursor at its end; when there is none, the field is emptied and focus stays put.
     */
    private void setPassword(String account) {
        CharSequence text = sharePreferencesHandle.getPwd(account);
        passwordEdt.setText(text);
        if (!TextUtils.isEmpty(text)) {
            passwordEdt.requestFocus();
            passwordEdt.setSelection(text.length());
        }
    }

    @Override
    public void onClick(View v) {
        // Every button is blocked with a toast when NetworkHelper.isMobileConnected returns false.
        if (!NetworkHelper.isMobileConnected(context)) {
            TalvatorToast.makeTalvatorToastCenter(context, "请检查网络", Toast.LENGTH_SHORT);
            return;
        }

        if (v.getId() == R.id.qq_login) {
            loginHandle.QQLoggin();
        } else if (v.getId() == R.id.talvator_login_btn) {
            // The button is disabled before the login starts, so further taps on it are ignored;
            // it is handed to xidpieLogin along with the typed account and password.
            v.setEnabled(false);
            loginHandle.xidpieLogin(accountEdt.getText().toString(), passwordEdt.getText().toString(), login_btn);
        } else if (v.getId() == R.id.weibo_login) {
            loginHandle.WeiboLogin();
        }
    }
}
