/*
 * Lists the images chosen for a post, each with an editable remark, a delete button and a submit
 * button. Delete and remark submission are forwarded to the hosting Context, which must implement
 * OnRemoveListener. Rows are kept per position in lmap instead of being recycled. A remark field
 * that gains focus swaps the delete button for submit, and losing focus or submitting swaps them
 * back.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.CommunityImageViewModel;

import java.util.HashMap;
import java.util.List;

public class CommunityPublishImgAdapter extends BaseAdapter implements View.OnClickListener {
    private static final int SEQID = 99;
    private Context context;
    private LayoutInflater layoutInflater;
    private List<CommunityImageViewModel> lists;
    /**
     * Position to inflated row; an entry is replaced only when a different item comes to occupy
     * that position.
     */
    HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    OnRemoveListener mCallback;

    public CommunityPublishImgAdapter(Context context, List<CommunityImageViewModel> lists) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.lists = lists;
        // The cast throws ClassCastException if the Context does not implement OnRemoveListener.
        mCallback = ((OnRemoveListener) context);


    }

    /**
     * Callbacks receive the image's seqId as text; OnEditRemark also gets the remark as typed.
     */
    public interface OnRemoveListener {
        public void OnRemove(String imgSeq);

        public void OnEditRemark(String imgSeq, String remark);
    }

    @Override
    public int getCount() {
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
        View view;
        // Views are cached per position in lmap and never recycled, so each row keeps its own
        // EditText and typed text survives scrolling. A cached view is reused only while the same
        // item sits at that index; otherwise a new view is inflated for it.
        CommunityImageViewModel communityImageViewModel = lists.get(position);
        String seqId = String.valueOf(communityImageViewModel.getSeqId());
        // Example: when the item at index 2 is removed and the one from index 3 moves up, its
        // seqId no longer matches the cached row, so a fresh view is inflated rather than showing
        // the removed image's remark.
        if (lmap.get(position) == null
                || !seqId.equals(((ViewHelper) lmap.get(position).getTag()).seqId)) {
            viewHelper = new ViewHelper();
            view = layoutInflater.inflate(R.layout.publish_image_list, null);
            viewHelper.img_Remark = (EditText) view.findViewById(R.id.img_remark);
            viewHelper.img = (ImageView) view.findViewById(R.id.img_list);
            viewHelper.imgDelete = (ImageView) view.findViewById(R.id.img_detele_but);
            viewHelper.submit_but = (TextView) view.findViewById(R.id.submit_but);
            lmap.put(position, view);
            view.setTag(viewHelper);
            viewHelper.seqId = seqId;
        } else {
            view = lmap.get(position);
            viewHelper = (ViewHelper) view.getTag();
        }
        // A null remark leaves the EditText as it is, so text typed into a cached row is kept.
        if (communityImageViewModel.getImageRemark() != null) {
            viewHelper.img_Remark.setText(communityImageViewModel.getImageRemark());
        }
        final ViewHelper helper = viewHelper;
        viewHelper.img_Remark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    helper.submit_but.setVisibility(View.VISIBLE);
                    helper.imgDelete.setVisibility(View.GONE);

                } else {
                    helper.submit_but.setVisibility(View.GONE);
                    helper.imgDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        if (communityImageViewModel.getImg() != null) {
            viewHelper.img.setImageBitmap(communityImageViewModel.getImg());
        }

        // The delete button carries the seqId as its default tag, which onClick turns into text.
        viewHelper.imgDelete.setTag(communityImageViewModel.getSeqId());
        viewHelper.imgDelete.setOnClickListener(this);
        // The submit button needs both tags: the helper to read the remark and reset buttons, and
        // the seqId under tag_seqID.
        viewHelper.submit_but.setTag(viewHelper);
        viewHelper.submit_but.setTag(R.id.tag_seqID, communityImageViewModel.getSeqId());
        viewHelper.submit_but.setOnClickListener(this);
        return view;
    }


    @Override
    public void onClick(View v) {
        // One listener serves both buttons of every row, so the view id decides the action.
        if (v.getId() == R.id.img_detele_but) {
            mCallback.OnRemove(v.getTag().toString());
        } else if (v.getId() == R.id.submit_but) {
            ViewHelper vh ;
            vh = ((ViewHelper) v.getTag());
            String remark = vh.img_Remark.getText().toString();
            String seqID = v.getTag(R.id.tag_seqID).toString();
            mCallback.OnEditRemark(seqID, remark);
            // Restores the unfocused layout right after submitting, even though the field may
            // still hold focus.
            vh.submit_but.setVisibility(View.GONE);
            vh.imgDelete.setVisibility(View.VISIBLE);
        }
    }

    class ViewHelper {
        EditText img_Remark;
        ImageView img;
        ImageView imgDelete;
        TextView submit_but;
        String seqId;
    }


}
