/*
 * Gson model of the food home page response: the header text and image, a list of sub-headers, and
 * a list of meal-type menus, each holding its dishes. Gson fills each field through its
 * @SerializedName key, and each field is read only through a getter. Every class is Serializable,
 * so the whole tree can be put into an Intent or Bundle.
 */
package com.garmebex.in.food.foodretrofitentity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** The food home page (ecomm/get-food-home-page): its header, the three sub-headers, and the menu by meal type. */
public class FoodHomePageEntity implements Serializable {

    /**
     * A key missing from the JSON leaves its field null, or 0 for price, so callers should check
     * before use.
     */
    @SerializedName("food_header_text")
    private String foodHeaderText;
    @SerializedName("food_header_image")
    private String foodHeaderImage;
    @SerializedName("food_sub_header")
    private List<SubHeader> foodSubHeader;
    @SerializedName("food_home_menu")
    private List<FoodHomeMenu> foodHomeMenu;

    public String getFoodHeaderText() {
        return foodHeaderText;
    }

    public String getFoodHeaderImage() {
        return foodHeaderImage;
    }

    public List<SubHeader> getFoodSubHeader() {
        return foodSubHeader;
    }

    public List<FoodHomeMenu> getFoodHomeMenu() {
        return foodHomeMenu;
    }

    /**
     * One sub-header entry: an image reference paired with its caption.
     */
    public static class SubHeader implements Serializable {
        @SerializedName("sub_header_image")
        private String subHeaderImage;
        @SerializedName("sub_header_text")
        private String subHeaderText;

        public String getSubHeaderImage() {
            return subHeaderImage;
        }

        public String getSubHeaderText() {
            return subHeaderText;
        }
    }

    /** A meal type (breakfast, lunch, ...) and the dishes shown for it. */
    public static class FoodHomeMenu implements Serializable {
        @SerializedName("menu_type")
        private String menuType;
        @SerializedName("menu_image")
        private String menuImage;
        /**
         * The dishes of this meal type, in the order the JSON lists them.
         */
        @SerializedName("items")
        private List<MenuItem> items;

        public String getMenuType() {
            return menuType;
        }

        public String getMenuImage() {
            return menuImage;
        }

        public List<MenuItem> getItems() {
            return items;
        }
    }

    public static class MenuItem implements Serializable {
        @SerializedName("name")
        private String name;
        @SerializedName("description")
        private String description;
        /**
         * Held as an int, so a price carries no fractional part.
         */
        @SerializedName("price")
        private int price;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public int getPrice() {
            return price;
        }
    }
}
