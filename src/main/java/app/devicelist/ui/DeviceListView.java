/*
 * Controls the device list screen. The constructor looks up the layout's views and hooks a page
 * listener onto the pager. refreshPager rebuilds one dot and one image for each entry of
 * BridgeService.devices. The dialog methods and deleteDevice keep currentDevice in step, and the
 * delete listener reads it. onDevicesLoaded and onNoDevice post runnables to
 * DeviceControlManager's timeoutHandler, and one MessageDialog is reused for both delete and
 * logout.
 */
package app.devicelist.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.control.DeviceControlManager;
import app.robot.core.util.MessageDialog;

import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

import java.util.ArrayList;
import java.util.List;

import symbo.home.orange.R;

/**
 * 设备列表界面的控制器：找到 ActivityDeviceList 布局中的控件，管理翻页、小圆点和设备对话框
 */
public class DeviceListView {
    public static final String TAG = "Robot/DeviceListView";

    public final ActivityDeviceList activity;
    public Device currentDevice;
    public MessageDialog deviceDialog;
    public final List<Integer> deviceImages = new ArrayList<Integer>();
    /**
     * Starts empty, so code that reads dots before the first refreshPager finds no entries rather
     * than null.
     */
    public ImageView[] dots = new ImageView[0];
    public int selectedDot = 0;

    public final View rootLayout;
    public final View emptyHintView;
    public final View secondaryHintView;
    public final View deviceActionsView;
    public final View deviceStatusView;
    public final View deviceSettingsView;
    public final LinearLayout indicatorLayout;

    public TextView titleText;
    public TextView welcomeText;
    public TextView deviceNameText;
    public TextView noDeviceText;
    public TextView actionButton;
    public View addDeviceButton;
    public View addDeviceIcon;
    public ViewPager devicePager;
    public View loadingView;
    public View progressView;
    public View logoutButton;
    public View deleteButton;
    public View addButton;
    public int currentPosition = 0;
    public DevicePagerAdapter pagerAdapter;
    public DevicePageChangeListener pageChangeListener;

    /**
     * Must run after the activity's layout is set, since every view is looked up from it; a view
     * missing from the layout leaves its field null.
     */
    public DeviceListView(ActivityDeviceList activity) {
        this.activity = activity;
        rootLayout = activity.findViewById(R.id.rootLayout);
        emptyHintView = activity.findViewById(R.id.emptyHintView);
        secondaryHintView = activity.findViewById(R.id.secondaryHintView);
        deviceActionsView = activity.findViewById(R.id.deviceActionsView);
        deviceStatusView = activity.findViewById(R.id.deviceStatusView);
        deviceSettingsView = activity.findViewById(R.id.deviceSettingsView);
        indicatorLayout = activity.findViewById(R.id.indicatorLayout);
        titleText = activity.findViewById(R.id.titleText);
        welcomeText = activity.findViewById(R.id.welcomeText);
        deviceNameText = activity.findViewById(R.id.deviceNameText);
        noDeviceText = activity.findViewById(R.id.noDeviceText);
        actionButton = activity.findViewById(R.id.actionButton);
        addDeviceButton = activity.findViewById(R.id.addDeviceButton);
        addDeviceIcon = activity.findViewById(R.id.addDeviceIcon);
        devicePager = activity.findViewById(R.id.devicePager);
        loadingView = activity.findViewById(R.id.loadingView);
        progressView = activity.findViewById(R.id.progressView);
        logoutButton = activity.findViewById(R.id.logoutButton);
        deleteButton = activity.findViewById(R.id.deleteButton);
        addButton = activity.findViewById(R.id.addButton);

        pageChangeListener = new DevicePageChangeListener(this);
        devicePager.addOnPageChangeListener(pageChangeListener);
    }

    public void onDevicesLoaded() {
        // The change of screen state is queued on the manager's timeoutHandler and runs when that
        // handler's looper reaches it.
        DeviceControlManager.getInstance().timeoutHandler.post(new ShowDevicePresentState(this));
    }

    public void onNoDevice() {
        // With currentDevice cleared, showDeleteDialog does nothing until a device is chosen
        // again.
        currentDevice = null;
        deviceNameText.setText("");
        DeviceControlManager.getInstance().timeoutHandler.post(new ShowNoDeviceState(this));
    }

    /**
     * 列表变化后重建小圆点和每页的图片，并取翻页控件当前的页
     */
    public void refreshPager() {
        // Example: three devices give three images and dots[0..2], each dot with a margin of half
        // the dot size on both sides; zero devices leave the indicator empty.
        int count = BridgeService.devices.size();
        deviceImages.clear();
        indicatorLayout.removeAllViews();
        dots = new ImageView[count];
        int size = activity.getResources().getDimensionPixelSize(R.dimen.device_list_dot_size);
        for (int i = 0; i < count; i++) {
            deviceImages.add(R.drawable.device_list_robot);
            ImageView dot = new ImageView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            dot.setLayoutParams(params);
            dot.setBackgroundResource(R.drawable.shape_tip_no_selected);
            indicatorLayout.addView(dot);
            dots[i] = dot;
        }
        // The selection restarts at dot 0, though every dot is given the unselected shape here.
        selectedDot = 0;
        // The adapter is created once; later refreshes only notify it, so the pager rereads the
        // list.
        if (pagerAdapter == null) {
            pagerAdapter = new DevicePagerAdapter(this);
            devicePager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        // Read after the adapter is set or notified, so currentPosition follows the pager's page
        // for the new list.
        currentPosition = devicePager.getCurrentItem();
    }

    /**
     * 删除成功：从列表中去掉当前设备，再向服务器重新取列表
     */
    public void deleteDevice() {
        // The device leaves the shared list before the adapter is notified, so the pager stops
        // showing it; then the list is requested again.
        BridgeService.devices.remove(currentDevice);
        currentDevice = null;
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        activity.requestDeviceList();
    }

    public void showDeleteDialog() {
        // Without a current device there is nothing to name or delete, and the delete listener
        // would read a null device.
        if (currentDevice == null) {
            return;
        }
        String name = deviceNameText.getText().toString();
        showDeviceDialog(activity.getString(R.string.device_delete_message, name),
                new CancelClickListener(this), new DeleteDeviceClickListener(this));
    }

    public void showLogoutDialog() {
        showDeviceDialog(activity.getString(R.string.logout_message),
                new CloseClickListener(this), new LogoutClickListener(this));
    }

    /**
     * The dialog is created on first use; later calls reuse it and overwrite the title, the
     * message and both buttons, replacing the previous listeners.
     */
    private void showDeviceDialog(String message, View.OnClickListener negative, View.OnClickListener positive) {
        if (deviceDialog == null) {
            deviceDialog = new MessageDialog(activity);
        }
        deviceDialog.setContent(activity.getString(R.string.notice), message, true);
        deviceDialog.setNegativeButton(activity.getString(R.string.cancel), negative);
        deviceDialog.setPositiveButton(activity.getString(R.string.ensure), positive);
        deviceDialog.show();
    }
}
