package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data;

import app.data.pdfdata.DatabaseHandle;

import app.room.ipc.C_2;

public abstract class ITPDatabase extends C_2 {
    /**
     * ITPDatabase_Impl creates this DAO once and caches it.
     */
    public abstract DatabaseHandle getPdfDao();
}
