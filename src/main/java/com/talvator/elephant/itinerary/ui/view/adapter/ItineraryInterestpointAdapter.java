/*
 * Binds a list of ItineraryInterestpointModel items to rows of the itinerary_interestpoint_item
 * layout, with the row variant picked by an integer type set through setFromTag. getView inflates
 * a row once and caches its views in a ViewHolder stored as the row's tag. On every bind it fills
 * the texts, the image and the expandable detail block from the model at that position. Taps on
 * the name, the distance and the detail block all go to one OnDetailClickListener, together with
 * the row position. Types 3 and 4 hide views only when a row is inflated, so setFromTag must be
 * called before the list first builds its rows.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryInterestpointModel;
import com.talvator.elephant.itinerary.util.DisplayOptionFatory;
import com.talvator.elephant.itinerary.utils.StringUtil;

import java.util.List;

public class ItineraryInterestpointAdapter extends ArrayAdapter<ItineraryInterestpointModel> {
	private LayoutInflater mInflater = null;
	/**
	 * Row variant: 0 shows a rating level, suggested time and image; 1 and 2 show a styled price
	 * with stars and a phone number; 3 and 4 hide the image, rating and time views. Any other
	 * value fills only name, address, distance and detail.
	 */
	private int type = 0;
	private OnDetailClickListener listener = null;
	private Context context = null;
	private LinearLayout.LayoutParams params = null;
	/**
	 * Callback for taps on a row's name, distance or detail block; position is the adapter
	 * position of the tapped row.
	 */
	public interface OnDetailClickListener{
		public void onClick(View view,int position);
	}
	/**
	 * The resource argument is not used: super gets 0, and getView always inflates its own layout.
	 */
	public ItineraryInterestpointAdapter(Context context,
			int resource, List<ItineraryInterestpointModel> scenicModels) {
		super(context, 0, scenicModels);
		this.context = context;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public void setFromTag(int type){
		this.type = type;
	}
	public void setOnDetailClickListener(OnDetailClickListener listener){
		this.listener = listener;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ItineraryInterestpointModel model = getItem(position);
		ViewHolder mHolder ;
		if(convertView == null){//第一次调用时，convertview始终为空
			mHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.itinerary_interestpoint_item, null);
			mHolder.img = (ImageView) convertView.findViewById(R.id.itinerary_interestpoint_img);
			// Image height is 0.28 of the screen width in pixels, e.g. 1080 px gives (int)302.4 =
			// 302. Width 0 with weight 2 lets the parent LinearLayout size it by weight.
			params = new LinearLayout.LayoutParams(0, (int)(AppConstant.getWidth_px(context)*0.4*0.7), 2);
			params.setMargins(5, 5, 5, 5);
			mHolder.img.setLayoutParams(params);
			mHolder.name = (TextView) convertView.findViewById(R.id.itinerary_interestpoint_name_text);
			mHolder.star = (TextView) convertView.findViewById(R.id.itinerary_interestpoint_star_text);
			mHolder.suggestTime = (TextView) convertView.findViewById(R.id.itinerary_interestpoint_suggesttime_text);
			mHolder.address = (TextView) convertView.findViewById(R.id.itinerary_interestpoint_address_text);
			mHolder.distance = (TextView) convertView.findViewById(R.id.itinerary_interestpoint_distance_text);
			mHolder.detail = (TextView) convertView.findViewById(R.id.itinerary_interestpoint_detail_text);
			mHolder.detailLayout = (LinearLayout) convertView.findViewById(R.id.itinerary_interestpoint_detail_layout);
			mHolder.indicator = (ImageView) convertView.findViewById(R.id.itinerary_interestpoint_detail_indicator);
			// These variants hide views only here, at inflation, so recycled rows keep the
			// visibility they were built with.
			switch (type){
				case 3:
				case 4:
					mHolder.img.setVisibility(View.GONE);
					mHolder.star.setVisibility(View.GONE);
					mHolder.suggestTime.setVisibility(View.GONE);
					break;
			}
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder)convertView.getTag();
		}
		// Listeners are set on every bind, not only at inflation, so a recycled row reports its
		// current position rather than the one it was first built for.
		mHolder.distance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v, position);
			}
		});
		mHolder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The model is attached to the tapped view so the listener can read the item
				// without looking it up by position.
				v.setTag(model);
				listener.onClick(v, position);
			}
		});
		if(model!=null){
			mHolder.name.setText((model.getName()!=null?model.getName():context.getString(R.string.talvator_unknown)));
			mHolder.address.setText((model.getAddress()!=null?context.getString(R.string.talvator_itinerary_interestpoint_address,model.getAddress()):context.getString(R.string.talvator_unknown)));
			mHolder.distance.setText((model.getDistance()!=null?model.getDistance():context.getString(R.string.talvator_unknown)));
			// The detail block appears only for non-null, non-empty text; otherwise the whole
			// layout is hidden.
			if(model.getDetail() != null&&!"".equals(model.getDetail())){
				mHolder.detailLayout.setVisibility(View.VISIBLE);
				mHolder.detail.setText(model.getDetail());

				// When isClick is false, the text is kept to one ellipsized line with the expand
				// icon. When it is true, the text may use any number of lines and shows the
				// collapsing icon.
				if(!model.isClick()){
					mHolder.indicator.setImageDrawable(context.getResources().getDrawable(R.drawable.expand));
					mHolder.detail.setLines(1);
					mHolder.detail.setEllipsize(TextUtils.TruncateAt.END);
				}else{
					mHolder.indicator.setImageDrawable(context.getResources().getDrawable(R.drawable.collapsing));
					mHolder.detail.setMaxLines(Integer.MAX_VALUE);
				}
				mHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onClick(v, position);
					}
				});
			}else{
				mHolder.detailLayout.setVisibility(View.GONE);
			}
			switch (type){
				case 0:
					// A zero delicacyComment hides the rating view instead of showing an empty
					// level.
					if(model.getDelicacyComment()!=0){
						mHolder.star.setVisibility(View.VISIBLE);
						mHolder.star.setText(StringUtil.setLevel(model.getDelicacyComment(),"A"));
					}else{
						mHolder.star.setVisibility(View.GONE);
					}
					mHolder.suggestTime.setText((model.getSuggestTime()!=null?context.getString(R.string.talvator_itinerary_interestpoint_suggesttime, model.getSuggestTime()):context.getString(R.string.talvator_unknown)));
					ImageLoader.getInstance().displayImage(model.getImageUrl(), mHolder.img, DisplayOptionFatory.creatOptions());
					break;
				case 1:
				case 2:
					// Stays empty without a price, so the star color span below starts at 0 and
					// covers the whole text.
					String price = "";
					if(model.getPrice() !=null)
						price = context.getString(R.string.talvator_itinerary_interestpoint_price, model.getPrice()) + " ";
					String star = StringUtil.setLevel(model.getDelicacyComment(),"★");
					SpannableStringBuilder ssb = new SpannableStringBuilder();
					ssb.append(price);
					ssb.append(star);
					// 价格部分的样式只在有价格文本时设置
					if(price.length()>=3){
						// Worked example: a price text of length 6 (five formatted characters plus
						// the appended space) gets orange and 1.5x size on indices 0 to 2, and a
						// 1.0x span on index 4. Index 3 and the trailing space get neither span.
						ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.orange));// 设置前景色为橙色
						ssb.setSpan(fcs,0,price.length()-3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定字体颜色
						RelativeSizeSpan rss = new RelativeSizeSpan(1.5f);
						ssb.setSpan(rss,0,price.length()-3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置价格字体大小比率1.5
						RelativeSizeSpan rss1 = new RelativeSizeSpan(1.0f);
						ssb.setSpan(rss1,price.length()-2,price.length()-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置货币符号字体大小比率1.0
					}
					ForegroundColorSpan fcs1 = new ForegroundColorSpan(context.getResources().getColor(R.color.orange));// 设置前景色为橙色
					// Starts right after the price, so it colors only the star text from
					// StringUtil.setLevel.
					ssb.setSpan(fcs1,price.length(),ssb.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定字体颜色
					mHolder.star.setText(ssb);
					// The phone row is shown only for a non-empty number and hidden otherwise, so
					// a recycled row never keeps an earlier item's number.
					if(!TextUtils.isEmpty(model.getPhoneNumber())){
						mHolder.suggestTime.setVisibility(View.VISIBLE);
						mHolder.suggestTime.setText((model.getPhoneNumber()!=null?context.getString(R.string.talvator_itinerary_interestpoint_phonenumber, model.getPhoneNumber()):context.getString(R.string.talvator_itinerary_interestpoint_phonenumber,context.getString(R.string.talvator_unknown))));
					}else{
						mHolder.suggestTime.setVisibility(View.GONE);
					}
					ImageLoader.getInstance().displayImage(model.getImageUrl(), mHolder.img, DisplayOptionFatory.creatOptions());
					break;
			}

		}
		return convertView;
	}
	/**
	 * AsyncTask whose background step returns at once, so its real work is onPostExecute on the UI
	 * thread. With two or more detail lines, it applies the same collapse or expand state as
	 * getView and shows the indicator; otherwise it hides the indicator.
	 */
	private class MyOpenTask extends AsyncTask<Integer,Integer,Integer>{
		private int[] location = new int[2];
		private ImageView indicator;
		private TextView detail;
		private boolean isClick;
		public MyOpenTask(TextView detail , ImageView indicator , boolean isClick){
			this.detail = detail ;
			this.indicator = indicator ;
			this.isClick = isClick;
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		/**
		 * An AsyncTask instance can be executed only once, so each check needs a new MyOpenTask.
		 */
		public void start(){
			execute(0);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// getLineCount returns 0 until the TextView has been laid out, which leaves the
			// indicator hidden.
			if(detail.getLineCount()>=2) {
				if(!isClick){
					indicator.setImageDrawable(context.getResources().getDrawable(R.drawable.expand));
					detail.setLines(1);
					detail.setEllipsize(TextUtils.TruncateAt.END);
				}else{
					indicator.setImageDrawable(context.getResources().getDrawable(R.drawable.collapsing));
					detail.setMaxLines(Integer.MAX_VALUE);
				}
				indicator.setVisibility(View.VISIBLE);
			}else{
				indicator.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Holds the views found once at inflation, stored as the row tag so later binds skip
	 * findViewById.
	 */
	private class ViewHolder{
		ImageView img;
		TextView name;
		TextView star;
		TextView suggestTime;
		TextView address;
		TextView distance;
		TextView detail;
		LinearLayout detailLayout;
		LinearLayout contextLayout;
		ImageView indicator;
	}
}
