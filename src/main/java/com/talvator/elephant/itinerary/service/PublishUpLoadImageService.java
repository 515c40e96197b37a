/*
 * Declares an IntentService whose handler leaves every intent it receives unprocessed; the default
 * constructor names the worker thread after the class.
 */
package com.talvator.elephant.itinerary.service;

import android.app.IntentService;
import android.content.Intent;

/**
 * Android creates it through the no-argument constructor.
 */
public class PublishUpLoadImageService extends IntentService{

	public PublishUpLoadImageService() {
		super("PublishUpLoadImageService");
	}

	public PublishUpLoadImageService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
	}
}
