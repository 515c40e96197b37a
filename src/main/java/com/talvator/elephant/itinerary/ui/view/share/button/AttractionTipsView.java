/*
 * Displays an attraction's address, visit duration, rating, opening periods and ticket area in an
 * inflated RelativeLayout. Every constructor runs init, which finds the views and puts a
 * placeholder row into both the opening-time group and the ticket group. setTipsData later fills
 * the text views and replaces the opening-time placeholder with one row per opening record, when
 * there are any. px2dip supplies the density scaling for every row's margins and height.
 */
package com.talvator.elephant.itinerary.ui.view.share.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.AttractionDetailViewModel;

import java.text.DecimalFormat;

public class AttractionTipsView extends RelativeLayout {
    private Context context;
    private TextView textViewAddress;
    private TextView textViewTime;
    private TextView textViewScore;
    /**
     * Formats with exactly one decimal place; for example, a rating of 4 shows as 4.0.
     */
    private DecimalFormat format = new DecimalFormat("0.0");
    private LinearLayout linearLayoutOpenDate;
    private LinearLayout tipsTicketGroup;
    private AttractionDetailViewModel attractionDetailViewModel;

    public AttractionTipsView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.talvator_attraction_tips, this);
        textViewAddress = (TextView) findViewById(R.id.tips_address);
        textViewTime = (TextView) findViewById(R.id.tips_tiem);
        textViewScore = (TextView) findViewById(R.id.tips_score);
        linearLayoutOpenDate = (LinearLayout) findViewById(R.id.tips_openDate);
        // 动态添加
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both placeholder rows share this params object. px2dip multiplies by display density, so
        // at density 2.0 the left margin is 50 px and the row height 120 px.
        lp.setMargins(px2dip(context, 25), px2dip(context, 5), 0, px2dip(context, 5));
        lp.height = px2dip(context, 60);
        TextView textView = new TextView(context);
        textView.setText("暂无开放时间信息");
        textView.setTextColor(this.getResources().getColor(R.color.black_font));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(14);
        textView.setLayoutParams(lp);
        linearLayoutOpenDate.addView(textView);
        tipsTicketGroup = (LinearLayout) findViewById(R.id.tips_ticket_group);
        TextView textView1 = new TextView(context);
        textView1.setText("暂无门票信息");
        textView1.setTextColor(this.getResources().getColor(R.color.black_font));
        textView1.setGravity(Gravity.CENTER_VERTICAL);
        textView1.setTextSize(14);
        textView1.setLayoutParams(lp);
        tipsTicketGroup.addView(textView1);
    }

    /**
     * These constructors inflate the same layout and placeholder rows as the one above.
     */
    public AttractionTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AttractionTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * A null model is ignored and the placeholders stay. The opening-time group is cleared only
     * when the list is non-empty, so an empty or missing list keeps the init placeholder. A record
     * with both dates shows start~end,open~close; a record missing either date gets a placeholder
     * row in the same position.
     */
    public void setTipsData(AttractionDetailViewModel model) {
        if (model != null) {
            this.attractionDetailViewModel = model;
            textViewAddress.setText(model.getAddr());
            textViewTime.setText(model.getDuration() + "小时");
            textViewScore.setText(format.format(model.getRating()) + "分");
            TextView textView = null;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(px2dip(context, 25), px2dip(context, 5), 0, px2dip(context, 5));
            // Data rows are 40 scaled units tall, shorter than the 60-unit placeholder rows from
            // init.
            lp.height = px2dip(context, 40);
            if (model.getAttractionOpenInfos() != null && model.getAttractionOpenInfos().size() > 0) {
                linearLayoutOpenDate.removeAllViews();
                for (AttractionDetailViewModel.AttractionOpenInfo item : model.getAttractionOpenInfos()) {
                    textView = new TextView(context);
                    if (item.getStartDate() != null && item.getEndDate() != null) {
                        textView.setText(item.getStartDate() + "~" + item.getEndDate() + "," + item.getOpen() + "~"
                                + item.getClose());
                        textView.setTextColor(this.getResources().getColor(R.color.black_font));
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                        textView.setTextSize(14);
                        textView.setLayoutParams(lp);
                        linearLayoutOpenDate.addView(textView);
                    } else {
                        TextView textView1 = new TextView(context);
                        textView1.setText("暂无开始时间信息");
                        textView1.setTextColor(this.getResources().getColor(R.color.black_font));
                        textView1.setGravity(Gravity.CENTER_VERTICAL);
                        textView1.setTextSize(14);
                        textView1.setLayoutParams(lp);
                        linearLayoutOpenDate.addView(textView1);
                    }
                }
            }
            if (model.getTicket() != null && model.getTicket().size() > 0) {

            }
        }
    }

    /**
     * Multiplies the value by display density and adds 0.5 before truncating, which rounds
     * positive input to the nearest pixel; for example, 5 at density 1.5 gives 7.5 + 0.5 = 8.
     */
    public static int px2dip(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
