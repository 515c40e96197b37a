/*
 * Fetches attraction data from the server and keeps a local copy of attraction details for offline
 * reads. Each public method builds a params model from a configured URL and an HTTP method, checks
 * connectivity, and decodes the response through a Gson TypeToken into a GenericsResultModel
 * wrapper. Detail lookups cache successful responses through saveAttractionData. They fall back to
 * the local store when offline or when the server status does not end in "ok". Hot-data and
 * comment calls have no local fallback. Every public method catches its exceptions and returns
 * null instead of throwing.
 */
package com.talvator.elephant.itinerary.business.impl;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.talvator.elephant.itinerary.business.AttractionLab;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.AttractionDetailViewModel;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.PagedList;
import com.talvator.elephant.itinerary.model.WeiboDetailsModel;
import com.talvator.elephant.itinerary.model.attraction.AttractionCommentViewModel;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.params.AttractionDetailParamsModel;
import com.talvator.elephant.itinerary.model.params.AttractionRequestViewModel;
import com.talvator.elephant.itinerary.model.params.BaiduWeatherParamsModel;
import com.talvator.elephant.itinerary.model.params.BaseParamsModel;
import com.talvator.elephant.itinerary.util.AttractionSqliteHandle;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.impl.AttractionSqliteImpl;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *描述:景点业务处理接口实现类
 */
public class AttractionLabimpl implements AttractionLab{
	private final static String TAG="AttractionLabimpl";
	private Context context;
	private DefaultHttpParseImpl defaultHttpParse;
	private HttpHandle httpHandle;
	private HttpCookieHandle httpCookieHandle;
	private AttractionSqliteHandle attractionSqliteHandle;
	public AttractionLabimpl(Context context){
		this.context=context;
		this.defaultHttpParse=new DefaultHttpParseImpl();
		httpCookieHandle=HttpCookieHandleImpl.getInstance(context);
		this.httpHandle=new HttpHandleImpl(defaultHttpParse,context,httpCookieHandle);
		//构造景点存储对象
		try{
		attractionSqliteHandle=new AttractionSqliteImpl(context.getContentResolver());
		}catch(Exception ex){
			if(ex.getMessage()!=null)
			Log.d(TAG,ex.getMessage());
		}
	}
	
	@Override
	public WeiboDetailsModel getAttractionHotData(String attractionId,Long weiboId,Short loadOrRefresh,String sinceDateTime) {
		AttractionRequestViewModel attractionRequestViewModel=new AttractionRequestViewModel();
		attractionRequestViewModel.setBaseUrl(TalvatorConfigurationSetting.GetAttractionWeiDetails);
    	attractionRequestViewModel.setMethod(Method.Post);
    	attractionRequestViewModel.setAttractionId(attractionId);
    	attractionRequestViewModel.setLoadOrRefresh(loadOrRefresh);
    	attractionRequestViewModel.setWeiboId(weiboId);
    	// The page size is fixed at 10. Which page comes back depends on weiboId, loadOrRefresh
    	// and sinceDateTime from the caller.
    	attractionRequestViewModel.setPageSize(10);
    	attractionRequestViewModel.setSinceDateTime(sinceDateTime);
    	WeiboDetailsModel weiboDetailsModel=null;
    	try{
    	// When offline, no request is made and the method returns null, the same value a failed or
    	// data-less response gives.
    	if(NetworkHelper.isNetworkConnected(context)){
       	GenericsResultModel<WeiboDetailsModel> listGenericsResultModel=(GenericsResultModel<WeiboDetailsModel>)httpHandle.request(attractionRequestViewModel,new TypeToken<GenericsResultModel<WeiboDetailsModel>>(){}.getType());
    	if(listGenericsResultModel!=null&&listGenericsResultModel.getData()!=null){
    		weiboDetailsModel=listGenericsResultModel.getData();
    		}
    	}
    	}catch(Exception ex){}
        return weiboDetailsModel;
	}

