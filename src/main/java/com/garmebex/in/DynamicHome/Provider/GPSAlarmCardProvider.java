/*
 * Shows a card for a station alarm and stores whether the alarm is on as a boolean in TinyDB,
 * under the key "setAlarm" followed by the card's action-4 text. bindView reads that flag to set
 * the switch and the text. The switch listener then goes through onAlarmToggled, which redraws the
 * views and writes the flag only when the new switch state differs from the stored one. Turning
 * the alarm off also calls CommonUtils.stopAlarm and removes the "AlarmStatus" entry. Both changes
 * log an event.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.locationutils.LocationLogger;
import com.garmebex.in.mobile.R;

import in.garmebex.rylocation.Persistent.TinyDB;

public class GPSAlarmCardProvider extends BaseCardProvider {

    /**
     * The view fields and cardEntity are filled on each bindView and are reused by the listener
     * and updateViews.
     */
    FontTextView titleView,textView,destinationView , destinationNewView ;
    SwitchCompat alarmSwitch ;
    HomeCardEntity cardEntity;
    Context context ;

    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(R.layout.personalised_gps_alarm);
        context = getContext() ;
    }

    @Override
    public void bindView(View view, CardData cardData) {
        super.bindView(view, cardData);
        cardEntity = (HomeCardEntity)getData();

        titleView = findView(view , R.id.card_gps_alarm_title , FontTextView.class);
        textView = findView(view , R.id.card_gps_alarm_text ,FontTextView.class) ;
        destinationView = findView(view , R.id.card_gps_alarm_destination , FontTextView.class);
        destinationNewView = findView(view , R.id.card_gps_alarm_destination_new , FontTextView.class);
        alarmSwitch = findView(view ,R.id.card_gps_alarm_switch , SwitchCompat.class);

        // The listener is attached before setChecked, so restoring the stored state can fire
        // onAlarmToggled. Its stored-flag checks then skip the write, toast and log, because the
        // state already matches.
        alarmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onAlarmToggled(isChecked);
            }
        });

        alarmSwitch.setChecked(new TinyDB(context).getBoolean("setAlarm" + cardEntity.getAction4Text()));

        // This explicit redraw is needed because setChecked only notifies the listener when the
        // checked state actually changes.
        updateViews(new TinyDB(context).getBoolean("setAlarm" + cardEntity.getAction4Text())) ;

    }

    private void onAlarmToggled(boolean isChecked) {

        updateViews(isChecked);

        // The flag is written only on a real off-to-on change. For action-4 text "ABC", this sets
        // "setAlarmABC" to true once and shows one toast.
        if(isChecked && cardEntity!=null && !new TinyDB(context).getBoolean("setAlarm" + cardEntity.getAction4Text())){

            new TinyDB(context).putBoolean("setAlarm" + cardEntity.getAction4Text(), true);
            Toast.makeText(context, "Alarm added for " + cardEntity.getAction1Text() + " station", Toast.LENGTH_LONG).show();
            new LocationLogger().logEvent(context, "ALARMFEATURE63", "click", "Alarm Added", "", cardEntity.getAction4Text());

        }else if(!isChecked && cardEntity!=null && new TinyDB(context).getBoolean("setAlarm" + cardEntity.getAction4Text())){
            // Turning off clears this card's flag and also removes the shared "AlarmStatus" entry,
            // which is not keyed per card.
            new TinyDB(context).putBoolean("setAlarm" + cardEntity.getAction4Text(), false);
            CommonUtils.stopAlarm(context);
            new TinyDB(context).remove("AlarmStatus");
            new LocationLogger().logEvent(context, "ALARMFEATURE63", "click", "Alarm Removed", "", cardEntity.getAction4Text());
        }

    }

    private void updateViews(boolean alarmSet) {

        if(cardEntity == null)
            return;

        titleView.setText(cardEntity.getTitle());
        titleView.setTextColor(Color.parseColor(cardEntity.getTitleColor()));

        // Both states show the same destination string, "action1 (action3)", for example "Central
        // (CTL)". Only which of the two views holds it, and whether the subtitle or the action-2
        // text is shown, changes.
        if(!alarmSet){
            textView.setText(cardEntity.getSubTitle());
            destinationView.setText(cardEntity.getAction1Text() + " (" + cardEntity.getAction3Text() + ")");
            destinationNewView.setVisibility(View.GONE);
            destinationView.setVisibility(View.VISIBLE);
        }else{
            textView.setText(cardEntity.getAction2Text());
            destinationNewView.setText(cardEntity.getAction1Text() + " (" + cardEntity.getAction3Text() + ")");
            destinationView.setVisibility(View.GONE);
            destinationNewView.setVisibility(View.VISIBLE);
        }

    }

}
