/*
 * Binds a list of itinerary comments to ListView rows, choosing one of two row layouts per item: a
 * rated comment, or a reply to another user. getView inflates a layout only when no view is
 * recycled, caches its child views in a ViewHolder tag, and passes both to bindData. bindData
 * fills in the text, rating, date and the avatar, which it loads through the shared ImageLoader
 * with headOption. Comment and reply text may carry "(img)URL(img)" markers. replaceURL turns
 * these into img tags through getUrl, and Html.fromHtml resolves the tags through imgGetter, which
 * sizes each picture with getImageWidth.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.events.AsyncImageLoader;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryCommentRatingDetail;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryCommentViewModel;
import com.talvator.elephant.itinerary.util.ImageCallBack;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:
 * 游记评论的适配器
 */
public class ItineraryCommentAdapter extends BaseAdapter {

    private static final String TAG = "ItineraryCommentAdapter";
    /**
     * These are the row type values that getItemViewType returns. They must stay in
     * 0..TYPE_MAX_COUNT-1, because ListView uses them as indexes into its per-type recycle pools.
     */
    private static final int TYPE_COMMENT = 0;
    private static final int TYPE_COMMENT_REPLY = 1;
    private static final int TYPE_MAX_COUNT = TYPE_COMMENT_REPLY + 1;
    /**
     * Stored as given, not copied; getCount and getItem read it directly on every call.
     */
    private List<ItineraryCommentViewModel> models;
    private DisplayImageOptions headOption;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private AsyncImageLoader asyncImageLoader;

