/*
 * Carries one train's live-position snapshot for a home-screen card: train number, current,
 * previous and next stops with their distances, speed, a progress value, delay, timestamps and the
 * list of upcoming stops. Nearly every member is a plain field with a getter and setter, so
 * callers fill the object and read values back unchanged. Two accessors derive text instead.
 * setIs_left turns two flags into a status message that getIs_left returns, and getDelay formats
 * the stored delay as readable text.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;
import com.garmebex.in.retrofitentities.trainstatus.UpcomingStop;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class WhereAmI implements IHomeCardData, Serializable
{
    /**
     * Fixed serialization version; changing it makes instances serialized under the old value fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Always reports WHERE_AMI_SUMMARY, the card type this object declares through IHomeCardData.
     */
    @Override
    public CommonKeyUtility.HomeCardType getHomeCardType()
    {
        return CommonKeyUtility.HomeCardType.WHERE_AMI_SUMMARY;
    }
    private String trainNumber;

    public int getAvgSpeed()
    {
        return avgspeed;
    }

    public void setAvgSpeed(int avgspeed)
    {
        this.avgspeed = avgspeed;
    }

    public int getP_covered()
    {
        return p_covered;
    }

    public void setP_covered(int p_covered)
    {
        this.p_covered = p_covered;
    }

    public String getCurrentStationState()
    {
        return current_station_state;
    }

    public void setCurrentStationState(String current_station_state)
    {
        this.current_station_state = current_station_state;
    }

    private String start_date;

    public String getStart_date()
    {
        return start_date;
    }

    public void setStart_date(String start_date)
    {
        this.start_date = start_date;
    }

    private int avgspeed;


    private int p_covered;


    private String source_code;

    public WhereAmI()
    {
    }

    private String current_station_state;

    public String getPrev_stoppage_code()
    {
        return prev_stoppage_code;
    }

    public void setPrev_stoppage_code(String prev_stoppage_code)
    {
        this.prev_stoppage_code = prev_stoppage_code;
    }

    public String getPrev_stoppage_name()
    {
        return prev_stoppage_name;
    }

    public void setPrev_stoppage_name(String prev_stoppage_name)
    {
        this.prev_stoppage_name = prev_stoppage_name;
    }

    public String getDist_prev_stoppage()
    {
        return dist_prev_stoppage;
    }


    public void setDist_prev_stoppage(String dist_prev_stoppage)
    {
        this.dist_prev_stoppage = dist_prev_stoppage;
    }


    public String getNext_stoppage_code()
    {
        return next_stoppage_code;
    }

    public void setNext_stoppage_code(String next_stoppage_code)
    {
        this.next_stoppage_code = next_stoppage_code;
    }

    public String getNext_stoppage_name()
    {
        return next_stoppage_name;
    }

    public void setNext_stoppage_name(String next_stoppage_name)
    {
        this.next_stoppage_name = next_stoppage_name;
    }


    private String prev_stoppage_code;


    private String prev_stoppage_name;


    /**
     * Distances are kept as strings and returned exactly as set, so any units or number formatting
     * come from whoever fills them in.
     */
    private String dist_prev_stoppage;


    public void setCurrent_station_code(String current_station_code)
    {
        this.current_station_code = current_station_code;
    }

    public String getCurrent_station_code()
    {
        return current_station_code;
    }

    private String current_station_code;

    public String getDist_next_stoppage()
    {
        return dist_next_stoppage;
    }


    public void setDist_next_stoppage(String dist_next_stoppage)
    {
        this.dist_next_stoppage = dist_next_stoppage;
    }

    public String getCurrent_station_name()
    {
        return current_station_name;
    }


    public void setCurrent_station_name(String current_station_name)
    {
        this.current_station_name = current_station_name;
    }


    private String current_station_name;


    private String dist_next_stoppage;

    private String next_stoppage_code;


    private String next_stoppage_name;


    private String dist_current_stoppage;

    public String getDist_current_stoppage()
    {
        return dist_current_stoppage;
    }

    public void setDist_current_stoppage(String dist_current_stoppage)
    {
        this.dist_current_stoppage = dist_current_stoppage;
    }

    /**
     * Status text built by setIs_left; it stays null until setIs_left is first called.
     */
    private String justLeft_message;
    private boolean is_left;
    private boolean at_station;

    /**
     * Returns the status message, not the is_left flag: "At Station", "Just Left" or "Reaching",
     * or null if setIs_left has never run.
     */
    public String getIs_left()
    {
        return justLeft_message;
    }

    /**
     * at_station takes precedence over is_left: (true, anything) gives "At Station", (false, true)
     * gives "Just Left", and (false, false) gives "Reaching". Both flags are stored alongside the
     * message.
     */
    public void setIs_left(boolean is_left, boolean at_station)
    {
        this.at_station = at_station;
        this.is_left = is_left;
        if (at_station)
        {
            justLeft_message = "At Station";
        } else if (is_left)
        {
            justLeft_message = "Just Left";
        } else
        {
            justLeft_message = "Reaching";
        }
    }

    /**
     * Raw delay value; getDelay splits it by 60 into hours and minutes, so it is treated as
     * minutes.
     */
    private int delay;

    /**
     * Any value up to 10, including zero and negatives, reads as "on time". Above that, integer
     * division and remainder split it: 135 gives " 2h:15m Late" with a leading space, and 65 gives
     * " 1h:5m Late" because minutes are not zero-padded.
     */
    public String getDelay()
    {
        if (delay <= 10)
        {
            return "on time";
        } else
        {
            return " " + delay / 60 + "h:" + (delay % 60) + "m Late";
        }
    }

    public void setDelay(int delay)
    {
        this.delay = delay;
    }

    public String getDestination_sta()
    {
        return destination_sta;
    }

    public void setDestination_sta(String destination_sta)
    {
        this.destination_sta = destination_sta;
    }

    public String getSource_code()
    {
        return source_code;
    }

    public void setSource_code(String source_code)
    {
        this.source_code = source_code;
    }

    public Date getDate()
    {
        return date;
    }

    public void setDate(Date date)
    {
        this.date = date;
    }

    private String destination_sta;

    private Date date;

    private Date LastUpdate;

    public Date getLastUpdate()
    {
        return LastUpdate;
    }

    /**
     * The setter and getter hand over the same Date object, so a caller that later mutates it
     * changes this snapshot too.
     */
    public void setLastUpdate(Date lastUpdate)
    {
        this.LastUpdate = lastUpdate;
    }

    private List<UpcomingStop> upcomingStops;

    public List<UpcomingStop> getUpcomingStops()
    {
        return upcomingStops;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show through
     * getUpcomingStops.
     */
    public void setUpcomingStopsList(List<UpcomingStop> upcomingStopsList)
    {
        this.upcomingStops = upcomingStopsList;
    }

    public int getTravel_options()
    {
        return travel_options;
    }

    public void setTravel_options(int travel_options)
    {
        this.travel_options = travel_options;
    }

    private int travel_options;

    public String getTrainNumber()
    {
        return trainNumber;
    }

    public void setTrainNumber(String trainNumber)
    {
        this.trainNumber = trainNumber;
    }
}
