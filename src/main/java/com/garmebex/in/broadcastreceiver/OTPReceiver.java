/*
 * Picks one-time codes out of incoming SMS. Each PDU is decoded on its own and its sender must
 * contain "citrus" or "ryatri". extractOtp then searches it for a four-to-six-digit number, which
 * goes to the OTPListener held by MainApplication. The listener is fetched once and kept; any
 * exception while reading the broadcast is logged and swallowed.
 */
package com.garmebex.in.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.garmebex.in.common.DeBug;
import com.garmebex.in.mobile.MainApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OTPReceiver extends BroadcastReceiver{

    private OTPListener listener = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        
        Bundle bundle = intent.getExtras();
        try {
            if (bundle != null) {
                Object[] pdu = (Object[]) bundle.get("pdus");
                for (Object aPdu : pdu) {
                    SmsMessage message = SmsMessage.createFromPdu((byte[]) aPdu);
                    String senderNumber = message.getDisplayOriginatingAddress();
                    String msgBody = message.getDisplayMessageBody();
                    // A part from any other sender ends the whole broadcast with return, so later
                    // parts are not examined.
                    if (!senderNumber.toLowerCase().contains("citrus") && !senderNumber.toLowerCase().contains("ryatri")) {
                        return;
                    }
                    String otp = extractOtp(msgBody);
                    if (otp != null) {
                        initListener(context);
                        if (listener != null) {
                            listener.onOTPReceived(otp);
                        }
                    }
                }
            }
        } catch (Exception e) {
            DeBug.showLog("exception",e.getMessage());
        }
    }

    /**
     * Scans digit runs in order and returns the first of length four to six; \d+ is greedy, so a
     * longer run is rejected whole. Example: "Ref 12 code 4821 id 1234567" rejects 12 and accepts
     * 4821; with no fitting run it returns null.
     */
    private String extractOtp(String msgBody) {
        String otp = null;
        String singleLineBody = msgBody.trim().replaceAll("\n ", "").replaceAll("\n", "");
        Pattern p = Pattern.compile("(\\d+)");
        Matcher m = p.matcher(singleLineBody);
        while (otp == null && m.find()) {
            String match = m.group(1);
            if (match.length() < 4 || match.length() > 6) {
                // Setting the match back to otp, which is still null here, keeps the loop
                // searching.
                match = otp;
            }
            otp = match;
        }
        return otp;
    }

    public void initListener( Context context){
        if (listener == null){
            // The application context must be MainApplication; otherwise the cast throws and
            // onReceive's catch logs it.
            listener = ((MainApplication)context.getApplicationContext()).getOtpListener();
        }
    }


    //The listener interface
    public interface OTPListener {
        /**
         * Receives the four-to-six-digit code as found in the message text.
         */
        void onOTPReceived(String otp);

    }
}
