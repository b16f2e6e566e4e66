package com.garmebex.in.foodfacility;

import com.garmebex.in.food.foodretrofitentity.FoodHomeReviews;

/** What the food home page has loaded and other food screens may show again: the meal reviews. */
public class FoodHomePageSingleton {

    private static FoodHomePageSingleton instance;

    private FoodHomeReviews foodHomeReviews;

    public static synchronized FoodHomePageSingleton getInstance() {
        if (instance == null) {
            instance = new FoodHomePageSingleton();
        }
        return instance;
    }

    public void setFoodHomeReviews(FoodHomeReviews foodHomeReviews) {
        this.foodHomeReviews = foodHomeReviews;
    }
}
