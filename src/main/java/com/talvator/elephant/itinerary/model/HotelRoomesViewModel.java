/*
 * Models a three-level price structure read from JSON. This class holds a list of price plans and
 * a short DataVendor value. Each plan holds a room code, a name and descriptive text plus a list
 * of price entries, and each entry holds two amounts, a currency code, a start date and a status
 * string. The two nested classes are inner, not static, so code outside can create them only
 * through an enclosing instance.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class HotelRoomesViewModel implements Serializable {
    public HotelRoomesViewModel(){

    }


    public List<HotelRoomPricePlanViewModel> getHotelRoomesPrice() {
        return HotelRoomesPrice;
    }

    public void setHotelRoomesPrice(List<HotelRoomPricePlanViewModel> hotelRoomesPrice) {
        HotelRoomesPrice = hotelRoomesPrice;
    }

    public short getDataVendor() {
        return DataVendor;
    }

    public void setDataVendor(short dataVendor) {
        DataVendor = dataVendor;
    }

    @Expose
    private  List<HotelRoomPricePlanViewModel> HotelRoomesPrice;

    /**
     * DataVendor is a short, so it holds only values from -32768 to 32767.
     */
    @Expose
    private short DataVendor;




    public class HotelRoomPricePlanViewModel implements Serializable {

        /**
         * MinPrice is private with only a getter, so it carries the value Gson read, or 0.
         */
        @Expose
        private  float MinPrice ;

        public float getMinPrice() {
            return MinPrice;
        }

        public String getRoomCode() {
            return RoomCode;
        }

        public void setRoomCode(String roomCode) {
            RoomCode = roomCode;
        }

        public String getRoomName() {
            return RoomName;
        }

        public void setRoomName(String roomName) {
            RoomName = roomName;
        }

        @Expose
        public  String RoomCode;

        @Expose
        public  String RoomName;
        @Expose
        public String RoomDescription;

        @Expose
        public String OfferDescription;

        @Expose
        public String Guarantee;

        @Expose
        public List<HotelRoomPrice> HotelRoomPrices;
    }

    public class HotelRoomPrice implements Serializable {

        /**
         * AmountBeforeTax and ListPrice are floats, and StartDate and Status stay plain strings.
         * No date parsing or status matching happens in this class.
         */
        @Expose
        public   float AmountBeforeTax;

        @Expose
        public  String CurrencyCode;

        @Expose
        public  float ListPrice;

        @Expose
        public  String StartDate;

        @Expose
        public  String Status;


    }
}
