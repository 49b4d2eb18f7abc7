/*
 * Stores and reads two kinds of presets in a local SQLite database. Single-tone presets hold a
 * name, frequency text, waveform name and volume. Sweep presets hold a name, start and end
 * frequency text, and log and loop flags. An open method must run first: it builds the
 * SQLiteHelper, whose onCreate makes both tables, and stores the helper and database handle in
 * static fields that every instance and the static CheckPresetDataExist share. Insert and update
 * methods trim their text into ContentValues, the list methods read every row into objects, and
 * the delete methods reuse the last stored database handle.
 */
package com.jalmevan.sound.frequency.rs.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.jalmevan.sound.frequency.rs.GeneralHelper;
import com.jalmevan.sound.frequency.rs.classes.PresetData;
import com.jalmevan.sound.frequency.rs.classes.SweepPresetData;
import com.jalmevan.sound.frequency.rs.domain.Waveform;

import java.util.ArrayList;
import java.util.List;

public class SQLiteFrequencyGenerator {

    /**
     * SQLiteOpenHelper compares this with the version stored in the database file to decide
     * whether to call onCreate or onUpgrade.
     */
    public static final int DATABASE_VERSION =  1;

    /**
     * Shared by both tables as the autoincrement primary key, and used by the update and delete
     * methods as their row filter.
     */
    public static final String KEY_ROW_ID               = "row_id";
    public static final String KEY_PRESET_NAME         = "preset_name";

    public static final String PRESET_TABLE = "preset_data";
    public static final String KEY_FREQUENCY    = "frequency";
    public static final String KEY_WAVE_FORM    = "wave_form";
    public static final String KEY_VOLUME       = "volume";

    public static final String SWEEP_PRESET_TABLE = "sweep_preset_data";
    public static final String KEY_START_FREQUENCY    = "start_frequency";
    public static final String KEY_END_FREQUENCY    = "end_frequency";
    public static final String KEY_IS_LOG = "is_log";
    public static final String KEY_IS_LOOP = "is_loop";

    /**
     * Kept only so the open methods can build new SQLiteHelper instances.
     */
    private Context context;
    /**
     * Static, so calling an open method on any instance replaces the helper and database used by
     * all instances and by CheckPresetDataExist.
     */
    private static SQLiteOpenHelper sqLiteHelper;
    private static SQLiteDatabase sqLiteDatabase;

    /**
     * Scratch references reused by the list methods; each loop pass assigns a new object, so list
     * entries are never the same instance.
     */
    PresetData preset_data;
    SweepPresetData sweep_preset_data;

    /**
     * Frequencies are stored as text, so a row keeps the exact trimmed string the caller passed
     * rather than a parsed number.
     */
    private static final String CREATE_PRESET_TABLE =
            "create table " + PRESET_TABLE + " ("
                    + KEY_ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                    + KEY_PRESET_NAME + " varchar(100),"
                    + KEY_FREQUENCY + " varchar(100),"
                    + KEY_WAVE_FORM + " TEXT,"
                    + KEY_VOLUME + " INTEGER);";

    /**
     * The log and loop flags are plain INTEGER columns that hold whatever int the caller gives.
     */
    private static final String CREATE_SWEEP_PRESET_TABLE =
            "create table " + SWEEP_PRESET_TABLE + " ("
                    + KEY_ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                    + KEY_PRESET_NAME + " varchar(100),"
                    + KEY_START_FREQUENCY + " varchar(100),"
                    + KEY_END_FREQUENCY + " varchar(100),"
                    + KEY_IS_LOG + " INTEGER,"
                    + KEY_IS_LOOP + " INTEGER);";

    /**
     * Inner class, so it can only be created through an instance of the outer class, as the open
     * methods do.
     */
    public class SQLiteHelper extends SQLiteOpenHelper
    {

