package com.garmebex.`in`.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.garmebex.`in`.mobile.R
import com.garmebex.`in`.mobile.databinding.BookingDetailsActivityBinding
import com.syritia.adplayer.activities.createAndroidxWidget

class BookingGeneratedOrCancelledActivity : AppCompatActivity() {

    /**
     * The binding is assigned in setupUi. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: BookingDetailsActivityBinding
    /**
     * This stays null until setupUi runs.
     */
    var context: Context? = null

    private var showPnrBooking: Boolean = false
    private var deepLink: String? = null
    private var title: String? = null
    private var message: String? = null
    private var refundMessage: String? = null

    private val tag: String = BookingGeneratedOrCancelledActivity::class.java.simpleName

    /**
     * Method to get all the intent values passed from the sender.
     */
    private fun readIntentExtras() {
        // A field keeps its default (false or null) when its extra is absent, because each
        // assignment is guarded by hasExtra.
        val intent = intent

        // show pnr booking flag
        if (intent.hasExtra("show_pnr_booking")) {
            showPnrBooking = intent.getBooleanExtra("show_pnr_booking", false)
        }

        // deep link
        if (intent.hasExtra("deep_link")) {
            deepLink = intent.getStringExtra("deep_link")
        }

        // title
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title")
        }

        // message
        if (intent.hasExtra("message")) {
            message = intent.getStringExtra("message")
        }

        // refund message
        if (intent.hasExtra("refund_message")) {
            refundMessage = intent.getStringExtra("refund_message")
        }
    }

    /**
     * Method to handle all ui interactions on the screen.
     */
    private fun setupUi() {

        // initializing the context
        context = this

        // setting the layout for the activity
        binding = DataBindingUtil.setContentView(this, R.layout.booking_details_activity)

        // Exactly one of llBookingGenerated and llCancellationAlert is visible. When the flag is
        // missing it stays false, so the cancellation alert is shown.
        if (showPnrBooking) {
            // main layout
            binding.llBookingGenerated.visibility = View.VISIBLE

            // cancellation alert layout
            binding.llCancellationAlert.visibility = View.GONE

            // gif image
            Glide.with(this)
                .load(R.drawable.success_icon_gif)
                .into(binding.ivBooked)

            // message
            binding.tvBookingMessage.text = message

        } else {
            // main layout
            binding.llBookingGenerated.visibility = View.GONE

            // cancellation alert layout
            binding.llCancellationAlert.visibility = View.VISIBLE

            // gif image
            Glide.with(this)
                .load(R.drawable.red_alert_gif)
                .into(binding.ivCancelled)

            // title
            binding.tvCancellationTitle.text = title

            // message
            binding.tvCancellationMessage.text = message

            // refund message
            binding.tvRefundMessage.text = refundMessage
        }

        // Both buttons open the same deep link. Calling finish() after startActivity removes this
        // screen from the back stack.
        binding.btnCancellationDone.setOnClickListener {
            val intent = Intent(this, DeepLinkingHandler::class.java)
            intent.data = Uri.parse(deepLink)
            startActivity(intent)
            finish()
        }

        binding.btnBookingDone.setOnClickListener {
            val intent = Intent(this, DeepLinkingHandler::class.java)
            intent.data = Uri.parse(deepLink)
            startActivity(intent)
            finish()
        }

    }

    /**
     * Intent extras must be read before setupUi, because setupUi picks the layout from
     * showPnrBooking.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // get all the values passed from the sender
        readIntentExtras()

        // handle all ui interactions on the your screens.
        setupUi()

        getData()
    }

    private fun getData() {

    }

    /**
     * The app's theme puts the support library's AppCompat layouts first, so the window decor of
     * this androidx screen is made of androidx's widgets of the same names.
     */
    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? =
        createAndroidxWidget(name, context, attrs) ?: super.onCreateView(parent, name, context, attrs)

    /**
     * This only delegates, so the default back behaviour applies.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }
}
