/*
 * Shows a booking page in a WebView with back, forward, reload and close buttons. onCreate takes
 * the URL from the host activity's content_tag intent extra. onCreateView inflates the layout
 * once; initView shows a progress dialog and wires the buttons, and bindView builds the WebView
 * and loads the URL, or about:blank when none is given. The chrome client tracks each load and, at
 * 100, hides the progress bar and dialog and updates which navigation buttons can be clicked. The
 * inflated view is kept and reused on later onCreateView calls.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;

import org.apache.http.util.TextUtils;

/**
 * @描述:预订
 */
public class PreordinationFragment extends Fragment implements View.OnClickListener {
    public static PreordinationFragment getInstance() {
        return new PreordinationFragment();
    }

    private Activity activity;
    private Context context;
    private View view;
    private WebView contentView;
    private String contentUrl;
    private View previousBtn;
    private View nextBtn;
    private View refreshBtn;
    private View closeBtn;
    private FrameLayout contentViewLayout;
    private View buttonsLayout;

    /**显示进度条*/
    private ProgressBar progressBar;

    private CustomProgressDialog progressDialog;

    /**MIME type*/
    private final String mineType = "text/html";

    /**设置字符集*/
    private final String encoding = "UTF-8";

    /**没有内容时候加载字符串*/
    private String noData = "<center>没有加载内容...</center>";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        activity = getActivity();
        contentUrl = activity.getIntent().getStringExtra("content_tag");

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Reusing the cached view avoids building a second WebView and reloading the page.
        if(view != null){
            if(view.getParent() != null){
                ((ViewGroup)view.getParent()).removeView(view);
            }
            return view;
        }else{
            view = inflater.inflate(R.layout.fragment_preordination,container,false);
            // initView must run first, because bindView adds the WebView to contentViewLayout,
            // which initView looks up.
            initView();
            //加载内容数据
            bindView();
            return view;
        }

    }



    /***
     * 加载、显示内容
     */
    private void bindView() {
        // The WebView is created in code with the activity as context and placed inside the
        // preordination_content_wv frame.
        contentView = new WebView(context);
        WebSettings webSettings = contentView.getSettings();
        //支持缩放操作
        webSettings.setBuiltInZoomControls(true);
        //调整布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // A wide viewport plus overview mode lays the page out at its own width and zooms out to
        // fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        //支持js
        webSettings.setJavaScriptEnabled(true);
        //设置位置服务
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath("/data/data/com.talvator.html5webview/databases/");
        webSettings.setDomStorageEnabled(true);

        contentView.setWebViewClient(new ContentWebViewClient());
        contentView.setWebChromeClient(new ContentWebClient());
        //加载数据
        contentView.loadUrl(TextUtils.isEmpty(contentUrl) ? "about:blank" : contentUrl);

        //显示
        contentViewLayout.addView(contentView);
    }

    private void initView() {
        // This dialog is dismissed in showProgressBar, that is, on a button press or a link
        // click, when a page finishes loading, or when the fragment is destroyed.
        progressDialog = CustomProgressDialog.createDialog(context);
        progressDialog.show();

        progressBar = (ProgressBar)view.findViewById(R.id.web_progressbar);
        contentViewLayout = (FrameLayout)view.findViewById(R.id.preordination_content_wv);

        previousBtn = view.findViewById(R.id.preordination_previous_button);
        previousBtn.setOnClickListener(this);

        nextBtn = view.findViewById(R.id.preordination_next_button);
        nextBtn.setOnClickListener(this);

        refreshBtn = view.findViewById(R.id.preordination_refresh_button);
        refreshBtn.setOnClickListener(this);

        closeBtn = view.findViewById(R.id.preordination_close_button);
        closeBtn.setOnClickListener(this);

        buttonsLayout = view.findViewById(R.id.buttons_layout);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.preordination_previous_button:
                if(contentView.canGoBackOrForward(-1))
                    showProgressBar();
                    contentView.goBack();
                break;
            case R.id.preordination_next_button:
                if(contentView.canGoBackOrForward(1))
                    showProgressBar();
                    contentView.goForward();
                break;
            case R.id.preordination_refresh_button:
                contentView.reload();
                showProgressBar();
                break;
            case R.id.preordination_close_button:
                // Close finishes the whole host activity, not just this fragment.
                activity.finish();
                break;
        }
    }

    private class ContentWebViewClient extends WebViewClient{

        /**
         * Every link loads in this same WebView rather than in another app, with the progress bar
         * shown first; returning true marks the URL as handled here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            showProgressBar();
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时不继续加载
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }
    }


    private class ContentWebClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Each progress step shows the bar. At 100 the load counts as finished: the bar is
            // hidden, the dialog is dismissed and the navigation buttons are refreshed.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
            if(newProgress == 100){
                progressBar.setVisibility(View.GONE);
                progressDialog.dismiss();
                checkCanGoBackOrForward();
                buttonsLayout.setFocusable(true);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**检查是否可以前进和后退*/
    private void checkCanGoBackOrForward(){
         // A direction with no history is shown selected and made unclickable; a direction with
         // history is restored to normal.
         if(!contentView.canGoBackOrForward(-1)){
             previousBtn.setSelected(true);
             previousBtn.setClickable(false);
         }else{
             previousBtn.setSelected(false);
             previousBtn.setClickable(true);
         }
         if(!contentView.canGoBackOrForward(1)){
             nextBtn.setSelected(true);
             nextBtn.setClickable(false);
         }else{
             nextBtn.setSelected(false);
             nextBtn.setClickable(true);
         }

    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog, then removes and destroys the WebView before the super call, so
        // neither outlives the fragment.
        if(progressDialog != null){
            progressDialog.dismiss();
        }
        if(contentView != null){
            contentViewLayout.removeView(contentView);
            contentView.destroy();
        }
        super.onDestroy();
    }

    /**显示动画ProgressBar*/
    private void showProgressBar() {
        // Swaps the blocking dialog for the in-page bar, starting it at 30 until onProgressChanged
        // reports real progress.
        progressDialog.dismiss();
        progressBar.setProgress(30);
        progressBar.setVisibility(View.VISIBLE);
    }

}
