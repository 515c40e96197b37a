/*
 * Binds ItinerarySearchResultViewModel rows to mian_list_item views for a list widget. The
 * constructor prepares image options, a default cover drawable and cover layout params that every
 * row shares. getView reuses tagged Holders, and setViewData fills the texts, resets the cover to
 * the default, then asks ImageLoader for the author icon and the cover. The cover URL is built
 * from the itinerary id.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.events.TalvatorImageLoadingListener;
import com.talvator.elephant.itinerary.events.TalvatorImageLoadingProgressListener;
import com.talvator.elephant.itinerary.model.ItinerarySearchResultViewModel;
import com.talvator.elephant.itinerary.ui.view.util.CoverUrlUtil;
import com.talvator.elephant.itinerary.util.DisplayOptionFatory;

import java.util.List;

public class MainItineraryListAdapter extends BaseAdapter {
	private List<ItinerarySearchResultViewModel> models;
	private LayoutInflater inflater;
	/**
	 * A single instance, shown on every row's cover before its image loads.
	 */
	private Drawable drawable;
	private Context context;
	private DisplayImageOptions options;
	private LinearLayout.LayoutParams coverLayoutParams;

	public MainItineraryListAdapter(Context context,
			List<ItinerarySearchResultViewModel> models) {
		this.context=context;
		this.models = models;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = DisplayOptionFatory.creatOptions();
		drawable = context.getResources().getDrawable(
				R.drawable.defaultpic);
		
		// The cover block fills the width and is 0.6 of the screen width tall: a 1080 px screen
		// gives 648.
		coverLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				(int) (AppConstant.getWidth_px(context) * 0.6));
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		Holder holder;
		// Inflation, layout params and lookups happen once per row view, so recycled views keep
		// the params.
		if (view == null) {
			view = inflater.inflate(R.layout.mian_list_item, null);
			view.findViewById(R.id.params_layout).setLayoutParams(
					coverLayoutParams);
			holder = new Holder();
			holder.imageView = (ImageView) view.findViewById(R.id.cover_img);
			holder.mileage = (TextView) view.findViewById(R.id.mileage_view);
			holder.title = (TextView) view.findViewById(R.id.title_view);
			holder.place = (TextView) view.findViewById(R.id.depart_place);
			holder.destPlace = (TextView) view
					.findViewById(R.id.destination_place);
			holder.icoImage = (ImageView) view.findViewById(R.id.ico_image);
			holder.nickName = (TextView) view.findViewById(R.id.nick_name);
			holder.pvView = (TextView) view.findViewById(R.id.browse_pv);
			holder.actualLabel = view
					.findViewById(R.id.actual_measurement);
			holder.progressBar = (ProgressBar) view
					.findViewById(R.id.image_progerss);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		setViewData(models.get(position), holder);
		return view;
	}

	private void setViewData(ItinerarySearchResultViewModel model, Holder holder) {
		holder.title.setText(model.getTitle());
		holder.place.setText(model.getOrginPlace());
		holder.destPlace.setText(model.getDestPlace());
		holder.nickName.setText("By  " + model.getNickName());
		holder.mileage.setText(model.getCreateTime());
		// Reset before the load starts, so a recycled row does not keep the previous item's cover
		// while the new one arrives.
		holder.imageView.setImageDrawable(drawable);
		// Builds a String so setText gets text, since an int passed directly would be read as a
		// string resource id.
		holder.pvView.setText(""+model.getPv());
		
		// Each bind builds new round-icon options whose radius is 15 dp in pixels, e.g. 45 at
		// density 3.
		ImageLoader.getInstance().displayImage(model.getUserIco(),holder.icoImage,DisplayOptionFatory.creatRoundHeadOptions((int) (AppConstant.getDensity(context) * 15)));
		// The cover URL comes from CoverUrlUtil and the itinerary id. Both listeners wrap the
		// row's progress bar, and each override only delegates to super.
		ImageLoader.getInstance().displayImage(
				CoverUrlUtil.ItineraryNormalCover(model.getItineraryId()),
				holder.imageView, options,

				new TalvatorImageLoadingListener(holder.progressBar)

				{

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						super.onLoadingCancelled(imageUri, view);
					}
				},

				new TalvatorImageLoadingProgressListener(holder.progressBar) {

					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {
						super.onProgressUpdate(imageUri, view, current, total);
					}
				});
	}

	/**
	 * Keeps each row's view lookups and is stored as the row view's tag.
	 */
	public static class Holder {
		ImageView imageView;
		TextView mileage;
		TextView title;
		TextView place;
		TextView destPlace;
		ImageView icoImage;
		TextView nickName;
		ProgressBar progressBar;
		View actualLabel;
		TextView pvView;

	}

}
