package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's load error (not rebuilt).
 */
public class LoadAdError extends AdError {
}
