/*
 * Handles pinch zoom on the dialog image through the owner's shared matrix. onScale keeps each
 * zoom step between the owner's min and max scale and applies it around the pinch focus. It then
 * shifts the image so that it leaves no gap at the view edges, or is centered along any axis where
 * it is smaller than the view. onScaleEnd scales back up around the view center when the image
 * ends below the owner's scale value.
 */
package app.ui;

import android.graphics.RectF;
import android.view.ScaleGestureDetector;

public class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    public final MapImagePagerAdapter owner;

    public ScaleListener(MapImagePagerAdapter owner, ItemClickListener itemClickListener) {
        this.owner = owner;
    }

    @Override
    public boolean onScale(
            ScaleGestureDetector scaleGestureDetector) {

        // Returning true with no drawable tells the detector the event was handled, so that
        // movement is discarded instead of being accumulated.
        if (owner.dialogImageView.getDrawable() == null)
            return true;

        float scaleFactor = scaleGestureDetector.getScaleFactor();
        final float currentScale = MapImagePagerAdapter.getCurrentScale(owner);
        float scale = currentScale * scaleFactor;
        // The step is cut so the result lands on the limit: with current 2.5, max 3 and factor
        // 1.5, the scale 3.75 exceeds 3, and the factor becomes 3 / 2.5 = 1.2.
        if (scale >= MapImagePagerAdapter.getMaxScale(owner) && scaleFactor > 1) {
            scaleFactor = MapImagePagerAdapter.getMaxScale(owner) / currentScale;
        }

        if (scale <= MapImagePagerAdapter.getMinScale(owner) && scaleFactor < 1) {
            scaleFactor = MapImagePagerAdapter.getMinScale(owner) / currentScale;
        }
        MapImagePagerAdapter.getMatrix(owner).postScale(scaleFactor, scaleFactor, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());

        RectF rect = MapImagePagerAdapter.getDisplayRect(owner, MapImagePagerAdapter.getMatrix(owner));

        float deltaX = 0f, deltaY = 0f;
        final float viewHeight = MapImagePagerAdapter.getViewHeight(owner);
        if (rect.height() >= viewHeight) {
            if (rect.top > 0) {
                deltaY = -rect.top;
            }
            if (rect.bottom < MapImagePagerAdapter.getViewHeight(owner)) {
                deltaY = MapImagePagerAdapter.getViewHeight(owner) - rect.bottom;
            }
        }
        final float viewWidth = MapImagePagerAdapter.getViewWidth(owner);
        if (rect.width() >= viewWidth) {
            if (rect.left > 0) {
                deltaX = -rect.left;
            }
            if (rect.right < MapImagePagerAdapter.getViewWidth(owner)) {
                deltaX = MapImagePagerAdapter.getViewWidth(owner) - rect.right;
            }
        }

        // The expression equals half the view width minus the image's center, so with view width
        // 1000 and an image spanning 100 to 500, deltaX is 500 - 500 + 200 = 200 and the image
        // moves to span 300 to 700.
        if (rect.width() < MapImagePagerAdapter.getViewWidth(owner)) {
            deltaX = MapImagePagerAdapter.getViewWidth(owner) / 2 - rect.right
                    + rect.width() / 2;
        }

        if (rect.height() < MapImagePagerAdapter.getViewHeight(owner)) {
            deltaY = MapImagePagerAdapter.getViewHeight(owner) / 2 - rect.bottom
                    + rect.height() / 2;
        }

        MapImagePagerAdapter.getMatrix(owner).postTranslate(deltaX, deltaY);
        owner.dialogImageView.setImageMatrix(MapImagePagerAdapter.getMatrix(owner));
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        final float currentScale = MapImagePagerAdapter.getCurrentScale(owner);
        // The ratio scale / current brings the image back exactly to the owner's scale value
        // around the view center; e.g. 1.0 / 0.8 gives 1.25.
        if (currentScale < MapImagePagerAdapter.getScale(owner)) {
            MapImagePagerAdapter.getMatrix(owner).postScale(
                    MapImagePagerAdapter.getScale(owner) / currentScale,
                    MapImagePagerAdapter.getScale(owner) / currentScale, MapImagePagerAdapter.getViewWidth(owner) / 2,
                    MapImagePagerAdapter.getViewHeight(owner) / 2);
            owner.dialogImageView.setImageMatrix(MapImagePagerAdapter.getMatrix(owner));
        }
    }
}
