/* Stand-in for the NativeX SDK (an ad service, not rebuilt): an ad's events. */
package com.nativex.monetization.listeners;

import com.nativex.monetization.enums.AdEvent;

public interface OnAdEvent {
	void onEvent(AdEvent event, String message);
}
