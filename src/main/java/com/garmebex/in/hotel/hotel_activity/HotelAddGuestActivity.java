/*
 * Lets the user edit hotel room occupancy (up to four rooms, each with one to four adults, up to
 * three children and at most six guests) and returns the booking object when Done is tapped.
 * onCreate reads a serialized CheckInOutDetailsEntity from the launching intent, takes its room
 * list into rooms, and builds one inflated card per room inside roomContainer. Each click handler
 * edits the RoomsOcpu found at a tag-derived index in rooms and updates the matching card, so
 * rooms and the container's child order must stay aligned. Removing a room rebuilds every card to
 * renumber them. A counter change expands its own card and collapses the others.
 */
package com.garmebex.in.hotel.hotel_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.common.DebugLog;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.customviews.HorizontalPicker;
import com.garmebex.in.customviews.CardViewHelper;
import com.garmebex.in.hotel.hotel_entity.CheckInOutDetailsEntity;
import com.garmebex.in.hotel.hotel_entity.RoomsOcpu;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;

/**
 * HotelAddGuestActivity  to show add guest screen
 */
public class HotelAddGuestActivity extends Activity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate and used for resources, tinting and toasts.
     */
    private Context appContext;
    /**
     * Holds one card per room in the same order as rooms, so card index i shows rooms.get(i).
     */
    private LinearLayout roomContainer;
    /**
     * Tracks the number of rooms: it starts at rooms.size(), the add handler raises it and the
     * remove handler lowers it. The add handler also caps it at 4 and uses it as the new room's
     * number.
     */
    private int roomCount;
    private TextView doneButton;
    private RoomsOcpu newRoom;
    private CheckInOutDetailsEntity checkInOutDetails;
    /**
     * The room list edited by every handler; each card reads its room from here by position.
     */
    private ArrayList<RoomsOcpu> rooms;
    /**
     * Scrolled to its bottom when the fourth card is added or when the last room's counters
     * change.
     */
    private ScrollView scrollView;
    /**
     * Tag passed to DebugLog for every log line in this class.
     */
    private String logTag = "HotelAddGuestActivity";

  // onCreate life cycle of Activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_guest_details);
        appContext = this;
        initViews();
        readIntentExtras();
        setListeners();
        rooms = new ArrayList<RoomsOcpu>();
        newRoom = new RoomsOcpu();
        // checkInOutDetails is assigned only when the intent carries the "checkInOutDetailsEntity"
        // extra, so the launching intent must supply it before this read.
        rooms = (ArrayList<RoomsOcpu>) checkInOutDetails.getRoomsOcpu();
        // Seeds the room counter from the entity's existing rooms, so the four-room cap counts
        // rooms that arrived with the intent.
        roomCount = rooms.size();
        // Builds the initial cards; this must run after rooms is assigned because addRoomView
        // indexes into it.
        refreshRooms(rooms);
    }


    private void initViews() {

        roomContainer = (LinearLayout) findViewById(R.id.llInsertRoom);
        doneButton = (TextView) findViewById(R.id.tvDone);
        scrollView=(ScrollView)findViewById(R.id.scView);
    }

    /**
     * Reads the serialized booking entity placed in the intent under "checkInOutDetailsEntity" and
     * stores it for onCreate and the Done result.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent.hasExtra("checkInOutDetailsEntity"))
            checkInOutDetails = (CheckInOutDetailsEntity) intent.getExtras().getSerializable("checkInOutDetailsEntity");

    }

    /**
     * Only the Done button uses the activity-level onClick; every card control gets its own
     * anonymous listener in addRoomView.
     */
    private void setListeners() {
        doneButton.setOnClickListener(this);
    }


    /**
     * Inflates and wires the card for the 1-based room numRoom, which must be between 1 and
     * rooms.size() because the card reads rooms.get(numRoom - 1). Counter views are tagged with
     * numRoom and subtract 1 when indexing rooms. The remove-card and add-room views are tagged
     * with numRoom - 1 because they index roomContainer directly. Example: for the second room the
     * counters carry tag 2 and read rooms.get(1), while the add button carries tag 1 and collapses
     * roomContainer.getChildAt(1).
     */
    private void addRoomView(final int numRoom) {
        View roomSelectLayout = getLayoutInflater().inflate(R.layout.hotel_room_select, roomContainer, false);
        DebugLog.log(logTag, "numRoom" + numRoom);
        // The card is appended at the end of the container, so callers must add rooms in order 1,
        // 2, 3 to keep card positions matching list positions.
        roomSelectLayout.setTag(numRoom);
        roomContainer.addView(roomSelectLayout);

        final TextView removeButton = (TextView) roomSelectLayout.findViewById(R.id.tvRomoveHotel);
        final TextView roomNumberText = (TextView) roomSelectLayout.findViewById(R.id.tvRomoveNumber);
        final ImageView increaseAdultCountImage = (ImageView) roomSelectLayout.findViewById(R.id.ivIncreaseAdult);
        final ImageView decreaseAdultCountImage = (ImageView) roomSelectLayout.findViewById(R.id.ivDecreaseAdult);
        final ImageView increaseChildCountImage = (ImageView) roomSelectLayout.findViewById(R.id.ivIncreaseChild);
        final ImageView decreaseChildCountImage = (ImageView) roomSelectLayout.findViewById(R.id.ivDecreaseChild);
        final TextView adultCountTextview = (TextView) roomSelectLayout.findViewById(R.id.tvAdultSelected);
        final TextView childCountTextview = (TextView) roomSelectLayout.findViewById(R.id.tvChildSelected);
        final LinearLayout childPickerCountContainer = (LinearLayout) roomSelectLayout.findViewById(R.id.llSetChildPicket);
        final TextView addRoomTextview = (TextView) roomSelectLayout.findViewById(R.id.tvAddRoom);
        final RelativeLayout removeLayout = (RelativeLayout) roomSelectLayout.findViewById(R.id.rlRoomNumber);

        CommonUtils.tintTextView(appContext, removeButton, R.color.color_black_54, false, 0);

        roomNumberText.setText("Guests in Room " + numRoom);
        // The counter views carry the 1-based room number; every handler below reads the tag and
        // subtracts 1 to reach the RoomsOcpu.
        removeButton.setTag(numRoom);
        increaseAdultCountImage.setTag(numRoom);
        decreaseAdultCountImage.setTag(numRoom);
        increaseChildCountImage.setTag(numRoom);
        decreaseChildCountImage.setTag(numRoom);
        adultCountTextview.setTag(numRoom);
        childCountTextview.setTag(numRoom);
        childPickerCountContainer.setTag(numRoom);
        // These two views carry a 0-based container index instead, one less than the other tags.
        removeLayout.setTag(numRoom - 1);
        addRoomTextview.setTag(numRoom - 1);



        // Restores the saved adult count into the card; the string concatenation turns the int
        // into text.
        adultCountTextview.setText(rooms.get(numRoom-1).getAdult_Count()+"");
        DebugLog.log(logTag, "size sre " + rooms.get(numRoom-1));

        // Age pickers are built only when the room already has children; otherwise the age area
        // stays hidden until the first child is added.
        if(rooms.get(numRoom-1).getChildren()!=null && rooms.get(numRoom-1).getChildren().size()>0) {
            childPickerCountContainer.setVisibility(View.VISIBLE);
            childCountTextview.setText(rooms.get(numRoom-1).getChildren().size()+"");
            DebugLog.log(logTag, "size sre " + rooms.get(numRoom-1) + " age size " + rooms.get(numRoom-1).getChildren().size());
            // Rebuilds one picker per stored age, in list order, so picker i edits children index
            // i.
            addChildAgePickers((ArrayList<String>) rooms.get(numRoom-1).getChildren(),childPickerCountContainer,numRoom);
        }else{
            childPickerCountContainer.setVisibility(View.GONE);
        }

        // updateCounterButtons, called next, sets all four buttons again from the room's counts,
        // so these defaults are overwritten.
        setCounterButtonColors(increaseAdultCountImage, decreaseAdultCountImage, increaseChildCountImage, decreaseChildCountImage);

        final RoomsOcpu roomOcpuEntity = rooms.get(numRoom-1);
        // Both increase buttons are enabled here whatever the counts are. The limits are enforced
        // inside the increase handlers, which disable the button and show a toast when a tap is
        // refused.
        updateCounterButtons(increaseAdultCountImage, decreaseAdultCountImage, increaseChildCountImage, decreaseChildCountImage, roomOcpuEntity);

        // The fourth card is the most that can exist, so it is scrolled into view when created.
        if (4 == numRoom) {
           scrollView.scrollTo(0, scrollView.getBottom());
        }

        // Only the last room's details start expanded. Both rebuilding and adding therefore leave
        // the newest room open and the earlier ones collapsed.
        if (numRoom == rooms.size()) {
            CardViewHelper.expand(roomSelectLayout.findViewById(R.id.llToHide));
        } else {
            CardViewHelper.collapse(roomSelectLayout.findViewById(R.id.llToHide));
        }

        final RelativeLayout roomNumberLayout = removeLayout;
        final TextView addRoomButton = addRoomTextview;
        final LinearLayout childAgeLayout = childPickerCountContainer;
        final TextView childCountTextView = childCountTextview;

        // Tapping a card's header passes its 0-based tag so this card opens and all others
        // collapse.
        removeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateRoomVisibility((Integer) roomNumberLayout.getTag());
            }
        });



        addRoomButton.setOnClickListener(new View.OnClickListener()

                                         {
                                             @Override
                                             public void onClick(View v) {
                                                 // Adds rooms only while fewer than four exist; the
                                                 // new room is appended to the end whichever card's
                                                 // button was tapped.
                                                 if (roomCount < 4) {
                                                     roomCount++;
                                                     // A new room starts with one adult and no children,
                                                     // matching the lower limits the counters enforce,
                                                     // with a total of 1.
                                                     newRoom = new RoomsOcpu();
                                                     newRoom.setAdult_Count(1);
                                                     newRoom.setAdults("1");
                                                     newRoom.setChild_count(0);
                                                     // roomCount was just incremented, so the new room's
                                                     // number equals the list size after the add below.
                                                     // Example: with two rooms it becomes 3.
                                                     newRoom.setRoomNumber(roomCount);
                                                     newRoom.setTotalCount(1);
                                                     rooms.add(newRoom);
                                                     // Collapses the card whose add button was tapped,
                                                     // using that button's 0-based tag as the container
                                                     // index, before the new card is appended.
                                                     CardViewHelper.collapse(roomContainer.getChildAt((Integer) addRoomButton.getTag()).findViewById(R.id.llToHide));
                                                     // roomCount now equals rooms.size(), so addRoomView
                                                     // treats the new card as the last one and expands
                                                     // it.
                                                     addRoomView(roomCount);
                                                 } else {
                                                     // roomCount is 4 when this branch runs, so the
                                                     // message reads "Maximum 4 room can be selected."
                                                     Toast.makeText(appContext, "Maximum " + roomCount + " room can be selected.", Toast.LENGTH_SHORT).show();
                                                 }
                                             }
                                         }

        );

        increaseAdultCountImage.setOnClickListener(new View.OnClickListener()

                                                   {
                                                       @Override
                                                       public void onClick(View view) {
                                                           DebugLog.log(logTag, " d count " + rooms.get((Integer) increaseAdultCountImage.getTag() - 1).getAdult_Count());

                                                           // An adult is added only if the room has fewer than
                                                           // four adults and fewer than six guests in total.
                                                           // Example: 3 adults and 2 children gives a total of
                                                           // 5, so the count becomes 4. With 3 adults and 3
                                                           // children the total is already 6, so the tap is
                                                           // refused.
                                                           if (rooms.get((Integer) increaseAdultCountImage.getTag() - 1).getAdult_Count() < 4 && (rooms.get((Integer) increaseAdultCountImage.getTag() - 1).getAdult_Count() + rooms.get((Integer) increaseAdultCountImage.getTag() - 1).getChild_count() < 6)) {
                                                               updateRoomVisibility((Integer) increaseAdultCountImage.getTag() - 1);
                                                               enableButton(decreaseAdultCountImage);
                                                               int count = rooms.get((Integer) increaseAdultCountImage.getTag() - 1).getAdult_Count() + 1;
                                                                // The adult count is stored both as a string and as
                                                                // an int, and both are kept equal here and in the
                                                                // decrease handler.
                                                                rooms.get((Integer) decreaseAdultCountImage.getTag() - 1).setAdults(count+"");
                                                               rooms.get((Integer) increaseAdultCountImage.getTag() - 1).setAdult_Count(count);
                                                               adultCountTextview.setText(String.valueOf(count)+"");

                                                               // Reaching four adults greys out the increase button
                                                               // right away, so the next tap is not needed to hit
                                                               // the refusal branch.
                                                               if (count == 4) {
                                                                   disableButton(increaseAdultCountImage);
                                                                   enableButton(decreaseAdultCountImage);
                                                               }

                                                           } else {
                                                               // The refusal branch also corrects the button
                                                               // states, because updateCounterButtons leaves the
                                                               // increase button enabled even at the limit.
                                                               disableButton(increaseAdultCountImage);
                                                               enableButton(decreaseAdultCountImage);
                                                               Toast.makeText(appContext, " You can not add more guest.", Toast.LENGTH_SHORT).show();
                                                           }
                                                       }
                                                   }
        );

        decreaseAdultCountImage.setOnClickListener(new View.OnClickListener()

                                                   {
                                                       @Override
                                                       public void onClick(View view) {
                                                           // Each room keeps at least one adult; at one adult
                                                           // the tap only disables the decrease button.
                                                           if (rooms.get((Integer) decreaseAdultCountImage.getTag() - 1).getAdult_Count() > 1) {
                                                               updateRoomVisibility((Integer) decreaseAdultCountImage.getTag() - 1);
                                                               enableButton(increaseAdultCountImage);
                                                               // Removing an adult lowers the guest total below
                                                               // six, so adding a child becomes possible again.
                                                               enableButton(increaseChildCountImage);
                                                               int count = rooms.get((Integer) decreaseAdultCountImage.getTag() - 1).getAdult_Count() - 1;
                                                               rooms.get((Integer) decreaseAdultCountImage.getTag() - 1).setAdult_Count(count);
                                                               rooms.get((Integer) decreaseAdultCountImage.getTag() - 1).setAdults(count+"");
                                                               adultCountTextview.setText(String.valueOf(count)+"");

                                                               // At one adult no further decrease is allowed, so
                                                               // the decrease button is greyed out.
                                                               if (count == 1) {
                                                                   disableButton(decreaseAdultCountImage);
                                                                   enableButton(increaseAdultCountImage);
                                                               }

                                                               // The tag is 1-based, so it equals rooms.size() only
                                                               // for the last room, whose expanded card is scrolled
                                                               // into view.
                                                               if(rooms.size()== (Integer) decreaseAdultCountImage.getTag())
                                                               {
                                                                   scrollView.scrollTo(0, scrollView.getBottom());

                                                               }
                                                           } else {
                                                               disableButton(decreaseAdultCountImage);
                                                               enableButton(increaseAdultCountImage);
                                                           }
                                                       }
                                                   }
        );


        increaseChildCountImage.setOnClickListener(new View.OnClickListener()

                                                   {
                                                       @Override
                                                       public void onClick(View view) {

                                                           // A child is added only while the room has fewer
                                                           // than three children and fewer than six guests in
                                                           // total. Example: 4 adults and 1 child gives 5, so a
                                                           // second child is allowed and the total reaches 6.
                                                           if (rooms.get((Integer) increaseChildCountImage.getTag() - 1).getChild_count() < 3 && (rooms.get((Integer) increaseChildCountImage.getTag() - 1).getAdult_Count() + rooms.get((Integer) increaseChildCountImage.getTag() - 1).getChild_count() < 6)) {
                                                               DebugLog.log(logTag, "imgIncChild click " + rooms.get(numRoom - 1).getChild_count());
                                                               updateRoomVisibility((Integer) increaseChildCountImage.getTag() - 1);
                                                               enableButton(decreaseChildCountImage);
                                                               // The age area can be hidden when a room's card was
                                                               // built with no children, so it is shown before the
                                                               // first picker is added.
                                                               childAgeLayout.setVisibility(View.VISIBLE);
                                                               int count = rooms.get((Integer) increaseChildCountImage.getTag() - 1).getChild_count() + 1;
                                                               rooms.get((Integer) increaseChildCountImage.getTag() - 1).setChild_count(count);
                                                               // A new age entry "1" is appended to a copy of the
                                                               // current list, or to a new list when the room had
                                                               // none. The list's size then matches the new child
                                                               // count and the picker added below.
                                                               if (rooms.get((Integer) increaseChildCountImage.getTag() - 1).getChildren() != null) {
                                                                   ArrayList<String> arrAge = new ArrayList<String>(rooms.get((Integer) increaseChildCountImage.getTag() - 1).getChildren());
                                                                   DebugLog.log(logTag, "arrAge sre inc " + arrAge.size());
                                                                   arrAge.add("1");

                                                                   rooms.get((Integer) increaseChildCountImage.getTag() - 1).setChildren(arrAge);
                                                                   DebugLog.log(logTag, "size ch age " + rooms.get((Integer) increaseChildCountImage.getTag() - 1).getChildren().size());
                                                               } else {
                                                                   ArrayList<String> arrAge = new ArrayList<String>();
                                                                   arrAge.add("1");
                                                                   rooms.get((Integer) increaseChildCountImage.getTag() - 1).setChildren(arrAge);
                                                                   DebugLog.log(logTag, "size ch age else " + rooms.get((Integer) increaseChildCountImage.getTag() - 1).getChildren().size());

                                                               }
                                                               childCountTextView.setText(String.valueOf(count)+"");

                                                               // The picker is given the new 1-based child number,
                                                               // and its listener later subtracts 1 to find this
                                                               // child's age entry.
                                                               addChildAgePicker(count, childAgeLayout, (Integer) increaseChildCountImage.getTag());

                                                               // The increase button is disabled at three children
                                                               // or when the guest total reaches six. Example: 4
                                                               // adults and 2 children stops here even though fewer
                                                               // than three children exist.
                                                               if (count == 3 || (rooms.get((Integer) increaseChildCountImage.getTag() - 1).getAdult_Count() + rooms.get((Integer) increaseChildCountImage.getTag() - 1).getChild_count() == 6)) {
                                                                   disableButton(increaseChildCountImage);
                                                                   enableButton(decreaseChildCountImage);
                                                               }

                                                               if(rooms.size()== (Integer) increaseChildCountImage.getTag())
                                                               {
                                                                   scrollView.scrollTo(0, scrollView.getBottom());

                                                               }
                                                           } else {
                                                               disableButton(increaseChildCountImage);
                                                               enableButton(decreaseChildCountImage);
                                                               Toast.makeText(appContext, " You can not add more guest.", Toast.LENGTH_SHORT).show();
                                                           }
                                                       }
                                                   }
        );

        decreaseChildCountImage.setOnClickListener(new View.OnClickListener()

                                                   {
                                                       @Override
                                                       public void onClick(View view) {
                                                           // The child count never goes below zero; at zero the
                                                           // tap only updates the button states.
                                                           if (rooms.get((Integer) decreaseChildCountImage.getTag() - 1).getChild_count() > 0) {
                                                               updateRoomVisibility((Integer) decreaseChildCountImage.getTag() - 1);
                                                               enableButton(increaseChildCountImage);
                                                               // Removing a child frees a guest place, so adding an
                                                               // adult is enabled again.
                                                               enableButton(increaseAdultCountImage);
                                                               int count = rooms.get((Integer) decreaseChildCountImage.getTag() - 1).getChild_count() - 1;
                                                               rooms.get((Integer) decreaseChildCountImage.getTag() - 1).setChild_count(count);

                                                               childCountTextView.setText(String.valueOf(count)+"");
                                                               // count is now the 0-based index of the last child,
                                                               // so the newest child's age is removed. Example:
                                                               // going from 2 children to 1 removes index 1.
                                                               rooms.get((Integer) decreaseChildCountImage.getTag() - 1).getChildren().remove(count);
                                                               // Removes the picker at the same index, which
                                                               // requires the age container to hold only age
                                                               // pickers in child order.
                                                               removeChildAgeView(count, childAgeLayout);


                                                               // With no children left, the decrease button is
                                                               // greyed out.
                                                               if (count == 0) {
                                                                   disableButton(decreaseChildCountImage);
                                                                   enableButton(increaseChildCountImage);
                                                               }
                                                           } else {
                                                               disableButton(decreaseChildCountImage);
                                                               enableButton(increaseChildCountImage);
                                                           }
                                                       }
                                                   }
        );

        // Removes this room and rebuilds the remaining room views
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The remove button is shown only for rooms after the first, so at least one room
                // always stays.
                roomCount--;
                DebugLog.log(logTag, "tag inner " + (Integer) removeButton.getTag());
                // The tag is the 1-based room number, so subtracting 1 gives both the card index
                // and the list index.
                roomContainer.removeViewAt((Integer) removeButton.getTag() - 1);
                DebugLog.log(logTag, " locremove tag rem " + ((Integer) removeButton.getTag() - 1));
                // Integer minus 1 is an int, so ArrayList.remove(int) removes by position rather
                // than by matching an object.
                rooms.remove((Integer) removeButton.getTag() - 1);
                // Rebuilding renumbers the remaining cards and re-derives every tag, so later
                // rooms' tags again match their new positions.
                refreshRooms(rooms);

            }
        });

        // Room 1 never shows a remove button.
        if (numRoom > 1) {
            removeButton.setVisibility(View.VISIBLE);
        } else {
            removeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Currently just delegates to rebuildRoomViews.
     */
    private void refreshRooms(ArrayList<RoomsOcpu> rooms) {
        rebuildRoomViews(rooms);
    }

    /**
     * Clears the container and re-adds one card per room with 1-based numbers, so the last card
     * ends up expanded and the rest collapsed.
     */
    private void rebuildRoomViews(ArrayList<RoomsOcpu> rooms) {
        roomContainer.removeAllViews();

        for (int numRoom = 0; numRoom < rooms.size(); numRoom++) {

            addRoomView(numRoom + 1);

        }

    }

    /**
     * Takes a 0-based room index, expands that card's details if they are hidden, and collapses
     * the details of every other visible card.
     */
    private void updateRoomVisibility(int roomVisibleIndex) {
        for (int numroom = 0; numroom < rooms.size(); numroom++) {
            if (roomVisibleIndex == numroom) {
                View view = roomContainer.getChildAt(roomVisibleIndex);
                // Expands only from GONE, so a card that is already open is not animated again.
                if (view.findViewById(R.id.llToHide).getVisibility() == View.GONE) {
                    CardViewHelper.expand(view.findViewById(R.id.llToHide));
                }
            } else if (roomVisibleIndex != numroom) {
                View view = roomContainer.getChildAt(numroom);
                // This checks the whole card's visibility, not its details section, before
                // collapsing.
                if (view.getVisibility() == View.VISIBLE) {
                    CardViewHelper.collapse(view.findViewById(R.id.llToHide));
                }
            }
        }
    }


    /**
     * Appends one age picker for the child with 1-based number count in room numroom. The picker's
     * tag stores both numbers separated by a space so the listener can find the age entry.
     */
    private void addChildAgePicker(int count, LinearLayout childCountLayout, int numroom) {

        View childAgeCountLayout = getLayoutInflater().inflate(R.layout.hotel_child_age_hpicker, childCountLayout, false);
        childAgeCountLayout.setTag(numroom);
        childCountLayout
                .addView(childAgeCountLayout);

        TextView childCountTextView = (TextView) childAgeCountLayout.findViewById(R.id.tvChildCount);
        final HorizontalPicker picker = (HorizontalPicker) childAgeCountLayout.findViewById(R.id.hpChildAge);

        // This tag holds the 1-based child number, while addChildAgePickers stores a 0-based
        // index; each listener adjusts for its own form.
        childCountTextView.setTag(numroom+" "+count);//Setting propery number in child counting
        picker.setTag(numroom+" "+count);
        childCountTextView.setText("Age of child " + count);
        // Starts at item 1, matching the "1" stored for a new child in the increase handler.
        picker.setSelectedItem(1);
        picker.setOnItemSelectedListener(new HorizontalPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                try {
                    DebugLog.log(logTag, "getSelectedItem " + picker.getSelectedItem() + " index " + index + "  hPicker.getTag() " + picker.getTag());
                    String strTag = (String) picker.getTag();
                    String[] tagArr = strTag.split(" ");
                    DebugLog.log(logTag, "hpicker tag sh " + tagArr[1]);
                    // The tag's second part is the 1-based child number, so the age entry index is
                    // propNumChild - 1.
                    int propNumChild = Integer.parseInt(tagArr[1]);
                    DebugLog.log(logTag,"hpicker tag "+tagArr[0]);
                    int propNumRoom=Integer.parseInt(tagArr[0]);
                    final ArrayList<String> arrChAge = new ArrayList<String>();
                    ArrayList<String>arraChAge1=(ArrayList<String>)rooms.get(propNumRoom-1).getChildren();
                    DebugLog.log(logTag,"arrChAge size "+arraChAge1.size());

                    // Overwrites that child's age in place with the picker's selected item in
                    // string form. Any parse or index failure is caught and logged.
                    arraChAge1.set(propNumChild-1, "" + picker.getSelectedItem());
                    DebugLog.log(logTag,"hpicker arrChAge size sh "+arraChAge1.size());
                    rooms.get(propNumRoom-1).setChildren(arraChAge1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes the age view at the given 0-based position in the age container.
     */
    private void removeChildAgeView(int count, LinearLayout childCountLayout) {
        childCountLayout
                .removeViewAt(count);
    }

    /**
     * Recreates one picker per stored age when a card is rebuilt. Each picker is tagged with the
     * room number and a 0-based child index, and starts at the stored age. Nothing is added for an
     * empty list.
     */
    private void addChildAgePickers(ArrayList<String> arr,LinearLayout childContainerLayout,int numRoom)
    {
        if(arr.size()>0) {
            DebugLog.log(logTag,"ch size re "+arr.size());
            for(int i=0; i<arr.size(); i++)
            {
                View childAgeCountLayout = getLayoutInflater().inflate(R.layout.hotel_child_age_hpicker, childContainerLayout, false);
                DebugLog.log(logTag,"numRoom rech "+numRoom);
                childAgeCountLayout.setTag(numRoom);
                childContainerLayout
                        .addView(childAgeCountLayout);

                TextView childCountTextView = (TextView) childAgeCountLayout.findViewById(R.id.tvChildCount);
                final HorizontalPicker picker = (HorizontalPicker) childAgeCountLayout.findViewById(R.id.hpChildAge);

                // Here the child part of the tag is 0-based, unlike addChildAgePicker, so the
                // listener below uses it directly as the list index.
                childCountTextView.setTag(numRoom+" "+i);
                picker.setTag(numRoom+" "+i);
                childCountTextView.setText("Age of child " + (i+1));
                DebugLog.log(logTag,"age ch re "+arr.get(i));
                // Stored ages are parsed back into the picker's selected item. The listeners store
                // getSelectedItem() as text, so the two must stay in the same numeric form.
                int age=Integer.parseInt(arr.get(i));
                picker.setSelectedItem(age);
                picker.setOnItemSelectedListener(new HorizontalPicker.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        try {

                            String strTag=(String)picker.getTag();
                            String[] tagArr = strTag.split(" ");
                            DebugLog.log(logTag,"hpicker tag "+tagArr[1]);
                            int propNumChild=Integer.parseInt(tagArr[1]);
                            int propNumRoom=Integer.parseInt(tagArr[0]);
                            ArrayList<String>arraChAge1=(ArrayList<String>)rooms.get(propNumRoom-1).getChildren();

                            // propNumChild is already 0-based here, so no subtraction is needed.
                            arraChAge1.set(propNumChild, "" + picker.getSelectedItem());

                            rooms.get(propNumRoom-1).setChildren(arraChAge1);
                        } catch (Exception e) {
                            DebugLog.log(logTag,"hpicker tag "+e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

    }

    /**
     * Gives the increase buttons the active tint and the decrease buttons the hint tint, and
     * disables both decrease buttons.
     */
    private void setCounterButtonColors(ImageView increaseAdultCountImage, ImageView decreaseAdultCountImage, ImageView increaseChildCountImage, ImageView decreaseChildCountImage) {
        increaseAdultCountImage.setColorFilter(appContext.getResources().getColor(R.color.color_black_60), android.graphics.PorterDuff.Mode.MULTIPLY);
        decreaseAdultCountImage.setColorFilter(appContext.getResources().getColor(R.color.hint), android.graphics.PorterDuff.Mode.MULTIPLY);
        decreaseAdultCountImage.setEnabled(false);
        decreaseAdultCountImage.setClickable(false);

        increaseChildCountImage.setColorFilter(appContext.getResources().getColor(R.color.color_black_60), android.graphics.PorterDuff.Mode.MULTIPLY);
        decreaseChildCountImage.setColorFilter(appContext.getResources().getColor(R.color.hint), android.graphics.PorterDuff.Mode.MULTIPLY);
        decreaseChildCountImage.setEnabled(false);
        decreaseChildCountImage.setClickable(false);
    }

    /**
     * Enables each decrease button only when it can act: adults above one, children above zero.
     * Both increase buttons are left enabled.
     */
    private void updateCounterButtons(ImageView increaseAdultCountImage, ImageView decreaseAdultCountImage, ImageView increaseChildCountImage, ImageView decreaseChildCountImage, RoomsOcpu roomOcpuEntity) {
        if (roomOcpuEntity.getAdult_Count() > 1) {
            enableButton(increaseAdultCountImage);
            enableButton(decreaseAdultCountImage);
        } else {
            enableButton(increaseAdultCountImage);
            disableButton(decreaseAdultCountImage);
        }

        if (roomOcpuEntity.getChild_count() > 0) {
            enableButton(increaseChildCountImage);
            enableButton(decreaseChildCountImage);
        } else {
            enableButton(increaseChildCountImage);
            disableButton(decreaseChildCountImage);
        }
    }

    /**
     * Applies the active tint and makes the image enabled and clickable. Every counter button is
     * switched through this helper or disableButton.
     */
    private void enableButton(ImageView increaseAdultCountImage) {
        increaseAdultCountImage.setColorFilter(appContext.getResources().getColor(R.color.color_black_60), android.graphics.PorterDuff.Mode.MULTIPLY);
        increaseAdultCountImage.setEnabled(true);
        increaseAdultCountImage.setClickable(true);
    }

    /**
     * Applies the hint tint and makes the image neither enabled nor clickable.
     */
    private void disableButton(ImageView increaseAdultCountImage) {
        increaseAdultCountImage.setColorFilter(appContext.getResources().getColor(R.color.hint), android.graphics.PorterDuff.Mode.MULTIPLY);
        increaseAdultCountImage.setEnabled(false);
        increaseAdultCountImage.setClickable(false);
    }

    /**
     * Handles only the Done button; the card controls use their own listeners.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvDone:
                // The result carries checkInOutDetails itself. The room edits were made on the
                // list read from its getRoomsOcpu in onCreate, and nothing here passes that list
                // back to the entity.
                setResult(Activity.RESULT_OK, new Intent().putExtra("checkInOutDetailsEntity", checkInOutDetails));
                finish();
                break;
        }
    }


}
