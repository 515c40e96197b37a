/*
 * Shows the user's orders. Each row has a product name, price, creation time and status text, plus
 * three click targets: the itinerary detail, the product page and repayment. getView inflates a
 * row only when none is given, initView caches its views in a ViewHolder, and setView rebinds
 * text, colour and listeners for the current order on every call. Rows are inflated through an
 * Activity's inflater, so the context must be an Activity.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.OrderStatusType;
import com.talvator.elephant.itinerary.model.order.OrderViewModel;
import com.talvator.elephant.itinerary.ui.view.activity.MyItineraryDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TourismOrderActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TourismProductActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListAdapter extends ArrayAdapter<OrderViewModel> {
    private static final String TAG = "OrderListAdapter";
    private Context context = null;
    private Map<Integer,View> viewHashMap = null;
    public OrderListAdapter(Context context, int resource,List<OrderViewModel> objects){
        // The resource argument is not used; the row layout is inflated in getView.
        super(context, 0,objects);
        this.context = context;
        viewHashMap = new HashMap<Integer, View>();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final OrderViewModel orderViewModel = getItem(position);
        if(convertView == null){
            // Casting the context to Activity throws ClassCastException if the adapter was built
            // with another kind of Context.
            convertView = ((Activity)context).getLayoutInflater()
                    .inflate(R.layout.talvator_fragment_order_list_item, null);
            viewHolder = new ViewHolder();
            initView(convertView,viewHolder);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        setView(viewHolder,orderViewModel);
        return convertView;
    }
    private void initView(View convertView,ViewHolder viewHolder){
        viewHolder.orderJourneyDetailText = (Button)convertView.findViewById(R.id.talvator_journey_detail_text);
        viewHolder.orderTypeView = (TextView)convertView.findViewById(R.id.talvator_order_type);
        viewHolder.orderPriceView = (TextView)convertView.findViewById(R.id.talvator_order_price);
        viewHolder.orderStatusView = (TextView)convertView.findViewById(R.id.talvator_order_status);
        viewHolder.orderCreateTimeView = (TextView)convertView.findViewById(R.id.talvator_order_create_time);
        viewHolder.productNameView = (TextView)convertView.findViewById(R.id.talvator_tourism_title);
        viewHolder.orderLL = (LinearLayout) convertView.findViewById(R.id.talvator_order_ll);
        viewHolder.orderPayStatus = (LinearLayout)convertView.findViewById(R.id.talvator_order_pay_status);
    }
    /**
     * Listeners are rebuilt on every bind and capture the final orderViewModel, so a reused row
     * opens screens for the order it shows now.
     */
    private void setView(ViewHolder pViewHolder,final OrderViewModel orderViewModel){
        pViewHolder.orderJourneyDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyItineraryDetailActivity.class);
                intent.putExtra("itinerary_id", orderViewModel.getItineraryId());
                context.startActivity(intent);
            }
        });
        // Every row gets the same fixed type label, whatever the order.
        pViewHolder.orderTypeView.setText("官方路书");
        pViewHolder.orderPriceView.setText(String.valueOf(orderViewModel.getOrderPrice()));
        // getOrderStatus is unboxed to short here. A status stays null-sensitive: a null value
        // would throw during unboxing.
        setPayStatus(orderViewModel.getOrderPrice(), pViewHolder.orderStatusView, orderViewModel.getOrderStatus());
        // The creation time is put into a formatted string resource, not shown raw.
        pViewHolder.orderCreateTimeView.setText(context.getString(R.string.talvator_order_transaction_date, orderViewModel.getCreateTime()));
        pViewHolder.productNameView.setText(orderViewModel.getProductName());
        pViewHolder.orderLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,TourismProductActivity.class);
                // The product id and name are sent with order_list set to true, which marks the
                // product page as opened from the order list.
                intent.putExtra("extra_tourism_product_id",orderViewModel.getProductId());
                intent.putExtra("order_list", true);
                intent.putExtra("product_name", orderViewModel.getProductName());
                context.startActivity(intent);
            }
        });

        pViewHolder.orderPayStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // status 0: order not paid yet; 300: repay
                if(Float.compare(orderViewModel.getOrderPrice(), 0f) == 1 &&orderViewModel.getOrderStatus().shortValue() == 0 ) {
                    Intent repay = new Intent(context, TourismOrderActivity.class);
                    repay.putExtra("extra_tourism_order_id", orderViewModel.getSeqId());
                    repay.putExtra("extra_tourism_pay_type", 300);
                    context.startActivity(repay);
                }

            }
        });
        // The colour depends only on the status, not the price, so a free order with status 0
        // still gets orange.
        setTextColor(pViewHolder.orderStatusView,orderViewModel.getOrderStatus().shortValue());
    }
    /**
     * Status 0 gets orange; every other status gets the gray font colour.
     */
    private void setTextColor(TextView textView ,int status){
        if(status == 0){
            textView.setTextColor(context.getResources().getColor(R.color.orange));
        }else {
            textView.setTextColor(context.getResources().getColor(R.color.gray_font));
        }
    }
    /**
     * Float.compare against 0f is 0 only for exactly 0.0; -0.0 compares as less, so it falls into
     * the status branch. A free order shows a fixed Chinese "obtain for free" label; any other
     * order shows the text OrderStatusType.getType returns for its status.
     */
    private void setPayStatus(float orderPrice,TextView orderStatusView,short orderStatus){
        if(Float.compare(orderPrice,0f)== 0){
            orderStatusView.setText("免费获取");
        }else {
            orderStatusView.setText(OrderStatusType.getType(orderStatus));
        }
    }
    /**
     * Caches one row's views, filled once by initView and reused through the row's tag.
     */
    private static class ViewHolder{
        Button orderJourneyDetailText    = null;
        TextView orderTypeView           = null;
        TextView orderPriceView          = null;
        TextView orderStatusView         = null;
        TextView orderCreateTimeView     = null;
        TextView productNameView         = null;
        LinearLayout orderLL             ;
        LinearLayout orderPayStatus      = null;
    }
}
