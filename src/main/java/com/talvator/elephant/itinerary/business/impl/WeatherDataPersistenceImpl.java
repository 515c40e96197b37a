/*
 * Caches weather data for itinerary locations in a content provider and reads it back as model
 * objects, converting payloads to and from JSON through JsonConverter. Two row shapes share one
 * provider URI. Daily forecast rows are keyed by location name, serialized coordinate and a
 * start-of-day "time" value; saveWeatherDataToContentProvider writes them and
 * getWeatherDataFromContentProvider reads them. Typed rows are keyed by city, coordinate, location
 * name and a weather type string; the save*Weather methods write them after isExistWeatherData
 * chooses between update and insert, and getDataObj and getWeatherSummary read them. One instance
 * per process comes from get, so the resolver, converter and areaId are shared by all callers.
 */
package com.talvator.elephant.itinerary.business.impl;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.format.Time;

import com.google.gson.reflect.TypeToken;
import com.talvator.elephant.itinerary.business.WeatherDataPersistence;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.core.exception.TalvatorException;
import com.talvator.elephant.itinerary.model.complex.LocationInfor;
import com.talvator.elephant.itinerary.model.weather.SmartDynamicWeatherViewModel;
import com.talvator.elephant.itinerary.model.weather.SmartIndexWeatherViewModel;
import com.talvator.elephant.itinerary.model.weather.SmartNormalWeatherViewModel;
import com.talvator.elephant.itinerary.model.weather.WeatherAlarm;
import com.talvator.elephant.itinerary.model.weather.WeatherDetailModel;
import com.talvator.elephant.itinerary.model.weather.WeatherManageModel;
import com.talvator.elephant.itinerary.model.weather.WeatherSummary;
import com.talvator.elephant.itinerary.sqlite.contentprovider.WeatherContentProvider;
import com.talvator.elephant.itinerary.util.DateConvert;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.impl.DateConvertImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据持久化实现，保存在 Content Provider
 * 
 */
public class WeatherDataPersistenceImpl implements WeatherDataPersistence {

	/**
	 * 保存天气数据的key值
	 */
	private final static String TALVATOR_STORE_KEY_WEATHER_DATA = "talvator_weather_data";

	/**
	 * The single shared instance. It is volatile so that the double-checked locking in get hands
	 * every thread a fully built object.
	 */
	private static volatile WeatherDataPersistenceImpl sWdpImpl = null;

	/**
	 * Content Provider 对象
	 */
	private ContentResolver mContentResolver = null;

	/**
	 * cookie 操作对象
	 */
	private HttpCookieHandle cookieHandle = null;

	/**
	 * Converter that turns model date strings into epoch milliseconds for storage and turns stored
	 * values back into day strings when reading.
	 */
	private DateConvert dc = null;

	/**
	 * Pattern used to parse WeatherManageModel.getCurrentDate in both the insert and update paths
	 * for daily rows, so those strings are expected in this full date-time shape.
	 */
	private String format = "";

	/**
	 * 保存在Content Provider 的额外信息
	 */
	private int areaId;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	private WeatherDataPersistenceImpl(Context context) {
		// Only the resolver and the cookie handler are taken from the context; the context itself
		// is not kept in a field.
		mContentResolver = context.getContentResolver();
		cookieHandle = HttpCookieHandleImpl.getInstance(context);
		dc = new DateConvertImpl();
		format = "yyyy-MM-dd HH:mm:ss";
	}

	/**
	 * 获取实例
	 * 
	 * @param context
	 * @return
	 */
	public static WeatherDataPersistenceImpl get(Context context) {
		// The first check skips locking once the instance exists. The second check, inside the
		// lock, stops two threads that both saw null from each building one. Only the first
		// caller's context is used; later contexts are ignored.
		if (sWdpImpl == null) {
			synchronized (WeatherDataPersistenceImpl.class) {
				if (sWdpImpl == null) {
					sWdpImpl = new WeatherDataPersistenceImpl(context);
				}
			}
		}

		return sWdpImpl;
	}

