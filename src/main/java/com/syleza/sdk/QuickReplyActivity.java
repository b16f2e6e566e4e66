/*
 * Shows a push notification's title and message with a field for a phone number of a fixed length.
 * Two send buttons share one spot, and the text watcher shows exactly one of them. The one shown
 * when the length equals maxDigits saves the number and finishes. The other shows a toast giving
 * the required length. The keyboard's send action clicks whichever button matches the current
 * length.
 */
package com.syleza.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class QuickReplyActivity extends Activity {

    /**
     * Looks up resources by name at runtime with getIdentifier, so the layout and view ids come
     * from the host app's package rather than compiled R constants.
     */
    private int getResourceId(String strName,String strType){
        return getResources().getIdentifier(strName, strType, getPackageName());
    }

    /**
     * Defaults that push data can override through the qgNumDigits and qgHint extras.
     */
    private int maxDigits = 10 ;
    private String hint = "Enter your 10 digit mobile number" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(getResourceId("activity_quick_reply","layout"));
        final ImageButton edtBtn = (ImageButton)findViewById(getResourceId("send_btn_white", "id"));
        final ImageButton disEdtBtn = (ImageButton)findViewById(getResourceId("send_btn_black","id"));
        // Starts hidden; the text watcher swaps the two buttons as the length changes.
        disEdtBtn.setVisibility(View.INVISIBLE);
        final EditText text = (EditText)findViewById(getResourceId("edit_text","id")) ;
        Intent intent=getIntent();

        Bundle pushData = getIntent().getBundleExtra(BundleKeys.PUSH_DATA);

        if(intent!=null){


            ((TextView)findViewById(getResourceId("title","id"))).setText(pushData.getString("title"));
            ((TextView)findViewById(getResourceId("message","id"))).setText(pushData.getString("message"));
            // Falls back to the current hint when the push data has no qgHint key.
            hint = pushData.getString("qgHint", hint) ;
            maxDigits = pushData.getInt("qgNumDigits", 10) ;
        }

        text.setHint(hint);
        // The length filter stops input beyond maxDigits, so reaching exactly maxDigits means the
        // field is full.
        text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxDigits)});
        text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                {
                    // The always-visible keyboard mode is applied at once and again 100 ms later
                    // on the main looper.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    android.os.Handler handler = new android.os.Handler(getMainLooper());

                    // This code will run after 100 milliseconds
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        }
                    }, 100);
                }
            }
        });


        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With maxDigits 10, nine characters show edtBtn (toast on click), and ten show
                // disEdtBtn (save on click).
                if(s.length()==maxDigits) {
                    edtBtn.setVisibility(View.INVISIBLE);
                    disEdtBtn.setVisibility(View.VISIBLE);
                } else {
                    edtBtn.setVisibility(View.VISIBLE);
                    disEdtBtn.setVisibility(View.INVISIBLE);
                }
            }
        });




        text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                if (actionId == EditorInfo.IME_ACTION_SEND) {

                    // Mirrors the visible button, so pressing send on the keyboard behaves like
                    // tapping it.
                    if(text.getText().length() == maxDigits){
                        disEdtBtn.performClick();
                    }else{
                        edtBtn.performClick();
                    }
                    handled = true;
                }
                return handled;
            }
        });

        final UserPrefs userPrefs= UserPrefs.getInstance(this);

        disEdtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String enteredNum = text.getText().toString();
                // The number is stored as a long under "qgPhoneNumber" before the notification is
                // processed and the activity closes.
                userPrefs.putValue("qgPhoneNumber", Long.parseLong(enteredNum));
                NotificationIntentProcessor.process(QuickReplyActivity.this,  GcmNotificationIntentService.NOTIFICATION_ID);
                finish();
            }
        });


        edtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(QuickReplyActivity.this,"Number must be "+maxDigits+" digits long",Toast.LENGTH_LONG).show();
            }
        });


        // A transparent window background lets the screen behind show around the layout.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

}
