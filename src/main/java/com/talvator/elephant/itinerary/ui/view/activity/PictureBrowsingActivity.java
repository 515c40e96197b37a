package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.PictureLab;
import com.talvator.elephant.itinerary.business.impl.PictureLabImpl;
import com.talvator.elephant.itinerary.model.PictureMetaModel;
import com.talvator.elephant.itinerary.ui.view.adapter.PictureBrowsingAdapter;
import com.talvator.elephant.itinerary.ui.view.fragment.BackNagivagateFragment;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;
import com.talvator.elephant.itinerary.ui.view.share.button.SlidingViewPage;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PictureBrowsingActivity extends FragmentHelperActivity {
    
    private final int UPDATAADAPTER = 0x02;
    
    private PictureLab pictureLab;
    private SlidingViewPage pictureViewPager;
    private BackNagivagateFragment backNagivationFragment;
    private String albumID;
    private HttpCookieHandle httpCookieHandle;
    private CustomProgressDialog customProgressDialog;
    private List<View> viewList;
    private PictureBrowsingAdapter pictureBrowsingAdapter;
    private List<PictureMetaModel> picMetaModelList;
    private PictureMetaModel pictureMetaModel;
    private Context context;
    private Handler handler;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvator_album_picture_browsing);
        context = this;
        // 初始化httpCookieHandle;
        httpCookieHandle = HttpCookieHandleImpl.getInstance(context);
        // 初始化数据访问层
        pictureLab = PictureLabImpl.get(context);
        // 获取相册ID
        albumID = getIntent().getStringExtra("albumId");
        pictureMetaModel = (PictureMetaModel) getIntent().getSerializableExtra("pic");
        picMetaModelList = (List<PictureMetaModel>) getIntent().getSerializableExtra("picList");

        pictureViewPager = new SlidingViewPage(context);
        customProgressDialog = CustomProgressDialog.createDialog(this);
        customProgressDialog.show();

        // 初始化handler
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {

                case UPDATAADAPTER:

                    pictureViewPager.setAdapter(pictureBrowsingAdapter);
                    pictureViewPager.setCurrentItem(setCurrentItem(pictureMetaModel));
                    if (pictureBrowsingAdapter != null) {
                        pictureBrowsingAdapter.notifyDataSetChanged();
                    }
                    customProgressDialog.dismiss();

                    break;

                default:
                    break;
                }
            }
        };

        pictureViewPager = (SlidingViewPage) findViewById(R.id.albun_picviewpager);
        getData();
        backNagivationFragment = new BackNagivagateFragment();
        Map<String, BaseFragment> fragmentMap = new HashMap<String, BaseFragment>();
        fragmentMap.put("backNagivationFragment", new BaseFragment(R.id.buttom, backNagivationFragment));
        registerFragments(fragmentMap);
        addFragment();
    }

    /**
     * 获取数据
     */
    public void getData() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                if (null != picMetaModelList && picMetaModelList.size() > 0) {
                    pictureBrowsingAdapter = new PictureBrowsingAdapter(picMetaModelList, pictureViewPager, context);
                    Message msg = new Message();
                    msg.what = UPDATAADAPTER;
                    handler.sendMessage(msg);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            customProgressDialog.dismiss();
                        }
                    });
                }
            }
        });

        thread.start();

    }

    public int setCurrentItem(PictureMetaModel pictureMetaModel) {

        int i = 0;
        if (null != pictureMetaModel && null != picMetaModelList && picMetaModelList.size() > 0) {
            for (PictureMetaModel pictureMetaModel2 : picMetaModelList) {
                i++;
                if (pictureMetaModel2.getFileName().endsWith(pictureMetaModel.getFileName())) {
                    i--;
                    break;
                }
            }
        }
        return i;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
