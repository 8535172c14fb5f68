/* Stand-in for the legacy AdMob SDK (an ad service, not rebuilt): a mediation request. */
package com.google.ads.mediation;

public class MediationAdRequest {
}
