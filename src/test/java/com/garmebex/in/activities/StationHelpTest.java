/*
 * Covers the station-help screens under Robolectric, against the backend from WithBackend. The
 * screens are the medical tool card that opens hospital lists for a station or along a train,
 * saving and refreshing those lists, adding a missing phone number, and a shared link resolved
 * through DeepLinkingHandler. The rest are the network-operator map, station and train wisdom
 * updates, the delayed-trains report and coach position. Many tests build an activity from an
 * intent, wait through Wait.until for a list to get an adapter, and read items straight from that
 * adapter; others build rows through getView or read them after Screens.layOut. The number a test
 * adds is checked in the backend's timetable data through hospital().
 */
package com.garmebex.in.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmebex.in.adapters.AdapterMedicalEmergencyForTrain;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.entities.Coaches;
import com.garmebex.in.entities.MedicalEmergencyForStationEntity;
import com.garmebex.in.entities.MedicalEmergencyHospitalEntity;
import com.garmebex.in.entities.RelatedTrains;
import com.garmebex.in.entities.Wisdom;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.Screens;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A station's help (hospitals), rail wisdom, the delayed-trains report and the coach position.
 */
@RunWith(RobolectricTestRunner.class)
public class StationHelpTest extends WithBackend {

    @Test
    public void medicalToolShowsTheHospitalsNearAStation() throws Exception {
        // A station typed as "Name [CODE]" must open the station's help with the code from inside
        // the brackets, NDLS here, as STATION_CODE.
        HomePageContainerActivity tool = Robolectric.buildActivity(HomePageContainerActivity.class,
                new Intent().putExtra(HomePageContainerActivity.CONTAINER_ID, R.layout.fragment_card_get_medical_contact)).setup().get();
        ((EditText) tool.findViewById(R.id.etMedicalStation)).setText("New Delhi [NDLS]");
        tool.findViewById(R.id.btnMedicalStation).performClick();
        Intent opened = shadowOf(tool).getNextStartedActivity();
        assertEquals("NDLS", opened.getStringExtra("STATION_CODE"));

        MedicalEmergencyForStationActivity station = Robolectric.buildActivity(MedicalEmergencyForStationActivity.class, opened).setup().get();
        // With no CURRENT_TAB extra the pager opens on page 0; compare the updates test below,
        // which passes "2".
        assertEquals(0, ((ViewPager) station.findViewById(R.id.vpStation)).getCurrentItem());
        final ExpandableListView hospitals = station.findViewById(R.id.elvHospitals);
        Wait.until("the hospitals", () -> hospitals.getExpandableListAdapter() != null);
        // Each hospital is a group of the expandable list: two are expected near NDLS, and the
        // first group's name is checked.
        assertEquals(2, hospitals.getExpandableListAdapter().getGroupCount());
        assertEquals("Lady Hardinge Medical College",
                ((MedicalEmergencyHospitalEntity) hospitals.getExpandableListAdapter().getGroup(0)).getHospitalName());
    }

    @Test
    public void medicalToolTakesAStationTypedWithoutItsClosingBracket() {
        HomePageContainerActivity tool = Robolectric.buildActivity(HomePageContainerActivity.class,
                new Intent().putExtra(HomePageContainerActivity.CONTAINER_ID, R.layout.fragment_card_get_medical_contact)).setup().get();
        ((EditText) tool.findViewById(R.id.etMedicalStation)).setText("New Delhi [NDLS");
        tool.findViewById(R.id.btnMedicalStation).performClick();
        assertEquals("NDLS", shadowOf(tool).getNextStartedActivity().getStringExtra("STATION_CODE"));
    }

    @Test
    public void medicalToolShowsTheHospitalsAlongATrain() throws Exception {
        HomePageContainerActivity tool = Robolectric.buildActivity(HomePageContainerActivity.class,
                new Intent().putExtra(HomePageContainerActivity.CONTAINER_ID, R.layout.fragment_card_get_medical_contact)).setup().get();
        ((EditText) tool.findViewById(R.id.etMedicalTrainNo)).setText("12627");
        tool.findViewById(R.id.btnMedicalTrain).performClick();
        Intent opened = shadowOf(tool).getNextStartedActivity();
        assertEquals(MedicalEmergencyForTrainActivity.class.getName(), opened.getComponent().getClassName());

        MedicalEmergencyForTrainActivity train = Robolectric.buildActivity(MedicalEmergencyForTrainActivity.class, opened).setup().get();
        final ListView stops = train.findViewById(R.id.lvMedicalEmergencyForTrainList);
        // The condition also requires at least one item, not only an adapter.
        Wait.until("the stops", () -> stops.getAdapter() != null && stops.getAdapter().getCount() > 0);
        assertEquals(6, stops.getAdapter().getCount());
        MedicalEmergencyForStationEntity bhopal = (MedicalEmergencyForStationEntity) stops.getAdapter().getItem(4);
        assertEquals("BPL", bhopal.getStationCode());
        assertEquals("Hamidia Hospital", bhopal.getEmergencyHospitalEntityList().get(0).getHospitalName());
    }

