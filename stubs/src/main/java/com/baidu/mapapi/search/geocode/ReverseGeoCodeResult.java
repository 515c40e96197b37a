/* Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the address found for a point. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * getAddress joins province, city, district and street, without separators or number.
 */
public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }

    private final AddressComponent addressDetail;

    ReverseGeoCodeResult(AddressComponent addressDetail) {
        this.addressDetail = addressDetail;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public String getAddress() {
        return addressDetail.province + addressDetail.city + addressDetail.district + addressDetail.street;
    }
}
