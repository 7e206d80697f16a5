/*
 * Resumption state for one awaitResult call: it keeps the owner, a task slot, a label and the last
 * result. On resume it re-enters owner.awaitResult with itself.
 */
package app.coroutines.state;

public final class OwnerContinuation extends B6.c_2 {
    public final SymbolSelector owner;
    public SymbolSelector task;
    public int label;
    public Object result;

    public OwnerContinuation(SymbolSelector owner, B6.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return owner.awaitResult(this);
    }
}
