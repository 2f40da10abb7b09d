package com.privotra.android.sunshine.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The weather database: the forecast by day and the weather now, with their columns in the
 * order the Adapter reads them.
 */
public class WeatherDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "weather.db";
    /**
     * SQLiteOpenHelper runs onCreate only for a new file, and onUpgrade only when this number
     * rises.
     */
    private static final int DATABASE_VERSION = 1;

    public WeatherDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The tests insert rows by position, so adding or reordering columns here changes what their
     * values land in.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // date: UTC midnight of the day, in milliseconds
        db.execSQL("CREATE TABLE weather (date INTEGER, max REAL, min REAL, weather_id INTEGER,"
                + " short_desc TEXT, wind REAL, degrees REAL, humidity REAL, pressure REAL)");
        // date: time of the reading; sunrise and sunset: UTC seconds
        db.execSQL("CREATE TABLE now (weather_id INTEGER, short_desc TEXT, date INTEGER,"
                + " temp REAL, pressure REAL, humidity REAL, wind REAL, degrees REAL,"
                + " clouds INTEGER, sunrise INTEGER, sunset INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