	/**
	 * 从Content Provider中获取天气数据
	 * 
	 * @param locationInfors
	 *            景点信息列表
	 * @return List<WeatherManageModel> 天气数据，数量与景点数不一致时返回 null
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<WeatherManageModel> getWeatherDataFromContentProvider(
			List<LocationInfor> locationInfors) throws TalvatorException {

		// Receives one model for each location that has a complete cached row for today; the size
		// check at the end relies on this.
		List<WeatherManageModel> wmms = new ArrayList<WeatherManageModel>();

		for (LocationInfor locationInfor : locationInfors) {
			WeatherManageModel weatherManageModel = new WeatherManageModel();

			String[] projection = { "talvator_city", "talvator_location",
					"talvator_coordinate", "talvator_weather",
					"talvator_weather_current_time", "time" };

			String selection = new StringBuilder()
					.append("talvator_location = ? and ")
					.append("talvator_coordinate = ? and ").append("time = ?")
					.toString();

			// These three values must equal what the save path stored. The name is trimmed, the
			// coordinate goes through the same JsonConverter serialization, and the time comes
			// from getCurrentTime, so a row only matches a "time" value of the same day.
			String[] selectionArgs = new String[] {
					locationInfor.getLocationName().trim(),
					JsonConverter.serialize(locationInfor
							.getLocationCoordinate()),
					String.valueOf(getCurrentTime()) };

			// Values are bound through selectionArgs rather than concatenated, and rows come back
			// ordered by talvator_city.
			Cursor dataCursor = mContentResolver.query(
					WeatherContentProvider.CONTENT_URI, projection, selection,
					selectionArgs, "talvator_city");

			// With these empty defaults, a location that has no matching row fails the length
			// checks below and adds nothing.
			String currentCity = "";
			String currentDate = "";
			List<WeatherDetailModel> weatherList = null;
			if (dataCursor.moveToFirst()) {
				int count = dataCursor.getCount();
				if (count > 0) {
					// Rows are ordered by talvator_city and each one overwrites the previous, so the
					// last row's city, date and list win.
					do {
						currentCity = dataCursor
								.getString(dataCursor
										.getColumnIndex("talvator_city"));

						currentDate = dataCursor
								.getString(dataCursor
										.getColumnIndex("talvator_weather_current_time"));
						String weatherDetailList = dataCursor
								.getString(dataCursor
										.getColumnIndex("talvator_weather"));

						// The TypeToken keeps the generic element type, so JsonConverter rebuilds
						// WeatherDetailModel objects rather than untyped values.
						Type type = new TypeToken<List<WeatherDetailModel>>() {
						}.getType();

						weatherList = (List<WeatherDetailModel>) JsonConverter
								.deserialize(weatherDetailList, type);
					} while (dataCursor.moveToNext());
				}
			}
			dataCursor.close();

			// A location counts only when its city, stored time and a non-empty detail list are
			// all present; otherwise it is skipped, which makes the final size differ.
			if (currentCity != null && weatherList != null
					&& currentCity.length() > 0 && currentDate.length() > 0
					&& weatherList.size() > 0) {
				weatherManageModel.setCurrentCity(currentCity);
				// The stored value is the epoch-millisecond long written by the save path, and it
				// is formatted back with the day-only pattern.
				weatherManageModel.setCurrentDate(dc.convertFromLong(
						currentDate, "%Y-%m-%d"));
				weatherManageModel.setWeatherDetailModelList(weatherList);
				wmms.add(weatherManageModel);
			}
		}

		// Results are all or nothing. For example, with 3 locations of which only 2 have complete
		// rows, the caller gets null rather than a 2-element list, and that null is what makes
		// saveWeatherDataToContentProvider write.
		if (wmms.size() != locationInfors.size()) {
			wmms = null;
		}

		return wmms;
	}

	/**
	 * 保存天气数据到 Content Provider，如果数据已经存在，则更新
	 * 
	 * @param weatherList
	 * @param locationInfors
	 * @throws TalvatorException
	 */
	@Override
	public void saveWeatherDataToContentProvider(
			List<WeatherManageModel> weatherList,
			List<LocationInfor> locationInfors) throws TalvatorException {
		// weatherList is read at the same index i as locationInfors, so entry i must describe
		// location i and the list must be at least as long.
		int size = locationInfors.size();
		ContentValues[] contentValuesArray = new ContentValues[size];
		// If either list is empty, nothing is read or written.
		if (locationInfors.size() <= 0 || weatherList.size() <= 0) {
			return;
		}

		// 查询，是否已经保存到Content Provider
		List<WeatherManageModel> wmm = this
				.getWeatherDataFromContentProvider(locationInfors);

		// Writes happen only when the read above did not return a full set. If every location
		// already has today's row, nothing is stored, even when weatherList holds newer data.
		if (wmm == null || (wmm != null && wmm.size() != size)) {
			for (int i = 0; i < size; i++) {
				// For each location, a row is inserted when none exists for today's key and
				// updated in place otherwise, which keeps one row per location and day.
				if (!this.existWeatherData(weatherList.get(i),
						locationInfors.get(i))) {
					contentValuesArray[i] = new ContentValues();
					contentValuesArray[i].put("talvator_city",
							weatherList.get(i).getCurrentCity().trim());
					// Stored as epoch milliseconds parsed with format; getOverdueData later parses
					// this column back as a long.
					contentValuesArray[i].put(
							"talvator_weather_current_time",
							dc.convertFromString(
									weatherList.get(i).getCurrentDate().trim(),
									format).getTime());
					contentValuesArray[i]
							.put("talvator_coordinate",
									JsonConverter.serialize(locationInfors
											.get(i).getLocationCoordinate()));
					contentValuesArray[i]
							.put("talvator_weather",
									JsonConverter.serialize(
											weatherList.get(i)
													.getWeatherDetailModelList())
											.trim());
					contentValuesArray[i]
							.put("talvator_location",
									locationInfors.get(i).getLocationName()
											.trim());
					// The start-of-day value from getCurrentTime. This is the key that the read,
					// exist and update selections match with equality.
					contentValuesArray[i].put("time",
							getCurrentTime());

					this.insertData(contentValuesArray[i]);
				} else {
					this.updateWeatherData(weatherList.get(i),
							locationInfors.get(i));
				}
			}
		}
	}

