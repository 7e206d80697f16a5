/*
 * Keeps the suspended state of DebugHelper.load. When resumed it stores the result, sets the sign
 * bit of resultFlags rather than label, and calls load again with itself.
 */
package app.room.ipc;

import coroutines.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public DebugHelper L$0;
    public int label;
    public Object result;
    public final DebugHelper repository;
    public int resultFlags;

    public LoadContinuation(DebugHelper repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object paramObject) {
        this.result = paramObject;
        this.resultFlags |= Integer.MIN_VALUE;
        return DebugHelper.load(repository, this);
    }
}
