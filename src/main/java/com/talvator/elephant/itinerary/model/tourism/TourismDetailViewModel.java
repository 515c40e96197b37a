/*
 * Describes one bookable item in full, with its packages, and can cross Android component
 * boundaries as a Parcelable. Gson fills the exposed fields from JSON. writeToParcel flattens the
 * object into a Parcel and CREATOR.createFromParcel rebuilds it, so the two must handle fields in
 * the same sequence and with matching types. The TourismPackage list is parceled through each
 * element's own Parcelable code in TourismPackageViewModel.
 */
package com.talvator.elephant.itinerary.model.tourism;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TourismDetailViewModel implements Serializable, Parcelable {


    @Expose
    public String ItineraryId;
    @Expose
    public String Ico;
    @Expose
    public String ItemName;
    @Expose
    public String City;
    @Expose
    public String Address;
    @Expose
    public String Location;
    /**
     * Each entry is a TourismPackageViewModel; after a parcel round trip this field holds the new
     * ArrayList that createFromParcel creates.
     */
    @Expose
    public List<TourismPackageViewModel> TourismPackage;

    @Expose
    public String ProductInclude;
    @Expose
    public String PurchaseProcess;
    @Expose
    public String Notes;
    @Expose
    public String ProductDescription;
    @Expose
    public String AvailableTime;
    /**
     * Primitive boolean, so it reads false when the JSON leaves it out.
     */
    @Expose
    public boolean IsAvailable;

    public String getAvailableTime() {
        return AvailableTime;
    }

    public void setAvailableTime(String availableTime) {
        AvailableTime = availableTime;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getIco() {
        return Ico;
    }

    public void setIco(String ico) {
        Ico = ico;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    public String getProductDescription() {
        return ProductDescription;
    }

    public void setProductDescription(String productDescription) {
        ProductDescription = productDescription;
    }

    public String getProductInclude() {
        return ProductInclude;
    }

    public void setProductInclude(String productInclude) {
        ProductInclude = productInclude;
    }

    public String getPurchaseProcess() {
        return PurchaseProcess;
    }

    public void setPurchaseProcess(String purchaseProcess) {
        PurchaseProcess = purchaseProcess;
    }

    public List<TourismPackageViewModel> getTourismPackage() {
        return TourismPackage;
    }

    public void setTourismPackage(List<TourismPackageViewModel> tourismPackage) {
        TourismPackage = tourismPackage;
    }

    public String getItineraryId() {
        return ItineraryId;
    }

    public void setItineraryId(String itineraryId) {
        ItineraryId = itineraryId;
    }

    /**
     * The accessors are named isAvailable and setAvailable, so tools that match JavaBean names see
     * a property called available, not IsAvailable.
     */
    public boolean isAvailable() {
        return IsAvailable;
    }

    public void setAvailable(boolean available) {
        IsAvailable = available;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them;
     * reading one value out of place shifts every later value into the wrong field.
     */
    public static final Parcelable.Creator<TourismDetailViewModel> CREATOR = new Creator<TourismDetailViewModel>() {
        @Override
        public TourismDetailViewModel createFromParcel(Parcel source) {

            TourismDetailViewModel tdv = new TourismDetailViewModel();
            tdv.Address = source.readString();
            tdv.City = source.readString();
            tdv.Ico = source.readString();
            tdv.Location = source.readString();
            tdv.Notes = source.readString();
            tdv.ProductDescription = source.readString();
            tdv.ProductInclude = source.readString();
            tdv.PurchaseProcess = source.readString();
            // readList appends into the list it is given, so a fresh ArrayList is made first, and
            // the class loader lets the Parcel find TourismPackageViewModel when it rebuilds each
            // element.
            List<TourismPackageViewModel> packageViewModels = new ArrayList<>();
            source.readList(packageViewModels, TourismPackageViewModel.class.getClassLoader());
            tdv.TourismPackage = packageViewModels;
            tdv.ItemName = source.readString();
            tdv.ItineraryId = source.readString();
            // The flag travels as text: writeToParcel stores "true" or "false", and
            // Boolean.parseBoolean turns anything other than a case-insensitive "true" back into
            // false.
            tdv.IsAvailable = Boolean.parseBoolean(source.readString());
            return tdv;
        }

        @Override
        public TourismDetailViewModel[] newArray(int size) {
            return new TourismDetailViewModel[size];
        }
    };

    /**
     * Writes eight strings, the package list, two more strings and the availability flag as a
     * string; CREATOR reads the same sequence, so any new field must be added at the same position
     * in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(Address);
        dest.writeString(City);
        dest.writeString(Ico);
        dest.writeString(Location);
        dest.writeString(Notes);
        dest.writeString(ProductDescription);
        dest.writeString(ProductInclude);
        dest.writeString(PurchaseProcess);
        dest.writeList(TourismPackage);
        dest.writeString(ItemName);
        dest.writeString(ItineraryId);
        dest.writeString(String.valueOf(IsAvailable));
    }
}
