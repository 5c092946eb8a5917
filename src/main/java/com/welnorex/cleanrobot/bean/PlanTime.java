/*
 * Carries one cleaning plan as plain int fields with no checks, and toString prints every field
 * for logging. Example of the documented unit: a day_time of 510 is 8:30, since it is 510 minutes
 * after midnight.
 */
package com.welnorex.cleanrobot.bean;

import java.io.Serializable;

/**
 * One cleaning plan: day_time in minutes after midnight, weekday a bit mask of the days.
 */
public class PlanTime implements Serializable {
    private int orderid;
    private int enable;
    private int repeat;
    private int weekday;
    private int day_time;

    public int getOrderid() { return orderid; }
    public void setOrderid(int orderid) { this.orderid = orderid; }
    public int getEnable() { return enable; }
    public void setEnable(int enable) { this.enable = enable; }
    public int getRepeat() { return repeat; }
    public void setRepeat(int repeat) { this.repeat = repeat; }
    public int getWeekday() { return weekday; }
    public void setWeekday(int weekday) { this.weekday = weekday; }
    public int getDay_time() { return day_time; }
    public void setDay_time(int day_time) { this.day_time = day_time; }

    @Override
    public String toString() {
        return "PlanTime{orderid=" + orderid + ", enable=" + enable + ", repeat=" + repeat + ", weekday=" + weekday
                + ", day_time=" + day_time + "}";
    }
}
