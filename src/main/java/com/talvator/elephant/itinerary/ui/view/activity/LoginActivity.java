/*
 * Hosts LoginFragment in an empty container and calls stop() on TalvatorApplication when created.
 * The back key and the back view call start() again before finishing. Activity results are
 * forwarded to the registered LoginHandle, so a component must call setLoginHandle before the
 * result arrives for it to be handled.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.TalvatorApplication;
import com.talvator.elephant.itinerary.events.LoginHandle;
import com.talvator.elephant.itinerary.ui.view.fragment.LoginFragment;

public class LoginActivity extends FragmentHelperActivity{
    private boolean isLogin = false;
    /**
     * Stays null until setLoginHandle is called; activity results that arrive while it is null are
     * only logged.
     */
    private LoginHandle loginHandle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvator_activity_bull);
        getIntent();

        LoginFragment loginFragment  = LoginFragment.newInstance();
        addSingleFragment(R.id.talvator_null_layout,
                loginFragment);
        commit();
        ((TalvatorApplication) getApplication()).stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("LoginActivity", "login");
        if (loginHandle != null) {
            // Passes the request code, result code and data through unchanged, so the handle can
            // match its own request.
            loginHandle.weiboLoginCallBack(requestCode,resultCode,data);
        }
    }

    /**
     * Only back is consumed; other keys go to the default handling. isLogin is never set true in this class, so back
     * always calls start().
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isLogin) {
                ((TalvatorApplication) getApplication()).start();
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public LoginHandle getLoginHandle() {
        return loginHandle;
    }

    public void setLoginHandle(LoginHandle loginHandle) {
        this.loginHandle = loginHandle;
    }

    /**
     * Unlike the key path, this calls start() without checking isLogin.
     */
    public void back(View v){
        ((TalvatorApplication) getApplication()).start();
        finish();
    }
}