	/**
	 * 插入到Content Provider 内部
	 * 
	 * @param contentValues
	 */
	private void insertData(ContentValues contentValues) {
		// The Uri returned for the new row is not used.
		mContentResolver.insert(WeatherContentProvider.CONTENT_URI,
				contentValues);
	}

	/**
	 * 更新天气数据
	 * 
	 * @param weatherManageModel
	 * @param locationInfor
	 */
	private void updateWeatherData(WeatherManageModel weatherManageModel,
			LocationInfor locationInfor) {
		// Uses the same three-column key as the read path, so this touches exactly the rows that
		// existWeatherData found. The key columns are rewritten with the same values.
		String where = new StringBuilder().append("talvator_location = ? and ")
				.append("talvator_coordinate = ? and ").append("time = ?")
				.toString();

		String[] selectionArgs = new String[] {
				locationInfor.getLocationName().trim(),
				JsonConverter.serialize(locationInfor.getLocationCoordinate()),
				String.valueOf(this.getCurrentTime()) };

		ContentValues contentValues = new ContentValues();
		contentValues.put("talvator_city", weatherManageModel
				.getCurrentCity().trim());
		contentValues.put(
				"talvator_weather_current_time",
				dc.convertFromString(
						weatherManageModel.getCurrentDate().trim(), format)
						.getTime());
		contentValues.put("talvator_coordinate",
				JsonConverter.serialize(locationInfor.getLocationCoordinate()));
		contentValues
				.put("talvator_weather", JsonConverter.serialize(
						weatherManageModel.getWeatherDetailModelList()).trim());
		contentValues.put("talvator_location", locationInfor
				.getLocationName().trim());
		contentValues.put("time", this.getCurrentTime());

		mContentResolver.update(WeatherContentProvider.CONTENT_URI,
				contentValues, where, selectionArgs);
	}

	/**
	 * 判断是否存在天气数据
	 * 
	 * @param weatherManageModel
	 * @param locationInfor
	 * @return
	 */
	private boolean existWeatherData(WeatherManageModel weatherManageModel,
			LocationInfor locationInfor) {
		// Becomes true when at least one row matches today's key for this location.
		boolean isExist = false;
		String[] projection = { "id" };

		String selection = new StringBuilder()
				.append("talvator_location = ? and ")
				.append("talvator_coordinate = ? and ").append("time = ?")
				.toString();

		String[] selectionArgs = new String[] {
				locationInfor.getLocationName().trim(),
				JsonConverter.serialize(locationInfor.getLocationCoordinate()),
				String.valueOf(this.getCurrentTime()) };

		Cursor dataCursor = mContentResolver.query(
				WeatherContentProvider.CONTENT_URI, projection, selection,
				selectionArgs, "");

		// An empty result makes moveToFirst return false, which leaves isExist false.
		if (dataCursor != null && dataCursor.moveToFirst()) {
			if (dataCursor.getCount() > 0) {
				isExist = true;
			}
		}

		dataCursor.close();

		return isExist;
	}

