/*
 * Shows where the user's train is, using the device's own location fixes. Each fix is either
 * matched against a locally stored list of alarm stations or sent to a server. Startup runs
 * onCreate, initViews and checkLocationAndStart, which waits for GPS before showTrainDetails hides
 * the content behind a progress view. From onResume on, LocationEvent objects arrive through
 * EventBus in onEvent and are throttled. handleLocation then picks the local path
 * (handleLocationWithAlarms, updateFromAlarmIndex, showTrainPosition, populateStationList) or the
 * server path (onLocationUpdate, requestTrainStatus, onResponse), which share the statusShown and
 * refreshing flags, the last location and the view fields.
 */
package com.garmebex.`in`.activities

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Html
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import menu.helper.MenuHelper
import com.garmebex.flatbufferlib.FlatBuffersParser
import com.garmebex.`in`.events.EventAlarmNotification
import com.garmebex.`in`.adapters.TrainStatusAdapter
import com.garmebex.`in`.cache.TrainSearchCache
import com.garmebex.`in`.common.AnalyticsTracker
import com.garmebex.`in`.common.AppState
import com.garmebex.`in`.common.CommonKeyUtility
import com.garmebex.`in`.common.CommonUtility
import com.garmebex.`in`.common.DateUtils
import com.garmebex.`in`.common.DeviceInfo
import com.garmebex.`in`.common.ErrorDialog
import com.garmebex.`in`.common.EventTracker
import com.garmebex.`in`.common.CommonMenuMethods
import com.garmebex.`in`.common.GpsSettingsDialog
import com.garmebex.`in`.common.HttpRequestTask
import com.garmebex.`in`.common.ResponseCallback
import com.garmebex.`in`.common.ServerConfig
import com.garmebex.`in`.common.SnackbarUtils
import com.garmebex.`in`.common.TakeScreenShot
import com.garmebex.`in`.entities.FontTextView
import com.garmebex.`in`.entities.StationStop
import com.garmebex.`in`.entities.TripEntity
import com.garmebex.`in`.food.food_activity.StationForFoodSelectionActivity
import com.garmebex.`in`.mobile.MainApplication
import com.garmebex.`in`.mobile.R
import `in`.garmebex.rylocation.LocationTracker
import `in`.garmebex.rylocation.BusinessLayer.BusinessEntity.RYLocation
import `in`.garmebex.rylocation.BusinessLayer.events.LocationEvent
import `in`.garmebex.rylocation.Persistent.TinyDB
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own click listener for the map, remove, refresh and share views, and as the callback
 * that receives the HttpRequestTask response in onResponse.
 */
class OfflineTrackingActivity : AppCompatActivity(), View.OnClickListener, ResponseCallback<String> {

    /**
     * Holds the launching intent's extras; the map button adds trainNo and trainName to this same
     * bundle and passes it on, so the map screen also gets every other extra the activity was
     * started with.
     */
    private var extras: Bundle? = null
    private var trainName: String? = null

    /**
     * Read with a non-null assertion in initViews, so the activity cannot start without a trainNo
     * extra; it keys the alarm list, the saved onTrain preference, the server request and the
     * share link.
     */
    lateinit var trainno: String
    /**
     * Optional start date from the extras, shown with an empty fallback and placed in the share
     * link.
     */
    private var todayDate: String? = null
    private var date: String = ""
    private var trainStatus: Boolean = false
    /**
     * Replaced by a new HttpRequestTask on each requestTrainStatus call.
     */
    lateinit var task: HttpRequestTask<String>
    /**
     * Created once in initViews and shown whenever a path finds no network or no reachable
     * internet.
     */
    var noNetworkDialog: ErrorDialog? = null
    private var gpsDialog: GpsSettingsDialog? = null
    private var sessionId: String? = null
    private var progressDialog: ProgressDialog? = null

    /**
     * Set by the refresh icon and cleared in onPause; while set, onResponse handles a response
     * even after statusShown became true.
     */
    private var refreshing: Boolean = false
    lateinit var handler: Handler
    lateinit var location: RYLocation
    /**
     * Becomes true the first time showTrainPosition fills the view and is not reset in this class.
     * It stops handleLocation from using the alarm list again, stops the 30 second redirect event,
     * and makes onResponse ignore responses unless refreshing.
     */
    private var statusShown: Boolean = false
    private var isFetching: Boolean = false
    /**
     * Background thread running ConnectivityCheckTask; onResponse starts no second one while this
     * one is alive.
     */
    private var workerThread: Thread? = null

    /**
     * Copied from the latest fix in onLocationUpdate and sent in the request URL by
     * requestTrainStatus.
     */
    private var latitude: Double = 0.toDouble()
    private var longitude: Double = 0.toDouble()
    private var accuracy: Double = 0.toDouble()
    /**
     * Minutes between now and the fix time, kept within 0 to 59 by onLocationUpdate.
     */
    private var minuteDiff: Int = 0

    /**
     * The food help dialog from showLtsFoodDialog; its close icon and onPause both dismiss it
     * through this field.
     */
    var offlineDialog: AlertDialog? = null

    private var distanceToNext: Int = 0
    /**
     * Time of the fix behind the current display, handed to TrainStatusAdapter.
     */
    private var locationTimestamp: Long = 0
    lateinit var manager: LocationManager

