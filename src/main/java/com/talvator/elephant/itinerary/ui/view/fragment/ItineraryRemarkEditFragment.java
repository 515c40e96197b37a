/*
 * Edit form for remarks in one of two modes, chosen by the host activity's boolean "type" extra: a
 * single place-remark field, or five day-remark fields. onCreate reads the mode before
 * onCreateView, so findView can show one mode's area and hide the other. getRemark copies the
 * current mode's fields into a new ScheduleRemarkViewModel. Called before the view exists, it
 * returns a model with nothing set.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.itinerary.ScheduleRemarkViewModel;

public class ItineraryRemarkEditFragment extends Fragment {


    /**
     * Intent extra key for the mode. A missing extra reads as false, which is day-remark mode.
     */
    private static final String TYPE = "type";
    private boolean isPlaceRemark; //地点备注 or  行程备注
    private View mContainer;

    private EditText mAccommodation; //住宿

    private EditText mCate; //美食

    private EditText mScenic; //景点

    private EditText mRoad; //行程

    private EditText mOther; //其他

    private EditText mPlaceContainer; //地点备注



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, so findView already knows which area to show when onCreateView runs.
        isPlaceRemark = getActivity().getIntent().getBooleanExtra(TYPE,false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent container.
        View view = inflater.inflate(R.layout.talvator_itinerary_remark_content_edit,null);
        findView(view);
        return view;
    }

    private void findView(View view){
        mContainer = view.findViewById(R.id.day_remark_edit);
        mAccommodation = (EditText) view.findViewById(R.id.accommodation_editText);
        mCate = (EditText) view.findViewById(R.id.cate_editText);
        mScenic = (EditText) view.findViewById(R.id.scenic_editText);
        mRoad = (EditText) view.findViewById(R.id.road_editText);
        mOther = (EditText) view.findViewById(R.id.other_editText);
        mPlaceContainer = (EditText) view.findViewById(R.id.place_remark_container);
        if(isPlaceRemark){
            mContainer.setVisibility(View.GONE);
            mPlaceContainer.setVisibility(View.VISIBLE);
        }else{
            mContainer.setVisibility(View.VISIBLE);
            mPlaceContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * In place mode, only the place text goes to description. In day mode, other goes to
     * description, accommodation to living, scenic to attraction, road to route and cate to
     * delicacy. Empty fields are stored as empty strings, not null. The null checks cover calls
     * made before findView has assigned the fields.
     */
    public ScheduleRemarkViewModel getRemark(){
        ScheduleRemarkViewModel scheduleRemarkViewModel = new ScheduleRemarkViewModel();

          if(isPlaceRemark){
              if(mPlaceContainer !=null) {
                  scheduleRemarkViewModel.setDescription(mPlaceContainer.getText().toString());
              }
          }else{
            if(mOther !=null) {
                scheduleRemarkViewModel.setDescription(mOther.getText().toString());
            }
            if(mAccommodation!=null) {
                scheduleRemarkViewModel.setLiving(mAccommodation.getText().toString());
            }
            if(mScenic!=null){
                scheduleRemarkViewModel.setAttraction(mScenic.getText().toString());
            }
            if(mRoad!=null){
                scheduleRemarkViewModel.setRoute(mRoad.getText().toString());
            }
            if(mCate!=null){
                scheduleRemarkViewModel.setDelicacy(mCate.getText().toString());
            }

          }

        return scheduleRemarkViewModel;
    }
}
