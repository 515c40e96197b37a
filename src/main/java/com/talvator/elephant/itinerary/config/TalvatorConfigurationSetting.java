package com.talvator.elephant.itinerary.config;

import com.talvator.elephant.itinerary.TalvatorApplication;
import com.talvator.elephant.itinerary.core.Utils;

/**
 * Holds shared preference keys, paths and server endpoint URLs. The key, path and number constants
 * are compile-time constants, so the compiler copies them into callers and reading them does not
 * load this class. Reading any URL field does load it, and that runs the static block, which reads
 * the base address through TalvatorApplication.getInstance(). That call chain has to produce a
 * context by the time the first URL is read.
 */
public class TalvatorConfigurationSetting {
    /**
     * This field and the static block come before every URL field. Java runs static initializers
     * top to bottom, so moving this field or the block below the URLs would build those URLs from
     * the empty string.
     */
    private static String baseUrl = "";
    static {
        // Every path below is appended with no leading slash, so this metadata value has to end
        // with a slash. For example, a base ending in "/" plus "api/Passport/Login" gives a full
        // route, while a base without the slash runs the host straight into "api". If the lookup
        // yields null, string concatenation turns it into the text "null", and every URL starts
        // with that.
        baseUrl = Utils.getMetaValue(TalvatorApplication.getInstance().getApplicationContext(), "com.talvator.elephant.itinerary.baseurl");
    }


    /**
     * 图片缓存目录
     */
    public final static String IMAGE_CACHE = "/talvator/.imgCache/";
    /**
     * Unlike IMAGE_CACHE, this is a full path with no trailing slash, so a file name joined to it
     * needs a separator.
     */
    public static final String TALVATOR_PICTURE_PATH = "/sdcard/talvator/img";
    public static final String TALVATOR_PICTURE_TYPE = "talvator_picture_type";
    //地图数据服务的更新后状态Key　"noupdate":没有更新　"ok"：更新成功 　其它：更新失败及出错
    public static final String TALVATOR_ITINERARY_MODIFY_STATUS_KEY = "talvator_itinerary_status_key";
    /**
     * These three values are stored under TALVATOR_ITINERARY_MODIFY_STATUS_KEY. The comment above
     * treats anything other than "noupdate" and "ok" as a failure, so "other" is only one of the
     * possible failure values.
     */
    public static final String TALVATOR_ITINERARY_SUMMARY_NO_UPDATE = "noupdate";
    public static final String TALVATOR_ITINERARY_SUMMARY_UPDATE_OK = "ok";
    public static final String TALVATOR_ITINERARY_SUMMARY_UPDATE_OTHER = "other";

    public static final String TALVATOR_GATHERING_PLACE_KEY = "gathering_place_key";

    public static final String TALVATOR_SIMPLE_ACTIVITY_KEY = "talvator_simple_activity_key";
    //获取天气预报的时间间隔
    public static final String TALVATOR_GET_WEATHER_TIME_KEY = "talvator_weather_space_time_key";
    /**
     * Gap between weather fetches, in milliseconds. 2*60*60*1000 = 7,200,000 ms, which is two
     * hours. Because the value is an int, it can grow to about 24.8 days (2,147,483,647 ms) before
     * the multiplication overflows.
     */
    public static  final int TALVATOR_GET_WEATHER_SPACE_TIME = 2*60*60*1000;
    //get data type
    public static final int VALIDATE_DATA_TYPE_PHONE = 1;
    /**
     * The key text is what gets stored and looked up, not the constant name. Editing the text
     * would leave any values saved under the old text unreachable through this constant.
     */
    public static final String TALVATOR_BAIDU_PUSH_USERID = "baidu_userid_key";
    public static final String TALVATOR_BAIDU_PUSH_CHANELID = "baidu_chanleid_key";


