/*
 * Bitmap helpers: rotate by an angle, read a photo file's EXIF rotation, scale down to a maximum
 * width, and map an orientation reading to an angle.
 */
package com.talvator.elephant.itinerary.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class ImageDispose {
	/**
	 * 图片的旋转
	 * @param angle
	 * @param bitmap
	 * @return
	 */
	public static  Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Bitmap resizeBitMap = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        try {
            // Filtering smooths the rotated pixels; if memory runs out, the error is swallowed and
            // the input comes back unrotated.
            resizeBitMap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if(null==resizeBitMap){
        	resizeBitMap = bitmap;
        }

        // The input is recycled once a new bitmap exists, so callers must use only the returned
        // one; if createBitmap handed back the input itself, it is kept.
        if (bitmap != resizeBitMap) {
            bitmap.recycle();
        }
        return resizeBitMap;
    }
	
	public static  int readPictureDegree(String filePath) {
		int degree  = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(filePath);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotations map to degrees; mirrored orientations, normal, and a
			// file that cannot be read all give 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException io) {
			io.printStackTrace();
		}
		return degree;
	}


	/**
	 * 	对图片按指定宽度进行适配
	 * @param bitmap
	 * @param width
	 * @return
	 */
	public static  Bitmap adaptiveByBitmap(Bitmap bitmap, int width) {
		//缩放处理
		Matrix matrix = new Matrix();
    	
    	int w = bitmap.getWidth();
    	int h = bitmap.getHeight();
    	if (w > width) {
			// Example: a 1000 x 600 bitmap with width 500 gives scale 0.5 and a 500 x 300 result;
			// the input is not recycled.
			float scale = (float) width / bitmap.getWidth();
			matrix.postScale(scale, scale);
			
			return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		} else {
			return bitmap;
		}
	}
	
	 /**
	  * 获取当前的手机方向
	  * @param ori
	  * @return
	  */
	public static  int getAngle(int ori) {
     	int angle = 0;
         // Example: 30 or 330 gives 90, 100 gives 180, 200 gives 270, and 225 through 325 give 0.
         if (ori > 325 || ori <=45)  { 
         	angle = 90;
         }else if( ori >45 &&ori <=135){  
         	angle = 180;
         } else if( ori >135 && ori <225){
         	angle = 270;
         } else {
         	angle = 0;
         }
         return angle;
	 }
	
}