	/**
	 * 删除过期数据
	 * 
	 * @param id
	 */
	private void deleteOverdueData(int id) {
		// Removes rows whose id column equals the given value, bound as a string; a value that
		// matches no row deletes nothing.
		String where = "id=?";
		String[] selectionArgs = new String[] { String.valueOf(id) };

		mContentResolver.delete(WeatherContentProvider.CONTENT_URI, where,
				selectionArgs);
	}

	/**
	 * 获取过期天气数据，并删除
	 * 
	 * @param locationInfor
	 * @return 始终返回 -1
	 */
	private int getOverdueData(LocationInfor locationInfor) {
		// Selects every row for this city and location name, whatever its coordinate or day.
		String[] projection = { "id",
				"talvator_weather_current_time" };

		String selection = new StringBuilder()
				.append("talvator_city = ? and ")
				.append("talvator_location = ?").toString();

		String[] selectionArgs = new String[] {
				locationInfor.getCity().trim(),
				locationInfor.getLocationName().trim() };

		Cursor dataCursor = mContentResolver.query(
				WeatherContentProvider.CONTENT_URI, projection, selection,
				selectionArgs, null);

		// Expired rows are deleted one by one inside the loop below; weatherId itself is not
		// reassigned.
		int weatherId = -1;
		if (dataCursor.moveToFirst()) {
			int count = dataCursor.getCount();
			if (count > 0) {
				do {
					// The id column is read as a string and parsed, so a non-numeric value throws
					// NumberFormatException.
					int Id = Integer
							.parseInt(dataCursor.getString(dataCursor
									.getColumnIndex("id")));
					String currentDate = dataCursor
							.getString(dataCursor
									.getColumnIndex("talvator_weather_current_time"));

					// The stored value is the long written by the save path. It is compared against
					// the start of the current day.
					long currentDateLong = Long.parseLong(currentDate);

					// A row whose stored time is earlier than the start of the current day, as
					// getCurrentTime computes it, is removed. A row dated later that day compares
					// greater or equal and stays.
					if (currentDateLong < getCurrentTime()) { // 之前的数据就删除
						this.deleteOverdueData(Id);
					}

				} while (dataCursor.moveToNext());
			}
		}
		dataCursor.close();
		return weatherId;
	}

	/**
	 * Both saving and querying build the "time" value through this conversion: the start of the
	 * current day, so a row saved earlier that day still matches the equality in the selections.
	 */
	private long getCurrentTime() {
		// getCurrentTimeStr yields 19 characters in the shape "yyyy-MM-dd HH:mm:ss", and
		// substring(0, 10) keeps only the date part. Any two calls on the same day therefore give
		// the same long, while calls on either side of midnight give different keys.
		return dc.convertFromString(getCurrentTimeStr().substring(0, 10), "yyyy-MM-dd").getTime();
	}

	/**
	 * Reads wall-clock time in the fixed GMT+8 zone and formats it as a zero-padded string. Typed
	 * rows store this string directly, and the daily key is derived from it.
	 */
	private String getCurrentTimeStr() {
		Time time = new Time("GMT+8");
		time.setToNow();

		return time.format("%Y-%m-%d %H:%M:%S");
	}

	/**
	 * 从Content Provider中删除过期的天气数据
	 * 
	 * @param locationInfors
	 */
	@Override
	public void deleteOverdueWeatherDataFromContentProvider(
			List<LocationInfor> locationInfors) {

		// Expired rows for each location are found and deleted inside getOverdueData; its return
		// value is then passed to deleteOverdueData as an id.
		for (LocationInfor locationInfor : locationInfors) {
			this.deleteOverdueData(this.getOverdueData(locationInfor));
		}
	}

	@Override
	public int getExpireWeatherData() {
		// Only the number of matching rows matters, so only id is projected.
		String[] projection = { "id" };

		// The argument is a fixed-width, zero-padded timestamp, so its text order follows time
		// order and earlier timestamp strings compare as smaller.
		String selection = "talvator_weather_current_time < ?";// 过期的

		String[] selectionArgs = new String[] { getCurrentTimeStr().trim() };

		Cursor dataCursor = mContentResolver.query(
				WeatherContentProvider.CONTENT_URI, projection, selection,
				selectionArgs, "talvator_city");

		// The count is read without moving the cursor; it is 0 when nothing has expired.
		int count = dataCursor.getCount();
		dataCursor.close();
		return count;
	}

