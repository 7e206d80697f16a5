package app.room.ipc;

import app.sqlite.SqlConnection;
import framework.SqliteDatabase;
import openhelper.DatabaseCallback;
import room.Session;

/**
 * A {@link DatabaseCallback} that passes its callbacks on to the {@link Session} that owns it.
 */
public final class SessionCallbackAdapter extends DatabaseCallback {
    public final Session session;

    /**
     * Called when the database is created.
     *
     * @param sqliteDatabase the database
     */
    @Override
    public void onCreate(SqliteDatabase sqliteDatabase) {
        SqlConnection sqlConnection = new SqlConnection(sqliteDatabase);
        this.session.create(sqlConnection);
    }

    @Override
    public void onUpgrade(SqliteDatabase sqliteDatabase, int oldVersion, int newVersion) {
        onDowngrade(sqliteDatabase, oldVersion, newVersion);
    }

    /**
     * Called when the database is opened; the session keeps the database.
     *
     * @param sqliteDatabase the database
     */
    @Override
    public void onOpen(SqliteDatabase sqliteDatabase) {
        SqlConnection sqlConnection = new SqlConnection(sqliteDatabase);
        this.session.open(sqlConnection);
        this.session.database = sqliteDatabase;
    }

    @Override
    public void onDowngrade(SqliteDatabase sqliteDatabase, int oldVersion, int newVersion) {
        SqlConnection sqlConnection = new SqlConnection(sqliteDatabase);
        this.session.migrate(sqlConnection, oldVersion, newVersion);
    }

    /**
     * @param session The session that receives the callbacks.
     * @param version The database version.
     */
    public SessionCallbackAdapter(Session session, int version) {
        super(version);
        this.session = session;
    }
}
