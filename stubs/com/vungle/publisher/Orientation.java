/* Stand-in for the Vungle SDK (an ad service, not rebuilt): an ad's orientation. */
package com.vungle.publisher;

public enum Orientation {
	autoRotate, matchVideo
}
