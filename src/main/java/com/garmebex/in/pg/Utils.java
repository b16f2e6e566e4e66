package com.garmebex.in.pg;

import android.content.Context;
import android.widget.Toast;

public class Utils {

    // Enum to define swipe direction
    public enum SwipeDirection {
        all,
        left,
        right,
        none
    }

    // Helper function to show a Toast
    public static void showToast(Context context, String msg) {
        // Uses the application context, so the toast holds no reference to the caller. context
        // must not be null.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

}
