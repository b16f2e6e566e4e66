/*
 * Shows an account manager's message board in a RecyclerView, taking the data either from an
 * entity passed in the launching intent or, when opened from a notification, from a GET request.
 * The activity is its own ApiCallback, so each request it sends with `this` comes back through
 * onResponse, onError or onFailure, which branch on the CallerFunction tag given when the request
 * was built. Clicking the footer opens a non-cancelable callback dialog and POSTs the manager ids.
 * A successful reply is posted on EventBus, and its first message is inserted into the existing
 * adapter. Sharing builds an ACTION_SEND chooser and, when the message has images, first downloads
 * the first image in an AsyncTask.
 */
package com.garmebex.`in`.packages.activity

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.garmebex.`in`.common.AnalyticsTracker
import com.garmebex.`in`.common.ApiUrls
import com.garmebex.`in`.common.CommonKeyUtility
import com.garmebex.`in`.common.CommonUtils
import com.garmebex.`in`.common.DebugLog
import com.garmebex.`in`.mobile.BaseActivity
import com.garmebex.`in`.mobile.R
import com.garmebex.`in`.packages.adapter.MessageBoardAdapter
import com.garmebex.`in`.packages.common.RequestCallbackDialog
import com.garmebex.`in`.packages.entities.MessageBoard
import com.garmebex.`in`.packages.entities.PackageMsgBoardEntity
import com.garmebex.`in`.retrofit.ApiCallback
import com.garmebex.`in`.retrofit.ApiRequest

import java.net.URL

import org.greenrobot.eventbus.EventBus

import retrofit2.Response

