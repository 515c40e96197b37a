/*
 * Builds a horizontal search row in code: an optional search icon, a weighted
 * AutoCompleteTextView, a small progress spinner and a clear button, each icon 24 dp square. One
 * TextWatcher on the edit text drives both the clear button's visibility and the OnEditCompleted
 * callbacks, so callers react to typing through setOnEditCompleted and switch the spinner with
 * showProgress. The threshold is shared between the callback test and the AutoCompleteTextView's
 * own dropdown threshold, so it should be changed only through setThreshold, which keeps both in
 * step.
 */
package com.talvator.elephant.itinerary.ui.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;

/**
 * An AutoCompleteTextView in a row with an optional search icon (left), a progress spinner and a
 * clear button (right). Once the typed key reaches the threshold, OnEditCompleted.startSearch is
 * called on every change; shorter text calls endSearch.
 */
public class ExpandEditText extends LinearLayout {

    /**
     * Fired from afterTextChanged with the trimmed text; e.g. with threshold 2, typing "  a "
     * trims to "a", length 1, so endSearch is called rather than startSearch.
     */
    public interface OnEditCompleted {
        void startSearch(ExpandEditText view, String key);

        void endSearch(ExpandEditText view);
    }

    private final AutoCompleteTextView editText;
    private final ProgressBar progressBar;
    private final ImageView clearView;
    /**
     * When false, showProgress never reveals the spinner.
     */
    private final boolean withProgress;
    /**
     * When false, the clear button stays hidden even while text is present.
     */
    private final boolean rightVisible;
    /**
     * Minimum trimmed length that triggers startSearch; with 0 or less, even empty text calls
     * startSearch.
     */
    private int threshold;
    /**
     * May be null, in which case text changes only update the clear button.
     */
    private OnEditCompleted onEditCompleted;

    public ExpandEditText(Context context) {
        this(context, null);
    }

    public ExpandEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Unset attributes fall back to: search icon hidden, clear button allowed, spinner
        // allowed, threshold 1.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandEditText);
        String hint = a.getString(R.styleable.ExpandEditText_hint);
        boolean leftVisible = a.getBoolean(R.styleable.ExpandEditText_left_visibility, false);
        rightVisible = a.getBoolean(R.styleable.ExpandEditText_right_visibility, true);
        Drawable background = a.getDrawable(R.styleable.ExpandEditText_background);
        withProgress = a.getBoolean(R.styleable.ExpandEditText_with_progress, true);
        threshold = a.getInt(R.styleable.ExpandEditText_threshold, 1);
        // All values are read into fields and locals first, because the TypedArray must not be
        // used after recycle.
        a.recycle();
        if (background != null) {
            // The row's background is replaced only when the attribute supplies one.
            setBackgroundDrawable(background);
        }
        // 24 dp in pixels, truncated; e.g. density 2.0 gives 48 px.
        int iconSize = (int) (24 * getResources().getDisplayMetrics().density);

        ImageView searchIcon = new ImageView(context);
        searchIcon.setImageResource(android.R.drawable.ic_menu_search);
        searchIcon.setVisibility(leftVisible ? VISIBLE : GONE);
        // Added even when GONE, so the child order stays icon, text, spinner, clear.
        addView(searchIcon, iconSize, iconSize);

        editText = new AutoCompleteTextView(context);
        editText.setHint(hint);
        editText.setSingleLine();
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Removes the edit text's own background so the row's background shows through behind it.
        editText.setBackgroundDrawable(null);
        editText.setThreshold(threshold);
        // Width 0 with weight 1 makes the text take whatever width the icons leave.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        // Starts hidden; only showProgress makes it visible.
        progressBar.setVisibility(GONE);
        addView(progressBar, iconSize, iconSize);

        clearView = new ImageView(context);
        clearView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearView.setVisibility(GONE);
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires afterTextChanged, which hides this button and, for any threshold
                // of 1 or more, calls endSearch.
                editText.setText("");
            }
        });
        addView(clearView, iconSize, iconSize);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shown only while there is text, whitespace included, and only if the right side
                // is enabled.
                clearView.setVisibility(rightVisible && s.length() > 0 ? VISIBLE : GONE);
                if (onEditCompleted != null) {
                    // Trimmed, so text made only of spaces counts as empty for the threshold test.
                    String key = s.toString().trim();
                    if (key.length() >= threshold) {
                        onEditCompleted.startSearch(ExpandEditText.this, key);
                    } else {
                        onEditCompleted.endSearch(ExpandEditText.this);
                    }
                }
            }
        });
    }

    public AutoCompleteTextView findEditText() {
        return editText;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
        editText.setThreshold(threshold);
    }

    public void showProgress(boolean show) {
        progressBar.setVisibility(withProgress && show ? VISIBLE : GONE);
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    public void setOnEditCompleted(OnEditCompleted onEditCompleted) {
        this.onEditCompleted = onEditCompleted;
    }
}
