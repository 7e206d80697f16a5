/*
 * When invoked, picks its result by kind: 1 gives the current time in milliseconds, 2 and 3 give
 * true, 4 gives false, and 6 posts true to the AdState live data. Every other kind returns Unit
 * with no effect.
 */
package app.convertor.tasks;

import ads.AdState;

/**
 * One action per kind. Several return fixed values.
 */
public final class ReflectionLookup implements kotlin.jvm.functions.Function0 {
    public final int kind;

    public ReflectionLookup(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return kotlin.Unit.INSTANCE;
            case 1:
                return Long.valueOf(System.currentTimeMillis());
            case 2:
                return Boolean.TRUE;
            case 3:
                return Boolean.TRUE;
            case 4:
                return Boolean.FALSE;
            case 5:
                return kotlin.Unit.INSTANCE;
            case 6:
                ((androidx.lifecycle.MutableLiveData) AdState.current.data).postValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 7:
                return kotlin.Unit.INSTANCE;
            default:
                return kotlin.Unit.INSTANCE;
        }
    }
}
