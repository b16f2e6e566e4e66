package com.garmebex.in.merchandise.cart;

import android.text.TextUtils;
import android.util.Patterns;

import com.garmebex.in.merchandise.entities.CartItem;
import com.garmebex.in.merchandise.entities.ProductDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * The travel store's cart for this run of the app: its lines, the products last shown, the pin code
 * the store delivers to and the card or screen the visit came from.
 */
public class MerchandiseCartManager {

    private static final List<CartItem> cartItems = new ArrayList<>();
    private static List<ProductDetails> products = new ArrayList<>();
    private static String pinCode = "";
    private static String source = "";

    /** Adds one more of the item's variant: a new line, or one more on the line already there. */
    public static void addItem(CartItem item) {
        for (CartItem line : cartItems) {
            if (line.getVariantId() == item.getVariantId()) {
                line.setQuantity(line.getQuantity() + item.getQuantity());
                return;
            }
        }
        cartItems.add(item);
    }

    /** Sets a line's quantity; 0 or less removes the line. */
    public static void setQuantity(CartItem item, int quantity) {
        if (quantity <= 0) {
            cartItems.remove(item);
        } else {
            item.setQuantity(quantity);
        }
    }

    public static List<CartItem> getCartItems() {
        return cartItems;
    }

    /** The number of units in the cart. */
    public static int getItemCount() {
        int count = 0;
        for (CartItem line : cartItems) {
            count += line.getQuantity();
        }
        return count;
    }

    /** The cart's total in rupees: each line's price times its quantity. */
    public static int getTotalPrice() {
        int total = 0;
        for (CartItem line : cartItems) {
            total += line.getPrice() * line.getQuantity();
        }
        return total;
    }

    public static double getTotalAmount() {
        return getTotalPrice();
    }

    public static void clearCart() {
        cartItems.clear();
    }

    public static List<ProductDetails> getProducts() {
        return products;
    }

    public static void setProducts(List<ProductDetails> products) {
        MerchandiseCartManager.products = products;
    }

    public static String getPinCode() {
        return pinCode;
    }

    public static void setPinCode(String pinCode) {
        MerchandiseCartManager.pinCode = pinCode == null ? "" : pinCode;
    }

    /** Takes a pin code of six digits as the one to deliver to; says whether it was one. */
    public static boolean validatePinCode(String pinCode) {
        boolean valid = pinCode != null && pinCode.matches("[0-9]{6}");
        if (valid) {
            setPinCode(pinCode);
        }
        return valid;
    }

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String getSource() {
        return source;
    }

    public static void setSource(String source) {
        MerchandiseCartManager.source = source;
    }
}
