/*
 * Runs a city search screen that first shows a city-selection fragment and swaps in a
 * search-result fragment when non-empty text is submitted. Text can be submitted by the keyboard
 * search action, the Enter key or the search button. The isResult flag records which fragment is
 * showing. While a result is shown, back and cancel both return to the selection fragment and drop
 * the result fragment instead of leaving. The search button's background and clickability follow
 * whether the text field is empty.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.fragment.ItineraryAddFragment;
import com.talvator.elephant.itinerary.ui.view.fragment.ItineraryAddSearchResultFragment;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;
import com.talvator.elephant.itinerary.ui.view.widget.ExpandEditText;

public class ItineraryAddAcitivity extends FragmentHelperActivity implements TextView.OnEditorActionListener, TextWatcher,
		View.OnClickListener {
	/**
	 * Bundle key under which the submitted text reaches a newly created result fragment.
	 */
	public static final String SEARCH_KEY = "search_key";
	private static final String ADD_FRAGMENT_TAG = "add_fragment";
	private static final String RESULT_FRAGMENT_TAG = "result_fragment";
	private ItineraryAddFragment citySelectFragment = null;
	private ItineraryAddSearchResultFragment searchResultFragment = null;
	private Button searchBtn;
	private TextView searchCityView;
	/**
	 * Last submitted text; it is read again from the field on every submission.
	 */
	private String key = "";
	private View cancelBtn;
	/**
	 * True from a successful submission until back or cancel restores the selection fragment;
	 * onBackPressed uses it to choose between going back and finishing.
	 */
	private boolean isResult = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_itinerary);
		initView();
		getExtraData();
		citySelectFragment = ItineraryAddFragment.newInstance();
		// The selection fragment is added once here, and every later swap back reuses this same
		// instance.
		addSingleFragment(R.id.content, citySelectFragment);
		commit();
	}

	private void getExtraData() {
		getIntent();
	}

	private void initView() {
		searchCityView = ((ExpandEditText) findViewById(R.id.itinerary_add_search_city_text)).findEditText();
		searchCityView.setOnEditorActionListener(this);
		searchCityView.addTextChangedListener(this);
		searchBtn = (Button) findViewById(R.id.search_btn);
		// The button starts with the unchecked background to match the empty field;
		// afterTextChanged keeps it in step from then on.
		searchBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_unchecked_backgound));
		cancelBtn = findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(this);
	}

	@Override
	public void onBackClick(View view) {
		finish();
	}

	/**
	 * The button path shares the same submission logic as the keyboard action.
	 */
	public void onSearchClick(View view) {
		replaceFragment();
	}

	@Override
	public void onBackPressed() {
		if (isResult) {
			cancelBtn.setVisibility(View.GONE);
			replaceFragment(R.id.content, citySelectFragment, ADD_FRAGMENT_TAG);
			// Removing the result fragment means the next submission finds no fragment under the
			// tag and builds a fresh one with a new bundle.
			if (findFragmentbyTag(RESULT_FRAGMENT_TAG) != null) {
				removeFragment(findFragmentbyTag(RESULT_FRAGMENT_TAG));
			}
			isResult = false;
		} else {
			finish();
		}
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
		// A keyboard search action arrives with a null keyEvent, hence the null check before
		// reading a key code.
		if ((actionID == EditorInfo.IME_ACTION_SEARCH) || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			replaceFragment();
		}
		// Returns true for every editor action, so even actions that do not submit are consumed.
		return true;
	}

	private void replaceFragment() {
		key = searchCityView.getText().toString();
		// Empty text only shows a toast; the shown fragment and isResult stay unchanged.
		// Whitespace such as " " is not empty here and is submitted.
		if (TextUtils.isEmpty(key)) {
			TalvatorToast.makeTalvatorToastBottom(this, getString(R.string.talvator_null_key), Toast.LENGTH_SHORT);
		} else {
			cancelBtn.setVisibility(View.VISIBLE);
			// With no fragment under the tag, a new one gets the key in its arguments. Otherwise
			// the existing one is given the new key and reloads through downloadData before it is
			// put back into the content area.
			if (findFragmentbyTag(RESULT_FRAGMENT_TAG) == null) {
				final Bundle bundle = new Bundle();
				bundle.putString(ItineraryAddAcitivity.SEARCH_KEY, key);
				searchResultFragment = ItineraryAddSearchResultFragment.newInstance(bundle);
			} else {
				searchResultFragment = (ItineraryAddSearchResultFragment) findFragmentbyTag(RESULT_FRAGMENT_TAG);
				searchResultFragment.setSearchKey(key);
				searchResultFragment.downloadData();
			}
			replaceFragment(R.id.content, searchResultFragment, RESULT_FRAGMENT_TAG);
			isResult = true;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable text) {
		// Length zero greys out and disables the button; a single typed character turns it green
		// and clickable.
		if (text.toString().length() == 0) {
			searchBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_unchecked_backgound));
			searchBtn.setClickable(false);
		} else {
			searchBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.talvator_background_button_green));
			searchBtn.setClickable(true);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Does the same as back does while a result is shown, but without checking isResult.
		if (id == R.id.cancel_btn) {
			cancelBtn.setVisibility(View.GONE);
			replaceFragment(R.id.content, citySelectFragment, ADD_FRAGMENT_TAG);
			if (findFragmentbyTag(RESULT_FRAGMENT_TAG) != null) {
				removeFragment(findFragmentbyTag(RESULT_FRAGMENT_TAG));
			}
			isResult = false;
		}
	}
}
