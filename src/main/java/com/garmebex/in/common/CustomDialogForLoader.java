/*
 * Shows a loading card with a random tip from the local loader_content_data table, refreshing the
 * tip every 20 seconds while the dialog is started. The showError variants swap the loading card
 * for an error frame, decide whether a retry row appears and what it calls, and make the dialog
 * cancelable. onDismiss swaps back to the loading state and makes the dialog non-cancelable again.
 * Views are looked up in onCreate, which runs when the dialog is first shown or created, so the
 * showError methods need that to have happened. An Activity passed to showErrorForCancelActivity
 * or showErrorForCancelActivity2 is finished when the dialog is dismissed.
 */
package com.garmebex.in.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.loader.LoaderContent;

public class CustomDialogForLoader extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    ImageView ivCrossButton,ivCrossButton1;
    TextView loader_title, loader_description, tvLoadAgainText,tvErrorCode;
    Context _context;
    Handler handler;
    /**
     * Self-reposting tip refresher, kept so onStart and onStop can restart or remove it.
     */
    Runnable loaderRefresh;
    /**
     * Set by showError(boolean, RetrofitRequestTask); the retry row calls retry on it.
     */
    RetrofitRequestTask retrofitTask;
    LinearLayout lytRefreshButton,llRefresh;
    FrameLayout llErrorBus;
    ImageView refreshButtonOnLoader;
    FrameLayout flError;
    DBAdapter db;
    LoaderContent loaderContent;
    /**
     * Never cleared once set, so every later dismissal finishes this Activity.
     */
    Activity activity;
    CardView cvLoading;

    public CustomDialogForLoader(Context context) {
        super(context);
        // Has to happen before setContentView in onCreate, so it is done in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this._context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.custom_loader);
        loader_title = (TextView) findViewById(R.id.loader_title);
        loader_title.setTypeface(null, Typeface.BOLD);
        loader_description = (TextView) findViewById(R.id.loader_description);
        ivCrossButton = (ImageView)findViewById(R.id.ivCrossButton);
        ivCrossButton1 = (ImageView)findViewById(R.id.ivCrossButton1);
        refreshButtonOnLoader = (ImageView)findViewById(R.id.refreshButtonOnLoader);
        refreshButtonOnLoader.setColorFilter(_context.getResources().getColor(R.color.home_card_title));
        tvLoadAgainText = (TextView)findViewById(R.id.tvLoadAgainText);
        lytRefreshButton = (LinearLayout)findViewById(R.id.lytRefreshButton);
        cvLoading=(CardView)findViewById(R.id.cvLoading);
        flError = (FrameLayout)findViewById(R.id.llError);
        llErrorBus = (FrameLayout)findViewById(R.id.llErrorBus);
        llRefresh = (LinearLayout)findViewById(R.id.llRefresh);
        tvErrorCode = (TextView)findViewById(R.id.tvErrorCode);
        ivCrossButton.setOnClickListener(this);
        ivCrossButton1.setOnClickListener(this);
        // Starts non-cancelable so back can't close the loader; the error states turn cancelling
        // on.
        this.setCancelable(false);
        this.setOnDismissListener(this);
        db = new DBAdapter(_context);
        // Picks one random row; a missing row or an empty description falls back to the stock
        // message.
        String sqlQuery = String.format("SELECT * FROM loader_content_data ORDER BY RANDOM() LIMIT 1");
        loaderContent = new LoaderContent();
        loaderContent = db.getLoaderData(sqlQuery);
        if (loaderContent != null && loaderContent.getDescription() != null && !loaderContent.getDescription().isEmpty()) {
            loader_description.setText(loaderContent.getDescription().toString());
        } else {
            loader_description.setText(_context.getResources().getString(R.string.loader_fallback_message));
        }
        // Created on the thread running onCreate, so the refresh runs on that thread's looper.
        handler = new Handler();
        // Refreshes the loader text with random content every 20 seconds
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                db = new DBAdapter(_context);
                String sqlQuery = String.format("SELECT * FROM loader_content_data ORDER BY RANDOM() LIMIT 1");
                loaderContent = new LoaderContent();
                loaderContent = db.getLoaderData(sqlQuery);
                // Unlike the first load, a row whose description is null keeps the previous text,
                // and an empty description is shown as empty.
                if (loaderContent != null) {
                    if (loaderContent.getDescription() != null)
                        loader_description.setText(loaderContent.getDescription().toString());
                } else {
                    loader_description.setText(_context.getResources().getString(R.string.loader_fallback_message));
                }
                // Reposting from inside run keeps one chain going until onStop removes it.
                handler.postDelayed(this, 20000);
            }
        };
        loaderRefresh = r;
        handler.postDelayed(r, 20000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart follows onCreate when the dialog is shown, so this replaces the post made in
        // onCreate. Removing first leaves at most one pending run and restarts the 20-second wait.
        if (handler != null && loaderRefresh != null) {
            handler.removeCallbacks(loaderRefresh);
            handler.postDelayed(loaderRefresh, 20000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the refresh while hidden; onStart resumes it.
        if (handler != null && loaderRefresh != null) {
            handler.removeCallbacks(loaderRefresh);
        }
    }

    /**
     * Shows the error frame, and shows a code only when both numbers are non-zero. For example,
     * erroCode 7 with retryCount 2 is formatted as "(#007-2)".
     */
    private void showErrorPrivate(int erroCode, int retryCount){
        flError.setVisibility(View.VISIBLE);
        cvLoading.setVisibility(View.GONE);
        if(erroCode != 0 && retryCount != 0){
            tvErrorCode.setText(String.format("(#%03d-%d)", erroCode, retryCount));
            tvErrorCode.setVisibility(View.VISIBLE);
        }else {
            tvErrorCode.setVisibility(View.GONE);
        }
    }
    /**
     * Same error frame with the code, but with no retry row and with the dialog cancelable.
     */
    public void showError(int erroCode, int retryCount){
        showErrorPrivate(erroCode, retryCount);
        llRefresh.setVisibility(View.GONE);
        this.setCancelable(true);
    }


    public void showError(){
        flError.setVisibility(View.VISIBLE);
        cvLoading.setVisibility(View.GONE);
        llRefresh.setVisibility(View.GONE);
        this.setCancelable(true);
    }

    public void showError(String errorMsg){
        flError.setVisibility(View.VISIBLE);
        cvLoading.setVisibility(View.GONE);
        llRefresh.setVisibility(View.GONE);
        // Replaces the retry text with the trimmed message; onDismiss restores the stock
        // loader_error_text.
        tvLoadAgainText.setText(errorMsg.trim());
        this.setCancelable(true);
    }

    /**
     * With showRetryButton, the retry row is wired to this dialog, whose onClick calls
     * task.retry(true, false). Without it the row is hidden, but the task is still stored.
     */
    public void showError(boolean showRetryButton, RetrofitRequestTask task){
        retrofitTask = task;
        flError.setVisibility(View.VISIBLE);
        cvLoading.setVisibility(View.GONE);
        if(showRetryButton){
            llRefresh.setVisibility(View.VISIBLE);
            lytRefreshButton.setOnClickListener(this);
        }
        else {
            llRefresh.setVisibility(View.GONE);
        }
        this.setCancelable(true);
    }

    /**
     * The caller's listener takes over the retry row from any task wiring set up earlier.
     */
    public void showError(View.OnClickListener listener){
        flError.setVisibility(View.VISIBLE);
        cvLoading.setVisibility(View.GONE);
        llRefresh.setVisibility(View.VISIBLE);
        lytRefreshButton.setOnClickListener(listener);
        this.setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.lytRefreshButton:
                // Reached only after showError(boolean, task) has wired this dialog as the row's
                // listener.
                retrofitTask.retry(true, false);
                break;

            case R.id.ivCrossButton:

                this.dismiss();
                flError.setVisibility(View.GONE);
                cvLoading.setVisibility(View.VISIBLE);
                this.setCancelable(false);

                break;

            case R.id.ivCrossButton1:
                // onDismiss resets only flError, not the bus error frame, so this case hides that
                // frame itself before the next show.
                this.dismiss();
                llErrorBus.setVisibility(View.GONE);
                cvLoading.setVisibility(View.VISIBLE);
                this.setCancelable(false);

                break;

            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Puts the dialog back into its loading state so the next show starts from it.
        flError.setVisibility(View.GONE);
        cvLoading.setVisibility(View.VISIBLE);
        tvLoadAgainText.setText(_context.getResources().getString(R.string.loader_error_text));
        this.setCancelable(false);

        if (activity!=null){
            activity.finish();
        }
    }

    /**
     * Uses the bus error frame instead of flError and does not show the dialog; dismissing it
     * later finishes act.
     */
    public void showErrorForCancelActivity(Activity act){
        llErrorBus.setVisibility(View.VISIBLE);
        cvLoading.setVisibility(View.GONE);
        activity=act;
        this.setCancelable(true);
    }


    public void showErrorForCancelActivity2(Activity act){
        activity=act;
        // Calls show first, so onCreate has looked up the views before they are changed.
        show();
        flError.setVisibility(View.VISIBLE);
        cvLoading.setVisibility(View.GONE);
        llRefresh.setVisibility(View.GONE);
        this.setCancelable(true);
    }
}
