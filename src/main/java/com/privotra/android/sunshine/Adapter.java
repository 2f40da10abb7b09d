package com.privotra.android.sunshine;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privotra.android.sunshine.utilities.DateUtils;
import com.privotra.android.sunshine.utilities.Utils;

import java.text.SimpleDateFormat;

/**
 * {@link Adapter} exposes a list of weather forecasts from a
 * {@link Cursor} to a {@link RecyclerView}. The first item of the list
 * is shown as the today advance view
 */
class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @SuppressWarnings("unused")
    private static final String TAG = Adapter.class.getSimpleName();

    /* The interface that receives onClick messages. */
    interface ForecastAdapterOnClickHandler {
        void onClick(View v);
    }

    private SimpleDateFormat sdf = new SimpleDateFormat("HH.mm");
     /*
        Handler for sun moving image
     */
    private Handler handler;
    /*
    Milliseconds UTC of sun rise and sun set
     */
    private long sunriseMillsUTC;
    private long sunsetMillsUTC;

    private static final int VIEW_TYPE_TODAY = 0;
    private static final int VIEW_TYPE_FUTURE_DAY = 1;
    private final Context mContext;

    private final ForecastAdapterOnClickHandler mClickHandler;

    private Cursor cursorForecast;
    /**
     * Stores now weather information
     */
    private Cursor cursorNow;
    /*
    Delay time from now in milliseconds for animating the sun
     */
    private long delay;
    /**
     * Keep the reference to Today advance view info
     */
    private ViewHolderToday viewHolderToday;

    /**
     * Creates a ForecastAdapter.
     *
     * @param context         Used to talk to the UI and app resources
     * @param clickHandler    The on-click handler for this adapter. This single handler is called
     *                        when an item is clicked.
     */
    public Adapter(@NonNull Context context,
                   ForecastAdapterOnClickHandler clickHandler) {
        mContext = context;
        mClickHandler = clickHandler;
    }

    /**
     * Inflates the correct layout according to the View Type.
     *
     * @param viewGroup The ViewGroup that these ViewHolders are contained within.
     * @param viewType  If viewType == 0 then showing today's weather
     *
     * @return A new ViewHolder that holds the View for each list item
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case VIEW_TYPE_TODAY:
                int layoutIdForMainView = R.layout.list_item_today;
                View viewMain = LayoutInflater.from(mContext).inflate(layoutIdForMainView, viewGroup, false);
                viewMain.setFocusable(true);
                holder = new ViewHolderToday(viewMain);
                break;
            case VIEW_TYPE_FUTURE_DAY:
                layoutIdForMainView = R.layout.list_item;
                viewMain = LayoutInflater.from(mContext).inflate(layoutIdForMainView, viewGroup, false);
                viewMain.setFocusable(true);
                holder = new ViewHolderDay(viewMain);
                break;
            default:
                throw new IllegalArgumentException("Invalid view type, value of " + viewType);
        }
        return holder;
    }

    class ViewHolderToday extends RecyclerView.ViewHolder implements View.OnClickListener{

        View view;

        final ImageView iconView;

        final ImageView sun;

        /*
        The horizont image view, for getting the width
         */
        final ImageView horizont;

        /**
         * The mill shaft.
         */
        final ImageView millView;
        final TextView textViewNow;

        final View sunriseLayout;
        final TextView textViewSunrise;
        final TextView textViewSunset;
        final TextView dateView;
        final TextView descriptionView;
        final TextView highTempView;
        final TextView lowTempView;

        View extras;

        ViewHolderToday(View view) {
            super(view);

            iconView = view.findViewById(R.id.weather_icon);
            sun = view.findViewById(R.id.icon_sun);
            horizont = view.findViewById(R.id.horizont);
            millView = view.findViewById(R.id.mill);

            sunriseLayout = view.findViewById(R.id.sunriseLayout);
            textViewNow = view.findViewById(R.id.tempNow);
            textViewSunrise = view.findViewById(R.id.sunriseTextView);
            textViewSunset = view.findViewById(R.id.sunsetTextView);
            dateView = view.findViewById(R.id.dateView);
            descriptionView = view.findViewById(R.id.weather_description);
            highTempView = view.findViewById(R.id.high_temperature);
            lowTempView = view.findViewById(R.id.low_temperature);
            extras = view.findViewById(R.id.extra_details);

            view.setOnClickListener(this);
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            // The external handler is called first on every click, both when the extras are opened
            // and when they are closed.
            mClickHandler.onClick(v);
            if (extras.getVisibility() == View.VISIBLE)
                extras.setVisibility(View.GONE);
            else {
                extras.setVisibility(View.VISIBLE);
                bindTodayExtrasToUI(v);
                // Hides the extras again four seconds after they are opened. An earlier message is
                // not cancelled, so reopening the extras within four seconds can make them hide
                // sooner.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        extras.setVisibility(View.GONE);
                    }
                }.sendEmptyMessageDelayed(0, 4000);
            }
        }
    }

    class ViewHolderDay extends RecyclerView.ViewHolder implements View.OnClickListener{
        final ImageView iconView;
        final TextView dateView;
        final TextView descriptionView;
        final TextView highTempView;
        final TextView lowTempView;

        View extras;

        ViewHolderDay(View view) {
            super(view);

            iconView = view.findViewById(R.id.weather_icon);
            dateView = view.findViewById(R.id.dateView);
            descriptionView = view.findViewById(R.id.weather_description);
            highTempView = view.findViewById(R.id.high_temperature);
            lowTempView = view.findViewById(R.id.low_temperature);
            extras = view.findViewById(R.id.extra_details);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            mClickHandler.onClick(v);
            if (extras.getVisibility() == View.VISIBLE)
                extras.setVisibility(View.GONE);
            else if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                extras.setVisibility(View.VISIBLE);
                int position = getAdapterPosition();
                bindExtrasToUI(v, position);
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        extras.setVisibility(View.GONE);
                    }
                }.sendEmptyMessageDelayed(0, 4000);
            }
        }
    }

    /**
     * Binds the data from the forecast Cursor to the ViewHolder before displaying it.
     *
     * @param forecastAdapterViewHolder The ViewHolder that is to display the data from the Cursor
     * @param position Position of the ViewHolder in the list
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder forecastAdapterViewHolder, int position) {

        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_TODAY: {
                // Today's row binds only when the now-cursor has at least one row; otherwise the
                // holder keeps whatever it showed before and viewHolderToday is not updated.
                if (cursorNow == null || cursorNow.getCount() <= 0)
                    break;
                // The adapter keeps this holder so that bindToday, setSunPosition and the delayed
                // sun handler can reach the today views later.
                viewHolderToday = (ViewHolderToday) forecastAdapterViewHolder;
                // Read forecast from cursor
                cursorForecast.moveToPosition(position);
                // Position is always 0 here, so this moves the now-cursor to its first row;
                // bindToday reads columns from wherever both cursors currently point.
                cursorNow.moveToPosition(position);
                bindToday();
                break;
            }
            case VIEW_TYPE_FUTURE_DAY:

                ViewHolderDay viewHolderDay = (ViewHolderDay) forecastAdapterViewHolder;
                // Read forecast from cursor
                cursorForecast.moveToPosition(position);
                bindFutureDay(viewHolderDay);
                break;
            default:
                throw new IllegalArgumentException("Invalid view type, value of " + viewType);
        }
    }

    private void bindToday() {
        // Read temperature now from cursor
        double tempNow = cursorNow.getDouble(3);
         /*
            Format temperature now and set it to the weather view
             */
        String temp = Utils.formatTemperature(mContext, tempNow);
        viewHolderToday.textViewNow.setText(temp);

        // Set accessibility description
        String tempA11y = mContext.getString(R.string.a11y_temp_now, temp);
        viewHolderToday.textViewNow.setContentDescription(tempA11y);

        // Read wind data from cursor
        float windSpeed = cursorNow.getFloat(6);
        float windDirection = cursorNow.getFloat(7);
        // Rotate millView wheel according to wind data
        Utils.rotate(viewHolderToday.millView, normalize(windSpeed), windDirection);

          /*
            Read description from cursor and set the forecast description text on weather view
             */
        String description = cursorNow.getString(1);
        String descriptionA11y = mContext.getString(R.string.a11y_forecast, description);
        viewHolderToday.descriptionView.setText(description);

        // Set description to the Accessibility object
        viewHolderToday.descriptionView.setContentDescription(descriptionA11y);
         /*
            Read weather id from cursor, get the right image and set it to the weather view
             */
        int weatherId = cursorNow.getInt(0);
        int weatherImageId = Utils.getLargeArtResourceIdForWeatherCondition(weatherId);
        viewHolderToday.iconView.setImageResource(weatherImageId);


        // Read sunrise and sunset in seconds from the cursor, converted to milliseconds
        sunriseMillsUTC = cursorNow.getLong(9) * 1000L;
        sunsetMillsUTC = cursorNow.getLong(10) * 1000L;

        // Value 1 means the current time is between four hours before sunrise and one hour after
        // sunset, so the sunrise strip is shown and the sun is placed after a short delay.
        if (getSunPosition() == 1) {
            viewHolderToday.sunriseLayout.setVisibility(View.VISIBLE);
            // The argument is passed straight to sendEmptyMessageDelayed, so 15 * 60 means 900
            // milliseconds, not 15 minutes.
            setSunDelayed(15 * 60);
        }
        else
        viewHolderToday.sunriseLayout.setVisibility(View.GONE);

        /*
            Read forecast temperature high and set it to the weather view
             */
        double highInCelsius = cursorForecast.getDouble(1);
        String highString = Utils.formatTemperature(mContext, highInCelsius);
        String highA11y = mContext.getString(R.string.a11y_high_temp, highString);

        viewHolderToday.highTempView.setText(highString);
        viewHolderToday.highTempView.setContentDescription(highA11y);
            /*
            Read forecast temperature low and set it to the weather view
             */
        double lowInCelsius = cursorForecast.getDouble(2);
        String lowString = Utils.formatTemperature(mContext, lowInCelsius);
        String lowA11y = mContext.getString(R.string.a11y_low_temp, lowString);
        viewHolderToday.lowTempView.setText(lowString);
        viewHolderToday.lowTempView.setContentDescription(lowA11y);
    }

    /*
    Get sun position relative to sunrise
    @return
    0 - more than 4H before sunrise
    1 - between (sunrise - 4H) and (sunset + 1H)
    2 - after sunset + 1H
     */
    private int getSunPosition() {
        long cityOffset = DateUtils.getCityOffsetMillis();

        long cityTime = System.currentTimeMillis()
                + cityOffset + delay;

        int sunPosition = 0;
/*
Get sunrise as 4 hours before
 */
        if (cityTime > (sunriseMillsUTC + cityOffset - 4 * 3600000L))
            sunPosition = 1;
        // Checked after the sunrise test so that a time past sunset plus one hour overrides the
        // value 1 and returns 2.
        if (cityTime > (sunsetMillsUTC + cityOffset + 3600000L)) {
            sunPosition = 2;
        }
        return sunPosition;
    }
    private void setSunDelayed(int delayMillis) {
        if (handler == null) {
            // Created once and reused, so removeMessages in later calls can cancel the message
            // sent earlier.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 0)
                        setSunPosition();
                }
            };
        }
        // Drops any pending placement so repeated binds leave only one scheduled update.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, delayMillis);
    }

    private void setSunPosition() {
        int horizontDim = viewHolderToday.horizont.getWidth();
        // Width is 0 before the horizon view has been laid out; the sun is left where it was, and
        // no retry is scheduled here.
        if (horizontDim == 0)
            return;

        // Daylight length in milliseconds; if sunrise and sunset are equal this is 0, and the
        // float division below yields Infinity or NaN.
        long dayLight = sunsetMillsUTC - sunriseMillsUTC;

        long timeSinceSunrise = System.currentTimeMillis()
                - sunriseMillsUTC
                + delay;

        // Fraction of daylight already passed: 0 at sunrise, 0.5 at midday, 1 at sunset, and
        // outside 0..1 before sunrise or after sunset. Example: six hours into a twelve-hour day
        // gives 0.5.
        float p = ((float) timeSinceSunrise) / dayLight;

        // Get the position on screen x
        float x = p * horizontDim;
        // Position on screen y
        float y = sunHeightFraction(p) * horizontDim;
// Set position for the sun view, with image center on that position
        viewHolderToday.sun.setX(x - viewHolderToday.sun.getWidth() / 2);
        viewHolderToday.sun.setY(y - viewHolderToday.sun.getHeight() / 2);
        // sdf formats in the device time zone, so subtracting the device offset and adding the
        // city offset shows sunrise and sunset in city time.
        viewHolderToday.textViewSunrise.setText(sdf.format
                (sunriseMillsUTC + DateUtils.getCityOffsetMillis()
                        - DateUtils.getDeviceUTCoffset()));
        viewHolderToday.textViewSunset.setText(sdf.format
                (sunsetMillsUTC + DateUtils.getCityOffsetMillis()
                        - DateUtils.getDeviceUTCoffset()));

    }

    /**
     * Approximate horizont height of sun. Function of elapsed day fraction.
     * Uses a parabola with its minimum at midday
     */
    private float sunHeightFraction(float p) {
        // Screen y grows downward, so the smallest value at p = 0.5 puts the sun highest at
        // midday. Example: p = 0.5 gives 0.2; p = 0 or 1 gives 0.4225 + 0.2 = 0.6225.
        return (float) Math.pow(1.3f * (p - 0.5f), 2) + 0.2f;
    }

    private void bindFutureDay(ViewHolderDay viewHolderDay) {
             /*
            Read date from the cursor and set up a friendly date
             */
        long normalizedUtcMidnight = cursorForecast.getLong(0);
        String dateString = DateUtils.getFriendlyDateString(mContext, normalizedUtcMidnight, false);
        viewHolderDay.dateView.setText(dateString);

            /*
            Read forecast description from the cursor and set it to the weather view
             */

        String description = cursorForecast.getString(4);
        String descriptionA11y = mContext.getString(R.string.a11y_forecast, description);
        viewHolderDay.descriptionView.setText(description);
        // Set description to the Accessibility object
        viewHolderDay.descriptionView.setContentDescription(descriptionA11y);

            /*
            Read forecast temperature high and set it to the weather view
             */
        double highInCelsius = cursorForecast.getDouble(1);
        String highString = Utils.formatTemperature(mContext, highInCelsius);
        String highA11y = mContext.getString(R.string.a11y_high_temp, highString);

        viewHolderDay.highTempView.setText(highString);
        viewHolderDay.highTempView.setContentDescription(highA11y);
            /*
            Read weather id from cursor, get the right image and set it to the weather view
             */
        int weatherId = cursorForecast.getInt(3);
        int weatherImageId = Utils.getSmallArtResourceIdForWeatherCondition(weatherId);
        viewHolderDay.iconView.setImageResource(weatherImageId);

            /*
            Read forecast temperature low and set it to the weather view
             */
        double lowInCelsius = cursorForecast.getDouble(2);
        String lowString = Utils.formatTemperature(mContext, lowInCelsius);
        String lowA11y = mContext.getString(R.string.a11y_low_temp, lowString);
        viewHolderDay.lowTempView.setText(lowString);
        viewHolderDay.lowTempView.setContentDescription(lowA11y);

    }

    /*
    Clamp wind speed between 0.3 and 13
     */
    private float normalize(float windSpeed){
        float minSpeed = 0.3f;
        float maxSpeed = 13f;

        // Clamps the speed passed to the mill rotation into 0.3 to 13, so calm wind still turns
        // the mill and strong wind does not spin it without limit.
        if (windSpeed < minSpeed)
            windSpeed = minSpeed;
        else if (windSpeed > maxSpeed)
            windSpeed = maxSpeed;

        return windSpeed;
    }
    /**
     * Returns the number of items to display, one per forecast row
     */
    @Override
    public int getItemCount() {
        if (null == cursorForecast) return 0;
        return cursorForecast.getCount();
    }

    /*
    Method for view holder, to choose what to load in the list
     */
    @Override
    public int getItemViewType(int position) {
        // Only the first row uses the today layout; every later position is a future day.
        if (position == 0)
            return VIEW_TYPE_TODAY;
        else
            return VIEW_TYPE_FUTURE_DAY;
    }

    /**
     * Swaps the cursor used by the ForecastAdapter for its weather data.
     *
     * @param newCursor the new cursor to be used
     */
    void swapCursor(Cursor newCursor) {
        cursorForecast = newCursor;
        // Refreshes the whole list because the number of rows comes from this cursor.
        notifyDataSetChanged();
    }

    /**
     * Swaps the cursor from same as above, but only for the current day
     * given in @param newCursor2
     */
    void swapCursor2(Cursor newCursor2) {
        cursorNow = newCursor2;
        // Only the today row reads the now-cursor, so only item 0 is refreshed.
        notifyItemChanged(0);
    }

    /**
     * Binds wind speed, pressure, humidity and direction to the additional details of Today item view
     */
    private void bindTodayExtrasToUI(View v){
        if (cursorNow == null)
            return;
        int rows = cursorNow.getCount();
        if (rows == 0)
            return;
        // Extras for today always come from the first row of the now-cursor.
        cursorNow.moveToPosition(0);
            /*
                        Set humidity & humidity descriptions
                         */
        TextView humidityTextView = v.findViewById(R.id.humidity);
        TextView humidityLabel = v.findViewById(R.id.humidity_label);
        float humidity = cursorNow.getFloat(5);
        String humidityString = mContext.getString(R.string.format_humidity, humidity);
        String humidityA11y = mContext.getString(R.string.a11y_humidity, humidityString);

        // Display humidity value
        humidityTextView.setText(humidityString);
        // Display description of humidity
        humidityTextView.setContentDescription(humidityA11y);
        humidityLabel.setContentDescription(humidityA11y);

                    /*
                    Set atmospheric pressure & description
                     */
        float pressure = cursorNow.getFloat(4);
        String pressureString = mContext.getString(R.string.format_pressure, pressure);
        String pressureA11y = mContext.getString(R.string.a11y_pressure, pressureString);

        TextView pressureTextView = v.findViewById(R.id.pressure);
        TextView pressureLabel = v.findViewById(R.id.pressure_label);
        // Display pressure value
        pressureTextView.setText(pressureString);
        // Display description of pressure
        pressureTextView.setContentDescription(pressureA11y);
        pressureLabel.setContentDescription(pressureA11y);

             /*
           Read wind speed and direction from cursor and set them to the view
            */
        float windSpeed = cursorNow.getFloat(6);
        float windDirection = cursorNow.getFloat(7);
        String windString = Utils.getFormattedWind(mContext, windSpeed, windDirection);
        String windA11y = mContext.getString(R.string.a11y_wind, windString);

        // Set the content description on the label too
        TextView windLabel = v.findViewById(R.id.wind_label);
        TextView windSpeedTextView = v.findViewById(R.id.wind_measurement);
        windSpeedTextView.setText(windString);
        windSpeedTextView.setContentDescription(windA11y);
        windLabel.setContentDescription(windA11y);
    }
    /**
     * Binds wind speed, pressure, humidity and direction to the additional details of Other Day item view
     * @param position is the position of weather day item in the list
     */
    private void bindExtrasToUI(View v, int position){
        if (cursorForecast == null)
            return;
        int rows = cursorForecast.getCount();
        if (rows == 0)
            return;
        // Moves the shared forecast cursor; onBindViewHolder moves it again before each bind, so
        // this change does not affect other rows.
        cursorForecast.moveToPosition(position);
            /*
                        Set humidity & humidity descriptions
                         */
        TextView humidityTextView = v.findViewById(R.id.humidity);
        TextView humidityLabel = v.findViewById(R.id.humidity_label);
        float humidity = cursorForecast.getFloat(7);
        String humidityString = mContext.getString(R.string.format_humidity, humidity);
        String humidityA11y = mContext.getString(R.string.a11y_humidity, humidityString);

        // Display humidity value
        humidityTextView.setText(humidityString);
        // Display description of humidity
        humidityTextView.setContentDescription(humidityA11y);
        humidityLabel.setContentDescription(humidityA11y);

                    /*
                    Set atmospheric pressure & description
                     */
        float pressure = cursorForecast.getFloat(8);
        String pressureString = mContext.getString(R.string.format_pressure, pressure);
        String pressureA11y = mContext.getString(R.string.a11y_pressure, pressureString);

        TextView pressureTextView = v.findViewById(R.id.pressure);
        TextView pressureLabel = v.findViewById(R.id.pressure_label);
        // Display pressure value
        pressureTextView.setText(pressureString);
        // Display description of pressure
        pressureTextView.setContentDescription(pressureA11y);
        pressureLabel.setContentDescription(pressureA11y);

             /*
           Read wind speed and direction from cursor and set them to the view
            */
        float windSpeed = cursorForecast.getFloat(5);
        float windDirection = cursorForecast.getFloat(6);
        String windString = Utils.getFormattedWind(mContext, windSpeed, windDirection);
        String windA11y = mContext.getString(R.string.a11y_wind, windString);

        // Set the content description on the label too
        TextView windLabel = v.findViewById(R.id.wind_label);
        TextView windSpeedTextView = v.findViewById(R.id.wind_measurement);
        windSpeedTextView.setText(windString);
        windSpeedTextView.setContentDescription(windA11y);
        windLabel.setContentDescription(windA11y);
    }

}
