/*
 * Saves the suspended state of Repository.collect, a repository and a cache entry plus a resume
 * label. When resumed it stores the result, sets the label's sign bit and calls collect again with
 * itself.
 */
package app.room.ipc;

import cache.CacheEntry;
import coroutines.ContinuationImpl;

public final class CollectContinuation extends ContinuationImpl {
    public Repository L$0;
    public CacheEntry L$1;
    public int label;
    public Object result;
    public final Repository this$0;

    public CollectContinuation(Repository t, ContinuationImpl object) {
        super(object);
        this.this$0 = t;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        this.result = o;
        this.label = this.label | Integer.MIN_VALUE;
        return Repository.collect(this.this$0, this);
    }
}
