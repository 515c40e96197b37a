/*
 * Wraps the Universal Image Loader singleton for cover images. It builds URLs from a sequence ID
 * through CoverUrlUtil, checks or evicts entries in an unlimited disk cache, and hands display to
 * ImageLoader. Each cache method opens a fresh UnlimitedDiscCache over the same two directories,
 * so state is shared only through those files and through the loader's memory cache. The display
 * methods that take modifyTime first ask ImageInfoImpl whether the cached copy is stale, and if it
 * is they delete the disk entry and clear the memory cache, which forces a refetch. loadImage
 * downloads into the same cache under the same key that displayImageMobile uses.
 */
package com.talvator.elephant.itinerary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.talvator.elephant.itinerary.business.ImageInfoLab;
import com.talvator.elephant.itinerary.business.impl.ImageInfoImpl;
import com.talvator.elephant.itinerary.events.TalvatorImageLoadingListener;
import com.talvator.elephant.itinerary.events.TalvatorImageLoadingProgressListener;
import com.talvator.elephant.itinerary.ui.view.util.CoverUrlUtil;
import com.talvator.elephant.itinerary.util.DisplayOptionFatory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoaderUtil {
	/**
	 * 获取DiskCache
	 * 无容量限制获取Cahche文件夹
	 */
	public static DiskCache getDiscache(Context context) {
		// Both folders sit under the app's own cache directory; Cache0 is passed as the reserve
		// directory, which UnlimitedDiscCache falls back to when the first cannot be used.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "imageloader/Cache");
		File backupCacheDir = StorageUtils.getOwnCacheDirectory(context, "imageloader/Cache0");
		return new UnlimitedDiscCache(cacheDir, backupCacheDir);
	}

	/**
	 * 获取指定filename的缓存文件名
	 */
	public static String getFileName(String imageUri) {
		// The prefix is hashed together with the URI, so the result is the generator's name for
		// "imageloader/Cache" plus imageUri rather than for the URI alone.
		return DefaultConfigurationFactory.createFileNameGenerator().generate("imageloader/Cache" + imageUri);
	}

	/**
	 * <b>说明:</b>小图加载 <br/>
	 * @param context
	 * @param seqID
	 * @param imageView
	 * @param options
	 */
	public static void displayImageSmall(Context context, String seqID, ImageView imageView, DisplayImageOptions options) {
		DiskCache discCache = getDiscache(context);
		if (options == null) {
			options = DisplayOptionFatory.creatOptions();
		}
		if (discCache != null) {
			// Displays only when the small cover is already on disk; on a cache miss nothing is
			// loaded and the ImageView keeps whatever it showed.
			if (discCache.get(CoverUrlUtil.TourismSmallCover(seqID)) != null) {
				ImageLoader.getInstance().displayImage(CoverUrlUtil.TourismSmallCover(seqID), imageView, options);
			}
		}
	}

	/**
	 * <br/>
	 * <b>功能：小图加载</b><br/>
	 * @param context
	 * @param seqID
	 * @param imageView
	 * @param options
	 * @param isHeader
	 */
	public static void displayImageSmall(Context context, String seqID, ImageView imageView, DisplayImageOptions options, boolean isHeader, String modifyTime) {
		if (options == null) {
			options = DisplayOptionFatory.creatOptions();
		}
		String imgUrl = seqID;
		// With isHeader set, seqID is taken as the full image URL; otherwise it is turned into the
		// small cover URL.
		if (!isHeader) {
			imgUrl = CoverUrlUtil.TourismSmallCover(seqID);
		}
		ImageInfoLab imageInfo = new ImageInfoImpl(context);
		// A stale copy is removed from disk and the whole memory cache is emptied, not just this
		// image, so the display call below cannot be served from either cache and downloads again.
		if (imageInfo.isImageInvalid(imgUrl, modifyTime)) {
			deleteImageByImageUrl(context, imgUrl);
			clearMemoryCache();
		}
		ImageLoader.getInstance().displayImage(imgUrl, imageView, options);
	}

	/**
	 * <b>说明:</b>通过图片URL删除磁盘中的图片缓存 <br/>
	 * @param context
	 * @param imgUrl
	 * @return
	 */
	public static final boolean deleteImageByImageUrl(Context context, String imgUrl) {
		boolean status = false;
		DiskCache diskCache = getDiscache(context);
		// Returns true only when the entry existed and its removal succeeded; a missing entry
		// gives false.
		if (diskCache.get(imgUrl) != null) {
			status = diskCache.remove(imgUrl);
		}
		return status;
	}

	/**
	 * <b>说明:</b>带监听事件的小图片加载 <br/>
	 * @param context
	 * @param seqID
	 * @param imageView
	 * @param options
	 * @param listener
	 */
	public static void displayImageSmall(Context context, String seqID, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
		DiskCache discCache = getDiscache(context);
		if (options == null) {
			options = DisplayOptionFatory.creatOptions();
		}
		if (discCache != null) {
			// Same cache-only rule as the variant without a listener: on a miss this method never
			// passes the listener to the loader, so it gets no callbacks.
			if (discCache.get(CoverUrlUtil.TourismSmallCover(seqID)) != null) {
				ImageLoader.getInstance().displayImage(CoverUrlUtil.TourismSmallCover(seqID), imageView, options, listener);
			}
		}
	}

	/**
	 * <b>说明:</b>加载大图 <br/>
	 * @param context
	 * @param seqID
	 * @param imageView
	 * @param options
	 * @param modifyTime
	 * @param listener
	 * @param progressListener
	 */
	public static void displayImageMobile(Context context, String seqID, ImageView imageView, DisplayImageOptions options, String modifyTime, TalvatorImageLoadingListener listener, TalvatorImageLoadingProgressListener progressListener) {
		if (options == null) {
			options = DisplayOptionFatory.creatOptions();
		}
		// Uses the normal-size cover, the same key loadImage saves under when isHeader is false,
		// so an earlier loadImage call lets this display hit the disk cache.
		String imgUrl = CoverUrlUtil.ItineraryNormalCover(seqID);
		ImageInfoLab imageInfo = new ImageInfoImpl(context);
		if (imageInfo.isImageInvalid(imgUrl, modifyTime)) {
			deleteImageByImageUrl(context, imgUrl);
			clearMemoryCache();
		}
		ImageLoader.getInstance().displayImage(imgUrl, imageView, options, listener, progressListener);
	}

	/**
	 * <br/>
	 * <b>功能：自行下载图片到缓存中</b><br/>
	 * @param context
	 * @param seqID
	 * @param isHeader
	 */
	public static final void loadImage(Context context, String seqID, boolean isHeader) {

		// Blocks on network I/O in the calling thread, so it must run off the main thread. The
		// cache key is this raw url; only the connection uses the encoded form.
		String url = seqID;
		if (!isHeader) {
			url = CoverUrlUtil.ItineraryNormalCover(seqID);
		}

		HttpURLConnection conn = null;
		InputStream inputStream = null;
		try {
			conn = createConnection(url);
			inputStream = conn.getInputStream();
			if (inputStream != null)
				save(context, url, inputStream);
		} catch (IOException e) {
			// An IOException from connecting or reading is printed and not rethrown, so the caller
			// gets no signal; the boolean from save is not checked either.
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike, closing the stream before the connection is
			// released.
			IoUtils.closeSilently(inputStream);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * <br/>
	 * <b>功能：保存图片到缓存中</b><br/>
	 * @param context
	 * @param imageUri
	 * @param imageStream
	 * @return
	 */
	private static final boolean save(Context context, String imageUri, InputStream imageStream) {
		boolean status = false;
		DiskCache diskCache = getDiscache(context);
		try {
			// The stream is written under imageUri with no progress listener; an IOException turns
			// into a false result.
			status = diskCache.save(imageUri, imageStream, null);
		} catch (IOException e) {
			status = false;
			e.printStackTrace();
		}
		return status;
	}

	public static boolean save(Context context, String imageUri, Bitmap bmp) {
		boolean status = false;
		DiskCache discCache = getDiscache(context);
		try {
			// Writes the bitmap only when an entry for imageUri already exists, so it replaces a
			// cached image but never adds a new one; otherwise it returns false.
			if (discCache.get(imageUri) != null) {
				status = discCache.save(imageUri, bmp);
			}

		} catch (IOException e) {
			status = false;
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * <b>说明:</b>创建网络连接 <br/>
	 * @param url
	 * @return
	 * @throws IOException
	 */
	private static final HttpURLConnection createConnection(String url) throws IOException {
		// Characters in the allowed list, including '/', ':', '?', '&', '=' and '%', are kept, so
		// the URL structure and existing percent escapes survive while others are escaped; for
		// example, a space becomes %20.
		String encodedUrl = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
		HttpURLConnection conn = (HttpURLConnection) new URL(encodedUrl).openConnection();
		// Waits up to 5 seconds to connect and up to 20 seconds for each read before throwing a
		// timeout, which is an IOException and is caught in loadImage.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(20000);
		return conn;
	}

	/**
	 * <b>说明:</b>清除内存中的图片缓存 <br/>
	 */
	public static final void clearMemoryCache() {
		// Empties every image in the loader's shared memory cache; ImageLoader must have been
		// initialized first.
		ImageLoader.getInstance().getMemoryCache().clear();
	}

}
