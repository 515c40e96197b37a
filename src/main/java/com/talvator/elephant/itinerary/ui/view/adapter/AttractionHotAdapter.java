/*
 * Shows a list of Weibo-style posts, each with an avatar, a user name, a publish date given as
 * today, yesterday or the date, the time, a place name, HTML text and a grid of picture
 * thumbnails. getView builds a ViewHelper for the row and setAdapter fills it from the model at
 * that position. Avatars and thumbnails go through Universal Image Loader with two option sets.
 * Inline images in the text go through imgGetter and AsyncImageLoader after replaceURL turns
 * "(img)url(img)" markers into img tags. Thumbnail and inline image sizes follow bands of screen
 * width, and several methods cast the context to Activity, so it must be one.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.events.AsyncImageLoader;
import com.talvator.elephant.itinerary.model.WeiboDetailsViewModel;
import com.talvator.elephant.itinerary.ui.view.activity.AttractionDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.WeiBoPicBrowsingActivity;
import com.talvator.elephant.itinerary.ui.view.custom.control.WeiBoViewGroup;
import com.talvator.elephant.itinerary.util.ImageCallBack;
import com.talvator.elephant.itinerary.util.impl.ImageManagerImpl;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AttractionHotAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ImageManagerImpl imageManager;
    //图片加载用
    private AsyncImageLoader asyncImageLoader;

    /**
     * Options for avatars: rounded corners of radius 40, a loading placeholder, default_pic for
     * empty or failed URLs, memory and disk caching, and RGB_565 bitmaps to save memory.
     */
    DisplayImageOptions options;
    /**
     * Options for thumbnails: the same caching, with default_pic used both while loading and on
     * failure, and no rounding.
     */
    DisplayImageOptions optionsimg;

    private Context context;
    private List<WeiboDetailsViewModel> weiboDetailsViewModel;

    /**
     * Rows are never recycled and no longer stored here. getView ignores convertView, so each call
     * inflates a new row.
     */
    HashMap<Integer, View> lmap = new HashMap<Integer, View>();

    /**
     * link decides whether the per-post link icon is shown and whether clicking it opens
     * AttractionDetailActivity.
     */
    public AttractionHotAdapter(Context context, List<WeiboDetailsViewModel> weiboDetailsViewModel, boolean link) {
        this.context = context;
        attractionLink = link;
        imageManager = new ImageManagerImpl(context);
        this.weiboDetailsViewModel = weiboDetailsViewModel;
        mInflater = LayoutInflater.from(context);
        // Loads the bitmaps that imgGetter uses for inline images in the post text, keeping them
        // under the given cache directory.
        asyncImageLoader = new AsyncImageLoader("/talvator/.imgCache/", context);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.xsearch_loading)
                .showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_pic)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(40))
                .build();
        optionsimg = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_pic)
                .showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_pic)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        return weiboDetailsViewModel.size();
    }

    @Override
    public Object getItem(int position) {
        return weiboDetailsViewModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Set from the constructor's link argument and unboxed in getView, so it must be set before
     * the first row is built.
     */
    private Boolean attractionLink;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHelper viewHelper;
        if (lmap.get(position) == null) {
            viewHelper = new ViewHelper();
            convertView = mInflater.inflate(R.layout.talvator_attraction_hot_listitem, null);
            viewHelper.userIcon = ((ImageView) convertView.findViewById(R.id.user_headIcon));
            viewHelper.attraction_linkIcon = ((ImageView) convertView.findViewById(R.id.attraction_link));

            // The click handler builds its intent from the WeiboDetailsViewModel that setAdapter
            // later stores as the icon's tag.
            if (attractionLink) {
                viewHelper.attraction_linkIcon.setVisibility(View.VISIBLE);
                viewHelper.attraction_linkIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A click before setAdapter has tagged the icon does nothing.
                        if (view != null && view.getTag() != null) {
                            WeiboDetailsViewModel weiboDetail = (WeiboDetailsViewModel) view.getTag();

                            Intent intent = new Intent(context, AttractionDetailActivity.class);
                            intent.putExtra("attractionID", weiboDetail.getAttractionId());
                            intent.putExtra("attractionName", weiboDetail.getItemName());
                            ((Activity) context).startActivity(intent);
                        }
                    }
                });
            } else {
                viewHelper.attraction_linkIcon.setVisibility(View.GONE);
            }

            viewHelper.userName = ((TextView) convertView.findViewById(R.id.user_Name));
            viewHelper.datePublish = ((TextView) convertView.findViewById(R.id.date_publish));
            viewHelper.timePublish = ((TextView) convertView.findViewById(R.id.time_publish));
            viewHelper.loactionPublish = ((TextView) convertView.findViewById(R.id.loaction_publish));
            viewHelper.contentPublish = ((TextView) convertView.findViewById(R.id.content_publish));
            viewHelper.controlPic = ((WeiBoViewGroup) convertView.findViewById(R.id.contentpic));
            // Passing null as the image makes the helper set the cell size on the picture group
            // instead of only returning a width.
            setImageCellWidthAndHeigth(viewHelper, null);
            viewHelper.controlPic.setTag(position);
            convertView.setTag(viewHelper);
        } else {
            convertView = lmap.get(position);
            viewHelper = (ViewHelper) convertView.getTag();
        }
        setAdapter(position, viewHelper);

        return convertView;
    }


    /**
     * A null observer is ignored, because the base adapter's observable throws
     * IllegalArgumentException when asked to unregister null.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    //图片显示
    Html.ImageGetter imgGetter = new Html.ImageGetter() {

        // Cleared at the start of every getDrawable call, so a bitmap that a callback stores later
        // is never returned for another image.
        Drawable drawable = null;

        // The result comes from either the bitmap that loadBitmapFace returns right away or one
        // that a callback stores before this method returns; if neither happens, null is returned
        // for this image.
        @Override
        public Drawable getDrawable(String source) {
            drawable = null;
            Bitmap bitmap = asyncImageLoader.loadBitmapFace(source, new ImageCallBack() {
                @Override
                public void imageLoad(ImageView imageView, Bitmap bitmap, String imgPath) {
                    if (bitmap != null) {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                        drawable = bitmapDrawable;
                    }
                }

                @Override
                public void imageLoad(Button Button, Bitmap bitmap, String imgPath) {
                }

                @Override
                public void imageLoad(Bitmap bitmap, String imgPath) {
                    BitmapDrawable bitmapDrawable = null;
                    bitmapDrawable = new BitmapDrawable(bitmap);
                    drawable = bitmapDrawable;
                }

            });
            if (bitmap != null) {
                BitmapDrawable bitmapDrawable = null;
                bitmapDrawable = new BitmapDrawable(bitmap);
                drawable = (Drawable) bitmapDrawable;
            }
            if (drawable != null) {
                // Inline images get square bounds from getImageWidth, so a screen 1080 pixels wide
                // draws them at 60 by 60.
                drawable.setBounds(0, 0, getImageWidth(),
                        getImageWidth());
            }
            return drawable;
        }
    };

    /**
     * Takes the part of an ISO-like timestamp before "T" and returns the Chinese label for today
     * or yesterday when it matches those days, otherwise the date as yyyy-MM-dd. If parsing fails,
     * the exception is swallowed and the raw part before "T" is returned.
     */
    public String dateConvert(String date) {
        String Date1 = date.split("T")[0];

        try {
            DateFormat fmt = new SimpleDateFormat ("yyyy-MM-dd");
            Date d = new Date();
            String datecurBegin = fmt.format(new Date());
            // Yesterday is found by subtracting 24 hours from the current time and formatting the
            // result as a day.
            String dateBegin = fmt.format(new Date(d.getTime() - 24*60*60*1000));

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date datenew = sdf.parse(date.split("T")[0]);
            String dateEnd = fmt.format(datenew);

            // The day strings are compared through java.sql.Date.valueOf, so only year, month and
            // day take part in the match.
            if (java.sql.Date.valueOf(datecurBegin).equals(java.sql.Date.valueOf(dateEnd))) {
                Date1 = "今天";
            } else if (java.sql.Date.valueOf(dateBegin).equals(java.sql.Date.valueOf(dateEnd))) {
                Date1 = "昨天";
            } else {
                Date1 = dateEnd;
            }
        } catch (Exception e) {

        }

        return Date1;
    }

    /**
     * Fills a built row from the model at position; nothing is written when the list is null or
     * empty.
     */
    private void setAdapter(final int position, final ViewHelper viewHelper) {
        final WeiboDetailsViewModel weiboDetails;

        if (weiboDetailsViewModel != null && weiboDetailsViewModel.size() > 0) {
            weiboDetails = weiboDetailsViewModel.get(position);
            String imageUrl = weiboDetails.getUser().getAvatarLarge();

            // A null or empty avatar URL leaves the icon as inflated, without a placeholder.
            if (imageUrl != null && !imageUrl.equals("")) {
                ImageLoader.getInstance().displayImage(imageUrl, viewHelper.userIcon, options);
            }

            viewHelper.userName.setText(weiboDetails.getUser().getScreenName());
            viewHelper.datePublish.setText(dateConvert(weiboDetails.getCreatedTime()));
            // The time shown is the text after "T", so the created time must contain a "T" or
            // indexing the split fails.
            viewHelper.timePublish.setText(weiboDetails.getCreatedTime().split("T")[1]);

            // The post text goes through replaceURL first so that Html.fromHtml sees img tags and
            // asks imgGetter for each image.
            String weiboContent = replaceURL(weiboDetails.getText());
            viewHelper.contentPublish.setText(Html.fromHtml(weiboContent, imgGetter, null));

            viewHelper.attraction_linkIcon.setTag(weiboDetails.getId());
            if (weiboDetails.getGeo() != null) {
                viewHelper.loactionPublish.setText(weiboDetails.getGeo().getPlaceName());
            } else {
                viewHelper.loactionPublish.setText("");
            }
            // This tag replaces the id tag set just above, which is what lets the link icon's
            // click handler cast its tag to WeiboDetailsViewModel.
            viewHelper.attraction_linkIcon.setTag(weiboDetails);

            if (weiboDetails.getPicIds() != null && weiboDetails.getPicIds().size() > 0) {

                // Old thumbnails are removed before new ones are added, so thumbnails never pile
                // up when setAdapter runs on the same group again.
                if (viewHelper.controlPic != null && viewHelper.controlPic.getChildCount() != 0) {
                    viewHelper.controlPic.removeAllViews();

                }
                for (WeiboDetailsViewModel.Images img : weiboDetails.getPicIds()) {
                    img.getsmallImageUrl();
                    ImageView imgView = new ImageView(context);
                    // With a non-null image the helper only returns the band width, so each
                    // thumbnail's minimum height and width both equal the grid cell side.
                    imgView.setMinimumHeight(setImageCellWidthAndHeigth(viewHelper, imgView));
                    imgView.setMinimumWidth((setImageCellWidthAndHeigth(viewHelper, imgView)));
                    imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imgView.setTag(img);
                    // default_pic is shown until the loader replaces it, and stays if the small
                    // URL is empty.
                    imgView.setImageResource(R.drawable.default_pic);
                    imgView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The browser gets the middle URLs of all pictures in order, and the
                            // start index is the clicked URL's position among them: the third
                            // picture gives 2, and a URL not in the list gives -1.
                            final String imageUrl = ((WeiboDetailsViewModel.Images) v.getTag()).getMiddleImageUrl();
                            if (imageUrl != null && !imageUrl.equals("")) {
                                Intent intent = new Intent(context, WeiBoPicBrowsingActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putStringArrayList("image", getUrl(weiboDetails));
                                intent.putExtra("postionimg", getUrl(weiboDetails).indexOf(imageUrl));
                                intent.putExtras(bundle);
                                ((Activity) context).startActivity(intent);
                            }
                        }
                    });
                    if (img.getsmallImageUrl() != null && !img.getsmallImageUrl().equals("")) {
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(img.getsmallImageUrl(), imgView, optionsimg);
                    }
                    viewHelper.controlPic.addView(imgView);

                }
            } else if (viewHelper.controlPic != null) {
                // A post without pictures clears the group so that no thumbnails are left in it.
                viewHelper.controlPic.removeAllViews();
            }

        }
    }

    class ViewHelper {
        ImageView userIcon;

        TextView userName;

        TextView datePublish;

        TextView timePublish;

        TextView loactionPublish;

        TextView contentPublish;

        ImageView attraction_linkIcon;

        WeiBoViewGroup controlPic;

    }

    /**
     * Maps screen width to a thumbnail side: up to 480 pixels gives 100, up to 720 gives 150, up
     * to 1080 gives 200 and wider gives 300. With a null image it also sets that size as the cell
     * height and width of the row's picture group; for example, a 720-pixel screen gives 150.
     */
    private int setImageCellWidthAndHeigth(ViewHelper v, ImageView img) {
        int W = 0;
        int width = 0;
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        W = mDisplayMetrics.widthPixels;
        if (W <= 480) {
            if (img == null) {
                v.controlPic.setmCellHeight(100);
                v.controlPic.setmCellWidth(100);
            }
            width = 100;
        } else if (480 < W && W <= 720) {
            if (img == null) {
                v.controlPic.setmCellHeight(150);
                v.controlPic.setmCellWidth(150);
            }
            width = 150;
        } else if (720 < W && W <= 1080) {
            if (img == null) {
                v.controlPic.setmCellHeight(200);
                v.controlPic.setmCellWidth(200);
            }
            width = 200;
        } else {
            if (img == null) {
                v.controlPic.setmCellHeight(300);
                v.controlPic.setmCellWidth(300);
            }
            width = 300;
        }
        return width;

    }

    /**
     * Maps the same screen-width bands to inline image sides of 30, 40, 60 and 100 pixels.
     */
    private int getImageWidth() {
        int W = 0;
        int width = 0;
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        W = mDisplayMetrics.widthPixels;
        if (W <= 480) {
            width = 30;
        } else if (480 < W && W <= 720) {
            width = 40;
        } else if (720 < W && W <= 1080) {
            width = 60;
        } else {
            width = 100;
        }

        return width;
    }

    /**
     * Collects the middle image URL of each picture in order; a null model or picture list gives
     * an empty list.
     */
    private ArrayList<String> getUrl(final WeiboDetailsViewModel detailsViewModel) {
        ArrayList<String> url = new ArrayList<String>();
        if (detailsViewModel != null && detailsViewModel.getPicIds() != null) {
            for (WeiboDetailsViewModel.Images item : detailsViewModel.getPicIds()) {
                url.add(item.getMiddleImageUrl());
            }

        }
        return url;
    }

    /**
     * 替换字符串中的url成图片
     *
     * @param text 原文本
     * @return 替换后的字符串
     */
    private String replaceURL(String text) {
        String resultString = text;
        // Matches "(img)", then an http or https URL, then "(img)" again; the single group
        // captures only the scheme.
        Pattern pattern = Pattern.compile("\\(img\\){1}(https?)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]" +
                "\\(img\\){1}");
        Matcher match = pattern.matcher(text);

           Log.i("groupCount", "groupCount:" + match.groupCount());
        while (match.find()) {
            String key = match.group();
            // String.replace swaps every copy of the matched marker at once, so a marker that
            // appears twice is already replaced when its second match is found.
            resultString = resultString.replace(key, getUrl(key));
        }
        Log.i("replaceURL", resultString);
        return resultString;
    }

    /**
     * 替换URL为HTML
     *
     * @param key 格式为 (img)图片地址(img)
     * @return img标签
     */
    private String getUrl(String key) {
        // Cuts the five-character "(img)" from both ends, so "(img)X(img)" becomes "X".
        String url = key.substring(5, key.length());
        url = url.substring(0, url.length() - 5);
        // The result is an img tag whose src attribute Html.fromHtml hands to imgGetter as the
        // source.
        return "<img" + " " + "class=\"decoded\" " + "src=\"" + url + "\"" + "></img>";
    }
}