        public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, GeneralHelper.FREQUENCY_DB_NAME, null, DATABASE_VERSION);
        }

        /**
         * SQLiteOpenHelper runs this once, on the first getWritableDatabase or getReadableDatabase
         * call that finds no database file, creating both tables together.
         */
        public void onCreate(SQLiteDatabase database){

            database.execSQL(CREATE_PRESET_TABLE);
            database.execSQL(CREATE_SWEEP_PRESET_TABLE);

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            // The base call runs first so the helper's own open steps finish before the journal
            // mode is changed; WAL is turned off on every open, not only on creation.
            super.onOpen(db);
            db.disableWriteAheadLogging();
        }
    }

    /**
     * Does no database work; open, openToRead or openToWrite must follow before any query or
     * delete.
     */
    public SQLiteFrequencyGenerator(Context c)
    {
        context = c;
    }

    /**
     * Each open call closes the shared static helper and replaces it.
     */
    public SQLiteFrequencyGenerator open()throws SQLException {

        // Closing before replacing means this class keeps at most one helper open at a time.
        if (sqLiteHelper != null) sqLiteHelper.close();
        sqLiteHelper = new SQLiteHelper(context, GeneralHelper.FREQUENCY_DB_NAME, null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();

        return this;
    }

    public SQLiteFrequencyGenerator openToRead() throws SQLException
    {
        if (sqLiteHelper != null) sqLiteHelper.close();
        sqLiteHelper = new SQLiteHelper(context, GeneralHelper.FREQUENCY_DB_NAME, null, DATABASE_VERSION);
        // SQLiteOpenHelper's getReadableDatabase normally returns the same writable database and
        // falls back to read-only only when it cannot open for writing, so writes after this call
        // usually still succeed.
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        return this;
    }

    public SQLiteFrequencyGenerator openToWrite()throws SQLException
    {
        if (sqLiteHelper != null) sqLiteHelper.close();
        sqLiteHelper = new SQLiteHelper(context, GeneralHelper.FREQUENCY_DB_NAME, null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        return this;
    }

    public void close(){
        // Closes the static helper shared by every instance; a later query needs another open call
        // first, and calling this before any open throws NullPointerException.
        sqLiteHelper.close();
    }


    public long InsertPresetData(String name, String frequency, String waveform, int volume) {

        // Fetching a writable handle from the helper here lets the insert work even after
        // openToRead.
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        // trim throws NullPointerException on a null argument, so every text argument must be
        // non-null.
        contentValues.put(KEY_PRESET_NAME, name.trim());
        contentValues.put(KEY_FREQUENCY, frequency.trim());
        contentValues.put(KEY_WAVE_FORM, waveform.trim());
        contentValues.put(KEY_VOLUME, volume);

        // Returns the new row_id, or -1 when the insert fails; CONFLICT_IGNORE makes a constraint
        // conflict return -1 instead of throwing.
        return sqLiteDatabase.insertWithOnConflict(PRESET_TABLE, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public long UpdatePresetData(int row_id, String name, String frequency, String waveform, int volume) {

        sqLiteDatabase = sqLiteHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put(KEY_PRESET_NAME, name.trim());
        contentValues.put(KEY_FREQUENCY, frequency.trim());
        contentValues.put(KEY_WAVE_FORM, waveform.trim());
        contentValues.put(KEY_VOLUME, volume);

        // row_id is an int joined into the WHERE clause; the result is the number of rows changed,
        // 0 when no row has that id and at most 1 because row_id is the primary key.
        return sqLiteDatabase.update(PRESET_TABLE, contentValues, KEY_ROW_ID + "=" + row_id, null);
    }


    /**
     * Returns an empty list when the table is empty or the query throws, so callers cannot tell
     * the two apart.
     */
    public List getPresetList() {

        Cursor cursor = null;

        List myLst = new ArrayList();

        try {
            sqLiteDatabase = sqLiteHelper.getReadableDatabase();

            // Columns are then looked up by name with getColumnIndex, so the column order of
            // SELECT * does not matter.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + PRESET_TABLE , null);

            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    if (cursor.moveToFirst()) {

                        do {
                            preset_data = new PresetData();
                            preset_data.row_ID = cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID));
                            preset_data.preset_name = cursor.getString(cursor.getColumnIndex(KEY_PRESET_NAME));
                            preset_data.preset_frequency = cursor.getString(cursor.getColumnIndex(KEY_FREQUENCY));
                            preset_data.preset_waveform = cursor.getString(cursor.getColumnIndex(KEY_WAVE_FORM));
                            // The stored name is turned back into a Waveform; a null name makes
                            // the switch throw, and the catch below then returns only the rows
                            // read so far.
                            preset_data.my_waveform = getWaveFormFromName(preset_data.preset_waveform);
                            preset_data.preset_volume = cursor.getInt(cursor.getColumnIndex(KEY_VOLUME));
                            myLst.add(preset_data);
                        }
                        while (cursor.moveToNext());
                    }
                }
                else
                {
                    // Reached when the query returns no rows.
                    Log.e("Cursor ::", "Cursor null...");
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();

        }
        // Closed outside the try so the cursor is released both after success and after a caught
        // exception.
        if (cursor != null) cursor.close();
        return myLst;
    }

    /**
     * Matches exact upper-case names only; any other string, such as "sine", returns null.
     */
    private Waveform getWaveFormFromName(String name){
        Waveform result = null;

        switch (name){
            case "SQUARE":
                result = Waveform.SQUARE;
                break;
            case "SAWTOOTH":
                result = Waveform.SAWTOOTH;
                break;
            case "SINE":
                result = Waveform.SINE;
                break;
            case "TRIANGLE":
                result = Waveform.TRIANGLE;
                break;
        }

        return result;
    }

    /**
     * Uses the database handle set by the last open, insert, update or list call; an id with no
     * row deletes nothing.
     */
    public void deletePresetByID(int row_id)
    {
        sqLiteDatabase.delete(PRESET_TABLE, KEY_ROW_ID + "=" + row_id, null);
    }

    public void deletePresetByName(String preset_name) {

        // The name is bound as a parameter, and every row with exactly that name is deleted, not
        // just the first.
        sqLiteDatabase.delete(PRESET_TABLE, KEY_PRESET_NAME + "=?", new String[]{String.valueOf(preset_name)});
    }

    public void deleteAllPresetsData() {
        // Removes every row; because of AUTOINCREMENT, new row_id values keep counting up from the
        // highest one used before.
        sqLiteDatabase.execSQL("delete from " + PRESET_TABLE);
    }

    /**
     * Static, so it depends on a helper created earlier by an open call on some instance;
     * arguments are compared as given, with no trim, so they match rows only if they equal the
     * trimmed text the insert stored.
     */
    public static boolean CheckPresetDataExist(String presetName , String frequency) {

        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        String Query = "SELECT * FROM " + PRESET_TABLE + " WHERE " + KEY_PRESET_NAME + "=? AND " + KEY_FREQUENCY + "=?";
        Cursor cursor = sqLiteDatabase.rawQuery(Query, new String[]{String.valueOf(presetName), String.valueOf(frequency)});
        // A nonzero count means at least one row matched both values; the rows themselves are not
        // read.
        boolean exist = (cursor != null && cursor.getCount() != 0);
        if (cursor != null) cursor.close();
        return exist;
    }

    /**
     * isLoop comes before isLog here, but ContentValues is keyed by column name, so the order does
     * not need to match the table's column order.
     */
    public long InsertSweepPresetData(String name, String startFrequency, String endFrequency, int isLoop, int isLog) {

        sqLiteDatabase = sqLiteHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put(KEY_PRESET_NAME, name.trim());
        contentValues.put(KEY_START_FREQUENCY, startFrequency.trim());
        contentValues.put(KEY_END_FREQUENCY, endFrequency.trim());
        contentValues.put(KEY_IS_LOOP, isLoop);
        contentValues.put(KEY_IS_LOG, isLog);

        return sqLiteDatabase.insertWithOnConflict(SWEEP_PRESET_TABLE, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public long UpdateSweepPresetData(int row_id, String name, String startFrequency, String endFrequency, int isLoop, int isLog) {

        sqLiteDatabase = sqLiteHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put(KEY_PRESET_NAME, name.trim());
        contentValues.put(KEY_START_FREQUENCY, startFrequency.trim());
        contentValues.put(KEY_END_FREQUENCY, endFrequency.trim());
        contentValues.put(KEY_IS_LOOP, isLoop);
        contentValues.put(KEY_IS_LOG, isLog);

        // Like UpdatePresetData, returns 0 or 1 rows changed for the given row_id.
        return sqLiteDatabase.update(SWEEP_PRESET_TABLE, contentValues, KEY_ROW_ID + "=" + row_id, null);
    }


    /**
     * Same read pattern and error handling as getPresetList, for the sweep table, with the loop
     * and log flags read back as ints.
     */
    public List getSweepPresetList() {

        Cursor cursor = null;

        List myLst = new ArrayList();

        try {
            sqLiteDatabase = sqLiteHelper.getReadableDatabase();

            cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + SWEEP_PRESET_TABLE , null);

            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    if (cursor.moveToFirst()) {

                        do {
                            sweep_preset_data = new SweepPresetData();
                            sweep_preset_data.row_ID = cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID));
                            sweep_preset_data.preset_name = cursor.getString(cursor.getColumnIndex(KEY_PRESET_NAME));
                            sweep_preset_data.preset_start_frequency = cursor.getString(cursor.getColumnIndex(KEY_START_FREQUENCY));
                            sweep_preset_data.preset_end_frequency = cursor.getString(cursor.getColumnIndex(KEY_END_FREQUENCY));
                            sweep_preset_data.preset_is_looping = cursor.getInt(cursor.getColumnIndex(KEY_IS_LOOP));
                            sweep_preset_data.preset_is_log = cursor.getInt(cursor.getColumnIndex(KEY_IS_LOG));
                            myLst.add(sweep_preset_data);
                        }
                        while (cursor.moveToNext());
                    }
                }
                else
                {
                    Log.e("Cursor ::", "Cursor null...");
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();

        }
        if (cursor != null) cursor.close();
        return myLst;
    }

    public void deleteSweepPresetByID(int row_id)
    {
        // Like deletePresetByID, this relies on the database handle stored by an earlier open or
        // query call.
        sqLiteDatabase.delete(SWEEP_PRESET_TABLE, KEY_ROW_ID + "=" + row_id, null);
    }
}
