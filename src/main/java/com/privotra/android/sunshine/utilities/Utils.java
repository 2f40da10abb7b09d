package com.privotra.android.sunshine.utilities;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.privotra.android.sunshine.R;

/**
 * Formatting and art helpers for the weather views
 */
public class Utils {

    private static final String[] COMPASS_POINTS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    /* Art of each weather group, in the order of artFor */
    private static final int[] LARGE_ART = {R.drawable.art_storm, R.drawable.art_light_rain,
            R.drawable.art_rain, R.drawable.art_snow, R.drawable.art_fog, R.drawable.art_clear,
            R.drawable.art_clouds};
    /**
     * Same order as LARGE_ART, since artFor indexes both alike.
     */
    private static final int[] SMALL_ART = {R.drawable.ic_storm, R.drawable.ic_light_rain,
            R.drawable.ic_rain, R.drawable.ic_snow, R.drawable.ic_fog, R.drawable.ic_clear,
            R.drawable.ic_clouds};

    /**
     * The temperature rounded to whole degrees, with a degree sign
     */
    public static String formatTemperature(Context context, double temperature) {
        return context.getString(R.string.format_temperature, temperature);
    }

    /**
     * Wind speed and the compass point it blows from, each point 45 degrees wide
     */
    public static String getFormattedWind(Context context, float windSpeed, float degrees) {
        // Java's % keeps the sign, so adding 360 and taking % again brings negative degrees into
        // 0..360. 350/45 = 7.78 rounds to 8, and % 8 wraps it to 0, N; 325/45 = 7.22 gives 7, NW.
        int point = Math.round((degrees % 360 + 360) % 360 / 45f) % 8;
        return context.getString(R.string.format_wind, windSpeed, COMPASS_POINTS[point]);
    }

    public static int getLargeArtResourceIdForWeatherCondition(int weatherId) {
        return artFor(weatherId, LARGE_ART);
    }

    public static int getSmallArtResourceIdForWeatherCondition(int weatherId) {
        return artFor(weatherId, SMALL_ART);
    }

    /**
     * Picks the art of the weather id's group by the condition codes: 2xx thunderstorm,
     * 3xx drizzle, 5xx rain, 6xx snow, 7xx mist and fog, 800 clear, 801-804 clouds.
     * An unknown id gets 0, no art.
     */
    private static int artFor(int weatherId, int[] art) {
        // 2xx maps to index 0 and 3xx to 1; 5xx to 2, 6xx to 3, 7xx to 4. Ids 400-499, below 200
        // and above 804 get 0.
        if (weatherId >= 200 && weatherId < 400)
            return art[weatherId / 100 - 2];
        if (weatherId >= 500 && weatherId < 800)
            return art[weatherId / 100 - 3];
        if (weatherId == 800)
            return art[5];
        if (weatherId > 800 && weatherId <= 804)
            return art[6];
        return 0;
    }

    /**
     * Turns the mill endlessly about its centre, starting at the wind direction;
     * a turn takes 10 seconds divided by the wind speed.
     */
    public static void rotate(ImageView millView, float windSpeed, float direction) {
        // From direction to direction + 360 is one whole turn, so each repeat starts where the
        // last ended; the 0.5 pivots are the view's centre.
        RotateAnimation rotation = new RotateAnimation(direction, direction + 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 2.5 m/s gives 4000 ms a turn. A speed of 0 gives Infinity, which the cast turns into
        // Long.MAX_VALUE, so the mill stands almost still; a negative speed gives a negative
        // duration, which Animation rejects.
        rotation.setDuration((long) (10000 / windSpeed));
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(Animation.INFINITE);
        millView.startAnimation(rotation);
    }
}
