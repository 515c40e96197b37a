/*
 * Shows provinces as expandable groups, with their cities as child rows, and reports taps back
 * through the nested OnClickListener. The list is read in place on every call, so the caller owns
 * it and must call notifyDataSetChanged after changing it. setFromTag decides whether each city
 * row shows its edit area. setOnClickListener must be called before any row is tapped, because
 * every click handler calls the listener directly. Group rows keep a private holder in the view
 * tag, while child rows look up their views through ViewHolder.get.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.model.CityProvinceModel;
import com.talvator.elephant.itinerary.model.CityViewModel;
import com.talvator.elephant.itinerary.ui.view.util.ViewHolder;

import java.util.List;

/**
 * 城市列表展开适配器
 *
 */
public class CityChoiceAdapter extends BaseExpandableListAdapter {

    private Context context; //运行上下文
    private LayoutInflater mInflater;   //视图构造器
    private List<CityProvinceModel> cityProvinceModels; //省份列表

    /*页面来源标示*/
    public static final int ADD_ITINERARY_TAG = 0;
    public static final int AROUND_TAG = 1;
    public static final int SWITCH_CITY_TAG = 2;
    public static final int ITINERARY_ADD_INTERESTPOINT_TAG = 3;
    public static final int SELECT_CITY_TAG = 4;
    /**
     * Defaults to SWITCH_CITY_TAG, so the edit area stays hidden until setFromTag selects the
     * add-interest-point source.
     */
    private int fromTag = SWITCH_CITY_TAG;

    /**
     * Stays null until setOnClickListener is called; the row handlers invoke it without checking.
     */
    private CityChoiceAdapter.OnClickListener onClickListener = null;

    public CityChoiceAdapter(Context context, List<CityProvinceModel> cityProvinceModels) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.cityProvinceModels = cityProvinceModels;
    }

    public void setOnClickListener(CityChoiceAdapter.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    public void setFromTag(int fromTag) {
        this.fromTag = fromTag;
    }

    @Override
    public int getGroupCount() {
        // A null list gives zero groups, so the widget then asks for no children and no rows.
        return cityProvinceModels == null ? 0 : cityProvinceModels.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return cityProvinceModels.get(groupPosition).getCities().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return cityProvinceModels.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return cityProvinceModels == null ? null : cityProvinceModels.get(groupPosition).getCities().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so a child id is unique only within its own group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final CityProvinceModel cityProvinceModel = cityProvinceModels.get(groupPosition);
        GroupViewHolder groupViewHolder = null;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            // Inflated without a parent; the layout params set at the end of this method supply
            // the row size.
            convertView = mInflater.inflate(R.layout.talvator_fragment_citychoice_item, null);
            groupViewHolder.cityName = (TextView) convertView.findViewById(R.id.cityName_Text);
            groupViewHolder.sImage = (ImageView) convertView.findViewById(R.id.simage);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.cityName.setText(cityProvinceModel.getProvince());
        //改变指示器的图标
        if (isExpanded) {//展开
            groupViewHolder.sImage
                    .setImageDrawable(context.getResources().getDrawable(R.drawable.expand));

        } else {//收起
            groupViewHolder.sImage
                    .setImageDrawable(context.getResources().getDrawable(R.drawable.collapsing));
        }
        // Height is 45 dp scaled by AppConstant.getDensity. At density 2.0 the row is 90 px, and
        // the int cast drops fractions, so 45 × 1.5 = 67.5 becomes 67.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(45* AppConstant.getDensity(context)));
        convertView.setLayoutParams(layoutParams);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Captured once per bind; the click handlers index it later by childPosition, so they read
        // whatever item sits at that position when the tap happens.
        final List<CityViewModel> cityViewModels  = cityProvinceModels.get(groupPosition).getCities();
        if(convertView == null ) {
            convertView = mInflater.inflate(R.layout.talvator_fragment_child_cities_item, null);
        }
        TextView cityName = ViewHolder.get(convertView, R.id.talvator_child_city_tv);
        View editView = ViewHolder.get(convertView, R.id.talvator_child_city_edit_layout);
        // Only the add-interest-point source shows the edit area. The else branch is needed
        // because a recycled row keeps its last visibility.
        if(fromTag == ITINERARY_ADD_INTERESTPOINT_TAG) {
            editView.setVisibility(View.VISIBLE);
        }else{
            editView.setVisibility(View.GONE);
        }
        View additineraryBtn = ViewHolder.get(convertView, R.id.talvator_child_city_add_itinerary);
        View aroundBtn = ViewHolder.get(convertView, R.id.talvator_child_city_around);
        cityName.setText(cityViewModels.get(childPosition).getCity());
        // Listeners are replaced on every bind, so a recycled row reports its current positions.
        // The tapped view carries the city model in its tag, with the model's own tag set to
        // ADD_ITINERARY_TAG, so the listener can read the city from view.getTag().
        additineraryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityViewModel cityViewModel = cityViewModels.get(childPosition);
                cityViewModel.setTag(ADD_ITINERARY_TAG);
                v.setTag(cityViewModel);
                onClickListener.onClick(v,groupPosition,childPosition);
            }
        });

        // Sets the same model tag as the add button, so the two buttons differ only in the view
        // passed to the listener.
        aroundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityViewModel cityViewModel = cityViewModels.get(childPosition);
                cityViewModel.setTag(ADD_ITINERARY_TAG);
                v.setTag(cityViewModel);
                onClickListener.onClick(v,groupPosition,childPosition);
            }
        });

        // A tap outside the buttons passes the city without touching its tag, so the model keeps
        // any tag an earlier button tap gave it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(cityViewModels.get(childPosition));
                onClickListener.onClick(v,groupPosition,childPosition);
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class GroupViewHolder {
        TextView cityName;
        ImageView sImage;
    }

    /**
     * Receives the tapped view, whose tag holds the CityViewModel, together with the group and
     * child positions.
     */
    public interface OnClickListener{
        void onClick(View view, int groupPosition,int childPosition);
    }
}