    /**
     * baseUrl result:=>"OK" || "Fail"
     */
    public final static String Login = baseUrl+"api/Passport/Login";
    /**
     * Each URL is built once, during class initialization, from whatever baseUrl held at that
     * moment. The shown code assigns baseUrl only in the static block, so each URL stays fixed
     * once the class is loaded. These fields carry only the path, and the query parameters listed
     * in the notes are not part of the string.
     */
    public final static String Logout = baseUrl+"api/Passport/Logout";
    public final static String WeiboNativeLoginCallBack = baseUrl+"api/Passport/WeiboLoginCallBack";
    public final static String QQNativeLoginCallBack = baseUrl+"api/Passport/QQNativeLoginCallBack";

    /**
     * @Description get data type
     */
    public final static String DATA_TYPE_HOT_ACTIVITY_LIST = "datatype_hot_activity_list";

    /**
     * api/Itinerary/LoadPlanItineraryListByUser
     * result:=>{ List<ItineraryBriefViewModel> ItineraryList }
     */
    public final static String LoadPlanItineraryListByUser = baseUrl+"api/Itinerary/LoadPlanItineraryListByUser";

    /**
     * api/Itinerary/GetActivedItinerary
     * result:=>{List<ItineraryBriefViewModel>  ItineraryList}
     */
    public final static String GetActivedItinerary = baseUrl+"api/Itinerary/GetActivedItinerary";

    /**
     * api/Itinerary/LoadAttendItineraryList
     * result:=>{List<ItineraryBriefViewModel> ItineraryList }
     */
    public final static String LoadAttendItineraryListByUser = baseUrl+"api/Itinerary/LoadAttendItineraryList";

    /**
     * api/Itinerary/GetItineraryTrack
     * result:=>{List<ItineraryTrackViewModel> Tracks}
     */
    public final static String GetItineraryTrack = baseUrl+"api/Itinerary/GetItineraryTrack";

    /**
     * api/Itinerary/GetItineraryCountByUser
     * result:=>{ Count }
     */
    public final static String GetItineraryCountByUser = baseUrl+"api/Itinerary/GetItineraryCountByUser";

    /**
     * api/Itinerary/UpdateItineraryStartTime
     * result:=>"OK" || "Fail"
     */
    public final static String UpdateItineraryStartTime = baseUrl+"api/Itinerary/UpdateItineraryStartTime";

    /**
     * 激活行程
     * api/Itinerary/ActivedItinerary
     * return => "OK"/“Fail”
     */
    public final static String ActivedItinerary = baseUrl+"api/Itinerary/ActivedItinerary";

    /**
     * 获取的行程的详细信息
     * api/Itinerary/GetDetails?itineraryId={itineraryId}
     * return => "OK" “Offline” “Chased” ”ERROR“
     */
    public final static String GetDetails = baseUrl+"api/Itinerary/GetDetails";

    /**
     * 编辑行程
     * api/ItineraryManagement/EditItinerary
     * return => "OK"/“Fail”
     */
    public final static String EditItinerary = baseUrl+"api/ItineraryManagement/EditItinerary";

    /**
     * 编辑行程详情
     * api/ItineraryManagement/EditItineraryDetail
     * return => "OK"/“Fail”
     */
    public final static String EditItineraryDetail = baseUrl+"api/ItineraryManagement/EditItineraryDetail";

    /**
     * 编辑路线
     * api/ItineraryManagement/EditItineraryTrack
     * return => "OK"/“Fail”
     */
    public final static String EditItineraryTrack = baseUrl+"api/ItineraryManagement/EditItineraryTrack";

    /**
     * @description 添加或修改用户消费记录 / 添加消费记录，比如门票費用。
     * @return =>	"OK" | "Fail"
     */
    public final static String AddOrUpdateItineraryConsume =baseUrl+ "api/Itinerary/AddOrUpdateItineraryConsume";

    /**
     * @description 修改消费记录
     * @return =>	"OK" | "Fail"
     */
    public final static String UpdateItineraryConsume = baseUrl+"api/Itinerary/UpdateItineraryConsume";

