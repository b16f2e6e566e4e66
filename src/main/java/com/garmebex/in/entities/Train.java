/*
 * Holds one train's running-status snapshot: its identity, run days, the stations it lies between
 * or near, delay text and times, and its ordered route of stops as TrainStop objects. Both classes
 * are plain mutable beans. Every value is set and read through accessors, and nothing is computed,
 * validated or kept consistent between fields. All times, delays and coordinates are Strings, so
 * any parsing or arithmetic happens in the callers. Both types are Serializable, and each
 * TrainStop is an inner instance tied to a Train, so a stop is created through an existing Train
 * and carries that Train into serialization.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.util.List;

public class Train implements Serializable {

    /**
     * Fixed at 1 so the serialized form keeps one identity across builds. A field change that
     * older saved data cannot match needs this value changed as well.
     */
    private static final long serialVersionUID = 1L;

    private String TrainNo;
    private String nextStopCode;

    public String getNextStopCode() {
        return nextStopCode;
    }

    public void setNextStopCode(String nextStopCode) {
        this.nextStopCode = nextStopCode;
    }

    private String TrainName;
    private String Rundays;
    private String nearByStnCode;

    public String getNearByStnCode() {
        return nearByStnCode;
    }

    public void setNearByStnCode(String nearByStnCode) {
        this.nearByStnCode = nearByStnCode;
    }

    private String previousStnName;
    private String nextStnName;
    private String nearByStnName;
    /**
     * The delay is kept twice, as display text and as minutes, and both are Strings. Nothing here
     * keeps the two in step, so a caller that sets one should set the other.
     */
    private String delayString;
    private String delayMins;
    /**
     * Boxed, so it stays null until set, and unboxing it to an int before then throws
     * NullPointerException.
     */
    private Integer TrainAtIndex;
    private String previousStnTime;
    private String nextStnTime;

    /**
     * The first and last stops are stored apart from TrainStopList and are not derived from it, so
     * replacing the list leaves these two unchanged.
     */
    private TrainStop FirstStop;
    private TrainStop LastStop;

    /**
     * Ordered route stops, null until setTrainStopList is called.
     */
    private List<TrainStop> TrainStopList;

    public TrainStop getFirstStop() {
        return FirstStop;
    }

    public void setFirstStop(TrainStop firstStop) {
        FirstStop = firstStop;
    }

    public TrainStop getLastStop() {
        return LastStop;
    }

    public void setLastStop(TrainStop lastStop) {
        LastStop = lastStop;
    }

    /**
     * Returns the stored list itself, not a copy, so a change made through the result is seen by
     * every holder of this Train.
     */
    public List<TrainStop> getTrainStopList() {
        return TrainStopList;
    }

    public void setTrainStopList(List<TrainStop> trainStopList) {
        TrainStopList = trainStopList;
    }

    public String getTrainNo() {
        return TrainNo;
    }

    public void setTrainNo(String trainNo) {
        TrainNo = trainNo;
    }

    public String getTrainName() {
        return TrainName;
    }

    public void setTrainName(String trainName) {
        TrainName = trainName;
    }

    public String getRundays() {
        return Rundays;
    }

    public void setRundays(String rundays) {
        Rundays = rundays;
    }

    public Integer getTrainAtIndex() {
        return TrainAtIndex;
    }

    public void setTrainAtIndex(Integer trainAtIndex) {
        this.TrainAtIndex = trainAtIndex;
    }

    public String getPreviousStnName() {
        return previousStnName;
    }

    public void setPreviousStnName(String previousStnName) {
        this.previousStnName = previousStnName;
    }

    public String getNextStnName() {
        return nextStnName;
    }

    public void setNextStnName(String nextStnName) {
        this.nextStnName = nextStnName;
    }

    public String getNearByStnName() {
        return nearByStnName;
    }

    public void setNearByStnName(String nearByStnName) {
        this.nearByStnName = nearByStnName;
    }

    public String getDelayString() {
        return delayString;
    }

    public void setDelayString(String delayString) {
        this.delayString = delayString;
    }

    public String getDelayMins() {
        return delayMins;
    }

    public void setDelayMins(String delayMins) {
        this.delayMins = delayMins;
    }

    public String getPreviousStnTime() {
        return previousStnTime;
    }

    public void setPreviousStnTime(String previousStnTime) {
        this.previousStnTime = previousStnTime;
    }

    public String getNextStnTime() {
        return nextStnTime;
    }

    public void setNextStnTime(String nextStnTime) {
        this.nextStnTime = nextStnTime;
    }

    /**
     * A non-static inner class: each stop keeps a hidden reference to its enclosing Train, must be
     * built as train.new TrainStop(), and carries that Train into serialization.
     */
    public class TrainStop implements Serializable {

        private static final long serialVersionUID = 1L;
        private String StationName;
        private String StationCode;
        private String SatTime;
        private String DatTime;
        /**
         * Boxed Booleans, so each flag can be true, false or unset (null), and code that unboxes
         * them must handle null first.
         */
        private Boolean BetweenTwoStns;
        private Boolean TrainAtStation;
        private String DelayTime;

        /**
         * Coordinates are Strings, so a caller must parse them before any numeric use, and an
         * unset value is null, not zero.
         */
        private String stnLattitude;

        public String getStnLattitude() {
            return stnLattitude;
        }

        public void setStnLattitude(String stnLattitude) {
            this.stnLattitude = stnLattitude;
        }

        public String getStnLongitude() {
            return stnLongitude;
        }

        public void setStnLongitude(String stnLongitude) {
            this.stnLongitude = stnLongitude;
        }

        private String stnLongitude;

        /**
         * Boxed Integers with no unit conversion here. Each stays null until set, so unboxing one
         * without a check throws NullPointerException.
         */
        private Integer DistanceFromSource;
        private Integer distanceFromPreviousStn;
        private Integer speedFromPreviousStn;
        private Integer timeFromPreviousStn;
        private Integer WisdomCount;
        private Boolean willTrainStopHere;

        public Integer getDistanceFromSource() {
            return DistanceFromSource;
        }

        public void setDistanceFromSource(Integer distanceFromSource) {
            DistanceFromSource = distanceFromSource;
        }

        public Integer getDistanceFromPreviousStn() {
            return distanceFromPreviousStn;
        }

        public void setDistanceFromPreviousStn(Integer distanceFromPreviousStn) {
            this.distanceFromPreviousStn = distanceFromPreviousStn;
        }

        public Integer getSpeedFromPreviousStn() {
            return speedFromPreviousStn;
        }

        public void setSpeedFromPreviousStn(Integer speedFromPreviousStn) {
            this.speedFromPreviousStn = speedFromPreviousStn;
        }

        public Integer getTimeFromPreviousStn() {
            return timeFromPreviousStn;
        }

        public void setTimeFromPreviousStn(Integer timeFromPreviousStn) {
            this.timeFromPreviousStn = timeFromPreviousStn;
        }

        public Integer getWisdomCount() {
            return WisdomCount;
        }

        public void setWisdomCount(Integer wisdomCount) {
            WisdomCount = wisdomCount;
        }

        public String getStationName() {
            return StationName;
        }

        public void setStationName(String stationName) {
            StationName = stationName;
        }

        public String getStationCode() {
            return StationCode;
        }

        public void setStationCode(String stationCode) {
            StationCode = stationCode;
        }

        public String getSatTime() {
            return SatTime;
        }

        public void setSatTime(String satTime) {
            SatTime = satTime;
        }

        public String getDatTime() {
            return DatTime;
        }

        public void setDatTime(String datTime) {
            DatTime = datTime;
        }

        public Boolean getBetweenTwoStns() {
            return BetweenTwoStns;
        }

        public void setBetweenTwoStns(Boolean betweenTwoStns) {
            BetweenTwoStns = betweenTwoStns;
        }

        public Boolean getTrainAtStation() {
            return TrainAtStation;
        }

        public void setTrainAtStation(Boolean trainAtStation) {
            TrainAtStation = trainAtStation;
        }

        public String getDelayTime() {
            return DelayTime;
        }

        public void setDelayTime(String delayTime) {
            DelayTime = delayTime;
        }

        public Boolean getWillTrainStopHere() {
            return willTrainStopHere;
        }

        public void setWillTrainStopHere(Boolean willTrainStopHere) {
            this.willTrainStopHere = willTrainStopHere;
        }
    }
}
