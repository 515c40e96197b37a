/*
 * Shows the summary of one itinerary. getInstance stores an id in the fragment arguments, and
 * onCreate reads it back as seqId along with a view count "pv" from the host activity's intent.
 * onCreateView inflates the layout once, caches it and finds every field. initViewData must
 * therefore come after onCreateView: it fills those fields from an ItineraryViewModel and starts
 * loading the creator's avatar and the cover image identified by seqId.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.events.TalvatorImageLoadingListener;
import com.talvator.elephant.itinerary.events.TalvatorImageLoadingProgressListener;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.util.DisplayOptionFatory;
import com.talvator.elephant.itinerary.utils.ImageLoaderUtil;

import java.util.List;

/**
 *
 * 行程摘要 页面
 */
public class ItinerarySurveyFragment extends Fragment {

    private Context context;

    private ImageView coverImg;
    private TextView nickName;
    private TextView sign;
    private TextView startAddress;
    private TextView mileage;
    private TextView destination;
    private TextView cost;
    private TextView time;
    private TextView suggestTime;
    private TextView createTime;
    private ImageView icoCoverImg;
    private LinearLayout.LayoutParams params1;
    private LinearLayout.LayoutParams params2;
    private LayoutInflater inflater;
    private View view;
    private String seqId;
    private ProgressBar progressBar;
    private TextView browsePv;
    private View browsePvContainer;
    /**
     * -1 marks a missing count; the view counter is shown only when this is above 0.
     */
    private int pv = -1;

    /**
     * The given name is stored under "id" and becomes seqId in onCreate.
     */
    public static ItinerarySurveyFragment getInstance(String name) {
        ItinerarySurveyFragment fragment = new ItinerarySurveyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getActivity();
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Sizes are in dp converted to pixels with the screen density; at density 2.0 these are 90
        // by 50 and 140 by 50 px.
        params1 = new LinearLayout.LayoutParams((int) (45 * AppConstant.getDensity(context)), (int) (25 * AppConstant.getDensity(context)));
        params2 = new LinearLayout.LayoutParams((int) (70 * AppConstant.getDensity(context)), (int) (25 * AppConstant.getDensity(context)));
        seqId = getArguments().getString("id");
        // Taken from the host activity's intent, not from the arguments; it stays -1 when the
        // extra is absent.
        pv = getActivity().getIntent().getIntExtra("pv", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A cached view is detached from its old parent and returned, because a view with a parent
        // cannot be added to a new container; the field references found earlier stay valid.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.talvator_itinerary_survey_fragment, container, false);
        coverImg = (ImageView) view.findViewById(R.id.itinerary_cover);
        View imgContainer = view.findViewById(R.id.itinerary_image_container);
        // The cover area's height is 60% of the screen width; a 1080 px wide screen gives 648 px.
        imgContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (AppConstant.getWidth_px(context) * 0.6)));
        sign = (TextView) view.findViewById(R.id.itinerary_sign);
        startAddress = (TextView) view.findViewById(R.id.start_address);
        mileage = (TextView) view.findViewById(R.id.all_mileage);
        destination = (TextView) view.findViewById(R.id.destination);
        cost = (TextView) view.findViewById(R.id.cost);
        time = (TextView) view.findViewById(R.id.time);
        suggestTime = (TextView) view.findViewById(R.id.suggest_time);
        browsePvContainer = view.findViewById(R.id.browse_container);
        icoCoverImg=(ImageView)view.findViewById(R.id.ico_image);
        nickName = (TextView) view.findViewById(R.id.nick_name);
        createTime = (TextView) view.findViewById(R.id.mileage_view);
        browsePv = (TextView) view.findViewById(R.id.browse_pv);
        progressBar = (ProgressBar) view.findViewById(R.id.image_progerss);
        return view;
    }

    /**
     * A null model changes nothing. Fields whose source is missing keep their previous text, as
     * with the sign line and the creation date.
     */
    public void initViewData(ItineraryViewModel viewModel) {
        if(viewModel != null){
            if(viewModel.getCustomize() != null){
                sign.setText("行动派为 @"+viewModel.getCustomize()+" 私人定制行程");
            }
            startAddress.setText("出发地:"+viewModel.getOriginPlace());
            // Shows 0 as the total mileage when the model has no remarks.
            mileage.setText("总里程:"+(viewModel.getRemarks() == null ? (Object) 0 : viewModel.getRemarks().AmountDistance));
            destination.setText("目的地:"+viewModel.getDestPlace());
            // The shown cost is the amount multiplied by the number of people.
            cost.setText("费用:"+viewModel.getAmount()*viewModel.getPeopleNumber());
            time.setText("时间:"+viewModel.getDays()+"天");
            suggestTime.setText("推荐季节:" + getSeason(viewModel.getSeaons()));
            // INVISIBLE hides the counter but keeps its space in the layout.
            if(pv > 0){
                browsePvContainer.setVisibility(View.VISIBLE);
                browsePv.setText(pv+"");
            }else{
                browsePvContainer.setVisibility(View.INVISIBLE);
            }
            nickName.setText("By  " + viewModel.getUserNickName());
            if(!TextUtils.isEmpty(viewModel.getCreateDateString())){
                // Only the part before the first space is shown; a string without a space is shown
                // whole.
                String str[] = viewModel.getCreateDateString().split(" ");
                createTime.setText(str[0]);
            }
            // The avatar uses round-head options with a 15dp radius, and the model's last-modify
            // time is passed along with it.
            ImageLoaderUtil.displayImageSmall(context,viewModel.getCreatorIco(),icoCoverImg
                    ,
                    DisplayOptionFatory.creatRoundHeadOptions((int) (15 * AppConstant.getDensity(context)))
                    ,true,viewModel.getLastModifyTime());
            // The cover is requested by seqId rather than by a URL from the model. Both listeners
            // are given progressBar, and the overrides only call through to them.
            ImageLoaderUtil.displayImageMobile(context,seqId,coverImg,null ,viewModel.getLastModifyTime(),new TalvatorImageLoadingListener(progressBar){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }
            }, new TalvatorImageLoadingProgressListener(progressBar){
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    super.onProgressUpdate(imageUri, view, current, total);
                }
            });
        }
    }

    /**
     * Maps each value 1 to 4 to its season character followed by a space, in list order, and skips
     * any other value. For example, [1, 3] gives "春 秋 ", while null or an empty list gives "".
     */
    private String getSeason(List<Integer> sesons) {
        String test = "";
        if (sesons != null) {
            for (Integer i : sesons) {
                switch (i) {
                    case 1:
                        test = test + "春 ";
                        break;
                    case 2:
                        test = test + "夏 ";
                        break;
                    case 3:
                        test = test + "秋 ";
                        break;
                    case 4:
                        test = test + "冬 ";
                        break;
                }
            }
        }
        return test;
    }
}