    /**
     * @description 获取消费信息
     * @return =>	{ ItineraryConsumeByUserViewModel }
     */
    public final static String GetItineraryConsume= baseUrl+"api/Itinerary/GetItineraryConsume";

    /**
     * @description 获取消费信息
     * @return =>	{ ItineraryConsumeByUserViewModel }
     */
    public final static String GetOtherItineraryConsume= baseUrl+"api/Itinerary/GetOtherItineraryConsume";

    /**
     * @description 获取其它用户消费信息
     * @return =>	{ ItineraryViewModel }
     */
    public final static String GetOtherDetails= baseUrl+"api/Itinerary/GetOtherDetails";

    /**
     * @description 获取用户行程每天消费数据
     * @return =>	{ List<BriefItineraryConsumeByUserViewModel> datas }
     */
    public final static String GetItineraryConsumeByDay= baseUrl+"api/Itinerary/GetItineraryConsumeByDay";

    /**
     * 通过用户ID获取行程简介列表。
     * result:=>{"datas":[
     * { "ItineraryId":1,"ItineraryName":"行程1"},
     * { "ItineraryId":1,"ItineraryName":"行程2"}]}
     */
    public final static String GetItineraryBriefs = baseUrl+"api/Itinerary/GetItineraryBriefs";

    /**
     * api/Itinerary/CreateOrUpdateItineraryConsumeSetting
     * result:=>{"OK"}
     */
    public final static String CreateOrUpdateItineraryConsumeSetting = baseUrl+"api/Itinerary/CreateOrUpdateItineraryConsumeSetting";

    //获得热门游记
    public final static String GetTopics= baseUrl+"api/Itinerary/GetTopics";
    //搜索游记
    public final static String SearchItinerary= baseUrl+"api/Itinerary/SearchItinerary";

