/*
 * Starts a new itinerary by hosting CreateItineraryIndexFragment, which holds the departure city,
 * the title text and the list of schedule results, and by reacting to it through its day-change
 * and trip-plan callbacks. The departure city is preset from a background location lookup. The
 * create button stays disabled until the fragment reports at least one schedule result. It then
 * opens a dialog that offers two paths: smart planning, which the fragment runs and reports to
 * afterSmartPlan, or self planning, which builds the itinerary here. Both paths pass the itinerary
 * as JSON to ItineraryDetailEditActivity and finish this screen.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.OffLineItineraryLab;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.AreaModel;
import com.talvator.elephant.itinerary.model.CityViewModel;
import com.talvator.elephant.itinerary.model.LocationViewModel;
import com.talvator.elephant.itinerary.model.dialog.TalvatorDialogModel;
import com.talvator.elephant.itinerary.model.itinerary.AroundScheduleResultModel;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.model.itinerary.ScheduleItem;
import com.talvator.elephant.itinerary.model.itinerary.ScheduleItemPlace;
import com.talvator.elephant.itinerary.ui.view.fragment.CreateItineraryIndexFragment;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;
import com.talvator.elephant.itinerary.ui.view.share.button.dialogs.TalvatorDialog;
import com.talvator.elephant.itinerary.util.ExecutorServiceFactory;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.utils.LocationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CreateItineraryActivity extends FragmentHelperActivity implements
		View.OnClickListener, CreateItineraryIndexFragment.OnDaysChangeListener,
		CreateItineraryIndexFragment.OnTripPlanListener {
	private Button intelligentChangeButton;
	private Button createItineraryButton;
	private View intelligentCreateButton;
	private View selfCreateButton;
	/**
	 * Choice dialog holding the smart and self planning buttons from dialogContentView.
	 */
	private TalvatorDialog dialog = null;
	/**
	 * Confirmation dialog shown before a smart adjustment of the trip.
	 */
	private TalvatorDialog adjustDialog = null;
	private ProgressBar progressBar;
	private View dialogContentView;
	private CreateItineraryIndexFragment createItineraryIndexFragment;
	private OffLineItineraryLab offLineItineraryLab;

	/**
	 * Set from the returned model's seq id when smart planning succeeds.
	 */
	private String createdItineraryId;
	private boolean canAdjust = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_itinerary);
		initView();
		// The fragment is created with an empty bundle and committed before location() starts,
		// because the location callbacks write into it.
		createItineraryIndexFragment = CreateItineraryIndexFragment
				.newInstance(new Bundle());
		addSingleFragment(R.id.create_itnerary_content_layout,
				createItineraryIndexFragment);
		commit();
		location();
	}

	private void initView() {
		intelligentChangeButton = (Button) findViewById(R.id.create_itinerary_intelligent_button);
		createItineraryButton = (Button) findViewById(R.id.create_itinerary_button);
		progressBar = (ProgressBar) findViewById(R.id.itinerary_create_progress);
		intelligentChangeButton.setOnClickListener(this);
		createItineraryButton.setOnClickListener(this);
		// The create button is disabled and drawn in its selected state until onDaysChange reports
		// at least one schedule result.
		createItineraryButton.setClickable(false);
		createItineraryButton.setSelected(true);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialogContentView = inflater.inflate(
				R.layout.create_itinerary_dialog_content_layout, null);
		intelligentCreateButton = dialogContentView
				.findViewById(R.id.intelligent_create_itinerary_button);
		selfCreateButton = dialogContentView
				.findViewById(R.id.self_create_itinerary_button);
		intelligentCreateButton.setOnClickListener(this);
		selfCreateButton.setOnClickListener(this);
		TalvatorDialogModel dialogModel = new TalvatorDialogModel(
				getString(R.string.talvator_create_itinerary_type_text), false,
				R.drawable.close_web_button_background);
		dialog = new TalvatorDialog(CreateItineraryActivity.this, dialogModel,
				dialogContentView);
		// Both dialogs are built once here; the adjust dialog gets its button listeners on each
		// click.
		TalvatorDialogModel adjustDialogModel = new TalvatorDialogModel(
				getString(R.string.talvator_adjust_trip_title),
				getString(R.string.talvator_adjust_trip_message));
		adjustDialog = new TalvatorDialog(CreateItineraryActivity.this,
				adjustDialogModel);
	}

	public static final int DEPARTURE_PLACE_REQUEST_CODE = 1999;
	public static final int DEPARTURE_PLACE_RESULT_CODE = 1998;
	public static final String DEPARTURE_PLACE_RESULT_TAG = "departure_result_tag";

	public static final int SCHEDULE_PLACE_REQUEST_CODE = 1996;
	public static final int SCHEDULE_PLACE_RESULT_CODE = 1997;
	public static final String SCHEDULE_PLACE_RESULT_TAG = "schedule_result_tag";

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.create_itinerary_intelligent_button:
			// intelligent change trip plan of itinerary
			if (createItineraryIndexFragment.getScheduleResultModels().size() < 2) {
				TalvatorToast.makeTalvatorToastBottom(this,
						getString(R.string.talvator_adjust_trip_noneed), Toast.LENGTH_SHORT);
			} else {
				// Submit and cancel listeners are set again on each click before showing; submit
				// lets the fragment rearrange the trip and then closes the dialog.
				adjustDialog.setSubmitButton(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						createItineraryIndexFragment.smartAdjustTrip();
						adjustDialog.dismiss();
					}
				});
				adjustDialog.setCancelButton(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						adjustDialog.dismiss();
					}
				});
				adjustDialog.show();
			}
			break;
		case R.id.create_itinerary_button:
			// create itinerary
			if (createItineraryIndexFragment.getCityViewModel() == null) {
				TalvatorToast.makeTalvatorToastBottom(this,
						getString(R.string.talvator_origin_place_message), Toast.LENGTH_SHORT);
				return;
			}
			if (TextUtils.isEmpty(createItineraryIndexFragment.getTitleText()
					.getText())) {
				TalvatorToast.makeTalvatorToastBottom(
						this,
						getString(R.string.talvator_itinerary_title_message), Toast.LENGTH_SHORT);
				return;
			}
			showDialog();
			break;
		case R.id.intelligent_create_itinerary_button:
			// create intelligent itinerary trip plan
			createItineraryButton.setClickable(false);
			dismissDialog();
			if (!NetworkHelper.isNetworkConnected(this)) {
				NetworkHelper.notNetWorkToast(this);
				return;
			}
			showProgress();
			createItineraryIndexFragment.smartPlanningTrip();
			break;
		case R.id.self_create_itinerary_button:
			// create self control itinerary trip plan
			dismissDialog();
			// Self planning assembles the itinerary locally from the fragment's results and hands
			// it to the editor as JSON with from_where set; this screen then closes.
			Intent intent = new Intent(this, ItineraryDetailEditActivity.class);
			intent.putExtra("from_where", true);
			intent.putExtra(
					"itinerary",
					JsonConverter.serialize((makeUpItineraryModel(createItineraryIndexFragment
							.getScheduleResultModels()))));
			startActivity(intent);
			finish();
			break;
		}
	}

	private void location() {
		// Location is requested on the single-thread pool. On success, the city, address and
		// coordinates (parsed from strings to floats) are stored on the fragment outside
		// runOnUiThread, and only the button text changes on the UI thread. On failure, the button
		// shows the origin place message.
		ExecutorServiceFactory.getSinglePool().submit(new Runnable() {

			@Override
			public void run() {
				LocationUtils.getLocation(CreateItineraryActivity.this,
						new RequstCallBack<AreaModel>() {
							@Override
							public void success(final AreaModel result) {
								CityViewModel cityViewModel = new CityViewModel();
								cityViewModel.setAddress(result.getAddress());
								cityViewModel.setCity(result.getCity());
								LocationViewModel locationViewModel = new LocationViewModel();
								locationViewModel.setLatitude(Float
										.parseFloat(result.getCoordinateModel()
												.getLatitude()));
								locationViewModel
										.setLongitude(Float.parseFloat(result
												.getCoordinateModel()
												.getLongitude()));
								cityViewModel.setLocation(locationViewModel);
								createItineraryIndexFragment
										.setCityViewModel(cityViewModel);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										createItineraryIndexFragment
												.getDeparturePlaceButton()
												.setText(result.getCity());
									}
								});
							}

							@Override
							public void failed(Object obj) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										createItineraryIndexFragment
												.getDeparturePlaceButton()
												.setText(
														R.string.talvator_origin_place_message);
									}
								});
							}
						});
			}
		});

	}

	private ItineraryViewModel makeUpItineraryModel(
			List<AroundScheduleResultModel> aroundScheduleResultModels) {
		// Returns null for a null list. Otherwise the first schedule item holds the departure city
		// as a custom place with point "lat,lon", category 3 and duration "1".
		ItineraryViewModel itineraryViewModel = null;
		if (aroundScheduleResultModels != null) {
			itineraryViewModel = new ItineraryViewModel();
			List<ScheduleItem> scheduleItems = new ArrayList<ScheduleItem>();
			ScheduleItem scheduleItem = new ScheduleItem();
			CityViewModel fromPlace = createItineraryIndexFragment
					.getCityViewModel();
			List<ScheduleItemPlace> fromPlaces = new ArrayList<ScheduleItemPlace>();
			ScheduleItemPlace fromItemPlace = new ScheduleItemPlace();
			fromItemPlace.setIsCustom(true);
			fromItemPlace.setPlaceName(fromPlace.getCity());
			fromItemPlace.setPlacePoint(fromPlace.getLocation().getLatitude()
					+ "," + fromPlace.getLocation().getLongitude());
			fromItemPlace.setPlaceParentCategory(3);
			fromItemPlace.setDuration(String.valueOf(1));
			fromPlaces.add(fromItemPlace);
			scheduleItem.setScheduleItemPlaces(fromPlaces);
			scheduleItems.add(0, scheduleItem);
			// Each result adds one item for its place, then getDays() - 1 empty items for its
			// remaining days. For example, results with 2 and 1 days give origin, A, empty, B:
			// four items in all. A result with 0 or fewer days still adds its place item.
			for (AroundScheduleResultModel item : aroundScheduleResultModels) {
				ScheduleItem scheduleItem1 = new ScheduleItem();
				List<ScheduleItemPlace> places = new ArrayList<ScheduleItemPlace>();
				ScheduleItemPlace place = new ScheduleItemPlace();
				place.setIsCustom(true);
				place.setPlaceName(item.getPlace());
				place.setPlacePoint(item.getPoint());
				place.setPlaceParentCategory(3);
				place.setDuration(String.valueOf(item.getDuration()));
				places.add(place);
				scheduleItem1.setScheduleItemPlaces(places);
				scheduleItems.add(scheduleItem1);
				for (int i = 0; i < item.getDays() - 1; i++) {
					ScheduleItem scheduleItem2 = new ScheduleItem();
					List<ScheduleItemPlace> places1 = new ArrayList<ScheduleItemPlace>();
					scheduleItem2.setScheduleItemPlaces(places1);
					scheduleItems.add(scheduleItem2);
				}
			}

			itineraryViewModel.setScheduleItems(scheduleItems);
			// The name comes from the title field, and the origin place from the departure
			// button's text, which location() fills with the city or, on failure, with the origin
			// place message.
			itineraryViewModel.setScheduleName(createItineraryIndexFragment
					.getTitleText().getText().toString());
			itineraryViewModel
					.setOriginPlace(createItineraryIndexFragment
							.getDeparturePlaceButton().getText().toString());
			// A fresh random seq id and the create flag mark the model as newly created.
			itineraryViewModel.setSeqId(UUID.randomUUID().toString());
			itineraryViewModel.setCreate(true);
		}
		return itineraryViewModel;
	}

	private void showDialog() {
		if (dialog != null) {
			dialog.show();
		}
	}

	private void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void showProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(ProgressBar.VISIBLE);
		}
	}

	public void dismissProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(ProgressBar.INVISIBLE);
		}
	}

	@Override
	public void onDaysChange(List<AroundScheduleResultModel> scheduleResultModelList) {
		// Sums the days over all results (e.g. 2 and 3 give 5), shows the sum in the button text
		// and enables the button. A null or empty list restores the plain text and disables it.
		if (scheduleResultModelList != null && scheduleResultModelList.size() > 0) {
			int days = 0;
			for (AroundScheduleResultModel item : scheduleResultModelList) {
				days = days + item.getDays();
			}
			createItineraryButton
					.setText(getString(R.string.talvator_create_itinerary_text_days, days));
			createItineraryButton.setSelected(false);
			createItineraryButton.setClickable(true);				
		} else {
			createItineraryButton
					.setText(getString(R.string.talvator_create_itinerary_text));	
			createItineraryButton.setSelected(true);
			createItineraryButton.setClickable(false);
		}
	}

	@Override
	public void afterSmartPlan(boolean success, ItineraryViewModel itineraryViewModel) {
		// Runs when the fragment's smart planning ends; it hides the progress bar and unlocks the
		// button whatever the outcome.
		dismissProgress();
		createItineraryButton.setClickable(true);				

		// On success the returned model is flagged as created and its seq id kept, and it goes to
		// the editor as JSON, as in the self-planning path. On failure only a toast is shown and
		// this screen stays open.
		if (success) {
			createdItineraryId=itineraryViewModel.getSeqId();
			Intent intent = new Intent(this, ItineraryDetailEditActivity.class);
			intent.putExtra("from_where", true);
			itineraryViewModel.setCreate(true);
			intent.putExtra("itinerary",
					JsonConverter.serialize(itineraryViewModel));
			startActivity(intent);
			finish();
		} else {
			TalvatorToast.makeTalvatorToastBottom(CreateItineraryActivity.this,
					getString(R.string.talvator_smart_plan_trip_failed), Toast.LENGTH_SHORT);
		}
	}
}
