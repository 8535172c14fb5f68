/*
 * Declares an analytics contract covering application start and stop, screen views, categorised
 * valued events and an explicit dispatch call.
 */
package com.sytera;

public interface AnalyticsInterface {
	
	public void applicationStart();
	public void applicationStop();
    public void sendScreenView(String screenName);
    public void trackEvent(String eventCategory, String eventAction, String eventLabel, long eventValue);
	public void dispatchEvents();
	
}
