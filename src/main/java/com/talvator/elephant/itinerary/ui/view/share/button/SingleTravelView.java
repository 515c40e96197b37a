/*
 * One itinerary stop row, inflated from a layout: a place category icon, the place name, and a
 * location button, with blocks above and below showing a traffic mode icon and a distance and
 * duration text. The three-argument constructor fills these from the place and traffic models and
 * hides the below block. Widget fields are looked up lazily with findViewById the first time a
 * setter needs them. Tapping the location button forwards the place point and name to the listener
 * given through setPlaceLocation.
 */
package com.talvator.elephant.itinerary.ui.view.share.button;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.itinerary.ScheduleItemPlace;
import com.talvator.elephant.itinerary.model.itinerary.TrafficViewModel;
import com.talvator.elephant.itinerary.ui.view.util.GlobalEnumRecognise;

public class SingleTravelView extends LinearLayout {

    private RelativeLayout belowBlock;

    private ImageView belowTransportation;          //交通方式
    private TextView aboveText;                     //文本描述


    private RelativeLayout aboveBlock;

    private ImageView aboveTransportation;
    private TextView belowText;

    private ImageView placeCategroy;
    private TextView placeName;
    private ImageView placeLocation;

    /**
     * Read only when the location icon is tapped, so it must be set before the first tap.
     */
    private PlaceLocationListener placeLocationListener;

    private Context context;

    /**
     * 景点位置事件
     */
    public interface PlaceLocationListener {
        void onClick(View view, String placePoint, String placeName);
    }

    public SingleTravelView(Context context) {
        super(context);
        this.context = context;
        // With no models, the row is only inflated and its below block hidden.
        init(context, null, null);
    }

    public SingleTravelView(Context context, ScheduleItemPlace scheduleItemPlace, TrafficViewModel trafficViewModel) {
        super(context);
        this.context = context;
        init(context, scheduleItemPlace, trafficViewModel);
    }

