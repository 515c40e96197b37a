/*
 * Shows one road-condition report handed in through the launching Intent. onCreate looks up the
 * layout's views, reads the serialized model under VALUES and the header text under TITLE, then
 * calls init to fill the views from the model. In init, the event type picks the icon and which
 * keys of the description map become the text. Report images go into a pager fragment in the frame
 * layout only when the image list is non-empty and NetworkHelper.isMobileConnected passes. A null
 * or empty list hides the frame, and a failed check shows a centered toast instead.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.impl.RoadConditionImpl;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.events.ImageHandle;
import com.talvator.elephant.itinerary.model.RoadConditionModle;
import com.talvator.elephant.itinerary.ui.view.fragment.InternetImgPageFragment;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;

import java.util.Map;

public class SingleRoadConditionActivity extends FragmentHelperActivity {

	private TextView title;// 路况信息标题
	private TextView userName;// 用户名
	private TextView creatTime;// 创建时间
	private TextView conditionInfo;// 该路况信息描述
	private TextView roadName;// 路名
	private TextView startTime;// 开始时间
	private TextView endTime;// 结束时间
	private TextView eventDescribe;// 事件描述
	private ImageView userIco;// 用户图片
	private ImageView conditionIco;// 该类型路况图标

	private FrameLayout frameLayout;
	private InternetImgPageFragment imgPageFragment;

	private RoadConditionImpl conditionImpl;
	private ImageHandle imageHandle;

	private RoadConditionModle modle;

	/**
	 * Intent extra keys that callers must use: VALUES holds a Serializable RoadConditionModle and
	 * TITLE holds the header string.
	 */
	public static final String VALUES = "modle";
	public static final String TITLE = "title";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.talvator_activity_single_road_condition_info);

		conditionImpl = new RoadConditionImpl(this);
		// imageHandle must exist before init runs, because init uses it to load the avatar.
		imageHandle = new ImageHandle(this);

		title = (TextView) findViewById(R.id.talvator_single_road_condition_title);
		userIco = (ImageView) findViewById(R.id.talvator_single_road_condition_user_ico);
		userName = (TextView) findViewById(R.id.talvator_single_road_condition_user_name);
		creatTime = (TextView) findViewById(R.id.talvator_single_road_condition_creat_time);
		conditionIco = (ImageView) findViewById(R.id.talvator_single_road_condition_ico);
		roadName = (TextView) findViewById(R.id.talvator_single_road_condition_road_name);
		conditionInfo = (TextView) findViewById(R.id.talvator_single_road_condition_info);
		startTime = (TextView) findViewById(R.id.talvator_single_road_condition_start_time);
		endTime = (TextView) findViewById(R.id.talvator_single_road_condition_end_time);
		eventDescribe = (TextView) findViewById(R.id.talvator_single_road_condition_event_describe);

		frameLayout = (FrameLayout) findViewById(R.id.single_road_condition_img_page);

		Intent intent = this.getIntent();
		// The model must be put into the extras with putExtra(VALUES, serializable).
		modle = (RoadConditionModle) intent.getExtras().getSerializable(VALUES);
		String titleText = intent.getStringExtra(TITLE);

		title.setText(titleText);
		// init runs only after every findViewById above, because it writes into those views.
		init();

		// A null or empty image list hides the whole pager area rather than showing an empty
		// pager.
		if (modle.getImageList() == null || modle.getImageList().size() == 0) {
			frameLayout.setVisibility(View.GONE);
		} else {
			if (NetworkHelper.isMobileConnected(this)) {
				imgPageFragment = new InternetImgPageFragment(modle.getImageList());
				addSingleFragment(R.id.single_road_condition_img_page, imgPageFragment);
				commit();
			} else {
				// With images present but the check failing, the frame stays visible and no
				// fragment is added.
				TalvatorToast.makeTalvatorToastCenter(this, "暂无网络连接，请检查网络", Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * Fills the views from modle. A null modle leaves every view with its layout default.
	 */
	private void init() {
		if (modle != null) {
			// Loads the user avatar into userIco at a requested size of 50 by 50.
			imageHandle.setHeadPotrrait(modle.getUserIco(), userIco, 50, 50);
			userName.setText(modle.getNickName());
			creatTime.setText(modle.getCreateTimeString());

			// Lines are joined with newlines. For example, type 2 with a map gives two lines, a
			// works line and a disaster line. A key missing from the map prints as null through
			// string concatenation.
			StringBuffer info = new StringBuffer();
			Map<String, String> map = modle.getEventDescription();
			// 0: 事故, 1: 路况, 2: 施工
			switch (modle.getEventType()) {
			case 0:
				if (map != null) {
					info.append("交通事故：" + map.get("AccidentObjectType"));
					info.append("\n驾驶车辆：" + map.get("AccidentMotorType"));
					info.append("\n事故级别：" + map.get("AccidentLevel"));
				}
				conditionIco.setImageResource(R.drawable.condition_list_accident);
				break;
			case 1:
				if (map != null) {
					info.append("路面类型：" + map.get("RoadPavementType"));
					info.append("\n驾驶车辆：" + map.get("MotorType"));
					info.append("\n通过性：" + map.get("RoadPassingAbility"));
				}
				conditionIco.setImageResource(R.drawable.condition_list_condition);
				break;
			case 2:
				if (map != null) {
					info.append("道路工程：" + map.get("RoadMaintenaneeType"));
					info.append("\n自然灾害：" + map.get("RoadDisasterType"));
				}
				conditionIco.setImageResource(R.drawable.condition_list_construction);
				break;
			// An unknown type adds no text and leaves conditionIco with its layout image.
			default:
				break;
			}
			// The placeholder appears only when the map is null. A non-null map with an unknown
			// type gives empty text.
			if (map == null) {
				info.append("暂无描述");
			}
			conditionInfo.setText(info);

			roadName.setText(modle.getAddress());
			startTime.setText("开始：" + modle.getStartTimeString());
			endTime.setText("结束：" + modle.getEndTimeString());
			// Null notes leave eventDescribe with its layout text instead of showing a null.
			if (modle.getNotes() != null) {
				eventDescribe.setText("事件描述：" + modle.getNotes());
			}
		}

	}

	/**
	 * Closes the screen. The View parameter lets it serve as a click handler.
	 */
	public void back(View v) {
		this.finish();
	}

}
