/*
 * Manages itinerary cost data by keeping it as JSON in a local table through CostSqliteImpl and
 * sending it to the server. saveData with a start time writes the local row and then posts the
 * cost list and summary on the single executor pool. When the reply's status ends in ok, the local
 * row found by itinerary, activity and start time gets the returned data as its last modify time.
 * The other save methods only write locally, and getData reads back and deserializes the stored
 * JSON. getOtherRoadBookCostData fetches another itinerary's costs over HTTP when the network is
 * up.
 */
package com.talvator.elephant.itinerary.business.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talvator.elephant.itinerary.business.RoadBookCostLab;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.core.exception.HttpException;
import com.talvator.elephant.itinerary.core.exception.LoginValidationException;
import com.talvator.elephant.itinerary.model.ActivitySimpleInforModel;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.RoadBookCostModel;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.params.ItineraryConsumeRequestViewModel;
import com.talvator.elephant.itinerary.model.params.RoadBookCostParamsModel;
import com.talvator.elephant.itinerary.util.CostSqliteHandle;
import com.talvator.elephant.itinerary.util.DateConvert;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.HttpParse;
import com.talvator.elephant.itinerary.util.ExecutorServiceFactory;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.util.SharePreferencesHandle;
import com.talvator.elephant.itinerary.util.impl.CostSqliteImpl;
import com.talvator.elephant.itinerary.util.impl.DateConvertImpl;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;

import java.io.IOException;

/**
 * 路书费用管理实现类
 * 
 */
public class RoadBookCostImpl implements RoadBookCostLab {
	private String TAG = "RoadBookCostImpl";
	private Context context;
    private HttpHandle httpHandle;
    private HttpParse httpParse = null;
    private HttpCookieHandle httpCookieHandle;  
    private SharePreferencesHandle sharePreferencesHandle = null;
    private DateConvert dateConvert = null;
    
    private CostSqliteHandle sqliteHandle;
	/**
	 * Set by the four-argument saveData and read by updatakeyState when the upload reply arrives,
	 * not captured at save time.
	 */
	private String userId;

	private GenericsResultModel genericsResultModel;
	private static final int SUCCESS = 0x00001;
	private static final int FAILED = 0x00002;
	

    /**
     * 类的构造函数
     *
     * @param ctx 应用程序上下文环境
     */
    public RoadBookCostImpl(Context ctx) {
    	// The HTTP handle is built from this parser and the shared cookie handle for the context,
    	// and the local store uses the context's content resolver.
    	httpParse = new DefaultHttpParseImpl();        
        httpCookieHandle = HttpCookieHandleImpl.getInstance(ctx);        
		httpHandle = new HttpHandleImpl(httpParse, ctx, httpCookieHandle);

    	this.context = ctx;
		sqliteHandle = new CostSqliteImpl(this.context.getContentResolver());
		sharePreferencesHandle = new SharePreferencesHandle(this.context);
		dateConvert = new DateConvertImpl();
	}

