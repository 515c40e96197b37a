/* Stand-in for the Baidu map SDK's MKOLSearchRecord: one offline map catalogue row (a province with its cities, or a city). */
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOLSearchRecord {

    public int cityID;
    public String cityName;
    /** Package size in bytes. */
    public int size;
    /** 1 = province (see childCities), 2 = city. */
    public int cityType;
    public ArrayList<MKOLSearchRecord> childCities;
}
