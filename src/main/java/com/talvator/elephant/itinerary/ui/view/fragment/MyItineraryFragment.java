/*
 * Lists the user's own itineraries in a list that loads one page at a time as the user scrolls to
 * its end. Pages come from the offline store if there was no network when the fragment was
 * created, and from the road-book service otherwise; an entry is marked finished when its id is
 * among the offline itinerary ids. The adapter reports cover, edit and delete clicks back here. A
 * cover click saves a large and a small scaled image to the image cache and starts
 * UploadCoverService. A confirmed delete removes the itinerary remotely, then locally, and posts
 * its id to a handler that drops it from the list. The hosting activity must be a
 * MyItineraryListActivity, because results are reported by casting the context to it.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.ItineraryRoadBookLab;
import com.talvator.elephant.itinerary.business.OffLineItineraryLab;
import com.talvator.elephant.itinerary.business.impl.ItineraryRoadBookImpl;
import com.talvator.elephant.itinerary.business.impl.OffLineItineraryImpl;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.ItineraryModel;
import com.talvator.elephant.itinerary.model.dialog.TalvatorDialogModel;
import com.talvator.elephant.itinerary.service.UploadCoverService;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryDetailEditActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MyItineraryDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MyItineraryListActivity;
import com.talvator.elephant.itinerary.ui.view.adapter.MyItineraryAdapter;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshBase;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;
import com.talvator.elephant.itinerary.ui.view.share.button.dialogs.TalvatorDialog;
import com.talvator.elephant.itinerary.ui.view.util.CoverUrlUtil;
import com.talvator.elephant.itinerary.util.DisplayOptionFatory;
import com.talvator.elephant.itinerary.util.ImageDispose;
import com.talvator.elephant.itinerary.util.ImageUtil;
import com.talvator.elephant.itinerary.utils.ImageCache;
import com.talvator.elephant.itinerary.utils.ImageLoaderUtil;
import com.talvator.elephant.itinerary.utils.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Besides cover clicks, this listener interface also delivers onDeleteClick and onEditClick, since
 * Fragment has neither of those methods.
 */
