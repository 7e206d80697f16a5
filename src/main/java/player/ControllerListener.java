/*
 * Callback interface for playback lifecycle, progress, size, media info and mute events. Every
 * callback receives the StateQuery of the controller that raised it, so listeners can read its
 * current state.
 */
package player;

public interface ControllerListener {
    void onStart(StateQuery v_controller);

    void onStop(StateQuery v_controller);

    void onComplete(StateQuery v_controller);

    /**
     * Carries an int stop reason in addition to the controller.
     */
    void onStopWithReason(StateQuery v_controller, int stopReason);

    void onPrepared(StateQuery v_controller);

    void onRelease(StateQuery v_controller);

    void onTimeUpdate(StateQuery v_controller, long currentTime);

    /**
     * Reports both a current time and a maximum time.
     */
    void onDurationUpdate(StateQuery v_controller, long currentTime, long maxTime);

    void onProgress(StateQuery v_controller, int progress);

    /**
     * Reports a percent value and a total.
     */
    void onBufferUpdate(StateQuery v_controller, int percent, int total);

    void onSizeChange(StateQuery v_controller, int playFromType, int width, int height);

    void onMediaInfo(StateQuery v_controller, Object mediaInfo);

    void onMuteChange(StateQuery v_controller, boolean mute);
}
