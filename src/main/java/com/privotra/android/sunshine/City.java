package com.privotra.android.sunshine;

import android.util.Log;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

/**
 * Class holding all the static information about the CITY, like storage resources, location etc
 */
@SuppressWarnings("SpellCheckingInspection")
public class City {

    /**
     * The content provider authority used for constructing URIs
     */
    public static final String CONTENT_AUTHORITY = "com.privotra.android.sunshine.Jeddah";
    /**
     * The location id of the city
     */
    @SuppressWarnings("WeakerAccess")
    public static final int LOCATION_ID = 105343;
    /**
     * Geographical location
     */
    @SuppressWarnings("WeakerAccess")
    public static final String LATITUDE = "26.426003";
    /**
     * The coordinates are held as strings, not numbers.
     */
    public static final String LONGITUDE = "49.939818";
    /**
     * Local time zone
     */
    @SuppressWarnings({"WeakerAccess", "SpellCheckingInspection"})
    public static final String TIME_ZONE = "Asia/Riyadh";

    /**
     * Number of photos available for the city
     */
    public static final int NUMBER_OF_PHOTOS = 15;

    /**
     * Log tag
     */
    private static final String TAG = City.class.getSimpleName();
    /**
     * File names are built as INIT + number + TYPE, like c0.png, c1.png, c2.png
     */
    @SuppressWarnings("FieldCanBeLocal")
    private static String INIT = "c";
    @SuppressWarnings("FieldCanBeLocal")
    private static String TYPE = ".png";

    /**
     * Path inside firebase storage, for folder and subfolders
     */
    private static final String FOLDER_PHOTOS = "Photos";
    private static final String FOLDER_PHOTOS_COUNTRY = "Saudi Arabia";
    private static final String FOLDER_PHOTOS_CITY = "Jeddah";
    private static final String FOLDER_COMMONS = "COMMONS";

    /**
     * Create a storage reference from our app
     */
    private static FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();

    /**
     * Get photo from Firebase storage
     *
     * @param nr The id number of the image, to be passed as parameter
     */
    public static StorageReference getPhotoRef(int nr){
        String refPhotoToday;
        // Even numbers come from the city's own folder and odd numbers from the shared country
        // folder. Example: 4 gives Photos/Saudi Arabia/Jeddah/c4.png and 5 gives Photos/Saudi
        // Arabia/COMMONS/c5.png.
        if (nr % 2 == 0)
            refPhotoToday = FOLDER_PHOTOS + "/"
                    + FOLDER_PHOTOS_COUNTRY + "/"
                    + FOLDER_PHOTOS_CITY + "/"
                    + INIT + Integer.toString(nr) + TYPE;
        else  // Odd numbers are taken from the shared country folder
        refPhotoToday = FOLDER_PHOTOS + "/"
                + FOLDER_PHOTOS_COUNTRY + "/"
                + FOLDER_COMMONS + "/"
                + INIT + Integer.toString(nr) + TYPE;
        return firebaseStorage.getReference().child(refPhotoToday);
    }

    public static StorageReference getSoundReference(int nr){

        // Sounds always come from the shared country folder, named with the same prefix and a .m4a
        // extension. Example: 2 gives Photos/Saudi Arabia/COMMONS/c2.m4a.
        String refSound = FOLDER_PHOTOS + "/"
                + FOLDER_PHOTOS_COUNTRY + "/"
                + FOLDER_COMMONS + "/"
                + INIT + Integer.toString(nr) + ".m4a";
        Log.d(TAG, " sound ref " + firebaseStorage.getReference().child(refSound).toString());
        return firebaseStorage.getReference().child(refSound);
    }
}
