/*
 * Shows one eating place's details, found from the id and name extras of the hosting activity's
 * intent, and loads its data through a DelicacyHandle. onCreate builds the handle. onViewCreated
 * finds the views, shows a progress dialog and asks for the details. On success bindView fills the
 * header and booking list, then asks for comments. The dialog stays up until the comment request
 * ends, or until the detail request fails or returns null. Clicks open a call-confirmation dialog,
 * pass the full comment list to a comment activity, or open a booking page for a deal row.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.events.DelicacyHandle;
import com.talvator.elephant.itinerary.events.TalvatorImageLoadingListener;
import com.talvator.elephant.itinerary.events.TalvatorImageLoadingProgressListener;
import com.talvator.elephant.itinerary.model.DealInfo;
import com.talvator.elephant.itinerary.model.DelicacyCommentViewModel;
import com.talvator.elephant.itinerary.model.DelicacyDetailViewModel;
import com.talvator.elephant.itinerary.model.dialog.TalvatorDialogModel;
import com.talvator.elephant.itinerary.ui.view.activity.ActivityTransmitData;
import com.talvator.elephant.itinerary.ui.view.activity.NewDelicacyCommentActivity;
import com.talvator.elephant.itinerary.ui.view.activity.PreordinationActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorJourneyLoactionActivity;
import com.talvator.elephant.itinerary.ui.view.adapter.DelicacyCommentAdpter;
import com.talvator.elephant.itinerary.ui.view.adapter.PreordinationAdapter;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorNavigate;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;
import com.talvator.elephant.itinerary.ui.view.share.button.dialogs.TalvatorDialog;
import com.talvator.elephant.itinerary.ui.view.util.OrderUrlUtil;
import com.talvator.elephant.itinerary.ui.view.util.TalvatorPackageManager;
import com.talvator.elephant.itinerary.util.DisplayOptionFatory;
import com.talvator.elephant.itinerary.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for its own buttons and for rows of the PreordinationAdapter, so
 * onClick and onItemClick below receive those events.
 */
public class NewDelicacyDetailFragment extends Fragment implements View.OnClickListener, PreordinationAdapter.OnItemClickListener {
    private Context context = null;
    private Activity activity = null;
    private String delicacyName = null;
    private CustomProgressDialog progressDialog = null;
    private DelicacyHandle delicacyHandle = null;
    /**
     * Set only when the detail request returns a non-null model, so gotoMapResult needs the
     * details to have loaded first.
     */
    private DelicacyDetailViewModel delicacyDetailModel = null;
    /**
     * Holds the whole comment list as received, which may be null. The "more" action passes this
     * list on, not the first-three subset that is shown.
     */
    private List<DelicacyCommentViewModel> delicacyCommentModels = null;
    /**
     * Kept across onCreateView calls so the inflated layout is reused when the fragment's view is
     * rebuilt.
     */
    private View view = null;
    private ImageView delicacyImage = null;
    private ProgressBar delicacyProgress = null;
    private TextView delicacyNameText = null;
    private ImageView delicacyStarImage = null;
    private ListView preordinationList = null;
    private ListView commentList = null;
    private TextView delicacyTypeText = null;
    private Button delicacyPhoneButton = null;
    private TextView delicacyAddressText = null;
    private TextView delicacyPrecapitaText = null;
    private ImageView moreIcon = null;
    private View moreButton = null;

