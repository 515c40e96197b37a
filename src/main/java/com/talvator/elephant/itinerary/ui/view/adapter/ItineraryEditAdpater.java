/*
 * Backs an editing list of itinerary rows, where each DragItem becomes a day header, a place, a
 * place with grouped points of interest, or an add-place row, chosen by its EditType. getView
 * inflates and caches one layout per type in a Holder, and bindData then fills it from the item
 * and attaches click handlers. Those handlers report only through the optional listener interfaces
 * set by the owner, so the adapter never edits the list itself. The only model state it changes is
 * each DragItem's expand flag and selectedCategory, which it reads back on every rebind so a
 * recycled row shows the same state. Point-of-interest categories use the codes 0 to 4, which
 * getCategory and getSelectedId map to and from the radio button ids.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.model.enummodel.EditType;
import com.talvator.elephant.itinerary.ui.view.fragment.ItineraryDetailEditFragment;
import com.talvator.elephant.itinerary.ui.view.util.GlobalEnumRecognise;

import java.util.ArrayList;

/**
 * Rows are rebuilt on every bind, and the listeners capture the position of that bind, so
 * callbacks always carry the row's current index.
 */
public class ItineraryEditAdpater extends ArrayAdapter<ItineraryDetailEditFragment.DragItem> {
    /**
     * Kept for inflating layouts, resolving colours and density, and passing to
     * GlobalEnumRecognise.
     */
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Each listener field may stay null; every call site checks for null before invoking, so unset
     * listeners simply swallow the event.
     */
    private OnItemMenuClickListener mOnItemMenuClickListener;
    private OnPoiItemSwitchListener mOnPoiItemSwitchListener;
    private OnPoiExpandChangeLisenter mOnPoiExpandChangeLisenter;
    private OnAddPlaceListener mOnAddPlaceListener;

    public interface OnPoiExpandChangeLisenter {
        /**
         * Fired after a point-of-interest row has already toggled its own expand flag and
         * visibility, so the receiver sees the new state in the item.
         */
        void expandOrcollapsing(View view, int position);
    }

    public void setOnPoiExpandChangeLisenter(OnPoiExpandChangeLisenter onPoiExpandChangeLisenter) {
        this.mOnPoiExpandChangeLisenter = onPoiExpandChangeLisenter;
    }

    public interface OnPoiItemSwitchListener {
        /**
         * category is the newly selected 0 to 4 code, already stored in the item's
         * selectedCategory when this is called.
         */
        public void onPoiItemSwitch(View view, int position, int category);
    }

    public void setOnPoiItemSwitchListener(OnPoiItemSwitchListener onPoiItemSwitchListener) {
        this.mOnPoiItemSwitchListener = onPoiItemSwitchListener;
    }

    public interface OnItemMenuClickListener {
        /**
         * childPosition is -1 for whole-row menus; for POI_ITEM it is the point's index in the
         * item's full poiItems list, not among the visible rows only.
         */
        public void onClick(View view, int position, EditType type, int childPosition, int category);
    }

    public void setOnItemMenuClickListener(OnItemMenuClickListener onItemMenuClickListener) {
        this.mOnItemMenuClickListener = onItemMenuClickListener;
    }

    public void setOnAddPlaceListener(OnAddPlaceListener onAddPlaceListener) {
        this.mOnAddPlaceListener = onAddPlaceListener;
    }

    public interface OnAddPlaceListener {
        /**
         * Raised by the add-place row, with the position of that row in the adapter.
         */
        void addPlace(View view, int position);
    }

