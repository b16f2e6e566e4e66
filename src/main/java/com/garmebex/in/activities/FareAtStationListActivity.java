package com.garmebex.in.activities;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.garmebex.in.adapters.AdapterFareAtStationList;
import com.garmebex.in.entities.AdditionalCharges;
import com.garmebex.in.entities.BaseChargesMatrix;
import com.garmebex.in.entities.CateringCharges;
import com.garmebex.in.entities.DiscountCharges;
import com.garmebex.in.entities.FareEntity;
import com.garmebex.in.entities.FareSystemEntity;
import com.garmebex.in.entities.TatkalEntity;
import com.garmebex.in.entities.TrainRoute;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The fare calculator's result: the fare of the chosen class and concession from the chosen
 * boarding station to every later station of the train's route, worked out from the fare tables
 * (FareSystemEntity, the "fareSystemEntity" extra, with its class, concession and boarding
 * station set). A fare opens its breakdown.
 */
public class FareAtStationListActivity extends BaseActivity {

    /** Concession types of the fare tables' discount matrix. */
    static final int FEMALE_SENIOR_CITIZEN = 1, MALE_SENIOR_CITIZEN = 2, TATKAL = 4;
    /** Charge types of the additional charge matrix. */
    static final int RESERVATION_CHARGE = 1, SUPERFAST_CHARGE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fare_at_station_list);
        FareSystemEntity fareSystem = (FareSystemEntity) getIntent().getSerializableExtra("fareSystemEntity");
        String trainName = getIntent().getStringExtra("trainName");
        List<TrainRoute> route = fareSystem.getTrainRouteList();
        TrainRoute boarding = route.get(fareSystem.getSelected_position());
        setToolbarTitle(trainName != null ? trainName : getString(R.string.fare_calculator),
                fareSystem.getCoachMatrixList().get(fareSystem.getClass_position()).getClassType() + " " + getString(R.string.fare_from) + " " + boarding.getStation_name());
        ((TextView) findViewById(R.id.tvFareFrom)).setText(boarding.getStation_code());

        List<FareEntity> fares = new ArrayList<FareEntity>();
        for (int column = 0; column < fareSystem.getCoachMatrixList().size(); column++) {
            fares.add(faresFrom(fareSystem, fareSystem.getSelected_position(), column));
        }
        for (int i = 0; i < route.size(); i++) {
            route.get(i).setFareEntityList(fares);
            route.get(i).setChecked(i == fareSystem.getSelected_position());
        }
        ListView fareList = (ListView) findViewById(R.id.lvFareAtStation);
        fareList.setAdapter(new AdapterFareAtStationList(this, R.layout.row_fare_at_station, route, fareSystem));
    }

    /**
     * The fares of one class (column of the tables) from the boarding station to each station of
     * the route: base fare by distance band, reservation and superfast charges, the meals served
     * on the way, service tax on these, less the concession (a tatkal charge is a negative
     * concession). Stations up to the boarding station get 0.
     */
    static FareEntity faresFrom(FareSystemEntity fareSystem, int boardingPosition, int column) {
        FareEntity fares = new FareEntity();
        List<TrainRoute> route = fareSystem.getTrainRouteList();
        TrainRoute boarding = route.get(boardingPosition);
        for (int i = 0; i < route.size(); i++) {
            TrainRoute station = route.get(i);
            double km = i <= boardingPosition ? 0 : station.getDistance_from_source() - boarding.getDistance_from_source();
            double base = 0;
            for (BaseChargesMatrix band : fareSystem.getBaseChargesMatrixList()) {
                if (km > band.getFromKm() && km <= band.getToKm()) {
                    base = Math.round(km * band.getClassFareList().get(column).getBaseFare());
                }
            }
            int reservation = 0;
            int superfast = 0;
            FareEntity.CateringChargeEntity catering = new FareEntity.CateringChargeEntity();
            double discount = 0;
            int tax = 0;
            double total = 0;
            if (base > 0) {
                for (AdditionalCharges charge : fareSystem.getAdditionalCharges()) {
                    int amount = charge.getAdditionalFareList().get(column).getFare();
                    if (charge.getChargeType() == RESERVATION_CHARGE) {
                        reservation += amount;
                    } else if (charge.getChargeType() == SUPERFAST_CHARGE) {
                        superfast += amount;
                    }
                }
                if (fareSystem.getCateringChargesList() != null) {
                    for (CateringCharges meal : fareSystem.getCateringChargesList()) {
                        if (served(meal, boarding.getSta_min_for_fare(), station.getSta_min_for_fare())) {
                            catering.add(meal.getMeal_type(), meal.getCharge().get(column));
                        }
                    }
                }
                discount = concession(fareSystem, base, km);
                tax = (int) Math.round((base + reservation + superfast + catering.getTotal_catering_charge())
                        * fareSystem.getServiceTaxPercentage() / 100);
                total = base + reservation + superfast + catering.getTotal_catering_charge() + tax - discount;
            }
            fares.getBase_fare().add(base);
            fares.getAdditionalChargesEntityList().add(new FareEntity.AdditionalChargesEntity(reservation, superfast));
            fares.getCateringChargeEntityList().add(catering);
            fares.getDiscount_list().add(discount);
            fares.getService_tax().add(tax);
            fares.getFare().add(total);
        }
        return fares;
    }

    /** Whether a meal's serving window (minutes of a day) falls between the two times, in minutes from the start. */
    static boolean served(CateringCharges meal, int from, int to) {
        for (int day = 0; day * 1440 <= to; day++) {
            if (day * 1440 + meal.getFrom_min() < to && day * 1440 + meal.getTo_min() > from) {
                return true;
            }
        }
        return false;
    }

    /** The chosen concession on a base fare: a share off for senior citizens, a (negative) tatkal charge. */
    static double concession(FareSystemEntity fareSystem, double base, double km) {
        for (DiscountCharges discount : fareSystem.getDiscountChargesList()) {
            if (discount.getDiscountType() != fareSystem.getConcession_type()) {
                continue;
            }
            if (discount.getDiscountType() == TATKAL) {
                TatkalEntity band = null;
                for (TatkalEntity tatkal : discount.getTatkalEntityList()) {
                    if (km >= tatkal.getMin_distance() && (band == null || tatkal.getMin_distance() > band.getMin_distance())) {
                        band = tatkal;
                    }
                }
                if (band == null) {
                    return 0;
                }
                double charge = Math.round(base * band.getDiscount_percentage() / 100);
                return -Math.min(band.getMax_discount(), Math.max(band.getMin_discount(), charge));
            }
            if (discount.getDiscountType() == FEMALE_SENIOR_CITIZEN || discount.getDiscountType() == MALE_SENIOR_CITIZEN) {
                return Math.round(base * discount.getDiscountValue() / 100.0);
            }
        }
        return 0;
    }
}
