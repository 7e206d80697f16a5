package app.room.ipc;

/**
 * A success flag together with a descriptive message.
 */
public final class StatusMessage {
    public final String message;
    public final boolean success;

    /**
     * Creates a status from a success flag and a message.
     *
     * @param success A boolean indicating the success or failure of the operation.
     * @param message A descriptive message about the status of the operation.
     */
    public StatusMessage(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
