/*
 * Shows a list of dining comments, each either a comment row with a star image, date and
 * HTML-rendered text, or a placeholder row when the model reports no data. getItemViewType picks
 * the row kind from isNoData and getViewTypeCount declares two kinds. getView then inflates and
 * binds the matching layout, so the list can recycle each kind separately.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.DelicacyCommentViewModel;
import com.talvator.elephant.itinerary.ui.view.util.ViewHolder;

import java.util.List;

public class DelicacyCommentAdpter extends ArrayAdapter<DelicacyCommentViewModel> {

	private Context context;

	private static final int NO_DATA = 1;
	private static final int COMMENT = 0;
	private static final int COUNT = 2;

	List<DelicacyCommentViewModel> comments;

	/**
	 * The resource argument is ignored and 0 goes to ArrayAdapter, because getView inflates its
	 * own layouts. The same list backs both the superclass and the comments field.
	 */
	public DelicacyCommentAdpter(Context context, int resource, List<DelicacyCommentViewModel> comments) {
		super(context, 0, comments);

		this.context = context;		
		this.comments = comments;
	}
	
	@Override
	public int getViewTypeCount() {
		// ListView needs every value returned by getItemViewType to lie between 0 and this count
		// minus one, which COMMENT (0) and NO_DATA (1) satisfy.
		return COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		DelicacyCommentViewModel model = getItem(position);
		return model.isNoData() ? NO_DATA : COMMENT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		DelicacyCommentViewModel commentViewModel = getItem(position);

		// With two view types declared, ListView hands back a recycled convertView only from a row
		// of the same type, so inflation is needed only when none is passed.
		if (convertView == null) {
			if (getItemViewType(position) == NO_DATA) {
				convertView = View.inflate(context, R.layout.default_no_data_list, null);
				convertView.setVisibility(View.VISIBLE);
			} else {
				convertView = View.inflate(context, R.layout.talvator_activity_delicacy_comment_item, null);
			}
		}

		if (getItemViewType(position) == COMMENT) {
			ImageView starImage = (ImageView) ViewHolder.get(convertView, R.id.delicacy_comment_star_image);
			TextView dateText = (TextView) ViewHolder.get(convertView, R.id.delicacy_comment_time);
			TextView commentText = (TextView) ViewHolder.get(convertView, R.id.delicacy_comment_text);

			if (commentViewModel != null) {
				// The rating is a numeric string, either a whole number or a half-star value.
				double rating = Double.parseDouble(commentViewModel.getRating());
				int star = (int) rating;

				// A fractional rating is scaled by ten: 3.5 gives 35, while 4.0 stays 4. The
				// result becomes part of the star image address, and a non-numeric rating makes
				// parseDouble throw NumberFormatException.
				if (rating != star) {
					star = (int) Math.round(rating * 10);
				}
				ImageLoader.getInstance().displayImage("http://i1.dpfile.com/s/i/app/api/16_" + star + "star.png", starImage, DisplayImageOptions.createSimple());
				dateText.setText(commentViewModel.getDate());

				commentText.setText(Html.fromHtml(commentViewModel.getContent()));				
			}			
		} else {
			TextView nodatText = (TextView) ViewHolder.get(convertView, R.id.no_data);
			nodatText.setText(context.getString(R.string.talvator_detail_delicacy_comment_no_data));
			nodatText.setBackgroundColor(context.getResources().getColor(R.color.white));
		}

		return convertView;
	}

}