	@Override
	public void deleteExpireWeatherData() {
		// Rows whose value is before the current getCurrentTimeStr result are deleted, the same
		// rows that getExpireWeatherData counts.
		String where = "talvator_weather_current_time < ?";
		String[] selectArgs = new String[] { getCurrentTimeStr().trim() };

		// A single delete on the provider; the returned number of removed rows is ignored.
		mContentResolver.delete(WeatherContentProvider.CONTENT_URI, where,
				selectArgs);
	}

	/**
	 * 删除全部天气数据
	 */
	@Override
	public void deleteWeatherData() {
		// A null where clause removes every row at this URI, daily and typed alike.
		mContentResolver.delete(WeatherContentProvider.CONTENT_URI, null, null);
	}

	/**
	 * 获取天气警报数据
	 */
	@Override
	public List<WeatherAlarm> getAlarmWeather(LocationInfor locationInfor,
			String weatherType) {

		// The list TypeToken makes getDataObj rebuild WeatherAlarm elements. The result is null
		// when no row is stored for this location and type.
		Type type = new TypeToken<List<WeatherAlarm>>() {
		}.getType();

		return getDataObj(type, locationInfor, weatherType);
	}

	/**
	 * Four-column key of city, serialized coordinate, location name and type. The typed update,
	 * getDataObj and getWeatherSummary use the same columns, so they all agree on which row
	 * belongs to a location and type.
	 */
	private boolean isExistWeatherData(LocationInfor locationInfor,
			String weatherType) {
		boolean isExistWeatherData = false;
		String[] projection = { "id" };

		String selection = new StringBuilder()
				.append("talvator_city = ? and ")
				.append("talvator_coordinate = ? and ")
				.append("talvator_location = ? and ")
				.append("talvator_weather_type = ?").toString();

		String[] selectionArgs = new String[] {
				locationInfor.getCity().trim(),
				JsonConverter.serialize(locationInfor.getLocationCoordinate()),
				locationInfor.getLocationName().trim(), weatherType };

		Cursor cursor = mContentResolver.query(
				WeatherContentProvider.CONTENT_URI, projection, selection,
				selectionArgs, "talvator_city");

		// Rows are counted directly from the fresh cursor, without moving it first.
		if (cursor != null) {
			int count = cursor.getCount();
			if (count > 0) {
				isExistWeatherData = true;
			}
		}

		cursor.close();
		return isExistWeatherData;
	}

	/**
	 * Replaces the payload, publish time and update time of the matching rows. City, coordinate,
	 * location, type, area id and "time" keep their inserted values, so "time" still holds the
	 * creation time that getWeatherSummary reports.
	 */
	private void updateWeatherData(LocationInfor locationInfor,
			String weatherType, String objStr, String publishTime) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("talvator_weather", objStr);
		contentValues.put("talvator_weather_publish_time",
				publishTime);
		contentValues.put("talvator_weather_current_time",
				getCurrentTimeStr());

		String where = new StringBuilder()
				.append("talvator_city = ? and ")
				.append("talvator_coordinate = ? and ")
				.append("talvator_location = ? and ")
				.append("talvator_weather_type = ?").toString();

		String[] selectionArgs = new String[] {
				locationInfor.getCity().trim(),
				JsonConverter.serialize(locationInfor.getLocationCoordinate()),
				locationInfor.getLocationName().trim(), weatherType };

