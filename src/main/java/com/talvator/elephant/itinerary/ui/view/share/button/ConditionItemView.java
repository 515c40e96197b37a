/*
 * Renders one road-event list entry from a single RoadConditionModle, choosing the description
 * lines and icon by event type. Tapping the picture opens SingleRoadConditionActivity with the
 * whole model passed as a serializable extra. Tapping the type icon hands the event's location and
 * id to RoadConditionMapFragment through its static fields, then calls
 * RoadConditionActivity.setButtomSelect. Because these hand-offs go through static members, the
 * map side sees whatever the last tapped item wrote.
 */
package com.talvator.elephant.itinerary.ui.view.share.button;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.events.ImageHandle;
import com.talvator.elephant.itinerary.events.ImageListHandle;
import com.talvator.elephant.itinerary.model.RoadConditionModle;
import com.talvator.elephant.itinerary.ui.view.activity.RoadConditionActivity;
import com.talvator.elephant.itinerary.ui.view.activity.SingleRoadConditionActivity;
import com.talvator.elephant.itinerary.ui.view.fragment.RoadConditionMapFragment;

import java.util.Map;

public class ConditionItemView extends LinearLayout implements View.OnClickListener {
    private TextView roadName;
    private TextView startTime;
    private TextView endTime;
    private TextView conditionInfo;
    private ImageView conditionPicture;
    private TextView pictureNum;
    private ImageView conditionAvatar;
    private TextView userName;
    private ImageView conditionIcon;
    private TextView creatTime;
    private ImageHandle imageHandle;
    private RoadConditionModle conditionModle;
    private View describeDivision;
    private TextView describe;
    private ImageListHandle imageListHandle;

    /**
     * All binding happens in init; conditionModle is stored afterwards and is read only by the
     * icon click handler, which cannot run before construction finishes.
     */
    public ConditionItemView(Activity context, RoadConditionModle modle) {
        super(context);
        imageListHandle = new ImageListHandle(context);
        init(context, modle);
        conditionModle = modle;
    }


    private void init(final Activity context, final RoadConditionModle modle) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.talvator_condition_list_item, this);
        imageHandle = new ImageHandle(context);
        roadName = (TextView) findViewById(R.id.road_condition_list_road_name);
        startTime = (TextView) findViewById(R.id.road_condition_list_start_time);
        endTime = (TextView) findViewById(R.id.road_condition_list_end_time);
        conditionInfo = (TextView) findViewById(R.id.road_condition_info);
        conditionPicture = (ImageView) findViewById(R.id.road_condition_list_picture);
        pictureNum = (TextView) findViewById(R.id.road_condition_list_picture_num);
        conditionAvatar = (ImageView) findViewById(R.id.road_condition_avatar);
        userName = (TextView) findViewById(R.id.road_condition_user_name);
        conditionIcon = (ImageView) findViewById(R.id.road_condition_list_icon);
        creatTime = (TextView) findViewById(R.id.road_condition_create_time);
        describeDivision = findViewById(R.id.condition_list_item_describe_division);
        describe = (TextView) findViewById(R.id.condition_list_item_describe);

        conditionIcon.setOnClickListener(this);
        conditionPicture.setTag(modle.getId());
        conditionPicture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model goes into a Bundle under the key modle, and the title comes from
                // RoadConditionActivity's static titleText, so the receiving activity reads both
                // from the intent extras.
                Intent intent = new Intent(context, SingleRoadConditionActivity.class);
                intent.putExtra("title", RoadConditionActivity.titleText);
                Bundle bundle = new Bundle();
                bundle.putSerializable("modle", modle);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });


        // The cover image loads through ImageHandle at 130 by 100, and the avatar later at 45 by
        // 45.
        imageHandle.setZoomImage(modle.getRoadEventCover(), conditionPicture, 130, 100);
        pictureNum.setText("照片" + modle.getImageCount() + "张");
        roadName.setText(modle.getAddress());
        // Keeps only the text before the first space of each time string; a value of the form "day
        // time" shows just the day part. Both time strings must be non-null.
        startTime.setText("开始：" + modle.getStartTimeString().split(" ")[0].trim());
        endTime.setText("结束：" + modle.getEndTimeString().split(" ")[0].trim());
        // The description lines depend on the event type. Type 0 uses the accident keys, type 1
        // the road-surface keys, and type 2 the works and disaster keys. A null description map
        // still sets the icon but leaves the text empty, while any other type leaves both the text
        // and the icon as inflated.
        StringBuffer info = new StringBuffer();
        Map<String, String> map = modle.getEventDescription();
        switch (modle.getEventType()) {
            case 0:
//                交通事故
                if (map != null) {
                    info.append("交通事故：" + map.get("AccidentObjectType"));
                    info.append("\n驾驶车辆：" + map.get("AccidentMotorType"));
                    info.append("\n事故级别：" + map.get("AccidentLevel"));
                }
                conditionIcon.setImageResource(R.drawable.condition_list_accident);
                break;
            case 1:
//                路况信息
                if (map != null) {
                    info.append("路面类型：" + map.get("RoadPavementType"));
                    info.append("\n驾驶车辆：" + map.get("MotorType"));
                    info.append("\n通过性：" + map.get("RoadPassingAbility"));
                }
                conditionIcon.setImageResource(R.drawable.condition_list_condition);
                break;
            case 2:
//                道路施工
                if (map != null) {
                    info.append("道路工程：" + map.get("RoadMaintenaneeType"));
                    info.append("\n自然灾害：" + map.get("RoadDisasterType"));
                }
                conditionIcon.setImageResource(R.drawable.condition_list_construction);
                break;
        }
        conditionInfo.setText(info);
        imageHandle.setHeadPotrrait(modle.getUserIco(), conditionAvatar, 45, 45);
        userName.setText(modle.getNickName());
        creatTime.setText(modle.getCreateTimeString());
        // The divider and the notes text appear only for non-null, non-empty notes; otherwise they
        // keep their visibility from the layout.
        if (modle.getNotes() != null && !"".equals(modle.getNotes())) {
            describeDivision.setVisibility(VISIBLE);
            describe.setVisibility(VISIBLE);
            describe.setText("事件描述：" + modle.getNotes());
        }
    }

    /**
     * Writes the event's location and id into RoadConditionMapFragment's static fields before
     * calling setButtomSelect, so anything that call triggers sees this item's values.
     */
    @Override
    public void onClick(View v) {
        RoadConditionMapFragment.coordinateModel = conditionModle.getLocation();
        RoadConditionMapFragment.clickKetId = conditionModle.getId();
        RoadConditionActivity.setButtomSelect();
    }
}
