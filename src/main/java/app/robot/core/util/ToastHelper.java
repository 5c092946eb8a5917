package app.robot.core.util;

import android.widget.Toast;

import com.welnorex.cleanrobot.application.RobotApplication;

/**
 * Shows short toasts with the application context, so callers need no Context of their own.
 */
public class ToastHelper {
    private static ToastHelper instance;

    public static ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    public void show(String text) {
        Toast.makeText(RobotApplication.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
