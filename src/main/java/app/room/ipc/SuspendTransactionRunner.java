/*
 * Single suspending entry point that takes a tag, a function and a continuation.
 */
package app.room.ipc;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface SuspendTransactionRunner {
    Object executeTransaction(String tag, Function1 function1, Continuation continuationImpl);
}
