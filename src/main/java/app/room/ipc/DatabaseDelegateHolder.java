package app.room.ipc;

import openhelper.DatabaseDelegate;

public interface DatabaseDelegateHolder {
    DatabaseDelegate getDelegate();
}
