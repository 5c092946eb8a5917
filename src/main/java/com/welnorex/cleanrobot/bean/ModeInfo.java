/*
 * Immutable row data: all four values are fixed in the constructor. The home screen builds a fresh
 * row for each mode every time it shows the list, with enable true only for the mode in
 * mCurrentModel.
 */
package com.welnorex.cleanrobot.bean;

/**
 * One row of the home screen's mode list.
 */
public class ModeInfo {
    private final boolean enable;
    private final int enableImageResId;
    private final int disableImageResId;
    private final int textResId;

    public ModeInfo(boolean enable, int enableImageResId, int disableImageResId, int textResId) {
        this.enable = enable;
        this.enableImageResId = enableImageResId;
        this.disableImageResId = disableImageResId;
        this.textResId = textResId;
    }

    public boolean isEnable() { return enable; }
    public int getEnableImageResId() { return enableImageResId; }
    public int getDisableImageResId() { return disableImageResId; }
    public int getTextResId() { return textResId; }
}
