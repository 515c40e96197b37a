/*
 * Custom radio-style row that inflates its own layout with a label, an inner RadioButton image and
 * two separator lines, and keeps its own checked flag apart from the inner RadioButton's state. A
 * click goes through performClick, which checks the row via toggle and setChecked and notifies any
 * OnCheckedChangeListener. It then runs the click handler set in init, which passes the stored
 * text to the RadioButtonListener. Callers can swap the inner button's drawable with setChangeImg
 * and show or hide the separator lines.
 */
package com.talvator.elephant.itinerary.ui.view.share.button.ExpandOrPurse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;

public class TalvatorRadioButton extends RelativeLayout implements Checkable {
    private TextView payDesc;
    private RadioButton payChecked;
    /**
     * Checked state reported through Checkable; it is separate from payChecked's own checked flag,
     * which init clears and this class never sets again.
     */
    private boolean mChecked;
    private String text;

    public RadioButton getPayChecked() {
        return payChecked;
    }

    public void setPayChecked(RadioButton payChecked) {
        this.payChecked = payChecked;
    }

    /**
     * True while the change listener runs, so a nested setChecked updates the state without
     * notifying a second time.
     */
    private boolean mBroadcasting;
    private OnCheckedChangeListener mOnCheckedChangeWidgetListener;
    private TextView radioAboveline;
    private TextView radioUnderline;

    public void setRadioButtonListener(RadioButtonListener radioButtonListener) {
        this.radioButtonListener = radioButtonListener;
    }

    private RadioButtonListener radioButtonListener;
    public interface OnCheckedChangeListener {
        void onCheckedChanged(TalvatorRadioButton buttonView, boolean isChecked);
    }
    public interface  RadioButtonListener{
        void onClick(String symbol);
    }
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public TalvatorRadioButton (Context context) {
        super(context);
        init(context,null);
    }

    public TalvatorRadioButton (Context context, String titleStr) {
        super(context);
        init(context, titleStr);
    }

    /**
     * titleStr may be null, in which case the label keeps the layout's text and getText returns
     * null until setText is called.
     */
    private void init(Context copntext,String titleStr){
    LayoutInflater inflater = ( LayoutInflater ) copntext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.talvator_radio_button, this);
    payDesc = (TextView)findViewById(R.id.radioText);
    payChecked = (RadioButton) findViewById(R.id.radioImage);
    radioAboveline = (TextView) findViewById(R.id.radioAboveline);
    radioUnderline = (TextView)findViewById(R.id.radioUnderline);

    payChecked.setChecked(false);
    payChecked.setOnTouchListener(null);

        setClickable(true);

    if (titleStr != null) {
        payDesc.setText(titleStr);
        setText(titleStr);
    }

    // The handler calls radioButtonListener without a null check, so setRadioButtonListener must
    // be called before the row can be clicked.
    this.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
            radioButtonListener.onClick(getText());
        }
    });
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            payChecked.refreshDrawableState();

            // Avoid infinite recursions if setChecked() is called from a listener
            if (mBroadcasting) {
                return;
            }

            mBroadcasting = true;
            if (mOnCheckedChangeWidgetListener != null) {
                mOnCheckedChangeWidgetListener.onCheckedChanged(this, mChecked);
            }

            mBroadcasting = false;
        }
    }

    @Override
    public void toggle() {
        // Only moves from unchecked to checked, as a radio button does: a first click checks the
        // row and a second click leaves it checked, so unchecking needs setChecked(false).
        if (!isChecked()) {
            setChecked(!mChecked);
        }
    }

    @Override
    public boolean performClick() {
        // Toggle runs before super.performClick, so the checked flag and change listener are
        // updated before the click handler reports the text.
        toggle();
        return super.performClick();
    }

    public void showUnderLine(){
        if (radioUnderline ==null){
            radioUnderline = (TextView) findViewById(R.id.underline);
        }
        radioUnderline.setVisibility(View.VISIBLE);
    }
    public void showAboveLine() {
        if (radioAboveline == null) {
            radioAboveline = (TextView) findViewById(R.id.radioAboveline);
        }
        radioAboveline.setVisibility(View.VISIBLE);
    }
    public void hiddenUnderLine(){
        if (radioUnderline ==null){
            radioUnderline = (TextView) findViewById(R.id.underline);
        }
        radioUnderline.setVisibility(View.GONE);
    }
    public void hiddenAboveLine(){
        if (radioAboveline == null){
            radioAboveline = (TextView) findViewById(R.id.radioAboveline);
        }
        radioAboveline.setVisibility(View.GONE);
    }

	/**
	 * <p>
	 * Register a callback to be invoked when the checked state of this button
	 * changes.
	 * </p>
	 * 
	 * @param listener
	 *            the callback to call on checked state change
	 */
	void setOnCheckedChangeWidgetListener(
			OnCheckedChangeListener listener) {
		mOnCheckedChangeWidgetListener = listener;
	}

    public void setTextDesc(String desc){
        if (desc!=null)
        payDesc.setText(desc);
    }


    /**
     * 根据id是否属于本控件，改变图片
     * @param id
     */
    public void setChangeImg(int id){
        // Every button in a group can be given the same selected id; a button shows the selected
        // drawable only when its own view id equals it, for example id 5 on the view whose id is
        // 5, and the unselected drawable otherwise.
        if (id==this.getId()){
            payChecked.setButtonDrawable(R.drawable.radio_button_selected);
        } else{
            payChecked.setButtonDrawable(R.drawable.radio_button_unselect);
        }
    }
}
