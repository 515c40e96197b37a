/*
 * Loads remote images into ImageViews through jobs queued on controllableThread, and sends every
 * view update back through one Handler. setZoomImage and setHeadPotrrait first show a scaled
 * default picture, then queue a DownLoadImgModle whose job fetches the bitmap, scales it and posts
 * a SUCCESS message. downOriginalImg does the same through fileHandle, carrying an animation view
 * that the handler hides when the download ends. The Handler is created with the object, so
 * handleMessage runs on the looper of the thread that constructs ImageHandle, and that thread must
 * be the UI thread for the view calls to be legal. adaptive is a static helper that shares no
 * state.
 */
package com.talvator.elephant.itinerary.events;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.core.exception.HttpException;
import com.talvator.elephant.itinerary.model.complex.ImgViewMasege;
import com.talvator.elephant.itinerary.model.params.DownLoadImgModle;
import com.talvator.elephant.itinerary.util.ControllableMultiThread;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.util.ThreadRun;
import com.talvator.elephant.itinerary.util.http.HttpFileRequstCallBack;
import com.talvator.elephant.itinerary.util.impl.HttpFileHandleImpl;
import com.talvator.elephant.itinerary.util.impl.ImageManagerImpl;

public class ImageHandle {

	private ImageManagerImpl imageManager = null;
	private Context context;
	private ControllableMultiThread controllableThread;

	/**
	 * Message codes read by handler's switch; a message with any other what value is ignored.
	 * SUCCESS and DOWN_IMG carry an ImgViewMasege with a bitmap, DOWN_IMG_FIELD carries one
	 * without a bitmap, and HTTP_EXCEPTION carries no object.
	 */
	final int HTTP_EXCEPTION = 1997;
	final int SUCCESS = 1999;
	final int DOWN_IMG = 1996;
	final int DOWN_IMG_FIELD = 1995;

	private HttpFileHandleImpl fileHandle;

	/**
	 * Views are touched only here, never inside the jobs. DOWN_IMG and DOWN_IMG_FIELD both stop
	 * and hide the animation view passed to downOriginalImg, so the indicator is cleared whether
	 * the download succeeded or failed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				ImgViewMasege imgmessage = (ImgViewMasege) msg.obj;
				imgmessage.getImageView().setImageBitmap(imgmessage.getBitmap());
				break;
			case HTTP_EXCEPTION:
				Toast.makeText(context, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
				break;
			case DOWN_IMG:
				ImgViewMasege imgmess = (ImgViewMasege) msg.obj;

				imgmess.getAminView().clearAnimation();
				imgmess.getAminView().setVisibility(View.GONE);
				imgmess.getImageView().setImageBitmap(imgmess.getBitmap());
				break;
			case DOWN_IMG_FIELD:
				ImgViewMasege imgmessfield = (ImgViewMasege) msg.obj;

				imgmessfield.getAminView().clearAnimation();
				imgmessfield.getAminView().setVisibility(View.GONE);
				// On a failed original-image download the view shows the img_field_hind resource
				// in place of its earlier content.
				imgmessfield.getImageView().setImageResource(R.drawable.img_field_hind);
				break;
			}
		}
	};

	/**
	 * 构造器
	 *
	 * @param context
	 */
	public ImageHandle(Context context) {
		imageManager = new ImageManagerImpl(context);
		this.context = context;
		this.controllableThread = new ControllableMultiThread<DownLoadImgModle>(4);

		fileHandle = new HttpFileHandleImpl();
	}

