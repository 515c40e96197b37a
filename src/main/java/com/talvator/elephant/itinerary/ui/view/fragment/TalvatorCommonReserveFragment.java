/*
 * Builds the booking section for an attraction or a hotel from data passed in through the fragment
 * arguments. The type picks the heading; the detail argument holds a JSON list that is
 * deserialized into ticket prices for type 0 or into rooms for type 1. Each ticket, or each price
 * plan of each room, is inflated as one row whose button opens PreordinationActivity with an order
 * URL from OrderUrlUtil. The heading button opens TalvatorCommonDescriptionActivity with the
 * description argument. All rows are built once, in onCreateView, and nothing is loaded over the
 * network here.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.model.AttractionDetailViewModel;
import com.talvator.elephant.itinerary.model.HotelRoomesViewModel;
import com.talvator.elephant.itinerary.ui.view.activity.PreordinationActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorCommonDescriptionActivity;
import com.talvator.elephant.itinerary.ui.view.util.OrderUrlUtil;

import java.util.List;

public class TalvatorCommonReserveFragment extends Fragment implements View.OnClickListener {
    /**
     * DETAIL holds the JSON list of prices or rooms, ID is the hotel id used in hotel order URLs,
     * and DESCRIPTION is the text passed to the description screen.
     */
    public static final String DETAIL = "detail";
    public static final String TYPE = "type";//0景点预约，1酒店预约
    public static final String ID = "id";
    public static final String DESCRIPTION = "description";
    /**
     * The -1 only lasts until onCreate; Bundle.getInt gives 0 when TYPE is absent, so a missing
     * type is treated as an attraction.
     */
    private int mType = -1;
    private TextView mReserveTitle;
    private Button mReserveBtn;
    private String mDetail;
    private LinearLayout mReserves;
    private TextView mFromView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = this.getArguments().getInt(TYPE);
        mDetail = this.getArguments().getString(DETAIL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.talvator_common_reserve, null);
        findView(view);
        mReserveTitle.setText(getReserveTitleString());
        bindDataToView();
        return view;
    }


    /**
     * Any type other than 0 or 1 gives an empty heading.
     */
    private String getReserveTitleString() {
        String reserveStr = "";
        switch (mType) {
            case 0:
                reserveStr = getString(R.string.attraction_ticket_order_label_string);
                break;
            case 1:
                reserveStr = getString(R.string.hotel_order_label_string);
                break;
        }
        return reserveStr;
    }

    /**
     * Must run before getReserveTitleString's result is set and before bindDataToView, because
     * both write to the views found here.
     */
    private void findView(View view) {
        mReserveTitle = (TextView) view.findViewById(R.id.reserve_title);
        mReserveBtn = (Button) view.findViewById(R.id.reserve_btn);
        mReserveBtn.setOnClickListener(this);
        mReserves = (LinearLayout) view.findViewById(R.id.reserves);
        mFromView = (TextView) view.findViewById(R.id.from);
    }

    private void bindDataToView() {
        // An empty or null detail renders no rows, leaving only the heading and the button.
        if (!TextUtils.isEmpty(mDetail)) {
            // Read once and held final so the hotel row listeners can capture it.
            final String id = this.getArguments().getString(ID);
            switch (mType) {
                case 0:
                    // The unchecked cast relies on JsonConverter returning a list of the
                    // TypeToken's type; a JSON string that is not such a list fails here or in the
                    // loop below.
                    List<AttractionDetailViewModel.AttractionPriceViewModel> mAttractionPriceViewModel =
                            (List<AttractionDetailViewModel.AttractionPriceViewModel>) JsonConverter.deserialize(this.getArguments().getString(DETAIL),
                                    new TypeToken<List<AttractionDetailViewModel.AttractionPriceViewModel>>() {
                                    }.getType());
                    mFromView.setText(getString(R.string.attraction_order_information_string));
                    for (final AttractionDetailViewModel.AttractionPriceViewModel item : mAttractionPriceViewModel) {
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.talvator_attraction_ticket_item, null);
                        Button nameView = (Button) view.findViewById(R.id.ticket_name);
                        nameView.setText(item.getTicketName());
                        ((TextView) view.findViewById(R.id.normal_price)).setText(getString(R.string.attraction_price_label_string, (int) item.getPrice()));
                        Button reserveBtn = (Button) view.findViewById(R.id.ticket_reserve_btn);
                        // A positive discounted price is shown on the button; zero or below falls
                        // back to a plain booking label.
                        if (item.getTcPrice() > 0) {
                            reserveBtn.setText(getString(R.string.attraction_price_order_label_string, (int) item.getTcPrice()));
                        } else {
                            reserveBtn.setText("预定");
                        }
                        reserveBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The row only acts when the item has a non-empty order URL. The
                                // URL passed on is built by OrderUrlUtil from the item's tc id,
                                // not from that order URL.
                                if (!TextUtils.isEmpty(item.getOrderUrl())) {
                                    Intent intent = new Intent(getActivity(), PreordinationActivity.class);
                                    // Adding "" turns the tc id into a String. The content_tag
                                    // extra is the key PreordinationActivity receives the URL
                                    // under.
                                    intent.putExtra("content_tag", OrderUrlUtil.attractionOrderUrl(item.getTcId() + ""));
                                    startActivity(intent);
                                }
                            }
                        });
                        mReserves.addView(view);
                    }
                    break;
                case 1:
                    List<HotelRoomesViewModel> mHotelRoomesViewModel =
                            (List<HotelRoomesViewModel>) JsonConverter.deserialize(this.getArguments().getString(DETAIL),
                                    new TypeToken<List<HotelRoomesViewModel>>() {
                                    }.getType());
                    // The hotel source line uses a fixed source name formatted into the label,
                    // whatever vendors the rooms report.
                    mFromView.setText(getString(R.string.hotel_order_from_label_string, "携程和游多多"));
                    // Rows are flattened: a room with three price plans gives three rows, and a
                    // room with a null plan list gives none.
                    for (final HotelRoomesViewModel item : mHotelRoomesViewModel) {
                        List<HotelRoomesViewModel.HotelRoomPricePlanViewModel> hotelRoomPricePlanViewModels = item.getHotelRoomesPrice();
                        if (hotelRoomPricePlanViewModels != null) {
                            for (final HotelRoomesViewModel.HotelRoomPricePlanViewModel pricePlanViewModel : hotelRoomPricePlanViewModels) {
                                View view = LayoutInflater.from(getActivity()).inflate(R.layout.talvator_attraction_ticket_item, null);
                                Button nameView = (Button) view.findViewById(R.id.ticket_name);
                                nameView.setText(pricePlanViewModel.getRoomName());
                                // Hotel rows have no list price, so that text is hidden and the
                                // name and button take the row.
                                view.findViewById(R.id.normal_price).setVisibility(View.GONE);
                                Button reserveBtn = (Button) view.findViewById(R.id.ticket_reserve_btn);
                                if (pricePlanViewModel.getMinPrice() > 0) {
                                    // Uses the attraction price label for the plan's minimum
                                    // price, also cast to int.
                                    reserveBtn.setText(getString(R.string.attraction_price_order_label_string, (int) pricePlanViewModel.getMinPrice()));
                                } else {
                                    reserveBtn.setText("预定");
                                }
                                reserveBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Without a hotel id no order URL can be built, so the
                                        // click does nothing.
                                        if (!TextUtils.isEmpty(id)) {
                                            Intent intent = new Intent(getActivity(), PreordinationActivity.class);
                                            // The vendor comes from the room, not the price plan,
                                            // so all plans of a room open the same order URL.
                                            intent.putExtra("content_tag", OrderUrlUtil.hotelOrderUrl((item.getDataVendor()), id));
                                            startActivity(intent);
                                        }
                                    }
                                });
                                mReserves.addView(view);
                            }
                        }
                    }
                    break;
            }

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reserve_btn:
                Intent intent = new Intent(getActivity(), TalvatorCommonDescriptionActivity.class);
                // The extra names "title" and "description" are literals here, not this class's
                // constants.
                intent.putExtra("title", getString(R.string.attraction_order_btn_string));
                intent.putExtra("description", this.getArguments().getString(DESCRIPTION));
                startActivity(intent);
                break;
        }
    }
}
