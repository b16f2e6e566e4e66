package com.valdano.android.sdk.api;

import android.content.Context;
import android.content.Intent;

import com.valdano.android.sdk.api.listeners.DataListener;
import com.valdano.android.sdk.base.model.TransactionRequest;
import com.valdano.android.sdk.base.model.TransactionStatus;
import com.valdano.android.sdk.base.model.UserDetails;
import com.valdano.android.sdk.client.ApiClient;

/**
 * Must be used as a singleton.
 * Use this object to initialize your app with PhonePe.
 */
public class PhonePe {

    //Using volatile as the instance modifications can be seen by other threads.
    private static volatile PhonePe instance;
    private static volatile ApiClient client;
    private Context context;
    private String merchantId;
    private boolean debuggable;

    //Package-protected constructor , will instantiate using PhonePeBuilder
    PhonePe()
    {
    }

    /**
     * Singleton instance pattern.
     * Synchronized on PhonePe.class; only the first instance is kept.
     */
    private static PhonePe initInstance(PhonePe instance) {

        // Double-checked locking; the volatile field lets other threads see a fully set instance.
        // Only the first built instance is kept, and later ones are dropped.
        if (PhonePe.instance == null) {
            synchronized (PhonePe.class) {
                if (PhonePe.instance == null) {
                    PhonePe.instance = instance;

                }
            }
        }
        // This may be an earlier instance, not the argument.
        return PhonePe.instance;
    }

    /**
     * Throws if init is not complete, otherwise makes sure the API client is created.
     */
    private static void verifyInitialized() throws IllegalStateException {
        if (getInstance() == null) {
            throw new IllegalStateException("prepare API cannot be called before PhonePe.init() is complete.");
        }
        // Builds the shared client eagerly, from the kept instance's context, merchant id and
        // flag.
        getInstance().getClient();
    }

    /**
     *
     * @return instance of PhonePe object, if already set, else null.
     */
    private static PhonePe getInstance() {

        if (instance == null) {
            return null;
        }
        return instance;
    }

    /**
     * Lazily creates the shared API client.
     *
     * @return ApiClient
     */
    private ApiClient getClient() {

        // The client is static and built once, from whichever instance first gets here; later
        // changes to merchantId or debuggable never reach it.
        if (client == null) {
            // Uses a lock on ApiClient.class, separate from the PhonePe.class lock that guards the
            // instance.
            synchronized (ApiClient.class) {
                if (client == null) {
                    client = new ApiClient(context, merchantId, debuggable);
                }
            }
        }
        return client;
    }

    /**
     * Use to fetch the user details associated with the PhonePe account.
     */
    public static void fetchPhonePeUserDetails(String id, String userId, DataListener<UserDetails> listener) throws PhonePeInitException {

        // Only the instance is checked; getClient creates the client if it does not exist yet.
        if (getInstance() == null) {
            throw new PhonePeInitException("FetchPhonePeUserDetails API cannot be called before PhonePe.init() is complete.");
        }

        getInstance().getClient().fetchUserDetails(id, userId, listener);
    }

    /**
     * Use to fetch the transaction status associated with the transaction id.
     */
    public static void fetchTransactionStatus(String id, String transactionId, DataListener<TransactionStatus> listener) throws PhonePeInitException {

        if (getInstance() == null) {
            throw new PhonePeInitException("FetchTransactionStatus API cannot be called before PhonePe.init() is complete.");
        }

        getInstance().getClient().fetchTransactionStatus(id, transactionId, listener);
    }

    public static Intent getPayWithRedirectUrlIntent(Context context, String redirectUrl) throws PhonePeInitException
    {
        if (getInstance() == null) {
            throw new PhonePeInitException("getPayWithRedirectUrlIntent API cannot be called before PhonePe.init() is complete.");
        }
        return getInstance().getClient().getPayWithRedirectUrlIntent(context, redirectUrl);
    }

    public static Intent getTransactionIntent(Context context, TransactionRequest transactionRequest) throws PhonePeInitException {

        if (getInstance() == null) {
            throw new PhonePeInitException("GetTransactionIntent API cannot be called before PhonePe.init() is complete.");
        }

        return getInstance().getClient().getTransactionIntent(context, transactionRequest);
    }

    /**
     * Similar to {@link com.valdano.android.sdk.api.PhonePe#init(PhonePeBuilder)}
     * But doesn't have the configurability aspect which an initialisation through a Builder brings along.
     *
     * @param context
     */
    public static void init(Context context) {
        // The builder reads ids from the manifest meta-data, so build() throws if MerchantId or
        // AppId is missing there.
        init(new PhonePeBuilder(context));
    }

    /**
     * Start-up function that builds the instance and sets up the app level keys.
     *
     * @param phonePeBuilder object.
     */
    public static void init(PhonePeBuilder phonePeBuilder) {
        // init singleton
        initInstance(phonePeBuilder.build());

        // initInstance always leaves an instance set, so in practice this only creates the client.
        verifyInitialized();

    }

    /**
     * Helper method that returns the debuggable flag set through the builder.
     *
     * @return boolean representing whether or not it's a debuggable build
     */
    public static boolean isDebuggable() {
        // Returns false instead of throwing when init has not run.
        if (getInstance() == null) {
            return false;
        }
        return getInstance().debuggable;
    }

    /**
     * Logs the user out.
     */
    public static void logout() throws PhonePeInitException {
        if (getInstance() == null) {
            throw new PhonePeInitException("Logout API cannot be called before PhonePe.init() is complete.");
        }
        getInstance().getClient().logout();
    }

    /**
     * Sets the context for this object to be used in all operations.
     *
     * @param context
     */
    void setContext(Context context) {
        this.context = context;
    }

    void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }
}
