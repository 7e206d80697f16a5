/*
 * Saves the suspended state of Repository.notifyTables: three ints, a repository, a transaction
 * runner, a string, a string array and a resume label. When resumed it stores the result, sets the
 * label's sign bit and re-enters notifyTables with null and 0.
 */
package app.room.ipc;

import coroutines.ContinuationImpl;

public final class NotifyTablesContinuation extends ContinuationImpl {
    public int I$0;
    public int I$1;
    public int I$2;
    public Repository L$0;
    public SuspendTransactionRunner L$1;
    public String L$2;
    public String[] L$3;
    public int label;
    public Object result;
    public final Repository this$0;

    public NotifyTablesContinuation(Repository t, ContinuationImpl object) {
        super(object);
        this.this$0 = t;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label = this.label | Integer.MIN_VALUE;
        return Repository.notifyTables(this.this$0, null, 0, this);
    }
}
