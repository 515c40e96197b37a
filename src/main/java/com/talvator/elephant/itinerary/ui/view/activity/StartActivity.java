/*
 * Decides at launch from a private SharedPreferences flag whether to show the startup fragment or
 * go straight to MainActivity. isGuideShown reads the flag and setSharedPreferencesBydata writes
 * it, using the same file name and key. getStartPicture builds a drawable list from names in a
 * string-array resource. connectTalvatorApi runs HotCityLab's hot-city fetch on the shared single
 * pool.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.HotCityLab;
import com.talvator.elephant.itinerary.ui.view.fragment.TalvatorStartUpFragment;
import com.talvator.elephant.itinerary.util.ExecutorServiceFactory;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends FragmentHelperActivity {

	/**
	 * The reader and the writer share this file name and key, so renaming either one makes the
	 * flag read as false.
	 */
	private final String STARTACTIVITY_NAME = "startActivity_Name";
	private final String KEY_GUIDE_ACTIVITY = "Activity_Name";

	private View mImageViews[];
	private View imgtip[];

	private int selectItems;

	private List<Drawable> imgList;
	private Context context;

	public StartActivity() {
		super();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateThumbnail(Bitmap outBitmap, Canvas canvas) {
		return super.onCreateThumbnail(outBitmap, canvas);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// A missing flag reads as false, so a first launch shows the startup fragment.
		Boolean guideShown = isGuideShown(context);
		if (!guideShown) {
			setContentView(R.layout.startactivity);
			// 启动屏
			addSingleFragment(R.id.talvator_startup_activity, TalvatorStartUpFragment.getInstance());
			commit();
		} else {
			// 进主框架
			Intent intent = new Intent(context, MainActivity.class);
			startActivity(intent);
			// finish removes this screen, so Back from MainActivity does not return here.
			finish();
		}
	}

	public void getStartPicture() {

		// Each call replaces imgList with a new list.
		imgList = new ArrayList<Drawable>();
		Resources res = getResources();
		String[] ints = res.getStringArray(R.array.startimgname);

		if (ints.length > 0) {
			for (String s : ints) {
				// A name with no matching drawable yields id 0, and getDrawable then throws
				// Resources.NotFoundException.
				int resId = res.getIdentifier(s, "drawable", getPackageName());
				Drawable d = res.getDrawable(resId);
				imgList.add(d);
			}
		}
	}

	public void connectTalvatorApi(final HotCityLab hotCityLab) {
		// Runs off the calling thread. Tasks on the single pool run one at a time in the order
		// they were submitted.
		ExecutorServiceFactory.getSinglePool().submit(new Runnable() {
			@Override
			public void run() {
				hotCityLab.gainItineraryHotCity(false);
			}
		});
	}

	private boolean isGuideShown(Context context) {
		// A null context counts as not shown.
		if (context == null) {
			return false;
		}
		SharedPreferences s = context.getSharedPreferences(STARTACTIVITY_NAME, MODE_PRIVATE);
		return s.getBoolean(KEY_GUIDE_ACTIVITY, false);
	}

	/**
	 * Writes the flag that isGuideShown reads. commit writes synchronously before returning.
	 */
	private void setSharedPreferencesBydata(boolean b) {
		SharedPreferences s = getSharedPreferences(STARTACTIVITY_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = s.edit();
		editor.putBoolean(KEY_GUIDE_ACTIVITY, b);
		editor.commit();
	}

	private ViewPager startViewPager;

}