		mContentResolver.update(WeatherContentProvider.CONTENT_URI,
				contentValues, where, selectionArgs);
	}

	/**
	 * Inserts a new typed row. areaId is the value last passed to setAreaId, or 0 if it was never
	 * called, and only inserts write it. Here "time" holds the same timestamp string as
	 * talvator_weather_current_time, unlike the long stored in daily rows.
	 */
	private void saveWeatherData(LocationInfor locationInfor,
			String weatherType, String objStr, String publishTime) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("talvator_city", locationInfor.getCity()
				.trim());
		contentValues.put("talvator_coordinate",
				JsonConverter.serialize(locationInfor.getLocationCoordinate()));
		contentValues.put("talvator_location", locationInfor
				.getLocationName().trim());
		contentValues.put("talvator_weather_area_id", areaId);
		contentValues.put("talvator_weather_type", weatherType);
		contentValues.put("talvator_weather", objStr);
		contentValues.put("talvator_weather_publish_time", publishTime);
		contentValues.put("talvator_weather_current_time",
				getCurrentTimeStr());
		contentValues.put("time", getCurrentTimeStr());

		mContentResolver.insert(WeatherContentProvider.CONTENT_URI,
				contentValues);
	}

	/**
	 * The publish time comes from the first alarm. An empty list is still saved, with the current
	 * time string as its publish time.
	 */
	@Override
	public void saveAlarmWeather(LocationInfor locationInfor,
			String weatherType, List<WeatherAlarm> weatherAlarms) {

		if (isExistWeatherData(locationInfor, weatherType)) {
			updateWeatherData(locationInfor, weatherType,
					JsonConverter.serialize(weatherAlarms),
					weatherAlarms.isEmpty() ? getCurrentTimeStr()
							: weatherAlarms.get(0).getPublishedTime());
		} else {
			saveWeatherData(locationInfor, weatherType,
					JsonConverter.serialize(weatherAlarms),
					weatherAlarms.isEmpty() ? getCurrentTimeStr()
							: weatherAlarms.get(0).getPublishedTime());
		}
	}

	/**
	 * 获取指数天气
	 */
	@Override
	public List<SmartIndexWeatherViewModel> getIndexWeather(
			LocationInfor locationInfor, String weatherType) {
		// Same lookup as getAlarmWeather, with SmartIndexWeatherViewModel as the element type.
		Type type = new TypeToken<List<SmartIndexWeatherViewModel>>() {
		}.getType();
		return this.getDataObj(type, locationInfor, weatherType);
	}

	/**
	 * 保存指数天气
	 */
	@Override
	public void saveIndexWeather(LocationInfor locationInfor,
			String weatherType,
			List<SmartIndexWeatherViewModel> smartIndexWeatherViewModels) {
		// Index data carries no publish time of its own, so the save-time string is recorded as
		// the publish time.
		if (isExistWeatherData(locationInfor, weatherType)) {
			updateWeatherData(locationInfor, weatherType,
					JsonConverter.serialize(smartIndexWeatherViewModels),
					getCurrentTimeStr());
		} else {
			saveWeatherData(locationInfor, weatherType,
					JsonConverter.serialize(smartIndexWeatherViewModels),
					getCurrentTimeStr());
		}
	}

	/**
	 * 实时天气
	 */
	@Override
	public SmartDynamicWeatherViewModel getObserveWeather(
			LocationInfor locationInfor, String weatherType) {

		// A single-object TypeToken, since observed weather is stored as one object rather than a
		// list.
		Type type = new TypeToken<SmartDynamicWeatherViewModel>() {
		}.getType();
		return this.getDataObj(type, locationInfor, weatherType);
	}

	/**
	 * 保存实时天气,如果已经存在，更新数据
	 * 
	 * @param locationInfor
	 * @param weatherType
	 * @param smartDynamicWeatherViewModel
	 */
	@Override
	public void saveObserveWeather(LocationInfor locationInfor,
			String weatherType,
			SmartDynamicWeatherViewModel smartDynamicWeatherViewModel) {
		// The publish time column takes the model's own getCurrentTime value.
		if (isExistWeatherData(locationInfor, weatherType)) {
			updateWeatherData(locationInfor, weatherType,
					JsonConverter.serialize(smartDynamicWeatherViewModel),
					smartDynamicWeatherViewModel.getCurrentTime());
		} else {
			saveWeatherData(locationInfor, weatherType,
					JsonConverter.serialize(smartDynamicWeatherViewModel),
					smartDynamicWeatherViewModel.getCurrentTime());
		}
	}

	/**
	 * 预报天气-对应未来天气
	 */
	@Override
	public SmartNormalWeatherViewModel getForeCastWeather(
			LocationInfor locationInfor, String weatherType) {

		// Like getObserveWeather; the result is null when no forecast row exists for this key.
		Type type = new TypeToken<SmartNormalWeatherViewModel>() {
		}.getType();

		return this.getDataObj(type, locationInfor, weatherType);
	}

	/**
	 * 获取数据，转换成对象
	 * 
	 * @param classType
	 * @param locationInfor
	 * @param weatherType
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private <T> T getDataObj(Type classType, LocationInfor locationInfor,
			String weatherType) {
		// T is inferred from the caller's return type, and classType must describe that same type.
		// The cast is unchecked, so a mismatch only shows up at the caller.
		T obj = null;
		String selection = "talvator_city = ? and talvator_location = ? and talvator_coordinate = ? and talvator_weather_type = ?";

		String[] selectionArgs = new String[] {
				locationInfor.getCity().trim(),
				locationInfor.getLocationName().trim(),
				JsonConverter.serialize(locationInfor.getLocationCoordinate()),
				weatherType };

		// A null projection returns all columns, so talvator_weather is available below.
		Cursor cursor = mContentResolver.query(
				WeatherContentProvider.CONTENT_URI, null, selection,
				selectionArgs, "talvator_city");

		String jsonStr = null;

		// Every matching row is visited and the last one's payload is kept; among duplicate rows
		// for one key, the last in talvator_city order wins.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				jsonStr = cursor.getString(cursor
						.getColumnIndex("talvator_weather"));
			} while (cursor.moveToNext());
		}

		// When no row matched, null is returned without calling deserialize.
		if (jsonStr != null)
			obj = (T) JsonConverter.deserialize(jsonStr, classType);

		cursor.close();
		return obj;
	}

	/**
	 * 保存未来天气
	 * 
	 * @param locationInfor
	 * @param weatherType
	 * @param smartNormalWeatherViewModel
	 */
	@Override
	public void saveForeCastWeather(LocationInfor locationInfor,
			String weatherType,
			SmartNormalWeatherViewModel smartNormalWeatherViewModel) {
		// getWeathers() is dereferenced for the publish time, so the model must carry a non-null
		// value there.
		if (isExistWeatherData(locationInfor, weatherType)) {
			updateWeatherData(locationInfor, weatherType,
					JsonConverter.serialize(smartNormalWeatherViewModel),
					smartNormalWeatherViewModel.getWeathers().getPublishTime());
		} else {
			saveWeatherData(locationInfor, weatherType,
					JsonConverter.serialize(smartNormalWeatherViewModel),
					smartNormalWeatherViewModel.getWeathers().getPublishTime());
		}
	}

	/**
	 * 设置区域Id，保存到content provider中
	 * 
	 * @param areaId
	 */
	@Override
	public void setAreaId(int areaId) {
		// Stored on the shared singleton, so it applies to every later typed insert by any caller
		// until it is set again.
		this.areaId = areaId;
	}

	/**
	 * Always returns a new WeatherSummary; when no row matches, none of its setters are called. It
	 * reports "time" as the creation time, talvator_weather_current_time as the last update and
	 * the stored publish time.
	 */
	@Override
	public WeatherSummary getWeatherSummary(LocationInfor locationInfor,
			String weatherType) {
		WeatherSummary ws = new WeatherSummary();
		String[] projection = {
				"talvator_weather_type",
				"talvator_weather_area_id",
				"time",
				"talvator_weather_current_time",
				"talvator_weather_publish_time" };

		String selection = "talvator_city = ? and talvator_coordinate = ? and talvator_location = ? and talvator_weather_type = ?";

		String[] selectionArgs = new String[] {
				locationInfor.getCity().trim(),
				JsonConverter.serialize(locationInfor.getLocationCoordinate()),
				locationInfor.getLocationName().trim(), weatherType };

		Cursor cursor = mContentResolver.query(
				WeatherContentProvider.CONTENT_URI, projection, selection,
				selectionArgs, "talvator_city");

		// As in getDataObj, each row overwrites the previous values, so the last matching row
		// determines the summary.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				ws.setWeatherType(cursor.getString(cursor
						.getColumnIndex("talvator_weather_type")));
				ws.setAreaId(cursor.getInt(cursor
						.getColumnIndex("talvator_weather_area_id")));
				ws.setCreateTime(cursor.getString(cursor
						.getColumnIndex("time")));
				ws.setPublishTime(cursor
						.getString(cursor
								.getColumnIndex("talvator_weather_publish_time")));
				ws.setUpdateTime(cursor
						.getString(cursor
								.getColumnIndex("talvator_weather_current_time")));
			} while (cursor.moveToNext());
		}

		cursor.close();
		return ws;
	}

}
