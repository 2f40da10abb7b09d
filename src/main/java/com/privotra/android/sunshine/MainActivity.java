/*
 * Shows the forecast on start-up: the layout's RecyclerView gets an Adapter that also serves as
 * click handler, and two cursors from the weather database, every forecast day and the rows of the
 * now table, are handed to it. The cursors stay in fields so onDestroy can close them.
 */
package com.privotra.android.sunshine;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.privotra.android.sunshine.data.WeatherDbHelper;

/**
 * Shows the forecast list of the weather database, today first.
 */
public class MainActivity extends Activity implements Adapter.ForecastAdapterOnClickHandler {

    private Cursor forecastCursor;
    private Cursor nowCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Adapter adapter = new Adapter(this, this);
        RecyclerView recyclerView = findViewById(R.id.recyclerview_forecast);
        recyclerView.setAdapter(adapter);

        SQLiteDatabase db = new WeatherDbHelper(this).getReadableDatabase();
        // All columns in table order, sorted by ascending date, so the earliest stored day comes
        // first whatever order the rows were inserted in.
        forecastCursor = db.query("weather", null, null, null, null, null, "date");
        nowCursor = db.query("now", null, null, null, null, null, null);
        adapter.swapCursor(forecastCursor);
        adapter.swapCursor2(nowCursor);
    }

    @Override
    public void onClick(View v) {
        // The Adapter opens and closes the row's extras itself.
    }

    @Override
    protected void onDestroy() {
        forecastCursor.close();
        nowCursor.close();
        super.onDestroy();
    }
}
