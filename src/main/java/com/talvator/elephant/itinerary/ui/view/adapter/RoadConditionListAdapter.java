/*
 * Fills road-condition rows from string maps and wires taps on each row's picture and type icon.
 * Values are bound by index: entry j of from is the map key and entry j of to is the view id, and
 * showData handles a few indices specially for images, the icon and a visibility switch. The
 * picture and icon keep the row's id as their tag. The tap handlers use that id to fetch the full
 * RoadConditionModle from modleMap, then either open a detail screen or hand the location to the
 * map fragment.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.events.ImageHandle;
import com.talvator.elephant.itinerary.events.ImageListHandle;
import com.talvator.elephant.itinerary.model.RoadConditionModle;
import com.talvator.elephant.itinerary.ui.view.activity.RoadConditionActivity;
import com.talvator.elephant.itinerary.ui.view.activity.SingleRoadConditionActivity;
import com.talvator.elephant.itinerary.ui.view.fragment.RoadConditionMapFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 路况列表的适配器
 */
public class RoadConditionListAdapter extends BaseAdapter {

    private List<Map<String, String>> list;
    private Context context;
    private int resourse;
    private LayoutInflater mInflater;
    private Map<String, RoadConditionModle> modleMap;
    /**
     * Order matters because showData switches on the index: 4 is the picture, 6 the avatar, 8 the
     * icon and 10 the describe division. Inserting or moving a key shifts these cases and must be
     * mirrored in to.
     */
    private String[] from = {"roadName", "startTime", "endTime", "conditionInfo",
        "conditionPicture", "pictureNum", "conditionAvatar",
        "userName", "conditionIcon", "creatTime", "describeDivision", "describe"};
    private int[] to = {R.id.road_condition_list_road_name, R.id.road_condition_list_start_time,
        R.id.road_condition_list_end_time, R.id.road_condition_info,
        R.id.road_condition_list_picture, R.id.road_condition_list_picture_num,
        R.id.road_condition_avatar, R.id.road_condition_user_name, R.id.road_condition_list_icon,
        R.id.road_condition_create_time, R.id.condition_list_item_describe_division, R.id.condition_list_item_describe};

    private Map<String, View> viewMap = new HashMap<String, View>();
    ImageListHandle imageListHandle;
    private ImageHandle imageHandle;


