package com.garmebex.in.common;

import android.content.Context;

import com.garmebex.in.DynamicHome.Entities.FoodSlider;
import com.garmebex.in.DynamicHome.Entities.HomeData;
import com.garmebex.in.DynamicHome.Entities.TripEntity;
import com.garmebex.in.retrofitentities.co.DFPCarouselEntity;

/**
 * What the home screen's cards share while the app runs: the application context, the last home
 * answer, the DFP carousel, the food slider, the current trip and the referrer's feature, and the
 * counters that limit the wallet animations to the first two showings.
 */
public class AppState {

    /** The application context; set when the application starts. */
    public static Context context;

    public static HomeData homeData;
    public static DFPCarouselEntity dfpCarouselEntity;
    public static FoodSlider foodSlider;
    public static TripEntity currentTrip;
    public static String utmFeature;

    public static int pointsAnimationCount = 0;
    public static int cashAnimationCount = 0;
}
