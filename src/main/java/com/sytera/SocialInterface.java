/*
 * Declares a social-network contract covering login and login state, user ID and name, publish
 * permissions, posting scores and messages, challenges, score requests, and achievement IDs added
 * singly with a separate batch send.
 */
package com.sytera;

import android.content.Intent;

public interface SocialInterface {

	public void login();

	/**
	 * Activity-result, start and stop hooks let the host activity forward its own callbacks to the
	 * implementation.
	 */
	public void onActivityResult(final int request, final int response,
			final Intent data);

	public void onStart();

	public void onStop();

	public boolean isLoggedIn();

	public void postScore(int newScore);

	public void requestPublishPermissions();

	public void postMessage(String post);

	public void sendChallenge(final String message, final String subject);

	public void sendAchievementBatch();

	public void addAchievement(final String achievementID);

	public void getScores();

	public String getUserID();

	public String getUserName();

	public boolean hasPublishPermissions();

}
