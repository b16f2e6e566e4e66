/*
 * onHandleIntent starts a NetAsyncTask tagged GET_RY_WALLET with this service as listener; its
 * answer reaches onNetworkTaskComplete, the only place here where the stored amounts change.
 */
package com.garmebex.in.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.RYWalletEntity;

/**
 * Fetches the wallet cash and reward points again after a payment, and keeps them where the
 * wallet screen and the home tiles read them.
 */
public class IntentServiceTOUpdateWalletBalance extends IntentService implements NetworkAsyncListener<Object> {

    public IntentServiceTOUpdateWalletBalance() {
        super("IntentServiceTOUpdateWalletBalance");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        new NetAsyncTask<Object>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_RY_WALLET,
                ServerConfig.URL_TO_GET_WALLET_AMOUNT(), getApplicationContext()).execute();
    }

    @Override
    public void onNetworkTaskComplete(Object response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        // The instanceof check rejects both a null response and any other type; an unsuccessful
        // wallet answer leaves the stored values untouched.
        if (response instanceof RYWalletEntity && ((RYWalletEntity) response).isSuccess()) {
            RYWalletEntity wallet = (RYWalletEntity) response;
            // Cash and points are written together, so both always come from the same answer.
            SharedPreferenceManager.setRYWallet(context, wallet.getAmount());
            SharedPreferenceManager.setRYRewardPoints(context, wallet.getTotalPoints());
        }
    }
}
