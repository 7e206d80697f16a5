/*
 * Keeps the suspended state of Repository.flush, a saved cache entry and a resume label. When
 * resumed it records the result, sets the label's sign bit and calls flush again with itself.
 */
package app.room.ipc;

import cache.CacheEntry;
import coroutines.ContinuationImpl;

public final class FlushContinuation extends ContinuationImpl {
    public CacheEntry L$0;
    public int label;
    public Object result;
    public final Repository this$0;

    public FlushContinuation(Repository repository, ContinuationImpl object) {
        super(object);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;

        this.label = this.label | Integer.MIN_VALUE;
        return this.this$0.flush(this);
    }
}
