/*
 * Keeps the suspended state of Repository.invalidate, one saved object and a resume label. When
 * resumed it stores the result, sets the label's sign bit and re-enters invalidate, passing null.
 */
package app.room.ipc;

import coroutines.ContinuationImpl;

public final class InvalidateContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;
    public Object result;
    public final Repository this$0;

    public InvalidateContinuation(Repository repository, ContinuationImpl object) {
        super(object);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;

        this.label = this.label | Integer.MIN_VALUE;
        return Repository.invalidate(this.this$0, null, this);
    }
}
