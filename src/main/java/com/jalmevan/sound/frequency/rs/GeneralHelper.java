package com.jalmevan.sound.frequency.rs;

/**
 * Flags shared between the screens, and the database file name.
 */
public class GeneralHelper {
    public static boolean is_come_from_start = false;
    public static boolean is_sweep_generator = false;
    public static boolean is_sweep_select = false;
    public static String selected_preset_name = "";

    public static final String FREQUENCY_DB_NAME = "FrequencyGenerator.db";
}
