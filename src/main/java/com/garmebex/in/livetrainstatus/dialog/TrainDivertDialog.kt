/*
 * Shows a dialog that cannot be cancelled, fetches a train's diverted route each time it starts,
 * and reacts to the result. The train number and alert text come from the fragment's arguments.
 * The alert text is sent as the message field of the POST body. onResponse and onFailure hide
 * progressDialog first. A successful GET_DIVERTED_ROUTE reply with success true reveals binding.c
 * and shows the returned message. Every other outcome closes the dialog, sometimes with a toast.
 * The close and cancel buttons only dismiss it.
 */
package com.garmebex.`in`.livetrainstatus.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.microsoft.clarity.gf.d1
import com.microsoft.clarity.km.e0
import com.microsoft.clarity.km.m0
import com.microsoft.clarity.nh.w90
import com.microsoft.clarity.t.b
import com.garmebex.`in`.common.CommonKeyUtility.CallerFunction
import com.garmebex.`in`.common.CommonKeyUtility.HTTP_REQUEST_TYPE
import com.garmebex.`in`.mobile.R
import com.garmebex.`in`.retrofit.ApiCallback
import com.garmebex.`in`.retrofit.ApiRequest
import `in`.garmebex.api.response.trainticketing.TrainDivertedRouteEntity
import `in`.garmebex.global.BaseDialogFragment
import retrofit2.Response

@Suppress("DEPRECATION")
class TrainDivertDialog : BaseDialogFragment(), ApiCallback<Any?> {
    /**
     * Set in onCreateView. Reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: w90

    /**
     * Replaced on every onStart. The previous instance is dismissed first if it is still showing.
     */
    private var progressDialog: d1? = null

    companion object{

    }

    /**
     * requireArguments throws if the fragment has no arguments. A missing key yields null.
     */
    val newAlertString: String?
        get() = requireArguments().getString("new_alert_string")

    val trainNumber: String?
        get() = requireArguments().getString("train_number")

    override fun init() {
        binding.a.setOnClickListener { v -> onCloseClick(v) }
        binding.f.setOnClickListener { v -> onCancelClick(v) }
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    override fun initViews() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate<w90>(inflater, R.layout.train_divert_dialog,
            container, false)
        // Back presses and outside touches cannot close the dialog. Only the buttons or a response
        // path can close it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        return binding.root
    }
    override fun onResponse(
        r: Response<Any?>?,
        context: Context?,
        caller: CallerFunction?
    ) {
        if (progressDialog != null && progressDialog!!.isShowing) progressDialog!!.dismiss()

        if (r != null && r.isSuccessful) {

            if (caller == CallerFunction.GET_DIVERTED_ROUTE) {
                // A null body gives null here and leads to the else branch, which dismisses the
                // dialog.
                val response = r.body() as TrainDivertedRouteEntity?
                if (response != null && response.success == true) {

                    binding.c.visibility = View.VISIBLE

                    val route = response.trainDivertedRoute
                    binding.o.visibility = View.GONE
                    binding.l.visibility = View.GONE

                    // When there is no message, the current text of binding.p is left as it is.
                    if (response.message != null) {
                        binding.p.text = response.message
                    }

                } else {

                    // This branch runs when the body is null or success is not true. It shows the
                    // server message if there is one, then closes the dialog.
                    if (response != null && response.message != null) Toast.makeText(requireContext(), response.message, Toast.LENGTH_SHORT).show()
                    dismiss()
                }
            } else {
                // This branch handles any caller other than GET_DIVERTED_ROUTE. The progress check
                // repeats the one above, then the dialog closes.
                if (progressDialog != null && progressDialog!!.isShowing) progressDialog!!.dismiss()
                dismiss()
            }

        } else {
            // Reached when there is no result or r.isSuccessful is false. It is the only branch with a
            // generic retry toast.
            if (!isAdded) return
            // The isAdded check just above returns early once the fragment is detached, because
            // requireContext would throw.
            dismiss()
            Toast.makeText(requireContext(), "Please try again.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * On any failure the dialog closes without a message.
     */
    override fun onFailure(e: Throwable?, caller: CallerFunction?) {
        if (progressDialog != null && progressDialog!!.isShowing) progressDialog!!.dismiss()
        dismiss()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // This runs on every onStart, so returning to the dialog sends the request again with a
        // fresh progressDialog.
        if (progressDialog != null && progressDialog!!.isShowing) progressDialog!!.dismiss()
        progressDialog = d1(requireContext())
        progressDialog!!.show()
        fetchDivertedRoute(trainNumber, newAlertString)
    }

    /**
     * When e0.a(requireContext()) is false, no request is sent and only progressDialog is hidden,
     * so the dialog stays open with its initial content.
     */
    fun fetchDivertedRoute(trainNo: String?, alertMessage: String?) {

        if (e0.a(requireContext())) {
            val trainDivertedRouteEntity = TrainDivertedRouteEntity()
            trainDivertedRouteEntity.message = alertMessage

            val apiPath = m0.b(b.S2(), trainNo)

            //Call api
            ApiRequest(this, HTTP_REQUEST_TYPE.POST, CallerFunction.GET_DIVERTED_ROUTE, apiPath, requireContext(), trainDivertedRouteEntity).execute()
        } else if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    override fun onDestroyView() {super.onDestroyView()}
}
