/*
 * Turns an itinerary, sent as JSON, into driving routes between its consecutive places and uploads
 * them as the itinerary's track. onHandleIntent flattens the places into PlanNodes, installs a
 * RoutePlanResultHandle and starts the first leg. The handler then takes each driving result,
 * keeps the route or a null for a leg that errored twice, advances a progress notification and
 * starts the next leg. After the last leg, submitResult turns the routes into Line objects on a
 * background pool, uploads them, cleans up local data according to the outcome and broadcasts the
 * result. The notification and its manager are service fields shared by every handler.
 */
package com.talvator.elephant.itinerary.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.ItineraryManagementLab;
import com.talvator.elephant.itinerary.business.OffLineItineraryLab;
import com.talvator.elephant.itinerary.business.impl.ItineraryManagementImpl;
import com.talvator.elephant.itinerary.business.impl.OffLineItineraryImpl;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.core.NotificationHelper;
import com.talvator.elephant.itinerary.model.Line;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.model.itinerary.ScheduleItem;
import com.talvator.elephant.itinerary.model.itinerary.ScheduleItemPlace;
import com.talvator.elephant.itinerary.util.ExecutorServiceFactory;
import com.talvator.elephant.itinerary.util.ItinerarySqliteHandle;
import com.talvator.elephant.itinerary.util.impl.ItinerarySqliteHandleImpl;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ItineraryRoutePlanService extends IntentService {
    /**
     * 通知条id
     */
    private static final int NOTEFICTIONID = 1111;
    /**
     * 获取行程key
     */
    public static final String ITINERARY = "itinerary";

    /**
     * 路线检索服务
     */
    RoutePlanSearch routePlanSearch;

    /**
     * 检索的参数：起点与终点集合
     */
    List<PlanNode> planNodes = null;

    /**
     * 行程模型
     */
    private ItineraryViewModel itineraryViewModel;

    /**
     * 通知
     */
    Notification notification;
    /**
     * 通知栏的管理
     */
    NotificationManager notificationManager;

    public ItineraryRoutePlanService(String name) {
        super(name);
    }

    public ItineraryRoutePlanService() {
        // The empty name is handed to IntentService, which uses it to name its worker thread.
        this("");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 启动进行检索
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Each intent builds its own search, nodes and listener here, in turn on the worker
        // thread, so they are ready when the first search is issued.
        routePlanSearch = RoutePlanSearch.newInstance();
        String itineraryStr = intent.getStringExtra(ITINERARY);
        itineraryViewModel = JsonConverter.deserialize(itineraryStr, ItineraryViewModel.class);
        planNodes = gainPlanNodes(itineraryViewModel);
        // The handler's constructor posts the progress notification if this service instance has
        // none yet, before the node count is checked below.
        routePlanSearch.setOnGetRoutePlanResultListener(new RoutePlanResultHandle(planNodes, routePlanSearch, itineraryViewModel));
        // Only the first leg, node 0 to node 1, is started here; the listener chains the rest.
        // With fewer than two nodes no search starts and nothing is submitted.
        if (planNodes.size() > 1) {
            routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(planNodes.get(0)).to(planNodes.get(1)));
        } else {
            // Releases the search object when there is no leg to plan.
            routePlanSearch.destroy();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 把每天中的行程地点，转换为List集合中的节点
     */
    private List<PlanNode> gainPlanNodes(ItineraryViewModel itineraryViewModel) {
        List<PlanNode> planNodes = new ArrayList<PlanNode>();
        // 计划行程没有数据
        if (itineraryViewModel == null || itineraryViewModel.getScheduleItems() == null) {
            return planNodes;
        }
        List<ScheduleItem> items = itineraryViewModel.getScheduleItems();
        PlanNode planNode;
        // Places from all schedule items are joined into one sequence, so the last place of one
        // item and the first place of the next form a leg.
        for (ScheduleItem item : items) {
            List<ScheduleItemPlace> places = item.getScheduleItemPlaces();
            for (ScheduleItemPlace place : places) {
                String point = place.getPlacePoint();
                // A point is read as "latitude,longitude": "39.9,116.4" becomes LatLng(39.9,
                // 116.4), and anything after a second comma is ignored. Empty points and points
                // without a comma are skipped, so their neighbours are joined directly.
                if (!TextUtils.isEmpty(point) && point.contains(",")) {
                    String[] temp = point.split(",");
                    LatLng latLng = new LatLng(Double.parseDouble(temp[0]), Double.parseDouble(temp[1]));
                    planNode = PlanNode.withLocation(latLng);
                    planNodes.add(planNode);
                }
            }
        }
        return planNodes;
    }

    /**
     * 车行路线检索结果回调结果
     * 1.进度条得形式显示检索进度
     * 2.每成功取得一条行程后+1
     * 3.每次检索失败后,会重新检索1次并记录重复次数
     */
    public class RoutePlanResultHandle implements OnGetRoutePlanResultListener {
        private List<PlanNode> planNodes;
        private RoutePlanSearch routePlanSearch;

        /**
         * 检索结果
         */
        private List<DrivingRouteLine> routeLines = new LinkedList<DrivingRouteLine>();
        /**
         * 行程模型
         */
        private ItineraryViewModel itineraryViewModel;
        /**
         * 索引
         */
        private int index = 0;
        /**
         * 重复检索的次数
         */
        private int repeat = 0;

        public RoutePlanResultHandle(List<PlanNode> planNodes, RoutePlanSearch routePlanSearch, ItineraryViewModel itineraryViewModel) {
            this.planNodes = planNodes;
            this.routePlanSearch = routePlanSearch;
            this.itineraryViewModel = itineraryViewModel;
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The notification belongs to the service, so only the first handler in a service
            // instance creates and posts it; later handlers reuse it with no initial post.
            if (ItineraryRoutePlanService.this.notification == null) {
                ItineraryRoutePlanService.this.notification = NotificationHelper.notification(ItineraryRoutePlanService.this, "", "", R.layout.notifycation_progressbar_layout, NOTEFICTIONID, "行动派通知", false, null);
                updateViews(planNodes.size() - 1, index, ItineraryRoutePlanService.this.notification.contentView);
                notificationManager.notify(NOTEFICTIONID, ItineraryRoutePlanService.this.notification);
            }
        }

        /**
         * Only driving searches are issued, so walking and transit results are not handled.
         */
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }

        /**
         * 车行路线检索的结果
         */
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
            // 没有返回数据给当前已检索的数据
            if (drivingRouteResult == null) {
                // A null result repeats the same leg and does not count toward repeat, so the leg
                // is searched again every time a null comes back.
                routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(planNodes.get(index)).to(planNodes.get(index + 1)));
            } else {// 获取结果成功
                if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    //重复次数归零
                    repeat = 0;
                    // 获取车行数据
                    DrivingRouteLine line = drivingRouteResult.getRouteLines().get(0);
                    // Only the first route returned for the leg is kept.
                    routeLines.add(line);
                    // index counts finished legs and is also the start node of the next leg.
                    index++;
                    //进度条
                    if (ItineraryRoutePlanService.this.notification != null) {
                        // Progress is finished legs over total legs: with 5 nodes there are 4
                        // legs, and after the second one updateViews(4, 2) shows 50.
                        updateViews(planNodes.size() - 1, index, ItineraryRoutePlanService.this.notification.contentView);
                        notificationManager.notify(NOTEFICTIONID, ItineraryRoutePlanService.this.notification);
                    }
                    // With n nodes there are n-1 legs; with 3 nodes the legs 0 to 1 and 1 to 2
                    // run, and after the second one index is 2 and the result is submitted.
                    if (index < (planNodes.size() - 1)) {
                        routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(planNodes.get(index)).to(planNodes.get(index + 1)));
                    } else {
                        // 提交行程检索的结果
                        submitResult(itineraryViewModel.getSeqId(), routeLines);
                        // The service may hold this same list, in which case its planNodes is
                        // emptied too.
                        planNodes.clear();
                        routePlanSearch.destroy();
                    }
                } else {
                    // After an error a leg is searched once more; a second error skips it with a
                    // null line added. repeat is reset only on success.
                    if (repeat < 1) {
                        routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(planNodes.get(index)).to(planNodes.get(index + 1)));
                        // repeat is raised after the retry is issued, so the next error for this
                        // leg takes the else branch.
                        repeat += 1;
                    } else {
                        // The null keeps routeLines at one entry per leg, so list position equals
                        // leg number; analyze turns it into an empty Line.
                        routeLines.add(null);
                        index++;
                        //进度条
                        if (ItineraryRoutePlanService.this.notification != null) {
                            updateViews(planNodes.size() - 1, index, ItineraryRoutePlanService.this.notification.contentView);
                            notificationManager.notify(NOTEFICTIONID, ItineraryRoutePlanService.this.notification);
                        }
                        if (index < (planNodes.size() - 1)) {
                            routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(planNodes.get(index)).to(planNodes.get(index + 1)));
                        } else {
                            // 提交行程检索的结果
                            submitResult(itineraryViewModel.getSeqId(), routeLines);
                            planNodes.clear();
                            routePlanSearch.destroy();
                        }
                    }
                }
            }
        }
    }

    /**
     * 通知栏更新
     */
    private void updateViews(int totalCount, float finshCount, RemoteViews remoteViews) {
        // finshCount is a float, so the division is not integral: 1 of 3 legs gives (1/3)*100,
        // truncated to 33.
        int ratio = (int) ((finshCount / totalCount) * 100);
        remoteViews.setProgressBar(R.id.talvator_notifycation_pb, 100, ratio, false);
        remoteViews.setTextViewText(R.id.talvator_notifycation_title, getText(R.string.talvator_notificaion_route_upload_title));
        remoteViews.setTextViewText(R.id.talvator_notifycation_process, getString(R.string.talvator_notification_route_upload_process, (int) finshCount, totalCount));
        remoteViews.setTextViewText(R.id.talvator_notifycation_ratio, getString(R.string.talvator_notifycation_route_upload_ratio, ratio));
    }

    /**
     * 提交检索后的结果
     */
    private void submitResult(final String seqId, final List<DrivingRouteLine> routeLines) {
        // The progress notification is removed and an upload message is posted under the same id
        // before the upload starts.
        notificationManager.cancel(NOTEFICTIONID);
        NotificationHelper.notification(this, getText(R.string.talvator_notificaion_route_upload_title), (getString(R.string.talvator_notification_route_upload)), NOTEFICTIONID, "行动派通知", true);
        // Analysis and upload run on the single pool from ExecutorServiceFactory, not on the
        // thread that delivers search results.
        ExecutorServiceFactory.getSinglePool().submit(new Runnable() {
            public void run() {
                //检索结果的分析
                List<Line> lines = analyze(routeLines);
                // 清空百度地图所返回的数据
                routeLines.clear();
                // 编辑行程轨迹
                ItineraryManagementLab itineraryManagementLab = new ItineraryManagementImpl(ItineraryRoutePlanService.this);
                // flag is the upload outcome from editItineraryTrack and decides both the cleanup
                // below and the broadcast payload.
                boolean flag = itineraryManagementLab.editItineraryTrack(seqId, lines);
                // 提交到服务器结果
                if (flag) {
                    // 清除ContentProvider数据
                    ItinerarySqliteHandle itinerarySqliteHandle = new ItinerarySqliteHandleImpl(getContentResolver());
                    // On success, the track rows kept for seqId are deleted through the content
                    // resolver.
                    itinerarySqliteHandle.deleteItineraryTrack(seqId);
                    NotificationHelper.notification(ItineraryRoutePlanService.this, ItineraryRoutePlanService.this.getText(R.string.talvator_notificaion_route_upload_title), getString(R.string.talvator_notification_route_finsh), NOTEFICTIONID, "行动派通知", true);
                } else {
                    //删除本地数据
                    OffLineItineraryLab offLineItineraryLab = new OffLineItineraryImpl(ItineraryRoutePlanService.this);
                    // On failure, the offline copy of the itinerary is deleted instead.
                    offLineItineraryLab.deleteOffItinerary(seqId);
                    NotificationHelper.notification(ItineraryRoutePlanService.this, ItineraryRoutePlanService.this.getText(R.string.talvator_notificaion_route_upload_title), getString(R.string.talvator_notification_route_failed), NOTEFICTIONID, "行动派通知", true);
                }
                //发送广播
                Intent intent = new Intent();
                // Sent as a local broadcast, carrying the boolean outcome as "result_data".
                intent.setAction("itinerary_edit_result");
                intent.putExtra("result_data", flag);
                LocalBroadcastManager.getInstance(ItineraryRoutePlanService.this).sendBroadcast(intent);

            }
        });
    }


    /**
     * 对百度地图操作之后返回的line集合
     * 处理百度地图所返回的数据
     */
    private synchronized List<Line> analyze(List<DrivingRouteLine> routes) {
        // Each Line takes lines.size() as its index, which matches the leg's position. For routes
        // [r0, null, r2] the Lines get 0, 1 and 2, and the middle one has zero distance and
        // duration with null steps and nodes. A real route also carries its starting and terminal
        // nodes, in that order.
        List<Line> lines = new ArrayList<Line>();
        if (routes != null) {
            Line line;
            for (DrivingRouteLine tempLine : routes) {
                if (tempLine == null) {
                    line = new Line(lines.size(), 0, 0, null, null);
                } else {
                    List<RouteNode> startVsTerminalnodes = new ArrayList<RouteNode>();
                    startVsTerminalnodes.add(tempLine.getStarting());
                    startVsTerminalnodes.add(tempLine.getTerminal());
                    line = new Line(lines.size(), tempLine.getDistance(), tempLine.getDuration(), tempLine.getAllStep(), startVsTerminalnodes);
                }
                lines.add(line);
            }
        }
        return lines;
    }

}
