package com.google.android.ump;

/**
 * Stand-in for the consent service's error (not rebuilt): the stand-ins never fail, so it carries
 * nothing.
 */
public class FormError {
}