    public ItineraryCommentAdapter(Context context, List<ItineraryCommentViewModel> models) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
        this.models = models;
        // Avatar options: the default head portrait shows while loading, for an empty URI and on
        // failure, and images are cached in memory and on disk. The corner radius is half of 35
        // density-scaled pixels, so with density 3 it is (int) 52.5 = 52 px.
        this.headOption = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_head_portrait)
                .showImageForEmptyUri(R.drawable.default_head_portrait)
                .showImageOnFail(R.drawable.default_head_portrait)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer((int) (35 * AppConstant.getDensity(context) / 2)))
                .build();
        // Used only by imgGetter to fetch pictures embedded in comment and reply text; avatars go
        // through ImageLoader instead.
        asyncImageLoader = new AsyncImageLoader("/talvator/.imgCache/", context);
        Log.d("tag", "");
    }

    @Override
    public int getItemViewType(int position) {
        // A reply target that is null or empty gives TYPE_COMMENT, because TextUtils.isEmpty
        // treats null and empty alike; any other value gives TYPE_COMMENT_REPLY. bindData makes
        // the same test, so the inflated layout and the binding branch agree.
        int type = 0;
        ItineraryCommentViewModel model = getItem(position);
        if (!TextUtils.isEmpty(model.getCommentReply())) {
            type = TYPE_COMMENT_REPLY;
        } else {
            type = TYPE_COMMENT;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getCount() {
        return this.models.size();
    }

    @Override
    public ItineraryCommentViewModel getItem(int i) {
        return this.models.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay fixed when items are inserted or
        // removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int type = getItemViewType(i);
        ViewHolder viewHolder = null;
        // A recycled view already carries the holder for its own layout. ListView passes back only
        // views of the same type, which keeps the tag cast in the else branch valid.
        if (view == null) {
            viewHolder = new ViewHolder();
            switch (type) {
                case TYPE_COMMENT: {
                    Log.d(TAG, type + " comment type");
                    view = this.mLayoutInflater.inflate(R.layout.talvator_itinerary_comment_fragment_item, null);
                    viewHolder.comment_authorImage = (ImageView) view.findViewById(R.id.comment_authorImage);
                    viewHolder.comment_authorNickName = (TextView) view.findViewById(R.id.comment_authorNickName);
                    viewHolder.comment_content = (TextView) view.findViewById(R.id.comment_content);
                    viewHolder.comment_date = (TextView) view.findViewById(R.id.comment_date);
                    viewHolder.comment_rate = (TextView) view.findViewById(R.id.comment_rate);
                    viewHolder.comment_star = (RatingBar) view.findViewById(R.id.comment_star);
                    break;
                }

                case TYPE_COMMENT_REPLY: {
                    Log.d(TAG, type + " comment type");
                    view = this.mLayoutInflater.inflate(R.layout.talvator_fragment_itinerary_comment_reply_item, null);
                    viewHolder.comment_authorImage = (ImageView) view.findViewById(R.id.comment_authorImage);
                    viewHolder.comment_authorNickName = (TextView) view.findViewById(R.id.comment_authorNickName);
                    viewHolder.comment_date = (TextView) view.findViewById(R.id.comment_date);
                    // In the reply layout, the reply text view fills comment_rate and comment_star
                    // stays null. bindData's reply branch touches only comment_rate, never the
                    // rating bar.
                    viewHolder.comment_rate = (TextView) view.findViewById(R.id.comment_reply);
                    viewHolder.comment_content = (TextView) view.findViewById(R.id.comment_content);
                    break;
                }
            }
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        bindData(viewHolder, i);

        return view;
    }

    private void bindData(ViewHolder holder, int childId) {
        ItineraryCommentViewModel model = this.getItem(childId);
        String content = null;
        // Reply rows: "回复 @name  " is put in front of the reply body after replaceURL, and the
        // whole string is parsed as HTML so embedded pictures load through imgGetter.
        if (model.getCommentReply() != null && !TextUtils.isEmpty(model.getCommentReply())) {
            content = replaceURL(model.getReplyContent());
            holder.comment_rate.setText(Html.fromHtml("回复 @" + model.getCommentReply() + "  " + content, imgGetter, null));
        } else {
            Log.d(TAG, childId + "FDAFDAFDSA");
            holder.comment_star.setRating(model.getRating());
            holder.comment_star.setEnabled(false);

            // Without a rating detail the builder stays empty and the text is set to "", which
            // clears text left on a recycled view. With a detail it reads like "风景(4) 吃住(3) 路况(5)
            // 安全(4) 加油(2) ".
            StringBuilder stringBuilder = new StringBuilder();
            if (model.getRatingDetail() != null) {
                ItineraryCommentRatingDetail ratingDetail = model.getRatingDetail();
                stringBuilder.append("风景(" + ratingDetail.getSight() + ") ");
                stringBuilder.append("吃住(" + ratingDetail.getLife() + ") ");
                stringBuilder.append("路况(" + ratingDetail.getRoadCondition() + ") ");
                stringBuilder.append("安全(" + ratingDetail.getSecurity() + ") ");
                stringBuilder.append("加油(" + ratingDetail.getGasOil() + ") ");
            }
            holder.comment_rate.setText(stringBuilder.toString());
        }

        // getComment must be non-null here. Only a comment containing '<' goes through replaceURL
        // and HTML parsing; any other comment, including one whose only markup is (img) markers,
        // is shown as plain text.
        if (model.getComment().contains("<")) {
            content = replaceURL(model.getComment());
            holder.comment_content.setText(Html.fromHtml(content, imgGetter, null));
        } else {
            holder.comment_content.setText(model.getComment());
        }

        // Expects at least three '-' parts before the first space, for example "YYYY-MM-DD hh:mm"
        // becomes "YYYY年MM月DD日". Fewer parts throw. An empty date clears the recycled view's old
        // text.
        if (!TextUtils.isEmpty(model.getCommentDate())) {
            String[] strDate = model.getCommentDate().split(" ");
            String[] strings = strDate[0].split("-");
            holder.comment_date.setText(strings[0] + "年" + strings[1] + "月" + strings[2] + "日");
        } else {
            holder.comment_date.setText("");
        }


        holder.comment_authorNickName.setText(model.getNickName());

        //加载分享个人的图标
        ImageLoader.getInstance().displayImage(model.getUserIco(), holder.comment_authorImage, headOption);
    }

    /**
     * Picks a square size in pixels for embedded pictures from the screen width: up to 480 gives
     * 30, up to 720 gives 40, up to 1080 gives 60, and wider gives 100, so a 1080-pixel screen
     * gets 60. mContext must be an Activity for the cast to reach its window manager.
     */
    private int getImageWidth() {
        int width = 0;
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        int screenWidth = mDisplayMetrics.widthPixels;
        if (screenWidth <= 480) {
            width = 30;
        } else if (480 < screenWidth && screenWidth <= 720) {
            width = 40;
        } else if (720 < screenWidth && screenWidth <= 1080) {
            width = 60;
        } else {
            width = 100;
        }
        return width;
    }

    /**
     * Scans the original text for markers and replaces each matched string in the result.
     * String.replace swaps every copy, so a repeated marker is rewritten at its first match and
     * later matches of it change nothing. Text without markers comes back unchanged.
     */
    private String replaceURL(String text) {
        String resultString = text;
        // Matches "(img)URL(img)" where the scheme is "http" or "https".
        String regex = "\\(img\\){1}(https?)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]\\(img\\){1}";
        Pattern pattern = Pattern.compile(regex);
        Matcher match = pattern.matcher(text);
        Log.i("groupCount", "groupCount:" + match.groupCount());
        while (match.find()) {
            String key = match.group();
            resultString = resultString.replace(key, getUrl(key));
        }
        Log.i("replaceURL", resultString);
        return resultString;
    }

    private String getUrl(String key) {
        String tempStr = key.substring(5, key.length());
        tempStr = tempStr.substring(0, tempStr.length() - 5);
        return "<img class=\"decoded\" src=\"" + tempStr + "\"></img>";
    }

    /**
     * Html.fromHtml calls this for each img tag and waits for the result. The drawable field is
     * cleared at the start of every call, so a bitmap set by a callback that fires later is not
     * returned.
     */
    Html.ImageGetter imgGetter = new Html.ImageGetter() {
        Drawable drawable = null;

        @Override
        public Drawable getDrawable(String imgPath) {
            drawable = null;
            Bitmap bm = asyncImageLoader.loadBitmapFace(imgPath, new ImageCallBack() {
                @Override
                public void imageLoad(ImageView imageView, Bitmap bitmap, String imgPath) {
                    if (bitmap != null) {
                        BitmapDrawable bd = new BitmapDrawable(bitmap);
                        drawable = bd;
                    }
                }

                @Override
                public void imageLoad(Button button, Bitmap bitmap, String imgPath) {
                }

                @Override
                public void imageLoad(Bitmap bitmap, String imgPath) {
                    BitmapDrawable bd = new BitmapDrawable(bitmap);
                    drawable = bd;
                }
            });
            // A bitmap returned right away replaces whatever the callback left in the field.
            if (bm != null) {
                drawable = new BitmapDrawable(bm);
            }
            if (drawable != null) {
                // Both bounds use getImageWidth, so every embedded picture is drawn as a square
                // whatever the bitmap's own aspect ratio, for example 60 by 60 on a
                // 1080-pixel-wide screen.
                drawable.setBounds(0, 0, getImageWidth(), getImageWidth());
            }
            return drawable;
        }
    };

    /**
     * One holder class serves both layouts. comment_rate holds the rating summary in comment rows
     * and the reply text in reply rows, and comment_star is set only for comment rows.
     */
    public static class ViewHolder {
        ImageView comment_authorImage;
        TextView comment_authorNickName;
        TextView comment_content;
        TextView comment_date;
        TextView comment_rate;
        RatingBar comment_star;
    }
}
