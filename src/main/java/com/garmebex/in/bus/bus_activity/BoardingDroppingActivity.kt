/*
 * Lets the user pick a boarding point and a dropping point for a bus trip, then opens
 * AddBusPassengerActivity. The trip comes from the BusTripManager singleton, and one
 * BoardDropFragment page is built for each non-empty list, shown under a TabLayout with custom tab
 * views. Each pick comes back through onBoardingTimeSelected, which writes it onto
 * busPassengerDetailsEntity and then either moves to the other tab or goes on to the next screen.
 * onCreate must call initBusData before anything else, because the lateinit fields are assigned
 * there. onCreate also starts IncompleteCartInformingService and registers a local receiver that
 * closes the screen; onDestroy unregisters that receiver.
 */
package com.garmebex.`in`.bus.bus_activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.TabLayout
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.garmebex.`in`.animations.TabPageTransformer
import com.garmebex.`in`.bus.adapter.BoardDropAdapter
import com.garmebex.`in`.bus.adapter.BoardDropPagerAdapter
import com.garmebex.`in`.bus.bus_entity.AvailableTrip
import com.garmebex.`in`.bus.bus_entity.BoardingDroppingTimes
import com.garmebex.`in`.bus.bus_entity.BusPassengerDetailsEntity
import com.garmebex.`in`.bus.bus_entity.BusTripDetailedEntity
import com.garmebex.`in`.bus.bus_entity.CityList
import com.garmebex.`in`.bus.fragment.BoardDropFragment
import com.garmebex.`in`.bus.manager.BusTripManager
import com.garmebex.`in`.common.AnalyticsTracker
import com.garmebex.`in`.common.CommonUtils
import com.garmebex.`in`.mobile.BaseActivity
import com.garmebex.`in`.mobile.R
import com.garmebex.`in`.services.IncompleteCartInformingService

/**
 * Receives continue-button clicks and point selections from the fragments' adapters through the
 * two listener interfaces.
 */
