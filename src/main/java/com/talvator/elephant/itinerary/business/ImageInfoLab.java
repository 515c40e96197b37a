/*
 * Declares one boolean check over a base path and a destination path.
 */
package com.talvator.elephant.itinerary.business;

public interface ImageInfoLab {
    boolean isImageInvalid(String basePath, String desPath);
}
