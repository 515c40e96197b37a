/*
 * Hosts an itinerary edit fragment under a title taken from the intent, and hands the fragment the
 * submit and title views through public getters. The back key and the itinerary_edit_back button
 * both go through activityBack. While the submit view is visible, going back asks the fragment to
 * submit instead of leaving. Otherwise, when the screen was opened from the detail screen and the
 * fragment reports a successful edit with a changed model, the model is returned to
 * MyItineraryDetailActivity as JSON before finishing.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.ui.view.fragment.ItineraryDetailEditFragment;

/**
 * 行程详情编辑信息界面
 * 
 */
public class ItineraryDetailEditActivity extends FragmentHelperActivity  {

	private ItineraryDetailEditFragment itineraryDetailEditFragment;
	private ProgressBar mProgressBar;
	private TextView mTitleView;
	private View mSubmitView;
	/**
	 * Read from FROM_WHERE in onCreate with a default of true, so a launch without that extra is
	 * treated as coming from the detail screen.
	 */
	private boolean fromDetail = true;
	
	public static final String ITINERARY = "itinerary";
	public static final String REQUEST_TYPE = "request_type";
	public static final String SEQID = "seqid";
	public static final String ITIENRARYTILE = "title";
	public static final String FROM_WHERE = "from_where";

	public View getSubmitView(){
		return mSubmitView;
		}
	
	public TextView getTitleView(){
		return mTitleView;
		}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talvator_journey_detail_edit);
		fromDetail = getIntent().getBooleanExtra(FROM_WHERE, true);
		findView();
	}

	private void findView() {
		mTitleView = (TextView) findViewById(R.id.itinerary_title);
		String title = getIntent().getStringExtra(ITIENRARYTILE);
		mTitleView.setText(title);

		mSubmitView = findViewById(R.id.edit_submit);

		mProgressBar = (ProgressBar) findViewById(R.id.itinerary_edit_progress);

		// A new fragment is built on every onCreate, and activityBack depends on this field being
		// set before any back press.
		itineraryDetailEditFragment = new ItineraryDetailEditFragment();
		addSingleFragment(R.id.itinerary_edit_fragment, itineraryDetailEditFragment);
		commit();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * true shows the progress bar; false uses GONE, so the bar also gives up its layout space.
	 */
	public void showEditProgress(boolean flag) {
		if(flag){
			mProgressBar.setVisibility(View.VISIBLE);
		}else{
			mProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Returning true consumes the back key, so the default finish never runs and leaving
			// depends entirely on activityBack.
			case KeyEvent.KEYCODE_BACK:
				activityBack();
				return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void activityBack() {
		// A visible submit view means edits have not been submitted, so the fragment submits them
		// (passing true) and the activity stays open.
		if(mSubmitView.getVisibility()==View.VISIBLE){
			itineraryDetailEditFragment.submitEditResult(mSubmitView, true);
		}else{
			if(fromDetail){
				ItineraryViewModel itineraryViewModel =itineraryDetailEditFragment.getChangeItineraryViewModel();
					if(itineraryViewModel!=null &&itineraryDetailEditFragment.isEditSuccess()){
						Intent intent = new Intent(ItineraryDetailEditActivity.this,
								MyItineraryDetailActivity.class);
						// The changed model travels as a JSON string under "itineraryViewModel",
						// so the receiver must deserialize it with the same converter.
						String details = JsonConverter.serialize(itineraryViewModel);
						intent.putExtra("itineraryViewModel", details);
						setResult(MyItineraryDetailActivity.ITINERARY_EDIT_RESULT_CODE, intent);
						this.finish();
					}else{
						this.finish();
					}
				}else{
					this.finish();
				}
			}
		}

	/**
	 * Only the itinerary_edit_back id triggers going back; any other view id is ignored.
	 */
	public void back(View view) {
		int id = view.getId();
		if (id == R.id.itinerary_edit_back) {
			activityBack();
		}
	}

}
