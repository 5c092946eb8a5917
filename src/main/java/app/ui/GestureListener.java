/*
 * Handles taps and drags on the owner's dialog image: a single tap dismisses the owner's dialog if
 * it is showing, and a scroll moves dialogImageView by the drag distance.
 */
package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureListener implements GestureDetector.OnGestureListener {
    public final MapImagePagerAdapter owner;

    public GestureListener(MapImagePagerAdapter owner, ItemClickListener itemClickListener) {
        this.owner = owner;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        if (MapImagePagerAdapter.getDialog(owner) != null && MapImagePagerAdapter.getDialog(owner).isShowing()) {
            MapImagePagerAdapter.getDialog(owner).dismiss();
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        // The scroll distances are the previous position minus the new one, which is the sign
        // scrollBy needs for the content to follow the finger; the int casts drop any fraction of
        // a pixel on each call.
        owner.dialogImageView.scrollBy((int) v, (int) v1);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }
}
