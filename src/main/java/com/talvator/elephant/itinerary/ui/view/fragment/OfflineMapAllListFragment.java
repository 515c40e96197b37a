/*
 * Shows the list of offline city maps with a used/total storage label, and lets
 * OfflineMapActivity's offlineMapHandle fill the list. The host must be an OfflineMapActivity,
 * because onCreateView casts the context stored in onCreate. On first inflation the fragment hands
 * its list container to the handle, renders the storage label, then passes itself to
 * initOfflineDate, which can look up views through getViewFromId.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.activity.OfflineMapActivity;
import com.talvator.elephant.itinerary.ui.view.util.StorageManager;
import com.talvator.elephant.itinerary.ui.view.util.StorageStateInfo;

/**
 * offline list for all list in off-line
 * 
 */
public class OfflineMapAllListFragment extends Fragment {
	/**
	 * Cached across onCreateView calls; getViewFromId searches inside it.
	 */
	private View view;
	private String title;
	private String itirerayId = null;
	private Context context;
	/**
	 * Container handed to offlineMapHandle, which fills it with city entries.
	 */
	private LinearLayout allList;
	private View  allLayout;
	private ImageView allIcon;
	private ListView spaceListView;
	private TextView stroge;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		// A reused view is detached from its former parent before it is returned again.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			((OfflineMapActivity) context).getIntent();
			view = inflater.inflate(R.layout.talvator_fragment_offline_city_ist,container, false);
			allList = (LinearLayout) view.findViewById(R.id.talvator_offline_layout);
			// Must be found before refreshStorageState runs, since that method skips the update
			// while stroge is null.
			stroge = (TextView) view.findViewById(R.id.storage);
			((OfflineMapActivity) context).offlineMapHandle.setAllOfflineList(allList);
			refreshStorageState();
			((OfflineMapActivity) context).offlineMapHandle.initOfflineDate(this);
			return view;
		}
		return view;
	}

	/**
	 * Valid only after onCreateView has inflated the layout; before that, view is null.
	 */
	public View getViewFromId(int id) {
		return view.findViewById(id);
	}
	
	private void openAllSetUI(){
		spaceListView.setVisibility(View.GONE);
		allList.setVisibility(View.VISIBLE);
		allIcon.setImageResource(R.drawable.constriction);
	}
	
	private void openSpaceSetUI(){
		spaceListView.setVisibility(View.VISIBLE);
		allList.setVisibility(View.GONE);
		allIcon.setImageResource(R.drawable.expanding);
	}
	
	
	/**
	 * refresh storage display
	 */
	public void refreshStorageState(){
		StorageStateInfo stateInfo = StorageManager.getStorageStateInfo();
		// The check lets this be called before the layout exists. For example, used 2048 and total
		// 8192 give "2.0/8.0G".
		if(stroge != null){
			stroge.setText(String.format("%.1f", stateInfo.getUsedCapacity() / 1024f) + "/"
				+String.format("%.1f", stateInfo.getTotalCapacity() / 1024f) + "G");
		}
	}

}
