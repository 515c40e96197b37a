/*
 * Bottom navigation bar of radio buttons for a road book detail screen: cost, travel and back. The
 * host activity must implement DetailsNagivationListener, which onAttach checks. Choosing cost or
 * travel restyles the old and new buttons and calls gotoCost or gotoItinerary; choosing back
 * finishes the activity. The constructor argument picks the button checked at start.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talvator.elephant.itinerary.R;

public class RoadBookDetailsButtonFragment extends Fragment {

    private DetailsNagivationListener detailsNagivationListener;

    private Context context;

    /**
     * In onCreateView, 0 checks cost and 1 checks travel; any other value checks nothing at start.
     */
    private int isSelected;

    /**
     * Used when Android restores the fragment; the cost button is checked, as with 0.
     */
    public RoadBookDetailsButtonFragment() {
    }

    public RoadBookDetailsButtonFragment(int isSelected){
       this.isSelected = isSelected;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.talvator_fragment_detail_bottom, container,
                false);

        RadioGroup detailBottomButtonGroup = (RadioGroup) mView
                .findViewById(R.id.detailBottomButton);

        detailBottomButtonGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    // prePosition starts at the cost id as if cost were already selected. Checking
                    // cost at start with isSelected 0 therefore causes no restyle and no gotoCost
                    // call. Checking travel at start restyles both buttons and calls
                    // gotoItinerary.
                    int prePosition = R.id.detail_cost;
                    RadioButton preButton = null;
                    RadioButton curButton = null;
                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                 int checkedId) {
                        // Back finishes the activity and returns before prePosition changes, so
                        // the last real tab is still remembered.
                        if (checkedId == R.id.detail_Back) {
                            getActivity().finish();
                            return;
                        }
                        // 点击的不是当前按钮时才切换
                        if (checkedId != prePosition) {

                            curButton = (RadioButton) group.findViewById(checkedId);
                            if(curButton !=null){
                                curButton.setTextColor(context.getResources().getColor(R.color.white_font));
                                //设置当前按钮被按下
                                curButton.setBackgroundColor(context.getResources().getColor(R.color.navigation_select));
                                switchButton(checkedId, curButton, true);
                            }

                            //切换原点击过的按钮状态
                            if(prePosition != R.id.detail_Back){
                                preButton = (RadioButton) group.findViewById(prePosition);
                                preButton.setBackgroundColor(context.getResources().getColor(R.color.navigation_toolbar));
                                preButton.setTextColor(context.getResources().getColor(R.color.gray_font));
                                switchButton(prePosition, preButton, false);
                            }

                            prePosition = checkedId;
                        }
                    }
                });

        if(isSelected == 0){
            detailBottomButtonGroup.check(R.id.detail_cost);
        }else if(isSelected == 1){
            detailBottomButtonGroup.check(R.id.detail_travel);
        }

        return mView;
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity serves as both the listener and the Context for colors and
            // drawables. onAttach runs before onCreateView, so both are set before any checked
            // change.
            detailsNagivationListener = (DetailsNagivationListener) activity;
            context = activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement NagivationRoadBookListener");
        }
    }

    /**
     * Sets the tab's top drawable: cost or travel when selected, cost1 or travel1 when not. Only a
     * selected tab notifies the listener, and other ids fall through unchanged.
     */
    private void switchButton(int ID, RadioButton button, boolean isSelected) {
        switch (ID) {
            case R.id.detail_cost:
                if (isSelected) {
                    button.setCompoundDrawablesWithIntrinsicBounds(null,
                            context.getResources().getDrawable(R.drawable.cost),
                            null, null);
                    detailsNagivationListener.gotoCost(button);
                } else {
                    button.setCompoundDrawablesWithIntrinsicBounds(null,
                            context.getResources()
                                    .getDrawable(R.drawable.cost1), null, null);
                }
                break;


            case R.id.detail_travel:
                if (isSelected) {
                    button.setCompoundDrawablesWithIntrinsicBounds(null,
                            context.getResources()
                                    .getDrawable(R.drawable.travel), null, null);

                    detailsNagivationListener.gotoItinerary(button);
                } else {
                    button.setCompoundDrawablesWithIntrinsicBounds(null,
                            context.getResources().getDrawable(
                                    R.drawable.travel1), null, null);
                }

                break;

        }
    }

    /**
     * This fragment calls only gotoCost and gotoItinerary; the host must still implement the other
     * two methods.
     */
    public interface DetailsNagivationListener {

        public void gotoCost(View view);

        public void gotoItinerary(View view);

        public void gotoInventory(View view);

        public void gotoFriendsClass(View view);

    }


}
