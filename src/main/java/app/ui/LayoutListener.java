/*
 * Runs after the dialog image has been laid out, stores the view's size and its drawable's
 * intrinsic size in the owner, then calls computeScale and after it centerImage.
 */
package app.ui;

import android.view.ViewTreeObserver;

public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MapImagePagerAdapter owner;

    public LayoutListener(MapImagePagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first so later layout passes do not rescale or recenter the
        // image; waiting for layout is what makes getWidth and getHeight non-zero.
        owner.dialogImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        MapImagePagerAdapter.setViewWidth(owner, owner.dialogImageView.getWidth());
        MapImagePagerAdapter.setViewHeight(owner, owner.dialogImageView.getHeight());
        MapImagePagerAdapter.setDrawable(owner, owner.dialogImageView.getDrawable());
        if (MapImagePagerAdapter.getDrawable(owner) == null)
            return;

        MapImagePagerAdapter.setImageWidth(owner, MapImagePagerAdapter.getDrawable(owner).getIntrinsicWidth());
        MapImagePagerAdapter.setImageHeight(owner, MapImagePagerAdapter.getDrawable(owner).getIntrinsicHeight());
        MapImagePagerAdapter.computeScale(owner);
        MapImagePagerAdapter.centerImage(owner);
    }
}