class BoardingDroppingActivity : BaseActivity<BoardingDroppingActivity?>(),
    View.OnClickListener, BoardDropAdapter.OnBoardDropSelectedListener {
    /**
     * Read from the shared trip entity in initBusData; if either city is null, onCreate falls back
     * to a generic toolbar title.
     */
    private var fromCity: CityList? = null
    private var toCity: CityList? = null
    private var busTripDetailedEntity: BusTripDetailedEntity? = null
    private var availableTrip: AvailableTrip? = null
    /**
     * Set to this activity in initBusData; the lateinit fields below throw if read before
     * initBusData has assigned them.
     */
    private lateinit var context: Context
    private lateinit var busPassengerDetailsEntity: BusPassengerDetailsEntity
    private lateinit var adapterBoardDrop: BoardDropPagerAdapter
    /**
     * Holds one title TextView per tab. createTabViews builds it and highlightTab reads it, so
     * createTabViews must run first, as it does in setupTabLayout.
     */
    private lateinit var textViewList: Array<TextView?>
    private lateinit var busBundle: BusTripManager
    /**
     * Drives the tvContinue visibility logic in onResume and is reset in onDestroy.
     */
    private var continueShown = false
    /**
     * Progress flags that decide whether onBoardingTimeSelected switches tabs or proceeds to
     * passenger details.
     */
    private var boardingSelected = false
    private var droppingSelected = false
    /**
     * Indexed by tab position in createTabViews.
     */
    private val tabTitles = arrayOf("Boarding Point", "Dropping Point")
    override fun onClick(v: View) {
        // Identity comparison against the continue layout, which is the only view registered to
        // this listener in initBusData.
        if (v === findViewById<View>(R.id.llytConti)) {
            AnalyticsTracker.trackEvent(context, "BoardingDropping", "clicked", "Continue")
            val intent = Intent(context, AddBusPassengerActivity::class.java)
            startActivity(intent)
        }
    }

    override fun onBoardingTimeSelected(boardingDroppingTimes: BoardingDroppingTimes?) {
        // The boardingDrop tag, matched without regard to case, picks which tab and which entity
        // fields are updated. A null argument or any other tag skips both branches but still runs
        // the navigation step below.
        if (boardingDroppingTimes != null && boardingDroppingTimes.boardingDrop.equals(
                "bp",
                ignoreCase = true
            )
        ) {
            AnalyticsTracker.trackEvent(context, "BoardingDropping", "clicked", "BoardingPoint")
            boardingSelected = true
            // Shows the chosen point's name as the subtitle of the tab's custom view and makes
            // that subtitle visible.
            val tab = findViewById<TabLayout>(R.id.tabsBoardDrop)!!.getTabAt(0)
            val tv = tab!!.customView
            val tvSub = tv!!.findViewById<View>(R.id.tabSubTitle) as TextView
            tvSub.text = boardingDroppingTimes.bpName
            val tabB = findViewById<TabLayout>(R.id.tabsBoardDrop)!!.getTabAt(0)
            val tvB = tabB!!.customView
            val tvSubB = tvB!!.findViewById<View>(R.id.tabSubTitle) as TextView
            tvSubB.visibility = View.VISIBLE
            busPassengerDetailsEntity.boardingPointId = boardingDroppingTimes.bpId
            busPassengerDetailsEntity.boardingPointName = boardingDroppingTimes.location
            val time = boardingDroppingTimes.time
            // The time arrives as a count of minutes and is stored formatted by toTimeString.
            busPassengerDetailsEntity.boardingTime = toTimeString(time)
            busPassengerDetailsEntity.boardingPoints = boardingDroppingTimes
        } else if (boardingDroppingTimes != null && boardingDroppingTimes.boardingDrop.equals(
                "dp",
                ignoreCase = true
            )
        ) {
            AnalyticsTracker.trackEvent(context, "BoardingDropping", "clicked", "DroppingPoint")
            droppingSelected = true
            // The last tab is treated as the dropping tab, since an empty boarding list moves the
            // dropping fragment to position 0.
            val dropIndex = findViewById<TabLayout>(R.id.tabsBoardDrop)!!.tabCount - 1
            val tab = findViewById<TabLayout>(R.id.tabsBoardDrop)!!.getTabAt(dropIndex)
            val tv = tab!!.customView
            val tvSub = tv!!.findViewById<View>(R.id.tabSubTitle) as TextView
            tvSub.text = boardingDroppingTimes.bpName
            val tabB = findViewById<TabLayout>(R.id.tabsBoardDrop)!!.getTabAt(dropIndex)
            val tvB = tabB!!.customView
            val tvSubB = tvB!!.findViewById<View>(R.id.tabSubTitle) as TextView
            tvSubB.visibility = View.VISIBLE
            busPassengerDetailsEntity.droppingPointId = boardingDroppingTimes.bpId
            busPassengerDetailsEntity.droppingPointName = boardingDroppingTimes.location
            val time = boardingDroppingTimes.time
            busPassengerDetailsEntity.droppingTime = toTimeString(time)
            busPassengerDetailsEntity.droppingPoints = boardingDroppingTimes
        }
        // Example: the trip has both lists and the user picks a dropping point first.
        // boardingSelected is false, so tab 0 is selected 250 ms later. When a boarding point is
        // then picked, both flags are true and the last branch proceeds. If a list is empty, its
        // flag is set here and the flow moves straight on.
        if (!boardingSelected) {
            if (availableTrip!!.boardingTimes != null && availableTrip!!.boardingTimes.size > 0) {
                // Handler() binds to the calling thread's looper, so the tab selection runs later
                // on the UI thread.
                Handler().postDelayed({
                    val tab = findViewById<TabLayout>(R.id.tabsBoardDrop)!!.getTabAt(0)
                    tab!!.select()
                }, 250)
            } else {
                boardingSelected = true
                proceedToPassengerDetails()
            }
        } else if (!droppingSelected) {
            // Boarding is done but dropping is not, so the dropping tab is selected after the same
            // delay.
            if (availableTrip!!.droppingTimes != null && availableTrip!!.droppingTimes.size > 0) {
                Handler().postDelayed({
                    val tab = findViewById<TabLayout>(R.id.tabsBoardDrop)!!.getTabAt(1)
                    tab!!.select()
                }, 250)
            } else {
                droppingSelected = true
                proceedToPassengerDetails()
            }
        } else if (boardingSelected && droppingSelected) {
            proceedToPassengerDetails()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_board_drop)
        initBusData()
        // Both cities are needed to build the route title.
        if (fromCity != null && toCity != null) {
            setToolbarTitle(fromCity!!.cityName + " to " + toCity!!.cityName)
        } else {
            setToolbarTitle("Select Board Drop ")
        }
        if (availableTrip != null) {
            setupTabs()
        } else {
            CommonUtils.showMessage(this, "Please try again")
        }
        // The cart service and the finish receiver are set up whether or not availableTrip was
        // found.
        startIncompleteCartService()
        registerFinishReceiver()
    }

    private fun startIncompleteCartService() {
        // This local shadows the field, so the intent is built with the application context while
        // this.context starts the service.
        val context = context.applicationContext
        val incompleteCartService = Intent(context, IncompleteCartInformingService::class.java)
        // The step extra tells RTC and non-RTC trips apart for the service.
        if (!busBundle.isRtc) {
            incompleteCartService.putExtra("step", "boarding_dropping_activity")
        } else {
            incompleteCartService.putExtra("step", "boarding_dropping_activity_rtc")
        }
        incompleteCartService.putExtra("ecomm_type", "bus")
        this.context.startService(incompleteCartService)
    }

    // Closes this screen once the booking flow reports completion.
    fun registerFinishReceiver() {
        // The action string must match the sender's broadcast exactly, or the receiver never
        // fires.
        val finishAllActivityIntentFilter = IntentFilter("foodFlowCompleteReciever")
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(finishReceiver, finishAllActivityIntentFilter)
    }

    private val finishReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Closes only this activity; the receiver stays registered until onDestroy.
            finish()
        }
    }

    private fun initBusData() {
        // The continue listener is attached here, before the trip data is checked.
        findViewById<View>(R.id.llytConti)!!.setOnClickListener(this)
        context = this
        busBundle = BusTripManager.getInstance()
        busTripDetailedEntity = busBundle.busTripDetailedEntity
        if (busTripDetailedEntity != null) {
            // Without both the trip entity and its passenger details there is nothing to fill in,
            // so the activity finishes.
            if (busTripDetailedEntity?.busPassengerDetailsEntity != null) {
                busPassengerDetailsEntity =
                    busTripDetailedEntity!!.busPassengerDetailsEntity
                fromCity = busTripDetailedEntity!!.fromCity
                toCity = busTripDetailedEntity!!.toCity
                availableTrip = busTripDetailedEntity!!.availableTrip
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    private fun setupTabs() {
        // Tabs and the pager adapter are built only for non-RTC trips.
        if (!busBundle.isRtc) {
            setupTabLayout()
        }
    }

    private fun setupTabLayout() {
        // The adapter must be set first so that setupWithViewPager creates one tab per page.
        // createTabViews runs after it because it reads tabCount.
        setupAdapter()
        findViewById<TabLayout>(R.id.tabsBoardDrop)!!.setTabTextColors(
            resources.getColorStateList(R.color.slidingtabnew_text_color_selector)
        )
        findViewById<TabLayout>(R.id.tabsBoardDrop)!!.setupWithViewPager(
            findViewById<View>(R.id.viewpagerBoardDrop) as ViewPager
        )
        // Subclassing ViewPagerOnTabSelectedListener keeps the pager in step with the tabs while
        // also recolouring the titles.
        findViewById<TabLayout>(R.id.tabsBoardDrop)!!.setOnTabSelectedListener(object :
            TabLayout.ViewPagerOnTabSelectedListener(
                findViewById<View>(R.id.viewpagerBoardDrop) as ViewPager
            ) {
            override fun onTabSelected(tab: TabLayout.Tab) {
                super.onTabSelected(tab)
                highlightTab(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                super.onTabUnselected(tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                super.onTabReselected(tab)
            }
        })
        createTabViews(0)
        highlightTab(0)
    }

    private fun setupAdapter() {
        adapterBoardDrop = BoardDropPagerAdapter(supportFragmentManager)
        // A page is added only for a non-empty list, so the pager has 0, 1 or 2 pages. The last
        // argument is 1 for the boarding list and 2 for the dropping list.
        if (availableTrip!!.boardingTimes != null && availableTrip!!.boardingTimes.size > 0) {
            adapterBoardDrop.addFragment(
                BoardDropFragment.newInstance(
                    busTripDetailedEntity,
                    availableTrip!!.boardingTimes,
                    1
                )
            )
        }
        if (availableTrip!!.droppingTimes != null && availableTrip!!.droppingTimes.size > 0) {
            adapterBoardDrop.addFragment(
                BoardDropFragment.newInstance(
                    busTripDetailedEntity,
                    availableTrip!!.droppingTimes,
                    2
                )
            )
        }
        (findViewById<View>(R.id.viewpagerBoardDrop) as ViewPager).adapter = adapterBoardDrop
        (findViewById<View>(R.id.viewpagerBoardDrop) as ViewPager).offscreenPageLimit =
            adapterBoardDrop.count
        (findViewById<View>(R.id.viewpagerBoardDrop) as ViewPager).setPageTransformer(
            true,
            TabPageTransformer()
        )
    }

    /**
     * Gives the selected tab's title a dark colour and every other title the light sub-heading
     * grey.
     */
    private fun highlightTab(tabPosition: Int) {
        val tabCount = findViewById<TabLayout>(R.id.tabsBoardDrop)!!.tabCount
        for (i in 0 until tabCount) {
            val textView = textViewList[i]
            if (i == tabPosition) {
                textView?.setTextColor(resources.getColor(R.color.color_black_87))
            } else {
                textView?.setTextColor(resources.getColor(R.color.light_grey_for_sub_heading))
            }
        }
    }

    /**
     * Replaces each tab's content with an inflated custom_tab_bus view, whose title comes from
     * tabTitles by position.
     */
    private fun createTabViews(pos: Int) {
        val tabCount = findViewById<TabLayout>(R.id.tabsBoardDrop)!!.tabCount
        textViewList = arrayOfNulls(tabCount)
        for (i in 0 until tabCount) {
            val tab = findViewById<TabLayout>(R.id.tabsBoardDrop)!!.getTabAt(i)
            val view =
                LayoutInflater.from(this).inflate(R.layout.custom_tab_bus, null) as LinearLayout
            val linearLayout = view.findViewById<View>(R.id.linlyt_tabItem) as LinearLayout
            linearLayout.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            val textView = view.findViewById<View>(R.id.tab) as TextView
            textView.text = tabTitles[i]
            val textViewSub = view.findViewById<View>(R.id.tabSubTitle) as TextView
            textViewList[i] = textView
            val divider = view.findViewById<View>(R.id.tab_divider)!!
            if (i == 0) {
                // The first tab has no divider to its left.
                divider.visibility = View.INVISIBLE
            }
            // The initial unselected colour (color_black_54) differs from the grey that
            // highlightTab later applies to unselected tabs.
            if (i == pos) {
                textView.setTextColor(resources.getColor(R.color.color_black_87))
            } else {
                textView.setTextColor(resources.getColor(R.color.color_black_54))
            }
            tab?.customView = view
        }
    }

    // Formats a count of minutes as "H:MM".
    private fun toTimeString(time: String): String {
        // Example: "545" gives 9 hours and 5 minutes, returned as "9:05"; "75" gives "1:15". A
        // non-numeric string makes toInt throw NumberFormatException.
        val hours = time.toInt() / 60
        val minutes = time.toInt() % 60
        return "$hours:" + if (minutes < 10) {
            "0$minutes"
        } else {
            minutes.toString()
        }
    }

    /**
     * Called once both selections are done or have been skipped because their list is empty.
     */
    private fun proceedToPassengerDetails() {
        // Copies the selections onto the shared trip entity in BusTripManager before the next screen
        // starts.
        busTripDetailedEntity!!.busPassengerDetailsEntity = busPassengerDetailsEntity
        val intent = Intent(context, AddBusPassengerActivity::class.java)
        startActivity(intent)
    }

    override fun onStart() {
        super.onStart()
        // Paired with activityStop in onStop so that analytics sees each visible period.
        AnalyticsTracker.activityStart(this)
    }

    override fun onStop() {
        super.onStop()
        AnalyticsTracker.activityStop(this)
    }

    override fun onResume() {
        super.onResume()
        // Once continueShown is set, tvContinue stays visible on every resume. Otherwise, if it is
        // GONE it is shown and the flag is set; if it is visible it is hidden.
        if (continueShown) {
            findViewById<View>(R.id.tvContinue)!!.visibility = View.VISIBLE
        } else if (findViewById<View>(R.id.tvContinue)!!.visibility == View.GONE) {
            findViewById<View>(R.id.tvContinue)!!.visibility = View.VISIBLE
            continueShown = true
        } else {
            findViewById<View>(R.id.tvContinue)!!.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver)
        continueShown = false
    }
}
