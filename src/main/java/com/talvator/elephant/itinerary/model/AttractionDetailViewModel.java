/*
 * Describes one attraction for a detail view: text fields, images, a rating, a location and two
 * nested lists, one of opening periods and one of ticket prices. Every field carries @Expose, so
 * Gson reads it even when Gson is built to skip unexposed fields. Gson binds each private field by
 * its name, so each field name must match its JSON key exactly. Two inner classes model the list
 * elements. The ticket list is reached through setTicket and getTicket, which wrap the field
 * AttractionPriceList, so renaming that field would change the JSON key it binds to.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class AttractionDetailViewModel {
    @Expose
    private String TCID;
    @Expose
    private String DetailsImageUrl;
    @Expose
    private String IcoImageUrl;
    @Expose
    private String Introduces;
    @Expose
    private String PlaceId;
    @Expose
    private String PlaceName;
    /**
     * Rating is a float, and Duration and Grade below are ints, so when their keys are absent they
     * keep 0.
     */
    @Expose
    private float Rating;
    @Expose
    private String Author;
    @Expose
    private String Addr;
    @Expose
    private String Notes;
    /**
     * Both lists stay null when the JSON lacks their keys, so callers must check before iterating.
     */
    @Expose
    private List<AttractionOpenInfo> AttractionOpenInfos;
    @Expose
    private List<AttractionPriceViewModel> AttractionPriceList;
    @Expose
    private List<String> Imgs;
    @Expose
    private String CategoryId;
    @Expose
    private String Location;
    @Expose
    private String UserNickName;
    @Expose
    private int Duration;
    @Expose
    private int Grade;
    @Expose
    private String Tags;

    public void setDetailsImageUrl(String DetailsImageUrl){
        this.DetailsImageUrl = DetailsImageUrl;
    }
    public String getDetailsImageUrl(){
        return this.DetailsImageUrl;
    }

    public void setIcoImageUrl(String IcoImageUrl) {
        this.IcoImageUrl = IcoImageUrl;
    }
    public String getIcoImageUrl(){
        return this.IcoImageUrl;
    }

    public void setIntroduces(String Introduces) {
        this.Introduces = Introduces;
    }
    public String getIntroduces(){
        return this.Introduces;
    }

    public void setPlaceId(String PlaceId) {
        this.PlaceId= PlaceId;
    }
    public void setPlaceName(String PlaceName){
        this.PlaceName = PlaceName;
    }
    public String getPlaceName(){
        return this.PlaceName;
    }

    public void setRating(float Rating){
        this.Rating = Rating;
    }
    public float getRating(){
        return this.Rating;
    }

    public void setAuthor(String Author){
        this.Author= Author;
    }
    public String getAuthor(){
        return this.Author;
    }

    public void setAddr(String Addr){
        this.Addr = Addr;
    }
    public String getAddr(){
        return this.Addr;
    }

    /**
     * These accessors are named differently from their field: they read and write
     * AttractionPriceList, and that field name is the JSON key.
     */
    public void setTicket(List<AttractionPriceViewModel> Ticket){
        this.AttractionPriceList = Ticket;
    }
    public  List<AttractionPriceViewModel> getTicket(){
        return  this.AttractionPriceList;
    }

    /**
     * The setter stores the caller's list reference without copying it, so later changes to that
     * list show through this model.
     */
    public void setImgs(List<String> mImgs){
        this.Imgs = mImgs;
    }
    public List<String> getImgs(){
        return  this.Imgs;
    }

    public void setCategoryId(String CategoryId){
        this.CategoryId = CategoryId;
    }
    public String getCategoryId(){
        return this.CategoryId;
    }

    public void setLocation(String Location) {
        this.Location = Location;
    }

    public String getLocation() {
        return this.Location;
    }

    public void setUserNickName(String UserNickName) {
        this.UserNickName = UserNickName;
    }

    public String getUserNickName() {
        return this.UserNickName;
    }

    public void setDuration(int Duration) {
        this.Duration = Duration;
    }

    public int getDuration() {
        return this.Duration;
    }

    public void setGrade(int Grade) {
        this.Grade = Grade;
    }

    public int getGrade() {
        return this.Grade;
    }

    public void setTags(String Tags) {
        this.Tags = Tags;
    }

    public String getTags() {
        return this.Tags;
    }

    public void setNotes(String Notes){
        this.Notes = Notes;
    }
    public String getNotes() {
        return Notes;
    }

    public void setAttractionOpenInfos(List<AttractionOpenInfo> AttractionOpenInfos){
        this.AttractionOpenInfos = AttractionOpenInfos;
    }

    public List<AttractionOpenInfo> getAttractionOpenInfos(){
        return this.AttractionOpenInfos;
    }

    public void setTCID(String TCID) {
        this.TCID = TCID;
    }

    public String getTCID() {
        return this.TCID;
    }

    /**
     * Models one opening period. All five values are kept as raw strings, and nothing here parses
     * or validates them.
     */
    public class AttractionOpenInfo
    {
        @Expose
        private String StartDate;
        @Expose
        private String EndDate;
        @Expose
        private String Stop;
        @Expose
        private String Open;
        @Expose
        private String Close;

        public void setClose(String Close){
            this.Close = Close;
        }
        public String getClose(){
            return this.Close;
        }
        public void setEndDate(String EndDate){
            this.EndDate = EndDate;
        }
        public String getEndDate(){
            return this.EndDate;
        }
        public void setOpen(String Open){
            this.Open = Open;
        }
        public String getOpen(){
            return this.Open;
        }
        public void setStartDate(String StartDate){
            this.StartDate = StartDate;
        }
        public String getStartDate(){
            return this.StartDate;
        }
        public void setStop(String Stop){
            this.Stop = Stop;
        }
        public String getStop(){
            return this.Stop;
        }
    }

    /**
     * Models one ticket entry. Its fields are public and Gson-exposed, so they can be read
     * directly or through the accessors, and Price and TcPrice are kept as separate floats.
     */
    public class AttractionPriceViewModel
    {
        @Expose
        public float Price;
        @Expose
        public float TcPrice;
        @Expose
        public String TicketName;
        @Expose
        public String OrderUrl;
        @Expose
        public int TcId;
        @Expose
        public String PolicyName;

        public String getOrderUrl() {
            return OrderUrl;
        }

        public void setOrderUrl(String orderUrl) {
            OrderUrl = orderUrl;
        }

        public float getPrice() {
            return Price;
        }

        public void setPrice(float price) {
            Price = price;
        }

        public float getTcPrice() {
            return TcPrice;
        }

        public void setTcPrice(float tcPrice) {
            TcPrice = tcPrice;
        }

        public String getTicketName() {
            return TicketName;
        }

        public void setTicketName(String ticketName) {
            TicketName = ticketName;
        }

        public int getTcId() {
            return TcId;
        }

        public void setTcId(int tcId) {
            TcId = tcId;
        }
    }
}
