/* Stand-in for the NativeX SDK (an ad service, not rebuilt): a session's creation. */
package com.nativex.monetization.listeners;

public interface SessionListener {
	void createSessionCompleted(boolean success, boolean responseHandled, String sessionId);
}
