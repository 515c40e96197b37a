/*
 * Full-size picture viewer that shows a placeholder drawable and a spinning loading icon while
 * Universal Image Loader fetches the image at the given path. When loading completes, the listener
 * posts the bitmap to a Handler. The Handler sets the bitmap on the MyImageView, or the app logo
 * if it is null, and stops and hides the spinner. Only the three-argument constructor inflates the
 * layout and starts loading; the two XML constructors leave every field null. The loader options
 * cache in memory and on disk and decode as RGB_565.
 */
package com.talvator.elephant.itinerary.ui.view.share.button;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.widget.MyImageView;

//实时查看图片的自定义控件
public class PopUpWindowView extends RelativeLayout {

    private Context context;
    private MyImageView imageViewShow;
    private ImageView load_Pic;
    private Animation operatingAnim;
    private Handler handler;//接收图片从网络上获取后传回来图片的handler
    /**
     * The what code of the only message the handler acts on.
     */
    private final int SHOW = 0;
    DisplayImageOptions optionsimg;
    public PopUpWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopUpWindowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PopUpWindowView(Context context, String imagepath,Drawable drawable) {
        super(context);
        // Stored before startAnimation, which loads the animation through this context.
        this.context = context;
        ViewGroup.LayoutParams iparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        this.setLayoutParams(iparams);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.talvator_attraction_hot_showpicture, this);
        imageViewShow = (MyImageView) view.findViewById(R.id.pic_show);
        load_Pic = (ImageView) view.findViewById(R.id.load_pic);
        
        // Runs after inflation, because the animation is started on load_Pic.
        startAnimation();
        // The caller's drawable stays in place until the loader delivers a result.
        imageViewShow.setImageDrawable(drawable);
        // A Handler built without a Looper binds to the thread running this constructor, so
        // handleMessage updates the views on that thread.
        handler=new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case SHOW:
                        if(msg.obj!=null){
                            imageViewShow.setImageBitmap((Bitmap) msg.obj);
                        }else{
                           // A completed load with a null bitmap falls back to the app logo.
                           imageViewShow.setImageDrawable(context.getResources().getDrawable(R.drawable.talvator_logo));
                        }
                        // Calls the override below, which stops and hides the spinner.
                        clearAnimation();
                        break;
                    default:
                        break;
                }
            }
        };

         // Must be built before downloadFile reads optionsimg; default_pic is used for an empty
         // path or a failed load.
         optionsimg = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_pic)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Passing imageViewShow lets the loader display into it directly; on completion the
        // handler also sets the bitmap.
        downloadFile(imagepath, imageViewShow);
    }
    
    /**
     * Gives callers the image view, for example to act on the displayed picture.
     */
    public MyImageView getImageViewShow() {
		return imageViewShow;
	}

	//设置动画
    private void startAnimation() {
        operatingAnim= AnimationUtils.loadAnimation(context, R.anim.talvator_load_progress_anim);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the rotation speed constant, with no easing at the ends of
        // each cycle.
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
            load_Pic.startAnimation(operatingAnim);
        }
    }

    //清除动画
    @Override
    public void clearAnimation() {
        load_Pic.clearAnimation();
        load_Pic.setVisibility(View.GONE);
    }
    private void downloadFile(String filePath,final ImageView imageView) {
        ImageLoader.getInstance().displayImage(filePath, imageView,optionsimg,new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }
            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }
            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // Only a completed load posts a message; the other callbacks do nothing.
                Message msg=new Message();
                msg.obj=bitmap;
                msg.what=SHOW;
                handler.sendMessage(msg);
            }
            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }
}
