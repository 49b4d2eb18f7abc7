/*
 * Reads and writes app settings and last-used values in the default SharedPreferences, with static
 * getter and setter pairs for the keys. Each getter supplies a default when its key is absent.
 * Each setter saves with apply, which updates the in-memory values at once and writes to disk in
 * the background. Each key must keep one value type, because reading a key with a getter for
 * another type throws ClassCastException.
 */
package com.jalmevan.sound.frequency.rs.utils;

import android.content.Context;

import androidx.preference.PreferenceManager;

public class StoredPrefManager {

    /**
     * These strings are the names saved on the device; renaming one makes the saved value
     * unreachable, and the getter falls back to its default.
     */
    private static final String KEY_PREF_ANIMATIONS = "pref_animations";
    private static final String KEY_PREF_RUN_IN_BACKGROUND = "pref_run_background";
    private static final String KEY_PREF_SCALE = "pref_scale";
    private static final String KEY_PREF_STEP = "pref_step";
    private static final String KEY_PREF_DECIMAL_PRECISION = "pref_decimal_precision";
    private static final String KEY_SHOW_ASK_FOR_REVIEW = "pref_show_ask_for_review";
    private static final String KEY_NUMBER_OF_VISITS = "pref_number_of_visits";
    /**
     * The range keys default to 1 and 22000, the same bounds ScalesProvider starts with.
     */
    private static final String KEY_PREF_FREQUENCY_RANGE_FROM = "pref_slider_range_from";
    private static final String KEY_PREF_FREQUENCY_RANGE_TO = "pref_slider_range_to";
    private static final String KEY_LAST_FREQUENCY = "last_frequency";
    private static final String KEY_LAST_WAVEFORM = "last_waveform";
    private static final String KEY_LAST_VOLUME = "last_volume";
    private static final String KEY_LOAD_COLORS_VIDEO_AD = "load_colors_video_ad";
    private static final String KEY_THEME = "theme";
    private static final String KEY_SHOW_THEME_NEW_BADGE = "theme_new_badge";
    private static final String KEY_SHOW_SETTINGS_NEW_BADGE = "settings_new_badge";
    /**
     * The sweep start and end accessors read and write these min and max keys.
     */
    private static final String KEY_SWEEP_MIN_FREQUENCY = "sweep_min_frequency";
    private static final String KEY_SWEEP_MAX_FREQUENCY = "sweep_max_frequency";
    private static final String KEY_SWEEP_IS_LOGARITHMIC = "sweep_is_logarithmic";
    private static final String KEY_SWEEP_IS_LOOPING = "sweep_is_looping";

    public static boolean isDisplayAnimations(Context context) {
        // Defaults to true, so animations show until a setter stores false.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_PREF_ANIMATIONS, true);
    }

