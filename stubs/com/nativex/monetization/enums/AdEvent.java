/* Stand-in for the NativeX SDK (an ad service, not rebuilt): an ad's events. */
package com.nativex.monetization.enums;

public enum AdEvent {
	FETCHED, DISPLAYED, DISMISSED, ERROR, NO_AD
}
