/*
 * Room database implementation over one table, pdf_data: it builds the invalidation tracker for
 * that table, hands schema opening to PdfDataSchemaCallback, declares no auto-migrations and
 * lazily creates one PdfDataDaoImpl shared by all callers.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data;

import app.data.pdfdata.DatabaseHandle;
import app.data.pdfdata.PdfDataDaoImpl;
import app.data.pdfdata.PdfDataSchemaCallback;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ITPDatabase_Impl extends ITPDatabase {
    /**
     * Volatile so the unlocked null check in getPdfDao sees a fully published DAO.
     */
    public volatile PdfDataDaoImpl _pdfDao;

    @Override // androidx.room.RoomDatabase
    public final InvalidationTracker createInvalidationTracker() {
        HashMap result = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        // Tracks only pdf_data, with empty shadow-table and view maps.
        return new InvalidationTracker(this, result, viewTables, "pdf_data");
    }

    @Override // androidx.room.RoomDatabase
    public final RoomOpenDelegate createOpenDelegate() {
        return new PdfDataSchemaCallback(this);
    }

    @Override // androidx.room.RoomDatabase
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        return new ArrayList();
    }

    @Override // androidx.room.RoomDatabase
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public final Map getRequiredTypeConverters() {
        HashMap map = new HashMap();
        // DatabaseHandle is listed with an empty list, so it requires no type converters.
        map.put(DatabaseHandle.class, Collections.emptyList());
        return map;
    }

    @Override // pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.ITPDatabase
    public final DatabaseHandle getPdfDao() {
        if (this._pdfDao != null) {
            return this._pdfDao;
        }
        PdfDataDaoImpl dao;
        synchronized (this) {
            // Rechecked under the lock so two threads that both pass the first check still create
            // only one DAO.
            if (this._pdfDao == null) {
                this._pdfDao = new PdfDataDaoImpl(this);
            }
            dao = this._pdfDao;
        }
        return dao;
    }

    @Override // androidx.room.RoomDatabase
    public final void clearAllTables() {
        // Deletes the rows of pdf_data through Room's clearing routine.
        performClear(true, "pdf_data");
    }

    // Called by PdfDataSchemaCallback.onOpen.
    public final void initConnection(SQLiteConnection connection) {
        // Attaches the invalidation tracker to the opened connection so pdf_data changes reach
        // observers.
        internalInitInvalidationTracker(connection);
    }
}
