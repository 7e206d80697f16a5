package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data;

import app.data.pdfdata.DatabaseHandle;
import app.data.pdfdata.PdfDataDaoImpl;
import app.data.pdfdata.PdfDataSchemaCallback;

import app.room.ipc.F_2;
import app.room.ipc.l_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ITPDatabase_Impl extends ITPDatabase {
    public volatile PdfDataDaoImpl _pdfDao;

    @Override // app.room.ipc.C_2
    public final l_2 d() {
        HashMap result = new HashMap(0);
        HashMap foreignKeys = new HashMap(0);
        // Both maps are empty; pdf_data is the only table name passed.
        return new l_2(this, result, foreignKeys, "pdf_data");
    }

    @Override // app.room.ipc.C_2
    public final F_2 e() {
        return new PdfDataSchemaCallback(this);
    }

    @Override // app.room.ipc.C_2
    public final List g(LinkedHashMap autoMigrationSpecs) {
        // No auto-migrations, whatever specs are passed.
        return new ArrayList();
    }

    @Override // app.room.ipc.C_2
    public final Set k() {
        return new HashSet();
    }

    @Override // app.room.ipc.C_2
    public final Map l() {
        HashMap map = new HashMap();
        map.put(DatabaseHandle.class, Collections.emptyList());
        return map;
    }

    @Override // pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.ITPDatabase
    public final DatabaseHandle getPdfDao() {
        // Fast path without locking; the volatile field guarantees a fully built DAO is seen.
        if (this._pdfDao != null) {
            return this._pdfDao;
        }
        PdfDataDaoImpl dao;
        synchronized (this) {
            // Re-checked under the lock so racing callers still create only one instance.
            if (this._pdfDao == null) {
                this._pdfDao = new PdfDataDaoImpl(this);
            }
            dao = this._pdfDao;
        }
        return dao;
    }
}