	@Override
	public AttractionDetailViewModel getAttactionDetail(String id) {
		AttractionDetailViewModel attractionDetailViewModel=null;
		try{
		GenericsResultModel<AttractionDetailViewModel> attractionDetail=null;
		AttractionDetailParamsModel attractionDetailParamsModel=new AttractionDetailParamsModel();
		attractionDetailParamsModel.setBaseUrl(TalvatorConfigurationSetting.GetAttractionDetails);
		attractionDetailParamsModel.setMethod(Method.Get);
		attractionDetailParamsModel.setId(id);

		if(NetworkHelper.isNetworkConnected(context)){
		attractionDetail=(GenericsResultModel<AttractionDetailViewModel>) httpHandle.request(attractionDetailParamsModel,new TypeToken<GenericsResultModel<AttractionDetailViewModel>>(){}.getType());
			// The status test is a suffix match, so "ok" passes. A null status throws, and the
			// catch makes the whole result null rather than reading the cache.
			if(attractionDetail!=null&&attractionDetail.getStatus().endsWith("ok")){
				attractionDetailViewModel=attractionDetail.getData();
				if(attractionDetailViewModel!=null){
				// Only non-null server data is cached, keyed by the id passed in. The cached copy
				// is what the offline branches later return.
				saveAttractionData(attractionDetailViewModel,id);}
			}else{
				//本地sqlite取本地数据
			    attractionDetailViewModel=attractionSqliteHandle.query(id);
			}}
		else{
			//如果没有网络直接调用本地数据
			attractionDetailViewModel=attractionSqliteHandle.query(id);}
		}catch(Exception ex){
			//出现异常返回 null;
			attractionDetailViewModel=null;
		};
		return attractionDetailViewModel;
	}

	@Override
	public PagedList<AttractionCommentViewModel> getAttractionComments(
			String id, int pageIndex, int pageSize) {
		PagedList<AttractionCommentViewModel> list=null;
		try{
		GenericsResultModel<PagedList<AttractionCommentViewModel>> tmp=null;
		// Only the base URL and the method are set on this params object, so the query string
		// carries all the inputs.
		BaseParamsModel weatherParamsModel=new BaiduWeatherParamsModel();
		// The query is built by hand. For example, id "5", page 1 and size 20 give
		// "?id=5&pageIndex=1&pageSize=20" after the configured URL.
		weatherParamsModel.setBaseUrl(TalvatorConfigurationSetting.AttarctionComments+"?id="+id+"&pageIndex="+pageIndex+"&pageSize="+pageSize);
		weatherParamsModel.setMethod(Method.Get);
		if(NetworkHelper.isNetworkConnected(context)){
		tmp=(GenericsResultModel<PagedList<AttractionCommentViewModel>>)
		httpHandle.request(weatherParamsModel, new TypeToken<GenericsResultModel<PagedList<AttractionCommentViewModel>>>(){}.getType());
		// A wrapper with null data still leaves list null. Offline, there is no request and list
		// stays null too.
		if(tmp!=null){
		list=tmp.getData();}
		} }catch(Exception ex){
			list=null;
		}
		return list;
	}
	
	private void saveAttractionData(AttractionDetailViewModel attractionDetailViewModel,String id){
		try{
		httpCookieHandle.getUserInfo();
		String dataString=JsonConverter.serialize(attractionDetailViewModel);
		// A new formatter on each call means no SimpleDateFormat instance is shared between
		// threads. The pattern joins the date and the time with a hyphen.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
		String t=sdf.format(new Date());
		// Stores the JSON form of the detail with its id and the formatted save time. Any failure
		// is logged at info level, and the caller still gets the fetched detail.
		attractionSqliteHandle.saveData(dataString, id,"", t);}catch(Exception ex){
			if(ex.getMessage()!=null)
			Log.i(TAG, ex.getMessage());
		}
		}
}
