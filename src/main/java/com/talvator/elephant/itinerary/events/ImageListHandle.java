/*
 * Loads list images with an in-memory LRU cache and a fixed thread pool, and delivers fetched
 * results on the thread that built the object through handler. Each load method checks mLruCache
 * first and answers a hit directly on the caller's thread. A miss runs an ImageManager fetch on
 * pools, then posts the result to handler, where it is cached and either shown or passed to the
 * caller's callback. loadImage and loadCostImage key the cache by url and store the unscaled
 * bitmap, while loadHeadImg stores the already circular bitmap under its own key.
 */
package com.talvator.elephant.itinerary.events;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.util.ImageManager;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.util.impl.ImageManagerImpl;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片列表加载器
 * 
 */
public class ImageListHandle {

	// 线程池 默认3个
	private int threadNum = 3;
	/**
	 * Created once in init with threadNum workers; every cache miss from the three load methods is
	 * queued here.
	 */
	private ExecutorService pools;
	private LruCache<String, Bitmap> mLruCache; // 缓存
	/**
	 * 缓存最大的Size 默认10M
	 */
	private int lrucacheSize = 10 * 1024 * 1024;

	/**
	 * 图片管理器
	 */
	private ImageManager imageManager;

	/**
	 * Created with the object, so every posted result runs on the constructing thread's looper;
	 * loadImage sets views from those posts, so the class must be built on the UI thread.
	 */
	private final Handler handler = new Handler();
	// The url each view last asked for; the view's own tag stays free for its owner.
	private final Map<ImageView, String> viewUrls = new WeakHashMap<ImageView, String>();
	private Context context;

	public ImageListHandle() {
		this(null);
	}

	public ImageListHandle(Context context) {
		this.context = context;
		init();
	}

	public ImageListHandle(Context context, int lrucacheSize, int threadNum) {
		this.context = context;
		this.lrucacheSize = lrucacheSize;
		this.threadNum = threadNum;
		init();
	}

