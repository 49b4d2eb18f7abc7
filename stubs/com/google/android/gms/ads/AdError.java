package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's error (not rebuilt): the stand-ins never fail, so it carries
 * nothing.
 */
public class AdError {
}
