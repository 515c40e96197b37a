/*
 * Maps integer category codes 0 to 3 to an icon on an ImageView or, in one method, to a text
 * label. Place codes and traffic codes each have a deprecated method drawing one drawable set and
 * a newer method drawing the travel_ set, with the same code order. Codes outside 0 to 3 leave the
 * ImageView unchanged and give an empty label.
 */
package com.talvator.elephant.itinerary.ui.view.util;

import android.content.Context;
import android.widget.ImageView;

import com.talvator.elephant.itinerary.R;

public final class GlobalEnumRecognise {

	@Deprecated
	public static final void recognisePlaceCategory(int categroy,
			ImageView imageView, Context context) {
		// Context only supplies Resources; getDrawable(int) is itself deprecated on newer API
		// levels.
		switch (categroy) {
		case 0:
			// 景点
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.scenery));
			break;
		case 1:
			// 酒店
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.grogshop));
			break;
		case 2:
			// 美食
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.cate));
			break;
		case 3:
			// 其他玩乐地
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.other));
			break;
		default:
			break;
		}
	}
	
	@Deprecated
	public static final void recogniseTrafficCategory(int trafficWay,
			ImageView imageView, Context context) {
		// The same switch shape as the place method: one drawable per code, and the default branch
		// keeps the current image.
		switch (trafficWay) {
		case 0:
			// 自驾车
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.car));
			break;
		case 1:
			// 大巴
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.bus));
			break;
		case 2:
			// 火车
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.train));
			break;
		case 3:
			// 飞机
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.plane));
			break;
		default:
			break;
		}
	}

	/**
	 * Same codes as recogniseTrafficCategory, so callers can switch between the two without
	 * remapping values; only the drawables differ.
	 */
	public static final void recoginseTravelTrafficByCategory( int trafficWay, ImageView imageView, Context context ) {
		switch( trafficWay ) {
			case 0:
				//自驾车
				imageView.setImageDrawable(context.getResources().getDrawable(
						R.drawable.travel_car));
				break;
			case 1:
				//大巴
				imageView.setImageDrawable(context.getResources().getDrawable(
						R.drawable.travel_bus));
				break;
			case 2:
				//火车
				imageView.setImageDrawable(context.getResources().getDrawable(
						R.drawable.travel_train));
				break;
			case 3:
				//飞机
				imageView.setImageDrawable(context.getResources().getDrawable(
						R.drawable.travel_air));
				break;
			default:break;
		}
	}

	/**
	 * Same codes as recognisePlaceCategory, drawn with the travel_ drawables.
	 */
	public static final void recoginseTravelPlaceByCategory( int categroy, ImageView imageView, Context context ) {
		switch (categroy) {
			case 0:
				//景点
				imageView.setImageDrawable(context.getResources().getDrawable(
						R.drawable.travel_scenic));
				break;
			case 1:
				//酒店
				imageView.setImageDrawable(context.getResources().getDrawable(
						R.drawable.travel_hotel));
				break;
			case 2:
				//美食
				imageView.setImageDrawable(context.getResources().getDrawable(
						R.drawable.travel_attraction));
				break;
			case 3:
				//其它游玩地
				imageView.setImageDrawable(context.getResources().getDrawable(
						R.drawable.travel_other));
				break;
			default:break;
		}
	}

	/**
	 * result starts as "", so an unknown code returns an empty string rather than null.
	 */
	public static final String recoginseTravelFeeByCategory(int categroy ){
		String result = "";
		switch (categroy) {
			case 0:
				//景点
				result = "景点";
				break;
			case 1:
				//酒店
				result = "酒店";
				break;
			case 2:
				//美食
				result = "美食";
				break;
			case 3:
				//其它游玩地
				result = "其他游玩地";
				break;
			default:break;
		}
		return result;
	}
}
