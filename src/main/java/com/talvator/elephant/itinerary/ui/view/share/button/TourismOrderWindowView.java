/*
 * Order form view for a tourism package, holding labels for item, plan, unit price, count and
 * amount, inputs for contact name and phone, and a submit button. The constructor that takes a
 * TourismOrderModel and a package name stores them, inflates the layout and binds the views. The
 * two XML constructors do none of this, so their context and view fields stay null.
 */
package com.talvator.elephant.itinerary.ui.view.share.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.tourism.TourismOrderModel;

public class TourismOrderWindowView extends RelativeLayout {
	private Context context = null;
	private TourismOrderModel tom;
	private String tourismPackageName;
	private Button submitOrderView = null;
	private EditText tourismOrderPhoneView = null;
	private EditText tourismOrderPersonView = null;
	private TextView tourismAmountView = null;
	private TextView tourismCountView = null;
	private TextView tourismUnitPriceView = null;
	private TextView tourismPackageView = null;
	private TextView itemNameView = null;
	public TourismOrderWindowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TourismOrderWindowView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public TourismOrderWindowView(Context context,TourismOrderModel tom,String tourismPackageName) {
		super(context);
		this.context = context;
		this.tom = tom;
		this.tourismPackageName = tourismPackageName;
		// 设置布局属性
		ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// The layout params are LinearLayout's type, with both dimensions matching the parent.
		setLayoutParams(layoutParams);
		// 加载布局文件
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout's children directly to this view,
		// which lets initView find them with findViewById.
		inflater.inflate(R.layout.talvator_view_tourism_order_show, this);
		
		// initView must come first, because setOnClickListener dereferences submitOrderView.
		initView();
		setOnClickListener();
	}

	private void initView() {
		itemNameView = (TextView) findViewById(R.id.talvator_tourism_order_item);
		tourismPackageView = (TextView) findViewById(R.id.talvator_tourism_order_plan);
		tourismUnitPriceView = (TextView) findViewById(R.id.talvator_tourism_order_unit_price);
		tourismCountView = (TextView) findViewById(R.id.talvator_tourism_order_num);
		tourismAmountView = (TextView) findViewById(R.id.talvator_tourism_order_amount);
		tourismOrderPersonView = (EditText) findViewById(R.id.talvator_tourism_order_person);
		tourismOrderPhoneView = (EditText) findViewById(R.id.talvator_tourism_order_phone);
		submitOrderView = (Button) findViewById(R.id.talvator_tourism_order_submmit);
	}
	/**
	 * This private method takes no arguments and is separate from
	 * View.setOnClickListener(OnClickListener), which it does not override.
	 */
	private void setOnClickListener(){
		submitOrderView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
			}
			
		});
	}
}
