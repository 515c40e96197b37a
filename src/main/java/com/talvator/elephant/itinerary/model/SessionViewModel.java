/*
 * Holds one chat session row for an itinerary: its name, companion count, last message and its
 * time, unread count and group id, which Gson maps by their capitalized field names. An EMMessage
 * reference sits beside these values in memory, and clone copies the whole row field by field.
 */
package com.talvator.elephant.itinerary.model;

import com.easemob.chat.EMMessage;
import com.google.gson.annotations.Expose;

public class SessionViewModel implements Cloneable  {

	@Expose
	private String ItineraryId;
	@Expose
	private String ItineraryName;
	@Expose
	private int CompanionNum;
	@Expose
	private String LastPublishTime;
	@Expose
	private String LastPublishMessage;
	@Expose
	private int UnreadMessageNum;
	@Expose
	private String GroupId;

	private EMMessage emMessage;


	public EMMessage getEmMessage() {
		return emMessage;
	}

	public void setEmMessage(EMMessage emMessage) {
		this.emMessage = emMessage;
	}

	public String getItineraryId() {
		return ItineraryId;
	}

	public void setItineraryId(String itineraryId) {
		ItineraryId = itineraryId;
	}

	public String getItineraryName() {
		return ItineraryName;
	}

	public void setItineraryName(String itineraryName) {
		ItineraryName = itineraryName;
	}

	public int getCompanionNum() {
		return CompanionNum;
	}

	public void setCompanionNum(int companionNum) {
		CompanionNum = companionNum;
	}

	public String getLastPublishTime() {
		return LastPublishTime;
	}

	public void setLastPublishTime(String lastPublishTime) {
		LastPublishTime = lastPublishTime;
	}

	public String getLastPublishMessage() {
		return LastPublishMessage;
	}

	public void setLastPublishMessage(String lastPublishMessage) {
		LastPublishMessage = lastPublishMessage;
	}

	public int getUnreadMessageNum() {
		return UnreadMessageNum;
	}

	public void setUnreadMessageNum(int unreadMessageNum) {
		UnreadMessageNum = unreadMessageNum;
	}

	public String getGroupId() {
		return GroupId;
	}

	public void setGroupId(String groupId) {
		GroupId = groupId;
	}

	/**
	 * Object.clone copies each field as it is: the strings are immutable, but the copy shares the
	 * same EMMessage object with the original. Because the class implements Cloneable, the
	 * declared exception does not arise here.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