	/**
	 * Every constructor ends here. Because sizeOf returns each bitmap's byte count, the cache
	 * limit is in bytes: the default of 10485760 bytes holds about 262 bitmaps of 100 by 100 at 4
	 * bytes a pixel, 40000 bytes each.
	 */
	private void init() {
		pools = Executors.newFixedThreadPool(threadNum);
		imageManager = new ImageManagerImpl(this.context);
		mLruCache = new LruCache<String, Bitmap>(lrucacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value != null ? value.getRowBytes() * value.getHeight() : 0;
			}

		};
	}

	/**
	 * 从本地缓存里面读取
	 * 
	 * @param url fileName
	 * @return Bitmap
	 */
	public Bitmap loadImageFromCache(String url) {
		// Returns null on a miss; on a hit the remove and the reinsert happen inside one lock, so
		// no other caller holding the same lock sees the entry missing in between.
		synchronized (mLruCache) {
			Bitmap bitmap = mLruCache.get(url);

			if (bitmap != null) {
				// 先删除后添加，来做到更新时间的目的
				mLruCache.remove(url);
				mLruCache.put(url, bitmap);
			} else {
				bitmap = null;
			}

			return bitmap;
		}
	}

	/**
	 * 加载图片
	 * 如果本地已经存在缓存 加载本地缓存
	 * 否则开启线程 通过网络下载图片
	 * @param url 网络url
	 * @param imageView
	 * @param width 显示的宽度
	 * @param height 显示的高度
	 */
	public void loadImage(final String url, final ImageView imageView, final int width, final int height) {
		// The placeholder is set and the url recorded before the empty check, so a recycled view
		// given an empty url still drops its earlier request: a late download for the old url then
		// fails the match in the posted runnable and leaves the view alone.
		imageView.setImageBitmap(imageManager.zoomImg(BitmapFactory.decodeResource(imageView.getContext().getResources(), R.drawable.default_pic), width, height));
		viewUrls.put(imageView, url);
		if (url == null || url.equals(""))
			return;

		final Bitmap bitmap = loadImageFromCache(url);
		if (bitmap != null) {
			// A hit is scaled on every display, while the cache keeps the full-size bitmap.
			imageView.setImageBitmap(imageManager.zoomImg(bitmap, width, height));
		} else {
			pools.execute(new Runnable() {
				@Override
				public void run() {
					imageManager.getRoadBookImage(url, new RequstCallBack<Bitmap>() {

						@Override
						public void success(final Bitmap result) {
							super.success(result);
							handler.post(new Runnable() {

								@Override
								public void run() {
									if (result != null) {
										// The view is set only if it still wants this url, but the
										// result is cached either way, so the next request for the
										// same url is served from the cache.
										if (url.equals(viewUrls.get(imageView))) {
											imageView.setImageBitmap(imageManager.zoomImg(result, width, height));
										}
										addCache(url, result);
									}
								}
							});
						}
					});
				}
			});
		}
	}

	/**
	 * 加载图片
	 * 本地网络都会获取 
	 * @param url 网络url
	 */
	public void loadCostImage(final String url, final RequstCallBack<Bitmap> callBack) {
		// A null or empty url returns without calling callBack at all.
		if (url == null || url.equals("")) {
			return;
		}

		final Bitmap bitmap = loadImageFromCache(url);
		if (bitmap != null) {
			// A hit calls success synchronously on the caller's thread, while a miss calls it
			// later through handler.
			callBack.success(bitmap);
		} else {
			pools.execute(new Runnable() {

				@Override
				public void run() {
					imageManager.getCacheImage(url, new RequstCallBack<Bitmap>() {

						@Override
						public void success(final Bitmap result) {
							super.success(result);
							handler.post(new Runnable() {

								@Override
								public void run() {
									// A null result calls nothing on callBack and caches nothing.
									if (result != null) {
										callBack.success(result);
										addCache(url, result);
									}
								}

							});
						}

						@Override
						public void failed(Object obj) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									// The object given to failed is not passed on; callBack always
									// receives null.
									callBack.failed(null);
								}
							});
						}

						@Override
						public void exception(final Exception e) {
							// Like success and failed, exceptions are passed on through handler.
							handler.post(new Runnable() {
								@Override
								public void run() {
									callBack.exception(e);
								}
							});
						}
					});
				}

			});
		}
	}

	/**
	 * 添加缓存图片
	 */
	private void addCache(String key, Bitmap bitmap) {
		mLruCache.put(key, bitmap);
	}

	/**
	 * 加载头像图片
	 */
	public void loadHeadImg(final String url, final int radius, final RequstCallBack<Bitmap> callBack) {
		if (url == null || url.equals(""))
			return;

		// For radius 40 and url u the key is head:40:u, so the same url requested at two radii is
		// cached twice.
		final String key = "head:" + radius + ":" + url;
		final Bitmap bitmap = loadImageFromCache(key);

		// A hit needs no scaling, because the stored bitmap is already the circular one. A null
		// result from getUserHeadImage reaches neither callBack nor the cache.
		if (bitmap == null) {
			pools.execute(new Runnable() {
				@Override
				public void run() {
					imageManager.getUserHeadImage(url, new RequstCallBack<Bitmap>() {

						@Override
						public void success(Bitmap result) {
							// Here callBack and addCache run through handler, and the cached
							// entry is the circular radius-by-radius bitmap under a key built from
							// radius and url, apart from the key loadImage uses for unscaled images.
							if (result != null) {
								final Bitmap bitmap = imageManager.zoomCircleImg(result, radius, radius);
								handler.post(new Runnable() {
									@Override
									public void run() {
										callBack.success(bitmap);
										addCache(key, bitmap);
									}
								});
							}
						}

					});
				}

			});
		} else {
			callBack.success(bitmap);
		}
	}

}
