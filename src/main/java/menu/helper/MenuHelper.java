package menu.helper;

import android.content.Context;
import android.content.res.Resources;

import com.garmebex.in.common.AnalyticsTracker;

/**
 * Made right after a screen inflates its options menu (live train status): reports that the menu
 * of that resource was shown, as an analytics event named after the menu resource.
 */
public class MenuHelper {

    public MenuHelper(Context context, int menuResource) {
        String menuName;
        try {
            menuName = context.getResources().getResourceEntryName(menuResource);
        } catch (Resources.NotFoundException e) {
            menuName = String.valueOf(menuResource);
        }
        AnalyticsTracker.trackEvent(context, "Menu", "shown", menuName);
    }
}
