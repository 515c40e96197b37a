/*
 * Shows a three-level cost tree, flattened into a ListView. Each TreeListViewModel row is a day
 * with its total (type 1), a cost category (type 2), or a single expense with count, unit price
 * and total (type 3). getItemViewType takes the row type from the model, getView inflates the
 * matching layout through createView and caches its views in a Holder through findView, and
 * bindData fills only the fields of that type. The adapter reads isExpand and hasChild to draw
 * indicators and never changes them.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.activity.NewItineraryCostActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Description:
 *  游记花费的扩展列表
 */
public class ItineraryCostTreeAdpter extends ArrayAdapter<NewItineraryCostActivity.TreeListViewModel> {

    /**
     * These must match the model's type values; type 0 gets an empty placeholder View and is not
     * bound.
     */
    private static final int FIRST = 1;
    private static final int SECOND = 2;
    private static final int THIRD = 3;
    private Context mContext;

    public ItineraryCostTreeAdpter(Context context, int textViewResourceId,
                                   ArrayList<NewItineraryCostActivity.TreeListViewModel> objects) {
        // textViewResourceId is ignored and 0 is passed on; ArrayAdapter never uses it, because
        // getView is overridden here.
        super(context, 0, objects);
        this.mContext = context;
    }

    @Override
    public int getViewTypeCount() {
        // Four types cover 0 (a null item or a placeholder) and the three row levels, so
        // getItemViewType must return a value in 0..3.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        NewItineraryCostActivity.TreeListViewModel model = this.getItem(position);
        if (model == null)
            return 0;
        return (int) model.type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Holder holder = null;
        // Layout and holder are built only for a fresh view. ListView recycles views per view
        // type, so a reused view's tag is a Holder for the same level.
        if (view == null) {
            int type = getItemViewType(position);
            view = createView(type);
            holder = findView(view, type);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        bindData(holder, position);
        return view;
    }

    private void bindData(Holder holder, int position) {
        if (holder != null) {
            int type = getItemViewType(position);
            NewItineraryCostActivity.TreeListViewModel model = this.getItem(position);
            // Binds only a non-null item whose type equals the computed view type.
            if (model == null || type != model.type) return;
            switch (type) {
                case FIRST:
                    holder.mFirstDay.setText(model.title);
                    // DecimalFormat "#0.00" always prints two decimals, so a total of 12.5 shows
                    // as "共计:12.50元".
                    holder.mFirstCost.setText("共计:" + format.format(model.totalCost) + "元");
                    if (model.isExpand) {
                        holder.mFirstIndicator.setImageDrawable(mContext.getResources().getDrawable(R.drawable.expand));
                    } else {
                        holder.mFirstIndicator.setImageDrawable(mContext.getResources().getDrawable(R.drawable.collapsing));
                    }
                    break;
                case SECOND:
                    holder.mSecondTitle.setText(model.title);
                    holder.mSecondCost.setText(format.format(model.totalCost) + "元");
                    // INVISIBLE hides the indicator of a category without children but keeps its
                    // space in the layout.
                    if (model.hasChild) {
                        holder.mSecondIndicator.setVisibility(View.VISIBLE);
                        if (model.isExpand) {
                            holder.mSecondIndicator.setImageDrawable(mContext.getResources().getDrawable(R.drawable.expand));
                        } else {
                            holder.mSecondIndicator.setImageDrawable(mContext.getResources().getDrawable(R.drawable.collapsing));
                        }
                    } else {
                        holder.mSecondIndicator.setVisibility(View.INVISIBLE);
                    }
                    break;
                case THIRD:
                    holder.mThirdTitle.setText(model.title);
                    // For count 2 and price 15 this reads "2 * ￥15.00", with a total line of "共计
                    // :30.00". totalCost is taken from the model, not computed here.
                    holder.mThirdExpression.setText(model.count + " * ￥" + format.format(model.price));
                    holder.mThirdCost.setText("共计 :" + format.format(model.totalCost));
                    // The indicator shows only on the last expense of a run. It is hidden when the
                    // next row is also type 3, and shown when the next row is another level or
                    // there is none. For rows of types 2, 3, 3, 1, the first expense hides it and
                    // the second shows it.
                    if (position != getCount() - 1) {
                        NewItineraryCostActivity.TreeListViewModel itemModel = this.getItem(position + 1);
                        if (itemModel.type == 3) {
                            holder.mThirdIndicator.setVisibility(View.INVISIBLE);
                        } else {
                            holder.mThirdIndicator.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.mThirdIndicator.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private View createView(int type) {
        View view = null;
        switch (type) {
            case FIRST:
                view = LayoutInflater.from(mContext).inflate(R.layout.talvator_itinerary_cost_expand_group_item, null);
                break;
            case SECOND:
                view = LayoutInflater.from(mContext).inflate(R.layout.talvator_itinerary_cost_expand_children_item, null);
                break;
            case THIRD:
                view = LayoutInflater.from(mContext).inflate(R.layout.talvator_itinerary_cost_expand_ground_children_item, null);
                break;
            default:
                // Unknown types get a bare View, so getView still returns a non-null view;
                // findView gives it an empty Holder and bindData does nothing with it.
                view = new View(mContext);
                break;
        }
        return view;
    }

    private Holder findView(View view, int type) {
        Holder holder = null;
        if (view == null) {
            return holder;
        }

        holder = new Holder();
        switch (type) {
            case FIRST:
                holder.mFirstDay = (TextView) view.findViewById(R.id.cost_day);
                holder.mFirstCost = (TextView) view.findViewById(R.id.day_total_cost);
                holder.mFirstIndicator = (ImageView) view.findViewById(R.id.cost_indicator);
                break;
            case SECOND:
                holder.mSecondTitle = (TextView) view.findViewById(R.id.child_cost_title);
                holder.mSecondCost = (TextView) view.findViewById(R.id.child_cost_price);
                holder.mSecondIndicator = (ImageView) view.findViewById(R.id.child_cost_indicator);
                break;
            case THIRD:
                holder.mThirdCost = (TextView) view.findViewById(R.id.total_cost);
                holder.mThirdExpression = (TextView) view.findViewById(R.id.expression);
                holder.mThirdTitle = (TextView) view.findViewById(R.id.name);
                holder.mThirdIndicator = (TextView) view.findViewById(R.id.indicator);
                break;
            default:
                break;
        }
        return holder;
    }

    /**
     * Shared by all levels; only the fields for the row's own level are set, and the rest stay
     * null.
     */
    class Holder {
        public TextView mFirstDay;
        public TextView mFirstCost;
        public ImageView mFirstIndicator;

        public TextView mSecondTitle;
        public TextView mSecondCost;
        public ImageView mSecondIndicator;

        public TextView mThirdTitle;
        public TextView mThirdExpression;
        public TextView mThirdCost;
        public TextView mThirdIndicator;
    }

    /**
     * Shared by every bindData call. It rounds half-even by default and keeps at least one integer
     * digit, so 0.5 gives "0.50".
     */
    private DecimalFormat format = new DecimalFormat("#0.00");
}
