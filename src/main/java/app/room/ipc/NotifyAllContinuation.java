/*
 * Saves the suspended state of Repository.notifyAll: two ints, a transaction runner, a string, a
 * string array and a resume label. When resumed it stores the result, sets the label's sign bit
 * and re-enters notifyAll with null and 0.
 */
package app.room.ipc;

import coroutines.ContinuationImpl;

public final class NotifyAllContinuation extends ContinuationImpl {
    public int I$0;
    public int I$1;
    public SuspendTransactionRunner L$0;
    public String L$1;
    public String[] L$2;
    public int label;
    public Object result;
    public final Repository this$0;

    public NotifyAllContinuation(Repository repository, ContinuationImpl object) {
        super(object);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label = this.label | Integer.MIN_VALUE;
        return Repository.notifyAll(this.this$0, null, 0, this);
    }
}
