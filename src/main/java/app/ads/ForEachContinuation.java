/*
 * Continuation for AdHelper.refreshAdsLoop: it keeps the loop's iterator and state label across
 * suspensions. On resumption it stores the result and re-enters the loop.
 */
package app.ads;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ForEachContinuation extends ContinuationImpl {

    public Object result;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit flags a resumed call to the suspending loop
        this.label |= Integer.MIN_VALUE;
        return AdHelper.refreshAdsLoop(this);
    }

    /**
     * Saved so that the loop continues from the same element after it resumes.
     */
    public Iterator iterator;
    public int label;

    public ForEachContinuation(Continuation completion) {
        super(completion);
    }
}
