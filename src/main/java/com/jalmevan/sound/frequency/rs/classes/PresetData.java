/*
 * Mutable record of one preset: row ID, name, frequency and waveform as strings, a Waveform object
 * and an int volume.
 */
package com.jalmevan.sound.frequency.rs.classes;

import com.jalmevan.sound.frequency.rs.domain.Waveform;

    public class PresetData {
    public int row_ID = 0;
    public String preset_name = "";
    public String preset_frequency = "";
    public String preset_waveform = "";
    public Waveform my_waveform = null;
    public int preset_volume = 0;
}
