/* Stand-in for the AdView ad SDK (an ad service, not rebuilt): a banner stream that shows a plain banner at once, with a close button when banners may be closed. */
package com.kyview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kyview.interfaces.AdViewInterface;

public class AdViewStream extends FrameLayout {
	private AdViewInterface adViewInterface;
	private final Button close;

	public AdViewStream(Activity activity, String sdkKey) {
		super(activity);
		TextView banner = new TextView(activity);
		banner.setText("AdView banner");
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(Color.YELLOW);
		banner.setPadding(40, 30, 160, 30);
		addView(banner);
		close = new Button(activity);
		close.setText("Close");
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				adViewInterface.onClosedAd();
			}
		});
		addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
	}

	public void setAdViewInterface(AdViewInterface adViewInterface) {
		this.adViewInterface = adViewInterface;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		close.setVisibility(AdViewTargeting.bannerSwitcherMode == AdViewTargeting.BannerSwitcher.CANCLOSED ? VISIBLE : GONE);
		adViewInterface.onDisplayAd();
	}

	/** A closed stream shows no more banners. */
	public void setClosed(boolean closed) {
		setVisibility(closed ? GONE : VISIBLE);
	}
}
