/*
 * Handles the reply to the service's configuration fetch. On success it parses a JSON body and
 * overwrites static tuning values in ApiConstants. On error, on exception and after parsing, it
 * calls MyService.startLocating, so locating starts with whatever values are in place.
 */
package com.ralsaria.nan_an_driver.service;

import com.ralsaria.nan_an_driver.ApiConstants;
import com.ralsaria.nan_an_driver.util.IRequestListener;

import org.json.JSONObject;

class ConfigRequestListener implements IRequestListener {
	final MyService service;
	
	ConfigRequestListener(MyService service) {
		this.service = service;
	}
	
	@Override
	public void onPrepare() {

	}

	@Override
	public void onError(String errorMsg) {
		// An error reply leaves every ApiConstants value unchanged and still starts locating.
		service.startLocating();
	}

	@Override
	public void onComplete() {

	}

	@Override
	public void onException(Exception e) {
		service.startLocating();
	}

	@Override
	public void onSuccess(String response) {
		try {
    		JSONObject jsonObject = new JSONObject(response);		    		
    		// optInt gives 0 for a missing or non-numeric key, and the > 0 checks below treat 0 as
    		// keep-current.
    		int gpsInterval = jsonObject.optInt("gpsInterval");
    		int gpsNormalInterval = jsonObject.optInt("gpsNormalInterval");
    		
    		// Server values only replace the defaults when they are in range
    		double highSpeedFactor = jsonObject.optDouble("highSpeedFactor");
    		// optDouble gives NaN for a missing key, and NaN > 0.000001 is false, so the current
    		// factor stays.
    		if(highSpeedFactor > 0.000001) ApiConstants.highSpeedFactor= highSpeedFactor;    		
    		double lowSpeedFactor = jsonObject.optDouble("lowSpeedFactor");
    		if(lowSpeedFactor > 0.000001) ApiConstants.lowSpeedFactor = lowSpeedFactor;
    		double mediumSpeedFactor = jsonObject.optDouble("mediumSpeedFactor");
    		if(mediumSpeedFactor > 0.000001) ApiConstants.mediumSpeedFactor = mediumSpeedFactor;
    		
    		int maxPreviousPoints = jsonObject.optInt("maxPreviousPoints");
    		// Values of 1 or less, including a missing key read as 0, are ignored.
    		if(maxPreviousPoints > 1) ApiConstants.maxPreviousPoints = maxPreviousPoints;
    		// The -1 default lets the server send 0 as a real setting; only a missing key keeps
    		// the current value.
    		int includeZeroSpeed = jsonObject.optInt("includeZeroSpeed", -1);
    		if (includeZeroSpeed > -1) ApiConstants.includeZeroSpeed = includeZeroSpeed;
    		int eliminateMinSpeed = jsonObject.optInt("eliminateMinSpeed", -1);
    		if (eliminateMinSpeed > -1) ApiConstants.eliminateMinSpeed = eliminateMinSpeed;

    		// Seconds become milliseconds, e.g. gpsInterval 5 gives 5000.
    		if(gpsInterval > 0)
    			ApiConstants.fastIntervalMs = 1000 * gpsInterval;
    		if(gpsNormalInterval > 0)
    			ApiConstants.slowIntervalMs = 1000 * gpsNormalInterval;
    		service.startLocating();
		} catch (Exception e) {
			// Malformed JSON ends up here; values assigned before the failing step stay in effect.
			service.startLocating();
		}
	}
}
