/*
 * reportPaymentError packs the four values into extras and starts the service; onHandleIntent, on
 * the worker thread, copies them into a PaymentErrorsEntity and POSTs it with executeSync. The
 * call is tagged NO_RESPONSE_REQUIRED and all three listener callbacks are empty, so neither
 * success nor failure has any effect here.
 */
package com.garmebex.in.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.pg.PaymentErrorsEntity;

import retrofit.Response;

/**
 * Reports a payment that the gateway refused to the server's error log (insert-error-log), with
 * the invoice, the gateway's raw answer, the gateway and the kind of error.
 */
public class PaymentErrorHandlerService extends IntentService implements RetrofitTaskListener<Object> {

    public PaymentErrorHandlerService() {
        super("PaymentErrorHandlerService");
    }

    /**
     * The extra keys here must match those read in onHandleIntent; a renamed key silently arrives
     * as null.
     */
    public static void reportPaymentError(Context context, String invoiceId, String paymentResponse, String paymentProvider, String errorType) {
        Intent intent = new Intent(context, PaymentErrorHandlerService.class);
        intent.putExtra("invoice_id", invoiceId);
        intent.putExtra("payment_response", paymentResponse);
        intent.putExtra("payment_provider", paymentProvider);
        intent.putExtra("error_type", errorType);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Android can deliver a null intent when the service is restarted, and then nothing is
        // sent.
        if (intent == null) {
            return;
        }
        // getStringExtra returns null for a missing key, so any absent value goes into the entity
        // as null.
        PaymentErrorsEntity error = new PaymentErrorsEntity();
        error.setInvoiceId(intent.getStringExtra("invoice_id"));
        error.setPaymentResponse(intent.getStringExtra("payment_response"));
        error.setPaymentProvider(intent.getStringExtra("payment_provider"));
        error.setErrorType(intent.getStringExtra("error_type"));
        new RetrofitRequestTask<Object>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, CommonKeyUtility.CallerFunction.NO_RESPONSE_REQUIRED,
                ServerConfig.URL_TO_SEND_ERROR_TO_SERVER(), getApplicationContext(), error).executeSync();
    }

    @Override
    public void onRetrofitTaskComplete(Response<Object> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
    }
}
