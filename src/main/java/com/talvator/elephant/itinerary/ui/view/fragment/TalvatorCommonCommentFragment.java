/*
 * Shows a short preview of user comments for one attraction or one hotel, with a link to the full
 * comment list. The title, type and id come from the fragment arguments in onCreate. When the view
 * is built, gainComment fetches the first page of three comments on a background pool, choosing
 * the attraction or the hotel call by type. It then posts to a Handler that binds the comments on
 * the handler's thread. Every comment becomes one inflated row in the comments container. With no
 * network, or when the fetch yields no comments, the whole section is hidden, and the More row
 * opens TalvatorCommonCommentActivity with the same type and id.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.AttractionLab;
import com.talvator.elephant.itinerary.business.HotelDetailLab;
import com.talvator.elephant.itinerary.business.impl.AttractionLabimpl;
import com.talvator.elephant.itinerary.business.impl.HotelDetailLabImpl;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.PagedList;
import com.talvator.elephant.itinerary.model.attraction.AttractionCommentViewModel;
import com.talvator.elephant.itinerary.model.enummodel.AttractionCommentSource;
import com.talvator.elephant.itinerary.model.enummodel.HotelVendor;
import com.talvator.elephant.itinerary.model.hotel.HotelCommentViewModel;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorCommonCommentActivity;
import com.talvator.elephant.itinerary.util.ExecutorServiceFactory;

import java.util.List;

public class TalvatorCommonCommentFragment extends Fragment implements View.OnClickListener {
    /**
     * These argument keys are reused as intent extra keys for TalvatorCommonCommentActivity.
     */
    public static final String TITLE = "title";
    public static final String TYPE = "type";
    public static final String ID = "id";

    private String mTitle;
    private TextView mTitleView;
    private int mType;
    private LinearLayout mCommentsView;
    private LinearLayout mCommentMore;
    private String mId;

    private HotelDetailLab hotelDetailLab;
    private AttractionLab attractionLab;

    private List<AttractionCommentViewModel> mAttractionCommentViewModels;
    private List<HotelCommentViewModel> mHotelCommentViewModels;
    private View mView;
    /**
     * Message codes shared by gainComment and the handler: SUCCESS triggers binding, and NODATE
     * hides the whole section.
     */
    private final int SUCCESS = 1;
    private final int NODATE = 2;

    /**
     * Created without a Looper argument, so it handles messages on the thread that constructs the
     * fragment. This lets the background fetch hand its results over for view work.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    bindComment();
                    break;
                case NODATE:
                    mView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments to have been set before the fragment is added; a null Bundle here
        // throws. A missing TYPE reads as 0, which means attraction.
        mTitle = this.getArguments().getString(TITLE);
        mType = this.getArguments().getInt(TYPE);
        mId = this.getArguments().getString(ID);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.talvator_common_comment, null);
        mTitleView = (TextView) mView.findViewById(R.id.title);
        mCommentsView = (LinearLayout) mView.findViewById(R.id.comments);
        mCommentMore = (LinearLayout) mView.findViewById(R.id.comment_more);
        mCommentMore.setOnClickListener(this);
        mTitleView.setText(mTitle);
        // Runs on every onCreateView, so a recreated view starts a fresh fetch into its own empty
        // comments container.
        gainComment();
        return mView;
    }

    private void gainComment() {
        if (NetworkHelper.isNetworkConnected(getActivity())) {
            ExecutorServiceFactory.getCachedPool().submit(new Runnable() {
                @Override
                public void run() {
                    // With an empty id nothing is posted, so the section stays visible with only
                    // its title and no rows.
                    if (!TextUtils.isEmpty(mId)) {
                        if (mType == 0) {
                            if (attractionLab == null)
                                attractionLab = new AttractionLabimpl(getActivity());
                            // Always page 1 with a page size of 3, so the preview shows at most
                            // three comments; a null paged list leaves the previous list in place.
                            PagedList<AttractionCommentViewModel> list = attractionLab.getAttractionComments(mId, 1, 3);
                            if (list != null) {
                                mAttractionCommentViewModels = list.getItems();
                            }
                        } else if (mType == 1) {
                            if (hotelDetailLab == null)
                                hotelDetailLab = new HotelDetailLabImpl(getActivity());
                            mHotelCommentViewModels = hotelDetailLab.getHotelComments(mId, 1, 3);
                        }
                        // Posted for any type and even when the lab returned nothing; bindComment
                        // decides whether to show rows or hide the view.
                        handler.sendEmptyMessage(SUCCESS);
                    }
                }
            });
        } else {
            // Offline is reported through the same handler as results, so hiding happens in
            // handleMessage rather than inline.
            handler.sendEmptyMessage(NODATE);
        }
    }

    private void bindComment() {
        // The fetch can finish after the fragment has been detached; without an activity,
        // inflating rows and loading logos would fail.
        if (getActivity() == null) {
            return;
        }
        switch (mType) {
            // Type 0 is an attraction; its source enum supplies the label and logo, and it has no
            // star rating.
            case 0://景点
                // A null or empty list hides the whole fragment view instead of leaving an empty
                // box.
                if (mAttractionCommentViewModels != null && mAttractionCommentViewModels.size() != 0) {
                    for (final AttractionCommentViewModel item : mAttractionCommentViewModels) {
                        AttractionCommentSource attractionCommentSource = AttractionCommentSource.convertEnum(item.getSourceType());
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.talvator_comment_item, null);
                        ((TextView) view.findViewById(R.id.from)).setText(attractionCommentSource.getFromString());
                        ((ImageView) view.findViewById(R.id.logo)).setImageDrawable(attractionCommentSource.getFromImageDrawable(getActivity()));
                        // INVISIBLE rather than GONE keeps the row layout the same height as the
                        // hotel rows, which show the rating bar.
                        view.findViewById(R.id.comment_star).setVisibility(View.INVISIBLE);
                        ((TextView) view.findViewById(R.id.date)).setText(item.getCreateTime());
                        ((TextView) view.findViewById(R.id.comment_content)).setText(item.getComments());
                        mCommentsView.addView(view);
                    }
                } else {
                    mView.setVisibility(View.GONE);
                }
                break;
            case 1://酒店
                // Type 1 is a hotel; the vendor code picks the label and logo, and the rating bar
                // is shown.
                if (mHotelCommentViewModels != null && mHotelCommentViewModels.size() != 0) {
                    for (final HotelCommentViewModel item : mHotelCommentViewModels) {
                        HotelVendor hotelVendor = HotelVendor.convertEnum(item.getVendorCode());
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.talvator_comment_item, null);
                        ((TextView) view.findViewById(R.id.from)).setText(hotelVendor.getFromString());
                        ((ImageView) view.findViewById(R.id.logo)).setImageDrawable(hotelVendor.getFromImageDrawable(getActivity()));
                        RatingBar ratingBar = ((RatingBar) view.findViewById(R.id.comment_star));
                        ratingBar.setVisibility(View.VISIBLE);
                        ratingBar.setRating(item.getHotelRating());
                        // Disabled so the bar only displays the hotel rating and cannot be changed
                        // by touch.
                        ratingBar.setEnabled(false);
                        ((TextView) view.findViewById(R.id.date)).setText(item.getCommentDate());
                        ((TextView) view.findViewById(R.id.comment_content)).setText(item.getCommentDetails());
                        mCommentsView.addView(view);
                    }
                } else {
                    mView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending SUCCESS or NODATE messages so no binding runs after the fragment is
        // destroyed. A fetch still running can post again later, and bindComment's activity check
        // covers that case.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comment_more:
                Intent intent = new Intent(getActivity(), TalvatorCommonCommentActivity.class);
                // Reuses this fragment's TYPE and ID keys as extra names, which the comment
                // activity is expected to read.
                intent.putExtra(TYPE, mType);
                intent.putExtra(ID, mId);
                startActivity(intent);
                break;

        }
    }
}
