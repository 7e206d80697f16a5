/*
 * A Function0 whose behaviour depends on kind. Kinds 0 and 1 do nothing and return Unit. Any other
 * kind returns true when the target's state is not open, and otherwise returns whether that state
 * is busy.
 */
package app.room.ipc;

import functions.Function0;
import stdlib.Unit;

public final class StateCheckCallback implements Function0 {

    public final StateHolder target;
    public final int kind;

    public StateCheckCallback(StateHolder stateHolder, int type) {
        this.kind = type;
        this.target = stateHolder;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            default:
                StateHolder stateHolder = target;
                return !stateHolder.state.isOpen() ? true : stateHolder.state.isBusy();
        }
    }
}
