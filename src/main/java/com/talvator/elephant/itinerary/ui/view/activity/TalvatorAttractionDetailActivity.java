/*
 * Loads one attraction's details by the id in the "attractionID" extra and shows them as header
 * fields, a cover image, and optional sections for description, opening times, tickets, images and
 * comments. onCreate finds the views and starts gainAttractionDetail. When the network is up, that
 * method shows a progress dialog and fetches the detail through AttractionLab on a pooled
 * background thread. The worker stores the result in mAttractionDetailViewModel and posts SUCCESS
 * or NODATE to the handler, which dismisses the dialog and, on success only, binds the model to
 * the header views and then to the sections. location() reads the same field and does nothing
 * until it is filled.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.AttractionLab;
import com.talvator.elephant.itinerary.business.impl.AttractionLabimpl;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.events.TalvatorImageLoadingListener;
import com.talvator.elephant.itinerary.events.TalvatorImageLoadingProgressListener;
import com.talvator.elephant.itinerary.model.AttractionDetailViewModel;
import com.talvator.elephant.itinerary.ui.view.fragment.TalvatorCommonCommentFragment;
import com.talvator.elephant.itinerary.ui.view.fragment.TalvatorCommonDescriptionFragment;
import com.talvator.elephant.itinerary.ui.view.fragment.TalvatorCommonImageFragment;
import com.talvator.elephant.itinerary.ui.view.fragment.TalvatorCommonReserveFragment;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorNavigate;
import com.talvator.elephant.itinerary.ui.view.util.TalvatorPackageManager;
import com.talvator.elephant.itinerary.util.DisplayOptionFatory;
import com.talvator.elephant.itinerary.util.ExecutorServiceFactory;

import java.util.ArrayList;

public class TalvatorAttractionDetailActivity extends FragmentHelperActivity {
	private TextView mAttraction_name;
	private TextView mAttraction_level;
	private TextView mAttraction_suggestion_play_time;
	private TextView mAttraction_location;
	private ImageView mImage;
	/**
	 * Intent extra key holding the attraction id read in onCreate.
	 */
	private final String ATTRACTIONID = "attractionID";
	/**
	 * Message codes the worker thread sends to handler.
	 */
	private final int SUCCESS = 1;
	private final int NODATE = 2;
	private AttractionLab mAttractionLab;
	private CustomProgressDialog mCustomProgressDialog;
	private String mAttractionId;
	private AttractionDetailViewModel mAttractionDetailViewModel;
	// 图片区域加载进度条
	private ProgressBar mProgressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talvator_attraction_detail);
		mAttractionLab = new AttractionLabimpl(this);
		mAttractionId = getIntent().getStringExtra(ATTRACTIONID);
		mCustomProgressDialog = CustomProgressDialog.createDialog(this);
		findView();
		gainAttractionDetail();
	}

	private void findView() {
		mAttraction_name = (TextView) findViewById(R.id.attraction_name);
		mAttraction_level = (TextView) findViewById(R.id.attraction_level);
		mAttraction_suggestion_play_time = (TextView) findViewById(R.id.attraction_suggestion_play_time);
		mAttraction_location = (TextView) findViewById(R.id.attraction_location);
		mImage = (ImageView) findViewById(R.id.cover_img);
		mProgressBar = (ProgressBar) findViewById(R.id.image_progerss);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, so
	 * the view updates here run on that thread and not on the worker. NODATE only dismisses the
	 * dialog, leaving every view as the layout defines it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SUCCESS:
					mCustomProgressDialog.dismiss();
					bindDataToView(mAttractionDetailViewModel);
					bindDataToFragment(mAttractionDetailViewModel);
					break;
				case NODATE:
					mCustomProgressDialog.dismiss();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Each view is filled only if findViewById found it. A null place name shows as empty text,
	 * and a grade of 0 hides the level view.
	 */
	private void bindDataToView(
			AttractionDetailViewModel mAttractionDetailViewModel) {
		if (mAttraction_name != null) {
			String name = mAttractionDetailViewModel.getPlaceName() == null ? ""
					: mAttractionDetailViewModel.getPlaceName();
			mAttraction_name.setText(name);
		}
		if (mAttraction_level != null) {
			if (mAttractionDetailViewModel.getGrade() == 0) {
				mAttraction_level.setVisibility(View.GONE);
			} else {
				mAttraction_level.setVisibility(View.VISIBLE);
				// getLevel turns the grade into repeated letters: a grade of 3 shows "AAA".
				mAttraction_level.setText(getLevel(mAttractionDetailViewModel
						.getGrade()));
			}

		}

		if (mAttraction_suggestion_play_time != null) {
			// Joins the label string, a space, the duration and the hour suffix; a duration of 2
			// gives the label followed by " 2小时".
			String suggestionPlayTime = getResources().getString(
					R.string.attraction_play_time_string)
					+ " "
					+ mAttractionDetailViewModel.getDuration() + "小时";
			mAttraction_suggestion_play_time.setText(suggestionPlayTime);
		}

		if (mAttraction_location != null) {
			String addr = getResources().getString(
					R.string.attraction_place_label_string)
					+ " "
					+ mAttractionDetailViewModel.getAddr();
			mAttraction_location.setText(addr);
		}
		// The cover loads asynchronously through the shared ImageLoader with options from
		// DisplayOptionFatory, so this method returns before the image appears.
		if (mImage != null) {
			// The overrides only call super, so progress and failure handling is that of the Talvator
			// listeners wrapping mProgressBar.
			ImageLoader.getInstance().displayImage(
					mAttractionDetailViewModel.getDetailsImageUrl(), mImage,
					DisplayOptionFatory.creatOptions(),
					new TalvatorImageLoadingListener(mProgressBar) {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							super.onLoadingFailed(imageUri, view, failReason);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							super.onLoadingCancelled(imageUri, view);
						}
					},
					new TalvatorImageLoadingProgressListener(mProgressBar) {
						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
							super.onProgressUpdate(imageUri, view, current,
									total);
						}
					});
		}

	}

	public void back(View view) {
		finish();
	}

	/**
	 * Needs a loaded model with a non-empty location and place name; otherwise the tap is ignored.
	 * If the map package checked below is installed, TalvatorNavigate offers navigation. Otherwise
	 * TalvatorJourneyLoactionActivity opens with the name under "address_name" and the location
	 * under "point".
	 */
	public void location(View view) {
		if (mAttractionDetailViewModel == null) {
			return;
		}
		if (TextUtils.isEmpty(mAttractionDetailViewModel.getLocation()) || TextUtils.isEmpty(mAttractionDetailViewModel.getPlaceName())) {
			return;
		}
		if (TalvatorPackageManager.isExistInstallPackage("com.baidu.BaiduMap",this)) {    //判断百度地图APP是否安装
			TalvatorNavigate.navigateChoose(this, mAttractionDetailViewModel.getLocation(), mAttractionDetailViewModel.getPlaceName());
		} else {
			Intent intent = new Intent(TalvatorAttractionDetailActivity.this, TalvatorJourneyLoactionActivity.class);
			intent.putExtra("address_name", mAttractionDetailViewModel.getPlaceName());
			intent.putExtra("point", mAttractionDetailViewModel.getLocation());
			startActivity(intent);
		}
	}

	/**
	 * Each section is added only when its data is present: non-empty introduction text, a
	 * non-empty open-info list, a non-empty ticket list, a non-empty image list, and a non-empty
	 * attraction id for comments.
	 */
	private void bindDataToFragment(
			AttractionDetailViewModel attractionDetailViewModel) {
		if (!TextUtils.isEmpty(attractionDetailViewModel.getIntroduces())) {// 有景点介绍时才显示描述
			TalvatorCommonDescriptionFragment talvatorCommonDescriptionFragment = new TalvatorCommonDescriptionFragment();
			Bundle bundle = new Bundle();
			bundle.putString("description",
					attractionDetailViewModel.getIntroduces());
			bundle.putString("title", getResources().getString(
					R.string.attraction_description_label_string));
			talvatorCommonDescriptionFragment.setArguments(bundle);
			addSingleFragment(R.id.attraction_description,
					talvatorCommonDescriptionFragment);
		}

		if (attractionDetailViewModel.getAttractionOpenInfos() != null
				&& attractionDetailViewModel.getAttractionOpenInfos().size() > 0) {
			// Opening times are not a fragment. One inflated layout gets a TextView per entry and
			// is then added straight into the attraction_open_time frame.
			View view = LayoutInflater.from(this).inflate(
					R.layout.talvator_attraction_open_time, null);
			LinearLayout openLayout = (LinearLayout) view
					.findViewById(R.id.open_times);
			for (AttractionDetailViewModel.AttractionOpenInfo attractionOpenInfo : attractionDetailViewModel
					.getAttractionOpenInfos()) {
				String info = "";
				// With start date a, end date b, open time c and close time d, the row reads
				// "a-b,c-d".
				info = attractionOpenInfo.getStartDate()
						+ "-"
						+ attractionOpenInfo.getEndDate()
						+ ","
						+ attractionOpenInfo.getOpen()
						+ "-"
						+ attractionOpenInfo.getClose();
				TextView t = new TextView(this);
				t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
				t.setTextColor(getResources().getColor(R.color.black_font));
				// The bottom padding is 10 times the value from AppConstant.getDensity; with a
				// density of 2.0 that is 20 pixels.
				t.setPadding(
						0,
						0,
						0,
						(int) (10.0F * AppConstant.getDensity(this)));
				t.setText(info);
				openLayout.addView(t);
			}

			FrameLayout frameLayout = (FrameLayout) findViewById(R.id.attraction_open_time);
			frameLayout.addView(view);
		}
		if (attractionDetailViewModel.getTicket() != null
				&& attractionDetailViewModel.getTicket().size() > 0) {
			TalvatorCommonReserveFragment talvatorCommonReserveFragment = new TalvatorCommonReserveFragment();
			Bundle bundle = new Bundle();
			// The reserve fragment gets the ticket list serialized to JSON, a type of 0 and the
			// attraction notes.
			bundle.putString("detail",
					JsonConverter.serialize(attractionDetailViewModel
							.getTicket()));
			bundle.putInt("type", 0);
			bundle.putString("description", attractionDetailViewModel.getNotes());
			talvatorCommonReserveFragment.setArguments(bundle);
			addSingleFragment(R.id.attraction_ticket_order,
					talvatorCommonReserveFragment);
		}
		if (attractionDetailViewModel.getImgs() != null
				&& attractionDetailViewModel.getImgs().size() > 0) {

			TalvatorCommonImageFragment talvatorCommonImageFragment = new TalvatorCommonImageFragment();
			Bundle bundle = new Bundle();
			// The cast needs getImgs to return an ArrayList at run time; any other List type
			// throws ClassCastException.
			bundle.putStringArrayList("images",
					(ArrayList<String>) (attractionDetailViewModel.getImgs()));
			bundle.putString("title", getResources().getString(
					R.string.attraction_image_label_string));
			talvatorCommonImageFragment.setArguments(bundle);
			addSingleFragment(R.id.attraction_image, talvatorCommonImageFragment);
		}
		// Comments are keyed by the attraction id alone, so this section depends on no field of
		// the loaded model.
		if (!TextUtils.isEmpty(mAttractionId)) {
			TalvatorCommonCommentFragment talvatorCommonCommentFragment = new TalvatorCommonCommentFragment();
			Bundle bundle = new Bundle();
			bundle.putString("id", mAttractionId);
			bundle.putInt("type", 0);
			bundle.putString("title", getResources().getString(
					R.string.attraction_comment_label_string));
			talvatorCommonCommentFragment.setArguments(bundle);
			addSingleFragment(R.id.attraction_comment, talvatorCommonCommentFragment);
		}
		// Runs once after all the sections, even when none was added.
		commit();

	}

	/**
	 * 根据评级返回A字母的数目
	 */
	private String getLevel(int grade) {
		// Appends one "A" per grade point; a grade of 0 or less leaves the string empty.
		String temp = "";
		for (int i = 0; i < grade; i++) {
			temp = temp + "A";
		}
		return temp;
	}

	/**
	 * 获取景点详情
	 */
	private void gainAttractionDetail() {

		// Without a network only a toast is shown; the dialog never appears and nothing is
		// fetched.
		if (NetworkHelper.isNetworkConnected(this)) {
			mCustomProgressDialog.show();
			ExecutorServiceFactory.getCachedPool().submit(new Runnable() {

				@Override
				public void run() {
					if (!TextUtils.isEmpty(mAttractionId)) {
						// The field is written here on the worker thread and read on the handler's
						// thread only after the message is sent.
						mAttractionDetailViewModel = mAttractionLab
								.getAttactionDetail(mAttractionId);
						Message msg = Message.obtain();
						if (mAttractionDetailViewModel != null) {
							msg.what = SUCCESS;
						} else {
							msg.what = NODATE;
						}
						handler.sendMessage(msg);
					} else {
						// An empty id is still reported as NODATE so that the shown dialog gets
						// dismissed.
						handler.sendEmptyMessage(NODATE);
					}
				}
			});
		} else {
			NetworkHelper.notNetWorkToast(this);
		}
	}
}
