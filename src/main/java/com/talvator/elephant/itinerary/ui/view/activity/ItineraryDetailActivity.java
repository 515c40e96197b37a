/*
 * Shows the details of an itinerary through summary, journey and catalog fragments, which are all
 * filled from one ItineraryViewModel. A background task loads that model and records a page view.
 * A progress dialog covers the load, and the menu stays disabled until onPostExecute builds the
 * PopMenu from the loaded model. A shared bundle collects the id, name, an is_author flag of false
 * and later the model for that menu. The survey button and the catalog panel toggle each other's
 * visibility.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.ItineraryManagementLab;
import com.talvator.elephant.itinerary.business.SingleRoadBookDetailsLab;
import com.talvator.elephant.itinerary.business.impl.ItineraryManagementImpl;
import com.talvator.elephant.itinerary.business.impl.SingleRoadBookDetailsImpl;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.ui.view.fragment.ItineraryCatalogFragment;
import com.talvator.elephant.itinerary.ui.view.fragment.ItineraryJourneyFragment;
import com.talvator.elephant.itinerary.ui.view.fragment.ItinerarySurveyFragment;
import com.talvator.elephant.itinerary.ui.view.share.PopMenu;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;
import com.talvator.elephant.itinerary.ui.view.share.button.dialogs.TalvatorDialog;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

public class ItineraryDetailActivity extends FragmentHelperActivity implements View.OnClickListener {
    /**
     * This activity itself, set first in onCreate and used as the Context by click handlers and
     * the async task.
     */
    private ItineraryDetailActivity instance;
    private PopMenu popMenu = null;
    private TextView itineraryTitle;
    private ItineraryJourneyFragment journeyFragment;
    private ItinerarySurveyFragment surveyFragment;
    private ItineraryCatalogFragment catalogFragment;
    private View surveyBtn;
    private View home;
    private ScrollView scrollView;
    private View catalogLayout;
    private View menu;
    private TalvatorDialog loginDialog;
    private HttpCookieHandle cookieHandle;
    private TalvatorDialog copyDialog;
    /**
     * Written by doInBackground on a worker thread and read on the UI thread; it stays null until
     * a load returns a model.
     */
    private ItineraryViewModel itineraryViewModel;
    private String itineraryId = "";
    private String itineraryName = "";
    private SingleRoadBookDetailsLab roadBookDetailsLab;
    private ItineraryManagementLab itineraryManagementLab;
    private CustomProgressDialog customProgressDialog;
    public static final String ITINERARY_ID = "itinerary_id";
    public static final String ITINERARY_NAME = "itinerary_NAME";
    public static final String PV = "pv";
    public static final String IS_PRODUCT = "itinerary_product";
    /**
     * Filled in onCreate with id, name and is_author false; onPostExecute adds group_id, the
     * loaded name and the model, then hands it to PopMenu.
     */
    private Bundle bundle = null;
    private boolean isProduct = false;

    public ItineraryJourneyFragment getJourneyFragment() {
        return journeyFragment;
    }

    /**
     * Passed into PopMenu; handleMessage only defers to Handler's default, so messages sent to it
     * do nothing here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_itinerary_details);

		// Missing extras give a null id and name and a false isProduct.
		itineraryId = getIntent().getStringExtra(ITINERARY_ID);
		itineraryName = getIntent().getStringExtra(ITINERARY_NAME);
		isProduct = getIntent().getBooleanExtra(IS_PRODUCT, false);
		cookieHandle = HttpCookieHandleImpl.getInstance(this);
		roadBookDetailsLab = new SingleRoadBookDetailsImpl(this);
		itineraryManagementLab = new ItineraryManagementImpl(this);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		catalogLayout = findViewById(R.id.catalog_insid_layout);
		catalogLayout.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		menu = findViewById(R.id.itinerary_menu);
		menu.setOnClickListener(this);
		itineraryTitle = (TextView) findViewById(R.id.itinerary_title);
		surveyBtn = findViewById(R.id.itinerary_survey_btn);
		surveyBtn.setOnClickListener(this);
		findViewById(R.id.itinerary_assessment_btn).setOnClickListener(this);// 评论
		findViewById(R.id.itinerary_cost_btn).setOnClickListener(this);// 花费
		findViewById(R.id.itinerary_qaq_btn).setOnClickListener(this);// 准备
		findViewById(R.id.itinerary_cost_btn).setOnClickListener(this);
		findViewById(R.id.all_itinerary_map_btn).setOnClickListener(this);
		findViewById(R.id.itinerary_home).setOnClickListener(this);// 返回主页

		View catalogLayoutaa = findViewById(R.id.catalog_layout);
		ViewGroup.LayoutParams params = catalogLayoutaa.getLayoutParams();
		// The catalog panel is 60% of the width from AppConstant.getWidth_px; for 1080, (int)
		// 648.0 gives 648.
		params.width = (int) (AppConstant.getWidth_px(this) * 0.6);
		catalogLayoutaa.setLayoutParams(params);
		// The passed name is shown first and replaced by the schedule name once the load succeeds.
		itineraryTitle.setText(itineraryName);
		surveyFragment = ItinerarySurveyFragment.getInstance(itineraryId);
		journeyFragment = ItineraryJourneyFragment.getInstance(false);
		this.addSingleFragment(R.id.survey_fragment, surveyFragment);
		this.addSingleFragment(R.id.itinerary_journey_fragment, journeyFragment);
		// catalogFragment is assigned inline because onPostExecute calls setData on it.
		this.addSingleFragment(R.id.catalog_layout, catalogFragment = new ItineraryCatalogFragment());
		this.commit();
		new aysgetData().execute();
		customProgressDialog = CustomProgressDialog.createDialog(this);
		customProgressDialog.show();
		// The menu stays unclickable until onPostExecute creates popMenu. If the load returns
		// null, the menu never becomes clickable.
		menu.setClickable(false);
		bundle = new Bundle();
		bundle.putString(ITINERARY_ID, itineraryId);
		bundle.putString(ITINERARY_NAME, itineraryName);
		bundle.putBoolean("is_author", false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				instance.finish();
				break;
			case R.id.itinerary_home:
				Intent intent = new Intent(instance, MainActivity.class);
				// With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is reused
				// and the activities above it are finished, instead of a new instance being
				// created.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				break;
			case R.id.itinerary_menu:
				showUpWindow();
				break;
			case R.id.itinerary_assessment_btn:// 评论
				Intent intent1 = new Intent(instance, ItineraryCommentActivity.class);
				intent1.putExtra("itinerary_id", itineraryId);
				startActivity(intent1);
				break;
			case R.id.itinerary_cost_btn:// 花费
				Intent intent2 = new Intent(instance, NewItineraryCostActivity.class);
				intent2.putExtra("itinerary_id", itineraryId);
				startActivity(intent2);
				break;
			case R.id.itinerary_qaq_btn:// 准备
				Intent intent3 = new Intent(instance, ItineraryQAQActivity.class);
				startActivity(intent3);
				break;
			case R.id.all_itinerary_map_btn:
				// The model travels to TripMapActivity through ActivityTransmitData rather than
				// intent extras. It may still be null before loading, in which case the title
				// extra falls back to "".
				ActivityTransmitData.getInstance().putData("itineraryViewModel",
						itineraryViewModel);
				Intent map_intent = new Intent(instance, TripMapActivity.class);
				map_intent.putExtra("itineraryId", itineraryId);
				map_intent.putExtra("itineraryTitle", itineraryViewModel == null ? "" : itineraryViewModel.getScheduleName());

				startActivity(map_intent);
				break;
			case R.id.itinerary_survey_btn:
				// This shows the panel and hides the button; gongSuvey reverses both, so only one
				// of them is visible at a time.
				catalogLayout.setVisibility(View.VISIBLE);
				view.setVisibility(View.GONE);
				break;
			case R.id.catalog_insid_layout:
				gongSuvey();
				break;
		}
	}

	private void showUpWindow() {
		// Toggles the popup, showing it anchored to the menu view or dismissing it if already
		// shown.
		if (!popMenu.isShowing()) {
			popMenu.showPopMenu(menu);
		} else {
			popMenu.dismissPopMenu();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Public, so callers outside this class can also close the catalog panel and bring the survey
	 * button back.
	 */
	public void gongSuvey() {
		catalogLayout.setVisibility(View.GONE);
		surveyBtn.setVisibility(View.VISIBLE);
	}

	private class aysgetData extends AsyncTask {
		@Override
		protected void onPreExecute() {
			// When offline this only shows a toast; the task still goes on to doInBackground.
			if (!NetworkHelper.isNetworkConnected(instance)) {
				NetworkHelper.notNetWorkToast(instance);

			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// Both calls run on the worker thread, and the page-view tick runs whether or not
			// details were returned.
			itineraryViewModel = roadBookDetailsLab.getOtherRoadBookItineraryDetails(itineraryId);
			itineraryManagementLab.TickItineraryPv(itineraryId);
			return null;
		}

		@Override
		protected void onPostExecute(Object aVoid) {
			// The dialog is dismissed whether or not the load succeeded.
			if (customProgressDialog != null) {
				customProgressDialog.dismiss();
			}
			// Fragment data, the bundle additions and the menu are set up only for a non-null
			// model; otherwise the screen keeps its initial title and empty fragments.
			if (itineraryViewModel != null) {
				itineraryTitle.setText(itineraryViewModel.getScheduleName());
				surveyFragment.initViewData(itineraryViewModel);
				journeyFragment.setData(itineraryViewModel);
				catalogFragment.setData(itineraryViewModel.getScheduleItems(), scrollView);
				bundle.putBoolean("group_id", false);
				bundle.putString(ITINERARY_NAME, itineraryViewModel.getScheduleName());
				bundle.putSerializable("itineraryViewModel", itineraryViewModel);
				// 初始化更多就菜单
				popMenu = new PopMenu(ItineraryDetailActivity.this, mHandler, PopMenu.ITINERARY_DETAIL_TAG, isProduct);
				popMenu.setItineraryBundle(bundle);
				menu.setClickable(true);
			}
			super.onPostExecute(aVoid);
		}
	}
}
