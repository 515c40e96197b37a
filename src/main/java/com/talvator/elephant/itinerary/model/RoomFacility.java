/*
 * Holds a facility code and its descriptive text; both public fields carry @Expose, so Gson maps
 * them under the capitalized names Code and DescriptiveText.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RoomFacility implements Serializable {

	@Expose
	public String Code;
	@Expose
	public String DescriptiveText;
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getDescriptiveText() {
		return DescriptiveText;
	}
	public void setDescriptiveText(String descriptiveText) {
		DescriptiveText = descriptiveText;
	}

}
