package app.room.ipc;

import java.util.Set;

/**
 * An observer of the named tables, told of changes through {@link #onTablesChanged(Set)}.
 */
public abstract class TableObserver {
    public final String[] tableNames;

    public TableObserver(String[] tableNames) {
        this.tableNames = tableNames;
    }

    public abstract void onTablesChanged(Set<String> tables);
}