    /**
     * 获取路面实况列表
     * LoadRoadEventList?ItineraryId={ItineraryId}&page={page}&pageSize={pageSize}
     * return => {"PageTotal":2,"TotalRecords":10,"CurrentPage":1,"RoadEventList":ListObjects:[{}]}
     */
    public final static String LoadRoadEventList = baseUrl+"api/RoadEvent/LoadRoadEventList";
    /**
     * AddOrModifyRoadEvent
     * @description 写路面实况
     * @return =>	"OK" | "Fail"
     */
    public final static String AddOrModifyRoadEvent = baseUrl+"api/RoadEvent/AddOrModifyRoadEvent";
    //图片上传
    public final static String ImageUpload = baseUrl+"api/FileUpload/ImageUpload";
    //图片设置成封面
    public final static String SettingCoverImage =baseUrl+ "api/FileUpload/SettingCoverImage";
    //图片上传和设置封面
    public final static String ImageUploadCover = baseUrl+"api/FileUpload/ImageUploadCover";
    // 添加或修改相册
    public final static String AddOrModifyAlbum = baseUrl+"api/Photo/AddOrModifyAlbum";
    // 添加或修改图片
    public final static String AddOrModifyPhoto = baseUrl+"api/Photo/AddOrModifyPhoto";
    // 添加活动图片
    public final static String AddActivityPhoto = baseUrl+"api/Photo/AddActivityPhoto";
    // 加载活动图片
    public final static String GetActivityImageInfos = baseUrl+"api/Activity/GetActivityImageInfos";
    //获得相册列表
    public final static String LoadAlbumList = baseUrl+"api/Photo/LoadAlbumList";
    //获得图片列表
    public final static String LoadPhotoList = baseUrl+"api/Photo/LoadPhotoList";
    //获取天气信息
    public final static String GetWeatherList = baseUrl+"api/BaiduLbs/GetWeatherList";
    //微景点详情
    public final static String GetAttractionWeiDetails = baseUrl+"api/Attraction/GetAttractionWeiDetails";
    //景点详情
    public final static String GetAttractionDetails = baseUrl+"api/Attraction/GetAttractionDetails";
    //获取景点微博和图片
    public final static String GetWeiboDetaisByItineraryId = baseUrl+"api/Attraction/GetWeiboDetaisByItineraryId";
    // 根据景点名字获取景点信息
    public final static String GetAttractionByName =baseUrl+ "api/Attraction/GetAttractionByName";
    //得到省份信息
    public final static String GetProvinceInfo = baseUrl+"api/Attraction/GetProvinceInfo";
    //上传和接收用户发来的位置
    public final static String UpLoadAndLoadLocationInfo = baseUrl+"api/CompanionLocation/UpLoadAndLoadLocationInfo";
    //设置集合点
    public final static String SetGatherPoint = baseUrl+"api/CompanionLocation/SetGatherPoint";
    //检测版本更新URL
    public final static String VersionUrl = baseUrl+"config/version.json";
    //开启或关闭共享位置信息
    public final static String OpenOrCloseShareLocationInfo = baseUrl+"api/CompanionLocation/OpenOrCloseShareLocationInfo";
    //获取同伴信息
    public final static String GetCompanionInfo = baseUrl+"api/CompanionLocation/GetCompanionInfo";
    //更新在线状态  1在线 0离线
    public final static String UpdateOnlineStatus = baseUrl+"api/CompanionLocation/UpdateOnlineStatus";
    //获取同一行程用户列表  请求接口时间的记住  给后面查询同伴位置和状态用
    public final static String UploadLocationBackCompanionInfo = baseUrl+"api/CompanionLocation/UploadLocationBackCompanionInfo";
    //获取美食详情
    public final static String GetDelicacyDetails = baseUrl+"api/Delicacy/GetDelicacyDetails";
    /**
     * Sits under the same "api/Delicacy/" route as GetDelicacyDetails above and shares its base
     * address.
     */
    public final static String GetDelicacyComments = baseUrl+"api/Delicacy/GetDelicacyComments";

    /**
     * @description 获取酒店详情
     */
    public final static String GetHotelDetails = baseUrl+"api/Hotel/GetHotelDetails";

    /**
     * @description 获取酒店评论<br>
     * @return { List<ItineraryComment> | ListObjects:[{}]}
     */
    public final static String GetHotelComments = baseUrl+"api/Hotel/GetHotelComments";

    /**
     * @description 获取游记评论列表
     * @return {List<ItineraryComment>  | ListObjects:[{}]}
     */
    public final static String GetItineraryComments = baseUrl+"api/ItineraryComment/GetItineraryComments";

    /**
     * @description 提交游记评论<br>
     * @return　{ "Success", "CommentId" } <br>
     * { "Success", "CommentId" } <br>
     */
    public final static String SubmitItineraryComment = baseUrl+"api/ItineraryComment/SubmitItineraryComment";


    //***************************************** 活动  *******************************************//
    /**
     * @description 获取活动idetail
     * @return{ActivitySummaryViewModel| ItineraryId}
     */
    public final static String GetActivitySummaryList = baseUrl+"api/Activity/GetActivitySummarys";

    /**
     * @description 活动详情
     * @return{ActivityDetailViewModel}
     */
    public final static String GetActivityDetail= baseUrl+"api/Activity/GetActivityDetails";

    /**
     * @description 获取活动阶段
     * @return{{ OK }| ActivityStageViewModel}
     */
    public final static String GetActivityStages = baseUrl+"api/Activity/GetActivityStages";

    /**
     * @description 活动阶段报名
     * @return{"Fail" | "OK"}
     */
    public final static String ActivityRegister = baseUrl+"api/Activity/ActivityRegister";

    /**
     * @description 获取活动简述
     * @return{{ fail }| ActivityDescription}
     */
    public final static String GetActivityDescription = baseUrl+"api/Activity/GetActivityDetail";

