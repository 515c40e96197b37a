/*
 * Holds total, available and used capacity as floats, which StorageManager fills with
 * whole-megabyte values; a new instance reads 0 for all three.
 */
package com.talvator.elephant.itinerary.ui.view.util;

public class StorageStateInfo {
    private float totalCapacity; // 总容量
    private float availableCapacity; // 可用容量
    private float usedCapacity; // 已用容量

    public float getTotalCapacity() {
        return totalCapacity;
    }

    public void setTotalCapacity(float totalCapacity) {
        this.totalCapacity = totalCapacity;
    }

    public float getAvailableCapacity() {
        return availableCapacity;
    }

    public void setAvailableCapacity(float availableCapacity) {
        this.availableCapacity = availableCapacity;
    }

    public float getUsedCapacity() {
        return usedCapacity;
    }

    public void setUsedCapacity(float usedCapacity) {
        this.usedCapacity = usedCapacity;
    }
}
