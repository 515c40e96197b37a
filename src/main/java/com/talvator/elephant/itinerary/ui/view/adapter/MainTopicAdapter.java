/*
 * Binds a list of topic summaries to rows of a list view. Each row is inflated once and its child
 * views are cached in a Holder kept as the row's tag, so a reused row is only refilled by
 * setViewData. The cover area gets one shared height, computed in the constructor from the screen
 * width. Each cover image loads asynchronously through the ImageLoader singleton: the default
 * drawable is shown first, and the row's progress bar is handed to the loading and progress
 * listeners.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.events.TalvatorImageLoadingListener;
import com.talvator.elephant.itinerary.events.TalvatorImageLoadingProgressListener;
import com.talvator.elephant.itinerary.model.topic.TourismSpecialBriefViewModel;
import com.talvator.elephant.itinerary.util.DisplayOptionFatory;

import java.util.List;

public class MainTopicAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so getCount and getView see whatever the caller's list holds
     * when they run.
     */
    private List<TourismSpecialBriefViewModel> models;
    /**
     * A single instance is shared by every inflated row. Its width is MATCH_PARENT and its height
     * is 0.6 of the screen width in pixels, truncated to int; for example, a 1080 px wide screen
     * gives a 648 px cover area.
     */
    private LinearLayout.LayoutParams coverLayoutParams;

    private Drawable drawable;
    private DisplayImageOptions options;
    public MainTopicAdapter(Context context, List<TourismSpecialBriefViewModel> models) {
        this.context = context;
        this.models = models;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Runs before any row is bound, so options is ready when setViewData passes it to
        // displayImage.
        setOptions();
        drawable = context.getResources().getDrawable(R.drawable.defaultpic);
        coverLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (AppConstant.getWidth_px(context)*0.6));
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the model, so callers that need the model must index
        // into the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.talvator_fragment_topic_list_item,null);
            // Only done on first inflation; a reused row already carries the shared cover params.
            convertView.findViewById(R.id.params_layout).setLayoutParams(coverLayoutParams);
            holder = new Holder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.talvator_topic_cover_img);
            holder.title = (TextView) convertView.findViewById(R.id.talvator_topic_title);
            holder.subTitle = (TextView) convertView.findViewById(R.id.talvator_sub_topic_title);
            holder.itineraryCount = (TextView) convertView.findViewById(R.id.talvator_itinerary_count);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.talvator_topic_image_load_progerss);
            convertView.setTag(holder);
        }else {
            holder = (Holder)convertView.getTag();
        }

        // position indexes straight into models, so it must stay below models.size(), which
        // getCount reports.
        setViewData(models.get(position),holder);
        return convertView;
    }

    private void setOptions(){
        options = DisplayOptionFatory.creatOptions();

    }
    private void setViewData(TourismSpecialBriefViewModel model,Holder holder){
         // A null name clears the title, so a recycled row does not keep the previous item's
         // title.
         if(model.getItemName() != null){
           holder.title.setText(model.getItemName());
         }else {
           holder.title.setText("");
         }
        // Resets the cover to the default drawable before the asynchronous load, so a reused row
        // does not show the previous item's cover while the new one arrives.
        holder.imageView.setImageDrawable(drawable);
        holder.subTitle.setText(model.getRemark());
        // Concatenating with an empty string makes the count text. Passing a bare int to setText
        // would instead be read as a string resource id.
        holder.itineraryCount.setText(""+model.getItineraryCount());

        // Both overrides only delegate to super, so the progress bar handling lives in the
        // Talvator listener classes, which receive this row's progress bar.
        ImageLoader.getInstance().displayImage(model.getCover(),holder.imageView,options
                ,new TalvatorImageLoadingListener(holder.progressBar){

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                    }

                },new TalvatorImageLoadingProgressListener(holder.progressBar){
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        super.onProgressUpdate(imageUri, view, current, total);
                    }
                });
    }

    /**
     * Caches the child views of one inflated row so that rebinding skips findViewById.
     */
    private static class Holder{
        ImageView imageView;
        TextView title;
        TextView subTitle;
        TextView itineraryCount;
        ProgressBar progressBar;
    }
}
