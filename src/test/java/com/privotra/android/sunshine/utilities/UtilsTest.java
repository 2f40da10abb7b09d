/*
 * Checks the art lookup and wind text of Utils and the relative day names of DateUtils, with
 * Robolectric's application context supplying the string resources.
 */
package com.privotra.android.sunshine.utilities;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.privotra.android.sunshine.City;
import com.privotra.android.sunshine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachConditionRangeHasItsOwnArt() {
        // One id from each condition group, in the order of the art arrays, so the i-th id must
        // give the i-th drawable of both sizes.
        int[] ids = {211, 301, 502, 601, 741, 800, 803};
        int[] large = {R.drawable.art_storm, R.drawable.art_light_rain, R.drawable.art_rain,
                R.drawable.art_snow, R.drawable.art_fog, R.drawable.art_clear, R.drawable.art_clouds};
        int[] small = {R.drawable.ic_storm, R.drawable.ic_light_rain, R.drawable.ic_rain,
                R.drawable.ic_snow, R.drawable.ic_fog, R.drawable.ic_clear, R.drawable.ic_clouds};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(large[i], Utils.getLargeArtResourceIdForWeatherCondition(ids[i]));
            assertEquals(small[i], Utils.getSmallArtResourceIdForWeatherCondition(ids[i]));
        }
    }

    @Test
    public void windCompassPointWrapsAroundNorth() {
        // Degrees over 45, rounded, modulo 8: 350 gives 7.78, rounded to 8, wrapping to 0, N; 10
        // gives 0, N; 325 gives 7, NW; 100 gives 2, E.
        assertEquals("2.5 m/s N", Utils.getFormattedWind(context, 2.5f, 350));
        assertEquals("2.5 m/s N", Utils.getFormattedWind(context, 2.5f, 10));
        assertEquals("2.5 m/s NW", Utils.getFormattedWind(context, 2.5f, 325));
        assertEquals("2.5 m/s E", Utils.getFormattedWind(context, 2.5f, 100));
    }

    @Test
    public void friendlyDateCountsDaysFromTodayInTheCity() {
        // Today in the city zone, the same day DateUtils counts from.
        LocalDate today = LocalDate.now(ZoneId.of(City.TIME_ZONE));
        assertEquals("Today", friendly(today));
        assertEquals("Tomorrow", friendly(today.plusDays(1)));
        // Three days ahead lies in the 2 to 6 range, which gives the full weekday name.
        assertEquals(today.plusDays(3).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US),
                friendly(today.plusDays(3)));
        // Ten days ahead is past that range, so the short weekday, month and day are expected.
        LocalDate later = today.plusDays(10);
        assertEquals(later.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US) + ", "
                + later.getMonth().getDisplayName(TextStyle.SHORT, Locale.US) + " "
                + later.getDayOfMonth(), friendly(later));
    }

    private String friendly(LocalDate day) {
        // Epoch day times 86400000 is that date's UTC midnight in milliseconds; false keeps the
        // relative names.
        return DateUtils.getFriendlyDateString(context, day.toEpochDay() * 86400000L, false);
    }
}
