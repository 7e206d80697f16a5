/*
 * Gives access to an underlying SupportSQLiteOpenHelper, returned as the delegate.
 */
package app.room.ipc;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public interface DatabaseDelegateHolder {
    SupportSQLiteOpenHelper getDelegate();
}
