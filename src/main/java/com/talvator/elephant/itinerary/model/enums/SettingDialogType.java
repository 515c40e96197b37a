package com.talvator.elephant.itinerary.model.enums;

/**
 * 设置弹窗类型
 */
public enum SettingDialogType {
    // GPS 设置
    GPSSetting,
    // 位置共享
    ShareLocation,
    // 强制位置共享
    ShareLocationForce
}
