/*
 * Callback through which each network status change arrives as one int code.
 */
package app.net;

/**
 * 网络变化监听
 */
public interface NetChangeListener {
    void onNetChange(int status);
}
