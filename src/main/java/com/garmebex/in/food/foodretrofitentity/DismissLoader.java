package com.garmebex.in.food.foodretrofitentity;

/** EventBus event: a food screen's loading is over, so a progress dialog still shown may close. */
public class DismissLoader {
}
