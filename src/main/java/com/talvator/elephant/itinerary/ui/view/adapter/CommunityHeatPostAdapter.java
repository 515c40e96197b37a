/*
 * Binds a list of community post models to list rows, each showing the item name, nickname,
 * category text, view and reply totals, and, when the post has images, a thumbnail of the first
 * one with an image count. Rows are reused through a ViewHelper kept as the row's tag. Tapping a
 * row first starts a background request through CommunityLab to count a view of the post. It then
 * opens CommunityCommentActivity with the post's seqId in the "content" extra.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.CommunityLab;
import com.talvator.elephant.itinerary.business.impl.CommunityImpl;
import com.talvator.elephant.itinerary.model.CommunityContentViewModel;
import com.talvator.elephant.itinerary.ui.view.activity.CommunityCommentActivity;

import java.util.List;

public class CommunityHeatPostAdapter extends BaseAdapter {
    private List<CommunityContentViewModel> lists;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Shows default_pic while loading, for an empty URI and on failure. Caches in memory and on
     * disk, and decodes as RGB_565, which uses two bytes per pixel instead of the four of
     * ARGB_8888.
     */
    DisplayImageOptions optionsimg;
    private CommunityLab communityLab;

    public CommunityHeatPostAdapter(Context context, List<CommunityContentViewModel> lists) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.lists = lists;
        optionsimg = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_pic)
                .showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_pic)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Used only by BrowerPv to send the view-count request.
        communityLab = new CommunityImpl(context);

    }

    @Override
    public int getCount() {
        // The list is held by reference and not copied, so the caller's later changes show here
        // once the view is refreshed.
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHelper viewHelper = null;
        // A fresh row looks up its child views once and stores them in a ViewHelper tag, so a
        // recycled row skips findViewById.
        if (convertView == null) {
            viewHelper = new ViewHelper();
            convertView = layoutInflater.inflate(R.layout.heat_post_list_fragment, null);
            viewHelper.title_community = (TextView) convertView.findViewById(R.id.title_community);
            viewHelper.usernike = (TextView) convertView.findViewById(R.id.user_nike);
            viewHelper.create_date = (TextView) convertView.findViewById(R.id.create_date);
            viewHelper.browse_count = (TextView) convertView.findViewById(R.id.browse_count);
            viewHelper.reply_count = (TextView) convertView.findViewById(R.id.reply_count);
            viewHelper.title_img = (ImageView) convertView.findViewById(R.id.title_img);
            viewHelper.img_count = (TextView) convertView.findViewById(R.id.img_count);
            viewHelper.img_relative = (RelativeLayout) convertView.findViewById(R.id.img_relative);
            convertView.setTag(viewHelper);
        } else {
            viewHelper = (ViewHelper) convertView.getTag();
        }
        CommunityContentViewModel communityEssenceModel = lists.get(position);
        viewHelper.title_community.setText(communityEssenceModel.getItemName());
        viewHelper.usernike.setText(communityEssenceModel.getNickName());
        viewHelper.create_date.setText(communityEssenceModel.getCategory());
        // Appending "" turns the number into text; passing an int to setText would be read as a
        // string resource id. The reply total is cast to int first, so 3.0 shows as "3".
        viewHelper.browse_count.setText(communityEssenceModel.getPvTotal() + "");
        viewHelper.reply_count.setText((int) communityEssenceModel.getReplyTotal() + "");
        // A null or empty image list hides the whole thumbnail area; this is required because a
        // recycled row may still show the previous post's image.
        if (communityEssenceModel.getImages() != null && communityEssenceModel.getImages().size() > 0) {
            viewHelper.img_relative.setVisibility(View.VISIBLE);
            viewHelper.img_count.setVisibility(View.VISIBLE);
            viewHelper.title_img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(communityEssenceModel.getImages().get(0), viewHelper.title_img, optionsimg);
            // For example, three images show as "3图".
            viewHelper.img_count.setText(communityEssenceModel.getImages().size() + "图");
        } else {
            viewHelper.img_relative.setVisibility(View.GONE);
            viewHelper.img_count.setVisibility(View.GONE);
            viewHelper.title_img.setVisibility(View.GONE);
        }
        // Stores the position under tag_postion, which the click handler reads for its null check.
        convertView.setTag(R.id.tag_postion, position);
        // Each bind replaces the listener left on a recycled row, so the click always refers to
        // this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lists != null && lists.get((int) v.getTag(R.id.tag_postion)) != null) {
                    // 添加文章浏览数
                    BrowerPv(lists.get(position).getSeqId());
                    Intent intent = new Intent(context, CommunityCommentActivity.class);
                    intent.putExtra("content", lists.get(position).getSeqId());
                    context.startActivity(intent);

                }
            }
        });

        return convertView;
    }

    /**
     * Runs communityLab.BrowerPv on an AsyncTask worker thread; there is no onPostExecute, so the
     * returned Boolean is dropped.
     */
    private void BrowerPv(final String seqID) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return communityLab.BrowerPv(seqID);
            }
        }.execute();
    }

    class ViewHelper {
        TextView title_community;
        TextView usernike;
        TextView create_date;
        TextView browse_count;
        TextView reply_count;
        ImageView title_img;
        TextView img_count;
        RelativeLayout img_relative;
    }
}
