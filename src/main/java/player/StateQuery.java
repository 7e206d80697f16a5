/*
 * Read-only view of a player's state: playing, prepared, completed, paused, muted, error, play
 * state and buffer percent.
 */
package player;

public interface StateQuery {
    boolean isPlaying();

    int getPlayState();

    boolean isPrepared();

    boolean isCompleted();

    int getBufferPercent();

    boolean isPaused();

    boolean isMuted();

    boolean isError();
}
