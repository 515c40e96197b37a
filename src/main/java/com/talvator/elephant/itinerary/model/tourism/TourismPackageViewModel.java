/*
 * Describes one purchasable package of an item, with its id, count bought, price, total, name and
 * an order-service text. Gson fills it from JSON, and it can be passed as a Parcelable, which is
 * how TourismDetailViewModel parcels its package list.
 */
package com.talvator.elephant.itinerary.model.tourism;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TourismPackageViewModel implements Serializable, Parcelable {

    @Expose
    public String SeqId;
    @Expose
    public int Bought;
    /**
     * Price is parceled with writeFloat and readFloat, so its exact float bits survive the round
     * trip.
     */
    @Expose
    public float Price;
    @Expose
    public int Total;
    @Expose
    public String ItemName;
    @Expose
    public String OrderService;

    public String getOrderService() {
        return OrderService;
    }

    public void setOrderService(String orderService) {
        OrderService = orderService;
    }

    public String getSeqId() {
        return SeqId;
    }

    public void setSeqId(String seqId) {
        SeqId = seqId;
    }

    public int getBought() {
        return Bought;
    }

    public void setBought(int bought) {
        Bought = bought;
    }

    public float getPrice() {
        return Price;
    }

    public void setPrice(float price) {
        Price = price;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Reads fields in the same order and with the same types as writeToParcel writes them, string,
     * int, float, int, string, string; a mismatch would misread every later value.
     */
    public static final Parcelable.Creator<TourismPackageViewModel> CREATOR = new Creator<TourismPackageViewModel>() {
        @Override
        public TourismPackageViewModel createFromParcel(Parcel source) {
            TourismPackageViewModel tpv = new TourismPackageViewModel();
            tpv.SeqId = source.readString();
            tpv.Bought = source.readInt();
            tpv.Price = source.readFloat();
            tpv.Total = source.readInt();
            tpv.ItemName = source.readString();
            tpv.OrderService = source.readString();
            return tpv;
        }

        @Override
        public TourismPackageViewModel[] newArray(int size) {
            return new TourismPackageViewModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SeqId);
        dest.writeInt(Bought);
        dest.writeFloat(Price);
        dest.writeInt(Total);
        dest.writeString(ItemName);
        dest.writeString(OrderService);
    }
}
