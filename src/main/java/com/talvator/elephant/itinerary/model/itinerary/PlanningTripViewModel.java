/*
 * Carries a planned trip for saving: an origin location and place, a list of
 * PlanningTripDestinationViewModel entries, and optionally an item name, creation time and id.
 * Three constructors fill different subsets of the fields, and any field a constructor skips stays
 * null. The class declares no getters, so its values are reached through Gson reflection on the
 * @Expose fields.
 */
package com.talvator.elephant.itinerary.model.itinerary;

import com.google.gson.annotations.Expose;
import com.talvator.elephant.itinerary.model.params.BaseParamsModel;

import java.util.List;

public class PlanningTripViewModel extends BaseParamsModel {

    @Expose
    private String OrginLocation;
    @Expose
    private String OrginPlace;
    @Expose
    private List<PlanningTripDestinationViewModel> PlanningTripDestinations;
    @Expose
    private String CreateTime;
    @Expose
    private String ItemName;
    @Expose
    private String DestinationId;

    /**
     * The seqId argument is stored in DestinationId. This is the only constructor that sets that
     * field; the other two leave it null.
     */
    public PlanningTripViewModel(String OrginLocation, String OrginPlace, String ItemName, String seqId,String CreateTime, List<PlanningTripDestinationViewModel> PlanningTripDestinations) {
        this.OrginLocation = OrginLocation;
        this.OrginPlace = OrginPlace;
        this.PlanningTripDestinations = PlanningTripDestinations;
        this.CreateTime = CreateTime;
        this.ItemName = ItemName;
        DestinationId = seqId;
    }

    // 计划单中的行程导览保存
    public PlanningTripViewModel(String OrginLocation, String OrginPlace, String ItemName, String CreateTime,List<PlanningTripDestinationViewModel> PlanningTripDestinations) {
        // Fills the same fields as the six-argument form except DestinationId, which stays null.
        this.OrginLocation = OrginLocation;
        this.OrginPlace = OrginPlace;
        this.PlanningTripDestinations = PlanningTripDestinations;
        this.CreateTime = CreateTime;
        this.ItemName = ItemName;
    }

    /**
     * 旅游计划保存 行程规划
     *  @param OrginLocation             出发地经纬度
     * @param OrginPlace                 出发地地点
     * @param PlanningTripDestinations  目的地列表
     */
    public PlanningTripViewModel(String OrginLocation, String OrginPlace, List<PlanningTripDestinationViewModel> PlanningTripDestinations) {
        // Sets only the origin and the destination list. ItemName, CreateTime and DestinationId
        // stay null, and the list is kept by reference, not copied.
        this.OrginLocation = OrginLocation;
        this.OrginPlace = OrginPlace;
        this.PlanningTripDestinations = PlanningTripDestinations;
    }
}