    public static NewDelicacyDetailFragment newInstance() {

        return new NewDelicacyDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**初始化全局变量**/
        context = getActivity();
        activity = getActivity();
        Intent intent = activity.getIntent();
        // An empty id after trimming becomes 0 in the next line; a non-numeric id makes parseInt
        // throw.
        String delicacyID = intent.getStringExtra("delicacy_id").trim();
        this.delicacyHandle = new DelicacyHandle(context, TextUtils.isEmpty(delicacyID) ? 0 : Integer.parseInt(delicacyID));
        this.delicacyName = intent.getStringExtra("delicacy_name");


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the handle created in onCreate once the fragment is destroyed.
        delicacyHandle.destroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On reuse the old view is detached from its previous parent first, because Android throws
        // IllegalStateException when a view that already has a parent is added again.
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            view = inflater.inflate(R.layout.fragment_new_delicacy_detail, container, false);
        }

        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so listeners and the progress dialog are rebuilt and the
        // data is fetched again even when the layout itself was reused.
        initView(view);
        fetchData();
    }


    private void initView(View view) {
        progressDialog = CustomProgressDialog.createDialog(context);
        delicacyImage = (ImageView) view.findViewById(R.id.delicacy_image_iv);
        delicacyProgress = (ProgressBar) view.findViewById(R.id.delicacy_progress);
        delicacyNameText = (TextView) view.findViewById(R.id.delicacy_name_text);
        delicacyStarImage = (ImageView) view.findViewById(R.id.delicacy_star_text);
        delicacyTypeText = (TextView) view.findViewById(R.id.delicacy_type_text);
        delicacyPhoneButton = (Button) view.findViewById(R.id.delicacy_phone_button);
        delicacyPhoneButton.setOnClickListener(this);
        delicacyAddressText = (TextView) view.findViewById(R.id.delicacy_address_text);
        delicacyPrecapitaText = (TextView) view.findViewById(R.id.delicacy_consume_text);
        moreIcon = (ImageView) view.findViewById(R.id.delicacy_comment_more_icon);
        moreButton = view.findViewById(R.id.delicacy_comment_more);
        moreButton.setOnClickListener(this);
        // Stays disabled until the comment callback finds at least three comments.
        moreButton.setClickable(false);
        preordinationList = (ListView) view.findViewById(R.id.delicacy_preordination_list);
        preordinationList.setDividerHeight(1);
        commentList = (ListView) view.findViewById(R.id.delicacy_comment_list);
        commentList.setDividerHeight(1);

    }

    private void fetchData() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        // A non-null result leaves the dialog showing, because bindView starts the comment
        // request, which dismisses it. A null result shows a toast and dismisses it. A failure
        // only dismisses it, with no message.
        delicacyHandle.resolveDelicacyDetails(new DelicacyHandle.Callback<DelicacyDetailViewModel>() {
            @Override
            public void success(DelicacyDetailViewModel delicacyDetailViewModel) {
                if (delicacyDetailViewModel != null) {
                    delicacyDetailModel = delicacyDetailViewModel;
                    bindView(delicacyDetailModel);
                } else {
                    TalvatorToast.makeTalvatorToastBottom(context, context.getString(R.string.talvator_detail_delicacy_no_data), Toast.LENGTH_SHORT);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                }
            }

            @Override
            public void failure() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });


    }

    private void bindView(DelicacyDetailViewModel delicacyDetailModel) {
        /**图片展示**/
        ImageLoader.getInstance().displayImage(delicacyDetailModel.getPhotoUrl(), delicacyImage, DisplayOptionFatory.creatOptions(), new TalvatorImageLoadingListener(delicacyProgress), new TalvatorImageLoadingProgressListener(delicacyProgress));
        /**名称**/
        delicacyNameText.setText(TextUtils.isEmpty(delicacyName) ? "" : delicacyName);
        /**分类及星级**/
        if (delicacyDetailModel.getCategories() != null && delicacyDetailModel.getCategories().length > 0) {
            // Only the first category is shown. With none, the text view keeps whatever visibility
            // the layout gives it.
            delicacyTypeText.setText(delicacyDetailModel.getCategories()[0]);
            delicacyTypeText.setVisibility(View.VISIBLE);

        }
        // The rating image uses plain display options and no progress listeners, unlike the main
        // photo.
        ImageLoader.getInstance().displayImage(delicacyDetailModel.getRatingImgUrl(), delicacyStarImage, DisplayImageOptions.createSimple());
        /**电话**/
        delicacyPhoneButton.setText(context.getString(R.string.talvator_itinerary_interestpoint_phonenumber, (TextUtils.isEmpty(delicacyDetailModel.getTelephone()) ? "无" : delicacyDetailModel.getTelephone())));
        /**地址**/
        delicacyAddressText.setText(context.getString(R.string.talvator_address_text, (TextUtils.isEmpty(delicacyDetailModel.getAddress()) ? context.getString(R.string.talvator_unknown) : delicacyDetailModel.getAddress())));
        /**人均消费**/
        String preCapitaStr = context.getString(R.string.talvator_precapita, (TextUtils.isEmpty(String.valueOf(delicacyDetailModel.getAvgPrice())) ? context.getString(R.string.talvator_unknown) : delicacyDetailModel.getAvgPrice()));
        SpannableString ss = new SpannableString(preCapitaStr);
        ForegroundColorSpan colosSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.orange));
        // Characters from index 3 to the end are coloured orange and drawn 2.5 times larger. The
        // format of talvator_precapita is therefore expected to begin with a three-character label.
        ss.setSpan(colosSpan, 3, preCapitaStr.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan((float) 2.5);
        // Both spans cover the same range. For an 8-character string, characters 3 to 7 get the
        // colour and the 2.5x size.
        ss.setSpan(sizeSpan, 3, preCapitaStr.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        delicacyPrecapitaText.setText(ss);
        // Measures the plain string with the price view's paint. The spans are not applied to that
        // measurement.
        computeViewWidth(ss.toString());

        /**预定**/
        List<DealInfo> dealInfos = new ArrayList<>();
        // The deals are copied into a new list so the extra entry below is not added to the
        // model's own list.
        if (delicacyDetailModel.getDeals() != null && delicacyDetailModel.getDeals().size() > 0) {
            dealInfos.addAll(delicacyDetailModel.getDeals());
        }
        // One more booking entry is built from the business itself: the intent's name as
        // description, the business id, and an order URL from OrderUrlUtil.
        DealInfo dealInfo = new DealInfo();
        dealInfo.setDescription(this.delicacyName);
        dealInfo.setId(String.valueOf(delicacyDetailModel.getBusinessId()));
        dealInfo.setUrl(OrderUrlUtil.delicacyOrderUrl(delicacyDetailModel.getBusinessId()));
        // Adding at index size() appends, so this entry is always last, and the list always has at
        // least one row.
        dealInfos.add(dealInfos.size(), dealInfo);
        PreordinationAdapter preordinationAdapter = new PreordinationAdapter(context, 0, dealInfos);
        preordinationAdapter.setOnItemClickListener(this);
        preordinationList.setAdapter(preordinationAdapter);
        /**评价**/
        delicacyHandle.resolveDelicacyComments(new DelicacyHandle.Callback<List<DelicacyCommentViewModel>>() {
            @Override
            public void success(List<DelicacyCommentViewModel> delicacyCommentModels) {
                // Closes the dialog left open by fetchData. From here on the detail view is fully
                // bound.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                NewDelicacyDetailFragment.this.delicacyCommentModels = delicacyCommentModels;
                List<DelicacyCommentViewModel> partComment = new ArrayList<>();
                // With no comments, a single placeholder marked as no-data is shown, and the
                // "more" control is hidden and disabled.
                if (delicacyCommentModels == null || delicacyCommentModels.size() <= 0) {
                    moreIcon.setVisibility(View.GONE);
                    moreButton.setClickable(false);
                    DelicacyCommentViewModel commentModel = new DelicacyCommentViewModel();
                    commentModel.setNoData(true);
                    partComment.add(commentModel);
                } else if (delicacyCommentModels != null && delicacyCommentModels.size() > 0) {
                    // With one or two comments, all are shown and "more" stays disabled. With
                    // three or more, only the first three are shown and "more" is enabled. For
                    // example, five comments show indices 0 to 2, and exactly three also enables
                    // "more".
                    if (delicacyCommentModels.size() < 3) {
                        partComment.addAll(delicacyCommentModels);
                    } else {
                        // subList is a view of the original list; addAll copies its three elements
                        // into partComment.
                        partComment.addAll(delicacyCommentModels.subList(0, 3));
                        moreIcon.setVisibility(View.VISIBLE);
                        moreButton.setClickable(true);
                    }
                }

                DelicacyCommentAdpter delicacyCommentAdpter = new DelicacyCommentAdpter(context, 0, partComment);
                commentList.setAdapter(delicacyCommentAdpter);

            }

            @Override
            public void failure() {
                // On failure delicacyCommentModels stays null and the comment list keeps no
                // adapter.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });


    }

    private void computeViewWidth(String ss) {
        // Screen width in pixels, minus the price text's measured width, minus a fixed 125 px. For
        // example, a 1080 px screen and 300 px of price text give the address 655 px.
        delicacyAddressText.setWidth((int) (AppConstant.getWidth_px(context) - delicacyPrecapitaText.getPaint().measureText(ss) - 125));
    }


    public void gotoMapResult() {
        // Needs delicacyDetailModel, so it only works once the detail request has succeeded.
        // StringUtil.getLatLong then reformats the "lat,lng" string.
        String latLngStr = delicacyDetailModel.getLatitude() + "," + delicacyDetailModel.getLongitude();
        latLngStr = StringUtil.getLatLong(latLngStr);
        // When that package is installed, the navigation chooser gets the coordinates and name.
        // Otherwise the in-app location activity gets them as "address_name" and "point" extras.
        if (TalvatorPackageManager.isExistInstallPackage("com.baidu.BaiduMap", context)) {
            // The cast holds because context was taken from getActivity() in onCreate.
            TalvatorNavigate.navigateChoose((Activity) context, latLngStr, delicacyName);
        } else {
            Intent intent = new Intent(context, TalvatorJourneyLoactionActivity.class);
            intent.putExtra("address_name", delicacyName);
            intent.putExtra("point", latLngStr);
            context.startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {


        if (view.getId() == R.id.delicacy_phone_button) {
            // Drops the three-character prefix of the button label from
            // talvator_itinerary_interestpoint_phonenumber. What remains is the number or the "无"
            // placeholder set in bindView.
            final String phoneNumber = delicacyPhoneButton.getText().toString().substring(3);
            // An empty remainder or the placeholder shows a toast instead of the call dialog.
            if (!TextUtils.isEmpty(phoneNumber) && !phoneNumber.equals("无")) {
                TalvatorDialogModel dialogModel = new TalvatorDialogModel(context.getString(R.string.talvator_phone_reminder), context.getString(R.string.talvator_phone_confirm, phoneNumber));
                final TalvatorDialog dialog = new TalvatorDialog(context, dialogModel);
                dialog.setSubmitButton(context.getString(R.string.talvator_phone_call), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ACTION_CALL dials straight away rather than opening the dialer, which on
                        // Android needs the CALL_PHONE permission.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                        context.startActivity(intent);
                        // The dialog is closed after the call activity has been started.
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                TalvatorToast.makeTalvatorToastBottom(context, context.getString(R.string.talvator_detail_no_phone_number), Toast.LENGTH_SHORT);
            }

        } else {
            // Only the phone button and the "more" row register this listener, so this branch
            // handles "more". "more" is clickable only once three or more comments have arrived,
            // so the list passed under "comments" is non-null when reached by a click.
            Intent intent = new Intent(context, NewDelicacyCommentActivity.class);
            ActivityTransmitData activityTransmitData = ActivityTransmitData.getInstance();
            activityTransmitData.putData("comments", delicacyCommentModels);
            startActivity(intent);
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        // The deal is read from the row's tag, not from the position argument, which is not used.
        DealInfo dealInfo = (DealInfo) view.getTag();
        Intent intent = new Intent(context, PreordinationActivity.class);
        // The booking activity gets the deal's URL under "content_tag". For the appended entry
        // this is the order URL built in bindView.
        intent.putExtra("content_tag", dealInfo.getUrl());
        startActivity(intent);

    }
}
