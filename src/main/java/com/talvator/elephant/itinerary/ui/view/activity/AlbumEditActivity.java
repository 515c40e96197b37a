/*
 * Lists one album's photos in a grid with a check box on each, and acts on the checked ones
 * through the edit bar fragment's callbacks. Database work runs on background threads.
 * deleteAndLoad deletes photos, then asks the picture lab to reload the album and passes it the
 * handler. The handler expects the result as a message with what UPDATAADAPTER and the list in
 * obj, and replaces the list on the UI thread. Choices are kept as file names rather than
 * positions, so they survive view recycling; chosenPictures maps them back onto the current list.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.PictureLab;
import com.talvator.elephant.itinerary.business.impl.PictureLabImpl;
import com.talvator.elephant.itinerary.model.PictureMetaModel;
import com.talvator.elephant.itinerary.model.enums.UpStatus;
import com.talvator.elephant.itinerary.service.UploadPhotoService;
import com.talvator.elephant.itinerary.ui.view.fragment.AlbumEditUploadFragment;
import com.talvator.elephant.itinerary.util.DisplayOptionFatory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 相册编辑: one album (extra "albumId") with its photos from the picture lab, each with a box to
 * choose it, and the edit bar at the bottom. Delete removes the chosen photos from the lab; upload
 * marks them WILL_UPLOAD and starts UploadPhotoService, which uploads the marked photos; back
 * closes. Tapping a photo shows the album full screen from that photo.
 */
public class AlbumEditActivity extends FragmentHelperActivity implements AlbumEditUploadFragment.OnEditUploadListener, AdapterView.OnItemClickListener {

    /**
     * This is the message code the handler acts on; it ignores any other code.
     */
    private final int UPDATAADAPTER = 0x02;

    private PictureLab pictureLab;
    private String albumId;
    /**
     * This is the adapter's backing list, so it is cleared and refilled in place and never
     * replaced.
     */
    private final ArrayList<PictureMetaModel> pictures = new ArrayList<PictureMetaModel>();
    // file names of the chosen photos
    private final Set<String> chosen = new HashSet<String>();
    private PictureAdapter adapter;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvator_activity_album_edit);
        pictureLab = PictureLabImpl.get(this);
        albumId = getIntent().getStringExtra("albumId");
        addSingleFragment(R.id.buttom, new AlbumEditUploadFragment());
        commit();

        adapter = new PictureAdapter(this, pictures);
        GridView gridView = (GridView) findViewById(R.id.talvator_album_edit_grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // The handler is created on the UI thread in onCreate, so handleMessage runs there and may
        // touch pictures and the adapter.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == UPDATAADAPTER) {
                    pictures.clear();
                    pictures.addAll((List<PictureMetaModel>) msg.obj);
                    // Choices are dropped on each reload, so after a delete no file name of a
                    // removed photo stays chosen.
                    chosen.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        };
        // An empty delete list makes this just the first load of the album.
        deleteAndLoad(new ArrayList<PictureMetaModel>());
    }

    /**
     * Deletes these photos from the picture lab, then reads the album's photos again.
     */
    private void deleteAndLoad(final List<PictureMetaModel> deleted) {
        // The deletes run before the reload on the same thread, so the reloaded list no longer
        // holds them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (PictureMetaModel picture : deleted) {
                    pictureLab.deletePictureMetaByFileName(picture.getFileName());
                }
                pictureLab.getPictureMetaListByCategory(albumId, handler);
            }
        }).start();
    }

    /**
     * This walks pictures in grid order, so the result keeps that order; a chosen name that is no
     * longer in the list is skipped.
     */
    private List<PictureMetaModel> chosenPictures() {
        List<PictureMetaModel> list = new ArrayList<PictureMetaModel>();
        for (PictureMetaModel picture : pictures) {
            if (chosen.contains(picture.getFileName())) {
                list.add(picture);
            }
        }
        return list;
    }

    @Override
    public void onDelete() {
        deleteAndLoad(chosenPictures());
    }

    @Override
    public void onUpload() {
        // The list is taken on the UI thread before the thread starts, so check changes made later
        // don't alter this upload.
        final List<PictureMetaModel> upload = chosenPictures();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The marks are written before the service is started, on the same thread.
                pictureLab.updateUploadStatus(upload, UpStatus.WILL_UPLOAD);
                Intent intent = new Intent(AlbumEditActivity.this, UploadPhotoService.class);
                intent.setAction(UploadPhotoService.ACTION_AUTO_UPLOAD);
                startService(intent);
            }
        }).start();
    }

    @Override
    public void onBlack() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PictureBrowsingActivity.class);
        intent.putExtra("albumId", albumId);
        // The tapped photo and the whole current list go as extras; the cast selects the
        // Serializable overload of putExtra.
        intent.putExtra("pic", (Serializable) pictures.get(position));
        intent.putExtra("picList", pictures);
        startActivity(intent);
    }

    /**
     * A photo with the box that chooses it.
     */
    private class PictureAdapter extends ArrayAdapter<PictureMetaModel> {

        PictureAdapter(Context context, List<PictureMetaModel> pictures) {
            super(context, 0, pictures);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.talvator_activity_album_edit_item, parent, false);
            }
            final PictureMetaModel picture = getItem(position);
            String uri = TextUtils.isEmpty(picture.getFilePath())
                    ? picture.getPictureServerUrl() : "file://" + picture.getFilePath();
            ImageLoader.getInstance().displayImage(uri, (ImageView) convertView.findViewById(R.id.talvator_album_edit_pic), DisplayOptionFatory.creatOptions());
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.talvator_album_edit_check);
            // The listener is removed before setChecked so that restoring a recycled row's state
            // doesn't fire the old row's listener and change the chosen set.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(chosen.contains(picture.getFileName()));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The listener captures this row's picture, so a recycled view updates the
                        // file name of the photo it shows now.
                        chosen.add(picture.getFileName());
                    } else {
                        chosen.remove(picture.getFileName());
                    }
                }
            });
            return convertView;
        }
    }
}
