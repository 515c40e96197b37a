/*
 * Lists ProductViewModel items as rows with cover image, title, place, day count and usage count,
 * and opens TourismProductActivity for the tapped product. The adapter itself is the click
 * listener of every row. Each row's Holder remembers the position it currently shows, and onClick
 * uses that position to pick the model.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.ProductViewModel;
import com.talvator.elephant.itinerary.ui.view.activity.TourismProductActivity;
import com.talvator.elephant.itinerary.util.DisplayOptionFatory;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private List<ProductViewModel> models;
	private DisplayImageOptions options;

	public ProductListAdapter(Context context, List<ProductViewModel> models) {
		this.context = context;
		this.models = models;
		// A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
		if (null == models) {
			this.models = new ArrayList<ProductViewModel>();
		}
		this.options = DisplayOptionFatory.creatOptions();
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		Holder h;
		   if(null==view){
			   view=View.inflate(context, R.layout.product_list_item, null);
			   h=new Holder();
			  h.cover=(ImageView) view.findViewById(R.id.cover_img);
		 	  h.title=(TextView) view.findViewById(R.id.title_text_view);
		 	  h.place=(TextView) view.findViewById(R.id.place_view);
			  h.tagLayout=(LinearLayout)view.findViewById(R.id.tag_layout);
			  h.day=(TextView) view.findViewById(R.id.itinerary_day);
			  h.availableLogo=view.findViewById(R.id.available_logo);
			  h.bought=(TextView) view.findViewById(R.id.bought_count);
			  view.setTag(h);
			  // The listener is attached only once, at inflation. Because h.i is refreshed on
			  // every bind below, a recycled row still opens the product it now shows.
			  view.setOnClickListener(this);
			  Log.d("saasas", "i"+i);
		   }else{
			  h=(Holder)view.getTag();
		   }
		h.i=i;
	   setData(models.get(i),h);

		return view;
	}
	private void setData(ProductViewModel model,Holder h){
		h.day.setText(model.getDays()+"天");
		h.title.setText(model.getTitle());
		h.bought.setText("已有"+model.getBought()+"人使用");
		h.place.setText(model.getPoi());
		// The cover loads through the shared ImageLoader instance, using the options built once in
		// the constructor.
		ImageLoader.getInstance().displayImage(model.getCoverimg(), h.cover, options);
	}

	@Override
	public void onClick(View view) {
		Holder h=(Holder)view.getTag();
		Log.d("aaa",""+h.i);
		Intent intent=new Intent(context,TourismProductActivity.class);
		// The model is read by the row's stored position, so the models list must still hold that
		// index when the tap arrives.
		intent.putExtra("extra_tourism_product_id",models.get(h.i).getId());
		intent.putExtra("product_name", models.get(h.i).getTitle() );
		context.startActivity(intent);
	}
	private static class Holder{
		ImageView cover;
		TextView title;
		TextView place;
		LinearLayout tagLayout;
		TextView day;
		View availableLogo;
		TextView bought;
		int i;
	}
}
