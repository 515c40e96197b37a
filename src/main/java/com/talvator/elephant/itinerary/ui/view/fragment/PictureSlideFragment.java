/*
 * Displays one picture whose URL is passed in the fragment arguments by instance(). onCreate
 * builds the image loader and a main-looper handler. onCreateView reads the URL and starts the
 * load. The loader's imageLoad callback hands the bitmap to the handler, which sets it on the
 * ImageView.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.events.AsyncImageLoader;
import com.talvator.elephant.itinerary.util.ImageCallBack;

public class PictureSlideFragment extends Fragment implements ImageCallBack {

	public final static String EXTRA_PICTURE_URL = "extra_picture_url";

	private final static int MESSAGE_TYPE_IMAGE_INSTANCE = 1;

	private String picutureUrl = null;

	private ImageView slideView = null;

	private Handler handler = null;

	private AsyncImageLoader asyncImageLoader;

	/**
	 * Factory that stores the URL under EXTRA_PICTURE_URL in the arguments Bundle, which the
	 * fragment keeps when Android recreates it.
	 */
	public static Fragment instance(String pictureUrl) {

		Fragment fragment = new PictureSlideFragment();

		Bundle args = new Bundle();

		args.putString(EXTRA_PICTURE_URL, pictureUrl);

		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		asyncImageLoader = new AsyncImageLoader("/talvator/.imgCache/",getActivity());

		// Main-looper handler, so the bitmap is applied on the UI thread whatever thread the
		// loader calls back on.
		handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				switch (msg.what) {

				case MESSAGE_TYPE_IMAGE_INSTANCE:

					if (msg.obj != null) {

						Bitmap picture = (Bitmap) msg.obj;

						setImage(picture);
					}

					break;
				}
				return false;
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getExtraData();

		View v = inflater.inflate(R.layout.talvator_fragment_pictureslide,
				container, false);

		initView(v);

		return v;
	}

	private void initView(View v) {

		slideView = (ImageView) v
				.findViewById(R.id.talvator_attraction_picture);
	}

	private void getExtraData() {

		Bundle args = getArguments();

		if (args != null) {

			picutureUrl = args.getString(EXTRA_PICTURE_URL);

			asyncImageLoader.loadBitmap(slideView, picutureUrl,
					PictureSlideFragment.this);
		}
	}

	private void setImage(Bitmap picture) {

		if (picture != null) {
			
			slideView.setImageBitmap(picture);
		}
	}

	@Override
	public void imageLoad(ImageView imageView, Bitmap bitmap, String imgPath) {

		// Posts the bitmap to the main-thread handler; a null bitmap is dropped there and the view
		// stays unchanged.
		Message msg = handler.obtainMessage();

		msg.what = MESSAGE_TYPE_IMAGE_INSTANCE;

		msg.obj = bitmap;

		msg.setTarget(handler);

		msg.sendToTarget();
	}

	/**
	 * The other two callback forms are not used by this fragment and do nothing.
	 */
	@Override
	public void imageLoad(Bitmap bitmap, String imgPath) {

	}

	@Override
	public void imageLoad(Button button, Bitmap bitmap, String imgPath) {

	}
}
