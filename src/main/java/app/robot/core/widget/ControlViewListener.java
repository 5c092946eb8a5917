package app.robot.core.widget;

/**
 * Receives the direction controls of ControlView: one call per control pressed, and onExit when
 * the control ends.
 */
public interface ControlViewListener {

    void onForward();

    void onLeft();

    void onRight();

    void onBack();

    void onStop();

    void onExit();
}
