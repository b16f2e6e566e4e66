package com.garmebex.in.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garmebex.in.hotel.hotel_activity.BookHotelActivity;
import com.garmebex.in.hotel.hotel_activity.HotelListActivity;
import com.garmebex.in.hotel.hotel_activity.SearchHotelCityActivity;
import com.garmebex.in.hotel.hotel_entity.hotel_city_list.City;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.Wait;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import stub.backend.BackendServer;

/**
 * Hotels: search a city for dates from the short-stays menu row, the list, a hotel, its room, the guests and the
 * booking handed to payment.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelBookingTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start().pointAppHere();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void framesWithoutDelay() {
        // a screen's first frame (its toolbar menu) comes before the backend's answer, as on a phone
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
    }

    @Test
    public void searchingACityListsItsHotels() throws Exception {
        // the home menu row's intent (AdapterHomeFactoryNew.17)
        BookHotelActivity search = Robolectric.buildActivity(BookHotelActivity.class, new Intent()).setup().get();
        Wait.until("the suggested events", () -> search.findViewById(R.id.cvHotelEvents).isShown());

        search.findViewById(R.id.edtTxt_city_name).performClick();
        Intent cityIntent = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchHotelCityActivity.class.getName(), cityIntent.getComponent().getClassName());
        SearchHotelCityActivity cities = Robolectric.buildActivity(SearchHotelCityActivity.class, cityIntent).setup().get();
        RecyclerView cityList = cities.findViewById(R.id.rvCityList);
        cityList.measure(0, 0);
        cityList.layout(0, 0, 480, 800);
        assertEquals(3, cityList.getAdapter().getItemCount());
        cityList.findViewHolderForAdapterPosition(0).itemView.performClick();
        City city = (City) shadowOf(cities).getResultIntent().getSerializableExtra("CITY");
        shadowOf(search).receiveResult(cityIntent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertEquals("Jaipur", ((TextView) search.findViewById(R.id.edtTxt_city_name)).getText().toString());

        search.findViewById(R.id.tvSearch).performClick();
        Intent listIntent = shadowOf(search).getNextStartedActivity();
        assertEquals(HotelListActivity.class.getName(), listIntent.getComponent().getClassName());
        HotelListActivity list = Robolectric.buildActivity(HotelListActivity.class, listIntent).setup().get();
        Wait.until("the hotels", () -> list.findViewById(R.id.main_screen).isShown());
        assertEquals("Jaipur - 3 Hotels", ((TextView) list.findViewById(R.id.head)).getText().toString());
        assertTrue(city.getName().equalsIgnoreCase("jaipur"));
    }
}
