/*
 * Shows schedule search results, one row per AroundScheduleResultModel, using the
 * around_schedule_item layout and a Holder of its child views kept as the row's tag. Each bind
 * writes the row number, place, days, include state and content text. It also installs two click
 * handlers that flip flags on the model itself. Because every bind reads those flags back, a
 * recycled row shows the state of the item it now holds. The include toggle passes the tapped
 * view, tagged with its model, to the registered OnItemClickListener. The expand toggle switches
 * the content between one line and full text, and it is shown only when a width estimate says the
 * text is longer than one line.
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
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.model.itinerary.AroundScheduleResultModel;

import java.util.List;

public class ScheduleSearchResultAdapter extends ArrayAdapter<AroundScheduleResultModel> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public ScheduleSearchResultAdapter(Context context, int resource,List<AroundScheduleResultModel> objects) {
        super(context, resource,objects);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Receives include-toggle taps. The include handler calls it without a check, so it has to be
     * set before any row's include control is tapped.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Rows take no list clicks; only the include and expand controls inside a row react.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;//返回false表示该项不允许选择
    }

    /**
     * Cached child views of one row, made once by findView and kept in the row's tag.
     */
    public class Holder {
        TextView lineView;
        TextView placeView;
        TextView dayView;
        ImageView includeView;
        TextView  contentView;
        ImageView expandView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row is inflated only when the list has none to recycle; a recycled row already
        // carries its Holder as its tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.around_schedule_item,
                    null);
            holder = findView(convertView);
            convertView.setTag(holder);
        }else {
            holder = (Holder)convertView.getTag();
        }
        bindViewWithData(position,holder);
        return convertView;
    }

    private void bindViewWithData(int position,Holder holder){
        final AroundScheduleResultModel dataItem = getItem(position);
        if (null != dataItem){
            // The number is 1-based, so position 0 shows "1".
            holder.lineView.setText(""+(position+1));
            holder.placeView.setText(dataItem.getPlace());
            holder.dayView.setText(mContext.getString(R.string.talvator_day_format_text,dataItem.getDays()));
            holder.includeView.setSelected(dataItem.isInclude());
            // A fresh listener is set on every bind and captures the current dataItem, so a
            // recycled row toggles the model it now shows rather than its previous one.
            holder.includeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dataItem.setInclude(!dataItem.isInclude());
                    view.setSelected(dataItem.isInclude());
                    // The model goes into the tag so the listener can read which item changed from
                    // the view alone.
                    view.setTag(dataItem);
                    listener.onItemClick(view);
                }
            });
            holder.contentView.setText(dataItem.getContent());
            if (isTextLengthOverOneLine(holder)){//如果内容超过一行则显示展开按钮
                holder.expandView.setVisibility(View.VISIBLE);
                holder.expandView.setSelected(dataItem.isExpand());
                // Single-line mode follows the stored expand flag, so a recycled row does not keep
                // the previous item's mode.
                if (dataItem.isExpand() ){
                    holder.contentView.setSingleLine(false);
                }else {
                    holder.contentView.setSingleLine(true);
                }
                holder.expandView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dataItem.setExpand(!dataItem.isExpand());
                        view.setSelected(dataItem.isExpand());
                        if (dataItem.isExpand()){
                            holder.contentView.setSingleLine(false);
                        }else {
                            holder.contentView.setSingleLine(true);
                        }
                    }
                });
            }else{
                // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
                // shift between short and long content.
                holder.expandView.setVisibility(View.INVISIBLE);
            }

        }

    }

    /**
     * Measures the whole text as one line in the content view's paint and compares it with the
     * screen width minus 50 dp (20 + 30 times density). For example, at 1080 px width and density
     * 3 the limit is 1080 − 60 − 90 = 930 px, and text measuring 930 px or more counts as over one
     * line.
     */
    private boolean isTextLengthOverOneLine(Holder holder){
        float textLenght = holder.contentView.getPaint().measureText(holder.contentView.getText().toString());
        float w_screen = AppConstant.getWidth_px(mContext);
        float density = AppConstant.getDensity(mContext);
        float w_tp = w_screen - 20 * density - 30 * density;
        if (textLenght >= w_tp){
            return true;
        }
        return false;
    }

    /**
     * Returns null for a null view; getView only passes a freshly inflated row, so it always gets
     * a filled Holder.
     */
    private Holder findView(View view) {
        if (view == null){
            return null;
        }else {
            Holder holder = new Holder();
            holder.lineView = (TextView)view.findViewById(R.id.line_number);
            holder.placeView = (TextView)view.findViewById(R.id.place_name);
            holder.dayView = (TextView)view.findViewById(R.id.day_cost);
            holder.includeView = (ImageView)view.findViewById(R.id.include_button);
            holder.contentView = (TextView)view.findViewById(R.id.content_shedule);
            holder.expandView = (ImageView)view.findViewById(R.id.expandOrPurse);
            return holder;
        }
    }
}
