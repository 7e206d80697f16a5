/*
 * Room database whose single abstract accessor returns the handle for PDF data records.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data;

import app.data.pdfdata.DatabaseHandle;

import androidx.room.RoomDatabase;

public abstract class ITPDatabase extends RoomDatabase {
    public abstract DatabaseHandle getPdfDao();
}
