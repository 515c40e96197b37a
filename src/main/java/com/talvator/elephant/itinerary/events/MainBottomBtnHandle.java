/*
 * Empty placeholder class for main-screen bottom button handling.
 */
package com.talvator.elephant.itinerary.events;

public class MainBottomBtnHandle {
}
