/*
 * Holds one metro train's details and turns run-day names into a fixed seven-slot string.
 * setRunDays copies the input, finds each name's Sunday-first index and appends one slot per
 * weekday to a builder. getRunDays returns that text, or "Daily" when every weekday is present.
 * All other members are plain get/set pairs.
 */
package com.garmebex.in.entities;

import java.util.ArrayList;
import java.util.List;

public class MetroTrainList {

    private String trainNumber;
    private String trainName;
    private String trainFullName;
    private String from;
    private String to;
    private List<String> runDayslist;
    /**
     * Boxed and never given a default, so the getter yields null until set, and unboxing that null
     * throws.
     */
    private Boolean is_local;
    private Boolean selected = false;
    private int top_number,percentage;


    private String fromSta;
    private String toSta;
    private int fromDay;
    private int toDay;
    private String fromStd;
    /**
     * Filled by setRunDays, which appends 28 characters per call: for each of seven slots, two
     * spaces and then two characters.
     */
    private StringBuilder runday = new StringBuilder("");
    private String savenRunDays[] = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }


    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }
    public String getTrainNumber() {
        return trainNumber;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }
    public String getTrainName() {
        return trainName;
    }
    public void setTrainFullName(String trainFullName) {
        this.trainFullName = trainFullName;
    }

    public String getTrainFullName() {
        return trainFullName;
    }

    /**
     * An entry that equals none of the day names above, ignoring case, is skipped. A duplicate
     * refills the same slot, and an empty list leaves all seven as placeholders. A null list
     * throws when it is copied.
     */
    public void setRunDays(List<String> runday) {

        // The copy means getRunDaysList does not change when the caller later edits its list. The
        // parameter hides the builder field, reached here as this.runday.
        runDayslist = new ArrayList<String>(runday);
        int a = -1;
        String result[] = {"_ _", "_ _", "_ _", "_ _", "_ _", "_ _", "_ _"};

        for (int i = 0; i < runday.size(); i++) {
            // Cleared per entry so an unmatched name cannot reuse the slot found for the entry
            // before it. With no break, the last match wins, but the seven names are distinct, so
            // only one can match.
            a = -1;
            for (int j = 0; j < savenRunDays.length; j++) {
                if (runday.get(i).equalsIgnoreCase(savenRunDays[j])) {
                    a = j;
                }
            }
            if (a >= 0)
                result[a] = savenRunDays[a];
        }
        for (int h = 0; h < result.length; h++) {
            this.runday.append("  ");
            // Takes two characters: "Sat" gives "Sa" and a placeholder gives an underscore and a
            // space. For ["sun", "Wed"] the builder receives "  Su  _   _   We  _   _   _ ".
            this.runday.append(result[h].substring(0, 2));
        }
    }
    public String getRunDays() {
        // True only if all seven slots hold day letters, for example after a list naming each day
        // once builds "  Su  Mo  Tu  We  Th  Fr  Sa". Any other text is returned as built, and it
        // is empty before setRunDays runs.
        if (runday.toString().contains("Su  Mo  Tu  We  Th  Fr  Sa"))
            return "Daily";
        else
            return runday.toString();
    }
    public void setFromStd(String fromStd){
        this.fromStd = fromStd;
    }
    public String getFromStd(){
        return fromStd;
    }
    public void setToSta(String toSta){
        this.toSta = toSta;
    }
    public String getToSta(){
        return toSta;
    }
    public void setFromDay(int fromDay){
        this.fromDay = fromDay;
    }
    public int getFromDay(){
        return fromDay;
    }
    public void setToDay(int toDay){
        this.toDay = toDay;
    }
    public int getToDay(){
        return toDay;
    }
    public List<String> getRunDaysList(){
        return runDayslist;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public Boolean getIs_local() {
        return is_local;
    }

    public void setIs_local(Boolean is_local) {
        this.is_local = is_local;
    }

    public String getFromSta() {
        return fromSta;
    }

    public void setFromSta(String fromSta) {
        this.fromSta = fromSta;
    }

    public int getTop_number() {
        return top_number;
    }

    public void setTop_number(int top_number) {
        this.top_number = top_number;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }
}
