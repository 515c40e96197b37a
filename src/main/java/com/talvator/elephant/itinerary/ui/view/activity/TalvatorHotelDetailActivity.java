/*
 * Shows one hotel's details. onCreate reads the hotel id from the launching intent, shows a
 * progress dialog and fetches the hotel model on a cached-pool worker thread through
 * HotelDetailLabImpl. The worker stores the model in mHotelDetailViewModel and posts SUCCESS or
 * NODATE to a main-thread Handler. The Handler dismisses the dialog and, on success, fills the
 * header views and then adds the description, image, room reservation and comment fragments. The
 * call button gets its number from the phone view's tag and the location action reads the shared
 * model field, so neither acts until the fetch has set them.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.HotelDetailLab;
import com.talvator.elephant.itinerary.business.impl.HotelDetailLabImpl;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.events.TalvatorImageLoadingListener;
import com.talvator.elephant.itinerary.events.TalvatorImageLoadingProgressListener;
import com.talvator.elephant.itinerary.model.HotelDetailViewModel;
import com.talvator.elephant.itinerary.model.HotelImageViewModel;
import com.talvator.elephant.itinerary.ui.view.fragment.TalvatorCommonCommentFragment;
import com.talvator.elephant.itinerary.ui.view.fragment.TalvatorCommonDescriptionFragment;
import com.talvator.elephant.itinerary.ui.view.fragment.TalvatorCommonImageFragment;
import com.talvator.elephant.itinerary.ui.view.fragment.TalvatorCommonReserveFragment;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorNavigate;
import com.talvator.elephant.itinerary.ui.view.util.TalvatorPackageManager;
import com.talvator.elephant.itinerary.util.DisplayOptionFatory;
import com.talvator.elephant.itinerary.util.ExecutorServiceFactory;
import com.talvator.elephant.itinerary.utils.CommonUtils;

import java.util.ArrayList;

public class TalvatorHotelDetailActivity extends FragmentHelperActivity {

    /**
     * Key of the intent extra that carries the hotel id as a string.
     */
    private final String HOTELID = "hotelID";
    /**
     * SUCCESS and NODATE are the message codes the worker thread posts to handler.
     */
    private final int SUCCESS = 1;
    private final int NODATE = 2;
    /**
     * Written by the worker thread in gainHotelDetail and read on the main thread by handler and
     * location(), so it stays null until a fetch returns a model.
     */
    private HotelDetailViewModel mHotelDetailViewModel;
    private HotelDetailLab mHotelDetailLab;
    private String mHotelId;
    private CustomProgressDialog mCustomProgressDialog;
    private TextView mHotel_name;
    private TextView mHotel_star;
    private TextView mHotel_phone;
    private TextView mHotel_location;
    private ImageView mImage;
    private ProgressBar mProgressBar;
    private TextView mMin_price;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvator_hotel_detail);
        mHotelDetailLab = new HotelDetailLabImpl(this);
        // May be null or non-numeric; gainHotelDetail handles both cases rather than this method.
        mHotelId = getIntent().getStringExtra(HOTELID);
        // Created here so the dialog exists before gainHotelDetail shows it.
        mCustomProgressDialog = CustomProgressDialog.createDialog(this);
        findView();
        gainHotelDetail();
    }

    private void findView() {
        mHotel_name = (TextView) findViewById(R.id.hotel_name);
        mHotel_star = (TextView) findViewById(R.id.hotel_star);
        mHotel_phone = (TextView) findViewById(R.id.hotel_phone);
        mHotel_location = (TextView) findViewById(R.id.hotel_location);
        mImage = (ImageView) findViewById(R.id.cover_img);
        mProgressBar = (ProgressBar) findViewById(R.id.image_progerss);
        mMin_price = (TextView) findViewById(R.id.hotel_min_price);
        // The number comes from the phone view's tag, which bindDataToView sets to the first phone
        // or to an empty string when there is none, so the empty check below skips hotels without
        // phones.
        findViewById(R.id.call_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the tag is only set once the hotel data has been bound
                Object tag = mHotel_phone.getTag();
                if (tag == null) {
                    return;
                }
                String phone = tag.toString();
                if (!TextUtils.isEmpty(phone)) {
                    //校验电话格式
                    if (CommonUtils.validateData(1, phone)) {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Builds the star text by appending one star per level, e.g. 3 gives three stars; zero or a
     * negative level leaves the empty string.
     */
    private String getLevel(int level) {
        String l = "";
        for (int i = 0; i < level; i++)
            l = l + "★";
        return l;
    }

    /**
     * Each fragment is added only when its data is present, and the comment fragment needs nothing
     * but a non-empty hotel id; commit() then runs once, after all of the adds.
     */
    private void bindDataToFragment(HotelDetailViewModel hotelDetailViewModel) {
        if (!TextUtils.isEmpty(hotelDetailViewModel.getLongDescription())) {
            TalvatorCommonDescriptionFragment talvatorCommonDescriptionFragment = new TalvatorCommonDescriptionFragment();
            Bundle bundle = new Bundle();
            bundle.putString("description", hotelDetailViewModel.getLongDescription());
            bundle.putString("title", getResources().getString(R.string.hotel_description_label_string));
            talvatorCommonDescriptionFragment.setArguments(bundle);
            addSingleFragment(R.id.hotel_description, talvatorCommonDescriptionFragment);
        }
        if (hotelDetailViewModel.getImages() != null && hotelDetailViewModel.getImages().size() > 0) {
            TalvatorCommonImageFragment talvatorCommonImageFragment = new TalvatorCommonImageFragment();
            Bundle bundle = new Bundle();
            // Only the URLs are copied out, because the Bundle carries them as an ArrayList of
            // strings.
            ArrayList<String> images = new ArrayList<String>();
            for (HotelImageViewModel imageViewModel : hotelDetailViewModel.getImages()) {
                images.add(imageViewModel.getImageUrl());
            }
            bundle.putStringArrayList("images", images);
            bundle.putString("title", getResources().getString(R.string.hotel_image_label_string));
            talvatorCommonImageFragment.setArguments(bundle);
            addSingleFragment(R.id.hotel_image, talvatorCommonImageFragment);
        }
        if (hotelDetailViewModel.getHotelRoomes() != null && hotelDetailViewModel.getHotelRoomes().size() > 0) {
            TalvatorCommonReserveFragment talvatorCommonReserveFragment = new TalvatorCommonReserveFragment();
            Bundle bundle = new Bundle();
            // The room list travels to the reserve fragment as a JSON string, and type 1 is passed
            // both here and to the comment fragment.
            bundle.putString("detail", JsonConverter.serialize(hotelDetailViewModel.getHotelRoomes()));
            bundle.putInt("type", 1);
            bundle.putString("description", hotelDetailViewModel.getLongDescription());
            bundle.putString("id", mHotelId);
            talvatorCommonReserveFragment.setArguments(bundle);
            addSingleFragment(R.id.hotel_ticket_order, talvatorCommonReserveFragment);
        }
        if (!TextUtils.isEmpty(mHotelId)) {
            TalvatorCommonCommentFragment talvatorCommonCommentFragment = new TalvatorCommonCommentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id", mHotelId);
            bundle.putInt("type", 1);
            bundle.putString("title", getResources().getString(R.string.hotel_comment_label_string));
            talvatorCommonCommentFragment.setArguments(bundle);
            addSingleFragment(R.id.hotel_comment, talvatorCommonCommentFragment);
        }
        commit();
    }

    public void back(View view) {
        finish();
    }

    /**
     * Does nothing until the worker has stored a model, and also when either the location or the
     * name is empty.
     */
    public void location(View view) {
        if (mHotelDetailViewModel == null) {
            return;
        }
        if (!TextUtils.isEmpty(mHotelDetailViewModel.getHotelLocation()) && !TextUtils.isEmpty(mHotelDetailViewModel.getHotelName())) {
            // If the "com.baidu.BaiduMap" package is installed, navigation goes through
            // TalvatorNavigate. Otherwise the in-app location screen gets the name and point as
            // extras.
            if (TalvatorPackageManager.isExistInstallPackage("com.baidu.BaiduMap", this)) {
                TalvatorNavigate.navigateChoose(this, mHotelDetailViewModel.getHotelLocation(), mHotelDetailViewModel.getHotelName());
            } else {
                Intent intent = new Intent(this, TalvatorJourneyLoactionActivity.class);
                intent.putExtra("address_name", mHotelDetailViewModel.getHotelName());
                intent.putExtra("point", mHotelDetailViewModel.getHotelLocation());
                startActivity(intent);
            }
        }
    }

    /**
     * Each view is null-checked on its own, so a layout without one of these ids still gets the
     * others filled.
     */
    private void bindDataToView(HotelDetailViewModel hotelDetailViewModel) {
        if (mHotel_name != null) {
            String s = hotelDetailViewModel.getHotelName() == null ? "" : hotelDetailViewModel.getHotelName();
            mHotel_name.setText(s);
        }
        if (mHotel_star != null) {
            // A star count of 0 hides the view; e.g. 4 shows four stars, all coloured orange by
            // the span below.
            if (hotelDetailViewModel.getHotelStar() == 0) {
                mHotel_star.setVisibility(View.GONE);
            } else {
                mHotel_star.setVisibility(View.VISIBLE);
                String levelStr = getLevel(hotelDetailViewModel.getHotelStar());
                SpannableString ss = new SpannableString(levelStr);
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, levelStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mHotel_star.setText(ss);
            }
        }
        if (mHotel_phone != null) {
            // Only the first phone is shown and kept as the tag that the call button reads.
            if (hotelDetailViewModel.getHotelPhones() != null && hotelDetailViewModel.getHotelPhones().size() > 0) {
                String suggestionPlayTime = getResources().getString(R.string.hotel_phone_label_string) + " " + hotelDetailViewModel.getHotelPhones().get(0);
                mHotel_phone.setText(suggestionPlayTime);
                mHotel_phone.setTag(hotelDetailViewModel.getHotelPhones().get(0));
            } else {
                // With no phones, a format string is filled with a fixed literal, and the tag is
                // set to an empty string rather than left null.
                String suggestionPlayTime = getResources().getString(R.string.talvator_itinerary_interestpoint_phonenumber, "无");
                mHotel_phone.setText(suggestionPlayTime);
                mHotel_phone.setTag("");
            }
        }
        if (mHotel_location != null) {
            String addr = getResources().getString(R.string.hotel_place_label_string) + " " + hotelDetailViewModel.getHotelAddr();
            mHotel_location.setText(addr);
        }
        if (mImage != null && hotelDetailViewModel.getImages() != null && hotelDetailViewModel.getImages().size() > 0) {
            // The first image becomes the cover, and both listeners get mProgressBar. The
            // overrides only delegate to the parent classes.
            ImageLoader.getInstance().displayImage(hotelDetailViewModel.getImages().get(0).getImageUrl(), mImage, DisplayOptionFatory.creatOptions(), new TalvatorImageLoadingListener(mProgressBar) {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    super.onLoadingCancelled(imageUri, view);
                }
            }, new TalvatorImageLoadingProgressListener(mProgressBar) {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    super.onProgressUpdate(imageUri, view, current, total);
                }
            });
        }
        if (mMin_price != null) {
            // The span starts at index 4, so the first four characters keep the default look and
            // everything after them is shown 2.5 times larger in orange. E.g. a four-character
            // label followed by 299 spans indices 4 to 7, covering just the price.
            String levelStr = getResources().getString(R.string.hotel_min_price_string) + hotelDetailViewModel.getMinPrice();
            SpannableString ss = new SpannableString(levelStr);
            ss.setSpan(new RelativeSizeSpan(2.5f), 4, levelStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 4, levelStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mMin_price.setText(ss);
        }
    }

    /**
     * Without a network connection only a toast is shown: the dialog stays hidden, no message is
     * posted and the views stay unbound.
     */
    public void gainHotelDetail() {
        if (NetworkHelper.isNetworkConnected(TalvatorHotelDetailActivity.this)) {
            mCustomProgressDialog.show();
            ExecutorServiceFactory.getCachedPool().submit(new Runnable() {
                @Override
                public void run() {
                    // With an empty or missing id nothing is fetched and only NODATE is posted.
                    if (TextUtils.isEmpty(mHotelId)) {
                        handler.sendEmptyMessage(NODATE);
                    } else {
                        Message message;
                        int hotel = 0;
                        try {
                            // A non-numeric id is caught and leaves hotel at 0, and the fetch
                            // still runs with 0.
                            hotel = Integer.valueOf(mHotelId);
                        } catch (Exception ex) {

                        }
                        // The field is assigned before the message is sent, so handler reads the
                        // new model when the message arrives.
                        mHotelDetailViewModel = mHotelDetailLab.getHotelDetailData(hotel);
                        // Message.obtain takes a message from the shared pool instead of
                        // allocating a new one.
                        message = Message.obtain();
                        if (mHotelDetailViewModel != null) {
                            message.what = SUCCESS;

                        } else {
                            message.what = NODATE;
                        }
                        handler.sendMessage(message);
                    }
                }
            });
        } else {
            NetworkHelper.notNetWorkToast(TalvatorHotelDetailActivity.this);
        }
    }

    /**
     * Created without a Looper argument while the activity is being constructed, so it binds to
     * the main thread's looper. Posted messages therefore run where the views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    // Both cases dismiss the dialog first, so it also closes when no data came
                    // back.
                    mCustomProgressDialog.dismiss();
                    bindDataToView(mHotelDetailViewModel);
                    bindDataToFragment(mHotelDetailViewModel);
                    break;
                case NODATE:
                    mCustomProgressDialog.dismiss();
                    break;
                default:
                    break;

            }
        }
    };

}
