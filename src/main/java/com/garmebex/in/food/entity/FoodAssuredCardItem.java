package com.garmebex.in.food.entity;

/**
 * The package data of a food assurance card (FoodRyAssuranceProvider, a JSON object), read by Gson and handed
 * to FoodAssuredDialog. Nothing reads a member of it, so it holds none.
 */
public class FoodAssuredCardItem {
}
