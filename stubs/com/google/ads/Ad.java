/* Stand-in for the legacy AdMob SDK (an ad service, not rebuilt): an ad. */
package com.google.ads;

public interface Ad {
}
