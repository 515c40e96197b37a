/*
 * Feeds an ExpandableListView where each group is one ScheduleItem (a day) and each child is one
 * of that day's ScheduleItemPlace entries. Group rows show the day number, the date and a
 * "first-last" place route, and draw connector indicators that depend on the row's position and
 * whether it is expanded. Child rows show the place, the traffic to it from the same index of the
 * day's traffic list, and the day's remarks on the first child only. Tapping a place name opens a
 * detail screen chosen by category, "more remark" opens the remark screen, and other icon taps go
 * to the optional OnClickListener with the row positions. Sizes are given in dp and turned into
 * pixels with mDensity.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryRemarkModel;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.model.itinerary.ScheduleItem;
import com.talvator.elephant.itinerary.model.itinerary.ScheduleItemPlace;
import com.talvator.elephant.itinerary.model.itinerary.ScheduleRemarkViewModel;
import com.talvator.elephant.itinerary.model.itinerary.TrafficViewModel;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryRemarkActivity;
import com.talvator.elephant.itinerary.ui.view.activity.NewDelicacyDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorAttractionDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorHotelDetailActivity;
import com.talvator.elephant.itinerary.ui.view.util.GlobalEnumRecognise;

import java.util.ArrayList;
import java.util.List;

public class ItineraryJourneyExpandableAdapter extends BaseExpandableListAdapter{

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Never null after construction; it is the view model's own list, so edits to it show after
	 * notifyDataSetChanged.
	 */
	private List<ScheduleItem> mSchedulItem;
	/**
	 * Optional; while null, taps on the accident, point and location icons do nothing.
	 */
	private OnClickListener onClickListener;
	private ExpandableListView mExpandableListView;
	/**
	 * 28 x 20 dp in pixels, shared by every child row that needs the side label at its smallest
	 * size (a first child on a day without remarks).
	 */
	private LinearLayout.LayoutParams mLayoutParams; 
	/**
	 * Pixels per dp; for example 28 dp at density 2.0 gives 56 px.
	 */
	private float mDensity;
	/**
	 * Decides whether child rows show the clickable location icon or leave an invisible gap.
	 */
	private boolean mIsOwn = false;
	/**
	 * One callback serves the accident, point and location icons, so an implementer must tell them
	 * apart by the view passed in.
	 */
	public interface OnClickListener{
		public void onClick(View attach , int groupPosition , int childPosition);
	}
	
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * A null view model or a null schedule list gives an empty adapter. The context is needed to
	 * inflate rows, read density and start activities.
	 */
	public ItineraryJourneyExpandableAdapter(Context context , ItineraryViewModel mItineraryViewModel,ExpandableListView expandableListView ,boolean isOwn) {
		this.mContext = context;
		mExpandableListView = expandableListView;
		if(mContext != null){
			mInflater = LayoutInflater.from(mContext);
		}
		if(mItineraryViewModel == null || mItineraryViewModel.getScheduleItems() == null){
			mSchedulItem = new ArrayList<ScheduleItem>();
		}else{
			mSchedulItem = mItineraryViewModel.getScheduleItems();			
		}
		mDensity = AppConstant.getDensity(mContext);
		mLayoutParams = new LinearLayout.LayoutParams((int)(28 * mDensity), (int)(20 * mDensity));
		this.mIsOwn = isOwn;
	}
	
	
	
	@Override
	public int getGroupCount() {
		return mSchedulItem.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A day whose place list is null counts as having no children.
		List<ScheduleItemPlace> places = mSchedulItem.get(groupPosition).getScheduleItemPlaces();
		return places == null ? 0 : places.size();
	}

	@Override
	public ScheduleItem getGroup(int groupPosition) {
		return mSchedulItem.get(groupPosition);
	}

	@Override
	public ScheduleItemPlace getChild(int groupPosition, int childPosition) {
		// Only called for positions counted by getChildrenCount, so the place list is non-null
		// here.
		return mSchedulItem.get(groupPosition).getScheduleItemPlaces().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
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
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		GroupHolder  mGroupHolder; 
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.talvator_itinerary_journey_group_item, null);
			if(parent != null){
				// The parent is resized to 50 dp per group, only when a fresh row is inflated; 4
				// groups at density 2.0 give 400 px.
				parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(50 * mDensity * getGroupCount())));
			}
			mGroupHolder = new GroupHolder();
			findGroupView(mGroupHolder , convertView);
			convertView.setTag(mGroupHolder);
		}else{
			mGroupHolder = (GroupHolder)convertView.getTag();
		}
		bindGroupData(mSchedulItem.get(groupPosition), mGroupHolder,groupPosition);
		// Connector indicators: the first of several rows shows only the lower one, and a single
		// row shows neither. A middle row shows both. The last of several rows shows the upper one
		// here, and its lower one is settled by the expand state below.
		if(groupPosition == 0 && groupPosition != getGroupCount() -1){
			showBlock(mGroupHolder.journey_below_indicator);
			hiddenBlock(mGroupHolder.journey_above_indicator);
		}else if(groupPosition != 0 && groupPosition == getGroupCount() -1){
			showBlock(mGroupHolder.journey_above_indicator);			
		}else if(groupPosition == 0 && groupPosition == getGroupCount() -1){
			hiddenBlock(mGroupHolder.journey_below_indicator);
			hiddenBlock(mGroupHolder.journey_above_indicator);
		}else {
			showBlock(mGroupHolder.journey_below_indicator);			
			showBlock(mGroupHolder.journey_above_indicator);
		}
		
		//实现如果是最后一组且下面没有扩展内容时就不显示下面的flag
		if(isExpanded){
			// The arrow image follows the expand state on every bind, because recycled rows keep
			// the image of their last use.
			mGroupHolder.expand.setImageDrawable(mContext.getResources().getDrawable(R.drawable.expand));
			// An expanded last day shows the lower indicator so the line carries on into its
			// children.
			if(groupPosition == getGroupCount() -1){
				showBlock(mGroupHolder.journey_below_indicator);						
			}
		}else{
			if(groupPosition == getGroupCount() -1){
				hiddenBlock(mGroupHolder.journey_below_indicator);	
			}
			mGroupHolder.expand.setImageDrawable(mContext.getResources().getDrawable(R.drawable.collapsing));
		}
		// Every group row is fixed at 50 dp high, matching the 50 dp per group used for the parent
		// height.
		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(50 * mDensity)));
		
		return convertView;
	}


	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ChildHolder  mChildHolder; 
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.talvator_itinerary_journey_children_item, null);
			mChildHolder = new ChildHolder();
			findChildView(mChildHolder, convertView);
			convertView.setTag(mChildHolder);
		}else{
			mChildHolder = (ChildHolder)convertView.getTag();
		}
		// Listeners are set again on every bind so a recycled row captures its current positions
		// rather than those of its earlier use.
		mChildHolder.mJourneyTypeName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Looks the place up at tap time and opens the detail screen that matches its
				// category.
				showPlaceDetails(getChild(groupPosition,childPosition));
			}
		});
		mChildHolder.mJourneyAccident.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(onClickListener != null){
					onClickListener.onClick(view ,  groupPosition , childPosition);					
				}
			}
		});
		bindChildData(mChildHolder , groupPosition , childPosition);
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Looks each child view up once and keeps it in the holder, which is stored as the row's tag
	 * for reuse.
	 */
	private void findChildView(ChildHolder childHolder , View convertView){
		childHolder.mInvisbleOrVisible = (LinearLayout)convertView.findViewById(R.id.invisibleOrVisible);
		childHolder.mSpecial = convertView.findViewById(R.id.journey_des);
		childHolder.mDes = (TextView)convertView.findViewById(R.id.journey_des_mark);
		childHolder.mSpecial1 = (TextView)convertView.findViewById(R.id.special1);
		childHolder.mJourneyAccident = (ImageView)convertView.findViewById(R.id.journey_accident);
		childHolder.mJourneyPoint = convertView.findViewById(R.id.journey_point);
		childHolder.mJourneyDistance = (TextView)convertView.findViewById(R.id.journey_distance);
		childHolder.mJourneyTransportation = (ImageView)convertView.findViewById(R.id.journey_transportation);
		childHolder.mJourneyTypeImage = (ImageView)convertView.findViewById(R.id.journey_type_image);
		childHolder.mJourneyTypeName = (TextView)convertView.findViewById(R.id.journey_type_name);
		childHolder.mJourneyLocation = convertView.findViewById(R.id.journey_location);
		childHolder.mJourneyRemark = (TextView)convertView.findViewById(R.id.journey_line);
		childHolder.journey_food_description = (TextView)convertView.findViewById(R.id.journey_food_description);
		childHolder.journey_hotel_description = (TextView)convertView.findViewById(R.id.journey_hotel_description);
		childHolder.journey_other_description = (TextView)convertView.findViewById(R.id.journey_other_description);
		childHolder.journey_road_description = (TextView)convertView.findViewById(R.id.journey_road_description);
		childHolder.journey_scenic_description = (TextView)convertView.findViewById(R.id.journey_scenic_description);
		childHolder.more_remark = (TextView)convertView.findViewById(R.id.more_remark);
		childHolder.remark_block = (LinearLayout)convertView.findViewById(R.id.remark_block);
	}
	
	private void findGroupView(GroupHolder groupHolder , View convertView){
		groupHolder.date = (TextView)convertView.findViewById(R.id.journey_date);
		groupHolder.day = (TextView)convertView.findViewById(R.id.journey_day);
		groupHolder.journey = (TextView)convertView.findViewById(R.id.journey_road);
		groupHolder.location = (ImageView)convertView.findViewById(R.id.journey_map);
		groupHolder.expand = (ImageView)convertView.findViewById(R.id.journey_expand);
		groupHolder.journey_above_indicator = convertView.findViewById(R.id.journey_above_indicator);
		groupHolder.journey_below_indicator = convertView.findViewById(R.id.journey_below_indicator);
	}
	
	/**
	 * 绑定onGroup的Item的数据
	 * @param scheduleItem
	 * @param groupHolder
	 * @param position
	 */
	private void bindGroupData(ScheduleItem scheduleItem , GroupHolder groupHolder , int position){
		// Day label built from the 1-based position, so group 0 reads "第1天".
		groupHolder.day.setText("第" + (position + 1) + "天");
		if(!TextUtils.isEmpty(scheduleItem.getStringDate()))
			groupHolder.date.setText(scheduleItem.getStringDate());
		StringBuilder journey = new StringBuilder();
		List<ScheduleItemPlace> temps = scheduleItem.getScheduleItemPlaces();
		// A day with no places gets an empty route and stops here.
		if(temps == null || temps.size() == 0){
			groupHolder.journey.setText("");
			return;
		}
		// Route is the first place name, plus "-" and the last name when there are two or more;
		// places A, B, C give "A-C".
		journey.append(temps.get(0).getPlaceName());
		if(temps.size() > 1){
			journey.append("-"+temps.get(temps.size() - 1).getPlaceName());	
		}
		groupHolder.journey.setText(journey.toString());
	}
	
	/**
	 * 绑定Child的item的数据
	 * @param childHolder
	 * @param groupId
	 * @param childId
	 */
	private void bindChildData(ChildHolder childHolder , int groupId , final int childId ){
		TrafficViewModel trafficViewModel = null;
		if(mSchedulItem != null){
			ScheduleItem item = getGroup(groupId);
			// Traffic is taken from the same index as the place, and only when that index is
			// within the traffic list.
			if(item.getPlacesTraffics() != null && childId < item.getPlacesTraffics().size() ){
				
			trafficViewModel = item.getPlacesTraffics().get(childId);
			}
			final ScheduleItemPlace place  = item.getScheduleItemPlaces().get(childId);
			
			if(place != null ){
				childHolder.mJourneyTypeName.setText(place.getPlaceName());
				GlobalEnumRecognise.recoginseTravelPlaceByCategory(place.getPlaceParentCategory(), childHolder.mJourneyTypeImage , mContext);
			}
			if(trafficViewModel != null ){
				childHolder.mJourneyDistance.setText(getDistanceVsDuration(trafficViewModel));
				GlobalEnumRecognise.recoginseTravelTrafficByCategory(trafficViewModel.getWayCode(), childHolder.mJourneyTransportation, mContext);
				
			}else{
				childHolder.mJourneyDistance.setText("");
				// With no traffic the distance text is cleared and the transport icon is set for
				// code 0.
				GlobalEnumRecognise.recoginseTravelTrafficByCategory(0, childHolder.mJourneyTransportation, mContext);
			}
			
			
			//如果是第一个Item就显示备注
			if(childId == 0){
				// The very first child of the first day hides this block; the first child of any
				// other day shows it.
				if(groupId == 0){
					hiddenBlock(childHolder.mInvisbleOrVisible);					
				}else{
					showBlock(childHolder.mInvisbleOrVisible);
				}
				showBlock(childHolder.mSpecial1);
				ScheduleRemarkViewModel scheduleRemarkViewModel = item.getRemark();
				if(scheduleRemarkViewModel != null ){
					// Copies the day remark into an ItineraryRemarkModel, which both fills the
					// remark rows and travels to the remark screen.
					ItineraryRemarkModel remarkModel = new ItineraryRemarkModel();
					if(scheduleRemarkViewModel != null ){
						remarkModel.setFoodDescription(scheduleRemarkViewModel.getDelicacy());
						remarkModel.setHotelDescription(scheduleRemarkViewModel.getLiving());
						remarkModel.setOtherDescription(scheduleRemarkViewModel.getDescription());
						remarkModel.setRoadDescription(scheduleRemarkViewModel.getRoute());
						remarkModel.setScenicDescription(scheduleRemarkViewModel.getAttraction());
					}
					setRemarkView(childHolder, remarkModel);
				}else{					
					// Without a remark the block is hidden and the side label drops to the shared
					// 28 x 20 dp size.
					hiddenBlock(childHolder.remark_block);
					childHolder.mSpecial1.setLayoutParams(mLayoutParams);
				}
			}else{
				// Only a day's first child carries the remark block and side label.
				hiddenBlock(childHolder.remark_block);
				hiddenBlock(childHolder.mSpecial1);
			}
			
			//如果是最后一组的最后一个Item就不显示小小竖标签
			if(childId == getChildrenCount(groupId) - 1 && groupId == getGroupCount() - 1){
				hiddenBlock(childHolder.mSpecial);				
			}else{
				showBlock(childHolder.mSpecial);
			}
			//如果是自定义的景点且有子节点,显示出来小点
			if(place.getIsCustom() && place.getChildrenPlaces() != null && place.getChildrenPlaces().size() > 0 ){
				showBlock(childHolder.mJourneyPoint);
				childHolder.mJourneyPoint.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(place.getChildrenPlaces() != null && onClickListener != null){
							onClickListener.onClick(view, groupId, childId);			
						}
					}
				});
			}else{
				hiddenBlock(childHolder.mJourneyPoint);
			}
			
			if(mIsOwn ){
				showBlock(childHolder.mJourneyLocation);
				childHolder.mJourneyLocation.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if( onClickListener != null ){
							onClickListener.onClick(view, groupId, childId);			
						}
					}
				});
			}else{
				// INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or
				// not the itinerary is the user's own.
				childHolder.mJourneyLocation.setVisibility(View.INVISIBLE);
			}
			
			
			//如果有备注信息显示出来，没有的就隐藏并修改相应的布局文件
			if(!TextUtils.isEmpty(place.getRemark())){
				showBlock(childHolder.mDes);
				childHolder.mDes.setText(place.getRemark());
				// The side line is 50 dp high when the place has a remark line and 20 dp when it
				// does not.
				childHolder.mSpecial.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(50 * mDensity)));
			}else{
				hiddenBlock(childHolder.mDes);		
				childHolder.mSpecial.setLayoutParams((new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(20 * mDensity))));
			}
			
		}
	}
	
	
	/**
	 * Fills one row per non-empty category and grows the side label to match: 90 dp base plus 20
	 * dp per shown category. With food and road filled in, height is 130 dp, so mSpecial1 becomes
	 * 28 x 130 dp. Text goes through Html.fromHtml, so markup in descriptions is rendered.
	 */
	private void setRemarkView(ChildHolder childHolder,final ItineraryRemarkModel remarkModel){
		if(remarkModel == null){
			hiddenBlock(childHolder.remark_block);
			return;
		}
		int height = 90;
		if(TextUtils.isEmpty(remarkModel.getFoodDescription())){
			hiddenBlock(childHolder.journey_food_description);
		}else{
			showBlock(childHolder.journey_food_description);
			height += 20;
			childHolder.journey_food_description.setText(Html.fromHtml("美食情况 : "+remarkModel.getFoodDescription()));
		}
		if(TextUtils.isEmpty(remarkModel.getHotelDescription())){
			hiddenBlock(childHolder.journey_hotel_description);
		}else{
			showBlock(childHolder.journey_hotel_description);
			height += 20;
			childHolder.journey_hotel_description.setText(Html.fromHtml("住宿情况 : "+remarkModel.getHotelDescription()));
		}
		if(TextUtils.isEmpty(remarkModel.getRoadDescription())){
			hiddenBlock(childHolder.journey_road_description);
		}else{
			showBlock(childHolder.journey_road_description);
			height += 20;
			childHolder.journey_road_description.setText(Html.fromHtml("道路情况 : "+remarkModel.getRoadDescription()));
		}
		if(TextUtils.isEmpty(remarkModel.getScenicDescription())){
			hiddenBlock(childHolder.journey_scenic_description);
		}else{
			showBlock(childHolder.journey_scenic_description);
			height += 20;
			childHolder.journey_scenic_description.setText(Html.fromHtml("景点情况 : "+remarkModel.getScenicDescription()));
		}
		
		// The "other" line is always shown, with null read as empty text.
		childHolder.journey_other_description.setText(Html.fromHtml("其他描述 : "+(remarkModel.getOtherDescription() == null ? "" : remarkModel.getOtherDescription())));
		childHolder.more_remark.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext,ItineraryRemarkActivity.class);
				// Passing the model as an extra requires it to be Serializable or Parcelable.
				intent.putExtra("extra_day_remark", remarkModel);
				mContext.startActivity(intent);
			}
		});
		childHolder.mSpecial1.setLayoutParams(new LinearLayout.LayoutParams((int)(28 * mDensity), (int)(height * mDensity)));
		showBlock(childHolder.remark_block);
	}
	
	
	/**
	 * Views of one child row, found once by findChildView and kept in the row's tag.
	 */
	class ChildHolder{
		public LinearLayout mInvisbleOrVisible ;
		public View mSpecial;
		public TextView mDes;
		public TextView mSpecial1;
		public ImageView mJourneyAccident;
		public View mJourneyPoint;
		public TextView mJourneyDistance;
		public ImageView mJourneyTransportation;
		public ImageView mJourneyTypeImage;
		public TextView mJourneyTypeName;
		public View mJourneyLocation;
		public TextView mJourneyRemark;
		public TextView journey_other_description;
		public TextView journey_hotel_description;
		public TextView journey_road_description;
		public TextView journey_food_description;
		public TextView journey_scenic_description;
		public LinearLayout remark_block;
		public TextView more_remark;
	}
	
	/**
	 * Views of one group row, found once by findGroupView and kept in the row's tag.
	 */
	class GroupHolder{
		public TextView date;
		public TextView day;
		public TextView journey;
		public ImageView location;
		public ImageView expand;
		public View journey_above_indicator;
		public View journey_below_indicator;
	}
	
	/**
	 * Builds a label from distance in metres and duration in seconds; a zero part is left out.
	 * Distance 12345 with duration 5400 gives "12.3km ,1小时30分钟". Duration 1800 alone gives "30分钟",
	 * and 30 seconds gives "0分钟".
	 */
	private String getDistanceVsDuration(TrafficViewModel trafficViewModel){
		String rs ="";
		if(trafficViewModel == null){
			return rs;
		}
		Double distance = trafficViewModel.getDistance();
		// Casting to int drops any fraction of a second.
		int duration = (int) trafficViewModel.getDuration();
		if(distance != 0){
			// One decimal place, formatted with the device's default locale.
			String result = String.format("%.1f", distance/1000);
			rs +=  result + "km";
		}
		
		if(duration != 0){
			
			if(duration/3600 != 0){
				if(rs != "" && !rs.equals("")){
					rs += " ,"+duration/3600+"小时" ;
				}else{
					rs = duration/3600+"小时";
				}
			}else {
				if(rs != "" && !rs.equals("")){
					rs += " ," ;
				}else{
					rs = "" ;
				}
			}
			// The minutes come from the seconds left after whole hours; 5400 leaves 1800, which is
			// 30 minutes.
			if(duration%3600 != 0){
				rs += duration%3600/60+"分钟" ;
			}
		}
		return rs;
	}
	
	
	/**
	 * Sets the view to GONE so it takes no space; a null view is ignored.
	 */
	private void hiddenBlock(View linearLayout){
		if(linearLayout != null){
			linearLayout.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Sets the view to VISIBLE; a null view is ignored.
	 */
	private void showBlock(View linearLayout){
		if(linearLayout != null){
			linearLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Opens the attraction screen for category 0, hotel for 1 and delicacy for 2, each with its
	 * own extra keys. Any other category, or a null place, opens nothing.
	 */
	private void showPlaceDetails(ScheduleItemPlace mScheduleItemPlace){
		if(mScheduleItemPlace != null){
			int typeInt = mScheduleItemPlace.getPlaceParentCategory();
			String placeId = mScheduleItemPlace.getPlaceInfoId();
			String placeName = mScheduleItemPlace.getPlaceName();
			if(typeInt == 0){
				Intent i = new Intent(mContext, TalvatorAttractionDetailActivity.class);
				i.putExtra("attractionID", placeId);
				i.putExtra("attractionName", placeName);
				mContext.startActivity(i);
			}else if(typeInt == 1){
				Intent i = new Intent(mContext, TalvatorHotelDetailActivity.class);
				i.putExtra("hotelID", placeId);
				i.putExtra("hotelName", placeName);
				mContext.startActivity(i);
			}else if(typeInt == 2){
				Intent i = new Intent(mContext, NewDelicacyDetailActivity.class);
				i.putExtra("delicacy_id", placeId);
				i.putExtra("delicacy_name", placeName);
				mContext.startActivity(i);
			}
		}
	}
}
