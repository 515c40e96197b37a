/*
 * Plain public-field record of one video: file path, title, size, duration and ID.
 */
package com.talvator.elephant.itinerary.model.domain;

public class VideoEntity {
    public String filePath;
    public String title;
    public int size;
    public int duration;
    public int ID;
}
