package app.room.ipc;

import coroutines.ContinuationImpl;
import functions.Function1;

public interface SuspendTransactionRunner {
    Object executeTransaction(String tag, Function1 function1, ContinuationImpl continuationImpl);
}
