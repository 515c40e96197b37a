/*
 * Lists itineraries that can be downloaded for offline use. It hosts
 * TalvatorItineraryOfflineFragment when the "page_index" extra is 0, and
 * TalvatorItineraryAttachOfflineFragment for any other value. The start button flags the selected
 * models as downloading and passes the adapter's selected IDs to ItineraryOfflineService. The
 * cancel button stops that service using the last intent built. Delete and confirm switch the
 * hosted fragment in and out of delete mode and swap the two header icons. On finish, the stored
 * offline IDs are read again from OffLineItineraryLab and returned to the caller under "offids".
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.OffLineItineraryLab;
import com.talvator.elephant.itinerary.business.impl.OffLineItineraryImpl;
import com.talvator.elephant.itinerary.service.ItineraryOfflineService;
import com.talvator.elephant.itinerary.ui.view.fragment.TalvatorItineraryAttachOfflineFragment;
import com.talvator.elephant.itinerary.ui.view.fragment.TalvatorItineraryOfflineFragment;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;

import java.util.ArrayList;
import java.util.List;

public class ItineraryOfflineActivity extends FragmentHelperActivity
		implements View.OnClickListener {

	private TalvatorItineraryOfflineFragment itineraryFragment;
	private TalvatorItineraryAttachOfflineFragment itineraryAttachFragment;
	/**
	 * Comes from the "page_index" extra and defaults to 0. It picks the hosted fragment here and
	 * the branch taken by every later handler.
	 */
	private int pageIndex = 0;
	private String titleStr = null;
	private TextView titleTV;
	private View startBtn;
	private View cancleBtn;
	private ImageView deleteBtn;
	private ImageView confirmBtn;
	/**
	 * Stays null until start has launched the service with a non-empty selection. Cancel stops the
	 * service through this same intent.
	 */
	private Intent intent = null;
	private ItineraryOfflineService itineraryOfflineService = null;
	private OffLineItineraryLab offLineItineraryLab;
	private boolean mIsBound;
	/**
	 * The initial empty list is replaced in onCreate and in finish by whatever queryItineraryIds
	 * returns.
	 */
	private List<String> offItinerarys = new ArrayList<String>();
	private List<String> offItineraryIDS = null;
	


	/**
	 * Returns the list as last assigned. After onCreate this is the same list object as
	 * offItineraryIDS.
	 */
	public List<String> getOffItinerarys() {
		return offItinerarys;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talvator_activity_offline_list);
		this.pageIndex = getIntent().getIntExtra("page_index",
				0);
		offLineItineraryLab = new OffLineItineraryImpl(this);
		offItineraryIDS = offLineItineraryLab.queryItineraryIds();
		// From here both fields point at one list, so a change made through either reference shows
		// in both.
		offItinerarys = offItineraryIDS;
		this.titleTV = (TextView) findViewById(R.id.talvator_activity_offline_list_title);
		this.startBtn = findViewById(R.id.talvator_start_offline_btn);
		this.startBtn.setOnClickListener(this);
		this.cancleBtn = findViewById(R.id.talvator_cancel_offline_btn);
		this.cancleBtn.setOnClickListener(this);
		deleteBtn = (ImageView) findViewById(R.id.talvator_itinerary_list_delete);
		// Delete stays unclickable when nothing is stored offline; setClickable can turn it back
		// on later.
		if (offItineraryIDS == null || offItineraryIDS.size() == 0) {
			deleteBtn.setClickable(false);
		}
		confirmBtn = (ImageView) findViewById(R.id.talvator_itinerary_list_confirm);
		// Cancel starts out selected, so the start/cancel pair first shows the idle state.
		this.cancleBtn.setSelected(true);

		this.itineraryFragment = TalvatorItineraryOfflineFragment.getInstance();
		this.itineraryAttachFragment = TalvatorItineraryAttachOfflineFragment.getInstance();

		// Page 0 gets the own-list fragment and its title; every other index gets the attach
		// fragment.
		if (this.pageIndex == 0) {
			replaceFragment(R.id.talvator_offline_list_layout,
					this.itineraryFragment);
			titleStr = "我的路书离线下载";
		} else {
			replaceFragment(R.id.talvator_offline_list_layout,
					this.itineraryAttachFragment);
			titleStr = "参与路书离线下载";
		}
		this.titleTV.setText(titleStr);

	}

	/*
	 * 返回按钮单机事件.
	 */
	public void back(View v) {
		finish();
	}

	/*
	 * 删除按钮
	 */
	public void delete(View v) {
		// Only indices 0 and 1 are matched here, so any other non-zero index leaves the buttons
		// unchanged.
		if (pageIndex == 0 && this.itineraryFragment != null) {
			itineraryFragment.setDelete(true);

			confirmBtn.setVisibility(View.VISIBLE);
			deleteBtn.setVisibility(View.GONE);
			// Forces the rows to redraw so they reflect the new delete mode.
			itineraryFragment.mAdapter.notifyDataSetChanged();
		} else if (pageIndex == 1 && this.itineraryAttachFragment != null) {
			itineraryAttachFragment.setDelete(true);

			confirmBtn.setVisibility(View.VISIBLE);
			deleteBtn.setVisibility(View.GONE);
			itineraryAttachFragment.mAdapter.notifyDataSetChanged();
		}
	}

	/*
	 * 确定按钮
	 */
	public void confirm(View v) {
		if (pageIndex == 0 && this.itineraryFragment != null) {
			itineraryFragment.setDelete(false);
			confirmBtn.setVisibility(View.GONE);
			deleteBtn.setVisibility(View.VISIBLE);
			itineraryFragment.mAdapter.notifyDataSetChanged();
		} else if (pageIndex == 1 && this.itineraryAttachFragment != null) {
			itineraryAttachFragment.setDelete(false);
			confirmBtn.setVisibility(View.GONE);
			deleteBtn.setVisibility(View.VISIBLE);
			itineraryAttachFragment.mAdapter.notifyDataSetChanged();
		}
	}
	
	public void setClickable(boolean isDelete){
		deleteBtn.setClickable(isDelete);
	}
	
	/**
	 * Overriding finish means back(), the back key and any other finish() call all return a
	 * freshly queried ID list. That list includes deletions and downloads made on this screen.
	 */
	public void finish() {
		Intent mIntent = new Intent(this, MyItineraryListActivity.class);
		offItinerarys = offLineItineraryLab.queryItineraryIds();
		mIntent.putStringArrayListExtra("offids",(ArrayList<String>) offItinerarys);
		this.setResult(MyItineraryListActivity.OFFREQUEST, mIntent);
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);

		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.talvator_start_offline_btn:
			this.startBtn.setSelected(true);
			this.cancleBtn.setSelected(false);
			if (pageIndex == 0) {
				// For each model, its seqId is compared against every selected ID. With 10 models
				// and 3 selections that is 30 comparisons. Matching models get the downloading
				// flag; flags on the others are left as they were.
				if (this.itineraryFragment.mAdapter.getItineraryIDs().size() > 0){
					for(int i = 0;i<itineraryFragment.itineraryModels.size();i++){
						for(int j = 0;j<this.itineraryFragment.mAdapter.getItineraryIDs().size();j++){
							if(itineraryFragment.itineraryModels.get(i).getSeqId().equals(this.itineraryFragment.mAdapter.getItineraryIDs().get(j))){
								itineraryFragment.itineraryModels.get(i).setDownloading(true);
							}
						}
					}
					itineraryFragment.mAdapter.notifyDataSetChanged();
					// The intent is kept in a field so the cancel branch can stop the same
					// service.
					intent = new Intent(this,ItineraryOfflineService.class);
					intent.putStringArrayListExtra("itineraries",(ArrayList<String>)this.itineraryFragment.mAdapter.getItineraryIDs());
					startService(intent);
				} else {
					// With nothing selected, no service is started and intent keeps its previous
					// value.
					TalvatorToast.makeTalvatorToastBottom(this, "请选择下载路书", Toast.LENGTH_SHORT);
				}
			} else {
				if (this.itineraryAttachFragment.mAdapter.getItineraryIDs().size() > 0){
					for(int i = 0;i<itineraryAttachFragment.itineraryModels.size();i++){
						for(int j = 0;j<this.itineraryAttachFragment.mAdapter.getItineraryIDs().size();j++){
							if(itineraryAttachFragment.itineraryModels.get(i).getSeqId().equals(this.itineraryAttachFragment.mAdapter.getItineraryIDs().get(j))){
								itineraryAttachFragment.itineraryModels.get(i).setDownloading(true);
							}
						}
					}
					itineraryAttachFragment.mAdapter.notifyDataSetChanged();
					intent = new Intent(this,ItineraryOfflineService.class);
					intent.putStringArrayListExtra("itineraries",(ArrayList<String>)this.itineraryAttachFragment.mAdapter.getItineraryIDs());
					startService(intent);
				} else {
					TalvatorToast.makeTalvatorToastBottom(this, "请选择下载路书", Toast.LENGTH_SHORT);
				}
			}
			
			
			break;
		case R.id.talvator_cancel_offline_btn:
			this.startBtn.setSelected(false);
			this.cancleBtn.setSelected(true);
			// If start never launched the service, cancel only swaps the button selection.
			if(intent != null){
				stopService(intent);
			}
            break;
		}

	}

}
