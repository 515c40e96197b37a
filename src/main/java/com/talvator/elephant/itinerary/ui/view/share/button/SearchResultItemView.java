/*
 * One entry in a search result list that shows a place's number, name and distance, plus either a
 * route link or an add/remove toggle. Clicks on the name (for categories 0 to 2), the route link,
 * the toggle and the close control all go to SearchResultActivity.infoClick together with the
 * model. A click on the toggle first flips the model's selected flag and the toggle's label and
 * icon. type chooses the mode, and for the toggle it also chooses which pair of labels is shown.
 */
package com.talvator.elephant.itinerary.ui.view.share.button;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.SearchResultModel;
import com.talvator.elephant.itinerary.ui.view.activity.SearchResultActivity;

public class SearchResultItemView extends LinearLayout implements
		View.OnClickListener {

	private Context context;
	private SearchResultModel model;
	private TextView infoNameView;
	private TextView infoNumView;
	private TextView infoDistanceView;
	private View addItineraryView;
	private View infoLineView;
	private TextView addText;
	private ImageView addImage;
	private int type;
	/**
	 * Stored by the constructor but not read anywhere in this class.
	 */
	private int index;

	public SearchResultItemView(Context context) {
		super(context);
	}

	/**
	 * @param type
	 *            <0:只显示路线，否则显示添加按钮
	 */
	public SearchResultItemView(Context context, SearchResultModel model,
			int type, int index) {
		super(context);
		this.context = context;
		this.model = model;
		this.type = type;
		this.index = index;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.talvator_search_result_page_item, this);
		infoNumView = (TextView) findViewById(R.id.talvator_search_map_info_num);
		infoNameView = (TextView) findViewById(R.id.talvator_search_map_info_name);
		infoDistanceView = (TextView) findViewById(R.id.talvator_search_map_info_distance);
		infoLineView = findViewById(R.id.talvator_search_map_info_line);
		addItineraryView = findViewById(R.id.add_to_itinerary);
		addText = (TextView) findViewById(R.id.add_text);
		addImage = (ImageView) findViewById(R.id.add_image);
		addItineraryView.setOnClickListener(this);
		infoLineView.setOnClickListener(this);
		findViewById(R.id.talvator_search_info_closed).setOnClickListener(this);

		// Categories 0, 1 and 2 get a name click listener and a ">>" suffix; any other category
		// shows the name in black with no listener.
		if (model.getCategory() == 1 || model.getCategory() == 2
				|| model.getCategory() == 0) {
			infoNameView.setOnClickListener(this);
			infoNameView.setText(model.getName() + ">>");
		} else {
			infoNameView.setText(model.getName());
			infoNameView.setTextColor(getResources().getColor(
					R.color.black_font));
		}
		// Item id 3 is shown as "3.".
		infoNumView.setText(String.valueOf(model.getItemId()) + ".");
		// The two branches use different distance getters and prefixes: distance to the
		// destination in route mode, and distance from the current position in toggle mode.
		if (type < 0) {
			infoDistanceView.setText("距离目的地" + model.getDistanceStr());
			infoLineView.setVisibility(View.VISIBLE);
			addItineraryView.setVisibility(View.GONE);
		} else {
			// The toggle starts from the model's stored selection, so a reused model keeps its
			// state.
			toggle(model.isSelected());
			infoDistanceView.setText("距离当前" + model.getDistanceToString());
			infoLineView.setVisibility(View.GONE);
			addItineraryView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Every click, including close, then reaches infoClick; the cast requires the context to
		// be a SearchResultActivity.
		if (v.getId() == R.id.add_to_itinerary) {
			// The view is switched to the new state before the model is updated, so both agree by
			// the time infoClick runs.
			toggle(!model.isSelected());
			model.setSelected(model.isSelected() ? false : true);
		}
		((SearchResultActivity) context).infoClick(v, model);
	}

	/**
	 * b true shows the remove label with remove_white, and false shows the add label with
	 * add_white. Type 0 uses the itinerary strings and type 1 the interest point strings. Any
	 * other type leaves both labels empty while the icon still changes. For example, type 1 with b
	 * true shows itinerary_remove_interestpoint.
	 */
	private void toggle(boolean b) {
		addItineraryView.setSelected(b);
		String addLabel = "";
		String removeLabel = "";
		switch (type) {
		case 0:
			addLabel = context.getResources().getString(
					R.string.itinerary_add_itinerary);
			removeLabel = context.getResources().getString(
					R.string.itinerary_remove_itinerary);
			break;
		case 1:
			addLabel = context.getResources().getString(
					R.string.itinerary_add_interestpoint);
			removeLabel = context.getResources().getString(
					R.string.itinerary_remove_interestpoint);
			break;

		default:
			break;
		}
		if (b) {
			addText.setText(removeLabel);
			addImage.setImageResource(R.drawable.remove_white);
		} else {
			addText.setText(addLabel);
			addImage.setImageResource(R.drawable.add_white);
		}
	}
}
