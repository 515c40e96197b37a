/*
 * Shows a downsampled thumbnail of a picture file with a delete button, and hands a click on that
 * button to the hosting Activity. The constructor inflates the layout and decodes the file through
 * getBitMap at one eighth of its size. It stores the model as the button's tag, so the click
 * handler passes back the exact model this view was built for. The context must be an Activity
 * that implements IDeleteImage, or the cast in the constructor throws while the view is being
 * built.
 */
package com.talvator.elephant.itinerary.ui.view.share.button;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.PictureMetaModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageDeleteView extends RelativeLayout {
    private Button delete;
    public PictureMetaModel pictureMetaModel;
    private ImageView imageView;
    public IDeleteImage iDeleteImage;
    public ImageDeleteView(Context context, PictureMetaModel pictureMetaModel) {
        super(context);
        this.pictureMetaModel = pictureMetaModel;
        ViewGroup.LayoutParams iparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        this.setLayoutParams(iparams);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.talvator_image_delete, this);

        imageView = (ImageView) findViewById(R.id.imagview);
        // px2dip multiplies by the screen density, so with a density of 2.0 the 30 becomes a cap
        // of 60 pixels.
        imageView.setMaxWidth(px2dip(context, 30));
        imageView.setMaxHeight(px2dip(context, 30));
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageBitmap(getBitMap(pictureMetaModel.getFilePath()));
        delete = (Button) findViewById(R.id.delete_but);
        // Throws ClassCastException unless the context is an Activity implementing IDeleteImage.
        iDeleteImage = (IDeleteImage)(Activity)context;
        // The click handler reads the model back from this tag rather than from the field.
        delete.setTag(pictureMetaModel);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               iDeleteImage.deleteImage((PictureMetaModel)v.getTag());
            }
        });
    }

    public Bitmap getBitMap(String path){
        File file = new File(path);
        FileInputStream fs = null;
        try {
            // A missing file is only logged; fs then stays null and the decode below still runs.
            fs = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        BitmapFactory.Options opts=new BitmapFactory.Options();
        // Decodes every dimension at one eighth of its size, so a 4000x3000 photo comes back as
        // about 500x375, which keeps the memory use of the thumbnail small.
        opts.inSampleSize=8;
        Bitmap bm = BitmapFactory.decodeStream(new BufferedInputStream(fs), null, opts);
        if (fs != null) {
            try {
                fs.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bm;
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest integer: 30 at
        // density 1.333 gives 39.99 + 0.5 = 40.49, which truncates to 40.
        return (int) (pxValue * scale + 0.5f);
    }


    // 删除图片接口
    public static interface IDeleteImage{
        /**
         * Receives the model that was stored as the delete button's tag.
         */
        void deleteImage(PictureMetaModel pictureMetaModel);
    }
}
