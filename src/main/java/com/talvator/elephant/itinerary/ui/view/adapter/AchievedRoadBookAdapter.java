/*
 * Adapts a list of string maps to list rows, where the parallel arrays from and to pair each map
 * key with a view id in the row layout. getView inflates a row only when no recycled view is
 * offered, caches the row's child views in a ViewHelper stored as the view's tag, and then calls
 * showData to fill it. showData writes the "PicUrl" entry into an image view through an
 * ImageListHandle and every other key into a text view.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvator.elephant.itinerary.events.ImageHandle;
import com.talvator.elephant.itinerary.events.ImageListHandle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AchievedRoadBookAdapter extends BaseAdapter {

    private Context context = null;
    private List<Map<String, String>> list = null;

    private int resourse;
    private String[] from;
    private int[] to;
    private LayoutInflater mInflater;

    List<ImageView> views = new ArrayList<ImageView>();

    public List<ImageView> getViews() {
        return views;
    }

    public void setViews(List<ImageView> view) {
        this.views = view;
    }

    /**
     * from and to are parallel: from[i] names the map key shown in the view with id to[i].
     * showData loops over to.length and indexes from with the same i, so from must hold at least
     * as many entries as to.
     */
    public AchievedRoadBookAdapter(Context context, List<Map<String, String>> list,
                                   int resource, String[] from, int[] to){
        this.context = context;
        this.list = list;
        this.resourse = resource;
        this.from = from;
        this.to = to;

        mInflater=LayoutInflater.from(context);
    }

    /**
     * Together with isEnabled returning false, this makes every row non-clickable and
     * non-selectable in the list.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Positions at or past the end give null rather than an exception; a negative index still
        // reaches list.get.
        if(i >= getCount()) {
            return null;
        }
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // view是缓存对象，随着滚动，可视区域最先进入不可视区域的那个view即会被复用。
        // ViewHelper也会自动复用。

        ViewHelper viewHelper;

        if (view == null) {
            viewHelper = new ViewHelper();

            // Inflated without a parent, so the row is not attached here and the list attaches it
            // itself.
            view = mInflater.inflate(resourse, null);

            ArrayList<View> listTemp = new ArrayList<View>();

            // Child views are stored in the order of to, so collections index i matches from[i] in
            // showData.
            for (int i=0; i<to.length; i++) {
                listTemp.add(view.findViewById(to[i]));
            }

            viewHelper.setCollections(listTemp);
            // The tag lets a recycled row reuse its looked-up views instead of calling
            // findViewById again.
            view.setTag(viewHelper);
        } else {
            viewHelper = (ViewHelper)view.getTag();
        }

        // UI赋值
        showData(position, viewHelper);

        return view;
    }

    private void showData(int position, ViewHelper viewHelper) {
        Map<String, String> temp = list.get(position);
        ImageListHandle imageListHandle = viewHelper.getImageListHandle();

        // The image handler is created once per cached ViewHelper and stays with it, so a recycled
        // row keeps the same handler.
        if(imageListHandle == null) {
            imageListHandle = new ImageListHandle(context);
            viewHelper.setImageListHandle(imageListHandle);
        }

        for(int i=0; i<to.length; i++) {
            // A view paired with "PicUrl" is cast to ImageView and all others to TextView, so the
            // layout ids in to must match those types.
            if(from[i].equals("PicUrl")) {
                ImageView imageView = (ImageView) viewHelper.getCollections().get(i);
                // Every picture is requested at a fixed 120 by 80 size, whatever the size of the
                // image view.
                int height = 80;
                int width = 120;
                String url = temp.get("PicUrl");

                imageListHandle.loadImage(url, imageView, width,height);
            } else {
                ((TextView) viewHelper.getCollections().get(i)).setText(temp.get(from[i]));
            }
        }
    }

    class ViewHelper {
        ArrayList<View> collections;
        ImageHandle imageHandle;
        ImageListHandle imageListHandle;

        public ImageListHandle getImageListHandle() {
            return imageListHandle;
        }

        public void setImageListHandle(ImageListHandle imageListHandle) {
            this.imageListHandle = imageListHandle;
        }

        public ArrayList<View> getCollections() {
            return collections;
        }

        public void setCollections(ArrayList<View> collections) {
            this.collections = collections;
        }

        public ImageHandle getImageHandle() {
            return imageHandle;
        }

        public void setImageHandle(ImageHandle imageHandle) {
            this.imageHandle = imageHandle;
        }
    }
}