    public static void setDisplayAnimations(Context context, boolean isDisplay) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean(KEY_PREF_ANIMATIONS, isDisplay).apply();
    }

    public static boolean isRunInBackground(Context context) {
        // Also defaults to true when the key was never written.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_PREF_RUN_IN_BACKGROUND, true);
    }

    public static void setRunInBackground(Context context, boolean isRun) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean(KEY_PREF_RUN_IN_BACKGROUND, isRun).apply();
    }

    public static int getNumberOfVisits(Context context) {
        // Starts at 0; the count changes only when setNumberOfVisits writes a new value.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(KEY_NUMBER_OF_VISITS, 0);
    }

    public static void setNumberOfVisits(Context context, int numberOfVisits) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putInt(KEY_NUMBER_OF_VISITS, numberOfVisits).apply();
    }

    public static boolean isShowAskForReview(Context context) {
        // Defaults to false, unlike the animation, background and badge flags.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_SHOW_ASK_FOR_REVIEW, false);
    }

    public static void setShowAskForReview(Context context, boolean isShow) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean(KEY_SHOW_ASK_FOR_REVIEW, isShow).apply();
    }

    public static void setPrefFrequencyRangeFrom(Context context, float frequency) {
        // Written with putFloat, so getPrefFrequencyRangeFrom must read it with getFloat; an int
        // or string under this key would make the getter throw.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putFloat(KEY_PREF_FREQUENCY_RANGE_FROM, frequency).apply();
    }

    public static float getPrefFrequencyRangeFrom(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat(KEY_PREF_FREQUENCY_RANGE_FROM, 1);
    }

    public static void setPrefFrequencyRangeTo(Context context, float frequency) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putFloat(KEY_PREF_FREQUENCY_RANGE_TO, frequency).apply();
    }

    public static float getPrefFrequencyRangeTo(Context context) {
        // Returns the upper bound 22000 when the range was never set.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat(KEY_PREF_FREQUENCY_RANGE_TO, 22000);
    }

    public static float getLastPlayedFrequency(Context context) {
        // Returns 440 before any frequency has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat(KEY_LAST_FREQUENCY, 440);
    }

    public static void setLastPlayedFrequency(Context context, float frequency) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putFloat(KEY_LAST_FREQUENCY, frequency).apply();
    }

    public static String getLastWaveform(Context context) {
        // The default "SINE" is an upper-case name, matching the names SQLiteFrequencyGenerator
        // maps back to Waveform values.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_LAST_WAVEFORM, "SINE");
    }

    public static void setLastWaveform(Context context, String waveform) {
        // Stores the string as given, without checking that it is a known waveform name.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putString(KEY_LAST_WAVEFORM, waveform).apply();
    }

    public static int getLastVolume(Context context) {
        // Defaults to 100 when no volume has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(KEY_LAST_VOLUME, 100);
    }

    public static void setLastVolume(Context context, int volume) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putInt(KEY_LAST_VOLUME, volume).apply();
    }

    public static String getPrefScale(Context context) {
        // Defaults to "LOGARITHMIC"; ScalesProvider compares this value with equals, so only the
        // exact strings "LINEAR" and "LOGARITHMIC" select a mapping.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_PREF_SCALE, "LOGARITHMIC");
    }

    public static void setPrefScale(Context context, String prefScale) {
        // Accepts and stores any string.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putString(KEY_PREF_SCALE, prefScale).apply();
    }

    public static boolean isDecimalPrecision(Context context) {
        // Off by default.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_PREF_DECIMAL_PRECISION, false);
    }

    public static void setDecimalPrecision(Context context, boolean isDecimal) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean(KEY_PREF_DECIMAL_PRECISION, isDecimal).apply();
    }

    public static float getPrefStep(Context context) {
        // Returns a step of 1 until a float step is saved.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat(KEY_PREF_STEP, 1);
    }

    public static void setPrefStep(Context context, float prefStep) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putFloat(KEY_PREF_STEP, prefStep).apply();
    }

    public static boolean isShowNewBadgeSettings(Context context) {
        // Defaults to true, so the badge shows until it is set to false.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_SHOW_SETTINGS_NEW_BADGE, true);
    }

    public static void setShowNewBadgeSettings(Context context, boolean isShow) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean(KEY_SHOW_SETTINGS_NEW_BADGE, isShow).apply();
    }

    public static boolean getIsSweepLogarithmic(Context context) {
        // Sweeps default to logarithmic and, in the getter below, to not looping.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_SWEEP_IS_LOGARITHMIC, true);
    }

    public static void setIsSweepLogarithmic(Context context, boolean isLogarithmic) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean(KEY_SWEEP_IS_LOGARITHMIC, isLogarithmic).apply();
    }

    public static boolean getIsSweepLooping(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_SWEEP_IS_LOOPING, false);
    }

    public static void setIsSweepLooping(Context context, boolean isLooping) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean(KEY_SWEEP_IS_LOOPING, isLooping).apply();
    }

    public static float getLastSweepStartFrequency(Context context) {
        // The start frequency is stored under the sweep min key and defaults to 1.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat(KEY_SWEEP_MIN_FREQUENCY, 1);
    }

    public static void setLastSweepStartFrequency(Context context, float frequency) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putFloat(KEY_SWEEP_MIN_FREQUENCY, frequency).apply();
    }

    public static float getLastSweepEndFrequency(Context context) {
        // The end frequency is stored under the sweep max key and defaults to 22000.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat(KEY_SWEEP_MAX_FREQUENCY, 22000);
    }

    public static void setLastSweepEndFrequency(Context context, float frequency) {
        // Each value is saved on its own, with no check that the end is above the start.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putFloat(KEY_SWEEP_MAX_FREQUENCY, frequency).apply();
    }
}
