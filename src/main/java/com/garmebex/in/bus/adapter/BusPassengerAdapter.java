/*
 * Keeps one Passenger per form card and writes every edit straight into it through the holder's
 * spinner and text listeners, so the list holds the data and the views do not. The caller runs
 * validatePassengers first and, on false, reads the failing position and code. It then checks
 * getDuplicatePassengerError, and only after that calls getPassengers or getInventoryItems. Those
 * trim and fill fields and rely on name, age and title being set. getInventoryItems places the new
 * passengers on the seat objects passed in, changing them in place.
 */
package com.garmebex.in.bus.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garmebex.in.bus.bus_entity.BusTripDetailEntity;
import com.garmebex.in.bus.bus_entity.InventoryItem;
import com.garmebex.in.bus.bus_entity.Passenger;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One form a new bus passenger (title, name, age; the first also mobile and email unless the
 * primary passenger is known). The forms are checked before they are saved: error codes 1 name,
 * 2 age, 3 title (a ladies' seat takes Ms or Mrs), 4 mobile, 5 email.
 */
public class BusPassengerAdapter extends RecyclerView.Adapter<BusPassengerAdapter.ViewHolder> {

    /**
     * Index 0 is the placeholder; choosing it sets the passenger's title to null, which validation
     * reports as code 3.
     */
    private static final String[] TITLES = {"Title", "Mr", "Ms", "Mrs"};

    private final Activity activity;
    private final List<InventoryItem> seats;
    private final List<Passenger> passengers = new ArrayList<Passenger>();
    private final Passenger primaryPassenger;
    /**
     * Set only when validatePassengers fails; a later success leaves it as it was.
     */
    private int invalidPassengerPosition;
    private int validationErrorCode;

    public BusPassengerAdapter(Activity activity, List<InventoryItem> inventoryItems, BusTripDetailEntity tripDetail,
                               int numberOfCards, int numberOfPassengers, Passenger primaryPassenger) {
        this.activity = activity;
        this.seats = inventoryItems;
        this.primaryPassenger = primaryPassenger;
        for (int i = 0; i < numberOfCards; i++) {
            Passenger passenger = new Passenger();
            // Only the first card is primary, and only when no primary passenger is handed in; a
            // primary card shows the contact fields and must pass the mobile and email checks.
            // E.g. 3 cards with primaryPassenger null get primary flags 1, 0, 0; with one handed
            // in, all get 0.
            passenger.setPrimary(i == 0 && primaryPassenger == null ? 1 : 0);
            passengers.add(passenger);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.row_bus_passenger_form, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The holder must point at this passenger before the fields are set below, because setText
        // fires the watchers, which write into holder.passenger.
        holder.passenger = passengers.get(position);
        holder.heading.setText(activity.getString(R.string.str_passenger_no, position + 1));
        // An unknown or null title gives indexOf -1, which is clamped to 0, the placeholder.
        holder.title.setSelection(Math.max(0, java.util.Arrays.asList(TITLES).indexOf(holder.passenger.getTitle())));
        holder.name.setText(holder.passenger.getName());
        holder.age.setText(holder.passenger.getAge());
        holder.contact.setVisibility(holder.passenger.getPrimary() == 1 ? View.VISIBLE : View.GONE);
        holder.mobile.setText(holder.passenger.getMobile());
        holder.email.setText(holder.passenger.getEmail());
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    /** Whether every form is filled rightly; else the first wrong form and its error code are kept. */
    public boolean validatePassengers() {
        // Forms are checked in order and the loop stops at the first failure. Within a form, the
        // order name, age, title, mobile, email decides which single code is reported.
        for (int i = 0; i < passengers.size(); i++) {
            Passenger passenger = passengers.get(i);
            int code = 0;
            // Needs at least three letters, spaces or dots after trimming; e.g. "Al" fails and "A.
            // K" passes.
            if (passenger.getName() == null || !passenger.getName().trim().matches("[A-Za-z .]{3,}")) {
                code = 1;
            } else if (!isAge(passenger.getAge())) {
                code = 2;
            } else if (passenger.getTitle() == null || (isLadiesSeat(i) && passenger.getTitle().equals("Mr"))) {
                code = 3;
            } else if (passenger.getPrimary() == 1 && (passenger.getMobile() == null || !passenger.getMobile().matches("[6-9][0-9]{9}"))) {
                code = 4;
            } else if (passenger.getPrimary() == 1 && (passenger.getEmail() == null || !passenger.getEmail().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) {
                code = 5;
            }
            if (code != 0) {
                invalidPassengerPosition = i;
                validationErrorCode = code;
                return false;
            }
        }
        // invalidPassengerPosition is left holding the last failure's position.
        validationErrorCode = 0;
        return true;
    }

    /**
     * A null or non-numeric age throws inside the try and counts as invalid. The accepted range is
     * 1 to 120, e.g. " 45 " passes while "0" and "121" fail.
     */
    private static boolean isAge(String age) {
        try {
            int years = Integer.parseInt(age.trim());
            return years > 0 && years <= 120;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Maps a form index to its seat by walking the seats in order. Only seats with no passenger,
     * or whose passenger is one of these forms, are counted, and the position-th such seat belongs
     * to the form. E.g. with seats [held by another passenger, free, free], form 0 maps to the
     * second seat, the same one getInventoryItems fills first.
     */
    private boolean isLadiesSeat(int position) {
        if (seats == null) {
            return false;
        }
        int free = 0;
        for (InventoryItem seat : seats) {
            if (seat.getPassenger() == null || passengers.contains(seat.getPassenger())) {
                if (free++ == position) {
                    // The seat flag is text, compared to "true" ignoring case.
                    return "true".equalsIgnoreCase(seat.getLadiesSeat());
                }
            }
        }
        return false;
    }

    /** The message when two forms hold the same passenger (same name and age), else null. */
    public String getDuplicatePassengerError() {
        // Compares every pair once and reports the later form's name on the first match. Names
        // match ignoring case and outer spaces, and ages match on trimmed text. So "Sam" with "30"
        // clashes with " sam " with "30 ".
        for (int i = 0; i < passengers.size(); i++) {
            for (int j = i + 1; j < passengers.size(); j++) {
                // Trims name and age without null checks, so it expects validatePassengers to have
                // passed first.
                if (passengers.get(i).getName().trim().equalsIgnoreCase(passengers.get(j).getName().trim())
                        && passengers.get(i).getAge().trim().equals(passengers.get(j).getAge().trim())) {
                    return activity.getString(R.string.str_duplicate_passenger, passengers.get(j).getName().trim());
                }
            }
        }
        return null;
    }

    /** The seats handed in, the new passengers put in order on the seats that have none yet. */
    public List<InventoryItem> getInventoryItems() {
        // Calling getPassengers here also trims the fields and copies contact details before the
        // passengers are placed.
        List<Passenger> newPassengers = getPassengers();
        int next = 0;
        for (InventoryItem seat : seats) {
            // Seats that already hold a passenger are skipped; passengers beyond the number of
            // free seats are left unplaced.
            if (seat.getPassenger() == null && next < newPassengers.size()) {
                seat.setPassenger(newPassengers.get(next++));
            }
        }
        return seats;
    }

    /** The new passengers; without contact details of their own they take the primary's. */
    public List<Passenger> getPassengers() {
        // With no primary handed in, form 0 is the primary and the source of contact details for
        // the others.
        Passenger contact = primaryPassenger != null ? primaryPassenger : passengers.get(0);
        for (Passenger passenger : passengers) {
            passenger.setName(passenger.getName().trim());
            passenger.setAge(passenger.getAge().trim());
            // Any title other than "Mr" maps to "F".
            passenger.setGender(passenger.getTitle().equals("Mr") ? "M" : "F");
            // Non-primary forms get the contact's mobile and email, replacing whatever was stored;
            // their contact fields are hidden anyway.
            if (passenger.getPrimary() != 1) {
                passenger.setMobile(contact.getMobile());
                passenger.setEmail(contact.getEmail());
            }
        }
        return passengers;
    }

    public int getInvalidPassengerPosition() {
        return invalidPassengerPosition;
    }

    public int getValidationErrorCode() {
        return validationErrorCode;
    }

    /**
     * Inner rather than static because it reads activity for the spinner adapter; the listeners
     * write into whichever passenger was bound last.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        Passenger passenger;
        final TextView heading;
        final Spinner title;
        final EditText name, age, mobile, email;
        final View contact;

        ViewHolder(View view) {
            super(view);
            heading = (TextView) view.findViewById(R.id.tvPassengerHeading);
            title = (Spinner) view.findViewById(R.id.spTitle);
            name = (EditText) view.findViewById(R.id.etPassengerName);
            age = (EditText) view.findViewById(R.id.etPassengerAge);
            mobile = (EditText) view.findViewById(R.id.etPassengerMobile);
            email = (EditText) view.findViewById(R.id.etPassengerEmail);
            contact = view.findViewById(R.id.llytContact);
            title.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, TITLES));
            title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Also fires when setSelection runs during binding, which stores the same
                    // title again.
                    passenger.setTitle(position == 0 ? null : TITLES[position]);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            name.addTextChangedListener(new Watcher() {
                @Override
                void changed(String text) {
                    passenger.setName(text);
                }
            });
            age.addTextChangedListener(new Watcher() {
                @Override
                void changed(String text) {
                    passenger.setAge(text);
                }
            });
            mobile.addTextChangedListener(new Watcher() {
                @Override
                void changed(String text) {
                    passenger.setMobile(text);
                }
            });
            email.addTextChangedListener(new Watcher() {
                @Override
                void changed(String text) {
                    passenger.setEmail(text);
                }
            });
        }
    }

    /**
     * Turns TextWatcher into a single callback that runs on every change with the full current
     * text.
     */
    private abstract static class Watcher implements TextWatcher {
        abstract void changed(String text);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            changed(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
