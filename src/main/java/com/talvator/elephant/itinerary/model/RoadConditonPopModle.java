/*
 * Holds one road-condition entry as plain strings: a step name and distance, plus surface, rating,
 * congestion, impression and picture-count text, each with its own getter and setter. No field
 * carries @Expose, so a Gson instance built to exclude unannotated fields would skip every one of
 * them.
 */
package com.talvator.elephant.itinerary.model;

public class RoadConditonPopModle {
    private String step_name;
    /**
     * Distance is kept as text, so any unit or number format is whatever the caller stored.
     */
    private String step_distance;
    //	路面状况
    private String pavement;
    //=	路况星级
    private String car_type;
    //拥挤程度
    private String congestion;
    //路途印象
    private String impress;
    //路况图片数量
    private String pictureNum;

    public String getStep_name() {
        return step_name;
    }

    public void setStep_name(String step_name) {
        this.step_name = step_name;
    }

    public String getStep_distance() {
        return step_distance;
    }

    public void setStep_distance(String step_distance) {
        this.step_distance = step_distance;
    }

    public String getPavement() {
        return pavement;
    }

    public void setPavement(String pavement) {
        this.pavement = pavement;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getCongestion() {
        return congestion;
    }

    public void setCongestion(String congestion) {
        this.congestion = congestion;
    }

    public String getImpress() {
        return impress;
    }

    public void setImpress(String impress) {
        this.impress = impress;
    }

    /**
     * Returns the picture count as text; callers that need a number must parse it themselves.
     */
    public String getPictureNum() {
        return pictureNum;
    }

    public void setPictureNum(String pictureNum) {
        this.pictureNum = pictureNum;
    }
}
