/*
 * Mutable record of one sweep preset: row ID, name, start and end frequencies as strings, and int
 * duration, looping and log fields.
 */
package com.jalmevan.sound.frequency.rs.classes;

public class SweepPresetData {
    public int row_ID = 0;
    public String preset_name = "";
    public String preset_start_frequency = "";
    public String preset_end_frequency = "";
    public int preset_duration = 0;
    public int preset_is_looping = 0;
    public int preset_is_log = 0;
}
