/*
 * Adds two suspending loads to the transaction runner, one of which also takes a scope and a
 * function.
 */
package app.room.ipc;

import coroutines.SuspendLambda;
import functions.Function2;

public interface SuspendTransactionSource extends SuspendTransactionRunner {
    Object loadPage(Scope scope, Function2 function2, SuspendLambda suspendLambda);

    Object loadSnapshot(SuspendLambda suspendLambda);
}
