/*
 * Loads a user's avatar bitmap off the UI thread and shows it on either an ImageView or the top of
 * a Button. doInBackground decrypts the user name into an account key, checks ImageCache and
 * downloads on a miss; onPostExecute then applies the bitmap on the UI thread, using the view
 * fields set in the background.
 */
package com.talvator.elephant.itinerary.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.ImageView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.core.UserIconUrlHelper;
import com.talvator.elephant.itinerary.core.encryption.EncryptionHelper;
import com.talvator.elephant.itinerary.util.ImageLoadUtil;
import com.talvator.elephant.itinerary.utils.ImageCache;

public class LoadHeadImageTask extends AsyncTask<Object, Void, Bitmap> {
    private ImageCache imageCache = ImageCache.getInstance();
    private ImageLoadUtil imageLoadUtil = new ImageLoadUtil();
    private ImageView iv;
    private String easemobAccount;
    private Button button;
    private Context context;

    @Override
    protected Bitmap doInBackground(Object... params) {
        String userName = (String) params[0];
        // Arguments are positional: the name first, then an ImageView, or null followed by a
        // Button and the Context needed to build its drawable.
        if(params[1] == null){
            button =(Button)params[2];
            context =(Context)params[3];
        }else{
            iv = (ImageView) params[1];
        }
        easemobAccount = EncryptionHelper.decryptAccount(userName);
        Bitmap bitmap = imageCache.get(easemobAccount);
        if (bitmap == null) {
            bitmap = imageLoadUtil.getHeadPortrait(UserIconUrlHelper
                    .getUserIcon(easemobAccount));
            if (bitmap != null) {
                // Only non-null bitmaps are cached, so a failed download is tried again by the
                // next task for the same account.
                imageCache.put(easemobAccount, bitmap);
            }
        }
        return bitmap;
    }


    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            if(iv != null){
                iv.setImageBitmap(bitmap);
            }else{

                Drawable top = new BitmapDrawable(context.getResources(), bitmap);
                button.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            }
        } else {
            // With no bitmap the ImageView falls back to a default avatar, while a Button is left
            // unchanged.
            if (iv!=null){
                iv.setImageDrawable(iv.getContext().getResources()
                        .getDrawable(R.drawable.mini_avatar_shadow));
            }
        }
    }
}
