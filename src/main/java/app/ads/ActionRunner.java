/*
 * Wraps a stored Function0 so that calling invoke runs it and returns Unit; the kind selects a
 * branch of the switch.
 */
package app.ads;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ActionRunner implements Function0<Object> {

    @Override
    public final Object invoke() {
        // The action's own result is discarded, so callers get Unit.INSTANCE whatever the action
        // returns.
        Unit unit = Unit.INSTANCE;
        Function0 action = this.action;
        // Every kind from 0 to 9, and any other value, runs the action. Only kind 4 checks for
        // null first; any other kind with a null action throws NullPointerException.
        switch (kind) {
            case 0:
                action.invoke();
                return unit;
            case 1:
                action.invoke();
                return unit;
            case 2:
                action.invoke();
                return unit;
            case 3:
                action.invoke();
                return unit;
            case 4:
                if (action != null) {
                    action.invoke();
                }
                return unit;
            case 5:
                action.invoke();
                return unit;
            case 6:
                action.invoke();
                return unit;
            case 7:
                action.invoke();
                return unit;
            case 8:
                action.invoke();
                return unit;
            case 9:
                action.invoke();
                return unit;
            default:
                action.invoke();
                return unit;
        }
    }

    /**
     * Selects the branch in invoke; for example, kind 4 with a null action returns Unit without
     * calling anything.
     */
    public final int kind;
    public final Function0 action;

    public ActionRunner(int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }
}
