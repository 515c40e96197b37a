/*
 * Runs the settings screen. onCreate reads the login state once into isLogin, which decides
 * whether the sign-out button and the location-sharing row are shown and whether sign-out clicks
 * are handled at all. onClick routes the other buttons to a version update check, the offline map
 * screen, a download-code screen, or a confirmed sign-out. The location-sharing checkbox saves its
 * state per account and starts or stops sharing in the application object. A running update check
 * is tracked by mIsCheckUpdate and a progress dialog, and onDestroy detaches the update listener.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.connect.auth.QQAuth;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.TalvatorApplication;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.events.VersionHandle;
import com.talvator.elephant.itinerary.model.dialog.TalvatorDialogModel;
import com.talvator.elephant.itinerary.ui.view.fragment.BackNagivagateFragment;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;
import com.talvator.elephant.itinerary.ui.view.share.button.dialogs.TalvatorDialog;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.SharedPreferencesHelp;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

import java.util.HashMap;
import java.util.Map;

public class AppSettingsCenterActivity extends FragmentHelperActivity implements View.OnClickListener {
	private Context context;

	private Button signOutButton;

	private QQAuth qqAuth;
	
	Fragment backNagivationFragment = null;
	private CheckBox shareLoaction;
	private PackageManager pm;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private LinearLayout locationShare;

	//检查更新 开
	String currentVersionCode;
	/** 是否正在检测 */
	private boolean mIsCheckUpdate;
	VersionHandle versionHandle;
	// 进度提示
	private CustomProgressDialog mCustomProgressDialog;
	//检查更新 关

	HttpCookieHandle httpCookieHandle;

	/**
	 * Captured once in onCreate, so logging in or out elsewhere while this screen stays alive does
	 * not change it.
	 */
	private boolean isLogin = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talvator_fragment_appsetting_center);
		isLogin = HttpCookieHandleImpl.getInstance(this).isLogin();
		context = this;
		pm = context.getPackageManager();
		try {
			pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Location-share flags live in this file under "location_share" plus the account, stored
		// as 1 or 0; for account abc the key is location_shareabc.
		sharedPreferences=this.getSharedPreferences("setting_shareed",Context.MODE_PRIVATE);
		editor=sharedPreferences.edit();
		boolean isShare = SharedPreferencesHelp.getShareLocationStatus(context);
		httpCookieHandle = HttpCookieHandleImpl.getInstance(this);
		
		//init version handle
		versionHandle = new VersionHandle(this);
		shareLoaction = (CheckBox)findViewById(R.id.location_share_on_off);
		
		Map<String, BaseFragment> map = new HashMap<String, BaseFragment>();
		backNagivationFragment = BackNagivagateFragment.getInstance("设置");
		map.put("backNagivationFragment", new BaseFragment(R.id.buttom, backNagivationFragment));
		registerFragments(map);
		addFragment();

		signOutButton = (Button)findViewById(R.id.talvator_btn_signout);
		locationShare = (LinearLayout)findViewById(R.id.loaction_share);
		findViewById(R.id.talvator_btn_version).setOnClickListener(this);
		findViewById(R.id.talvator_btn_code).setOnClickListener(this);
		findViewById(R.id.talvator_offline_map_download).setOnClickListener(this);
		// The saved state is applied before the listener is attached below, so restoring it
		// neither rewrites the preference nor starts sharing again.
		if (isShare){
			shareLoaction.setChecked(true);
		}
		shareLoaction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Writes 1 when checked and 0 when not, committed synchronously, then mirrors the
				// state in SharedPreferencesHelp and starts or stops sharing in the application.
				editor.putInt("location_share" + HttpCookieHandleImpl.getInstance(AppSettingsCenterActivity.this).getUserInfo().getAccount(), isChecked ? 1 : 0);
				editor.commit();
				SharedPreferencesHelp.setShareStatus(isChecked);
				if (isChecked){
					((TalvatorApplication) getApplication()).startShareLocation();
				} else {
					((TalvatorApplication) getApplication()).stopShareLocation();
				}
			}
		});

		// The sign-out button gets its click handler only when logged in, so its case in onClick
		// is reached only then.
		if(isLogin) {
			signOutButton.setVisibility(View.VISIBLE);
			locationShare.setVisibility(View.VISIBLE);
			signOutButton.setOnClickListener(this);
		}else {
			signOutButton.setVisibility(View.GONE);
			locationShare.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.talvator_btn_version:
				//检查版本更新
				if (!NetworkHelper.isNetworkConnected(context)) {
					NetworkHelper.notNetWorkToast(context);
					return;
				}
				// Blocks a second check while one is running; the flag is set after forceUpdate
				// and cleared in the callback.
				if(!mIsCheckUpdate){
					// The progress dialog is built on the first check and reused for later ones.
					if (mCustomProgressDialog == null) {
						mCustomProgressDialog = CustomProgressDialog.createDialog(this);
					}
					mCustomProgressDialog.setMessage("正在检查最新版本...");
					mCustomProgressDialog.show();
					
					UmengUpdateAgent.forceUpdate(this);
					mIsCheckUpdate = true;
					UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
						
						@Override
						public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
							// Clearing the flag first lets a later click start a new check.
							mIsCheckUpdate = false;
							if (mCustomProgressDialog != null) {
								mCustomProgressDialog.dismiss();
							}
							// The toast appears only when a response says there is no update; a
							// null response gives no message here.
							if (updateInfo != null && !updateInfo.hasUpdate){
								Toast toast = Toast.makeText(context, "已经是最新版本!",
										Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						}
					});
				}
				break;
			
			case R.id.talvator_offline_map_download:
				intent = new Intent(context, OfflineMapActivity.class);
				startActivity(intent);
				break;
			case R.id.talvator_btn_code:
				intent = new Intent(AppSettingsCenterActivity.this, TalvatorDownloadTwoMarkActivity.class);
				startActivity(intent);
                break;
			case R.id.talvator_btn_signout:
				// 退出登录
				if (isLogin) {
					// Sign-out requires a network; without one a toast is shown and no confirm
					// dialog opens.
					if (NetworkHelper.isNetworkConnected(this)) {
						TalvatorDialogModel model = new TalvatorDialogModel("退出提示","亲，退出后将不能查看行程信息，确定退出？");
						final TalvatorDialog dialog = new TalvatorDialog(this,model);
						dialog.setSubmitButton(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", context);
								// The live login state is checked again when the user confirms; if
								// still logged in, MainActivity is started with
								// FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an
								// existing MainActivity in the task, this one among them.
								if (httpCookieHandle.isLogin()) {
									// back to main page
									Intent intent = new Intent(context, MainActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									context.startActivity(intent);
								}
								// Logout runs whether or not that navigation happened, and the
								// confirm dialog is closed afterwards.
								TalvatorApplication.getInstance().logout();
								dialog.cancel();
							}
						});
						dialog.show();
					} else {
						NetworkHelper.notNetWorkToast(context);
					}
				}
				break;
			default:
				break;
		}
	}
	
	public void back(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// The dialog exists only once this screen set its own listener; MainActivity's stays.
		if (mCustomProgressDialog != null) {
			// Removing the listener keeps a late update result from reaching this activity's
			// dialog and context after it is destroyed.
			UmengUpdateAgent.setUpdateListener(null);
		}
		super.onDestroy();
	}
}