    public ItineraryEditAdpater(Context context, int resource, ArrayList<ItineraryDetailEditFragment.DragItem> items) {
        super(context, resource, items);
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getItemViewType(int position) {
        // The returned value is the raw EditType value, so getView and bindData convert it back
        // with EditType.convertEnum to pick the layout.
        ItineraryDetailEditFragment.DragItem dragItem= getItem(position);
        return dragItem.type.getValue();
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value returned by getItemViewType to lie in 0 to one less than
        // this count, so that rows are recycled only into views of the same type.
        return 4;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Recycled views come only from rows of the same view type, so a non-null convertView
        // already carries a Holder built for this type's layout.
        final EditType type = EditType.convertEnum(getItemViewType(position));
        if (convertView == null) {
            holder = new Holder();

            // Each case fills only the Holder fields its layout has; the rest stay null, and
            // bindData touches only the fields of the same type.
            switch (type) {
                case PLACE:

                    convertView = mLayoutInflater.inflate(
                            R.layout.talvator_itinerary_edit_place_item, null);
                    holder.placeName = (TextView) convertView
                            .findViewById(R.id.journey_place);
                    holder.categoryImage = (ImageView) convertView
                            .findViewById(R.id.journey_category_image);
                    holder.menuImage = (ImageView) convertView
                            .findViewById(R.id.itinerary_edit_place_menu);
                    break;
                case DAY:
                    convertView = mLayoutInflater.inflate(
                            R.layout.talvator_itinerary_edit_day_item, null);
                    holder.dayName = (TextView) convertView
                            .findViewById(R.id.journey_day);
                    holder.itemName = (TextView) convertView
                            .findViewById(R.id.itinerary_edit_direction);
                    holder.menuImage = (ImageView) convertView
                            .findViewById(R.id.itinerary_edit_day_menu);
                    break;
                case NONE:
                    convertView = mLayoutInflater.inflate(
                            R.layout.talvator_itinerary_edit_place_add_item, null);
                    holder.addImage= (LinearLayout) convertView.findViewById(R.id.place_add);
                    break;
                case POI:
                    convertView = mLayoutInflater.inflate(
                            R.layout.talvator_itinerary_edit_place_with_point_item, null);
                    holder.placeName = (TextView) convertView
                            .findViewById(R.id.journey_place);
                    holder.categoryImage = (ImageView) convertView
                            .findViewById(R.id.journey_category_image);
                    holder.menuImage = (ImageView) convertView
                            .findViewById(R.id.itinerary_edit_place_menu);
                    holder.container = (LinearLayout) convertView.findViewById(R.id.item_container);
                    holder.groupContainer= (LinearLayout) convertView.findViewById(R.id.group_container);
                    holder.expandImage= (ImageView) convertView.findViewById(R.id.expandOrPurse);
                    holder.expandOrPurseButton=convertView.findViewById(R.id.expandOrPurseButton);
                    holder.divider = convertView.findViewById(R.id.divider);

            }
            // The tag is how a recycled view gets its Holder back, which avoids repeating the
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Binding runs for both new and recycled views, so every visible field and listener is
        // reset here rather than at inflation.
        bindData(holder, position);

        return convertView;
    }


    /**
     * Re-reads the type from the position instead of the Holder, which is consistent because
     * recycling keeps types matched.
     */
    private void bindData(final Holder holder, final int position) {
        final EditType type = EditType.convertEnum(getItemViewType(position));
        final ItineraryDetailEditFragment.DragItem dragItem=getItem(position);
        switch (type) {
            case PLACE:
                holder.menuImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemMenuClickListener != null) {
                            mOnItemMenuClickListener.onClick(v,position,type,-1,dragItem.category);
                        }
                    }
                });
                // An empty or null name is written as an empty string so that a recycled row never
                // shows the previous item's text.
                if(!TextUtils.isEmpty(dragItem.itemName)){
                    holder.placeName.setText(dragItem.itemName);
                }else{
                    holder.placeName.setText("");
                }
                // Sets the category icon on the image view from the item's category code.
                GlobalEnumRecognise.recoginseTravelPlaceByCategory(dragItem.category,holder.categoryImage,mContext);
                break;
            case DAY:
                holder.menuImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemMenuClickListener != null) {
                            mOnItemMenuClickListener.onClick(v,position,type,-1,dragItem.category);
                        }

                    }
                });
                // Unlike itemName, dayName is set without an emptiness check.
                holder.dayName.setText(dragItem.dayName);
                if(!TextUtils.isEmpty(dragItem.itemName)) {
                    holder.itemName.setText(dragItem.itemName);
                }else{

                    holder.itemName.setText("");
                }
                break;
            case NONE:
                holder.addImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mOnAddPlaceListener!=null){
                            mOnAddPlaceListener.addPlace(v,position);
                        }
                    }
                });
                break;
            case POI:
                holder.menuImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemMenuClickListener != null) {
                            mOnItemMenuClickListener.onClick(v,position,type,-1,dragItem.category);
                        }
                    }
                });
                if(!TextUtils.isEmpty(dragItem.itemName)){
                    holder.placeName.setText(dragItem.itemName);
                }else{
                    holder.placeName.setText("");
                }

                GlobalEnumRecognise.recoginseTravelPlaceByCategory(dragItem.category, holder.categoryImage, mContext);
                // Toggling writes into the DragItem itself, so the state survives recycling and is
                // restored by the lines after this switch.
                holder.expandOrPurseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dragItem.expand=!dragItem.expand;
                        showPoiItem(holder,dragItem.expand);
                        // A collapsed row shows the expand icon and the divider; an expanded row
                        // shows the collapsing icon and hides the divider.
                        if(!dragItem.expand) {
                            holder.expandImage.setImageResource(R.drawable.expand);
                            holder.divider.setVisibility(View.VISIBLE);
                        }else{
                            holder.expandImage.setImageResource(R.drawable.collapsing);
                            holder.divider.setVisibility(View.GONE);
                        }
                        if(mOnPoiExpandChangeLisenter!=null){
                            mOnPoiExpandChangeLisenter.expandOrcollapsing(v,position);
                        }
                    }
                });
                // The group selector and point list are built only when the item has points;
                // otherwise both containers are cleared and hidden.
                if(dragItem.poiItems!=null&&dragItem.poiItems.size()>0){
                    holder.groupContainer.setVisibility(View.VISIBLE);
                    holder.container.setVisibility(View.VISIBLE);
                    // The container is emptied before adding a fresh radio group, because a
                    // recycled Holder would otherwise stack a second group under the first.
                    holder.groupContainer.removeAllViews();
                    View groupPoiView=mLayoutInflater.inflate(R.layout.itinerary_poi_group_radio,null);
                    final RadioGroup radioGroup=(RadioGroup) groupPoiView.findViewById(R.id.group_radio);
                    // The initial check is made before the change listener is attached, so
                    // restoring the saved selection does not trigger a rebuild or a switch
                    // callback. A category outside 0 to 4 maps to -1, which leaves no button
                    // checked.
                    radioGroup.check(getSelectedId(dragItem.selectedCategory));
                    RadioButton radioButton=(RadioButton) radioGroup.findViewById(getSelectedId(dragItem.selectedCategory));
                    // The checked button is highlighted by turning its text white; the listener
                    // below moves this highlight when the selection changes.
                    radioButton.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.groupContainer.addView(groupPoiView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
                    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        // pre starts at the button of the stored category and is updated after
                        // each switch, so the listener knows which button to return to the normal
                        // colour.
                        int pre=getSelectedId(dragItem.selectedCategory);
                        RadioButton preButton=null;
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // Re-checking the same button does nothing, which avoids rebuilding
                            // the point list needlessly.
                            if(checkedId!=pre) {
                                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                                radioButton.setTextColor(mContext.getResources().getColor(R.color.white));
                                preButton= (RadioButton) group.findViewById(pre);
                                if(preButton!=null) {
                                    preButton.setTextColor(mContext.getResources().getColor(R.color.black_font));
                                }
                                // The point list is rebuilt from scratch for the new category,
                                // using the same filter as the initial build below.
                                holder.container.removeAllViews();
                                // The counter advances for skipped points too, so each row's index
                                // refers to the whole poiItems list. For example, with categories
                                // [0, 1, 0] and category 0 chosen, the rows get indices 0 and 2.
                                int poiItemId=0;
                                for (final ItineraryDetailEditFragment.DragPoiItem poiItem : dragItem.poiItems) {
                                    if(poiItem.category !=getCategory(checkedId)){
                                        poiItemId++;
                                        continue;
                                    }
                                    final int finalPoiItemId =poiItemId++;
                                    LinearLayout itemView = (LinearLayout) mLayoutInflater.inflate(R.layout.talvator_itinerary_point_item, null);
                                    TextView pointName = (TextView) itemView.findViewById(R.id.itinerary_point_name);
                                    pointName.setText(poiItem.itemName);
                                    itemView.findViewById(R.id.itinerary_point_menu).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (mOnItemMenuClickListener != null) {
                                                mOnItemMenuClickListener.onClick(v, position, EditType.POI_ITEM, finalPoiItemId, poiItem.category);
                                            }
                                        }
                                    });
                                    holder.container.addView(itemView);
                                }
                                // If no point matches the chosen category, a placeholder row 40
                                // density-independent pixels high is shown instead of an empty
                                // list.
                                if(holder.container.getChildCount()==0){
                                    holder.container.addView(getDefaultView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(40*AppConstant.getDensity(mContext))));
                                }
                                // The choice is saved to the item before notifying, so the
                                // listener and any later rebind see the new category.
                                dragItem.selectedCategory =getCategory(checkedId);
                                if(mOnPoiItemSwitchListener!=null){
                                    mOnPoiItemSwitchListener.onPoiItemSwitch(group,position,dragItem.selectedCategory);
                                }
                                pre = checkedId;
                            }
                        }
                    });
                    // Initial build of the point rows for the stored selectedCategory, so a rebind
                    // shows the same filtered list the user last picked.
                    holder.container.removeAllViews();
                    // Counts across every point, skipped ones included, giving childPosition the
                    // same full-list indexing as the listener above.
                    int poiItemId=0;
                    for (final ItineraryDetailEditFragment.DragPoiItem poiItem : dragItem.poiItems) {
                        if(poiItem.category !=dragItem.selectedCategory){
                            poiItemId++;
                            continue;
                        }
                        final int finalPoiItemId =poiItemId++;
                        LinearLayout itemView=(LinearLayout)mLayoutInflater.inflate(R.layout.talvator_itinerary_point_item,null);
                        TextView pointName=(TextView) itemView.findViewById(R.id.itinerary_point_name);
                        pointName.setText(poiItem.itemName);
                        itemView.findViewById(R.id.itinerary_point_menu).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnItemMenuClickListener != null) {
                                    mOnItemMenuClickListener.onClick(v,position,EditType.POI_ITEM,finalPoiItemId,poiItem.category);
                                }
                            }
                        });
                        holder.container.addView(itemView);
                    }
                    // Same placeholder rule as on switching: no matching point yields the no-data
                    // row.
                    if(holder.container.getChildCount()==0){
                        holder.container.addView(getDefaultView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(40*AppConstant.getDensity(mContext))));
                    }
                }else{
                    holder.groupContainer.setVisibility(View.GONE);
                    holder.groupContainer.removeAllViews();
                    holder.container.removeAllViews();
                    holder.container.setVisibility(View.GONE);

                }
                // Runs after both branches, so the expand flag decides the final visibility of the
                // group and point containers. The icon and divider then follow the same rule as in
                // the toggle handler.
                showPoiItem(holder,dragItem.expand);
                holder.expandImage.setImageResource(dragItem.expand ? R.drawable.collapsing : R.drawable.expand);
                holder.divider.setVisibility(dragItem.expand ? View.GONE : View.VISIBLE);
                break;


        }
    }

    /**
     * Shows or hides the category selector and point list together; the icon and divider are
     * updated separately by the caller.
     */
    private void showPoiItem(Holder holder, boolean expand) {

        if(expand){
            holder.groupContainer.setVisibility(View.VISIBLE);
            holder.container.setVisibility(View.VISIBLE);
        }else{
            holder.groupContainer.setVisibility(View.GONE);
            holder.container.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Caches the child views of one inflated row. Which fields are set depends on the row's type,
     * as assigned in getView.
     */
    public class Holder {

        private TextView placeName;
        private ImageView categoryImage;
        private ImageView menuImage;
        private TextView dayName;
        private TextView itemName;
        private LinearLayout addImage;
        private LinearLayout container;
        private ImageView expandImage;
        private LinearLayout groupContainer;
        private View expandOrPurseButton;
        private View divider;


    }
    /**
     * Inflates a new placeholder view on each call with a fixed no-data text. The caller gives it
     * its layout parameters when adding it.
     */
    public View getDefaultView(){
        View nodata=mLayoutInflater.inflate(R.layout.poi_item_no_data,null);
        nodata.setVisibility(View.VISIBLE);
        TextView textView=(TextView)nodata.findViewById(R.id.no_data);
        textView.setText("没有数据");
        return nodata;
    }
    /**
     * Maps a radio button id to its category code: attraction 0, hotel 1, cate 2, destination 3,
     * other 4. Any other id gives -1, which matches no point's category, so only the placeholder
     * row would show.
     */
    private int getCategory(int id){
        int category=-1;
        switch (id){
            case R.id.attraction: {
                category= 0;
                 break;
            }
            case R.id.hotel:{
                category= 1;
                break;
            }
            case R.id.cate:{
                category= 2;
                break;
            }
            case R.id.destination:{
                category= 3;
                break;
            }
            case R.id.other:{
                category= 4;
                break;
            }
        }
        return category;
    }
    /**
     * Inverse of getCategory. A category outside 0 to 4 gives -1, and the caller then finds no
     * button for that id when it looks one up.
     */
    private int getSelectedId(int category){
        int selectedId=-1;
        switch (category){
            case 0: {
                selectedId= R.id.attraction;
                break;
            }
            case 1:{
                selectedId= R.id.hotel;
                break;
            }
            case 2:{
                selectedId= R.id.cate;
                break;
            }
            case 3:{
                selectedId= R.id.destination;
                break;
            }
            case 4:{
                selectedId= R.id.other;
                break;
            }

        }
        return selectedId;
    }
}
