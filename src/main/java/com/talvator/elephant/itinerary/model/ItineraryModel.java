package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

public class ItineraryModel{
	@Expose
	public String SeqId;
	
	@Expose
	public String ScheduleName;
	
	@Expose
	public String CreateDateString;
	
	@Expose
	public String Cover;
	
	@Expose
	public String Author;
	
	@Expose 
	public String ModifyTime;
	
	public boolean isFinished;
	
	public boolean isDownloading;
	
	public boolean isChecked;

	public String getAuthor() {
		return Author;
	}

	public void setAuthor(String author) {
		Author = author;
	}

	public String getSeqId() {
		return SeqId;
	}

	public void setSeqId(String seqId) {
		SeqId = seqId;
	}

	public String getScheduleName() {
		return ScheduleName;
	}

	public void setScheduleName(String scheduleName) {
		ScheduleName = scheduleName;
	}

	public String getCreateDateString() {
		return CreateDateString;
	}

	public void setCreateDateString(String createDateString) {
		CreateDateString = createDateString;
	}

	public String getCover() {
		return Cover;
	}

	public void setCover(String cover) {
		Cover = cover;
	}

	public String getModifyTime() {
		return ModifyTime;
	}

	public void setModifyTime(String modifyTime) {
		ModifyTime = modifyTime;
	}

	public boolean isFinished() {
		return isFinished;
	}

	/**
	 * The parameter shares the field's name, so this. is needed to reach the field. Without it the
	 * assignment would change only the parameter.
	 */
	public void setFinished(boolean isFinished) {
		this.isFinished = isFinished;
	}

	public boolean isDownloading() {
		return isDownloading;
	}

	public void setDownloading(boolean isDownloading) {
		this.isDownloading = isDownloading;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}


}
