/*
 * Passes every touch on the dialog image to the owner's gesture detector and then to its scale
 * detector, and returns true so the view keeps receiving the rest of each gesture.
 */
package app.ui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ImageTouchListener implements View.OnTouchListener {
    public final MapImagePagerAdapter owner;

    public ImageTouchListener(MapImagePagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        MapImagePagerAdapter.getGestureDetector(owner).onTouchEvent(motionEvent);
        MapImagePagerAdapter.getScaleDetector(owner).onTouchEvent(motionEvent);
        Log.d(MapImagePagerAdapter.TAG, "onTouch: ");
        return true;
    }
}
