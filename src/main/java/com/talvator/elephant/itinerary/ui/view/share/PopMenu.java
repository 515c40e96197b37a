/*
 * Builds the drop-down action menu shown on itinerary detail, map and highlight screens, and turns
 * each row tap into an activity launch, a dialog or a background job. The constructor reads the
 * caller's screen tag and product flag, and initView hides rows and sizes the popup to match.
 * setItineraryBundle must run before any row is tapped: it trims the height for non-authors and
 * stores the bundle that onClick and the dialogs read. The offline row fetches download sizes on a
 * single-thread pool, fills the dialog on the UI thread, and then downloads the rows the user
 * ticked. The copy row runs the copy in an AsyncTask behind a progress dialog.
 */
package com.talvator.elephant.itinerary.ui.view.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.ItineraryManagementLab;
import com.talvator.elephant.itinerary.business.OffLineItineraryLab;
import com.talvator.elephant.itinerary.business.impl.ItineraryManagementImpl;
import com.talvator.elephant.itinerary.business.impl.OffLineItineraryImpl;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.events.OfflineHandle;
import com.talvator.elephant.itinerary.model.dialog.OfflineItemModel;
import com.talvator.elephant.itinerary.model.dialog.TalvatorDialogModel;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryHighpointModel;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryOfflineModel;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.model.itinerary.TravelItem;
import com.talvator.elephant.itinerary.ui.view.activity.ActivityTransmitData;
import com.talvator.elephant.itinerary.ui.view.activity.ChatActivity;
import com.talvator.elephant.itinerary.ui.view.activity.CompanionActivity;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryCommentActivity;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryDetailEditActivity;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryHighpointActivity;
import com.talvator.elephant.itinerary.ui.view.activity.LoginActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MyItineraryDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MyItineraryListActivity;
import com.talvator.elephant.itinerary.ui.view.activity.NewItineraryCostActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TripMapActivity;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;
import com.talvator.elephant.itinerary.ui.view.share.button.dialogs.TalvatorDialog;
import com.talvator.elephant.itinerary.util.ExecutorServiceFactory;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the shared click listener for every menu row; onClick tells the rows apart by view id.
 */
public class PopMenu implements OnClickListener {
	/**
	 * Screen tags passed as fromTag; each one picks which rows initView hides and how many row
	 * heights it subtracts from the panel height.
	 */
	public static final int ITINERARY_DETAIL_TAG = 1;
	public static final int MY_ITINERARY_DETAIL_TAG = 0;
	public static final int MY_ITINERARY_MAP_TAG = 2;
	public static final int ITINERARY_MAP_TAG = 3;
	public static final int MY_ITINERARY_HIGHPOINT_TAG = 4;
	public static final int ITINERARY_HIGHPOINT_TAG = 5;
	/**
	 * Intent extra key under which fromTag is passed on to TripMapActivity.
	 */
	public static final String FROM_TAG = "from_tag";
	/**
	 * Popup size in pixels, computed in initView before the PopupWindow is created; height stays 0
	 * when fromTag matches no case.
	 */
	private int width;
	private int height;
	private PopupWindow popupWindow = null;
	private View view;
	private LinearLayout background;

	private View messageMark;
	private View highpointBtn;
	private View mapBtn;
	private View companionMessageBtn;
	private View inviteCompanionBtn;
	private View checkCompanionBtn;
	private View itineraryCopyBtn;
	private View itineraryEvaluateBtn;
	private View itineraryCostBtn;
	private View itineraryOfflineBtn;
	private View itineraryEditBtn;
	/**
	 * Anchor view from the last showPopMenu call.
	 */
	private View source;
	private Context context;
	private Activity activity;
	private TalvatorDialog loginDialog = null;
	private TalvatorDialog companionDialog = null;
	private TalvatorDialog copyDialog = null;
	private CustomProgressDialog customProgressDialog = null;
	/**
	 * 面板总高度
	 */
	private int totolHeight = 415;
	/**
	 * 单个按钮的高度 dp
	 */
	private int itemHeight = 40;

