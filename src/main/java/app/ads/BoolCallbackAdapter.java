/*
 * Turns a Boolean callback into a LiveData update. invoke unboxes the argument and, if a LiveData
 * is held, passes the flag to its k method, then returns Unit. The kind picks a branch, but all
 * three branches do the same thing.
 */
package app.ads;

import app.functions.Function1;
import app.core.Unit;

public final class BoolCallbackAdapter implements Function1 {

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        Boolean flag = (Boolean) value;
        // Unboxing here makes a null argument fail with NullPointerException before any branch
        // runs.
        flag.booleanValue();
        switch (kind) {
            case 0:
                {
                    androidx.lifecycle.E_2 liveData = this.liveData;
                    if (liveData != null) {
                        liveData.k(flag);
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    androidx.lifecycle.E_2 liveData = this.liveData;
                    if (liveData != null) {
                        liveData.k(flag);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    androidx.lifecycle.E_2 liveData = this.liveData;
                    if (liveData != null) {
                        liveData.k(flag);
                    }
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Any value other than 0 or 1 takes the default branch, which behaves the same as the others.
     */
    public final int kind;
    /**
     * May be null; invoke then drops the flag and just returns Unit.
     */
    public final androidx.lifecycle.G_2 liveData;

    public BoolCallbackAdapter(androidx.lifecycle.G_2 liveData, int kind) {
        this.kind = kind;
        this.liveData = liveData;
    }
}
