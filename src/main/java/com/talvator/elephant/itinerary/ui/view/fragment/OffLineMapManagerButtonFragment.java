/*
 * Hosts the bottom bar of the offline-map manager: a radio group whose choices tell the host
 * activity to show all maps or only finished ones, plus a used/total storage readout with a
 * progress bar. onAttach stores the host activity as both the callback and the Context, so the
 * host must implement OffLineMapNagivationListener or attaching throws. onCreateView inflates the
 * layout once and caches it. The radio listener then restyles the newly checked and previously
 * checked buttons through switchButton, which is also where the host callbacks fire.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.util.StorageManager;
import com.talvator.elephant.itinerary.ui.view.util.StorageStateInfo;

public class OffLineMapManagerButtonFragment extends Fragment {
    private Context context;
    private TextView usedStorage;
    private TextView totalStorage;
    private ProgressBar ratioProgress;
    private OffLineMapNagivationListener offLineMapNagivationListener;
	/**
	 * Callbacks fired by switchButton when the matching button becomes selected; each receives
	 * that RadioButton.
	 */
	public static interface OffLineMapNagivationListener{
		public void showAllDuty(View v);
		public void showAchievedDuty(View v);
	}
	/**
	 * Inflated once and kept across onCreateView calls, so the widget fields stay bound to the
	 * same views.
	 */
	private View view;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On a repeat call the cached view may still belong to its old container; detaching it
		// lets the framework add it again without failing because the child already has a parent.
		if(view != null){
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}else{
			view = inflater.inflate(R.layout.offlinemap_manager_button,
					container, false);
			usedStorage = (TextView)view.findViewById(R.id.usedStorage);
			totalStorage = (TextView)view.findViewById(R.id.totalStorage);
			ratioProgress = (ProgressBar)view.findViewById(R.id.use_ratio);
			// set up button radios
			RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.DownBottomButton);
			radioGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						// Starts at total_duty, so the first switch to another button also
						// restyles total_duty as deselected; re-checking the current button does
						// nothing.
						private int prePosition = R.id.total_duty;
						private RadioButton preButton = null;
						private RadioButton curButton = null;

						@Override
						public void onCheckedChanged(RadioGroup group,
								int position) {
							// The back button ends the host activity and never becomes
							// prePosition.
							if(position == R.id.down_Back){
								OffLineMapManagerButtonFragment.this.getActivity().finish();
								return;
							}
							if (position != prePosition) {
								curButton = (RadioButton) group
										.findViewById(position);
								if (curButton != null) {
									curButton.setTextColor(context.getResources().getColor(R.color.blue));
									switchButton(position, curButton,true);
								}
								// detail_Back is excluded from deselection, so no color or
								// drawable is reset for it.
								if (prePosition != R.id.detail_Back) {
									preButton = (RadioButton) group
											.findViewById(prePosition);
									preButton.setTextColor(context.getResources().getColor(R.color.white_font));
									switchButton(prePosition, preButton,false);
								}

								prePosition = position;// 记录当前按钮的位置
							}
						}
					});
			// Runs only on first inflation; later updates must call refreshStorageState directly.
			refreshStorageState();
			return view;
		}
		
		return view;
	}
	
	/**
	 * refresh storage display
	 */
	public void refreshStorageState(){
		StorageStateInfo stateInfo = StorageManager.getStorageStateInfo();
		// Capacities are divided by 1024 and shown with one decimal: a total of 16384 gives
		// "/16.0G", and a used value of 5120 gives "5.0".
		totalStorage.setText("/"+String.format("%.1f", stateInfo.getTotalCapacity() / 1024f) + "G");
		usedStorage.setText(String.format("%.1f", stateInfo.getUsedCapacity() / 1024f) + "");
		// The bar uses the raw, undivided values cast to int, so its fill is used/total.
		ratioProgress.setMax((int) stateInfo.getTotalCapacity());
		ratioProgress.setProgress((int) stateInfo.getUsedCapacity());
	}
	
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    // Verify that the host activity implements the callback interface
	    try {
	    	// The cast fails unless the host implements the interface. context is set only when it
	    	// succeeds, and the color and drawable lookups depend on it.
	    	offLineMapNagivationListener = (OffLineMapNagivationListener) activity;
	        context = activity;
	    } catch (ClassCastException e) {
	        // The activity doesn't implement the interface, throw exception
	        throw new ClassCastException(activity.toString()
	                + " must implement NagivationRoadBookListener");
	    }
	}
	
	/**
	 * change the drawable of a bottom button after it is selected or deselected
	 * 
	 * @param id the button id
	 * @param button the button
	 * @param isSelected whether the button is now selected
	 */
	private void switchButton(int id, RadioButton button, boolean isSelected) {
		// Only total_duty and achieved_duty have drawables here; other ids are left untouched.
		// Selecting a button swaps in the ...1 drawable and notifies the host, while deselecting
		// swaps in the ...2 drawable and fires no callback.
		switch (id) {
		case R.id.total_duty:
			if (isSelected) {
				button.setCompoundDrawablesWithIntrinsicBounds(null, context
						.getResources().getDrawable(R.drawable.show_all1),
						null, null);
				offLineMapNagivationListener.showAllDuty(button);
			} else {
				button.setCompoundDrawablesWithIntrinsicBounds(null, context
						.getResources().getDrawable(R.drawable.show_all2),
						null, null);
			}
			break;
		case R.id.achieved_duty:
			if (isSelected) {
				button.setCompoundDrawablesWithIntrinsicBounds(null, context
						.getResources().getDrawable(R.drawable.show_down1),
						null, null);
				offLineMapNagivationListener.showAchievedDuty(button);
			} else {
				button.setCompoundDrawablesWithIntrinsicBounds(null, context
						.getResources().getDrawable(R.drawable.show_down2),
						null, null);
			}
			break;
		default:
			break;
		}
	}

}
