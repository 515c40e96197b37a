/*
 * Builds one map row per companion, inflating all of them up front in initView and returning those
 * same views from getView. A head portrait comes from ImageCache or is fetched on the shared
 * ExecutorService, cut to a circle, greyed out when the companion is not sharing location, and
 * handed to the main thread through the handler. companionIndexMap links an encrypted user id to a
 * row index, so callers can set a row's refresh time or stop its loading spinner by that id.
 * startAnim starts a spinner and a 10-second Timer for an index, and stopAnim cancels both. If the
 * timer fires first, the handler hides the spinner and writes "获取超时" into the row's time text.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.core.UserIconUrlHelper;
import com.talvator.elephant.itinerary.core.encryption.EncryptionHelper;
import com.talvator.elephant.itinerary.model.CompanionModel;
import com.talvator.elephant.itinerary.util.ImageLoadUtil;
import com.talvator.elephant.itinerary.util.ImageUtil;
import com.talvator.elephant.itinerary.utils.ImageCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

public class CompanionAdapter extends BaseAdapter {
    /**
     * Synchronized because Timer threads remove entries while other calls add and remove them.
     */
    private Map<Integer, Timer> timerMap;
    /**
     * Scratch references reassigned by each creatView call; afterwards they point at the last row
     * built.
     */
    private ImageView userIcon;
    private TextView userName;
    private List<CompanionModel> listModles;
    private List<View> views;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Message codes the handler switches on: portrait ready, and loading timed out.
     */
    private final int COMPANION_HEAD_FINISHI = 1997;
    private final int TIME_OUT = 1998;
    private ImageCache imageCache;
    private ImageLoadUtil imageLoadUtil;
    private ExecutorService pools;
    private boolean isOnShareLocation = true;
    private Animation animation;
    /**
     * Row index to the view currently spinning; an entry is removed when stopAnim or the timeout
     * handles it.
     */
    private Map<Integer, View> animViewMap;

    /**
     * Key is EncryptionHelper.encryptAccount(userId) and value is the row's index in views; a
     * repeated key keeps the later index.
     */
    private HashMap<String, Integer> companionIndexMap;

    public CompanionAdapter(Context context, List<CompanionModel> list,
                            boolean isOnShareLocation, ExecutorService pools) {
        this.context = context;
        this.listModles = list;
        this.pools = pools;
        this.isOnShareLocation = isOnShareLocation;

        this.imageCache = ImageCache.getInstance();

        this.imageLoadUtil = new ImageLoadUtil();

        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        animation = AnimationUtils.loadAnimation(context,
                R.anim.talvator_load_progress_anim);
        LinearInterpolator lir = new LinearInterpolator();
        animation.setInterpolator(lir);
        animViewMap = new HashMap<Integer, View>();
        this.timerMap = Collections.synchronizedMap(new HashMap<Integer, Timer>());
        // Field initializers, including handler, run before this body, so the handler exists when
        // setHeadImg is first called.
        initView();
    }

    private void initView() {
        this.views = new ArrayList<>();
        this.companionIndexMap = new HashMap<>();
        for (CompanionModel model : listModles) {
            views.add(creatView(model));
            // views.size() - 1 is the index of the row just added.
            companionIndexMap.put(EncryptionHelper.encryptAccount(model.getUserId()), views.size() - 1);
        }
    }

    @Override
    public int getCount() {
        // The count comes from the prebuilt views, so models added to the list after construction
        // are not shown.
        return views.size();
    }

    @Override
    public Object getItem(int i) {
        return listModles.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Ignores convertView; each position always returns its own prebuilt view, which keeps its
        // time text and spinner state.
        return views.get(i);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == COMPANION_HEAD_FINISHI) {// 头像加载完成，显示头像
                MessageModel messageModel = (MessageModel) msg.obj;
                messageModel.imageView.setImageDrawable(messageModel.drawable);
            } else if (msg.what == TIME_OUT) {
                // arg1 is the row index; a missing view means stopAnim already ran, so no timeout
                // text is written.
                View view = animViewMap.get(msg.arg1);
                if (view != null) {
                    view.clearAnimation();
                    view.setVisibility(View.GONE);
                    animViewMap.remove(msg.arg1);
                    changeCompanionLocationTime(msg.arg1, "获取超时");
                }

            }
        }
    };

    private void setHeadImg(final ImageView imageView, final String url,
                            final boolean isOnline) {
        // The cache stores the circle-cropped bitmap in full colour under url +
        // "companion_header"; greying is applied per display, so online and offline rows share one
        // entry.
        Bitmap bitmap = imageCache.get(url + "companion_header");
        if (bitmap == null) {
            pools.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on a pool thread; if this returns null, the row keeps the default
                    // portrait.
                    final Bitmap newBitmap = imageLoadUtil.getHeadPortrait(url);

                    if (newBitmap != null) {
                        float density = AppConstant.getDensity(context);

                        // The portrait is 35dp square, for example 70 px at density 2.0.
                        int weidth = (int) (35 * density);

                        Bitmap zoomBitmap = ImageUtil.zoomCircleImg(newBitmap,
                                weidth, weidth);
                        imageCache.put(url + "companion_header", zoomBitmap);

                        Drawable drawable = new BitmapDrawable(null, zoomBitmap);
                        if (!isOnline) {
                            // mutate() gives this drawable its own state, so the color filter does
                            // not spread to other drawables that share it.
                            drawable.mutate();
                            ColorMatrix cm = new ColorMatrix();
                            // Saturation 0 renders the portrait in greyscale for companions who
                            // are not sharing location.
                            cm.setSaturation(0);
                            ColorMatrixColorFilter cf = new ColorMatrixColorFilter(
                                    cm);
                            drawable.setColorFilter(cf);
                        }

                        MessageModel messageModel = new MessageModel();
                        messageModel.drawable = drawable;
                        messageModel.imageView = imageView;

                        Message message = new Message();
                        message.what = COMPANION_HEAD_FINISHI;
                        message.obj = messageModel;
                        // The ImageView is updated on the handler's thread, not on the pool
                        // thread.
                        handler.sendMessage(message);
                    }
                }
            });
        } else {
            if (isOnline) {
                imageView.setImageBitmap(bitmap);
            } else {
                Drawable drawable = new BitmapDrawable(null, bitmap);
                drawable.mutate();
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0);
                ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
                drawable.setColorFilter(cf);
                imageView.setImageDrawable(drawable);
            }
        }
    }

    private View creatView(CompanionModel model) {

        View view = mInflater.inflate(R.layout.talvator_trip_map_compation_item, null);
        userIcon = (ImageView) view
                .findViewById(R.id.talvator_trip_map_companion_icon);
        userName = (TextView) view
                .findViewById(R.id.talvator_trip_map_companion_name);
        if (model != null) {
            String userIconUrl = UserIconUrlHelper.getUserIcon(model.getUserId());
            userIcon.setImageResource(R.drawable.default_head_portrait);
            // Counts as sharing only when location sharing is on and getUs() is "1"; otherwise the
            // row gets a grey portrait, a grey name and the tag "1" in place of the user id.
            if (isOnShareLocation && model.getUs().equals("1")) {
                setHeadImg(userIcon,
                        userIconUrl, true);
                view.setTag(model.getUserId());
                if (model.getTime() != null) {
                    TextView timeView = (TextView) view
                            .findViewById(R.id.talvator_trip_map_companion_refresh_time);
                    timeView.setVisibility(View.VISIBLE);
                    timeView.setText(model.getTime());
                }
            } else {
                setHeadImg(userIcon, userIconUrl,
                        false);
                this.userName.setTextColor(context.getResources()
                        .getColorStateList(R.color.gray_font));
                view.setTag("1");
            }
            this.userName.setText(model.getNikeName());
        }
        return view;
    }

    /**
     * EMid must be a key of companionIndexMap; otherwise the null lookup fails when unboxed to
     * int.
     */
    public void changeCompanionLocationTime(String EMid, String time) {
        changeCompanionLocationTime(companionIndexMap.get(EMid), time);
    }

    private void changeCompanionLocationTime(int index, String time) {
        View view = views.get(index);
        TextView timeView = (TextView) view
                .findViewById(R.id.talvator_trip_map_companion_refresh_time);
        // The time view starts hidden unless the model had a time, so it is shown before the text
        // is set.
        if (timeView.getVisibility() == View.GONE) {
            timeView.setVisibility(View.VISIBLE);
        }
        timeView.setText(time);
    }

    /**
     * position is a row index, the same key that stopAnim finds through companionIndexMap. One
     * Animation instance is shared by all spinning views, and a NullPointerException is caught and
     * ignored.
     */
    public void startAnim(View view, final int position) {
            try {
                if(view!=null){
                    if (animation == null) {
                        animation = AnimationUtils.loadAnimation(context, R.anim.talvator_load_progress_anim);
                        LinearInterpolator lir = new LinearInterpolator();
                        animation.setInterpolator(lir);
                    }
                    view.startAnimation(animation);
                    view.setVisibility(View.VISIBLE);
                    animViewMap.put(position, view);
                    timeoutRequest(position);
                }
            } catch (NullPointerException e) {
            }
    }

    public void stopAnim(String EMid) {
        try {
            // Unboxing throws for an unknown EMid; that exception is caught below and ignored.
            int index = companionIndexMap.get(EMid);
            View view = animViewMap.get(companionIndexMap.get(EMid));
            if (view != null) {
                view.clearAnimation();
                view.setVisibility(View.GONE);
                animViewMap.remove(index);
                Timer timer = timerMap.get(index);
                if (timer != null) {
                    timer.cancel();
                    timerMap.remove(index);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 获取超时器
     */
    private void timeoutRequest(final int index) {
        // Cancels any earlier timer for this index, so at most one timeout is pending for each
        // row.
        Timer oldTimer = timerMap.remove(index);
        if (oldTimer != null) {
            oldTimer.cancel();
        }
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = TIME_OUT;
                message.arg1 = index;
                handler.sendMessage(message);
                timerMap.remove(index);
            }
        }, 10 * 1000);
        timerMap.put(index,timer);
    }

    /**
     * Carries the target view and the finished drawable from the pool thread to the handler.
     */
    private static class MessageModel {
        ImageView imageView;
        Drawable drawable;
    }
}