	/**
	 * 设置图片 自动适应缩放
	 * 
	 * @param imgUri
	 *            图片uri
	 * @param imageView
	 *            显示图片view
	 * @param width
	 *            缩放的宽
	 * @param height
	 *            缩放的高
	 */
	public void setZoomImage(String imgUri, ImageView imageView, int width, int height) {
		// The default picture is shown at the requested size at once, so the view has content
		// while the download runs; the real image replaces it only if the fetch returns a non-null
		// bitmap.
		Bitmap defaultBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.default_pic);
		imageView.setImageBitmap(imageManager.zoomImg(defaultBitmap, width, height));
		setZoomImgView(imgUri, imageView, width, height, false);
	}

	/**
	 * 设置用户头像
	 *
	 * @param imgUri
	 *            图片uri
	 * @param imageView
	 *            显示图片view
	 * @param width
	 *            缩放的宽
	 * @param height
	 *            缩放的高
	 */
	public void setHeadPotrrait(String imgUri, ImageView imageView, int width, int height) {
		// Same flow as setZoomImage, but the placeholder and the result are both cut by
		// zoomCircleImg, and the true flag routes the job to getUserHeadImage.
		Bitmap defaultBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.default_head_portrait);
		imageView.setImageBitmap(imageManager.zoomCircleImg(defaultBitmap, width, height));
		setZoomImgView(imgUri, imageView, width, height, true);
	}

	/**
	 * 公用图片缩放设置
	 * 
	 * @param imgUri
	 *            图片uri
	 * @param imageView
	 *            显示图片view
	 * @param width
	 *            缩放的宽
	 * @param height
	 *            缩放的高
	 */
	private void setZoomImgView(final String imgUri, final ImageView imageView, final int width, final int height, final boolean isCircal) {
		// A null view or a null or empty uri starts no job, leaving the placeholder already set by
		// the caller as the final image.
		if (imageView != null && imgUri != null && !"".equals(imgUri)) {
			DownLoadImgModle downLoadImgModle = new DownLoadImgModle();
			downLoadImgModle.setImgUri(imgUri);
			downLoadImgModle.setImageView(imageView);
			downLoadImgModle.setCircal(isCircal);
			downLoadImgModle.setWidth(width);
			downLoadImgModle.setHeight(height);
			// run receives the model back as imgModle and reads the view, size and circle flag
			// from it rather than from the method parameters.
			controllableThread.startThread(downLoadImgModle, new ThreadRun<DownLoadImgModle>() {
				@Override
				public void run(final DownLoadImgModle imgModle) {
					if (imgModle.isCircal()) {
						imageManager.getUserHeadImage(imgModle.getImgUri(), new RequstCallBack<Bitmap>() {
							@Override
							public void success(final Bitmap result) {
								// A null bitmap sends no message, so the placeholder stays; the
								// bitmap is scaled before the message is built, so the handler
								// only assigns it.
								if (result != null) {
									ImgViewMasege imgViewMasege = new ImgViewMasege();
									imgViewMasege.setBitmap(imageManager.zoomCircleImg(result, imgModle.getWidth(), imgModle.getHeight()));
									imgViewMasege.setImageView(imgModle.getImageView());
									Message message = new Message();
									message.what = SUCCESS;
									message.obj = imgViewMasege;
									handler.sendMessage(message);
								}
							}

							@Override
							public void exception(Exception e) {
								// Only an HttpException produces the network toast; any other
								// exception is dropped and the placeholder stays.
								if (e instanceof HttpException) {
									handler.sendEmptyMessage(HTTP_EXCEPTION);
								}
							}
						});
					} else {
						imageManager.getRoadBookImage(imgModle.getImgUri(), new RequstCallBack<Bitmap>() {
							@Override
							public void success(final Bitmap result) {
								if (result != null) {
									ImgViewMasege imgViewMasege = new ImgViewMasege();
									imgViewMasege.setBitmap(imageManager.zoomImg(result, imgModle.getWidth(), imgModle.getHeight()));
									imgViewMasege.setImageView(imgModle.getImageView());
									Message message = new Message();
									message.what = SUCCESS;
									message.obj = imgViewMasege;
									handler.sendMessage(message);
								}
							}

							@Override
							public void exception(Exception e) {
								if (e instanceof HttpException) {
									handler.sendEmptyMessage(HTTP_EXCEPTION);
								}
							}
						});
					}
				}
			});
		}
	}

	/**
	 * 生成新的位图
	 * 
	 * @param bitmap
	 *            原图
	 * @param w
	 *            新的宽
	 * @param h
	 *            新的高
	 * @return
	 */
	public static Bitmap adaptive(Bitmap bitmap, int w, int h) {
		// When the bitmap already fits inside w by h, the same Bitmap object is returned unscaled.
		// Otherwise the larger of the two ratios is used, so the result covers the box on both
		// sides: for a 400 by 200 bitmap with w = h = 100, sw is 0.25, sh is 0.5, scale is 0.5 and
		// the result is 200 by 100.
		Bitmap bitmap2 = bitmap;
		Matrix matrix = new Matrix();

		float scale = 0f;
		int wi = bitmap.getWidth();
		int hi = bitmap.getHeight();

		if (wi > w || hi > h) {
			float sw = w / (float) bitmap.getWidth();
			float sh = h / (float) bitmap.getHeight();

			scale = (sw > sh) ? sw : sh;
			matrix.postScale(scale, scale);
			bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, wi, hi, matrix, true);
		}
		return bitmap2;
	}

	/**
	 * 下载原图
	 * @param url 图片url
	 * @param imageView
	 * @param aminView 显示动画
	 */
	public void downOriginalImg(String url, final ImageView imageView, final View aminView) {

		// The model also carries aminView, so both callbacks can pass it back for the handler to
		// hide.
		DownLoadImgModle downLoadImgModle = new DownLoadImgModle();
		downLoadImgModle.setImgUri(url);
		downLoadImgModle.setImageView(imageView);
		downLoadImgModle.setAminView(aminView);
		controllableThread.startThread(downLoadImgModle, new ThreadRun<DownLoadImgModle>() {
			@Override
			public void run(final DownLoadImgModle imgModle) {
				fileHandle.downloadAsyncToBitmap(imgModle.getImgUri(), new HttpFileRequstCallBack<Bitmap>() {

					@Override

					public void onSuccess(final Bitmap bitmap) {
						// The bitmap is posted as fileHandle returned it, with no scaling.
						ImgViewMasege imgViewMasege = new ImgViewMasege();
						imgViewMasege.setBitmap(bitmap);
						imgViewMasege.setImageView(imgModle.getImageView());
						imgViewMasege.setAminView(imgModle.getAminView());
						Message message = new Message();
						message.what = DOWN_IMG;
						message.obj = imgViewMasege;
						handler.sendMessage(message);
					}

					@Override
					public void exception(Exception e) {
						// The failure message carries the view and the animation view but no
						// bitmap, and it is sent before super.exception so the indicator is hidden
						// before the inherited handling runs.
						ImgViewMasege imgViewMasege = new ImgViewMasege();
						imgViewMasege.setImageView(imgModle.getImageView());

						imgViewMasege.setAminView(imgModle.getAminView());
						Message message = new Message();
						message.what = DOWN_IMG_FIELD;
						message.obj = imgViewMasege;
						handler.sendMessage(message);

						super.exception(e);
					}

				});
			}

		});
	}
}