    @Test
    public void thePnrCardsMedicalHelpShowsTheHospitalsAlongItsTrain() throws Exception {
        // Opened as from a PNR card, with PNR_NO and TRAIN_NO extras instead of through the tool,
        // the stop at index 4 must list the same first hospital.
        MedicalEmergencyForTrainActivity train = Robolectric.buildActivity(MedicalEmergencyForTrainActivity.class,
                new Intent().putExtra("PNR_NO", "2718281828").putExtra("TRAIN_NO", "12627")).setup().get();
        final ListView stops = train.findViewById(R.id.lvMedicalEmergencyForTrainList);
        Wait.until("the stops", () -> stops.getAdapter() != null && stops.getAdapter().getCount() > 0);
        assertEquals("Hamidia Hospital", ((MedicalEmergencyForStationEntity) stops.getAdapter().getItem(4)).getEmergencyHospitalEntityList().get(0).getHospitalName());
    }

    @Test
    public void savedHospitalListsAreRefreshedFromTheMedicalTool() throws Exception {
        // Saves BPL's hospitals and opens train 12627's list, then opens a fresh medical tool. The
        // first row of its saved stations and of its saved trains must each report its own update.
        MedicalEmergencyForStationActivity station = Robolectric.buildActivity(MedicalEmergencyForStationActivity.class,
                new Intent().putExtra("STATION_CODE", "BPL").putExtra("STATION_NAME", "Bhopal")).setup().get();
        final View save = station.findViewById(R.id.btnSaveHospitals);
        // Save is clicked only once the button has become visible.
        Wait.until("the hospitals", () -> save.getVisibility() == View.VISIBLE);
        save.performClick();
        MedicalEmergencyForTrainActivity train = Robolectric.buildActivity(MedicalEmergencyForTrainActivity.class, new Intent().putExtra("TRAIN_NO", "12627")).setup().get();
        final ListView stops = train.findViewById(R.id.lvMedicalEmergencyForTrainList);
        Wait.until("the stops", () -> stops.getAdapter() != null && stops.getAdapter().getCount() > 0);

        HomePageContainerActivity tool = Robolectric.buildActivity(HomePageContainerActivity.class,
                new Intent().putExtra(HomePageContainerActivity.CONTAINER_ID, R.layout.fragment_card_get_medical_contact)).setup().get();
        refreshSaved(tool.findViewById(R.id.lvSavedMedicalStations), "BPL medical emergency details updated");
        refreshSaved(tool.findViewById(R.id.lvSavedMedicalTrains), "12627 medical emergency details updated");
    }

