package com.talveren.bfherorJJ;

/**
 * Adds nothing of its own and inherits all behaviour from UnityPlayerNativeActivity.
 */
public class UnityPlayerActivity extends UnityPlayerNativeActivity {

}
