/*
 * Static helpers that parse, format and compare dates with SimpleDateFormat and Calendar, mostly
 * against the current device time in the default time zone. Parse helpers print the exception and
 * return null or a fallback value instead of throwing, and other methods rely on that.
 * StringToCalander turns a failed parse into a null Calendar, which pnrStatusTimeComparison and
 * getPNRAutoUpdateTime then map to their default text. Those two compare calendar fields one level
 * at a time (day, then hour, then minute) and use daysInYearsBefore to count across year
 * boundaries. The remaining methods convert between minute counts, 24-hour strings and display
 * text.
 */
package com.garmebex.in.common;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * This class groups the date and time helper methods.
 */
public class CommonDateTimeUtility<T>
{

    /*
     * Days from now until the given yyyy-MM-dd date
     */
    public static long daysBetween(String date2DDMMMMYYYY)
    {
        // The pattern has no time part, so the parsed date is midnight at the start of that day in
        // the default zone, while date1 holds the current moment. On a parse failure date2 stays
        // null and timeDiff stays 0, so the method returns 0.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null, date2 = null;
        long timeDiff = 0l;
        date1 = new Date();
        Calendar calendar = Calendar.getInstance();
        try
        {
            date2 = formatter.parse(date2DDMMMMYYYY);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        if (date2 != null)
            timeDiff = date2.getTime() - date1.getTime();

        // timeDiff / 86400000 is long integer division, which already truncates toward zero, so
        // partial days are gone before Math.floor sees them. Future dates then get one added: a
        // target midnight 2.5 days ahead is 216000000 ms, which gives 2, and the method returns 3.
        // For today's date the midnight is behind now, the quotient is 0 and 0 is returned.
        long daysDiff = (long) Math.floor(timeDiff / (1000 * 60 * 60 * 24));
        if (timeDiff < 1)
            return daysDiff;
        else
            return (daysDiff + 1);
    }


    /*
     * To parse a Date Object using particular date format
     */
    public static Date parseDate(String dateFormat, String dateToParse)
    {
        Date parsedDate = null;
        try
        {
            // Returns null when the text does not match the pattern, so callers must null-check;
            // StringToCalander depends on this null.
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
            parsedDate = sdf.parse(dateToParse);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return parsedDate;
    }

    /*
     *  To get the formatted date string ("day month") from a date
     */

    public static String formatDate(String dateString, Date date)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.MONTH is zero-based (January is 0), so the Months constants must be declared in
        // calendar order starting with January. For example, 5 March gives index 2, which selects
        // the third constant.
        int month = cal.get(Calendar.MONTH);
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        return dayOfMonth + " " + CommonKeyUtility.Months.values()[month];
    }

    public static String getFormatDate(String dateString, Date date)
    {
        // Formats with the caller's pattern in the default locale, so month and day names follow
        // the device language.
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateString, Locale.getDefault());
        return dateFormat.format(date);

    }
    public static Calendar StringToCalander(String dateStringToReformat, String dateFormat) {
        Calendar calendar = null;
        try {
            calendar = Calendar.getInstance();
            // If parseDate fails it returns null and setTime throws; the catch turns that into a
            // null result, which callers treat as unparseable input.
            calendar.setTime(parseDate(dateFormat, dateStringToReformat));
        } catch (Exception e) {
            calendar = null;
        }
        return calendar;
    }

    /*
        Returns date with time as yyyy-MM-dd HH:mm:ss according to the phone's timezone
    */
    public static String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

    /*
    Parses a date in yyyy-MM-dd HH:mm:ss format, in the phone's timezone.
    */
    public static Date getDateWithTime(String dateToBeParsedInYYYYMMDDHHMMSS)
    {
        Date returnData = null;
        // The pattern expects both date and time; a parse failure is printed and null is returned.
        String FBDateFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(FBDateFormat, Locale.getDefault());
        try
        {
            returnData = format.parse(dateToBeParsedInYYYYMMDDHHMMSS);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return returnData;
    }

    /*
    *  Adds 30 minutes to the given date time
    * */
    public static Calendar addMinutes(Date date)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.add carries over into the hour and the day, so 23:45 becomes 00:15 on the next
        // day.
        cal.add(Calendar.MINUTE, 30);
        return cal;
    }

