package app.data.pdfdata;

import billing.BillingManager;

import activity.ActivityContext;

import app.holder.ProxyHolder;

import app.room.ipc.DatabaseManager;
import app.room.ipc.TableTracker;
import app.room.ipc.TrackedQueryData;

import converter.Converters;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.ITPDatabase_Impl;
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData;

public final class PdfDataDaoImpl implements DatabaseHandle {
    public final BillingManager insertAdapter;
    public final ITPDatabase_Impl database;
    public final ProxyHolder deleteAdapter;
    public final Converters converters = new Converters(22);

    public PdfDataDaoImpl(ITPDatabase_Impl database) {
        this.database = database;
        this.insertAdapter = new BillingManager(this, 23);
        this.deleteAdapter = new ProxyHolder(this, 21);
    }

    /**
     * Builds tracked data for pdf_data. The table list is checked with the tracker's observer
     * before it is attached, and the query runs later with id i bound.
     */
    public final TrackedQueryData findById(int i) {
        TableTracker queryInstance = database.getTableTracker();
        String[] tables = {"pdf_data"};
        PdfDataByIdQuery query = new PdfDataByIdQuery(this, i);
        queryInstance.observer.verifyTables(tables);
        ActivityContext trackerLock = queryInstance.container;
        trackerLock.getClass();
        return new TrackedQueryData((DatabaseManager) trackerLock.database, trackerLock, tables, query);
    }

    /**
     * Items are inserted through ItemAdapter. The call's result is cast to Long[], so any other
     * return type fails with ClassCastException.
     */
    public final Long[] insertAll(PDFData... items) {
        ItemAdapter adapter = new ItemAdapter(this, items, 0);
        return (Long[]) com.bumptech.glide.e_2.u(this.database, false, true, adapter);
    }
}