class PackageAccManagerMsgBoardActivity : BaseActivity<PackageAccManagerMsgBoardActivity?>(),
    View.OnClickListener, ApiCallback<Any?> {
    /**
     * Set only from the "fromNotification" extra; onCreate uses it to choose between fetching from
     * the server and binding the entity from the intent.
     */
    private var isFromNotification = false
    /**
     * Current board state, replaced on a successful PACKAGE_MSG_BOARD or REQUEST_CALL_BACK reply;
     * the footer click reads its callback text and manager ids from it.
     */
    private var packageMsgBoardEntity: PackageMsgBoardEntity? = null
    private lateinit var mContext: Context
    /**
     * Assigned in onCreate on the intent path, or in onResponse when the fetched body is a
     * PackageMsgBoardEntity; reading it before either assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapterMessageBoardPackages: MessageBoardAdapter
    /**
     * Stays null until the first footer click; the REQUEST_CALL_BACK branches of the callbacks
     * close it.
     */
    private var requestCallbackDialog: RequestCallbackDialog? = null
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_acc_manager_msgboard)
        // initViews must come first because it assigns mContext, which the fetch, the status
        // request and the adapter constructor all read.
        initViews()
        readIntentExtras()
        if (isFromNotification) {
            fetchMessageBoard()
        } else {
            // On the intent path the entity extra is required; when it is absent or of another
            // type, readIntentExtras leaves the field null and this `!!` throws.
            val message = packageMsgBoardEntity!!.message
            adapterMessageBoardPackages = MessageBoardAdapter(
                mContext, message
            )
            bindMessageBoard(
                packageMsgBoardEntity,
                1, adapterMessageBoardPackages
            )
        }
        // Sent on both paths, but onResponse only branches on PACKAGE_MSG_BOARD and
        // REQUEST_CALL_BACK, so a successful reply to this request leaves the screen unchanged.
        fetchMessageBoardStatus()
    }

    fun fetchMessageBoardStatus() {
        // Without a network nothing is sent and no message is shown.
        if (CommonUtils.isNetworkAvailable(mContext)) {
            val url = ApiUrls.getPackageMsgBoardStatusUrl()
            DebugLog.log("URL", url)
            ApiRequest(
                this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                CommonKeyUtility.CallerFunction.PACKAGE_MSG_BOARD_STATUS, url, mContext
            ).sendRequest()
        }
    }

    override fun onStart() {
        super.onStart()
        AnalyticsTracker.onActivityStart(this)
    }

    override fun onStop() {
        super.onStop()
        AnalyticsTracker.onActivityStop(this)
    }

    private fun initViews() {
        // Every later use of mContext in this class depends on this assignment running first.
        mContext = this
        (findViewById<View>(R.id.rvMessageBoard) as RecyclerView).layoutManager = LinearLayoutManager(
            mContext
        )
        (findViewById<View>(R.id.rvMessageBoard) as RecyclerView).itemAnimator = DefaultItemAnimator()
        (findViewById<View>(R.id.llytBottom) as LinearLayout).setOnClickListener(this)
    }

    // dataSetType: 1 and 2 populate the list, 3 inserts the first message of the entity
    private fun bindMessageBoard(
        packageMsgBoardEntity: PackageMsgBoardEntity?,
        dataSetType: Int,
        adapterMessageBoardPackages: MessageBoardAdapter
    ) {
        // A null entity or an empty message list binds nothing and leaves the list and footer
        // visibility as they are.
        if (packageMsgBoardEntity != null && packageMsgBoardEntity.message.size > 0) {
            when (dataSetType) {
                1, 2 -> {
                    (findViewById<View>(R.id.rvMessageBoard) as RecyclerView).adapter =
                        adapterMessageBoardPackages
                    // Refreshes rows after the adapter is attached; on both 1 and 2 the adapter
                    // was just built from the entity's message list.
                    adapterMessageBoardPackages.notifyDataSetChanged()
                    // Uses the entity's managerName, with the fixed text "Travel Advisor" as the
                    // second argument.
                    setToolbarTitle(packageMsgBoardEntity.managerName, "Travel Advisor")
                    // Exactly two messages hide the footer. For example, size 2 gives a GONE
                    // footer, while size 1 or 3 gives a VISIBLE one; the list is shown in every
                    // case.
                    if (packageMsgBoardEntity.message.size == 2) {
                        (findViewById<View>(R.id.rvMessageBoard) as RecyclerView).visibility =
                            View.VISIBLE
                        (findViewById<View>(R.id.llytBottom) as LinearLayout).visibility =
                            View.GONE
                    } else {
                        (findViewById<View>(R.id.rvMessageBoard) as RecyclerView).visibility =
                            View.VISIBLE
                        (findViewById<View>(R.id.llytBottom) as LinearLayout).visibility =
                            View.VISIBLE
                    }
                }
                3 -> {
                    // Only message[0] of the reply is added, even if the reply holds more; the
                    // scroll to 0 assumes addMessage puts it at the top.
                    adapterMessageBoardPackages.addMessage(packageMsgBoardEntity.message[0])
                    (findViewById<View>(R.id.rvMessageBoard) as RecyclerView).scrollToPosition(0)
                }
            }
        }
    }

    private fun readIntentExtras() {
        val extras = intent.extras
        if (extras != null) {
            // Both keys are optional; a value of the wrong type becomes null through `as?` rather
            // than throwing.
            if (extras.containsKey("packageMsgBoardEntity")) {
                packageMsgBoardEntity =
                    extras.getSerializable("packageMsgBoardEntity") as? PackageMsgBoardEntity
            }
            if (extras.containsKey("fromNotification")) {
                isFromNotification = extras.getBoolean("fromNotification")
            }
        }
    }

    /** ---------------- Fetch Message Board from server ----------------  */
    private fun fetchMessageBoard() {
        if (CommonUtils.isNetworkAvailable(mContext)) {
            // Shown only when the request is actually sent; it is dismissed in the
            // PACKAGE_MSG_BOARD branch of onResponse, or in onError or onFailure.
            showProgressDialog(mContext)
            val url = ApiUrls.getPackageMsgBoardUrl()
            DebugLog.log("URL", url)
            ApiRequest(
                this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                CommonKeyUtility.CallerFunction.PACKAGE_MSG_BOARD, url, mContext
            ).sendRequest()
        }
    }

    override fun onResponse(
        response: Response<Any?>?,
        context: Context?,
        function: CommonKeyUtility.CallerFunction?
    ) {
        // A null or unsuccessful response is forwarded to onFailure only for REQUEST_CALL_BACK,
        // where it hides progress and closes the callback dialog.
        if (response != null && response.isSuccessful) {
            if (function == CommonKeyUtility.CallerFunction.PACKAGE_MSG_BOARD) {
                dismissProgressDialog()
                // A body of another type becomes null here, so the adapter is not rebuilt and the
                // else branch shows the error message.
                packageMsgBoardEntity = response.body() as? PackageMsgBoardEntity
                packageMsgBoardEntity?.let {
                    adapterMessageBoardPackages = MessageBoardAdapter(mContext, it.message)
                }
                // The board is bound only when a manager is assigned; a null body and an
                // unassigned manager both show the generic retrofit error string.
                if (packageMsgBoardEntity != null && packageMsgBoardEntity!!.isManagerAssigned) {
                    bindMessageBoard(
                        packageMsgBoardEntity,
                        2, adapterMessageBoardPackages
                    )
                } else CommonUtils.showMessage(
                    this,
                    mContext.resources.getString(R.string.str_retrofit_error)
                )
            } else if (function == CommonKeyUtility.CallerFunction.REQUEST_CALL_BACK) {
                dismissProgressDialog()
                // Closes the dialog before binding, on success and on the empty-reply path alike.
                if (requestCallbackDialog != null && requestCallbackDialog!!.isShowing()) requestCallbackDialog!!.close()
                val entity = response.body() as? PackageMsgBoardEntity
                if (entity != null && entity.message.size > 0) {
                    // The reply is posted on the default EventBus before it replaces the stored
                    // entity, so subscribers get the same object that is bound here.
                    EventBus.getDefault()
                        .post(entity)
                    packageMsgBoardEntity = entity
                    // Type 3 adds to the adapter built earlier instead of building a new one, so
                    // the rows already shown stay in place.
                    bindMessageBoard(
                        packageMsgBoardEntity,
                        3, adapterMessageBoardPackages
                    )
                } else CommonUtils.showMessage(
                    this,
                    mContext.resources.getString(R.string.str_retrofit_error)
                )
            }
        } else if (function == CommonKeyUtility.CallerFunction.REQUEST_CALL_BACK) onFailure(null, function)
    }

    /**
     * Errors and failures hide the progress dialog, close a pending callback dialog and show no
     * message.
     */
    override fun onError(throwable: Throwable?, function: CommonKeyUtility.CallerFunction?) {
        dismissProgressDialog()
        if (function == CommonKeyUtility.CallerFunction.REQUEST_CALL_BACK && requestCallbackDialog != null && requestCallbackDialog!!.isShowing()) requestCallbackDialog!!.close()
    }

    override fun onFailure(throwable: Throwable?, function: CommonKeyUtility.CallerFunction?) {
        dismissProgressDialog()
        if (function == CommonKeyUtility.CallerFunction.REQUEST_CALL_BACK && requestCallbackDialog != null && requestCallbackDialog!!.isShowing()) requestCallbackDialog!!.close()
    }

    override fun onClick(view: View?) {
        // Only the footer registers this listener, so the view is non-null here in practice; other
        // ids fall through the when and do nothing.
        when (view!!.id) {
            R.id.llytBottom -> {
                AnalyticsTracker.trackEvent(
                    this, "PackagesMsgBoard",
                    "clicked", "RequestCallBackFooter"
                )
                showRequestCallbackDialog()
            }
        }
    }

    fun showRequestCallbackDialog() {
        if (CommonUtils.isNetworkAvailable(mContext)) {
            // Requires a stored entity; the text comes from the entity held at click time, which
            // may be a previous callback reply.
            val requestCallbackText = packageMsgBoardEntity!!.requestCallbackText
            requestCallbackDialog = RequestCallbackDialog(mContext, requestCallbackText)
            // The dialog cannot be dismissed by the user. It is closed once the REQUEST_CALL_BACK
            // request ends, with success or not.
            requestCallbackDialog!!.setCancelable(false)
            requestCallbackDialog!!.show()
            val window = requestCallbackDialog!!.window
            window!!.setLayout(-1, -2)
            // The POST body carries only the two manager ids copied from the current entity; every
            // other field keeps its PackageMsgBoardEntity() default.
            val entity = PackageMsgBoardEntity()
            entity.managerId = packageMsgBoardEntity!!.managerId
            entity.userManagerId = packageMsgBoardEntity!!.userManagerId
            val url = ApiUrls.getRequestCallBackUrl()
            DebugLog.log("URL", url)
            ApiRequest(
                this, CommonKeyUtility.HTTP_REQUEST_TYPE.POST,
                CommonKeyUtility.CallerFunction.REQUEST_CALL_BACK, url, mContext, entity
            ).sendRequest()
        }
    }

    fun shareMessage(messageBoardItemToSHare: MessageBoard) {
        AnalyticsTracker.trackEvent(
            this, "PackagesMsgBoard",
            "clicked", "share"
        )
        // Shown before either branch. The text branch dismisses it right after starting the
        // chooser, and the image branch dismisses it in onPostExecute through dismissProgress.
        showProgressDialog(mContext)
        // One or more image URLs take the download path, which shares only imageList[0]; zero
        // images share text only.
        if (messageBoardItemToSHare.imageList.size > 0) {
            val contentResolver = mContext.contentResolver
            shareImageMessage(contentResolver, messageBoardItemToSHare)
        } else {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"
            // The text is the title, a blank line, the deep-link string with the id appended
            // directly, a newline, the download message, a newline and the download URL.
            sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                messageBoardItemToSHare.title + "\n\n" + mContext.resources.getString(
                    R.string.url_deeplink_share_package_msg
                ) + "" + messageBoardItemToSHare.id + "\n" + mContext.resources.getString(
                    R.string.app_download_msg
                ) + "\n" + mContext.resources.getString(R.string.url_app_download)
            )
            mContext.startActivity(
                Intent.createChooser(
                    sendIntent,
                    mContext.resources.getString(R.string.share_package_txt)
                )
            )
            dismissProgressDialog()
        }
    }

    /**
     * Public so that the share task, which reaches the activity by casting mContext, can dismiss
     * the progress dialog after it starts the chooser.
     */
    fun dismissProgress() {
        dismissProgressDialog()
    }

    fun shareImageMessage(
        ctr: ContentResolver,
        messageBoardItemToSHare: MessageBoard
    ) {
        object : AsyncTask<Void?, Void?, Uri?>() {
            override fun onPreExecute() {
                super.onPreExecute()
            }

            /**
             * Returns null when the write permission is not granted, when the download, decode or
             * insert throws, or when insertImage returns null.
             */
            protected override fun doInBackground(vararg voids: Void?): Uri? {
                try {
                    if (mContext
                            .checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                        // `use` closes the connection's input stream once the bitmap is decoded.
                        val bmp = URL(
                            messageBoardItemToSHare.imageList[0]
                        ).openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
                        // The returned string is parsed as a URI only when it is non-null.
                        imagePath = MediaStore.Images.Media.insertImage(
                            ctr,
                            bmp,
                            "Image Description",
                            null
                        )
                        if (imagePath != null) {
                            imageUri = Uri.parse(imagePath)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Returns the task's own field, which stays null on each failure path above.
                return imageUri
            }

            override fun onPostExecute(uri: Uri?) {
                super.onPostExecute(uri)
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    messageBoardItemToSHare.title + "\n\n" + mContext.resources.getString(
                        R.string.url_deeplink_share_package_msg
                    ) + messageBoardItemToSHare.id + "\n" + mContext.resources.getString(
                        R.string.app_download_msg
                    ) + "\n" + mContext.resources.getString(R.string.url_app_download)
                )
                // With no URI, the chooser still opens with the same text as a plain-text share.
                if (uri != null) {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                    shareIntent.type = "image/*"
                } else {
                    shareIntent.type = "text/plain"
                }
                mContext.startActivity(
                    Intent.createChooser(
                        shareIntent,
                        mContext.resources.getString(
                            R.string.share_package_txt
                        )
                    )
                )
                (mContext as PackageAccManagerMsgBoardActivity).dismissProgress()
            }

            /**
             * Fields of the anonymous task, written in doInBackground and returned from it.
             */
            private var imagePath: String? = null
            private var imageUri: Uri? = null
        }.execute()
    }
}