    /**
     * getView with a null convertView builds a new first row, whose refresh button is clicked. The
     * method then waits until the latest toast equals the expected text, such as "BPL medical
     * emergency details updated".
     */
    private static void refreshSaved(ListView saved, String updated) throws Exception {
        saved.getAdapter().getView(0, null, saved).findViewById(R.id.imgBtn_ref).performClick();
        Wait.until(updated, () -> updated.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSharedHospitalLinkOpensTheStationsMedicalHelp() throws Exception {
        // The link's path Medical-Emergency/BPL/Bhopal must resolve to DeepLinkingHandler through
        // the package manager.
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://share.example/Medical-Emergency/BPL/Bhopal"));
        assertEquals(DeepLinkingHandler.class.getName(),
                org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // The handler is built with the link, and the activity it starts is then built in turn;
        // that activity must show BPL's hospitals.
        Intent opened = shadowOf(Robolectric.buildActivity(DeepLinkingHandler.class, link).setup().get()).getNextStartedActivity();
        MedicalEmergencyForStationActivity station = Robolectric.buildActivity(MedicalEmergencyForStationActivity.class, opened).setup().get();
        final ExpandableListView hospitals = station.findViewById(R.id.elvHospitals);
        Wait.until("the hospitals", () -> hospitals.getExpandableListAdapter() != null);
        assertEquals("Hamidia Hospital", ((MedicalEmergencyHospitalEntity) hospitals.getExpandableListAdapter().getGroup(0)).getHospitalName());
    }

    @Test
    public void aHospitalWithoutANumberGetsOne() throws Exception {
        // At NDLS the hospital in group 1 has no number, so its field offers "Add phone number".
        // The number entered in the dialog must end up on hospital H102 in the backend before the
        // thank-you toast is checked.
        MedicalEmergencyForStationActivity station = Robolectric.buildActivity(MedicalEmergencyForStationActivity.class,
                new Intent().putExtra("STATION_CODE", "NDLS").putExtra("STATION_NAME", "New Delhi")).setup().get();
        final ExpandableListView hospitals = station.findViewById(R.id.elvHospitals);
        Wait.until("the hospitals", () -> hospitals.getExpandableListAdapter() != null);
        TextView number = hospitals.getExpandableListAdapter().getGroupView(1, false, null, hospitals).findViewById(R.id.tvHospitalContactNumber);
        assertEquals("Add phone number", number.getText().toString());
        number.performClick();

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etPhoneNumber)).setText("9811122233");
        dialog.findViewById(R.id.btn_add_phone_number).performClick();
        Wait.until("the number kept", () -> "9811122233".equals(hospital("H102").get("phone_number").getAsString()));
        Wait.until("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Thank you, the number is sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNumberAddedAlongATrainShowsInItsRow() throws Exception {
        // Builds AdapterMedicalEmergencyForTrain by hand on a plain activity, with one stop
        // holding hospital H201 whose number is "0". Clicking the number field opens the
        // add-number dialog.
        android.app.Activity screen = Robolectric.setupActivity(android.app.Activity.class);
        MedicalEmergencyHospitalEntity hamidia = new MedicalEmergencyHospitalEntity();
        hamidia.setHospitalId("H201");
        hamidia.setContactNumber("0");
        MedicalEmergencyForStationEntity bhopal = new MedicalEmergencyForStationEntity();
        bhopal.setDataAvailable(true);
        bhopal.setEmergencyHospitalEntityList(java.util.Collections.singletonList(hamidia));
        ListView stops = new ListView(screen);
        stops.setAdapter(new AdapterMedicalEmergencyForTrain(screen, R.layout.row_emergency_for_train, java.util.Collections.singletonList(bhopal), null, null));
        stops.getAdapter().getView(0, null, stops).findViewById(R.id.tvHospitalContactNumber).performClick();

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etPhoneNumber)).setText("07552540222");
        dialog.findViewById(R.id.btn_add_phone_number).performClick();
        Wait.until("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        // A freshly built row must show +917552540222. That is the entered 07552540222 with its
        // leading 0 replaced by +91.
        assertEquals("+917552540222", ((TextView) stops.getAdapter().getView(0, null, stops).findViewById(R.id.tvHospitalContactNumber)).getText().toString());
    }

    /**
     * Returns the first row of the timetable hospitals array whose hospital_id string equals id.
     * With no match it throws an AssertionError carrying the id.
     */
    private static JsonObject hospital(String id) {
        for (JsonElement hospital : backend.getData().object("timetable").getAsJsonArray("hospitals")) {
            if (hospital.getAsJsonObject().get("hospital_id").getAsString().equals(id)) {
                return hospital.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    @Test
    public void networkMapShowsTheOperatorsAtTheStationPicked() throws Exception {
        // For train 12951, the operator list shows each entry as "name  percent  network". The
        // first entry is at 88% with network.
        NetworkMappingActivity map = Robolectric.buildActivity(NetworkMappingActivity.class,
                new Intent().putExtra("TRAIN_NO", "12951").putExtra("trainName", "Mumbai Rajdhani")).setup().get();
        final ListView operators = map.findViewById(R.id.lvOperators);
        Wait.until("the operators", () -> operators.getAdapter() != null);
        assertEquals("Airtel  88%  network", operators.getAdapter().getItem(0));
        ((android.widget.Spinner) map.findViewById(R.id.spNetworkStation)).setSelection(5);
        // Selecting station index 5 and idling the main looper lets the selection reach the list
        // before it is read again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Ratlam: only Jio and BSNL
        assertEquals("Airtel  88%  no network", operators.getAdapter().getItem(0));
    }

    @Test
    public void aStationWithoutHospitalsSaysSo() throws Exception {
        // SBC has no hospitals, so the info message must be shown and must name the station.
        MedicalEmergencyForStationActivity station = Robolectric.buildActivity(MedicalEmergencyForStationActivity.class,
                new Intent().putExtra("STATION_CODE", "SBC").putExtra("STATION_NAME", "Bengaluru City")).setup().get();
        final TextView message = station.findViewById(R.id.tvStationInfoMessage);
        // isShown is true only when the view and every ancestor are visible.
        Wait.until("the answer", message::isShown);
        assertEquals("No hospital found near Bengaluru City", message.getText().toString());
    }

    @Test
    public void stationUpdatesTabShowsTheStationsWisdom() throws Exception {
        // CURRENT_TAB, passed as the string "2", must open the pager on page 2, where BPL has
        // exactly one update.
        MedicalEmergencyForStationActivity station = Robolectric.buildActivity(MedicalEmergencyForStationActivity.class,
                new Intent().putExtra("STATION_CODE", "BPL").putExtra("STATION_NAME", "Bhopal").putExtra("CURRENT_TAB", "2")).setup().get();
        assertEquals(2, ((ViewPager) station.findViewById(R.id.vpStation)).getCurrentItem());
        final ListView wisdoms = station.findViewById(R.id.lvStationWisdoms);
        Wait.until("the updates", () -> wisdoms.getAdapter() != null);
        assertEquals(1, wisdoms.getAdapter().getCount());
        assertEquals("Fog alert", ((Wisdom) wisdoms.getAdapter().getItem(0)).getWisdomTypeString());
    }

    @Test
    public void railWisdomToolShowsAStationsUpdatesAndItsNeighbours() throws Exception {
        // fragment_img_card hosts the rail wisdom card. The lower-case "ndls" typed there must
        // open EndlessWisdomsActivity, with TYPE set to the stnCode ordinal.
        HomePageContainerActivity tool = Robolectric.buildActivity(HomePageContainerActivity.class,
                new Intent().putExtra(HomePageContainerActivity.CONTAINER_ID, R.layout.fragment_img_card)).setup().get();
        ((EditText) tool.findViewById(R.id.etWisdomStation)).setText("ndls");
        tool.findViewById(R.id.btnStationWisdom).performClick();
        Intent opened = shadowOf(tool).getNextStartedActivity();
        // TYPE travels as the enum's ordinal int; -1 is what getIntExtra returns if the extra is
        // absent.
        assertEquals(CommonKeyUtility.WISDOM_ALERT_TYPE.stnCode.ordinal(), opened.getIntExtra("TYPE", -1));

        EndlessWisdomsActivity wisdoms = Robolectric.buildActivity(EndlessWisdomsActivity.class, opened).setup().get();
        final RecyclerView cards = wisdoms.findViewById(R.id.rvWisdoms);
        Wait.until("the updates", () -> cards.getAdapter() != null);
        // the two updates of New Delhi and the card of its nearest stations
        assertEquals(3, cards.getAdapter().getItemCount());
        assertAnUpdateShowsItsText(wisdoms, cards);
    }

    @Test
    public void eachOfTheNearestStationsOpensItsOwnHelp() throws Exception {
        // Opens NDLS's wisdoms directly. After layout on 480 by 1600, the nearest-stations card at
        // position 2 shows Dadar, and each of its two buttons starts the help screen for its own
        // code, DR and CSMT.
        EndlessWisdomsActivity wisdoms = Robolectric.buildActivity(EndlessWisdomsActivity.class, new Intent()
                .putExtra("TYPE", CommonKeyUtility.WISDOM_ALERT_TYPE.stnCode.ordinal()).putExtra("stnCode", "NDLS")).setup().get();
        final RecyclerView cards = wisdoms.findViewById(R.id.rvWisdoms);
        Wait.until("the updates", () -> cards.getAdapter() != null);
        Screens.layOut(wisdoms, 480, 1600);
        // New Delhi's nearest stations, nearest first: Bhopal, Dadar, Mumbai CSMT
        View nearest = cards.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Dadar (DR)", ((TextView) nearest.findViewById(R.id.f_near_stn_tv)).getText().toString());
        nearest.findViewById(R.id.f_near_stn).performClick();
        assertEquals("DR", shadowOf(wisdoms).getNextStartedActivity().getStringExtra("STATION_CODE"));
        nearest.findViewById(R.id.s_near_stn).performClick();
        assertEquals("CSMT", shadowOf(wisdoms).getNextStartedActivity().getStringExtra("STATION_CODE"));
    }

    /** On a phone's screen the first update shows its text. */
    private static void assertAnUpdateShowsItsText(EndlessWisdomsActivity wisdoms, RecyclerView cards) {
        // Lays the screen out on 480 by 800 and reads the first child's description. The non-zero
        // height check asks that the text takes space, not only that it is set.
        Screens.layOut(wisdoms, 480, 800);
        TextView text = cards.getChildAt(0).findViewById(R.id.tvDescription);
        assertEquals("New Delhi station, Ajmeri Gate side: the new waiting hall is open", text.getText().toString());
        assertTrue("the update's text is shown", text.isShown() && text.getHeight() > 0);
    }

    @Test
    public void alertsOfATrainFromTheTimeTable() throws Exception {
        // search_url with VENUE_NAME "[12841]" loads a train's alerts into a ListView, while
        // stations use a RecyclerView. The first alert's date area opens WisdomDetailActivity with
        // its text and place.
        EndlessWisdomsActivity wisdoms = Robolectric.buildActivity(EndlessWisdomsActivity.class, new Intent()
                .putExtra("TYPE", CommonKeyUtility.WISDOM_ALERT_TYPE.search_url.ordinal()).putExtra("VENUE_NAME", "[12841]")).setup().get();
        final ListView list = wisdoms.findViewById(R.id.lvWisdoms);
        Wait.until("the alerts", () -> list.getAdapter() != null);
        assertEquals("Cancelled", ((Wisdom) list.getAdapter().getItem(0)).getWisdomTypeString());

        // The row is built through getView and clicked directly, so the list needs no layout.
        list.getAdapter().getView(0, null, list).findViewById(R.id.relLyt_dateDetails).performClick();
        Intent detail = shadowOf(wisdoms).getNextStartedActivity();
        WisdomDetailActivity screen = Robolectric.buildActivity(WisdomDetailActivity.class, detail).setup().get();
        assertEquals("Cancelled from Howrah", ((TextView) screen.findViewById(R.id.tvWisdomText)).getText().toString());
        assertEquals("Chennai Central (MAS)", ((TextView) screen.findViewById(R.id.tvWisdomPlace)).getText().toString());
    }

    @Test
    public void railWisdomOfAllStationsShowsTheirPictures() throws Exception {
        // Built without extras, the screen lists two station pictures, with New Delhi first.
        RailWisdomActivity screen = Robolectric.buildActivity(RailWisdomActivity.class).setup().get();
        final ListView pictures = screen.findViewById(R.id.lvRailWisdom);
        Wait.until("the pictures", () -> pictures.getAdapter() != null);
        assertEquals(2, pictures.getAdapter().getCount());
        assertEquals("New Delhi", ((Wisdom) pictures.getAdapter().getItem(0)).getwisdomStationName());
    }

    @Test
    public void delayedTrainsReportListsTheLateTrainsRunningNow() throws Exception {
        // Checks every item in the report, whatever the count: 12951 must not appear, 12627 must
        // be 45 late, and the flag records that 12627 was seen.
        ShowDelayedTrainsActivity report = Robolectric.buildActivity(ShowDelayedTrainsActivity.class).setup().get();
        final ListView trains = report.findViewById(R.id.lvDelayedTrains);
        Wait.until("the report", () -> trains.getAdapter() != null);
        boolean karnataka = false;
        for (int i = 0; i < trains.getAdapter().getCount(); i++) {
            RelatedTrains train = (RelatedTrains) trains.getAdapter().getItem(i);
            assertTrue(!train.getTrainNumber().equals("12951"));
            if (train.getTrainNumber().equals("12627")) {
                karnataka = true;
                assertEquals("45", train.getDelay());
            }
        }
        // a daily train on its way for more than a day is always running somewhere
        assertTrue(karnataka);
    }

    @Test
    public void coachPositionShowsTheCoachOrder() throws Exception {
        // For 12951 the list holds 13 items, and the first coach name of item 2 must be A1.
        CoachPositionActivity screen = Robolectric.buildActivity(CoachPositionActivity.class, new Intent().putExtra("trainNum", "12951")).setup().get();
        final ListView coaches = screen.findViewById(R.id.listvw_coach_position);
        Wait.until("the coaches", () -> coaches.getAdapter() != null && coaches.getAdapter().getCount() > 0);
        // the engine and the 12 coaches
        assertEquals(13, coaches.getAdapter().getCount());
        assertEquals("A1", ((Coaches) coaches.getAdapter().getItem(2)).getCoach_name_List().get(0));
    }
}
