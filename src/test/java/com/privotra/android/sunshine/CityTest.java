/*
 * Checks the storage paths City builds from an index: photo 4, even, lies under the Jeddah folder
 * and photo 5, odd, under the country's COMMONS folder, while sound 2 is an .m4a file in COMMONS.
 */
package com.privotra.android.sunshine;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CityTest {

    @Test
    public void evenPhotosComeFromCityFolderAndOddFromCountryCommons() {
        assertTrue(City.getPhotoRef(4).toString().endsWith("/Photos/Saudi Arabia/Jeddah/c4.png"));
        assertTrue(City.getPhotoRef(5).toString().endsWith("/Photos/Saudi Arabia/COMMONS/c5.png"));
    }

    @Test
    public void soundsComeFromCountryCommons() {
        assertTrue(City.getSoundReference(2).toString().endsWith("/Photos/Saudi Arabia/COMMONS/c2.m4a"));
    }
}