    private void init(Context context, ScheduleItemPlace scheduleItemPlace, TrafficViewModel trafficViewModel) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.talvator_schedule_list_item, this);

        // The above-side widgets are not looked up here; their setters and show/hide methods find
        // them on first use.
        belowBlock = (RelativeLayout) findViewById(R.id.belowBlock);
        belowTransportation = (ImageView) findViewById(R.id.belowTransportation);
        belowText = (TextView) findViewById(R.id.belowText);

        placeCategroy = (ImageView) findViewById(R.id.placeCategroy);
        placeName = (TextView) findViewById(R.id.placeName);
        placeLocation = (ImageView) findViewById(R.id.placeLocation);
        // The below block starts hidden; showBelowBlock must be called to reveal it.
        hiddenBelowBlock();
        if (scheduleItemPlace != null) {
            // Attached even before a listener exists, because the click reads
            // placeLocationListener only at tap time.
            addLocationEvent(scheduleItemPlace.getPlacePoint(),scheduleItemPlace.getPlaceName());
            setPlaceCategroy(scheduleItemPlace.getPlaceParentCategory());
            setPlaceName(scheduleItemPlace.getPlaceName());
        }

        if (trafficViewModel != null) {
            // Both blocks get the same mode icon and text; which block is visible decides what the
            // user sees.
            setBelowTransportation(trafficViewModel.getWayCode());
            setAboveTransportation(trafficViewModel.getWayCode());
            setBelowText(trafficViewModel);
            setAboveText(trafficViewModel);
        }
    }

    /**
     * 为景点位置添加事件监听
     * @param placePoint       景点位置
     * @param placeName        景点名称
     */
    private void addLocationEvent(final String placePoint,final String placeName){
        if(placeLocation == null) {
            placeLocation = (ImageView) findViewById(R.id.placeLocation);
        }

        placeLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The point and name are the values captured when the event was added, not the
                // current label text.
                placeLocationListener.onClick(v,placePoint,placeName);
            }
        });
    }

    /**
     * 隐藏上block
     */
    public void hiddenAboveBlock() {
        if (aboveBlock == null) {
            aboveBlock = (RelativeLayout) findViewById(R.id.aboveBlock);
        }
        aboveBlock.setVisibility(View.GONE);
    }

    public void showAboveBlock() {
        if (aboveBlock == null) {
            aboveBlock = (RelativeLayout) findViewById(R.id.aboveBlock);
        }
        aboveBlock.setVisibility(View.VISIBLE);
    }


    /**
     * 隐藏下block
     */
    public void hiddenBelowBlock() {
        if (belowBlock == null) {
            belowBlock = (RelativeLayout) findViewById(R.id.belowBlock);
        }
        belowBlock.setVisibility(View.GONE);
    }

    public void showBelowBlock() {
        if (belowBlock == null) {
            belowBlock = (RelativeLayout) findViewById(R.id.belowBlock);
        }
        belowBlock.setVisibility(View.VISIBLE);
    }

    /**
     * 设置下方交通工具的样式
     *
     * @param trafficWay
     */
    public void setBelowTransportation(int trafficWay) {
        if (belowTransportation == null) {
            belowTransportation = (ImageView) findViewById(R.id.belowTransportation);
        }
        // GlobalEnumRecognise chooses the icon for the code and applies it to the given ImageView.
        GlobalEnumRecognise.recogniseTrafficCategory(trafficWay, belowTransportation, context);
    }

    /**
     * 设置上方交通工具的样式
     *
     * @param trafficWay
     */
    public void setAboveTransportation(int trafficWay) {
        if (aboveTransportation == null) {
            aboveTransportation = (ImageView) findViewById(R.id.aboveTransportation);
        }
        GlobalEnumRecognise.recogniseTrafficCategory(trafficWay, aboveTransportation, context);
    }


    /**
     * 设置上方交通方式的文本描述
     *
     * @param trafficViewModel
     */
    public void setAboveText(TrafficViewModel trafficViewModel) {
        if (trafficViewModel != null) {
            if (aboveText == null) {
                aboveText = (TextView) findViewById(R.id.aboveText);
            }
            // Distance is divided by 1000 and printed as a double with "km", so 2500 shows "2.5km"
            // and 3000 shows "3.0km".
            Double distance = trafficViewModel.getDistance();
            // Duration is split as seconds: duration / 3600 gives whole hours and (duration %
            // 3600) / 60 the remaining minutes.
            int duration = (int) trafficViewModel.getDuration();
            String rs = "";
            if (distance != 0) {
                rs = rs + (distance / 1000) + "km";
            }
            if (duration != 0) {
                if ((duration / 3600) != 0) {
                    // Together, these checks just test whether a distance part was already
                    // written, so that a separator is added.
                    if (rs != "" && !rs.equals("")) {
                        rs = rs + " ," + (duration / 3600) + "小时";
                    } else {
                        rs = (duration / 3600) + "小时";
                    }
                } else {
                    if (rs != "" && !rs.equals("")) {
                        rs = rs + " ,";
                    } else {
                        rs = "";
                    }
                }
                // Minutes are added when there are no whole hours, or when at least one whole
                // minute remains past them. Whole hours alone get no minutes part.
                if (((duration % 3600) / 60 != 0) || (duration / 3600) == 0) {
                    // Worked cases: 2500 and 5400 give "2.5km ,1小时30分钟"; 2500 and 3600 give "2.5km
                    // ,1小时"; 0 and 1800 give "30分钟"; and 0 and 30 give "0分钟", because minutes are
                    // written whenever there are no whole hours.
                    rs = rs + (duration % 3600) / 60 + "分钟";
                }
            }
            aboveText.setText(rs);
        }

    }

    /**
     * 设置下方交通方式的文本描述
     *
     * @param trafficViewModel
     */
    public void setBelowText(TrafficViewModel trafficViewModel) {
        // The text is built the same way as in setAboveText, so a change to the format must be
        // made in both.
        if (trafficViewModel != null) {
            if (belowText == null) {
                belowText = (TextView) findViewById(R.id.belowText);
            }
            Double distance = trafficViewModel.getDistance();
            int duration = (int) trafficViewModel.getDuration();
            String rs = "";
            if (distance != 0) {
                rs = rs + (distance / 1000) + "km";
            }
            if (duration != 0) {
                if ((duration / 3600) != 0) {
                    if (rs != "" && !rs.equals("")) {
                        rs = rs + " ," + (duration / 3600) + "小时";
                    } else {
                        rs = (duration / 3600) + "小时";
                    }
                } else {
                    if (rs != "" && !rs.equals("")) {
                        rs = rs + " ,";
                    } else {
                        rs = "";
                    }
                }
                // As in setAboveText, minutes are written when any remain or when there are no
                // whole hours.
                if (((duration % 3600) / 60 != 0) || (duration / 3600) == 0) {
                    rs = rs + (duration % 3600) / 60 + "分钟";
                }
            }
            belowText.setText(rs);
        }
    }

    /**
     * 设置景点类别
     *
     * @param categroy
     */
    public void setPlaceCategroy(int categroy) {
        if (placeCategroy == null) {
            placeCategroy = (ImageView) findViewById(R.id.placeCategroy);
        }
        GlobalEnumRecognise.recognisePlaceCategory(categroy, placeCategroy, context);
    }

    /**
     * 设置景点名称
     *
     * @param place
     */
    public void setPlaceName(String place) {
        // A null name leaves the current text as it is.
        if (place != null) {
            if (placeName == null) {
                placeName = (TextView) findViewById(R.id.placeName);
            }
            placeName.setText(place);
        }
    }

    /**
     * 设置景点位置事件
     *
     * @param placeLocationListener
     */
    public void setPlaceLocation(PlaceLocationListener placeLocationListener) {
        // Can be called at any time after construction, since the existing click handler reads
        // this field when tapped.
        this.placeLocationListener = placeLocationListener;
    }
}
