/*
 * Builds and stores the summary of one itinerary each time the service receives an intent. The
 * itinerary id comes from the intent's bundle. Without a bundle, it is the locally stored active
 * itinerary of the current account. A road-book lab wired to HTTP and cookie handlers then loads
 * that itinerary's view model on a new thread. Mapper turns it into an ItinerarySummary, and the
 * lab saves the summary.
 */
package com.talvator.elephant.itinerary.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.talvator.elephant.itinerary.business.ActivedRoadBookLab;
import com.talvator.elephant.itinerary.business.impl.ActivedRoadBookImpl;
import com.talvator.elephant.itinerary.business.impl.Mapper;
import com.talvator.elephant.itinerary.model.ItinerarySummary;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.util.SharePreferencesHandle;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;
import com.talvator.elephant.itinerary.util.impl.ItinerarySqliteHandleImpl;

public class ItinerarySummaryService extends IntentService{
	public static final String TAG = "ItinerarySummaryService";
	public static final String EXTRA_DATA = "extra_data";
	public static final String EXTRA_ITINERARY_ID = "extra_itinerary_id";
	
	
	
	private ActivedRoadBookLab activedRoadBookLab = null;
	private Mapper mapper = null;
	public ItinerarySummaryService() {
		super(TAG);
	}	
	
	public ItinerarySummaryService(String name) {
		super(name);
	}
	
	
	@Override
	protected void onHandleIntent(Intent intent) {
		// The id arrives inside a Bundle stored under EXTRA_DATA, not as a top-level extra.
		// UpdateItineraryTimerTask sends none: then the active itinerary's summary is renewed.
		Bundle bundle = intent.getBundleExtra(EXTRA_DATA);
		// A bundle that lacks the id key yields null here. The SQLite fallback is used only when
		// the EXTRA_DATA bundle itself is absent.
		final String itinearayId = bundle != null ? bundle.getString(EXTRA_ITINERARY_ID)
				: new ItinerarySqliteHandleImpl(getContentResolver()).queryActivedId(new SharePreferencesHandle(this).getCurrentAccount());
		
		// Built anew for each intent. The spawned thread reads this field when it runs, not a
		// local copy.
		activedRoadBookLab = new ActivedRoadBookImpl(ItinerarySummaryService.this, new HttpHandleImpl(new DefaultHttpParseImpl(), ItinerarySummaryService.this, HttpCookieHandleImpl.getInstance(ItinerarySummaryService.this)));		
		new Thread(new Runnable() {
		    @Override
		    public void run() {
		    	// The lookup adds the cache key's suffix itself, e.g. "42" is read as "42+itinerary".
		    	String key = itinearayId;
		    	
				ItineraryViewModel itineraryViewModel = activedRoadBookLab.getItineraryViewModelById(key);
				
				// When the lookup returns null, the thread ends and no summary is saved.
				if (itineraryViewModel != null) {
					mapper = new Mapper(itineraryViewModel);
					ItinerarySummary itinerarySummary = mapper.getItinerarySummary();
					activedRoadBookLab.saveActivedItinerarySummary(itinerarySummary);
				}
		    }
		  }).start();
		
	}

	
}
