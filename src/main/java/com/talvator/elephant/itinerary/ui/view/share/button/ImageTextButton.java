/*
 * Compound view that shows an icon and a centered caption in a vertical layout, filled from XML
 * attributes. The attribute-set constructor inflates the child layout and reads the icon, the
 * caption and two colors from the ImageTextButton styleable. It then recycles the array and calls
 * init to apply the values. The context-only constructor inflates nothing, so imageView and
 * textView stay null there, and setImageResource and setTextColor need the attribute constructor.
 */
package com.talvator.elephant.itinerary.ui.view.share.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;

public class ImageTextButton extends LinearLayout{
    private ImageView imageView;
    private TextView textView;
    String text;
    int imageId;
    TypedArray typedArray;
    int imageBackgroundColor;
    int textBackgroundColor;
    public ImageTextButton(Context context) {
        super(context);
    }

    public ImageTextButton(Context context, AttributeSet attrs){
        super(context, attrs);
        LayoutInflater inflater=(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        // Attaching to this makes the inflated children part of this LinearLayout, so the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.talvator_share_button_imagetext, this, true);
        imageView =(ImageView) findViewById(R.id.imagetextbutton_image_view);
        textView =(TextView) findViewById(R.id.imagetextbutton_text_view);
        
        // attribute indices within R.styleable.ImageTextButton
        typedArray = context.obtainStyledAttributes(attrs,R.styleable.ImageTextButton);
        text = typedArray.getString(2);
        // A missing icon attribute yields resource id 0.
        imageId = typedArray.getResourceId(0, 0);
        // Both colors fall back to opaque white when the attribute is absent.
        imageBackgroundColor = typedArray.getColor(1,0xffffffff);
        textBackgroundColor = typedArray.getColor(3,0xffffffff);
        // Every value has already been copied into a field, because the TypedArray must not be
        // read after recycle.
        typedArray.recycle();
        init();
    }
    /**
     * Applies the values read from XML; it must run after inflation, because it uses imageView and
     * textView.
     */
    private void init()
    {
    	imageView.setPadding(0, 0, 0, 0);
    	imageView.setImageResource(imageId);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setPadding(0, 0, 0, 0);
        textView.setText(text);
        textView.setTextColor(getResources().getColor(R.color.navigation_select_font));
        this.setClickable(true);
        this.setFocusable(true);
        this.setOrientation(VERTICAL);
        this.setBackgroundColor(getResources().getColor(R.color.navigation_toolbar));
    }
    public void setImageResource(int resId)
    {
    	this.imageView.setImageResource(resId);
    }
    /**
     * Expects a color resource id, not a color value, because it is resolved through
     * getResources().getColor.
     */
    public void setTextColor(int TextColor)
    {
    	this.textView.setTextColor(getResources().getColor(TextColor));
    }
}
