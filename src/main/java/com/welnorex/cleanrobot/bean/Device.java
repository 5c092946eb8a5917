/*
 * A serializable record of one robot, with getters and setters. Its identity rests on devid alone:
 * equals and hashCode ignore alias, version and the other fields, so lists and hash sets treat two
 * entries with the same id as one robot even when the rest differs. clone returns a shallow copy
 * of every field.
 */
package com.welnorex.cleanrobot.bean;

import java.io.Serializable;

/**
 * One robot of the user's list. Two Device objects with the same devid are the same robot.
 */
public class Device implements Serializable, Cloneable {
    private int devid;
    private String alias;
    private String version;
    private int deviceType;
    private int defaultID;
    private String devsn;
    private int status;

    public int getDevid() { return devid; }
    public void setDevid(int devid) { this.devid = devid; }
    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public int getDeviceType() { return deviceType; }
    public void setDeviceType(int deviceType) { this.deviceType = deviceType; }
    public int getDefaultID() { return defaultID; }
    public void setDefaultID(int defaultID) { this.defaultID = defaultID; }
    public String getDevsn() { return devsn; }
    public void setDevsn(String devsn) { this.devsn = devsn; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }

    @Override
    public Device clone() {
        try {
            // Object.clone copies each field as is; the String fields end up shared, and strings
            // cannot change.
            return (Device) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable; the AssertionError only marks
            // the branch as unreachable.
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false; a subclass instance with
        // the same devid compares equal.
        return o instanceof Device && ((Device) o).devid == devid;
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, which keeps hashCode consistent with equals comparing only
        // devid.
        return devid;
    }

    @Override
    public String toString() {
        return "Device{devid=" + devid + ", alias=" + alias + ", devsn=" + devsn + ", version=" + version
                + ", deviceType=" + deviceType + ", defaultID=" + defaultID + ", status=" + status + "}";
    }
}
