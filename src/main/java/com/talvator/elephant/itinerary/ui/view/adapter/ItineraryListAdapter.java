/*
 * Binds a list of ItineraryIntroductionViewModel rows to talvator_itinerary_brief_item views for a
 * list widget. The constructor sizes each row and its cover to the screen width and builds two
 * Universal Image Loader option sets. The cover placeholder comes from getDefaultDrawable, which
 * uses getImageKey, zoomImage and the ImageCache instance. getView reuses or creates a Holder,
 * then setViewData fills the texts and starts the cover and author icon loads through ImageLoader.
 * A Handler and MessageModel pair can set a bitmap on an ImageView on the thread that built the
 * adapter.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.events.TalvatorImageLoadingListener;
import com.talvator.elephant.itinerary.events.TalvatorImageLoadingProgressListener;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryIntroductionViewModel;
import com.talvator.elephant.itinerary.util.ImageLoadUtil;
import com.talvator.elephant.itinerary.util.ImageUtil;
import com.talvator.elephant.itinerary.util.TalvatorImageUtil;
import com.talvator.elephant.itinerary.utils.ImageCache;

import java.util.List;

public class ItineraryListAdapter extends BaseAdapter implements View.OnClickListener {
	
	/**
	 * 加载完成
	 */
	private final int IMAGE_FINISH=1999;

		/**
		 * Backing rows; getCount and getView index this list directly by position, so it must not
		 * be null.
		 */
		private List<ItineraryIntroductionViewModel> models;
		private LayoutInflater inflater;
		private Context context;
		private static final String TAG = "ItineraryListAdapter";
		/**
		 * Holds the default bitmaps under keys from getImageKey, so a later getDefaultDrawable
		 * call with the same key can reuse the bitmap instead of decoding and scaling it again.
		 */
		private ImageCache imageCache;
		private ImageLoadUtil imageLoadUtil;
		private TalvatorImageUtil talvatorImageUtil = null;
		// 两种显示图片的
		DisplayImageOptions headerOptions;
		DisplayImageOptions imageOptions;
		private AbsListView.LayoutParams absListViewLayoutParams;
		private android.widget.RelativeLayout.LayoutParams relativeLayoutLayoutParams;

		public ItineraryListAdapter(Context context,
				List<ItineraryIntroductionViewModel> models) {
			this.context = context;
			this.models = models;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 使用单例模式的Cache
			this.imageCache = ImageCache.getInstance();
			imageLoadUtil = new ImageLoadUtil();
			talvatorImageUtil = new TalvatorImageUtil(context);
			
			// 更改ItineraryImage大小
			int width = AppConstant.getWidth_px(context);
			// The row and the cover get the screen width, with two thirds of it as height, and the
			// cast truncates: width 1080 gives 720 and width 1000 gives 666.
			this.absListViewLayoutParams = new AbsListView.LayoutParams(width,
					(int) (width * (2.0 / 3.0)));
			this.relativeLayoutLayoutParams = new RelativeLayout.LayoutParams(
					width, (int) (width * (2.0 / 3.0)));
			//初始化options
			setImageOptions ();
		}
		
		/**
		 * Builds both option sets. Covers use the scaled default for loading, empty URI and
		 * failure, decode as RGB_565, cache in memory and on disk, and wait 500 ms before loading.
		 * Icons use default_head_portrait and a RoundedBitmapDisplayer. This needs context and
		 * imageCache already set, which is why the constructor calls it last.
		 */
		void setImageOptions (){
			//行程封面底图
			imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(getDefaultDrawable(2))
			.showImageForEmptyUri(getDefaultDrawable(2))
			.showImageOnFail(getDefaultDrawable(2))
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.delayBeforeLoading(500)
			.build();						//创建
			
			//用户头像大小
			Float radius = new Float(35*AppConstant.getDensity(context)/2);
			//头像底图
			headerOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_head_portrait)
			.showImageForEmptyUri(R.drawable.default_head_portrait)
			.showImageOnFail(R.drawable.default_head_portrait)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(radius.intValue())) //创建圆角图片显示器
			.build();
		

		}
		@Override
		public int getCount() {
			return models.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the model, so callers that want the data
			// must read models.
			return position;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		
			// Only a freshly inflated view lacks a Holder tag; recycled views carry the one stored
			// below.
			if (convertView == null) {
				
				convertView = inflater.inflate(R.layout.talvator_itinerary_brief_item,
						null);
			}
			Holder holder = (Holder) convertView.getTag();
			// The view lookups and layout params run once per inflated view, and recycled views
			// skip them.
			if (holder == null) {
				holder = new Holder();
				convertView.setLayoutParams(absListViewLayoutParams);
				holder.itemName = (TextView) convertView
						.findViewById(R.id.itemName);
				holder.startPlace = (TextView) convertView
						.findViewById(R.id.startPlace);
				holder.itineraryPic = (ImageView) convertView
						.findViewById(R.id.itineraryPic);
				holder.itineraryPic.setLayoutParams(relativeLayoutLayoutParams);
				holder.nickName = (TextView) convertView
						.findViewById(R.id.nickName);
				holder.startTime = (TextView) convertView
						.findViewById(R.id.startTime);
				holder.authorImage = (ImageView) convertView
				.findViewById(R.id.authorImage);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				
				holder.imageProgerss=(ProgressBar) convertView
				.findViewById(R.id.imageProgerss);
			}
			setViewData(holder,models.get(position),position) ;
			
			
			// Re-setting the tag on a recycled view changes nothing, but it stores the new holder
			// on a fresh one.
			convertView.setTag(holder);
			return convertView;
		}

		private void setViewData(Holder holder, ItineraryIntroductionViewModel model,int position) {
			holder.itemName.setText(model.getItemName());
			// A null departure place or nick name shows as 未知 instead of the text null, e.g. place
			// null and 3 days gives 出发地: 未知   3天.
			String departurePlace = model.getDeparturePlace() == null ? "未知" : model
					.getDeparturePlace();
			holder.startPlace.setText("出发地: " + departurePlace + "   "
					+ model.getTotalDays() + "天");
			holder.price.setText("￥" + model.getPrice());
			holder.startTime.setText(model.getStartTime());
			String nickName = model.getNickName() == null ? "未知" : model
					.getNickName();
			holder.nickName.setText(nickName);
			// A picture URL that passes this test loads with listeners built on the row's progress
			// bar. Otherwise displayImage gets the URI without listeners, and for a null or empty
			// URI the library shows imageOptions' showImageForEmptyUri placeholder.
			if (model.getItineraryPic() != null
					&& model.getItineraryPic() != "") {

				ImageLoader.getInstance().displayImage(model.getItineraryPic(),
						holder.itineraryPic,
						imageOptions,

						new TalvatorImageLoadingListener(holder.imageProgerss)
				{
						
						// Both overrides only pass through to super, so the progress bar handling
						// lives in the Talvator listener classes.
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
						}},
			
				new TalvatorImageLoadingProgressListener(holder.imageProgerss) {
			
			@Override
			public void onProgressUpdate(String imageUri, View view,
					int current, int total) {
				super.onProgressUpdate(imageUri, view, current, total);
			}
		});
			} else {
				ImageLoader.getInstance().displayImage(model.getItineraryPic(), holder.itineraryPic, imageOptions);
			}
			// Either branch shows the icon with headerOptions, and a missing icon URL gets
			// default_head_portrait through showImageForEmptyUri.
			if (model.getAuthorIco()==null||model.getAuthorIco()==""){
				ImageLoader.getInstance().displayImage(model.getAuthorIco(), holder.authorImage, headerOptions);
			}
			if (model.getAuthorIco()!=null&&model.getAuthorIco()!=""){
				
				ImageLoader.getInstance().displayImage(model.getAuthorIco(), holder.authorImage,headerOptions);
			
			}
			
		}

		@Override
		public void onClick(View v) {
			Bundle bundle = (Bundle) v.getTag();
		}

		/**
		 * 返回当前图片类型的存储路径
		 * */
		private String getFilePath(int type) {
			// Type 1 selects the user head image path, and any other type selects the road book
			// image path.
			return type == 1 ? AppConstant.USER_HEAD_IMG_PATH
					: AppConstant.ROAD_BOOK_IMG_PATH;
		}

		/**
		 * 该方法负责将图片大小设置成合适的值
		 * 
		 * @param bitmap
		 *            传入的图片Bitmap
		 * @param type
		 *            图片类型 1代表是用户头像，其他的是行程图片
		 * @return 将图片缩放后的Bitmap
		 * */
		private Bitmap zoomImage(Bitmap bitmap, int type) {
			Bitmap zoomedBitmap;
			// 小图片的大小
			// Small headPortrait:width=35dp,height=35dp
			if (type == 1) {
				int width = (int) (35 * AppConstant.getDensity(context));
				zoomedBitmap = ImageUtil.zoomCircleImg(bitmap, width, width);
			} else {
				int width = AppConstant.getWidth_px(context);
				int height = (int) (250 * AppConstant.getDensity(context));
				zoomedBitmap = ImageUtil.zoomImg(bitmap, width, height);
			}

			return zoomedBitmap;
		}

		/**
		 * 该方法获取传入的图片在缓存中的键
		 * */
		private String getImageKey(int type, boolean defaultDrawble) {

			// With defaultDrawble set the key is default followed by the type, e.g. default2 for
			// covers. Otherwise type 1 maps to list_header and type 2 to itinerary_pic.
			return defaultDrawble ? "default" + type : (type == 1) ? "list_header"
					: (type == 2) ? "itinerary_pic" : "";
		}

		/**
		 * 该方法获取传入的type指定的默认图片
		 * */
		private Drawable getDefaultDrawable(int type) {
			Drawable drawable = null;
			// type ==1 代表的是用户头像
			String key = getImageKey(type, true);
			// A cache hit skips decoding, and each call wraps the bitmap in its own new
			// BitmapDrawable.
			Bitmap bitmap = imageCache.get(key);
			if (bitmap != null) {
				drawable = new BitmapDrawable(null, bitmap);
			} else if (type == 1) {
				// headPortrait
				// 获取默认头像
				drawable = context.getResources().getDrawable(
						R.drawable.default_head_portrait);
				// The cast requires the resource to be a BitmapDrawable. The head portrait is
				// cached unscaled, while the cover default below is first scaled by zoomImage.
				bitmap = ((BitmapDrawable) drawable).getBitmap();
				imageCache.put(key, bitmap);
				drawable = new BitmapDrawable(null, bitmap);
			} else {
				// 获取默认行程图片，并将其缩放到合适的大小
				drawable = context.getResources().getDrawable(
						R.drawable.default_pic);
				bitmap = zoomImage(((BitmapDrawable) drawable).getBitmap(), type);
				imageCache.put(key, bitmap);
				drawable = new BitmapDrawable(null, bitmap);
			}
			return drawable;
		}

		/**
		 * Built without a Looper argument, so it runs on the thread that constructs the adapter.
		 * An IMAGE_FINISH message carries a MessageModel, and a null bitmap leaves the ImageView
		 * unchanged.
		 */
		private Handler handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				if(msg.what==IMAGE_FINISH){
					 MessageModel messageModel=(MessageModel) msg.obj;
					 if (messageModel.msgBitmap!=null){
					messageModel.imageView.setImageDrawable(new BitmapDrawable(null, messageModel.msgBitmap));	
				}
				}
			};
		};
		/**
		 * Pairs a target ImageView with the bitmap the handler should show in it.
		 */
		private class MessageModel{

			ImageView imageView;
			Bitmap msgBitmap;
		}

		/**
		 * Keeps each row's view lookups and is stored as the row view's tag.
		 */
		private static class Holder {
			ImageView authorImage;
			TextView itemName;
			TextView startPlace;
			ImageView itineraryPic;
			TextView nickName;
			TextView startTime;
			ProgressBar imageProgerss;
			TextView price;
			View itineraryButton;
		}

	}
