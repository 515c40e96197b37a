package com.talvator.elephant.itinerary.service;

import android.app.IntentService;
import android.content.Intent;

/**
 * Only a name-taking constructor is declared, so there is no no-argument constructor.
 */
public class PublishUpLoadImageService extends IntentService{

	public PublishUpLoadImageService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
	}
}