    public static String pnrStatusTimeComparison(String dateToConvert)
    {

        /* Return format : 11 days ago */

        /* 1. Converting the past time into Calender object format */
        Calendar dateObj1 = null;
        try
        {
            // The Z pattern expects an RFC 822 offset such as +0530 after the seconds. Text that
            // does not match yields null and triggers the fallback below.
            dateObj1 = StringToCalander(dateToConvert, "yyyy-MM-dd'T'HH:mm:ssZ");

            /* Fall back to the default date format when the first parse fails */
            if (dateObj1 == null)
            {
                // DateFormat.getInstance() parses the locale's short date-time style. The result
                // is reformatted into the Z pattern and parsed again, so both paths end in the
                // same kind of Calendar. If this parse also fails, the exception is printed and
                // the result stays "Few minutes ago".
                Date currentDateTime = DateFormat.getInstance().parse(dateToConvert);
                SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                String dateInServerFormat = mdformat.format(currentDateTime);
                dateObj1 = StringToCalander(dateInServerFormat, "yyyy-MM-dd'T'HH:mm:ssZ");
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        /* 2. generating the current Time */

        Calendar currentTimeCal = Calendar.getInstance();

        /* 3. calculate the time difference */
        String result = "Few minutes ago";
        if (dateObj1 != null)
        {
            // The decision is made by calendar field, not by elapsed milliseconds. An earlier
            // year, or an earlier day in the same year, counts whole days; otherwise the hour
            // fields are compared; otherwise the minute fields.
            if (dateObj1.get(Calendar.YEAR) < currentTimeCal.get(Calendar.YEAR)
                    || (dateObj1.get(Calendar.YEAR) == currentTimeCal.get(Calendar.YEAR)
                    && dateObj1.get(Calendar.DAY_OF_YEAR) < currentTimeCal.get(Calendar.DAY_OF_YEAR)))
            {
                /* Days elapsed */
                int nextDayTime = currentTimeCal.get(Calendar.DAY_OF_YEAR) - dateObj1.get(Calendar.DAY_OF_YEAR)
                        + daysInYearsBefore(dateObj1, currentTimeCal.get(Calendar.YEAR));

                // The day count adds the lengths of the years in between. For example, 30 Dec 2023
                // (day 364) seen on 2 Jan 2024 (day 2) gives 2 - 364 + 365 = 3, so "3 days ago".
                result = nextDayTime + " days ago";
            } else if (dateObj1.get(Calendar.HOUR_OF_DAY) < currentTimeCal.get(Calendar.HOUR_OF_DAY))
            {
                /* Hours elapsed */
                int nextHourTime = currentTimeCal.get(Calendar.HOUR_OF_DAY) - dateObj1.get(Calendar.HOUR_OF_DAY);
                // Only the hour fields are subtracted, so a time of 10:55 seen at 11:05 reads "1
                // hour ago".
                result = nextHourTime + " hour ago";
            } else if (dateObj1.get(Calendar.MINUTE) <= currentTimeCal.get(Calendar.MINUTE))
            {
                /* Minutes elapsed */
                int nextMinuteTime = currentTimeCal.get(Calendar.MINUTE) - dateObj1.get(Calendar.MINUTE);
                // A difference of 0 or 1 minute reads "Just now"; 7 minutes reads "7 minutes ago".
                if (nextMinuteTime < 2)
                {
                    result = "Just now";
                } else
                {
                    result = nextMinuteTime + " minutes ago";
                }
            } else
            {
                // Reached when the parsed time is later in the day than now, so future times still
                // read as recent.
                result = "Few minutes ago";
            }
        }


        return result;
    }


    /* Return value as min, hour, day */
    public static String getPNRAutoUpdateTime(String dateToConvert)
    {
        // This default is returned when parsing fails, when the time has already passed within the
        // current hour, or when fewer than two minutes remain.
        String result = "few min";

        /* 1. Converting the past time into Calender object format */
        Calendar dateObj1 = StringToCalander(dateToConvert, "yyyy-MM-dd'T'HH:mm:ssZ");

        /* 2. generating the current Time */

        Calendar currentTimeCal = Calendar.getInstance();

        /* 3. calculate the time difference */

        if (dateObj1 != null)
        {
            // Mirrors pnrStatusTimeComparison for future times. A later year or later day counts
            // the days remaining; otherwise the hour fields are compared; otherwise the minute
            // fields, each using only that field.
            if (dateObj1.get(Calendar.YEAR) > currentTimeCal.get(Calendar.YEAR)
                    || (dateObj1.get(Calendar.YEAR) == currentTimeCal.get(Calendar.YEAR)
                    && dateObj1.get(Calendar.DAY_OF_YEAR) > currentTimeCal.get(Calendar.DAY_OF_YEAR)))
            {
                /* Days remaining */
                int nextDayTime = dateObj1.get(Calendar.DAY_OF_YEAR) - currentTimeCal.get(Calendar.DAY_OF_YEAR)
                        + daysInYearsBefore(currentTimeCal, dateObj1.get(Calendar.YEAR));

                // The singular unit is set first and switched to plural above 1, giving "1 day"
                // versus "3 days".
                result = nextDayTime + " day";
                if (nextDayTime > 1)
                {
                    result = nextDayTime + " days";
                }
            } else if (dateObj1.get(Calendar.HOUR_OF_DAY) > currentTimeCal.get(Calendar.HOUR_OF_DAY))
            {
                /* Hours remaining */
                int nextHourTime = dateObj1.get(Calendar.HOUR_OF_DAY) - currentTimeCal.get(Calendar.HOUR_OF_DAY);
                result = nextHourTime + " hour";
                if (nextHourTime > 1)
                {
                    result = nextHourTime + " hours";
                }
            } else if (dateObj1.get(Calendar.MINUTE) >= currentTimeCal.get(Calendar.MINUTE))
            {
                /* Minutes remaining */
                int nextMinuteTime = dateObj1.get(Calendar.MINUTE) - currentTimeCal.get(Calendar.MINUTE);
                // With 0 or 1 minute left the text is "few min"; with 5 minutes left it is "5
                // min".
                if (nextMinuteTime < 2)
                {
                    result = "few min";
                } else
                {
                    result = nextMinuteTime + " min";
                }
            }
        }


        return result;
    }

    /**
     * Sums the actual length of each calendar year from earlier's year up to, but not including,
     * laterYear, so leap years count 366. It returns 0 when both fall in the same year. The clone
     * keeps the caller's Calendar from being advanced by add.
     */
    private static int daysInYearsBefore(Calendar earlier, int laterYear)
    {
        Calendar cal = (Calendar) earlier.clone();
        int days = 0;
        while (cal.get(Calendar.YEAR) < laterYear)
        {
            days += cal.getActualMaximum(Calendar.DAY_OF_YEAR);
            cal.add(Calendar.YEAR, 1);
        }
        return days;
    }

    public static String getTimeInTwelveHourFormat(String timeToBeParsed)
    {
        String twelveHourFormatTime;

        DateFormat twentyFourhourFormat = new SimpleDateFormat("HH:mm");
        Date twentyFourTime = null;
        try
        {
            // The input must be a 24-hour "HH:mm" string. For example, "14:05" is formatted with
            // "h:mm a" using the locale's AM/PM markers, and toUpperCase makes the result "2:05
            // PM".
            twentyFourTime = twentyFourhourFormat.parse(timeToBeParsed);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        SimpleDateFormat twelveHourDateFormat = new SimpleDateFormat("h:mm a");
        twelveHourFormatTime = twelveHourDateFormat.format(twentyFourTime);

        return twelveHourFormatTime.toUpperCase();
    }

    /*
    * Returns "Today", "Yesterday" or "2 days ago" for recent dates,
    * otherwise the date reformatted into the outgoing format
    * */
    public static String formatToYesterdayOrToday(String dateInNumeric, String incomingDateFormat, String outgoingDateFormat)
    {
        Date date = null;
        try
        {
            // The incoming pattern comes from the caller. The comparisons below match year plus
            // day-of-year, so only the calendar day matters, not the time.
            date = new SimpleDateFormat(incomingDateFormat).parse(dateInNumeric);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add rolls across month and year, so on 1 January this calendar holds 31
        // December of the previous year and the year check still matches.
        yesterday.add(Calendar.DATE, -1);
        Calendar before2Days = Calendar.getInstance();
        before2Days.add(Calendar.DATE, -2);

        if (cal.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR))
        {
            return "Today";
        } else if (cal.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR))
        {
            return "Yesterday";
        } else if (cal.get(Calendar.YEAR) == before2Days.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) == before2Days.get(Calendar.DAY_OF_YEAR))
        {
            return "2 days ago";
        } else
        {
            // Dates older than two days, and any future date, fall through to
            // CommonUtility.getFormattedDate with both patterns.
            return CommonUtility.getFormattedDate(dateInNumeric, incomingDateFormat, outgoingDateFormat);
        }
    }

    /**
     * Returns today's date if the given date has already passed,
     * else the given date
     */

    public static String checkDate(String dateFormat)
    {
        // The parsed date is midnight of that day. An input of today's date is therefore behind
        // now and is replaced by today's date in the same pattern. A later date is returned
        // unchanged, and a parse failure leaves timeDiff at 0, which also returns today.
        SimpleDateFormat formatterExpected = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null, date2 = null;
        long timeDiff = 0l;
        date2 = new Date();
        try
        {
            date1 = formatterExpected.parse(dateFormat);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        if (date1 != null)
            timeDiff = date1.getTime() - date2.getTime();

        if (timeDiff < 1)
        {
            return formatterExpected.format(date2);
        } else
        {
            return dateFormat;
        }

    }

    /**
     * Returns incremented Date by input number of days
     */

    public static Date getIncrementedDate(Date date, int days)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add rolls the month and year, so 31 Jan plus 1 gives 1 Feb; a negative count
        // moves the date earlier.
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    public static Date getDecrementedDate(Date date, int days)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The count is added as given with the same rollover, so the date moves earlier only when
        // days is negative.
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    public static String getDayOfMonthSuffix(final int n)
    {
        // 11, 12 and 13 take "th" even though they end in 1, 2 and 3. Other numbers use their last
        // digit, so 21 gives "st", 22 gives "nd" and 103 gives "rd".
        if (n >= 11 && n <= 13)
        {
            return "th";
        }
        switch (n % 10)
        {
            case 1:
                return "st";

            case 2:
                return "nd";

            case 3:
                return "rd";

            default:
                return "th";
        }
    }

    /**
     * To check a date can be considered as upcoming or future date
     */

    public static boolean isUpcomingDate(String dateStringToBeChecked, SimpleDateFormat simpleDateFormat)
    {
        boolean isUpcoming = true;

        try
        {
            Date date = simpleDateFormat.parse(dateStringToBeChecked);
            final Date currentDate = new Date();

            // A date counts as past only when now is after it and the two format to different
            // strings. With a day-only pattern, any time earlier today still counts as upcoming. A
            // parse failure also returns true.
            if (currentDate.after(date) && !simpleDateFormat.format(currentDate).equals(simpleDateFormat.format(date)))
            {
                isUpcoming = false;
            } else
            {
                isUpcoming = true;
            }

        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return isUpcoming;
    }

    public static boolean isWithinRangeDate(String dateStringToBeChecked, int duration)
    {
        boolean isWithinRangeDate = false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try
        {
            Date date = simpleDateFormat.parse(dateStringToBeChecked);
            Date currentDate = new Date();
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate);
            // Shifts now forward by duration days, or backward if duration is negative, before
            // comparing.
            calendar.add(Calendar.DATE, duration);
            currentDate = calendar.getTime();

            // Returns true when the shifted moment is past the date and falls on a different
            // formatted day. With duration 3, a date two days ahead gives true, while a date
            // exactly three days ahead gives false because it formats the same as the shifted now.
            // A parse failure returns false.
            if (currentDate.after(date) && !simpleDateFormat.format(currentDate).equals(simpleDateFormat.format(date)))
            {
                isWithinRangeDate = true;
            } else
            {
                isWithinRangeDate = false;
            }

        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return isWithinRangeDate;
    }
    /*
    * get Time from minutes
     *
     * */
    public static String getTimeFromMinutes(int totalMinutes)
    {
        String hrs, min;
        // Hours are not wrapped at 24, and both parts are zero-padded to at least two digits. For
        // example, 125 gives "02 hrs 05 min" and 1500 gives "25 hrs 00 min".
        int hr = totalMinutes / 60;
        if (hr < 10)
        {
            hrs = "0" + hr;
        } else
        {
            hrs = String.valueOf(hr);
        }
        int minutes = totalMinutes % 60;
        if (minutes < 10)
        {
            min = "0" + minutes;
        } else
        {
            min = String.valueOf(minutes);
        }
        return hrs + " hrs " + min + " min";
    }
    /*
    * get formatted Time from minutes
     *
     * */
    public static String getFormattedTimeFromMinutes(int totalMinutes)
    {
        String hrs, min, timespend;
        int hr = totalMinutes / 60;
        // Treats the input as minutes after midnight. The AM/PM flag uses the hour modulo 24, and
        // an hour of 0 or 12 on the 12-hour clock shows as 12. For example, 0 gives "12:00 AM",
        // 780 gives "01:00 PM", and 1500 wraps to "01:00 AM".
        boolean isPm = hr % 24 >= 12;
        hr = hr % 12 == 0 ? 12 : hr % 12;
        if (hr < 10)
        {
            hrs = "0" + hr;
        } else
        {
            hrs = String.valueOf(hr);
        }
        int minutes = totalMinutes % 60;
        if (minutes < 10)
        {
            min = "0" + minutes;
        } else
        {
            min = String.valueOf(minutes);
        }
        timespend = hrs + ":" + min;

        if (isPm)
        {
            timespend += " PM";
        } else
        {
            timespend += " AM";
        }
        return timespend;
    }

    /*Convert a date string from the current format to the requested format
    */
    public static String ConvertDateFormat(String dateToConvert, String requiredFormat, String currentFormat)
    {

        SimpleDateFormat inputFormat = null;
        SimpleDateFormat outputFormat = null;
        String outputDate = null;

        try
        {
            // The third parameter is the input pattern and the second is the output pattern, the
            // reverse of the order they are used in.
            inputFormat = new SimpleDateFormat(currentFormat);
            outputFormat = new SimpleDateFormat(requiredFormat);

            Date date = null;
            try
            {
                date = inputFormat.parse(dateToConvert
                        /*parse incoming data with input date format, incoming input string*/);
            } catch (ParseException e)
            {
                e.printStackTrace();
            }
            // If parsing failed, date is null and formatting it throws; the outer catch prints the
            // exception and null is returned.
            outputDate = outputFormat.format(date);


        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return outputDate;
    }

    public static boolean checkWithinTimeRange()
    {

        Calendar calendar = Calendar.getInstance();

        // Hour, minute and second are joined without padding and parsed with the same HH:mm:ss
        // pattern as the bounds. All three values therefore land on the same day, and only the
        // time of day is compared.
        Date currentTime = parseDate(calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + (calendar.get(Calendar.SECOND)));
        Date startTime = parseDate("09:00:00");
        Date endTime = parseDate("21:00:00");

        // Both comparisons are strict, so exactly 09:00:00 and exactly 21:00:00 return false.
        if (startTime.before(currentTime) && endTime.after(currentTime))
        {
            return true;
        } else
            return false;
    }

    private static Date parseDate(String dateParse)
    {
        SimpleDateFormat inputParser = new SimpleDateFormat("HH:mm:ss", Locale.US);
        try
        {
            return inputParser.parse(dateParse);
        } catch (java.text.ParseException e)
        {
            // A failed parse yields the epoch instead of null, so checkWithinTimeRange never
            // compares against null.
            return new Date(0);
        }
    }

    public static int getDifferenceInTwoDates(Date sdate, Date edate)
    {
        // Counts whole 24-hour periods of elapsed milliseconds, truncated toward zero. For
        // example, 36 hours gives 1, and an edate before sdate gives a negative count.
        long difference = (edate.getTime() - sdate.getTime()) / (86400 * 1000);
        return (int) difference;
    }

    public static String convertTimeStampToDateFormat(Timestamp timestame)
    {
        String result = "";
        // Formats as a two-digit day and a short month name in the default locale, such as "05
        // Mar". Any exception, such as one from a null timestamp, leaves the empty string as the
        // result.
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("dd MMM");
        try
        {
            Date parsedTimeStamp = new Date(timestame.getTime());
            result = timeStampFormat.format(parsedTimeStamp);
        } catch (Exception e)
        {

        }
        return result;
    }



    /*
    * get Time from minutes
     *
     * */
    public static String getTimeFromMinutesBus(int totalMinutes)
    {
        String hrs, min;
        // Uses the same arithmetic as getTimeFromMinutes with shorter units, so 125 gives "02 h 05
        // m".
        int hr = totalMinutes / 60;
        if (hr < 10)
        {
            hrs = "0" + hr;
        } else
        {
            hrs = String.valueOf(hr);
        }
        int minutes = totalMinutes % 60;
        if (minutes < 10)
        {
            min = "0" + minutes;
        } else
        {
            min = String.valueOf(minutes);
        }
        return hrs + " h " + min + " m";
    }
}
