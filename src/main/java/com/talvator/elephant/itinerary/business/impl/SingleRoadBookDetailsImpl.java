/*
 * Loads itinerary details from the server by id and downloads itinerary tracks in the background,
 * handing the track data to the SQLite handle for storage. Detail lookups share one synchronous
 * GET helper that returns null on any failure. Track downloads use the HTTP handle's asynchronous
 * request and report progress and failure through notifications that all use id 1002. The activity
 * info in shared preferences decides whether a track request is flagged as an activity. One
 * constructor builds its own HTTP, cookie, SQLite and preferences handles; the other takes the
 * HTTP and cookie handles from the caller.
 */
package com.talvator.elephant.itinerary.business.impl;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.talvator.elephant.itinerary.business.ActivedRoadBookLab;
import com.talvator.elephant.itinerary.business.SingleRoadBookDetailsLab;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.core.NotificationHelper;
import com.talvator.elephant.itinerary.core.exception.HttpException;
import com.talvator.elephant.itinerary.core.exception.LoginValidationException;
import com.talvator.elephant.itinerary.model.ActivitySimpleInforModel;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.UserModel;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.model.params.BaseParamsModel;
import com.talvator.elephant.itinerary.model.params.ItineraryTrackParamsModel;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.ItinerarySqliteHandle;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.util.SharePreferencesHandle;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;
import com.talvator.elephant.itinerary.util.impl.ItinerarySqliteHandleImpl;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class SingleRoadBookDetailsImpl	implements SingleRoadBookDetailsLab {

	private Context context = null;
	private HttpHandle httpHandle = null;
	private ActivedRoadBookLab activedRoadBookLab = null;	
	private HttpCookieHandle cookieHandle = null;
	private ItinerarySqliteHandle itinerarySqliteHandle = null;
	private SharePreferencesHandle sharePreferencesHandle = null;
	
	public SingleRoadBookDetailsImpl(Context context) {
		this.context = context;
		this.cookieHandle = HttpCookieHandleImpl.getInstance(context);
		this.httpHandle = new HttpHandleImpl(new DefaultHttpParseImpl(),context,cookieHandle);
		this.itinerarySqliteHandle = new ItinerarySqliteHandleImpl(context.getContentResolver());
		this.sharePreferencesHandle = new SharePreferencesHandle(this.context);
	}	
	
	/**
	 * The SQLite and preferences handles are still built from the context here.
	 */
	public SingleRoadBookDetailsImpl(HttpHandle httpHandle, Context context, HttpCookieHandle cookieHandle) {
		this.httpHandle = httpHandle;		
		this.context = context;
		this.itinerarySqliteHandle = new ItinerarySqliteHandleImpl(context.getContentResolver()); 
		this.cookieHandle = cookieHandle;
		this.sharePreferencesHandle = new SharePreferencesHandle(this.context);
	}
	
	@Override
	public ItineraryViewModel getSingleRoadBookItineraryDetails(String seqId,
			String lastModifyTime, boolean isActived, String activityId,
			String activityStartTime) {		
		// Only seqId is used; the time, activity flag and activity arguments have no effect on the
		// request.
		return getItineraryDetails(TalvatorConfigurationSetting.GetDetails + "?itineraryId=" + seqId);
	}
	

	@Override
	public ItineraryViewModel getOtherRoadBookItineraryDetails(String seqId) {
		// Same GET path as the own-itinerary lookup, but against the other-details address.
		return getItineraryDetails(TalvatorConfigurationSetting.GetOtherDetails + "?itineraryId=" + seqId);
	}

	/** GETs an itinerary from the given address; null on the cases described above. */
	private ItineraryViewModel getItineraryDetails(String url) {
		BaseParamsModel baseParamsModel = new BaseParamsModel();
		baseParamsModel.setMethod(Method.Get);
		baseParamsModel.setBaseUrl(url);
		
		GenericsResultModel<ItineraryViewModel> resultModel=null;
		ItineraryViewModel itineraryViewModel = null;
		try {
			// With no network no request is made and the result stays null.
			if(NetworkHelper.isNetworkConnected(context))
				resultModel = (GenericsResultModel<ItineraryViewModel>)httpHandle.request(baseParamsModel, new TypeToken<GenericsResultModel<ItineraryViewModel>>(){}.getType());
			
			// Status is compared ignoring case, so "OK" also counts as success.
			if(resultModel != null && resultModel.getStatus().equalsIgnoreCase("ok"))
				itineraryViewModel = resultModel.getData();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (LoginValidationException e) {
		}
		
		// A login validation failure is swallowed without any output, giving the same null as an
		// offline or failed call.
		return itineraryViewModel;
	}
		
	@Override
	public void getItineraryTrack(final String seqId,final RequstCallBack<Map<Integer, List<LatLng>>> callBack) {
						
		final ActivitySimpleInforModel activitySimpleInforModel = this.sharePreferencesHandle.getActivitySimpleInforObj();
		
		ItineraryTrackParamsModel itineraryTrackParamsModel = new ItineraryTrackParamsModel();
		itineraryTrackParamsModel.setBaseUrl(TalvatorConfigurationSetting.GetItineraryTrack);
		itineraryTrackParamsModel.setItineraryId(seqId);		
		
		// No saved activity info means the request is sent as a plain itinerary.
		if(activitySimpleInforModel==null)
			itineraryTrackParamsModel.setIsActivity(false);
		else
			itineraryTrackParamsModel.setIsActivity(activitySimpleInforModel.isActivity());
		// The server answers with a map from integer key to string, and saveItineraryTrack turns
		// it into the map of LatLng lists the caller receives.
		this.httpHandle.requestAsync(itineraryTrackParamsModel, new TypeToken<GenericsResultModel<Map<Integer, String>>>(){}.getType(), new RequstCallBack<GenericsResultModel<Map<Integer,String>>>() {
			@Override
			public void success(GenericsResultModel<Map<Integer,String>> result) {
				
				if(result == null){	
					
					NotificationHelper.notification(context,"路线下载失败","路线下载失败！",1002,"路线下载失败",true);
					// A null result and an empty map both end in exception(null), so the caller
					// gets no exception object.
					callBack.exception(null);
				}
				else{
					Map<Integer, String> map = result.getData();
					if(map == null || map.size() == 0){
						NotificationHelper.notification(context,"路线下载失败","路线下载失败！",1002,"路线下载失败",true);
						callBack.exception(null);
						return;
					}
					
					// This progress notice uses the same id 1002 as the completion notice posted
					// after the callback.
					NotificationHelper.notification(context,"路线下载完成","路线下载完成，正在保存并且和解析数据",1002,"下载完成，解析数据...",false);
					
					Map<Integer, List<LatLng>> mapResult = itinerarySqliteHandle.saveItineraryTrack(map, seqId);
					
					// The caller is called back before the completion notification is posted.
					callBack.success(mapResult);
					
					NotificationHelper.notification(context,"路线下载完成","5秒后通知栏自动关闭！",1002,"路线解析完成",true);
				}
			}
			
			@Override
			public void exception(Exception e) {
				callBack.exception(e);
				NotificationHelper.notification(context,"路线下载失败","路线下载失败！",1002,"路线下载失败",true);
			}
			
			@Override
			public void failed(Object obj) {
				// A failed response also reaches the caller as exception(null), so failed and
				// empty results look the same to it.
				callBack.exception(null);
				NotificationHelper.notification(context,"路线下载失败","路线下载失败！",1002,"路线下载失败",true);
			}
		});
	}	
	
	@Override
	public void getItineraryTrackNoCallback(final String seqId) {		
		
		// Sends the same request as getItineraryTrack, but results are only saved: success shows
		// no notification, and failures only notify.
		final ActivitySimpleInforModel activitySimpleInforModel = this.sharePreferencesHandle.getActivitySimpleInforObj();
		
		ItineraryTrackParamsModel itineraryTrackParamsModel = new ItineraryTrackParamsModel();
		itineraryTrackParamsModel.setBaseUrl(TalvatorConfigurationSetting.GetItineraryTrack);
		itineraryTrackParamsModel.setItineraryId(seqId);
		
		if(activitySimpleInforModel==null)
			itineraryTrackParamsModel.setIsActivity(false);
		else
			itineraryTrackParamsModel.setIsActivity(activitySimpleInforModel.isActivity());
		this.httpHandle.requestAsync(itineraryTrackParamsModel, new TypeToken<GenericsResultModel<Map<Integer, String>>>(){}.getType(), new RequstCallBack<GenericsResultModel<Map<Integer,String>>>() {
			@Override
			public void success(GenericsResultModel<Map<Integer,String>> result) {
				if(result == null){
					NotificationHelper.notification(context,"路线下载失败","路线下载失败！",1002,"路线下载失败",true);
				}
				else{
					Map<Integer, String> map = result.getData();
					if(map == null || map.size() ==0){						
						NotificationHelper.notification(context,"路线下载失败","路线下载失败！",1002,"路线下载失败",true);
					}
					else{
						itinerarySqliteHandle.saveItineraryTrack(map, seqId);
					}
				}
			}
			
			@Override
			public void exception(Exception e) {
				NotificationHelper.notification(context,"路线下载失败","路线下载失败！",1002,"路线下载失败",true);
			}
			@Override
			public void failed(Object obj) {
				NotificationHelper.notification(context,"路线下载失败","路线下载失败！",1002,"路线下载失败",true);
			}
		});
	}
		
	/**
	 * Removes the summary, view model and track stored for the active itinerary of the account in
	 * the cookie handle's user info; nothing happens when there is no user info.
	 */
	private void deleteItinerary(){
		UserModel userModel= this.cookieHandle.getUserInfo();
		if(userModel != null){
			String id = this.itinerarySqliteHandle.queryActivedId(userModel.getAccount());
			this.itinerarySqliteHandle.deleteItinerarySummary(id);
			this.itinerarySqliteHandle.deleteItineraryViewModel(id);
			this.itinerarySqliteHandle.deleteItineraryTrack(id);
		}
	}

	@Override
	public ItineraryViewModel getSingleRoadBookCostDetails(String seqId, String lastModifyTime) {
		// Returns the same details as getSingleRoadBookItineraryDetails; no separate cost request
		// is made.
		return getSingleRoadBookItineraryDetails(seqId, lastModifyTime, false, null, null);
	}

}
