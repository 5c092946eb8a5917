/*
 * Holds one cleaning record as the history screen's parser fills it from a 3005 reply. The getters
 * and setters do no checking, and Serializable lets a record be written out or passed whole.
 */
package com.welnorex.cleanrobot.bean;

import java.io.Serializable;

/**
 * One cleaning record: beginTime in seconds, cleanRate in minutes, and the map it left.
 */
public class HistoryMapInfo implements Serializable {
    private long taskId;
    private long beginTime;
    private int cleanRate;
    private int totalArea;
    /**
     * Raw map bytes decoded from base64 by the history parser. This is null when the reply had no
     * map, and such a record gets no bitmap.
     */
    private byte[] map;
    private byte[] charge;

    public long getTaskId() { return taskId; }
    public void setTaskId(long taskId) { this.taskId = taskId; }
    public long getBeginTime() { return beginTime; }
    public void setBeginTime(long beginTime) { this.beginTime = beginTime; }
    public int getCleanRate() { return cleanRate; }
    public void setCleanRate(int cleanRate) { this.cleanRate = cleanRate; }
    public int getTotalArea() { return totalArea; }
    public void setTotalArea(int totalArea) { this.totalArea = totalArea; }
    public byte[] getMap() { return map; }
    public void setMap(byte[] map) { this.map = map; }
    public byte[] getCharge() { return charge; }
    public void setCharge(byte[] charge) { this.charge = charge; }
}
