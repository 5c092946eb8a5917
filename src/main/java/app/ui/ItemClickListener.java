/*
 * Stores one item's index and, on click, asks the owning adapter to show the image dialog for that
 * index.
 */
package app.ui;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    public final int index;
    public final MapImagePagerAdapter owner;

    public ItemClickListener(MapImagePagerAdapter owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        MapImagePagerAdapter.showImageDialog(owner, index);
    }
}