    /**
     * @description 获取默认活动信息
     */
    public final static String GetDefaultActivity = baseUrl+"api/Activity/GetDefaultActivity";

    /**
     * @description 获取热门活动
     */
    public final static String GetHotActivity = baseUrl+"api/Activity/GetHotActivity";


    /**
     * 10.	根据行程，获取行程经过城市列表
     * ItineraryId int
     * return = { List<Int>  | ListObjects:[{}]}
     */
    public final static String GetCityListByItineraryId = baseUrl+"api/BaiduLbs/GetCityListByItineraryId";

    /**
     * @description 日志上传
     * @return{{fail}|{}}
     */
    public final static String LogInfoUpload = baseUrl+"api/LogInfo/LogInfoUpload";

    /**
     * @description 获取关联活动的行程列表
     * @return {ActivityVsItineraryViewModel | ListObjects:[{}]}
     */
    public final static String GetBriefActivityVsItineraryList = baseUrl+"api/activity/GetBriefActivityVsItineraryList";

    // 活动统计接口
    public final static String GetActivityCount = baseUrl+"api/activity/GetActivityCount";

    //活动开始时间
    public final static String EditActivityStartTime = baseUrl+"api/activity/EditActivityStartTime";

    /**
     * @description 获取智能天气信息。
     * @return{{"WeatherAlarmList":List<WeatherAlarmViewModel>,
     *                               "DynamicIndexList":List<DynamicWeatherIndexViewModel>,
     *                               "DynamicNormalList":List<DynamicWeatherNormalViewModel>,
     *                               "ForcastList":List<WeatherForCastViewModel>, IsRefresh}
     */
    public final static String GetSmartWeatherData = baseUrl+"api/smartweather/GetSmartWeatherData";

    /**
     * @description 获取智能天气预警/提醒列表。
     * @return{{"WeatherAlarmList":List<WeatherAlarmViewModel>}
     */
    public final static String GetSmartAlarmWeatherData = baseUrl+"api/smartweather/GetSmartAlarmWeatherData";

    /**
     * @description 获取智能天气指数列表。
     * @return{{"WeatherAlarmList":List<DynamicWeatherIndexViewModel>}
     */
    public final static String GetSmartIndexWeatherData = baseUrl+"api/smartweather/GetSmartIndexWeatherData";

    /**
     * @description 获取智能天气常规数据列表。
     * @return{{"WeatherAlarmList":List<DynamicWeatherNormalViewModel>}
     */
    public final static String GetSmartNormalWeatherData = baseUrl+"api/smartweather/GetSmartNormalWeatherData";

    /**
     * @description 获取智能天气动态数据列表。
     * @return{{"WeatherAlarmList":List<WeatherForCastViewModel>}
     */
    public final static String GetSmartDynamicWeatherData = baseUrl+"api/smartweather/GetSmartDynamicWeatherData";

    /**
     * @description 获取用户昵称信息。
     * @return{"NickName", "PortraitPath", "ItineraryCount"}
     */
    public final static String GetUsersNick = baseUrl+"api/user/GetUsersNick";

    //**************  专题列表 **************//

    /**
     * @description 获取专题列表。
     * @return{"Special Id", "Special SubTitle", "Special Title"}
     */
    public final static String GetTourismSpecialBriefs = baseUrl+"api/Tourism/GetTourismSpecialBriefs";

    /**
     * @description 获取专题列表
     * @return{"Special Id", "Special SubTitle", "Special Title"}
     */
    public final static String GetTourismSpecialBriefsV1_27 = baseUrl+"api/Tourism/GetTourismSpecialBriefsV1_27";

    /**
     * @description 复制行程
     * @return{"Special Id", "Special SubTitle", "Special Title"}
     */
    public final static String CopyItinerary = baseUrl+"api/ItineraryManagement/CopyItinerary";

