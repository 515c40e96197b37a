/*
 * Lists the offline maps that are currently downloading and offers confirmation dialogs to delete
 * one map, delete all, or pause or start all. Each confirmed action is forwarded to the host
 * OfflineMapActivity's offlineMapHandle. The handle supplies the initial row views and receives
 * this fragment through initUpdate, so it can call addSingleDowncity and the downing-counter
 * methods. Dialogs are built lazily, and each registers its submit label in dialogType so the
 * single submitListener can tell which one was confirmed. The pause/start button's text doubles as
 * state: it chooses which dialog opens, and the counter methods and submitListener keep it in
 * step.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.events.OfflineMapHandle;
import com.talvator.elephant.itinerary.events.TripMapHandle;
import com.talvator.elephant.itinerary.model.OfflineMapModle;
import com.talvator.elephant.itinerary.model.dialog.TalvatorDialogModel;
import com.talvator.elephant.itinerary.ui.view.activity.OfflineMapActivity;
import com.talvator.elephant.itinerary.ui.view.adapter.TalvatorListViewAdapter;
import com.talvator.elephant.itinerary.ui.view.share.button.OfflineMapCityView;
import com.talvator.elephant.itinerary.ui.view.share.button.dialogs.TalvatorDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * for Offline-map-downfragment
 * 
 */
