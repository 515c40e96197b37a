/*
 * An empty subclass that relies only on what BaseParamsModel provides.
 */
package com.talvator.elephant.itinerary.model.params;

public class VersionParamsModel extends BaseParamsModel {
}