    /**
     * @description 行程搜索
     */
    public final static String SearchTourism = baseUrl+"api/Tourism/SearchTourism";

    /**
     * @description 获取专题详情
     * @param specialId
     * @return{专题详情}
     */
    public final static String GetTourismSpecialDetails = baseUrl+"api/Tourism/GetTourismSpecialDetails";

    /**
     * @description 获取专题产品详情
     * @param specialId
     * @return{专题产品详情}
     */
    public final static String GetTourismDetail = baseUrl+"api/Tourism/GetTourismDetail";

    /**
     * @description 获取热门城市（专题）
     * @return{专题产品详情}
     */
    public final static String GetTourismHotCity = baseUrl+"api/Tourism/GetTourismHotCity";

    /**
     * @description 获取热门城市（游记）
     * @return{专题产品详情}
     */
    public final static String GetItineraryHotCity = baseUrl+"api/Itinerary/GetItineraryHotCity";

    /**
     * @description 批量删除我的行程
     * @return{OK/Fail}
     */
    public final static String MyItineraryDeletes = baseUrl+"api/Itinerary/MyItineraryDeletes";

    /**
     * @description 提交产品订单
     * @return{OK/Fail}
     */
    public final static String SubmitTourismOrder = baseUrl+"api/Tourism/SumitWapOrder";

    /**
     * Path under "api/Tourism/", next to SubmitTourismOrder. The request format is not described
     * here.
     */
    public final static String FreeGainTourism = baseUrl+"api/Tourism/FreeGainTourism";


    /**
     * @description 微支付，支付通知
     * @param Total_fee
     * @param product_Name
     * @param order_Id
     * @param status
     * @return{OK/Fail}
     */
    public final static String PayWapOrder = baseUrl+"api/Tourism/PayWapOrder";


    /**
     * @description 搜索游记伙伴
     * @param keyword
     * {最多只返回20条记录}
     * @return
     * {
     * "Info": [
     *   {
     *     "UserId": 101,
     *     "NickName": "NickName",
     *     "PortraitPath": "PortraitPath"
     *   }
     * ]
     * }
     */
    public final static String SearchUsers = baseUrl+"api/ItineraryCompany/SearchUsers";


    /**
     * @description 加载游记同行列表
     * @param itineraryId
     * {分第一页时，最多只返回11条记录}
     * @return
     * @param lastId
     * @return
     * {
     * "Info": [
     * {
     * "UserId": 101,
     * "NickName": "NickName",
     * "PortraitPath": "PortraitPath",
     * "CompanyId":1230,
     * "ItineraryTitle":"行程名称"
     * }
     * ]
     * }
     */
    public final static String GetItineraryCompanys = baseUrl+"api/ItineraryCompany/GetItineraryCompanys";

    /**
     * @description 调整游记同行列表
     * @param itineraryId
     * {创建用户调整游记同行列表，可调整游记同行列表中的顺序。}
     * @return
     * @param lastId
     * @return
     * {
     * "Info": [
     * {
     * "UserId": 101,
     * "NickName": "NickName",
     * "PortraitPath": "PortraitPath"
     * }
     * ]
     * }
     */
    @Deprecated
    public final static String ModifyItineraryCompany = baseUrl+"api/ItineraryCompany/ModifyItineraryCompany";


    /**
     * Paired with AddItineraryCompany below. Both use the "api/ItineraryCompany/" route that also
     * serves the search and list calls above.
     */
    public final static String RemoveItineraryCompany = baseUrl+"api/ItineraryCompany/RemoveItineraryCompany";

    /**
     * Sits next to RemoveItineraryCompany. This class only joins the path to the base address, and
     * callers supply the request parameters.
     */
    public final static String AddItineraryCompany = baseUrl+"api/ItineraryCompany/AddItineraryCompany";

    /**
     * @description 获取定单列表
     * @param page
     * @param pageSize
     * @return
     */
    public final static String GetWapOrders = baseUrl+"api/Tourism/GetWapOrders";