	/**
	 * 获取其他用户费用数据
	 */
	@Override
	public RoadBookCostModel getOtherRoadBookCostData(String otherConsume) {
		RoadBookCostParamsModel roadBookCostParamsModel = new RoadBookCostParamsModel();
		roadBookCostParamsModel.setMethod(Method.Get);
		roadBookCostParamsModel.setBaseUrl(TalvatorConfigurationSetting.GetOtherItineraryConsume);
		roadBookCostParamsModel.setItineraryId(otherConsume);
		// When offline, the method returns null without sending a request.
		if (NetworkHelper.isNetworkConnected(this.context)) {
			GenericsResultModel genericsResultModel = null;
			try {
				// 检查网络
				if (NetworkHelper.isNetworkConnected(this.context)) {
					genericsResultModel = (GenericsResultModel) this.httpHandle.request(roadBookCostParamsModel,
							new TypeToken<GenericsResultModel<RoadBookCostModel>>() {
							}.getType());
				}
				// A null reply gives an empty model. A reply whose status is not ok (ignoring
				// case) falls through to null, as do the caught exceptions.
				if (null != genericsResultModel) {
					if (genericsResultModel.getStatus().equalsIgnoreCase("ok")) {
						return (RoadBookCostModel) genericsResultModel.getData();
					} 
				} else {
					return new RoadBookCostModel();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (HttpException e) {
				e.printStackTrace();				
			} catch (LoginValidationException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

    /**
     * 保存路书费用
     * @param roadBookCostModel
     * @param userId
     */
    @Override
    public void saveData(RoadBookCostModel roadBookCostModel,String itineraryId,String userId,String startTime) {
        if (roadBookCostModel != null) {
            String costListJson = JsonConverter.serialize(roadBookCostModel);

                // Activity costs are keyed by the model's own itinerary id, activity id and start
                // time; other costs use the passed itinerary id with empty activity and start
                // time.
                if (roadBookCostModel.isActivity()) {
                    sqliteHandle.saveData(costListJson, roadBookCostModel.getItineraryId(),
                            roadBookCostModel.getActivityId(), roadBookCostModel.getStartTime(), roadBookCostModel.getLastModifyTime(), userId);
                } else {
                    sqliteHandle.saveData(costListJson, itineraryId, "", "", roadBookCostModel.getLastModifyTime(), userId);
                }
                // Stored before the upload so that the callback's local update uses this user.
                this.userId = userId;
                // The local write happens first, so the data is kept even when the upload fails.
                saveDataByService(roadBookCostModel, itineraryId);
        }

    }


    /**
     * 保存路书费用
     * @param roadBookCostModel
     * @param userId
     */
    @Override
    public void saveData(RoadBookCostModel roadBookCostModel,String itineraryId,String userId) {
        if (roadBookCostModel != null) {
            String costListJson = JsonConverter.serialize(roadBookCostModel);
            // Unlike the four-argument version, the activity branch keys by the passed
            // itineraryId, and nothing is sent to the server.
            if (roadBookCostModel.isActivity()) {
                sqliteHandle.saveData(costListJson, itineraryId,
                        roadBookCostModel.getActivityId(), roadBookCostModel.getStartTime(), roadBookCostModel.getLastModifyTime(), userId);
            } else {
                sqliteHandle.saveData(costListJson, itineraryId, "", "", roadBookCostModel.getLastModifyTime(), userId);
            }
        }

    }

    /**
     * 保存路书费用至本地
     * @param roadBookCostModel
     * @param userId
     */
    @Override
    public void saveLocalData(RoadBookCostModel roadBookCostModel,String itineraryId,String userId) {
        if (roadBookCostModel != null) {
            String costListJson = JsonConverter.serialize(roadBookCostModel);
            if (roadBookCostModel.isActivity()) {
                // Uses the same keying as the three-argument saveData, but writes through the
                // store's saveLoaclData and does no upload.
                sqliteHandle.saveLoaclData(costListJson, itineraryId,
                        roadBookCostModel.getActivityId(), roadBookCostModel.getStartTime(), roadBookCostModel.getLastModifyTime(), userId);
            } else {
                sqliteHandle.saveLoaclData(costListJson, itineraryId, "", "", roadBookCostModel.getLastModifyTime(), userId);
            }
        }

    }


    /**
     * 获取费用数据
     */
	private RoadBookCostModel getdata(String itineraryId,String accound,String startTime) {
		RoadBookCostModel rsModel = null;
		// The activity id and departure date come from the activity saved in shared preferences,
		// not from the arguments; null is returned when no row matches.
		ActivitySimpleInforModel activitySimpleInforModel = sharePreferencesHandle
				.getActivitySimpleInforObj();
    	String costListJson = sqliteHandle.query(itineraryId, activitySimpleInforModel.getActivityId(),
                activitySimpleInforModel.getDepartureDate(), accound);
        if (costListJson != null) {
            rsModel = JsonConverter.deserialize(costListJson,
                    RoadBookCostModel.class);
        }
    	return rsModel;
	}

    /**
     * 获取费用数据
     */
    @Override
    public RoadBookCostModel getData(String itineraryId,String activityId,String startTime,String account ) {
        // Starts from an empty model, so a missing row returns an empty model instead of null.
        RoadBookCostModel rsModel = new RoadBookCostModel();
        String costListJson = sqliteHandle.query(itineraryId, activityId, startTime, account);
        if (costListJson != null) {
            rsModel = JsonConverter.deserialize(costListJson,
                    RoadBookCostModel.class);

        }
        return rsModel;
    }

    /**
     * 服务器保存
     * @param roadBookCostModel
     * @param itineraryId
     */
    private void saveDataByService(RoadBookCostModel roadBookCostModel,String itineraryId ){
        if (roadBookCostModel != null) {
            ItineraryConsumeRequestViewModel itineraryConsumeRequest = new ItineraryConsumeRequestViewModel();
            itineraryConsumeRequest.setBaseUrl(TalvatorConfigurationSetting.UpdateItineraryConsume);
            itineraryConsumeRequest.setMethod(Method.Post);
            itineraryConsumeRequest.setItineraryId(itineraryId);
            itineraryConsumeRequest.setActivityId(roadBookCostModel.getActivityId());
            itineraryConsumeRequest.setStartTime(roadBookCostModel.getStartTime());
            itineraryConsumeRequest.setConsumeList(roadBookCostModel.getConsumeList());
            // The summary is sent as a JSON string, while the cost list is set as objects.
            String summaryjson = JsonConverter.serialize(roadBookCostModel.getConsumeSummary());
            itineraryConsumeRequest.setConsumeSummary(summaryjson);
            final RequstCallBack<Object> callBack = new RequstCallBack<Object>() {
                @Override
                public void success(Object result) {
                    super.success(result);
                    // Any status ending in "ok", in any case, is accepted here.
                    if (((GenericsResultModel) result).getStatus().toLowerCase().endsWith("ok")) {
                        // The condition finds the same local row that saveData wrote, using the
                        // model's activity id and start time; the reply's data string is then
                        // stored as that row's last modify time.
                        String condition = sqliteHandle.getCondition(itineraryId, roadBookCostModel.getActivityId(), roadBookCostModel.getStartTime());
                        updatakeyState(condition, ((GenericsResultModel) result).getData().toString());
                    }
                }
                @Override
                public void failed(Object result) {
                    super.failed(result);
                }
                @Override
                public void exception(Exception e) {
                    super.exception(e);
                }
            };
            // On the single pool, so the costs page's reload, posted there after the save, reads what was saved.
            ExecutorServiceFactory.getSinglePool().submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Any request exception goes to callBack.exception, which only calls the
                        // base implementation, so a failed upload leaves the local row as it was
                        // saved.
                        callBack.success(httpHandle.request(itineraryConsumeRequest, new TypeToken<GenericsResultModel<String>>() {
                        }.getType()));
                    } catch (IOException | HttpException | LoginValidationException e) {
                        callBack.exception(e);
                    }
                }
            });
        }
    }


    /**
     * 更新自动保存后的状态
     */
    private void updatakeyState(String condition,String lastModifyTime){
        // Passes the stored userId and a final 0 to updatebyTime for the row matched by condition.
        sqliteHandle.updatebyTime(condition, this.userId,lastModifyTime,0);
    }
}
