/*
 * Checks the home-screen widget against the trips database. A widget created through the
 * AppWidgetManager shadow first shows the no-trip text. After a trip six days ahead is stored and
 * a refresh broadcast is sent, it shows that trip's train and route.
 */
package com.garmebex.in.pnr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.mobile.R;
import com.garmebex.in.widget.WidgetShowDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home-screen widget: no trip ahead, then the next trip once one is stored and the app asks the
 * widget to redraw.
 */
@RunWith(RobolectricTestRunner.class)
public class NextTripWidgetTest {

    @Test
    public void theWidgetShowsTheNextTripAfterTheAppAsksItToRedraw() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int id = shadowOf(widgets).createWidget(WidgetShowDetails.class, R.layout.widget_show_details);
        View widget = shadowOf(widgets).getViewFor(id);
        assertEquals("No upcoming trips", ((TextView) widget.findViewById(R.id.tvWidgetTrain)).getText().toString());

        assertTrue(new DBAdapter(RuntimeEnvironment.getApplication()).insertUpcomimgTrips(MyTripsTest.trip("7001", "4521367890", 6)));
        // setClass makes the refresh intent explicit, so it is delivered to WidgetShowDetails;
        // idling the main looper then lets the broadcast run.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WidgetShowDetails.ACTION_REFRESH)
                .setClass(RuntimeEnvironment.getApplication(), WidgetShowDetails.class));
        shadowOf(Looper.getMainLooper()).idle();

        // The widget's view is read again after the redraw instead of reusing the earlier one.
        widget = shadowOf(widgets).getViewFor(id);
        assertEquals("12809 - HOWRAH MAIL", ((TextView) widget.findViewById(R.id.tvWidgetTrain)).getText().toString());
        assertTrue(((TextView) widget.findViewById(R.id.tvWidgetRoute)).getText().toString().startsWith("CSMT \u2192 HWH"));
    }
}