    /**
     * @description 创建行程群
     * 创建好行程群后，推送消息至聊听插件。
     * @return
     */
    public final static String CreateItineraryChatGroup = baseUrl+"api/ItineraryCompany/CreateItineraryChatGroup";

    /**
     * @description 删除聊听群
     * @return
     */
    public final static String RemoveItineraryChatGroup = baseUrl+"api/ItineraryCompany/RemoveItineraryChatGroup";

    /**
     * @description 景点评论
     */
    public final static String AttarctionComments = baseUrl+"api/Attraction/AttarctionComments";

    /**
     * @description 获取行程群分享内容
     * @param itineraryId
     * @return
     */
    public final static String GetItineraryGroupInfo = baseUrl+"api/ItineraryCompany/GetItineraryGroupInfo";


    /**
     * Page-view counter route under "api/ItineraryProfile/", the only constant here that uses that
     * route.
     */
    public final static String TickItineraryPv = baseUrl+"api/ItineraryProfile/TickItineraryPv";
    /**
     * 获取城市名称
     */
    public final static String GetCityInfoByIp = baseUrl+"api/BaiduLbs/GetCityInfoByIp";

    /**
     * 3.	查询建议
     */
    public final static String SearchSuggestion = baseUrl+"api/Common/SearchSuggestion";

    /**
     * 计算距离
     */
    public final static String GainDistance = baseUrl+"api/Destination/GainDistance";


    //////////////发现模块//////////
    public final static String SmartPlanningTrip = baseUrl+"api/ItineraryManagement/SmartPlanningTrip";
    /**
     * Sits next to SmartPlanningTrip under "api/ItineraryManagement/", where EditItinerary and
     * CopyItinerary also live.
     */
    public final static String SmartAdjustTrip = baseUrl+"api/ItineraryManagement/SmartAdjustTrip";
    /**
     * The trailing note shows a uspd query parameter, but the constant stops at the path, so the
     * query has to be added on top of this value.
     */
    public final static String TopCommunityContents = baseUrl+"api/Community/TopCommunityContents"; ///api/Community/TopCommunityContents?uspd={0}
    /**
     * Same route as TopCommunityContents. No query string is part of the constant.
     */
    public final static String GeneralCommunityContents = baseUrl+"api/Community/GeneralCommunityContents";

    //////////搜索、收藏排行//////////
    public final static String CommunityCategories = baseUrl+"api/Community/CommunityCategories";
    /**
     * The path is sent exactly as written, letters and case included. Changing its spelling
     * changes which route the request reaches.
     */
    public final static String SearchCoummunityContents = baseUrl+"api/Community/SearchCoummunityContents";
    /**
     * Like the other Community constants, this is a bare path with any parameters supplied
     * elsewhere.
     */
    public final static String GainCommunityContentsByRemarks = baseUrl+"api/Community/GainCommunityContentsByRemarks";

    ///////////热门目的地///////////
    public final static String HotDestinations = baseUrl+"api/Destination/HotDestinations";
    ///////////内容评论
    public final static String CommuntityReplys = baseUrl+"api/Community/CommuntityReplys";
    /**
     * Route under "api/Community/", the same as the other content constants in this group.
     */
    public final static String PublishContent = baseUrl+"api/Community/PublishContent";
    /**
     * As with SearchCoummunityContents, the spelling here is the route text itself, so any edit
     * changes the requested path.
     */
    public final static String BrowerPv = baseUrl+"api/Community/BrowerPv";
    /**
     * Bare path. Any identifier for the content has to be added to it, because the constant
     * carries none.
     */
    public final static String CommunityContent = baseUrl+"api/Community/CommunityContent";
    /**
     * Sits next to CommuntityReplys above, whose route text also has to be kept exactly as
     * written.
     */
    public final static String SubmitContentReply = baseUrl+"api/Community/SubmitContentReply";



}
