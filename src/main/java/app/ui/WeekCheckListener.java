/*
 * Keeps the WeekAdapter's checkedMask in step with one row's checkbox: checking sets the row's bit
 * and unchecking clears it. It uses the same mapping that getView reads. Only the mask changes;
 * nothing is saved or sent here.
 */
package app.ui;

import android.util.Log;
import android.widget.CompoundButton;

public class WeekCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final WeekAdapter adapter;
    public final int position;

    public WeekCheckListener(WeekAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            Log.d(WeekAdapter.TAG, "position = " + position + " checkedNum = " + adapter.checkedMask);
            // Setting is an OR, so checking a day that is already set leaves the mask unchanged;
            // e.g. mask 0x03 with row 3 checked becomes 0x13.
            switch (position) {
                case 0: {
                    adapter.checkedMask |= 2;
                    break;
                }

                case 1: {
                    adapter.checkedMask |= 4;
                    break;
                }

                case 2: {
                    adapter.checkedMask |= 8;
                    break;
                }

                case 3: {
                    adapter.checkedMask |= 0x10;
                    break;
                }

                case 4: {
                    adapter.checkedMask |= 0x20;
                    break;
                }

                case 5: {
                    adapter.checkedMask |= 0x40;
                    break;
                }

                case 6: {
                    adapter.checkedMask |= 1;
                    break;
                }

                default:
                    break;
            }
        } else {
            // Each clearing mask keeps the other six low bits and drops the row's bit along with
            // any bit above bit 6; e.g. 0x03 with row 0 unchecked becomes 0x01.
            switch (position) {
                case 0: {
                    adapter.checkedMask &= 0x7d;
                    break;
                }
                case 1: {
                    adapter.checkedMask &= 0x7b;
                    break;
                }
                case 2: {
                    adapter.checkedMask &= 0x77;
                    break;
                }
                case 3: {
                    adapter.checkedMask &= 0x6f;
                    break;
                }
                case 4: {
                    adapter.checkedMask &= 0x5f;
                    break;
                }
                case 5: {
                    adapter.checkedMask &= 0x3f;
                    break;
                }
                case 6: {
                    adapter.checkedMask &= 0x7e;
                    break;
                }
                default:
                    break;
            }
        }
        Log.d(WeekAdapter.TAG, "position checkedNum = " + adapter.checkedMask);
    }

}
