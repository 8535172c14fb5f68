/* Stand-in for the NativeX SDK (an ad service, not rebuilt): where in the game an ad shows. */
package com.nativex.monetization.enums;

public enum NativeXAdPlacement {
	Main_Menu_Screen
}
