/*
 * Shows a popup of edit actions for one itinerary entry (remark, POI, previous day, next day,
 * remove) and forwards the tapped action to a listener. The constructor inflates the rows and
 * builds the popup once. Each setAnchor call then records the anchor, position and entry type,
 * shows only the rows that type allows, resizes the popup and shows it. A tap closes the popup and
 * calls the listener method for that row, passing the position and type from the last setAnchor.
 */
package com.talvator.elephant.itinerary.ui.view.share;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.enummodel.EditType;

public class ItineraryDetailEditPopMenu implements View.OnClickListener {

    /**
     * Popup height in dp, converted to pixels with density; it starts at the full five-row height.
     */
    private int height = 205;

    private Context mContext;

    private View mAnchor;

    private PopupWindow mPopupWindow;

    private View mConvertView;

    private LayoutInflater mLayoutInflater;

    private float density = 0;

    private View mRemark;
    private View mPoi;
    private View mPre;
    private View mNext;
    private View mRemove;

    private ItineraryEditOperationListener mItineraryEditOperationListener;

    /**
     * Stays -1 until setAnchor supplies the entry's position.
     */
    private int position = -1;

    private EditType type = EditType.NONE;

    /**
     * init uses the inflater and the context, so the context must be non-null.
     */
    public ItineraryDetailEditPopMenu(Context context, View anchor) {
        if (anchor != null) {
            mAnchor = anchor;
        }
        if (context != null) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
            density = mContext.getResources().getDisplayMetrics().density;
        }
        init();
    }

    public void setItineraryEditOperationListener(ItineraryEditOperationListener mItineraryEditOperationListener) {
        this.mItineraryEditOperationListener = mItineraryEditOperationListener;
    }

    public ItineraryDetailEditPopMenu(Context context) {
        this(context, null);
    }

    public void setAnchor(View anchor, int position, EditType type, int category) {
        mAnchor = anchor;
        this.position = position;
        this.type = type;
        // Heights follow 40 dp per visible row plus 5, and remove is always shown. For example,
        // DAY shows pre, next, remark and remove: 4 × 40 + 5 = 165.
        switch (type) {
        case DAY:
            mPre.setVisibility(View.VISIBLE);
            mNext.setVisibility(View.VISIBLE);
            mPoi.setVisibility(View.GONE);
            mRemark.setVisibility(View.VISIBLE);
            height = 165;
            break;
        case PLACE:
            // Categories 0, 1 and 2 get only the remove row (45 dp); any other category also gets
            // the POI row (85 dp).
            if (canAddPoi(category)) {
                mPre.setVisibility(View.GONE);
                mNext.setVisibility(View.GONE);
                mPoi.setVisibility(View.VISIBLE);
                mRemark.setVisibility(View.GONE);
                height = 85;
            } else {
                mPre.setVisibility(View.GONE);
                mNext.setVisibility(View.GONE);
                mPoi.setVisibility(View.GONE);
                mRemark.setVisibility(View.GONE);
                height = 45;
            }
            break;
        case POI:
            mPre.setVisibility(View.GONE);
            mNext.setVisibility(View.GONE);
            mPoi.setVisibility(View.VISIBLE);
            mRemark.setVisibility(View.VISIBLE);
            height = 125;
            break;
        // NONE restores the full height but leaves the rows as the previous call set them.
        case NONE:
            height = 205;
            break;
        case POI_ITEM:
            mPre.setVisibility(View.GONE);
            mNext.setVisibility(View.GONE);
            mPoi.setVisibility(View.GONE);
            mRemark.setVisibility(View.GONE);
            height = 45;
            break;
        default:
            break;
        }

        mPopupWindow.setHeight((int) (height * density));

        // show returns early if the popup is already open, so an open popup is not re-anchored.
        show();
    }

    private void init() {
        if (mConvertView == null) {
            mConvertView = mLayoutInflater.inflate(R.layout.talvator_itinerary_edit_popwindow, null);
        }
        mRemark = mConvertView.findViewById(R.id.edit_remark);
        mRemark.setOnClickListener(this);
        mPoi = mConvertView.findViewById(R.id.edit_poi);
        mPoi.setOnClickListener(this);
        mPre = mConvertView.findViewById(R.id.edit_pre);
        mPre.setOnClickListener(this);
        mNext = mConvertView.findViewById(R.id.edit_next);
        mNext.setOnClickListener(this);
        mRemove = mConvertView.findViewById(R.id.edit_remove);
        mRemove.setOnClickListener(this);

        // Width is fixed at 40% of the screen width for every entry type.
        mPopupWindow = new PopupWindow(mConvertView,
                (int) ((mContext.getResources().getDisplayMetrics().widthPixels) * 0.4), (int) (height * density));
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
    }

    public void show() {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(mAnchor, 0, 0);
        }
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the popup is closed whatever the listener does next; with no
        // listener, a click only closes it.
        dismiss();
        if (mItineraryEditOperationListener != null) {
            switch (v.getId()) {
            case R.id.edit_remark:
                mItineraryEditOperationListener.addRemark(v, position, type);
                break;
            case R.id.edit_poi:
                mItineraryEditOperationListener.addPoi(v, position, type);
                break;
            case R.id.edit_pre:
                mItineraryEditOperationListener.addPreDay(v, position, type);
                break;
            case R.id.edit_next:
                mItineraryEditOperationListener.addNextDay(v, position, type);
                break;
            case R.id.edit_remove:
                mItineraryEditOperationListener.removeItem(v, position, type);
                break;

            default:
                break;
            }
        }
    }

    private boolean canAddPoi(int cataogry) {
        if (cataogry == 0 || cataogry == 1 || cataogry == 2) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Each callback gets the tapped row view plus the position and type set by the last setAnchor
     * call.
     */
    public static interface ItineraryEditOperationListener {
        void addRemark(View v, int position, EditType type);

        void addPoi(View v, int position, EditType type);

        void addPreDay(View v, int position, EditType type);

        void addNextDay(View v, int position, EditType type);

        void removeItem(View v, int position, EditType type);
    }
}
