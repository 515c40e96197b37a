/*
 * Request body for saving an itinerary, sending its id, a description, a list of Line points and a
 * create flag.
 */
package com.talvator.elephant.itinerary.model.params;

import com.google.gson.annotations.Expose;
import com.talvator.elephant.itinerary.model.Line;

import java.util.List;

public class ItineraryEditRequestViewModel extends BaseParamsModel {
    /**
     * 编辑行程请求数据模型
     */

	@Expose
	private boolean IsCreate;// 创建或更新
	
	@Expose
	private String SeqId;//行程Id

    @Expose
    private String Details;//行程描述

    /**
     * Stored by reference: the caller's list of Line objects is kept as given, in its current
     * order.
     */
    @Expose
    private List<Line> Points;

    public void setSeqId(String seqId) {
        SeqId = seqId;
    }

    public String getSeqId() {
        return this.SeqId;
    }

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        Details = details;
    }

    public List<Line> getPoints() {
        return Points;
    }

    public void setPoints(List<Line> points) {
        Points = points;
    }

    public boolean isCreate() {
        return IsCreate;
    }

    /**
     * Being primitive, IsCreate is sent as false unless setCreate(true) was called.
     */
    public void setCreate(boolean isCreate) {
        IsCreate = isCreate;
    }
}
