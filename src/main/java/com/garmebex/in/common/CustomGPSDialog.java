/*
 * Reuses the loader dialog to wait for a GPS fix. It shows messages from the gps_messages array
 * one at a time every 20 seconds, then a timeout view. onCreate first runs the parent setup, which
 * creates the shared handler, then swaps in its own layout and starts its own message cycle.
 * onStart restarts that cycle and onStop removes it. Both the cross icon and the check-later text
 * dismiss the dialog and post an EventBackPressed on the default EventBus.
 */
package com.garmebex.in.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.mobile.R;
import com.garmebex.in.speedometer.EventBackPressed;

import org.greenrobot.eventbus.EventBus;

public class CustomGPSDialog extends CustomDialogForLoader {

    private CardView mCardLoading;
    private FrameLayout mFrameTimeout;
    private TextView mTxtCheckLater;
    private ImageView mImgCross;
    private ImageView mImgIcon;
    private TextView mTxtMeanWhile;
    private TextView mTxtKnow;
    private Context mContext;
    private String[] messageList;
    /**
     * Index of the next message to show; stopping the dialog does not reset it, so showing it
     * again continues the sequence.
     */
    private int counter = 0;
    /**
     * Once true, the runnable stops reposting itself and any further run does nothing.
     */
    private boolean stopUpdates = false;
    private Runnable mUpdateRunnable;

    public CustomGPSDialog(Context context) {
        super(context);
        this.mContext = context;
        // Read in the constructor so onCreate can show the first entry at once.
        messageList = context.getResources().getStringArray(R.array.gps_messages);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first, because it creates the handler used below.
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.custom_gps_loader);
        // Unlike the parent loader, back can close this dialog.
        setCancelable(true);
        // The new layout replaces the parent's, so the description view is looked up again.
        loader_description = (TextView) findViewById(R.id.loader_description);
        loader_description.setText(messageList[0]);
        // The first message is already on screen, so the cycle starts at index 1.
        counter++;
        mCardLoading = (CardView) findViewById(R.id.cvLoading);
        mFrameTimeout = (FrameLayout) findViewById(R.id.llTimeOut);
        mTxtCheckLater = (TextView) findViewById(R.id.tvLoadTextBus);
        mImgCross = (ImageView) findViewById(R.id.ivCrossButton1);
        mImgIcon = (ImageView) findViewById(com.citrus.library.R.id.icon);
        mTxtMeanWhile = (TextView) findViewById(R.id.txtMeanWhile);
        mTxtKnow = (TextView) findViewById(R.id.loader_title);
        mTxtCheckLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                EventBus.getDefault().post(new EventBackPressed());
            }
        });

        mImgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                EventBus.getDefault().post(new EventBackPressed());
            }
        });
        // Cycles through the GPS messages every 20 seconds, then shows the timeout view
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                if (!stopUpdates) {
                    if (counter < messageList.length) {
                        // Index 2 is shown as the weak-signal message with its own title and icon;
                        // every other index uses the tip style.
                        if (counter == 2) {
                            mTxtKnow.setText("Weak GPS signal");
                            mTxtMeanWhile.setVisibility(View.INVISIBLE);
                            mImgIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.gps_weak));
                        } else {
                            mTxtKnow.setText("DID YOU KNOW");
                            mTxtMeanWhile.setVisibility(View.VISIBLE);
                            mImgIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.gps_icon));
                        }
                        loader_description.setText(messageList[counter]);
                        counter++;
                    } else {
                        showTimeOut();
                    }
                    handler.postDelayed(this, 20000);
                }
            }
        };
        mUpdateRunnable = r;
        handler.postDelayed(r, 20000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the 20-second wait without resetting counter.
        if (mUpdateRunnable != null) {
            handler.removeCallbacks(mUpdateRunnable);
            handler.postDelayed(mUpdateRunnable, 20000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The handler comes from the parent's onCreate, which has always run before the dialog can
        // start or stop.
        handler.removeCallbacks(mUpdateRunnable);
    }

    /**
     * Public, so it can also be called from outside; after it runs, the cycle ends and the timeout
     * view stays on screen.
     */
    public void showTimeOut() {
        mCardLoading.setVisibility(View.GONE);
        mFrameTimeout.setVisibility(View.VISIBLE);
        stopUpdates = true;
    }

    /**
     * Stops the message cycle before dismissing. A plain dismiss() pauses the cycle, through
     * onStop, until the dialog is shown again.
     */
    public void dismissMe() {
        stopUpdates = true;
        this.dismiss();
    }
}