	/**
	 * Screen tag chosen at construction; read by initView for the layout and again by the
	 * check-companion row to pick its action.
	 */
	private int fromTag = -1;
	/**
	 * Tracks visibility separately from the PopupWindow; the dismiss listener resets it when the
	 * window closes through an outside touch.
	 */
	private boolean isShowing = false;
	/**
	 * Product itineraries also lose the copy row, so they take one more row off the height than
	 * the non-product case.
	 */
	private boolean isProduct = false;
	/**
	 * Itinerary extras from the host screen: keys "itineraryViewModel", "itinerary_id",
	 * "itinerary_NAME", "is_author" and "group_id".
	 */
	private Bundle bundle = null;
	private HttpCookieHandle cookieHandle = null;
	private Handler mHandler;
	/**
	 * Optional model whose group id and group-created flag overwrite the values in the bundle's
	 * model on every click.
	 */
	private ItineraryViewModel mIitineraryViewModel = null;
	private OfflineHandle offlineHandle = null;
	private OffLineItineraryLab offLineItineraryLab = null;

	public PopMenu(Context context, Handler mHandler, int fromTag) {
		// Defaults isProduct to false.
		this(context, mHandler, fromTag, false);
	}

	public PopMenu(Context context, Handler mHandler, int fromTag,
			boolean isProduct) {
		this.context = context;
		// The context must be an Activity, since rows start activities for a result through it.
		activity = (Activity) context;
		this.fromTag = fromTag;
		this.mHandler = mHandler;
		this.isProduct = isProduct;
		cookieHandle = HttpCookieHandleImpl.getInstance(context);
		// initView has to run before the PopupWindow is built because it fills in width and
		// height.
		initView();
		popupWindow = new PopupWindow(view, width, height);
		// A background drawable together with focusable and outside-touchable lets a tap outside
		// the popup close it, which fires the dismiss listener below.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Keeps the flag in step when the window closes without dismissPopMenu, so the
				// next showPopMenu is not blocked.
				isShowing = false;
			}
		});
		offlineHandle = new OfflineHandle(context);
		offLineItineraryLab = new OffLineItineraryImpl(context);
		customProgressDialog = CustomProgressDialog.createDialog(context);
	}

	/**
	 * Inflates the menu, wires every row to this listener, hides rows by fromTag and converts the
	 * dp height into pixels.
	 */
	private void initView() {
		view = View.inflate(context, R.layout.talvator_layout_menu, null);

		background = (LinearLayout) view.findViewById(R.id.menu_layout);
		// The outer layout closes the menu when it is tapped outside any row.
		background.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopMenu();
			}
		});
		messageMark = view.findViewById(R.id.talvator_menu_new_massage_mark);
		highpointBtn = view.findViewById(R.id.all_itinerary_highpoint_btn);
		highpointBtn.setOnClickListener(this);
		mapBtn = view.findViewById(R.id.all_itinerary_map_btn);
		mapBtn.setOnClickListener(this);
		companionMessageBtn = view.findViewById(R.id.companion_message_btn);
		companionMessageBtn.setOnClickListener(this);
		inviteCompanionBtn = view.findViewById(R.id.invite_companion_btn);
		inviteCompanionBtn.setOnClickListener(this);
		checkCompanionBtn = view.findViewById(R.id.check_companion_btn);
		checkCompanionBtn.setOnClickListener(this);
		itineraryCopyBtn = view.findViewById(R.id.itinerary_copy_btn);
		itineraryCopyBtn.setOnClickListener(this);
		itineraryEvaluateBtn = view.findViewById(R.id.itinerary_evaluate_btn);
		itineraryEvaluateBtn.setOnClickListener(this);
		itineraryCostBtn = view.findViewById(R.id.itinerary_cost_btn);
		itineraryCostBtn.setOnClickListener(this);
		itineraryOfflineBtn = view.findViewById(R.id.itinerary_offline_btn);
		itineraryOfflineBtn.setOnClickListener(this);
		itineraryEditBtn = view.findViewById(R.id.itinerary_edit_btn);
		itineraryEditBtn.setOnClickListener(this);
		switch (fromTag) {
		// Own itinerary detail: only the copy row is hidden, giving (415 - 40) dp; at density 2
		// that is 750 px.
		case MY_ITINERARY_DETAIL_TAG:
			itineraryCopyBtn.setVisibility(View.GONE);
			height = (int) ((totolHeight - itemHeight) * AppConstant
					.getDensity(context));
			break;
		// Another user's itinerary: five companion, offline and edit rows are hidden, giving 415 -
		// 200 = 215 dp. A product also hides copy, giving 415 - 240 = 175 dp.
		case ITINERARY_DETAIL_TAG:
			companionMessageBtn.setVisibility(View.GONE);
			inviteCompanionBtn.setVisibility(View.GONE);
			checkCompanionBtn.setVisibility(View.GONE);
			itineraryOfflineBtn.setVisibility(View.GONE);
			itineraryEditBtn.setVisibility(View.GONE);
			if (isProduct) {
				itineraryCopyBtn.setVisibility(View.GONE);
				height = (int) ((totolHeight - itemHeight * 6) * AppConstant
						.getDensity(context));
			} else {
				itineraryCopyBtn.setVisibility(View.VISIBLE);
				height = (int) ((totolHeight - itemHeight * 5) * AppConstant
						.getDensity(context));
			}
			break;
		// Own map screen: the map and copy rows are hidden, so two rows come off.
		case MY_ITINERARY_MAP_TAG:
			mapBtn.setVisibility(View.GONE);
			itineraryCopyBtn.setVisibility(View.GONE);
			height = (int) ((totolHeight - itemHeight * 2) * AppConstant
					.getDensity(context));
			break;
		// Another user's map: map plus five companion, offline and edit rows are hidden (six
		// rows). For a product, copy goes too (seven rows), giving 415 - 280 = 135 dp.
		case ITINERARY_MAP_TAG:
			mapBtn.setVisibility(View.GONE);
			companionMessageBtn.setVisibility(View.GONE);
			inviteCompanionBtn.setVisibility(View.GONE);
			checkCompanionBtn.setVisibility(View.GONE);
			itineraryOfflineBtn.setVisibility(View.GONE);
			itineraryEditBtn.setVisibility(View.GONE);
			if (isProduct) {
				itineraryCopyBtn.setVisibility(View.GONE);
				height = (int) ((totolHeight - itemHeight * 7) * AppConstant
						.getDensity(context));
			} else {
				itineraryCopyBtn.setVisibility(View.VISIBLE);
				height = (int) ((totolHeight - itemHeight * 6) * AppConstant
						.getDensity(context));
			}
			break;
		// Own highlight screen: the highlight and copy rows are hidden.
		case MY_ITINERARY_HIGHPOINT_TAG:
			highpointBtn.setVisibility(View.GONE);
			itineraryCopyBtn.setVisibility(View.GONE);
			height = (int) ((totolHeight - itemHeight * 2) * AppConstant
					.getDensity(context));
			break;
		// Another user's highlights: four rows are hidden and the offline and edit rows stay
		// visible.
		case ITINERARY_HIGHPOINT_TAG:
			highpointBtn.setVisibility(View.GONE);
			companionMessageBtn.setVisibility(View.GONE);
			inviteCompanionBtn.setVisibility(View.GONE);
			checkCompanionBtn.setVisibility(View.GONE);
			height = (int) ((totolHeight - itemHeight * 4) * AppConstant
					.getDensity(context));
			break;
		default:
			break;
		}
		// Width is a third of the screen plus 70 dp; a 1080 px screen at density 3 gives 360 + 210
		// = 570 px.
		width = AppConstant.getWidth_px(context) / 3
				+ (int) (70 * AppConstant.getDensity(context));
	}
	
	/**
	 * Stores the model whose group fields onClick copies into the bundle's model.
	 */
	public void setmIitineraryViewModel(ItineraryViewModel mIitineraryViewModel){
		this.mIitineraryViewModel = mIitineraryViewModel;
	}

	/**
	 * Shows or hides the new-message marker on the companion message row.
	 */
	public void setNewMessageMark(boolean flag) {
		if (flag) {
			messageMark.setVisibility(View.VISIBLE);
		} else {
			messageMark.setVisibility(View.GONE);
		}
	}

	/**
	 * Applies only to later showings, because the PopupWindow already exists after construction.
	 */
	public void setAnimationStyle(int animationStyle) {
		if (popupWindow != null) {
			popupWindow.setAnimationStyle(animationStyle);
		}
	}

	/**
	 * Stores the itinerary bundle. The first call, while the stored bundle is still null, also
	 * hides the edit row for non-authors and applies the height to the window.
	 */
	public void setItineraryBundle(Bundle bundle) {
		if (this.bundle == null) {
			// A null bundle counts as non-author, so the edit row is hidden.
			boolean isAuthor = false;
			if (bundle != null) {
				isAuthor = bundle.getBoolean("is_author");
			}
			if (!isAuthor) {
				// An unknown tag gets the full panel minus one row. Otherwise one row is taken
				// from the height initView computed for fromTag, unless edit was already hidden.
				if (height == 0) {
					height = (int) ((totolHeight - itemHeight) * AppConstant
							.getDensity(context));
				} else if (itineraryEditBtn.getVisibility() != View.GONE) {
					// Example: own detail at 335 dp becomes 295 dp for a non-author. Another
					// user's detail already hid edit, so its height is unchanged.
					height -= (int) (itemHeight * AppConstant.getDensity(context));
				}
				itineraryEditBtn.setVisibility(View.GONE);
			}
			// Height is pushed to the window here, on the first call, even when the user is the
			// author.
			popupWindow.setHeight(height);
		}
		// Later calls only replace the bundle, so the height is adjusted at most once while a
		// non-null bundle is stored.
		this.bundle = bundle;
	}

	public boolean isShowing() {
		return isShowing;
	}

	public void setShowing(boolean isShowing) {
		this.isShowing = isShowing;
	}

	/**
	 * Remembers the anchor, then shows the menu only when not already shown, so repeated taps do
	 * not reopen it.
	 */
	public void showPopMenu(View source) {
		this.source = source;
		if (!isShowing && popupWindow != null) {
			// Drops down under the anchor, shifted 20 px left and 8 px up.
			popupWindow.showAsDropDown(source, -20, -8);
			popupWindow.update();
			isShowing = true;
		}
	}

	/**
	 * Clears isShowing only when the window was actually open.
	 */
	public void dismissPopMenu() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			isShowing = false;
		}
	}

	@Override
	public void onClick(View v) {
		ItineraryViewModel itineraryViewModel = (ItineraryViewModel) bundle
				.getSerializable("itineraryViewModel");
		// Group id and group-created flag from the separately set model take precedence over those
		// stored in the bundle.
		if(mIitineraryViewModel != null){
			itineraryViewModel.setGroupId(mIitineraryViewModel.getGroupId());
			itineraryViewModel.setGroupCreate(mIitineraryViewModel.isGroupCreate());
		}
		switch (v.getId()) {
		case R.id.itinerary_cost_btn:
			// Opens the cost screen for the bundle's itinerary id.
			Intent intent = new Intent(context, NewItineraryCostActivity.class);
			intent.putExtra("itinerary_id", bundle.getString("itinerary_id"));
			activity.startActivity(intent);
			dismissPopMenu();
			break;
		case R.id.all_itinerary_map_btn:
			// The view model goes through the ActivityTransmitData singleton rather than the
			// intent, and TripMapActivity receives only ids, name and flags.
			ActivityTransmitData.getInstance().putData("itineraryViewModel",
					bundle.getSerializable("itineraryViewModel"));
			Intent intent1 = new Intent(context, TripMapActivity.class);
			intent1.putExtra("itineraryId", bundle.getString("itinerary_id"));
			intent1.putExtra("itineraryTitle",
					bundle.getString("itinerary_NAME"));
			intent1.putExtra("isAuthor", bundle.getBoolean("is_author"));
			intent1.putExtra("is_on_companion", true);
			intent1.putExtra(FROM_TAG, fromTag);
			intent1.putExtra("itinerary_product", isProduct);
			intent1.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			// Started for a result under the gather result code, so the host screen is notified
			// when the map returns.
			activity.startActivityForResult(intent1, MyItineraryDetailActivity.GATHER_RESULT_CODE);
			dismissPopMenu();
			break;
		case R.id.all_itinerary_highpoint_btn:
			// With no travel items a toast is shown and the menu stays open, because the method
			// returns before dismissPopMenu.
			if (itineraryViewModel == null
					|| itineraryViewModel.getTravelItems() == null
					|| itineraryViewModel.getTravelItems().size() == 0) {
				TalvatorToast
						.makeTalvatorToastBottom(context, "没有行程亮点", Toast.LENGTH_SHORT);
				return;
			}
			ArrayList<ItineraryHighpointModel> highpointModelList = new ArrayList<ItineraryHighpointModel>();
			if (itineraryViewModel != null
					&& itineraryViewModel.getTravelItems() != null) {
				List<TravelItem> travelItems = itineraryViewModel
						.getTravelItems();
				// Each travel item becomes one highlight, with its description, image URL and
				// place name copied in list order.
				for (TravelItem item : travelItems) {
					ItineraryHighpointModel itineraryHighpointModel = new ItineraryHighpointModel();
					itineraryHighpointModel.setHighpointDetail(item
							.getDescription());
					itineraryHighpointModel.setHighpointImgUrl(item
							.getImageUrl());
					itineraryHighpointModel.setHighpointWhere(item
							.getPlaceName());
					highpointModelList.add(itineraryHighpointModel);
				}
			}
			Intent intent2 = new Intent(context,
					ItineraryHighpointActivity.class);
			// The list is passed as parcelables under "highpoint", with the schedule name as the
			// title.
			intent2.putParcelableArrayListExtra("highpoint", highpointModelList);
			intent2.putExtra("itinerary_NAME",
					itineraryViewModel.getScheduleName());
			activity.startActivity(intent2);
			dismissPopMenu();
			break;
		case R.id.companion_message_btn:
			// With no chat group yet, a reminder dialog is shown instead; its confirm button opens
			// the companion screen.
			if (v == null
					|| TextUtils.isEmpty(itineraryViewModel.getGroupId())) {
				showCompanionDialog(context
						.getString(R.string.talvator_companion_confirm));
				dismissPopMenu();
				break;
			}
			Intent intent3 = new Intent(context, ChatActivity.class);
			// Chat type 2 with the group id opens the group chat for this itinerary.
			intent3.putExtra("chatType", 2);
			intent3.putExtra("groupId", itineraryViewModel.getGroupId());
			intent3.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			activity.startActivity(intent3);
			// Opening the chat clears the unread marker here and, on the own-detail screen, on the
			// host activity as well.
			setNewMessageMark(false);
			if (activity instanceof MyItineraryDetailActivity) {
				((MyItineraryDetailActivity) activity).hideMessage();
			}
			dismissPopMenu();
			break;
		case R.id.invite_companion_btn:
			Intent intent4 = new Intent(context, CompanionActivity.class);
			intent4.putExtra("is_author", bundle.getBoolean("is_author"));
			intent4.putExtra("itinerary_id", bundle.getString("itinerary_id"));
			// "group_crate" tells the companion screen whether a chat group already exists, based
			// on the possibly overridden group id.
			if (!TextUtils.isEmpty(itineraryViewModel
					.getGroupId())) {
				intent4.putExtra("group_crate", true);
			} else {
				intent4.putExtra("group_crate", false);
			}

			intent4.putExtra("itinerary_NAME",
					bundle.getString("itinerary_NAME"));
			intent4.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			// Result code CHAT_GROUP_CHANGE lets the host screen react to group changes.
			activity.startActivityForResult(intent4, MyItineraryDetailActivity.CHAT_GROUP_CHANGE);
			dismissPopMenu();
			break;
		case R.id.check_companion_btn:
			// From detail and highlight screens the map opens with gather display on. From the map
			// tags the host itself is cast to TripMapActivity and asked to show gather points.
			if (fromTag == ITINERARY_DETAIL_TAG
					|| fromTag == MY_ITINERARY_DETAIL_TAG
					|| fromTag == MY_ITINERARY_HIGHPOINT_TAG
					|| fromTag == ITINERARY_HIGHPOINT_TAG) {
				ActivityTransmitData.getInstance().putData("itineraryViewModel",
						bundle.getSerializable("itineraryViewModel"));
				Intent gatherMapIntent = new Intent(context, TripMapActivity.class);
				gatherMapIntent.putExtra("itineraryId",
						bundle.getString("itinerary_id"));
				gatherMapIntent.putExtra("itineraryTitle",
						bundle.getString("itinerary_NAME"));
				gatherMapIntent.putExtra("isAuthor", bundle.getBoolean("is_author"));
				gatherMapIntent.putExtra("is_on_companion", true);
				gatherMapIntent.putExtra("gather_is_show", true);
				gatherMapIntent.putExtra(FROM_TAG, fromTag);
				gatherMapIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				activity.startActivityForResult(gatherMapIntent, MyItineraryDetailActivity.GATHER_RESULT_CODE);
			} else
				((TripMapActivity) context).judgeShowGather(true);
			dismissPopMenu();
			break;
		case R.id.itinerary_evaluate_btn:
			Intent intent5 = new Intent(context, ItineraryCommentActivity.class);
			intent5.putExtra("itinerary_id", bundle.getString("itinerary_id"));
			activity.startActivity(intent5);
			dismissPopMenu();
			break;
		case R.id.itinerary_offline_btn:
			// Downloading needs a network connection and a login; offline, a toast is shown and
			// the break skips dismissPopMenu, so the menu stays open.
			if (NetworkHelper.isNetworkConnected(context)) {
				if (cookieHandle.isLogin()) {
					offlineDownload();
				} else {
					showLoginDialog(context
							.getString(R.string.talvator_dialog_download_login));
				}
			} else {
				NetworkHelper.notNetWorkToast(context);
				break;
			}
			dismissPopMenu();
			break;
		case R.id.itinerary_copy_btn:
			// A null model does nothing. Without a network only a toast appears and the menu stays
			// open; otherwise the menu closes after the copy or login dialog is started.
			if (itineraryViewModel != null) {
				if (NetworkHelper.isNetworkConnected(context)) {
					if (cookieHandle.isLogin()) {
						copyItinerary(itineraryViewModel);
					} else {
						showLoginDialog(context
								.getString(R.string.talvator_dialog_copy_login));
					}
					dismissPopMenu();
				} else {
					NetworkHelper.notNetWorkToast(context);
				}

			}
			break;
		case R.id.itinerary_edit_btn:
			// A null model or a logged-out user does nothing and leaves the menu open.
			if (itineraryViewModel == null) {
				break;
			}
			if (!cookieHandle.isLogin()) {
				break;
			}
			// The whole model is passed as a JSON string, and the editor returns under
			// ITINERARY_EDIT_RESULT_CODE.
			String itineraryStr = JsonConverter
					.serialize(itineraryViewModel);
			Intent intent6 = new Intent(context,
					ItineraryDetailEditActivity.class);
			intent6.putExtra("itinerary", itineraryStr);
			intent6.putExtra("title", itineraryViewModel.getScheduleName());
			((Activity) context).startActivityForResult(intent6, MyItineraryDetailActivity.ITINERARY_EDIT_RESULT_CODE);
			dismissPopMenu();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new login prompt on each call; confirming opens LoginActivity and closes the
	 * prompt.
	 */
	private void showLoginDialog(String content) {
		TalvatorDialogModel dialogModel = new TalvatorDialogModel(
				context.getString(R.string.talvator_login), content);
		loginDialog = new TalvatorDialog(context, dialogModel);
		loginDialog.setSubmitButton(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent6 = new Intent(context, LoginActivity.class);
				activity.startActivity(intent6);
				loginDialog.dismiss();
			}
		});
		loginDialog.show();
	}

	/**
	 * Reminder dialog whose confirm button opens the companion screen with the bundle's author
	 * flag, id and name.
	 */
	private void showCompanionDialog(String content) {

		TalvatorDialogModel dialogModel = new TalvatorDialogModel(
				context.getString(R.string.talvator_reminder), content);
		companionDialog = new TalvatorDialog(context, dialogModel);
		companionDialog.setSubmitButton(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent4 = new Intent(context, CompanionActivity.class);
				intent4.putExtra("is_author", bundle.getBoolean("is_author"));
				intent4.putExtra("itinerary_id",
						bundle.getString("itinerary_id"));
				// Here "group_crate" comes from the bundle's boolean "group_id", whereas the
				// invite row derives it from the model's group id.
				intent4.putExtra("group_crate", bundle.getBoolean("group_id"));
				intent4.putExtra("itinerary_NAME",
						bundle.getString("itinerary_NAME"));
				intent4.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				activity.startActivityForResult(intent4, MyItineraryDetailActivity.CHAT_GROUP_CHANGE);
				companionDialog.dismiss();
			}
		});
		companionDialog.show();
	}

	/**
	 * Builds the offline dialog with two rows, itinerary and city map, and collects the user's
	 * choices in checkList.
	 */
	private void offlineDownload() {
		View convertView = View.inflate(context,
				R.layout.dialog_offline_content_list, null);
		convertView.requestLayout();
		// checkList holds 0 when the itinerary row is ticked and 1 when the map row is ticked;
		// startDownOffline reads it after confirm.
		final List<Integer> checkList = new ArrayList<Integer>();
		// The first two child rows of the inflated layout each have a checkbox at child index 2:
		// row 0 for the itinerary, row 1 for the map.
		LinearLayout parentLL = (LinearLayout) ((LinearLayout) convertView)
				.getChildAt(0);
		LinearLayout parentLL2 = (LinearLayout) ((LinearLayout) convertView)
				.getChildAt(1);
		((CheckBox) parentLL.getChildAt(2))
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							checkList.add(0);
						} else {
							// Removes by value through Integer.valueOf; a plain int would be taken
							// as a list index instead.
							checkList.remove(Integer.valueOf(0));
						}
					}
				});
		((CheckBox) parentLL2.getChildAt(2))
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							checkList.add(1);
						} else {
							checkList.remove(Integer.valueOf(1));
						}
					}
				});
		// Starts the size lookup before the dialog is shown; the rows are filled in whenever the
		// result arrives.
		getOfflineItems(bundle.getString("itinerary_id"), convertView);
		TalvatorDialogModel offlineModel = new TalvatorDialogModel(
				context.getString(R.string.talvator_dialog_offline_title), null,
				context.getString(R.string.talvator_dialog_offline_content),
				context.getString(R.string.talvator_download),
				context.getString(R.string.talvator_cancel),
				R.drawable.download_small);
		final TalvatorDialog offlineDialog = new TalvatorDialog(context, offlineModel,
				convertView);
		offlineDialog.setSubmitButton(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// On confirm the choices are handed to the background download, using the id read
				// from the bundle at that moment.
				startDownOffline(bundle.getString("itinerary_id"), checkList);
				offlineDialog.dismiss();
			}
		});
		offlineDialog.show();
	}

	/**
	 * Runs the offline-model request on the shared single-thread pool and builds the two row
	 * models from the result.
	 */
	private void getOfflineItems(final String itineraryID,
			final View convertView) {
		ExecutorServiceFactory.getSinglePool().execute(new Runnable() {
			@Override
			public void run() {
				offlineHandle.getOfflineCityModel(itineraryID,
						new RequstCallBack<ItineraryOfflineModel>() {
							@Override
							public void success(ItineraryOfflineModel result) {
								final List<OfflineItemModel> offlineItemModels = getItemModels(result);
								// View changes must happen on the UI thread, so the filled models
								// are posted back through the activity.
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										setItemView(convertView,
												offlineItemModels);
									}
								});
							}

							@Override
							public void failed(Object obj) {
								super.failed(obj);
							}

							@Override
							public void exception(Exception e) {
								super.exception(e);
							}
						});
			}
		});
	}

	/**
	 * Fills the two dialog rows from getItemModels' list: index 0 is the itinerary and index 1 is
	 * the map, so the list must have both entries.
	 */
	private void setItemView(View convertView,
			List<OfflineItemModel> offlineItemModels) {
		View itemView = convertView.findViewById(R.id.talvator_offline_item);
		View itemItineraryView = convertView
				.findViewById(R.id.talvator_offline_item_itinerary);
		final CheckBox checkbox = (CheckBox) convertView
				.findViewById(R.id.talvator_offline_item_checkbox);
		final CheckBox itineraryCheckbox = (CheckBox) convertView
				.findViewById(R.id.talvator_offline_item_itinerary_checkbox);
		checkbox.setChecked(offlineItemModels.get(0).isChecked());
		itineraryCheckbox.setChecked(offlineItemModels.get(1).isChecked());
		// Tapping anywhere on a row toggles its checkbox.
		itemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checkbox.setChecked(!checkbox.isChecked());
			}
		});
		itemItineraryView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				itineraryCheckbox.setChecked(!itineraryCheckbox.isChecked());
			}
		});
		TextView title = (TextView) convertView
				.findViewById(R.id.talvator_offline_item_itinerary_title);
		TextView size = (TextView) convertView
				.findViewById(R.id.talvator_offline_item_itinerary_size);
		title.setText(offlineItemModels.get(0).getTitle());
		// An itinerary already stored offline shows the finished text and hides its checkbox as
		// INVISIBLE, keeping its space; otherwise the size label is removed.
		if (offlineItemModels.get(0).getSize()
				.equals(context.getString(R.string.talvator_dialog_map_item_finish))) {
			itineraryCheckbox.setVisibility(View.INVISIBLE);
			size.setText(offlineItemModels.get(0).getSize());
			size.setVisibility(View.VISIBLE);
		} else {
			size.setVisibility(View.GONE);
		}
		TextView title1 = (TextView) convertView
				.findViewById(R.id.talvator_offline_item_title);
		TextView size1 = (TextView) convertView
				.findViewById(R.id.talvator_offline_item_size);
		title1.setText(offlineItemModels.get(1).getTitle());
		// The map row always shows its size text but hides its checkbox when that text is the
		// finished string.
		if (offlineItemModels.get(1).getSize()
				.equals(context.getString(R.string.talvator_dialog_map_item_finish))) {
			checkbox.setVisibility(View.INVISIBLE);
		}
		size1.setText(offlineItemModels.get(1).getSize());
	}

	/**
	 * Requests the offline model again on the single-thread pool, then downloads the parts listed
	 * in checkList.
	 */
	private void startDownOffline(final String itineraryID,
			final List<Integer> checkList) {
		ExecutorServiceFactory.getSinglePool().execute(new Runnable() {
			@Override
			public void run() {
				offlineHandle.getOfflineCityModel(itineraryID,
						new RequstCallBack<ItineraryOfflineModel>() {
							@Override
							public void success(ItineraryOfflineModel result) {
								// An empty list downloads nothing. A list holding 0 and 1
								// downloads both the itinerary and the map from the same result.
								if (checkList != null && checkList.size() > 0) {
									if (checkList.contains(0)) {
										offlineHandle
												.downOfflineItinerary(result);
									}
									if (checkList.contains(1)) {
										offlineHandle.downOfflineMap(result);
									}
								}
							}

							@Override
							public void failed(Object obj) {
								super.failed(obj);
							}

							@Override
							public void exception(Exception e) {
								super.exception(e);
							}
						});
			}
		});
	}

	/**
	 * Always returns two models, both preset to checked: the itinerary first, then the city map.
	 */
	private List<OfflineItemModel> getItemModels(
			ItineraryOfflineModel offlineModel) {
		List<OfflineItemModel> offlineItemModelList = new ArrayList<OfflineItemModel>();
		OfflineItemModel itemModel = new OfflineItemModel();
		itemModel.setChecked(true);
		// The itinerary row shows the finished or unfinished string depending on whether it is
		// already stored offline.
		if (offlineHandle.getOfflineItinerary(offlineModel.getItineraryID())) {
			itemModel.setSize(context
					.getString(R.string.talvator_dialog_map_item_finish));
		} else {
			itemModel.setSize(context
					.getString(R.string.talvator_dialog_map_item_unfinish));
		}
		itemModel.setTitle(bundle.getString("itinerary_NAME"));
		offlineItemModelList.add(itemModel);
		// A city size of "0K" marks the map row as finished; any other value is shown as the
		// download size.
		if (!offlineModel.getCityDownSize().equals("0K")) {
			itemModel = new OfflineItemModel();
			itemModel.setChecked(true);
			itemModel.setSize(offlineModel.getCityDownSize());
			itemModel.setTitle(context
					.getString(R.string.talvator_dialog_map_item_title));
			offlineItemModelList.add(itemModel);
		} else {
			itemModel = new OfflineItemModel();
			itemModel.setChecked(true);
			itemModel.setSize(context
					.getString(R.string.talvator_dialog_map_item_finish));
			itemModel.setTitle(context
					.getString(R.string.talvator_dialog_map_item_title));
			offlineItemModelList.add(itemModel);
		}
		return offlineItemModelList;
	}

	/**
	 * The confirm dialog is built on the first call and reused on later calls together with the
	 * listener created then.
	 */
	private void copyItinerary(final ItineraryViewModel itineraryViewModel) {
		if (null == copyDialog) {
			TalvatorDialogModel dialogModel = new TalvatorDialogModel("复制", "确定复制路书?");
			copyDialog = new TalvatorDialog(context, dialogModel);
			copyDialog.setSubmitButton(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both the dialog and the menu close before the progress dialog appears.
					copyDialog.dismiss();
					dismissPopMenu();
					customProgressDialog.setMessage("正在复制");
					customProgressDialog.show();

					new AsyncTask<Void, Void, Boolean>() {
						@Override
						protected Boolean doInBackground(Void... params) {
							ItineraryManagementLab itineraryManagementLab = new ItineraryManagementImpl(context);
							return itineraryManagementLab.CopyItinerary(
									itineraryViewModel.getSeqId(),
									itineraryViewModel.getCreator());
						}

						@Override
						protected void onPostExecute(Boolean aBoolean) {
							customProgressDialog.dismiss();
							// On success the current screen finishes and the user's itinerary list
							// opens; on failure a toast is shown and the screen stays.
							if (aBoolean) {								
								Intent intent = new Intent(context,
										MyItineraryListActivity.class);
								((Activity) context).finish();
								context.startActivity(intent);
							} else {
								Toast.makeText(context, "复制失败",
										Toast.LENGTH_SHORT).show();
							}
							super.onPostExecute(aBoolean);
						}
					}.execute();
				}
			});
		}
		copyDialog.show();
	}
}