    /**
     * Runs the internet reachability check on the worker thread and reports through the handler
     * field, with arg1 set to 1 when reachable and 0 otherwise. handleMessage then runs on the
     * looper the Handler was created with, so handler must be assigned before the thread starts,
     * as onResponse does.
     */
    inner class ConnectivityCheckTask : Runnable {
        override fun run() {
            val msg = Message.obtain()

            if (CommonUtility.isInternetReachable()) {
                msg.arg1 = 1
                handler.sendMessage(msg)
            } else {
                msg.arg1 = 0
                handler.sendMessage(msg)
            }
        }
    }

    /**
     * Returns true when sharing may write the screenshot now. From API 23 the storage permission
     * is requested at runtime: if it is not granted, this starts the request with code 1 and
     * returns false, and the retry happens in onRequestPermissionsResult. Below API 23 the
     * permission is granted at install, so it returns true.
     */
    fun ensureStoragePermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
                return false
            }
        }

        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_offline_tracking)
        setupToolbar()
        initViews()
    }

    /**
     * Reads the launch extras, binds every view field and registers this activity as click
     * listener for four of them. It then starts in the loading state (content and map button
     * hidden, progress shown) before checking location providers.
     */
    private fun initViews() {

        // The empty Bundle is replaced at once by the intent's extras; started without extras, the
        // non-null assertions below throw, so callers must pass a bundle holding at least trainNo.
        extras = Bundle()
        extras = intent.extras
        trainName = extras!!.getString("trainName")
        trainno = extras!!.getString("trainNo")!!
        todayDate = extras!!.getString("todayDate")
        trainStatus = extras!!.getBoolean("train_status")
        progressDialog = ProgressDialog(this)


        txtOffline = findViewById<View>(R.id.txt_offline) as FontTextView
        recyclerView = findViewById<View>(R.id.rv_view_all) as RecyclerView
        txtTrainName = findViewById<View>(R.id.txt_trainName) as FontTextView
        txtStartDate = findViewById<View>(R.id.txt_start_date) as FontTextView
        txtStatusLabel = findViewById<View>(R.id.txt_status_label) as FontTextView
        txtStatus = findViewById<View>(R.id.txt_status) as FontTextView
        tvTrainStatus = findViewById<View>(R.id.tvTrainStatus) as FontTextView
        tvCrossedJunctionName = findViewById<View>(R.id.tvCrossedJunctionName) as FontTextView
        txtNextStation = findViewById<View>(R.id.txt_next_station) as FontTextView
        txtDistance = findViewById<View>(R.id.txt_distance_to_go) as FontTextView
        txtTtr = findViewById<View>(R.id.txt_ttr) as FontTextView
        txtAvgSpeed = findViewById<View>(R.id.txt_avg_speed) as FontTextView
        txtLeftStation = findViewById<View>(R.id.txt_left_station) as FontTextView
        txtPrevStation = findViewById<View>(R.id.txt_prev_station) as FontTextView
        txtPrevStationLabel = findViewById<View>(R.id.txt_prev_station_label) as FontTextView
        txtDistanceCovered = findViewById<View>(R.id.txt_distance_covered) as FontTextView
        btnWhatsapp = findViewById<View>(R.id.btn_whatsapp) as Button
        btnMapView = findViewById<View>(R.id.btn_map_view) as Button
        llOfflineText = findViewById<View>(R.id.ll_offline_text) as RelativeLayout
        rlOfflineTracking = findViewById<View>(R.id.rl_offline_tracking) as RelativeLayout
        ivRemove = findViewById<View>(R.id.ivRemove) as ImageView
        llProgress = findViewById<View>(R.id.ll_progress) as LinearLayout
        llBtnMap = findViewById<View>(R.id.ll_btn_map) as LinearLayout
        svOffline = findViewById<View>(R.id.sv_offline) as NestedScrollView
        ivRefresh = findViewById<View>(R.id.iv_refresh_lts) as ImageView
        // Used only to ask whether the GPS provider is enabled.
        manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        noNetworkDialog = ErrorDialog(this)
        tvCrossed = findViewById<View>(R.id.tvCrossed) as TextView

        btnMapView.setOnClickListener(this)
        ivRemove.setOnClickListener(this)
        ivRefresh.setOnClickListener(this)
        btnWhatsapp.setOnClickListener(this)

        svOffline.visibility = View.GONE
        llBtnMap.visibility = View.GONE
        llProgress.visibility = View.VISIBLE
        ivRefresh.visibility = View.GONE
        checkLocationAndStart()
    }
    
    /**
     * With neither network nor GPS, a GpsSettingsDialog is shown and nothing else happens. With
     * network but GPS off, the user is prompted to turn GPS on and the details wait for
     * onActivityResult. With GPS on, the details show at once; network alone never lets it
     * continue.
     */
    private fun checkLocationAndStart() {
        if (!CommonUtility.isNetworkAvailable(this) && !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // No network and no GPS
            gpsDialog = GpsSettingsDialog(this, true)
            gpsDialog!!.show()
            return
        }
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // No GPS only network provider
            CommonUtility.promptEnableGps(this)
        } else {
            showTrainDetails()
        }
    }

    /**
     * Fills the title lines and resets to the loading state; the content only becomes visible when
     * showTrainPosition runs. It then saves the train as the one the user is on to default shared
     * preferences, with its cached search list and the current time as Date.toString text. For
     * example, trainno 12345 gives a title starting "12345-".
     */
    private fun showTrainDetails() {
        txtTrainName.text = "" + trainno + "-" + trainName
        txtStartDate.text = "Started on " + (todayDate ?: "")

        svOffline.visibility = View.GONE
        llBtnMap.visibility = View.GONE
        llProgress.visibility = View.VISIBLE
        ivRefresh.visibility = View.GONE

        // Log a redirect event if no status is shown within 30 seconds
        scheduleRedirectCheck()

        val date = Calendar.getInstance()
        val dt = date.time
        if (trainno != null) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(this)
            preferences.edit().putString("onTrain", trainno)
                    .putString("trainSearchList", TrainSearchCache(applicationContext).getTrainSearchList(trainno))
                    .putString("timeSaved", dt.toString())
                    .apply()
        }
    }

    /**
     * Raises the syncFoodLTSGA flag in TinyDB, then builds the food help dialog, which cannot be
     * dismissed by touching outside, only by its close icon or onPause.
     */
    fun showLtsFoodDialog() {

        TinyDB(applicationContext).putBoolean("syncFoodLTSGA", true)
        val builder = AlertDialog.Builder(this)
        val view = layoutInflater.inflate(R.layout.dialog_lts_food, null)
        builder.setView(view)
        val ivClose = view.findViewById<View>(R.id.ivClose) as ImageView
        val callUs = view.findViewById<View>(R.id.txt_call_us) as FontTextView

        // offlineDialog is assigned below before show, and a click can only happen once the dialog
        // is showing, so the field is set by then.
        ivClose.setOnClickListener {
            offlineDialog!!.dismiss()
        }

        // Only acts when the device has telephony and the application holds vendor contacts; a
        // null contact reference does nothing. ACTION_CALL needs CALL_PHONE, so without that
        // permission the intent is swapped for ACTION_DIAL, which opens the dialer with the number
        // filled in.
        callUs.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val application = applicationContext as MainApplication
                val reference = application.getVendorContacts()
                if (CommonUtility.hasTelephony(applicationContext)) {
                    if (reference != null) {
                        var intent = Intent(Intent.ACTION_CALL)
                        intent.putExtra("simSlot", 0)
                        intent.data = Uri.parse("tel:" + reference.yatraChef)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        if (ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            intent = Intent(Intent.ACTION_DIAL)
                            intent.putExtra("simSlot", 0)
                            intent.data = Uri.parse("tel:" + reference.yatraChef)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        startActivity(intent)
                    }
                } else {
                    Toast.makeText(applicationContext, resources
                            .getString(R.string.no_telephony),
                            Toast.LENGTH_LONG).show()
                }
            }

        })

        offlineDialog = builder.create()
        offlineDialog!!.setCanceledOnTouchOutside(false)
        offlineDialog!!.show()
    }

    /**
     * Uses the local alarm list only while three things hold: a trip is marked active in TinyDB,
     * its stored train_no matches this train case-insensitively, and nothing has been shown yet.
     * After the first local display statusShown is true, so every later fix goes to
     * onLocationUpdate instead.
     */
    private fun handleLocation(lastKnownLocation: RYLocation) {
        val isActiveTrip = TinyDB(applicationContext)
                .getBoolean("isActiveTrip")
        if (isActiveTrip
                && trainno.equals(TinyDB(applicationContext).getString("train_no"), ignoreCase = true)
                && !statusShown) {
            handleLocationWithAlarms(lastKnownLocation)
            return
        }
        onLocationUpdate(lastKnownLocation)
    }

    /**
     * Finds the enabled alarm entry whose station is nearest the fix, counting only those strictly
     * closer than 30000 metres (MS_PER_SECOND times 30; Location.distanceTo gives metres). An
     * empty list, or a list whose first entry belongs to another train, goes to the server path.
     */
    private fun handleLocationWithAlarms(currentLocation: RYLocation) {

        var lowestDistance = MS_PER_SECOND * 30

        val list = TinyDB(applicationContext)
                .getListObject("alarmStationList$trainno", EventAlarmNotification::class.java) as List<EventAlarmNotification>
        if (list.size != 0) {
            if (list.size > 0) {
                val alarmTrainNo = list[0].trainNo

                if (!alarmTrainNo.equals(trainno, ignoreCase = true)) {
                    onLocationUpdate(currentLocation)
                    return
                }
            }
            // Index 0 doubles as the no-match value, so a nearest entry at index 0 is handled like
            // no entry in range and also goes to the server path.
            var smallestIndexFound = 0
            // Ties keep the earlier index because the comparison is strict. Example: entries 2, 3
            // and 4 at 12000, 4000 and 9000 m give index 3 with lowestDistance 4000.
            for (i in list.indices) {
                val station = list[i]

                if (station.station != null && !station.isDisabled) {
                    val distance = distanceToStation(currentLocation, station)
                    if (distance < lowestDistance) {
                        smallestIndexFound = i
                        lowestDistance = distance
                    }
                }
            }

            if (smallestIndexFound == 0) {
                onLocationUpdate(currentLocation)
            } else {
                updateFromAlarmIndex(smallestIndexFound, currentLocation, list)
            }
        } else {
            onLocationUpdate(currentLocation)
        }
    }

    /**
     * Called only with a nearest index above 0. Index 1 or 2 still falls back to the server path,
     * because three earlier entries are needed, and so does the last entry, which has no next.
     * Entries alarmIndex-2 through alarmIndex+1 are read.
     */
    private fun updateFromAlarmIndex(alarmIndex: Int, currentLocation: RYLocation, list: List<EventAlarmNotification>) {
        if (alarmIndex > 2 && alarmIndex + 1 < list.size) {
            val previousPrevious = list[alarmIndex - 2]
            val previous = list[alarmIndex - 1]
            val current = list[alarmIndex]
            val next = list[alarmIndex + 1]

            val nextDistance = distanceToStation(currentLocation, current)
            val nextNextDistance = distanceToStation(currentLocation, next)
            val distance = distanceToStation(stationAsLocation(current), next)

            // The search includes alarmIndex itself, and stop is null when no halt follows.
            val stop = findNextStop(list, alarmIndex)

            // Here list[alarmIndex-1] becomes the station last left, list[alarmIndex] the fallback
            // next station and list[alarmIndex-2] the one shown as crossed; for alarmIndex 5 in a
            // list of 8 these are entries 4, 5 and 3.
            showTrainPosition(previous, current, previousPrevious, list, stop?.station, currentLocation, alarmIndex)
        } else {
            onLocationUpdate(currentLocation)
        }
    }

    /**
     * Straight-line distance in whole metres between the fix and the entry's station, via
     * Location.distanceTo. toInt drops the fraction, so 499.9 m gives 499. The entry's station
     * must be non-null.
     */
    private fun distanceToStation(currentLocation: RYLocation, station: EventAlarmNotification): Int {
        val location = Location("currentLocation")
        location.latitude = currentLocation.latitude
        location.longitude = currentLocation.longitude

        val stationLocation = Location("stationLocation")
        stationLocation.latitude = station.station.latitude
        stationLocation.longitude = station.station.longitude

        return location.distanceTo(stationLocation).toInt()
    }


    /**
     * Wraps a station's coordinates in an RYLocation so distanceToStation can measure between two
     * stations; other fields keep RYLocation defaults.
     */
    private fun stationAsLocation(station: EventAlarmNotification): RYLocation {
        val currentLocation = RYLocation()
        currentLocation.latitude = station.station.latitude
        currentLocation.longitude = station.station.longitude
        return currentLocation
    }

    /**
     * Fills the status view from alarm entries without the server. It switches from loading to
     * content, marks the status as shown, and writes the left, next and crossed stations, time and
     * distance to the next stop, speed, update time and distance covered, then builds the list.
     * previous must have a station; a null current, previousPrevious or list skips its part.
     */
    private fun showTrainPosition(
            previous: EventAlarmNotification,
            current: EventAlarmNotification?,
            previousPrevious: EventAlarmNotification?,
            list: List<EventAlarmNotification>?,
            stop: StationStop?,
            currentLocation: RYLocation,
            alarmIndex: Int) {

        svOffline!!.visibility = View.VISIBLE
        llBtnMap!!.visibility = View.GONE
        llProgress!!.visibility = View.GONE
        llOfflineText!!.visibility = View.VISIBLE
        ivRefresh!!.visibility = View.VISIBLE

        // Scheduled minute of the station last left, passed to the adapter as the current time.
        val currentTime = previous.station.timeInMinutes.toInt()
        locationTimestamp = currentLocation.time
        statusShown = true

        // Names over 12 characters are cut to their first 11, so a 13-letter name shows 11 letters
        // and a 12-letter one shows whole.
        if (previous.station.stationName.length > 12) {
            val LeftStation = previous.station.stationName.substring(0, 11)
            txtLeftStation.text = LeftStation

        } else
            txtLeftStation.text = previous.station.stationName


        // A halt found by findNextStop is preferred as the next station; otherwise the entry
        // nearest the fix is used. Names over 9 characters get a 14sp text size. Example: stop at
        // minute 620 and km 310, previous at minute 585 and km 262, gives "35min" and "48 Kms to
        // go".
        if (stop != null) {
            if (stop.stationName.length > 9)
                txtNextStation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            txtNextStation.text = stop.stationName

            val nextTime = stop.timeInMinutes.toInt() - previous.station.timeInMinutes.toInt()
            txtTtr.text = nextTime.toString() + "min"

            distanceToNext = (stop.distance - previous.station.distance).toInt()
            txtDistance.text = ((stop.distance - previous.station.distance).toInt()).toString() + " Kms to go"
        } else {
            if (current != null) {

                if (current.station.stationName.length > 9)
                    txtNextStation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                txtNextStation.text = current.station.stationName

                val ttr = current.station.timeInMinutes.toInt() - previous.station.timeInMinutes.toInt()
                txtTtr.text = ttr.toString() + "min"

                distanceToNext = (current.station.distance - previous.station.distance).toInt()
                txtDistance.text = ((current.station.distance - previous.station.distance).toInt()).toString() + " Kms to go"
            }
        }

        // Speed is shown as the raw RYLocation value with a unit appended, and the field is left
        // unchanged when the value is exactly zero.
        if (currentLocation.speed != 0f)
            txtAvgSpeed.text = currentLocation.speed.toString() + "Kms/h"

        if (previousPrevious != null) {
            if (previousPrevious.station.stationName.length > 12) {
                txtPrevStation.text = previousPrevious.station.stationName.substring(0, 11)
                tvCrossedJunctionName.text = previousPrevious.station.stationName.substring(0, 11)
            } else {
                txtPrevStation.text = previousPrevious.station.stationName
                tvCrossedJunctionName.text = previousPrevious.station.stationName
            }
            // Within 500 m of the crossed station the labels read At Station; farther away they
            // read Last Station.
            if (distanceToStation(currentLocation, previousPrevious) <= 500) {
                txtPrevStationLabel.text = "At Station"
                tvCrossed.text = "At Station"
            } else {
                txtPrevStationLabel.text = "Last Station"
                tvCrossed.text = "Last Station"
            }
        }

        if (list != null && list.size > 0) {
            txtStatusLabel.text = "Updated at"
            try {
                // Any exception from formatting leaves both update time fields blank.
                txtStatus.text = "" + DateUtils.formatTimestamp(currentLocation.time)
                tvTrainStatus.text = "" + DateUtils.formatTimestamp(currentLocation.time)
            } catch (e: Exception) {
                txtStatus.text = ""
                tvTrainStatus.text = ""
            }

            // Covered distance is the first entry's distance to destination minus that of the
            // station last left, over the first entry's total; 1200 and 850 give "350Kms/1200Kms".
            txtDistanceCovered.text = ((list[0].station.distanceToDestination -
                    previous.station.distanceToDestination).toInt()).toString() + "Kms" + "/" + list[0].station.distanceToDestination.toInt() + "Kms"


        }
        // Without network the syncLTSGA flag is raised in TinyDB; with network an analytics event
        // records the offline-data view. Only the banner wording otherwise differs between the
        // two.
        if (!CommonUtility.isNetworkAvailable(this)) {

            TinyDB(applicationContext).putBoolean("syncLTSGA", true)
            txtOffline!!.text = Html.fromHtml(
                    "Train status<b> without internet.</b> "
                            + "Works in train with <b>zero data cost.</b>")

        } else {
            AnalyticsTracker.trackEvent(this,
                    "Live train status", "clicked", "I'm on the train(Offline Data)")

            txtOffline!!.text = Html.fromHtml("Train status <b>without internet</b> based on"
                    + " your GPS. Works in train with <b>zero data cost.</b>")

        }

        populateStationList(currentTime, alarmIndex, list)
    }

    /**
     * Builds a fresh adapter and layout manager on every display, passing alarmIndex, currentTime
     * and locationTimestamp. Nested scrolling is turned off so the list scrolls with the enclosing
     * NestedScrollView. With no entries and no network it shows the no-network dialog instead.
     */
    private fun populateStationList(currentTime: Int, alarmIndex: Int, list: List<EventAlarmNotification>?) {

        if (list != null && list.size > 0) {

            recyclerView!!.visibility = View.VISIBLE
            val adapter = TrainStatusAdapter(list, applicationContext,
                    alarmIndex, currentTime, locationTimestamp)
            val manager = LinearLayoutManager(applicationContext)
            recyclerView!!.layoutManager = manager
            recyclerView!!.itemAnimator = DefaultItemAnimator()
            recyclerView!!.isNestedScrollingEnabled = false
            recyclerView!!.adapter = adapter
        } else if (!CommonUtility.isNetworkAvailable(this@OfflineTrackingActivity)) {

            noNetworkDialog!!.show()
        }
    }

    /**
     * Scans from index inclusive to the end and returns the first entry whose station is a halt,
     * or null when none follows; index 5 with halts at 3 and 7 returns entry 7.
     */
    private fun findNextStop(list: List<EventAlarmNotification>, index: Int): EventAlarmNotification? {
        for (i in index until list.size) {
            if (list[i].station.isHalt) {
                return list[i]
            }
        }
        return null
    }

    /**
     * Posts a one-shot check on a Handler bound to the calling thread's looper. 30000 ms later it
     * logs the redirected event only if the activity is not finishing and no local status has been
     * shown. Every showTrainDetails call posts another check.
     */
    private fun scheduleRedirectCheck() {
        val handler = Handler()
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (!this@OfflineTrackingActivity.isFinishing && !statusShown) {
                    AnalyticsTracker.trackEvent(this@OfflineTrackingActivity,
                            "Live train status", "clicked", "I'm on the train(redirected to NTES data)")
                }
            }
        }, 30000)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_live_train_status, menu)
        MenuHelper(AppState.context!!, R.menu.menu_live_train_status)
        return true
    }

    /**
     * One Intent and Bundle are shared across branches, each filling only what its target reads;
     * map and commuter card need network and otherwise show a red snackbar. It returns true for
     * every item, including ones it does not handle.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        val id = menuItem.itemId
        val intent = Intent()
        val bundle = Bundle()

        if (id == R.id.alert) {

            AnalyticsTracker.trackEvent(this@OfflineTrackingActivity, "Live train status", "clicked", "Alert(time table)")
            openLiveAnnouncements()
        } else if (id == R.id.trainOnMap) {
            AnalyticsTracker.trackEvent(AppState.context, "Live train status", "clicked", "Map view(Live train status)")

            if (CommonUtility.isNetworkAvailable(this@OfflineTrackingActivity)) {

                bundle.putString("trainNo", trainno)
                bundle.putString("trainName", trainName)
                intent.setClass(this@OfflineTrackingActivity, MapActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            } else {
                SnackbarUtils.showMessage(this@OfflineTrackingActivity, "Error: Please check your network",
                        R.color.angry_red)
            }

        } else if (id == R.id.favTrain) {
            AnalyticsTracker.trackEvent(AppState.context, "Live train status", "clicked", "Commuter card")
            if (CommonUtility.isNetworkAvailable(this@OfflineTrackingActivity)) {
                // trainNo goes straight on the intent and trainName through the bundle; putExtras
                // merges both into the same extras.
                intent.setClass(AppState.context!!, RegularUserActivity::class.java)

                intent.putExtra("trainNo", trainno)
                bundle.putString("trainName", trainName)
                intent.putExtras(bundle)
                startActivity(intent)
            } else {
                SnackbarUtils.showMessage(this@OfflineTrackingActivity,
                        resources.getString(R.string.Str_noNetwork_msg),
                        R.color.angry_red)
            }
        } else if (id == R.id.share) {

            // String.format writes "null" for a missing todayDate.
            val shareTrainURL = String.format("http://m.trainstatus.example/live-train-status/%s/%s", trainno, todayDate)
            CommonMenuMethods.ActionSetting(this@OfflineTrackingActivity,
                    resources.getString(R.string.status_train),
                    shareTrainURL)

            AnalyticsTracker.trackEvent(AppState.context, "Live train status", "clicked", "Share view(Live train status)")

        } else if (id == R.id.Medical_Emergengy) {

            AnalyticsTracker.trackEvent(this@OfflineTrackingActivity, "Live train status", "clicked", "Medical by Train(Live train status)")

            bundle.putString("TRAIN_NO", trainno)
            val medicalEmergencyIntent = Intent(AppState.context, MedicalEmergencyForTrainActivity::class.java)

            medicalEmergencyIntent.putExtras(bundle)
            startActivity(medicalEmergencyIntent)

        }

        return true
    }

    /**
     * Opens the announcement screen in search_url mode, passing the enum's ordinal as TYPE and the
     * train number wrapped in brackets, such as "[12345]", as VENUE_NAME.
     */
    private fun openLiveAnnouncements() {

        val intent = Intent(AppState.context, EndlessWisdomsActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("TYPE", CommonKeyUtility.WISDOM_ALERT_TYPE.search_url.ordinal)
        bundle.putString("VENUE_NAME", "[$trainno]")
        bundle.putString("title", "Live Announcement")
        startActivity(intent.putExtras(bundle))
    }

    /**
     * Sets up Toolbar
     */
    private fun setupToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar

        setSupportActionBar(toolbar)
        getSupportActionBar()!!.setHomeButtonEnabled(true)
        getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
        getSupportActionBar()!!.setDisplayShowTitleEnabled(true)

        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * Registers for EventBus on each resume, since onPause unregisters, and asks LocationTracker
     * for updates that later reach onEvent. It then logs a view event with the train, dates and
     * referral source.
     */
    override fun onResume() {
        super.onResume()

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        LocationTracker.getInstance().requestLocationUpdates(this, 1)

        val properties = JSONObject()
        try {
            properties.put("utm_referrer", TinyDB(this).getString("utm_referrer"))
            properties.put("SOURCE", DeviceInfo.getSource(this))
            properties.put("Train No", trainno)
            properties.put("Date", date)
            properties.put("Date Viewed", todayDate)
            properties.put("GPS Viewed", true)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        EventTracker.logEvent(applicationContext, "Live Train Status Viewed(On this Train)", properties, true, true)


    }

    /**
     * Dismisses a showing food dialog and drops any pending refresh, so a late response is treated
     * as a normal one. It then stops EventBus delivery.
     */
    override fun onPause() {
        super.onPause()
        if (offlineDialog != null) {
            if (offlineDialog!!.isShowing())
                offlineDialog!!.dismiss()
        }
        refreshing = false
        EventBus.getDefault().unregister(this)
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * A fix is handled only when more than 30 whole seconds separate now from lastLocationTime in
     * TinyDB. With integer division, a gap of 30999 ms gives 30 and is dropped, while 31000 gives
     * 31 and passes. With no stored time the default 0 makes the gap huge; converting through
     * Double saturates it to Int.MAX_VALUE, which still passes.
     */
    @Subscribe
    fun onEvent(event: LocationEvent) {
        val currentTimeStamp = System.currentTimeMillis()
        if ((currentTimeStamp - TinyDB(applicationContext).getLong("lastLocationTime", 0L)).toDouble().toInt() / MS_PER_SECOND > 30) {
            val ryLocation = event.location
            // Set before handleLocation because requestTrainStatus and the refresh icon read it.
            location = ryLocation
            handleLocation(ryLocation)
            // The stored value is the fix's own time, not the clock reading taken above.
            TinyDB(applicationContext).putLong("lastLocationTime", ryLocation.time)
        }
    }

    /**
     * Entry to the server path. With no network it closes the progress dialog and shows the
     * no-network dialog. With a fix it works out minuteDiff, copies the coordinates and sends the
     * request. A null fix with network does nothing.
     */
    protected fun onLocationUpdate(currentBestLocation: RYLocation?) {

        if (!CommonUtility.isNetworkAvailable(this@OfflineTrackingActivity)) {

            if (progressDialog!!.isShowing) progressDialog!!.dismiss()
            noNetworkDialog!!.show()
        } else if (currentBestLocation != null) {
            currentTime = formatTime(System.currentTimeMillis(), "mm")

            LocationTime = formatTime(currentBestLocation.time, "mm")

            val currentMinute = currentTime.toInt()
            val locationMinute = LocationTime.toInt()

            // Only the minute fields are compared, so the +60 and modulo keep the result in 0 to
            // 59 across an hour boundary: now at minute 5 and fix at minute 58 give (5 - 58 + 60)
            // % 60 = 7. A gap of 65 minutes also gives 5.
            minuteDiff = (currentMinute - locationMinute + 60) % 60

            latitude = currentBestLocation.latitude
            longitude = currentBestLocation.longitude
            accuracy = currentBestLocation.accuracy.toDouble()
            requestTrainStatus()
        }
    }


    /**
     * Sent unchanged as one of the request URL's arguments.
     */
    private var timeWindow = "900"
    lateinit var currentTime: String
    lateinit var LocationTime: String

    /**
     * Formats the server URL by position, so the argument order must match the placeholders of the
     * template from URL_WHERE_AM_I. Coordinates and accuracy come from the fields set in
     * onLocationUpdate; provider, speed, bearing and altitude come from the location field, which
     * must be initialised. The task reports back to onResponse.
     */
    protected fun requestTrainStatus() {

        sessionId = DeviceInfo.getSessionId(this)
        val requestType = CommonKeyUtility.HTTP_REQUEST_TYPE.GET
        val callerFunction = CommonKeyUtility.CallerFunction.GET_WHERE_AM_I
        val url = String.format(ServerConfig.URL_WHERE_AM_I(),
                trainno,
                latitude,
                longitude,
                accuracy,
                sessionId,
                timeWindow,
                minuteDiff,
                location.provider,
                location.speed,
                location.bearing,
                location.altitude)

        task = HttpRequestTask(this@OfflineTrackingActivity, requestType, callerFunction, url, this@OfflineTrackingActivity)
        task.execute()
    }

    /**
     * && binds tighter than ||, so the first branch runs for any non-null response when nothing is
     * shown yet or a refresh is pending. When FlatBuffers is enabled, the JSON is converted to
     * bytes with the train status schema read from raw resources.
     */
    override fun onResponse(response: String?, context: Context, _callerFunction: CommonKeyUtility.CallerFunction) {
        if (progressDialog!!.isShowing) progressDialog!!.dismiss()
        if (response != null && !statusShown || response != null && refreshing) {
            try {
                if (CommonUtility.isFlatBuffersEnabled()) {
                    val parser = FlatBuffersParser()
                    val schemaBytes = CommonUtility.readRawResource(AppState.context, R.raw.train_status_schema)

                    val bytes = parser.parseJsonNative(response, String(schemaBytes))
                    if (bytes.size > 0) {
                        val buf = ByteBuffer.wrap(bytes)
                    }
                }
            } catch (e: Exception) {
            }
        } else if (!isFetching && !isFinishing && !statusShown) {

            // Reached only for a null response: a non-null one that fails the first test has
            // statusShown true, which also fails this test. A check that is still running is not
            // started twice.
            if (workerThread != null) {
                if (workerThread!!.isAlive)
                    return
            }

            // Created on the thread running onResponse, and in place before the worker starts
            // because ConnectivityCheckTask reads this field. Reachable internet logs the
            // redirected event; otherwise the no-network dialog shows.
            handler = object : Handler() {
                override fun handleMessage(msg: Message) {
                    if (msg.arg1 == 1) {
                        AnalyticsTracker.trackEvent(this@OfflineTrackingActivity,
                                "Live train status", "clicked", "I'm on the train(redirected to NTES data)")

                    } else {
                        noNetworkDialog!!.show()

                    }
                }
            }

            workerThread = Thread(ConnectivityCheckTask())
            workerThread!!.start()
        }

    }

    /**
     * Without storage permission it returns after requesting it, and onRequestPermissionsResult
     * calls it again. It captures the tracking layout as a bitmap, stores it through
     * saveImageToUri and offers it in a chooser limited to the WhatsApp package. A missing app or
     * a failed save each end in a toast, and any exception is printed.
     */
    private fun shareMapOnWhatsApp() {

        try {
            if (ensureStoragePermission()) {

                val relativeLayout = findViewById<View>(R.id.rl_offline_tracking) as RelativeLayout
                val screenShot = TakeScreenShot(relativeLayout).loadBitmapFromView()
                val bytes = ByteArrayOutputStream()
                relativeLayout.isDrawingCacheEnabled = false
                screenShot.compress(Bitmap.CompressFormat.PNG, 90, bytes)

                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "image/*"
                intent.setPackage("com.whatsapp")

                // resolveActivity returns null when no activity in that package accepts the send,
                // which is treated as WhatsApp not being installed.
                if (intent.resolveActivity(packageManager) != null) {
                    val imageUri = saveImageToUri(this, screenShot)
                    if (imageUri != null) {
                        intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                        startActivity(Intent.createChooser(intent, "Share with"))
                    } else {
                        Toast.makeText(this, "Please try again.", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this, resources.getString(R.string.whatapp_notstall), Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Dispatches by view id; the map and share buttons need network and show a red snackbar
     * otherwise.
     */
    override fun onClick(view: View) {
        var intent: Intent?
        when (view.id) {
            R.id.btn_map_view -> if (CommonUtility.isNetworkAvailable(this)) {
                extras!!.putString("trainNo", trainno)
                extras!!.putString("trainName", trainName)
                intent = Intent(this@OfflineTrackingActivity, MapActivity::class.java)
                intent.putExtras(extras!!)
                startActivity(intent)
            } else {
                SnackbarUtils.showMessage(this@OfflineTrackingActivity, "Error: Please check your network",
                        R.color.angry_red)
            }
            R.id.btn_whatsapp -> {

                AnalyticsTracker.trackEvent(this@OfflineTrackingActivity, "Live train status", "clicked", "I'm on the train(share on whats app)")
                if (CommonUtility.isNetworkAvailable(this@OfflineTrackingActivity)) {
                    shareMapOnWhatsApp()

                } else {
                    SnackbarUtils.showMessage(this@OfflineTrackingActivity, "Error: Please check your network",
                            R.color.angry_red)
                }
            }
            R.id.ivRemove -> llOfflineText!!.visibility = View.GONE
            R.id.iv_refresh_lts -> {
                // Lets onResponse accept the answer even though a status is already shown. The
                // spinner starts, a non-cancellable progress dialog shows, and the last stored fix
                // goes straight to the server path, skipping the throttle in onEvent.
                refreshing = true

                ivRefresh!!.startAnimation(AnimationUtils.loadAnimation(applicationContext, R.anim.rotate_image))

                AnalyticsTracker.trackEvent(this, "Live train status", "clicked", "I'm on the train(Refresh)")
                showProgressDialog(false)
                onLocationUpdate(location)
            }
            // With network it opens station selection for food with a TripEntity holding only the
            // train number; offline it shows the food help dialog instead.
            R.id.ll_food -> {
                AnalyticsTracker.trackEvent(this@OfflineTrackingActivity, "Live train status", "clicked", "I'm on the train(food card)")
                if (CommonUtility.isNetworkAvailable(this@OfflineTrackingActivity)) {
                    intent = Intent(applicationContext, StationForFoodSelectionActivity::class.java)
                    val tripEntity = TripEntity()
                    tripEntity.setTrainNo(trainno)
                    val bundle = Bundle()
                    bundle.putSerializable("tripEntity", tripEntity)
                    startActivity(intent.putExtras(bundle))
                } else {
                    showLtsFoodDialog()
                }
            }
        }
    }


    /**
     * Inserts the bitmap into the device image store with the title Title and turns the returned
     * content URI string into a Uri, or returns null when insertImage gives none.
     */
    fun saveImageToUri(inContext: Context, inImage: Bitmap): Uri? {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path = MediaStore.Images.Media.insertImage(inContext.contentResolver, inImage, "Title", null)
        return if (path != null) Uri.parse(path) else null
    }

    /**
     * Only ensureStoragePermission requests a permission in this class, so any grant retries the
     * share without checking requestCode.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result array is empty when the request was interrupted
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            shareMapOnWhatsApp()
        }
    }

    /**
     * For request code 1, RESULT_OK closes the GPS dialog if showing and shows the train details,
     * while RESULT_CANCELED closes the activity; other codes and results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    if (gpsDialog != null) {
                        if (gpsDialog!!.isShowing)
                            gpsDialog!!.dismiss()
                    }
                    showTrainDetails()
                }
                Activity.RESULT_CANCELED -> finish()
            }
        }
    }

    /**
     * cancel decides whether the back key closes the dialog, but touching outside never does;
     * onResponse and onLocationUpdate dismiss it.
     */
    private fun showProgressDialog(cancel: Boolean) {

        progressDialog!!.setIndeterminate(true)
        progressDialog!!.setMessage(resources.getString(R.string.wait_progress))
        progressDialog!!.setCancelable(cancel)
        progressDialog!!.setCanceledOnTouchOutside(false)
        progressDialog!!.show()
    }

    /**
     * Bound once in initViews; reading any of these before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var txtTrainName: FontTextView
    lateinit var txtStartDate: FontTextView
    lateinit var txtStatusLabel: FontTextView
    lateinit var txtStatus: FontTextView
    lateinit var txtNextStation: FontTextView
    lateinit var txtDistance: FontTextView
    lateinit var txtAvgSpeed: FontTextView
    lateinit var txtLeftStation: FontTextView
    lateinit var txtPrevStation: FontTextView
    lateinit var txtDistanceCovered: FontTextView
    lateinit var txtOffline: FontTextView
    lateinit var tvCrossed: TextView
    lateinit var txtPrevStationLabel: FontTextView
    lateinit var txtTtr: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var svOffline: NestedScrollView
    lateinit var btnMapView: Button
    lateinit var btnWhatsapp: Button
    lateinit var llOfflineText: RelativeLayout
    lateinit var llProgress: LinearLayout
    lateinit var llBtnMap: LinearLayout
    lateinit var rlOfflineTracking: RelativeLayout
    lateinit var ivRemove: ImageView
    lateinit var ivRefresh: ImageView
    lateinit var tvTrainStatus: FontTextView
    lateinit var tvCrossedJunctionName: FontTextView


    companion object {

        /**
         * Divides milliseconds in onEvent and also sets the 30000 m search radius in
         * handleLocationWithAlarms.
         */
        private val MS_PER_SECOND = 1000

        /**
         * Formats an epoch millisecond time with the given SimpleDateFormat pattern in the default
         * locale and time zone; with "mm" it returns the two-digit minute, such as "07".
         */
        fun formatTime(mTimeStamp: Long, dateFormat: String): String {
            val formatter = SimpleDateFormat(dateFormat)
            val calendar = Calendar.getInstance()
            calendar.setTimeInMillis(mTimeStamp)
            return formatter.format(calendar.time)
        }
    }
}