public class OfflineMapDownFragment extends Fragment implements
		AdapterView.OnItemClickListener {

	private ListView allListView;
	private Button deleteAll;
	private Button pauseAll;
	/**
	 * Row position and city id chosen in onItemClick, used when the delete dialog is confirmed; a
	 * later click overwrites both.
	 */
	private int index;
	private int cityId;

	/**
	 * Backs Alladapter directly, so every change to it must be followed by notifyDataSetChanged.
	 */
	private List<View> allDownViewList;
	private TalvatorListViewAdapter Alladapter;
	private OfflineMapHandle offlineMapHandle;
	private View view;
	private Context context;
	private TripMapHandle tripMapHandle;

	// dialog
	private TalvatorDialog talvatorDialogDeleteAll;
	private TalvatorDialog talvatorDialogpauseAll;
	private TalvatorDialog talvatorDialogstartAll;
	private TalvatorDialog talvatorDialogDelete;
	/**
	 * Maps a dialog's submit-button label to an action code from 0 to 3, which submitListener
	 * reads.
	 */
	private HashMap<String, Integer> dialogType;

	/**
	 * Count of maps reported as downloading through plusDowningNum and cutDowningNum; at 0 the
	 * button reads start-all.
	 */
	private int downingNum = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// The host must be an OfflineMapActivity; its handle is shared with this fragment, not
		// created here.
		offlineMapHandle = ((OfflineMapActivity) context).offlineMapHandle;

		tripMapHandle = new TripMapHandle();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.talvator_fragment_offline_down_list,
					container, false);
			allListView = (ListView) view
					.findViewById(R.id.talvator_offline_city_list_down);
			deleteAll = (Button) view.findViewById(R.id.talvator_offline_delete_all);

			deleteAll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// When the list is empty there is nothing to delete, so no dialog is shown.
					if (!Alladapter.isEmpty()) {
						if (talvatorDialogDeleteAll == null) {
							creatDeleteAllDialog();
						}
						talvatorDialogDeleteAll.show();
					}
				}
			});

			pauseAll = (Button) view.findViewById(R.id.talvator_offline_start_or_pause);
			pauseAll.setOnClickListener(pauseOrStartListener);

			// Registers this fragment with the handle before the row list is built.
			offlineMapHandle.initUpdate(this);
			allDownViewList = new ArrayList<View>();
			// 获取所有下载中城市的信息放到all中
			allDownViewList = offlineMapHandle.initDownListAll();

			Alladapter = new TalvatorListViewAdapter(allDownViewList);
			allListView.setAdapter(Alladapter);
			allListView.setOnItemClickListener(this);
			// Created before the view is returned, so it exists before any click can reach the
			// creat* methods that fill it.
			dialogType = new HashMap<String, Integer>();

			return view;
		}

		return view;
	}

	/**
	 * add new city view
	 * 
	 * @param mkOLUpdateElement the city to add
	 */

	public void addSingleDowncity(MKOLUpdateElement mkOLUpdateElement) {
		// A null element is ignored; otherwise a new row view is appended at the end of the list.
		if (mkOLUpdateElement != null) {
			allDownViewList.add(new OfflineMapCityView(context, null,
					offlineMapHandle, mkOLUpdateElement, 1));
			Alladapter.notifyDataSetChanged();
		}
	}

	/**
	 * ask whether to delete the clicked offline map
	 */

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The model comes from the row's function-button tag; a row without one opens no dialog.
		View v = view.findViewById(R.id.talvator_offline_downing_city_function_btn);
		OfflineMapModle modle = (OfflineMapModle) v.getTag();
		if (modle != null) {
			index = position;
			cityId = modle.cityId;
			if (talvatorDialogDelete == null) {
				creatDeleteDialog();
			}
			talvatorDialogDelete.show();
		}
	}

	/**
	 * fun : creat start all downloading dialog
	 */
	private void creatStartAllDialog() {
		TalvatorDialogModel dialogModel = new TalvatorDialogModel("全部开始", "确定开始下载所有的地图");
		talvatorDialogstartAll = new TalvatorDialog(context, dialogModel);
		talvatorDialogstartAll.setSubmitButton("全部开始", submitListener);
		// The key equals the submit button's label, so submitListener maps a click on that button
		// to code 0; the other creat* methods follow the same pattern.
		dialogType.put("全部开始", 0);
	}

	/**
	 * fun : creat pause all downloading dialog
	 */
	private void creatPauseAllDialog() {
		TalvatorDialogModel dialogModel = new TalvatorDialogModel("全部暂停", "确定暂停所有正在下载的地图");
		talvatorDialogpauseAll = new TalvatorDialog(context, dialogModel);
		talvatorDialogpauseAll.setSubmitButton("全部暂停", submitListener);
		dialogType.put("全部暂停", 1);
	}

	// 删除对话框
	private void creatDeleteDialog() {
		TalvatorDialogModel dialogModel = new TalvatorDialogModel("删除", "确定删除离线地图");
		talvatorDialogDelete = new TalvatorDialog(context, dialogModel);
		talvatorDialogDelete.setSubmitButton("删除", submitListener);
		dialogType.put("删除", 2);
	}

	// 删除所有对话框
	private void creatDeleteAllDialog() {
		TalvatorDialogModel dialogModel = new TalvatorDialogModel("全部删除", "确定删除所有离线地图");
		talvatorDialogDeleteAll = new TalvatorDialog(context, dialogModel);
		talvatorDialogDeleteAll.setSubmitButton("全部删除", submitListener);
		dialogType.put("全部删除", 3);
	}

	// 当有地图正在下载时，将全部开始按钮的文字改为“全部暂停”
	public void plusDowningNum() {
		// Only the step from 0 to 1 changes the label. With two downloads, the first call sets
		// pause-all and the second only raises the count to 2.
		if (downingNum == 0) {
			pauseAll.setText("全部暂停");
		}
		downingNum++;
	}

	// 当所有下载暂停或完成后，将全部按钮上的文字复原为“全部开始”
	public void cutDowningNum() {
		// Restores start-all only when the count reaches 0, for example on the second of two calls
		// starting from 2.
		downingNum--;
		if (downingNum == 0) {
			pauseAll.setText("全部开始");
		}
	}

	// 将全局变量置零，同时传值“全部开始”到按钮文本
	public void resetDowningNum() {
		downingNum = 0;
		pauseAll.setText("全部开始");
	}

	private View.OnClickListener submitListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			tripMapHandle.getCitysDownStatus();
			// The clicked view's text is looked up in dialogType, which holds the submit labels
			// set by the creat* methods.
			String title = ((TextView) v).getText().toString();
			switch (dialogType.get(title)) {
			// Codes 0 and 1 set the button text directly and leave downingNum unchanged.
			case 0:
				offlineMapHandle.startDownMapAll();
				pauseAll.setText("全部暂停");
				talvatorDialogstartAll.dismiss();
				break;
			case 1:
				offlineMapHandle.pauseDownMapAll();
				pauseAll.setText("全部开始");
				talvatorDialogpauseAll.dismiss();
				break;
			case 2:
				offlineMapHandle.deleteDownMap(cityId);
				// index is the ListView position from onItemClick, which matches allDownViewList
				// because the adapter wraps that list.
				allDownViewList.remove(index);
				Alladapter.notifyDataSetChanged();
				talvatorDialogDelete.dismiss();
				break;
			case 3:
				offlineMapHandle.deleteAll();
				allDownViewList.clear();
				Alladapter.notifyDataSetChanged();
				talvatorDialogDeleteAll.dismiss();
				// With every row gone, the counter and the button label return to their idle
				// state.
				resetDowningNum();
				break;
			default:
				break;
			}
		}

	};

	private View.OnClickListener pauseOrStartListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!Alladapter.isEmpty()) {
				// The button's current label picks the dialog: pause-all opens the pause dialog
				// and start-all opens the start dialog.
				String tag = ((Button) v).getText().toString();
				if ("全部暂停".equals(tag)) {
					if (talvatorDialogpauseAll == null) {
						creatPauseAllDialog();
					}
					talvatorDialogpauseAll.show();
				} else if ("全部开始".equals(tag)) {
					if (talvatorDialogstartAll == null) {
						creatStartAllDialog();
					}
					talvatorDialogstartAll.show();
				}

			}
		}
	};

}
