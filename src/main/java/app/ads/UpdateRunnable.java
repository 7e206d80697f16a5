/*
 * Runnable that calls update on the held InterstitialAdHolder. Both branches of the kind switch do
 * the same thing, so the kind does not change behavior.
 */
package app.ads;

public final class UpdateRunnable implements Runnable {

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                owner.update();
                return;
            default:
                owner.update();
                return;
        }
    }

    public final int kind;
    public final InterstitialAdHolder owner;

    public UpdateRunnable(InterstitialAdHolder owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
