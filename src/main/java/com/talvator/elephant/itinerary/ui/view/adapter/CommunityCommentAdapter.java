/*
 * Renders community reply rows: floor number, round avatar, reply body with inline images and
 * smileys, and a header. The header shows either the replier alone or also the comment being
 * answered. Reply text and header are parsed as HTML through imgGetter, which takes images from
 * AsyncImageLoader. When an image arrives after its text was set, imgGetter refreshes the list on
 * the UI thread so the next bind picks the image up. The context must be an Activity, because both
 * that refresh and getImageWidth cast it.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.core.UserIconUrlHelper;
import com.talvator.elephant.itinerary.events.AsyncImageLoader;
import com.talvator.elephant.itinerary.model.community.CommunityReplyViewModel;
import com.talvator.elephant.itinerary.model.community.OrginCommunityComment;
import com.talvator.elephant.itinerary.util.DisplayOptionFatory;
import com.talvator.elephant.itinerary.util.ImageCallBack;
import com.talvator.elephant.itinerary.utils.SmileUtils;

import java.util.List;

public class CommunityCommentAdapter extends ArrayAdapter<CommunityReplyViewModel> {
    private AsyncImageLoader asyncImageLoader;
    /**
     * Header for a plain reply: the nickname after an @, then the time on the next line.
     */
    private final String nick_time = "@%s<br>%s";
    /**
     * Arguments, in order: the replier's nickname and time, the quoted author's nickname and time,
     * then the quoted text. The &nbsp; pairs keep the name and time apart once the HTML is
     * rendered.
     */
    private final String reply_for_reply = "@%s&nbsp;&nbsp;%s<br>@%s&nbsp;&nbsp;%s<br>%s";
    private Context context;
    private ReplyListener replyListener;

    public void setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    public CommunityCommentAdapter(Context context, int resourceId, List<CommunityReplyViewModel> objects) {
        super(context, resourceId, objects);
        this.context = context;
        // Inline HTML images are cached under this relative folder by AsyncImageLoader.
        asyncImageLoader = new AsyncImageLoader("/talvator/.imgCache/", context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.community_content_reply_item, null);
            holder = new Holder();
            holder.ico = (ImageView) convertView.findViewById(R.id.ico);
            holder.infoView = (TextView) convertView.findViewById(R.id.nickname_and_createtime);
            holder.contentView = (TextView) convertView.findViewById(R.id.content);
            holder.numberView = (TextView) convertView.findViewById(R.id.number);
            holder.replyView = (Button) convertView.findViewById(R.id.reply_for_reply);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // New and recycled rows both go through bindData, so every field is rewritten on each
        // bind.
        bindData(position, holder);
        return convertView;
    }

    private void bindData(final int position, Holder holder) {
        CommunityReplyViewModel contentReplyViewModel = getItem(position);
        // Appends 楼 to the floor number, so 3 shows as "3楼".
        holder.numberView.setText(contentReplyViewModel.getNumber() + "楼");
        // Avatar size is 35 dp converted with AppConstant.getDensity, giving 70 px at density 2.0,
        // for the round-head display options.
        ImageLoader.getInstance().displayImage(UserIconUrlHelper.getUserIcon(contentReplyViewModel.getCreator()), holder.ico, DisplayOptionFatory.creatRoundHeadOptions((int) (35 * AppConstant.getDensity(context))));
        // HTML is parsed first so imgGetter can place images. SmileUtils then runs over the styled
        // result, so smiley replacement keeps the HTML formatting.
        Spanned spanned = Html.fromHtml(contentReplyViewModel.getReply(), imgGetter, null);
        Spannable span = SmileUtils.getSmiledText(context, spanned);
        holder.contentView.setText(span, TextView.BufferType.SPANNABLE);
        // An empty content field means the reply quotes nothing and only the nick_time header is
        // shown. Otherwise content holds JSON for the quoted comment.
        if (TextUtils.isEmpty(contentReplyViewModel.getContent())) {
            String content = String.format(nick_time, contentReplyViewModel.getNickName(), contentReplyViewModel.getCreateTime());
            holder.infoView.setText(Html.fromHtml(content, imgGetter, null));
        } else {
            // Deserialized to supply the quoted author's nickname, time and text to
            // reply_for_reply.
            OrginCommunityComment comment = JsonConverter.deserialize(contentReplyViewModel.getContent(), OrginCommunityComment.class);
            String text = comment.getContent();
            String content = String.format(reply_for_reply, contentReplyViewModel.getNickName(), contentReplyViewModel.getCreateTime(), comment.getUserNickName(), comment.getCreateTime(), text);
            holder.infoView.setText(Html.fromHtml(content, imgGetter, null));
        }
        // A fresh listener on each bind keeps the captured position current for recycled rows.
        holder.replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyListener != null)
                replyListener.reply(v, position);
            }
        });
    }

    public class Holder {
        ImageView ico;
        TextView infoView;
        TextView contentView;
        TextView numberView;
        Button replyView;
    }

    Html.ImageGetter imgGetter = new Html.ImageGetter() {
        // Cleared at the start of every getDrawable call, so a bitmap that a callback stores later
        // is never returned for another image.
        public Drawable drawable = null;
        @Override
        public Drawable getDrawable(String source) {
            drawable = null;
            // An empty source returns null.
            if (TextUtils.isEmpty(source)) return drawable;
            else {
                // A bitmap returned here is used at once. One that arrives through
                // imageLoad(Bitmap, String) instead triggers a list refresh.
                Bitmap bitmap = asyncImageLoader.loadBitmapFace(source, new ImageCallBack() {
                    @Override
                    public void imageLoad(ImageView imageView, Bitmap bitmap, String imgPath) {
                        // The ImageView variant skips a null bitmap; the Button variant does
                        // nothing.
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
                        // The text was set without this image: redraw the rows, whose next bind
                        // finds it in the cache.
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                    }
                });
                if (bitmap != null) {
                    BitmapDrawable bd = new BitmapDrawable(bitmap);
                    drawable = bd;
                }
                // Images are drawn as squares whose side getImageWidth picks from the screen
                // width; bounds are set only when a drawable exists.
                if(drawable!=null)drawable.setBounds(0, 0, getImageWidth(), getImageWidth());
            }
            return drawable;
        }
    };


    /**
     * Gets the reply button and the row position; it is called only when a listener has been set.
     */
    public interface ReplyListener {
        public void reply(View v, int position);
    }

    /**
     * Maps screen width in pixels to a square side: up to 480 gives 30, up to 720 gives 40, up to
     * 1080 gives 60, and wider gives 100. A 1080-pixel screen gets 60 and a 1440-pixel one gets
     * 100. These are raw pixels, not scaled by density.
     */
    private int getImageWidth() {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        int W = mDisplayMetrics.widthPixels;
        int width;
        if (W <= 480)
            width = 30;
        else if (480 < W && W <= 720)
            width = 40;
        else if (720 < W && W <= 1080)
            width = 60;
        else
            width = 100;
        return width;
    }
}
