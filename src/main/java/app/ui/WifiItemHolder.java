/*
 * Holds the name TextView of one Wi-Fi list row so WifiListAdapter can reuse it.
 */
package app.ui;

import android.widget.TextView;

public class WifiItemHolder {
    TextView wifiNameView;

    public WifiItemHolder(WifiListAdapter adapter) {

    }

}
