/*
 * Pager adapter that draws one ImageView per entry in the shared BridgeService.devices list. The
 * image for page n comes from the view's deviceImages at index n. Returning POSITION_NONE makes
 * each data change rebuild the pages.
 */
package app.devicelist.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welnorex.cleanrobot.BridgeService;

public class DevicePagerAdapter extends PagerAdapter {
    public final DeviceListView deviceListView;
    public DevicePagerAdapter(DeviceListView deviceListView) {
        this.deviceListView = deviceListView;
    }
    @Override
    public int getCount() {
        // The page count follows the shared list, so callers must call notifyDataSetChanged after
        // changing that list.
        return BridgeService.devices.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // With an empty list no view is built and null is returned.
        if (BridgeService.devices.size() != 0) {

            ImageView imageView = new ImageView(deviceListView.activity);
            // Padding is in pixels, 100 on each side.
            imageView.setPadding(100, 100, 100, 100);

            try {
                // If deviceImages has no entry for this position, the exception is swallowed and
                // the page stays blank.
                imageView.setImageResource(deviceListView.deviceImages.get(position));
            } catch (Exception e) {
            }
            container.addView(imageView);

            return imageView;
        } else {
            return null;
        }

    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells ViewPager that every page is stale, so notifyDataSetChanged destroys
        // and re-creates all of them with fresh images.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself, so identity comparison
        // matches them.
        return view == object;
    }

}
