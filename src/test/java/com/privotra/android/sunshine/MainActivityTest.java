/*
 * Launches MainActivity under Robolectric over a real weather database and checks the bound rows.
 * Before each test the device zone is set to Tokyo, which differs from the city's zone, and two
 * forecast days are stored. Each test then writes one now row through putNow, with sunrise and
 * sunset placed relative to the current second, launches, and reads views from the list's rows.
 * The device zone is restored after every test.
 */
package com.privotra.android.sunshine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privotra.android.sunshine.data.WeatherDbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class MainActivityTest {

    /**
     * Seconds, not milliseconds: the now table's date, sunrise and sunset are stored as epoch
     * seconds.
     */
    private static final long HOUR = 3600;
    private final TimeZone deviceZone = TimeZone.getDefault();
    private SQLiteDatabase db;
    private long nowSeconds;

    @Before
    public void putForecast() {
        // A device in another zone than the city, so that city times are told apart
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        db = new WeatherDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        nowSeconds = System.currentTimeMillis() / 1000;
        // The city's current calendar date as UTC midnight in milliseconds, the form of the
        // weather table's date column; taking the date in the city zone makes
        // getFriendlyDateString, which counts days in the city, see it as today.
        long today = java.time.LocalDate.now(ZoneId.of(City.TIME_ZONE)).toEpochDay() * 86400000L;
        String sql = "INSERT INTO weather VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        // Tomorrow is inserted before today, so the rows only show in day order if the activity's
        // query sorts by date.
        db.execSQL(sql, new Object[]{today + 86400000L, 33, 26, 500, "Rain", 6, 180, 70, 1005});
        db.execSQL(sql, new Object[]{today, 35, 27, 800, "Clear", 4, 90, 40, 1010});
    }

    @After
    public void restoreDeviceZone() {
        TimeZone.setDefault(deviceZone);
    }

    private void putNow(long sunrise, long sunset) {
        // Values in column order: id 801 (clouds), the reading time, 31.4 degrees, 1012 hPa, 55 %
        // humidity, wind 3 from 350 degrees, 20 % clouds, then sunrise and sunset.
        db.execSQL("INSERT INTO now VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{
                801, "Clouds", nowSeconds, 31.4, 1012, 55, 3, 350, 20, sunrise, sunset});
    }

    private RecyclerView launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main-thread tasks queued during start-up so the rows are bound before their
        // views are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.recyclerview_forecast);
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTodayFromNowDataThenOneRowPerLaterDay() {
        putNow(nowSeconds - HOUR, nowSeconds + 8 * HOUR);
        RecyclerView list = launch();
        // Two forecast days give two items. Row 0 takes its temperature, description and art from
        // the now row, so 31.4 shows as 31° and id 801 gives clouds art rather than today's clear
        // 800, but its high and low come from today's forecast.
        assertEquals(2, list.getAdapter().getItemCount());

        View today = row(list, 0);
        assertEquals("31°", text(today, R.id.tempNow));
        assertEquals("Temperature now: 31°", today.findViewById(R.id.tempNow).getContentDescription());
        assertEquals("Clouds", text(today, R.id.weather_description));
        assertEquals("35°", text(today, R.id.high_temperature));
        assertEquals("27°", text(today, R.id.low_temperature));
        ImageView art = today.findViewById(R.id.weather_icon);
        assertEquals(R.drawable.art_clouds, shadowOf(art.getDrawable()).getCreatedFromResId());
        assertNotNull(today.findViewById(R.id.mill).getAnimation());

        View tomorrow = row(list, 1);
        assertEquals("Tomorrow", text(tomorrow, R.id.dateView));
        assertEquals("Rain", text(tomorrow, R.id.weather_description));
        assertEquals("33°", text(tomorrow, R.id.high_temperature));
        assertEquals("26°", text(tomorrow, R.id.low_temperature));
        ImageView smallArt = tomorrow.findViewById(R.id.weather_icon);
        assertEquals(R.drawable.ic_rain, shadowOf(smallArt.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tapOpensEachRowsOwnExtrasAndTheyCloseAgain() {
        putNow(nowSeconds - HOUR, nowSeconds + 8 * HOUR);
        RecyclerView list = launch();
        View today = row(list, 0);
        View tomorrow = row(list, 1);

        today.performClick();
        tomorrow.performClick();
        // Both rows stay open together, each fed from its own source: 55 % and 350° (north) from
        // the now row, 70 % and 180° (south) from tomorrow's forecast.
        assertEquals("55 %", text(today, R.id.humidity));
        assertEquals("1012 hPa", text(today, R.id.pressure));
        assertEquals("3.0 m/s N", text(today, R.id.wind_measurement));
        assertEquals("70 %", text(tomorrow, R.id.humidity));
        assertEquals("1005 hPa", text(tomorrow, R.id.pressure));
        assertEquals("6.0 m/s S", text(tomorrow, R.id.wind_measurement));
        assertEquals(View.VISIBLE, today.findViewById(R.id.extra_details).getVisibility());

        tomorrow.performClick();
        assertEquals(View.GONE, tomorrow.findViewById(R.id.extra_details).getVisibility());
        // Tomorrow closed on its second tap; today, left open, is expected to close by itself once
        // four seconds of looper time pass.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertEquals(View.GONE, today.findViewById(R.id.extra_details).getVisibility());

        // A tap while a data change awaits layout has no adapter position
        list.getAdapter().notifyDataSetChanged();
        tomorrow.performClick();
        assertEquals(View.GONE, tomorrow.findViewById(R.id.extra_details).getVisibility());
    }

    @Test
    public void sunMovesByShareOfDaylightAndTimesShowInCityTime() {
        long sunrise = nowSeconds - HOUR;
        long sunset = nowSeconds + 8 * HOUR;
        putNow(sunrise, sunset);
        View today = row(launch(), 0);
        assertEquals(View.VISIBLE, today.findViewById(R.id.sunriseLayout).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        View sun = today.findViewById(R.id.icon_sun);
        float width = today.findViewById(R.id.horizont).getWidth();
        // Sunrise an hour ago and sunset eight hours ahead give nine hours of daylight with one
        // gone, so after a second of looper time the sun's centre is expected at one ninth of the
        // horizon width, within a pixel.
        assertEquals(width / 9, sun.getX() + sun.getWidth() / 2, 1);
        DateTimeFormatter cityTime = DateTimeFormatter.ofPattern("HH.mm").withZone(ZoneId.of(City.TIME_ZONE));
        assertEquals(cityTime.format(Instant.ofEpochSecond(sunrise)), text(today, R.id.sunriseTextView));
        assertEquals(cityTime.format(Instant.ofEpochSecond(sunset)), text(today, R.id.sunsetTextView));
    }

    @Test
    public void sunriseStripHiddenBeforeDawnAndAfterDusk() {
        putNow(nowSeconds + 5 * HOUR, nowSeconds + 17 * HOUR);
        assertEquals(View.GONE, row(launch(), 0).findViewById(R.id.sunriseLayout).getVisibility());

        // Emptied first so the new row, with sunset two hours past, is the only one read.
        db.execSQL("DELETE FROM now");
        putNow(nowSeconds - 14 * HOUR, nowSeconds - 2 * HOUR);
        assertEquals(View.GONE, row(launch(), 0).findViewById(R.id.sunriseLayout).getVisibility());
    }

    @Test
    public void emptyNowDataLeavesTodayRowUnbound() {
        RecyclerView list = launch();
        // With no now row, the today row's temperature stays empty while tomorrow is still bound.
        assertEquals("", text(row(list, 0), R.id.tempNow));
        assertEquals("Tomorrow", text(row(list, 1), R.id.dateView));
    }
}
