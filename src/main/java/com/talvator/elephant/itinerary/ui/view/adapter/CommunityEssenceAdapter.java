/*
 * Lists featured community posts with title, author, category, view count and reply count,
 * recycling convertView with a holder kept in the view tag. Tapping a row starts a background
 * view-count report through CommunityLab. It then opens CommunityCommentActivity with the post's
 * seqId under "content".
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.CommunityLab;
import com.talvator.elephant.itinerary.business.impl.CommunityImpl;
import com.talvator.elephant.itinerary.model.CommunityContentViewModel;
import com.talvator.elephant.itinerary.ui.view.activity.CommunityCommentActivity;

import java.util.List;

public class CommunityEssenceAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<CommunityContentViewModel> lists;
    private CommunityLab communityLab;

    public CommunityEssenceAdapter(Context c, List<CommunityContentViewModel> lists, Fragment fragment) {
        this.context = c;
        layoutInflater = LayoutInflater.from(c);
        this.lists = lists;
        communityLab = new CommunityImpl(c);
    }


    public int getCount() {
        // Reads the list without a null check, so the list passed in must be non-null.
        return lists.size();
    }

    public Object getItem(int position) {
        return lists.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    class ViewHelper {
        TextView title_community;
        TextView usernike;
        TextView create_date;
        TextView browse_count;
        TextView reply_count;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHelper viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHelper();
            convertView = layoutInflater.inflate(R.layout.community_essence_list, null);
            viewHolder.title_community = (TextView) convertView.findViewById(R.id.title_community);
            viewHolder.usernike = (TextView) convertView.findViewById(R.id.user_nike);
            viewHolder.create_date = (TextView) convertView.findViewById(R.id.create_date);
            viewHolder.browse_count = (TextView) convertView.findViewById(R.id.browse_count);
            viewHolder.reply_count = (TextView) convertView.findViewById(R.id.reply_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHelper) convertView.getTag();
        }
        CommunityContentViewModel communityEssenceModel = lists.get(position);
        viewHolder.title_community.setText(communityEssenceModel.getItemName());
        viewHolder.usernike.setText(communityEssenceModel.getNickName());
        // The view named create_date is filled with the post's category.
        viewHolder.create_date.setText(communityEssenceModel.getCategory());
        viewHolder.browse_count.setText("" + communityEssenceModel.getPvTotal());
        // The int cast drops fractions, so a reply total of 12.0 shows as "12" rather than "12.0".
        viewHolder.reply_count.setText("" + (int) communityEssenceModel.getReplyTotal());
        // The position goes under tag_postion because the holder occupies the default tag.
        convertView.setTag(R.id.tag_postion, position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A row whose list entry is null does nothing when tapped.
                if (lists != null && lists.get(((Integer) v.getTag(R.id.tag_postion))) != null) {
                    // The report runs in the background, so the comment screen starts without
                    // waiting for it.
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
     * Runs communityLab.BrowerPv off the UI thread through AsyncTask. No onPostExecute reads the
     * Boolean it returns.
     */
    private void BrowerPv(final String seqID) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return communityLab.BrowerPv(seqID);
            }
        }.execute();
    }
}