    public RoadConditionListAdapter(Context context, Map<String, RoadConditionModle> modleMap,
                                    List<Map<String, String>> list) {
        this.context = context;
        this.modleMap = modleMap;
        this.list = list;

        // Both handles are created once here and shared by every row that showData binds.
        imageListHandle = new ImageListHandle(context);
        imageHandle = new ImageHandle(context);

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHelper viewHelper;

        // A new row caches its views in the order of to, typed as View so image and text views fit
        // one list. Recycled rows reuse that list from the tag.
        if (view == null) {
            viewHelper = new ViewHelper();
            view = mInflater.inflate(R.layout.talvator_condition_list_item, null);
            ArrayList<View> listTemp = new ArrayList<View>();
            for (int j = 0; j < to.length; j++) {
                listTemp.add(view.findViewById(to[j]));
            }
            viewHelper.setCollections(listTemp);
            view.setTag(viewHelper);
        } else {
            viewHelper = (ViewHelper) view.getTag();
        }
        showData(i, viewHelper);
        // Listeners are reattached on every bind. They read the id from the view's tag at tap
        // time, so they follow whichever item showData last bound into this row.
        addEvent(view);

        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    class ViewHelper {
        ArrayList<View> collections;
        ImageListHandle imageListHandle;
        ImageHandle imageHandle;

        public ImageListHandle getImageListHandle() {
            return imageListHandle;
        }

        public void setImageListHandle(ImageListHandle imageListHandle) {
            this.imageListHandle = imageListHandle;
        }

        public ArrayList<View> getCollections() {
            return collections;
        }

        public void setCollections(ArrayList<View> collections) {
            this.collections = collections;
        }

        public ImageHandle getImageHandle() {
            return imageHandle;
        }

        public void setImageHandle(ImageHandle imageHandle) {
            this.imageHandle = imageHandle;
        }
    }

    /**
     * Only empties viewMap; the row data in list and modleMap is left as it is.
     */
    public void clear() {
        if (viewMap != null) {
            viewMap.clear();
        }
    }

    private void showData(int i, ViewHelper viewHelper) {
        Map<String, String> temp = list.get(i);
        List<View> views = viewHelper.getCollections();
        for (int j = 0; j < to.length; j++) {

            switch (j) {

                case 4:

                    ImageView conditionPicture = (ImageView) views.get(j);
                    // The tag set next holds the map's id value, so a tap on the picture can find
                    // this item in modleMap.
                    imageListHandle.loadImage(temp.get(from[j]), conditionPicture, 130, 100);
                    conditionPicture.setTag(temp.get("id"));

                    break;

                case 6:

                    // The avatar goes through ImageHandle, while the picture above uses
                    // ImageListHandle.
                    imageHandle.setHeadPotrrait(temp.get(from[j]), (ImageView) views.get(j), 45, 45);
                    break;

                case 8:
                    ImageView conditionIcon = (ImageView) views.get(j);
                    // The conditionIcon value must be a decimal integer string, because
                    // getConditionIconId parses it.
                    conditionIcon.setImageResource(getConditionIconId(temp.get(from[j])));
                    conditionIcon.setTag(temp.get("id"));
                    break;


                case 10:
                    // The value must not be null. "1" makes both the division and the following
                    // describe view visible. Any other value hides both, including on a recycled
                    // view.
                    if (temp.get(from[j]).equals("1")) {
                        views.get(j).setVisibility(View.VISIBLE);
                        // j + 1 is the describe view, which the loop reaches next and fills with
                        // text through the default case.
                        views.get(j + 1).setVisibility(View.VISIBLE);
                    } else {
                        views.get(j).setVisibility(View.GONE);
                        views.get(j + 1).setVisibility(View.GONE);
                    }
                    break;

                default:
                    // Every index without its own case is a TextView that gets the raw map value.
                    TextView t = (TextView) views.get(j);
                    t.setText(temp.get(from[j]));
                    break;
            }
        }
    }

    private int getConditionIconId(String key) {
        int result;
        // Integer.parseInt throws NumberFormatException on a null or non-numeric key. A key of "0"
        // picks the accident icon, "2" picks the construction icon, and any other number, such as
        // "1", picks the general condition icon.
        switch (Integer.parseInt(key)) {
            case 0:
                result = R.drawable.condition_list_accident;
                break;

            case 2:
                result = R.drawable.condition_list_construction;
                break;

            default:
                result = R.drawable.condition_list_condition;
        }
        return result;
    }


    private void addEvent(View view) {
        final View picture = view.findViewById(R.id.road_condition_list_picture);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SingleRoadConditionActivity.class);
                // The title comes from a static field on RoadConditionActivity. The model is
                // looked up by the tag showData put on the picture, so modleMap must hold an entry
                // for every row id, and the entry must be Serializable or the cast throws.
                intent.putExtra("title", RoadConditionActivity.titleText);
                Bundle bundle = new Bundle();
                bundle.putSerializable("modle", (Serializable) modleMap.get(view.getTag().toString()));
                intent.putExtras(bundle);
                context.startActivity(intent);


            }
        });

        final View conditionIcon = view.findViewById(R.id.road_condition_list_icon);
        conditionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //把点中的路况交给RoadConditionMapFragment，在地图上显示
                RoadConditionMapFragment.coordinateModel = modleMap.get(view.getTag().toString()).getLocation();
                // Both static fields of RoadConditionMapFragment are assigned before
                // RoadConditionActivity.setButtomSelect() runs. A row id missing from modleMap
                // makes these lookups throw.
                RoadConditionMapFragment.clickKetId = modleMap.get(view.getTag().toString()).getId();
                RoadConditionActivity.setButtomSelect();
            }
        });
    }

}