public class MyItineraryFragment extends Fragment implements
		MyItineraryAdapter.OnCoverClickListener {
	/**
	 * Stays null until onCreateView builds it, which is why both handlers check it for null; each
	 * loaded page is appended here.
	 */
	private List<ItineraryModel> models;
	private MyItineraryAdapter mAdapter = null;
	private PullToRefreshListView refreshListView;
	private Context context;
	private ListView listView;
	/**
	 * Only the first load dismisses the initial progress dialog and reports its result to the
	 * activity.
	 */
	private boolean isFirst = true;
	private DisplayImageOptions options;
	/**
	 * A 1-based page index, incremented after every finished load, even one that returned null or
	 * an empty list.
	 */
	private int page = 1;
	/**
	 * The message code used by both handlers; myItineraryHander ignores the code and reads only
	 * the message object.
	 */
	private final int STRING = 0;
    /**
     * Replaced in onCreateView by a value computed from the screen height.
     */
    private int pageSize = 10;
	private OffLineItineraryLab offLineItineraryLab;

	private CustomProgressDialog customProgressDialog;

	/**
	 * Sampled once in onCreate; while it is true, every page comes from the offline store.
	 */
	private boolean isOffLine = false;
	private Handler handler;
	//图片选择
	private static final int SELECT_IMAGE_ALBUM_RESULT_CODE = 1992;
	private static final int SELECT_IMAGE_CAMERA_RESULT_CODE = 1993;
	/**
	 * Evaluated once, when the class loads; camera shots are written here as <seqId>.jpg.
	 */
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	// 挂念的行程Id
	private String currentSeqID = null;
	// 照片放置的路径
	private File mCurrentFileName = null;
	//上传封面
	private Intent uploadIntent = null;
    /**
     * Used to confirm that both cover copies reached the disk cache before an upload is started.
     */
    private DiskCache discCache = null;
    /**
     * Holds entries of the form "cachedFilePath normalCoverUrl", separated by a space; the list is
     * cleared after each save task.
     */
    private  List<String> files = new ArrayList<String>();
	private ImageCache imageCache = null;
	//我的行程列表
	private ItineraryRoadBookLab roadBookLab;
	//没任何行程/没网显示的 页面
	private View nodataView;

	//已完成的路书
	public Handler myItineraryHander  = new Handler() {
		// Receives the list of offline ids and resets each shown item's finished flag. Unlike
		// AsyncLoadMore, which only sets the flag to true, this also clears it for items no longer
		// stored offline.
		@Override
		public void handleMessage(Message msg) {
			// Unchecked cast; the message code is not examined.
			List<String> offids = (List<String>) msg.obj;
				//离线行程id列表
				// 如果当前显示的行程已下载则设置finished为true
			   if (offids != null && models != null && models.size() > 0) {
					for (ItineraryModel itineraryModel : models) {
						if (offids.contains(itineraryModel.getSeqId())) {
							itineraryModel.setFinished(true);
						}else{
							itineraryModel.setFinished(false);
						}
					}
                    // mAdapter is already set whenever models is non-null, because onCreateView
                    // creates both together.
                    mAdapter.notifyDataSetChanged();
				}
		super.handleMessage(msg);
		}
	};

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them.
	 */
	public MyItineraryFragment() {
	}
	@Override
	public void onResume() {
		super.onResume();
		// The offline ids are queried on the UI thread each time the fragment resumes, so the
		// finished marks track downloads. On the first resume models may still be empty, and the
		// handler then does nothing.
		Message.obtain(myItineraryHander,STRING,offLineItineraryLab.queryItineraryIds()).sendToTarget();

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();

		options = DisplayOptionFatory.creatOptions();
		roadBookLab = new ItineraryRoadBookImpl(context);
		offLineItineraryLab = new OffLineItineraryImpl(context);
		// If the network comes back later, this offline flag does not change.
		isOffLine = !NetworkHelper.isNetworkConnected(context);
		imageCache = ImageCache.getInstance();
        discCache = ImageLoaderUtil.getDiscache(context);
		handler= new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage (msg);
				switch(msg.what){
					case STRING:
						if (models!=null){
							ItineraryModel temp=null;
							for (ItineraryModel itineraryModel:models){
								// Matches by the string form of seqId against the posted id.
								if(itineraryModel.getSeqId().toString().equals(msg.obj.toString())){
									temp = itineraryModel;
									break;
								}
							}
							// With no match temp stays null, and removing null leaves a list
							// without null elements unchanged.
							models.remove(temp);
							((MyItineraryListActivity) context).notificationNoItinerary(true, models);
							((MyItineraryListActivity) context).judgeHaveData(models);
							mAdapter.notifyDataSetChanged();
						}
						// The toast is shown even when models is null.
						Toast.makeText (context,"删除成功",Toast.LENGTH_SHORT).show ();
						break;
				}
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When the view is recreated, the existing list view is detached from its old parent and
		// returned, so the loaded pages are kept and nothing is reloaded.
		if (refreshListView != null) {
			if (refreshListView.getParent() != null) {
				((ViewGroup) refreshListView.getParent()).removeView(refreshListView);
			}
			((MyItineraryListActivity) context).notificationNoItinerary(true, models);
			((MyItineraryListActivity) context).judgeHaveData(models);
			return refreshListView;
		}
		// One row per 100 dp of screen height, plus two: for example, 1920 px at density 3 gives
		// 1920/100/3 ≈ 6.4, which truncates to 6, so 8 items per page.
		pageSize = (int) (AppConstant.getHeight_px(context) / 100 / AppConstant.getDensity(context))+2;

		refreshListView = new PullToRefreshListView(context);
		listView = refreshListView.getRefreshableView();

		// Only scrolling to the end loads more; both pull gestures are disabled.
		refreshListView.setScrollLoadEnabled(true);
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setPullRefreshEnabled(false);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});

		models = new ArrayList<ItineraryModel>();
		mAdapter = new MyItineraryAdapter(context, 0, models);
		mAdapter.setOnCoverClickListener(this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,int i, long l) {

				Intent intent = new Intent(context, MyItineraryDetailActivity.class);
				intent.putExtra("itinerary_id", models.get(i).getSeqId());
				intent.putExtra("itinerary_NAME", models.get(i).getScheduleName());
				// Every entry here belongs to the user, so the detail screen always opens in
				// author mode.
				intent.putExtra("is_author", true);
				intent.putExtra("itinerary_modifytime", models.get(i).getModifyTime());
				startActivity(intent);
			}
		});

		//加载数据
		customProgressDialog = CustomProgressDialog.createDialog(context);
		// The dialog is shown after the first load starts; that load's onPostExecute dismisses it.
		loadMore();
		customProgressDialog.show();
		return refreshListView;
	}

	/**
	 *  封面点击时触发
	 * @param view
	 */
	@Override
	public void onCoverClick(View view) {
		// For cover clicks the adapter tags the view with the whole ItineraryModel, whereas edit
		// clicks carry only the seqId string.
		ItineraryModel itineraryModel = (ItineraryModel) view.getTag();
		currentSeqID = itineraryModel.getSeqId();
		showSelectImageDialog();
	}

	@Override
	public void onDeleteClick(final View view) {
		if (null != view && view.getTag () != null) {
			final ItineraryModel itineraryModel = (ItineraryModel) view.getTag ();
			// The network is checked before the confirmation dialog, because deletion calls the
			// remote service.
			if (!NetworkHelper.isNetworkConnected (context)) {
				NetworkHelper.notNetWorkToast (context);
			}else{
				TalvatorDialogModel talvatorDialogModel = new TalvatorDialogModel ("删除提示",
						"确定删除路书《" + itineraryModel.getScheduleName () + "》吗?");
				final TalvatorDialog talvatorDialog = new TalvatorDialog (context, talvatorDialogModel);
				talvatorDialog.setSubmitButton ("确定删除",new View.OnClickListener () {
					@Override
					public void onClick(View v) {
						talvatorDialog.dismiss ();
						deletenMyItinerary (itineraryModel.getSeqId ());
					}
				});
				talvatorDialog.show ();
			}
		}
	}

	/// 编辑点击时触发
	@Override
	public void onEditClick(View v) {
		// Here the tag is the seqId string, not a model.
		String seqId = (String) v.getTag();
		//进入行程详情编辑页面
		Intent intent=new Intent(context,ItineraryDetailEditActivity.class);
		intent.putExtra("from_where",false);
		intent.putExtra("seqid",seqId);
		startActivity(intent);
	}
	private class AsyncLoadMore extends
			AsyncTask<Void, Void, List<ItineraryModel>> {

		@Override
		protected List<ItineraryModel> doInBackground(Void... params) {
			// This local list shadows the field; the page is appended to the field only in
			// onPostExecute on the UI thread.
			List<ItineraryModel> models = null;
			//离线状态下
			if (isOffLine) {
				//查询离线行程
				models = offLineItineraryLab.queryOffItinerarys(page,
						pageSize, true);
				// Everything returned by the offline store is downloaded, so every item is marked
				// finished.
				for (ItineraryModel itineraryModel : models) {
					itineraryModel.setFinished(true);
				}
			} else {
				models = roadBookLab.getItinerayRoadBookList(page,
						pageSize);
				// Downloaded items get the finished flag here; items not found among the ids keep
				// whatever flag they had.
				List<String> ids = offLineItineraryLab.queryItineraryIds();
				// 如果当前显示的行程已下载则设置finished为true
				if (models != null && models.size() > 0) {
					for (ItineraryModel itineraryModel : models) {
						if (ids.contains(itineraryModel.getSeqId())) {
							itineraryModel.setFinished(true);
						}
					}
				}
			}
			return models;
		}

		@Override
		protected void onPostExecute(List<ItineraryModel> itineraryModels) {
			// Advanced on every completion, so an empty or failed page still moves the index
			// forward.
			page++;
			if (isFirst) {
				customProgressDialog.dismiss();
				((MyItineraryListActivity) context).notificationNoItinerary(true, itineraryModels);
				((MyItineraryListActivity) context).judgeHaveData(itineraryModels);
				isFirst = false;
			}
			// A null result adds nothing, but it still ends the loading indicator below.
			if (itineraryModels != null) {
				models.addAll(itineraryModels);
				mAdapter.notifyDataSetChanged();
			}
			refreshListView.onPullUpRefreshComplete();
			// A full page suggests more may follow: with pageSize 8, receiving 8 keeps loading
			// enabled, while receiving 5 or null stops it.
			refreshListView.setHasMoreData(itineraryModels != null
					&& itineraryModels.size() >=pageSize);
		}
	}

	private void loadMore() {
		// 离线状态
		if (isOffLine) {
			((MyItineraryListActivity) context).getNoNetworkLayout().setVisibility(View.VISIBLE);
			new AsyncLoadMore().execute();
		} else {
			//在线状态
			if (NetworkHelper.isNetworkConnected(context)) {
				new AsyncLoadMore().execute();
			} else {
				// Online mode with no connection now: no task runs and page is unchanged, so the
				// next scroll retries the same page.
				NetworkHelper.notNetWorkToast(context);
				refreshListView.onPullUpRefreshComplete();
			}
		}

	}
	////////////////////////////////////////////////////////////////////
	/**
	 * 显示图库
	 */
	private void showSelectImageDialog(){
		// A network connection is required before picking, because the chosen image is uploaded.
		if (NetworkHelper.isNetworkConnected(context)) {
			final String items[] = {"从相册选取","拍照"};
			AlertDialog.Builder dialog = new AlertDialog.Builder(context).setTitle("选择图片").setItems(
					items, new DialogInterface.OnClickListener() {
						//which表示哪一个下标被选中，下表从0开始
						@Override
						public void onClick(DialogInterface dialogInterface,int which) {
								// Index 0 is the album; any other index is the camera.
								if(which==0){
									selectImageFromAlbum();
								}else {
									String sdStateString = Environment.getExternalStorageState ();
									// The camera writes to external storage, so it is offered only
									// when the storage is mounted.
									if (sdStateString.equals (Environment.MEDIA_MOUNTED)) {
										selectImageFromCamera ();
									} else {
										//没有SD卡
										TalvatorToast.makeTalvatorToastBottom (context, "没有SD卡",Toast.LENGTH_LONG);
									}
								}
						}
					});
			dialog.create().show();
		} else {
			NetworkHelper.notNetWorkToast(context);
		}

	}
	/**
	 * 从相册中选择
	 */
	private void selectImageFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		intent.putExtra("return-data", true);
		startActivityForResult(Intent.createChooser(intent, "选择图片"), SELECT_IMAGE_ALBUM_RESULT_CODE);

	}
	//拍照选择
	private void selectImageFromCamera() {
		Intent selectImageIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The file is named after the current itinerary, so a second shot for the same itinerary
		// overwrites the first.
		mCurrentFileName = getCurrentFileName();
		Uri imageUri = Uri.fromFile(mCurrentFileName);
		selectImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(selectImageIntent, SELECT_IMAGE_CAMERA_RESULT_CODE);
	}

	private File getCurrentFileName() {
		return new File(PHOTO_DIR, currentSeqID + ".jpg");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bmp = null;
		switch (requestCode) {
			case SELECT_IMAGE_ALBUM_RESULT_CODE:
				// Only the returned data is checked here, not the result code; a cancelled pick
				// arrives with null data.
				if (data != null) {
					Uri uri = data.getData();
					ContentResolver cr = context.getContentResolver();
					try {
						InputStream inputStream = cr.openInputStream(uri);
						InputStream inputStream2 = cr.openInputStream(uri);
						bmp = ImageUtils.getBitmapWithStream(inputStream,inputStream2);
						bmp = ImageUtil.zoomImg(bmp, bmp.getWidth(), bmp.getHeight());
						// The small copy is 90% of the width and 80% of the height, so 1000x800
						// becomes 900x640; the camera path uses 90% for both.
						Bitmap bmpSmall = ImageUtil.zoomImg(bmp, (int) (bmp.getWidth()*0.9), (int)(bmp.getHeight ()*0.8));
						saveImageCoverAsyn(bmp, bmpSmall);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}catch(OutOfMemoryError e){
						if(bmp!=null){
							bmp.recycle();
						}
						TalvatorToast.makeTalvatorToastBottom(context,context.getString(R.string.talvator_setting_fail),Toast.LENGTH_LONG);
						e.printStackTrace();
					}
				}
				break;
			case SELECT_IMAGE_CAMERA_RESULT_CODE:
				try {
					// A photo counts as taken only when the camera returns RESULT_OK and the
					// output file exists.
					if (resultCode == Activity.RESULT_OK && mCurrentFileName.exists()) {
						int degree = ImageDispose.readPictureDegree(mCurrentFileName.getAbsolutePath());

						InputStream inputStream = new FileInputStream(mCurrentFileName);
						InputStream inputStream2 = new FileInputStream(mCurrentFileName);
						bmp = ImageUtils.getBitmapWithStream(inputStream, inputStream2);
						// Only a 90-degree EXIF orientation is corrected; other angles are left as
						// decoded.
						if (degree == 90) {
							bmp = ImageDispose.rotaingImageView(90,	bmp);
						}
						bmp = ImageUtil.zoomImg(bmp, bmp.getWidth(), bmp.getHeight());
						Bitmap bmpSmall = ImageUtil.zoomImg(bmp, (int) (bmp.getWidth()*0.9), (int)(bmp.getHeight ()*0.9));
						saveImageCoverAsyn(bmp,bmpSmall);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}catch(OutOfMemoryError e){
					if(bmp!=null){
						bmp.recycle();
					}
					TalvatorToast.makeTalvatorToastBottom(context,context.getString(R.string.talvator_setting_fail),Toast.LENGTH_LONG);
					e.printStackTrace();
				}
				break;
		}
		// The superclass is called for every request code, including ones not handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 *  开启上传服务
	 */
	private void startUploadService(List<String> files , String seqId){
		uploadIntent = new Intent(context, UploadCoverService.class);
		// The cast holds because the only caller passes the files field, which is an ArrayList.
		uploadIntent.putStringArrayListExtra("files", (ArrayList<String>) files);
		uploadIntent.putExtra("seqId", seqId);
		context.startService(uploadIntent);

	}

	/**
	 * 保存封面头像到本地
	 */
	private void saveImageCoverAsyn(Bitmap bmp, Bitmap bmpSmall){
		// The progress dialog is shown in onPreExecute on the UI thread. The background step
		// caches both bitmaps, starts the upload and recycles them, and the post step refreshes
		// the list and resets the per-cover state.
		new AsyncTask<Bitmap, Void, Void>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				customProgressDialog.show();
			}
			@Override
			protected Void doInBackground(Bitmap... params) {
				// Both cache keys come from currentSeqID, which must still hold the clicked
				// itinerary; it is cleared only in onPostExecute.
				String urlMobile = CoverUrlUtil.ItineraryNormalCover(currentSeqID);
				String urlSmall = CoverUrlUtil.TourismSmallCover(currentSeqID);
				//缓存到本地
                ImageLoaderUtil.save(context,urlMobile,params[0]);
				ImageLoaderUtil.save(context,urlSmall,params[1]);
                // The upload starts only when both the normal and the small copy are found in the
                // disk cache.
                if(discCache.get(urlMobile)!=null && discCache.get(urlSmall)!=null) {
                    // The cache key uses ItineraryNormalCover, but the upload target is
                    // TourismNormalCover.
                    files.add(discCache.get(urlMobile).toString()
                            + " " + CoverUrlUtil.TourismNormalCover(currentSeqID));
                    startUploadService(files, currentSeqID);
                }
				if(params[0]!=null){
					params[0].recycle();
				}
				if(params[1]!=null){
					params[1].recycle();
				}
				// Recycling and a GC request free the large bitmaps before the next image is
				// decoded.
				System.gc();
				return null;
			}
			@Override
			protected void onPostExecute(Void aVoid) {
				// The memory cache is cleared after the covers are replaced, and the list is
				// redrawn with the new images.
				mAdapter.notifyDataSetChanged();
				ImageLoaderUtil.clearMemoryCache();
				if(customProgressDialog!=null){
					customProgressDialog.dismiss();
				}
                files.clear();
				// Resetting the id ends this cover selection; the next cover click sets a new one.
				currentSeqID = null;
				super.onPostExecute(aVoid);
			}
		}.execute(bmp, bmpSmall);
	}

	/// 删除我的行程
	private void deletenMyItinerary(final String seqId){
		final List<String> listkey = new ArrayList<String>();
        listkey.add (seqId);
		new AsyncTask<Void,Void,Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				// The service takes a list of ids; this one holds a single id.
				return roadBookLab.deleteMyItinerary(listkey);
			}
			@Override
			protected void onPostExecute(final Boolean isDelete) {
				// getActivity() must still return the activity here, so the fragment is expected
				// to stay attached until the delete finishes.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The offline copy is touched only after the remote delete succeeds. The
						// item leaves the list if there was no offline copy, or if deleting that
						// copy succeeded.
						if (isDelete){
							//判断离线行程是否存在，如果存在则删除
							if (offLineItineraryLab.isItineraryExist(seqId)){
							 boolean isdel = offLineItineraryLab.deleteOffItinerary (seqId);
								if (isdel){
									Message message = handler.obtainMessage();
									message.what = STRING;
									message.obj = seqId;
									handler.sendMessage(message);
								}
							}
							else{
								Message message = handler.obtainMessage();
								message.what = STRING;
								message.obj = seqId;
								handler.sendMessage(message);
							}
						}
					}
				});
			}
		}.execute();
	}

}
