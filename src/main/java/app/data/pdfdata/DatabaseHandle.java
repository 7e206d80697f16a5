package app.data.pdfdata;

import androidx.lifecycle.LiveData;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData;

/**
 * The pdf_data DAO: the queries the view models and the convertor tasks run.
 */
public interface DatabaseHandle {
    /** Inserts or replaces the rows, returning their ids. */
    Long[] insertAll(PDFData... items);

    /** The row with this id, kept up to date while observed. */
    LiveData<PDFData> findById(int id);

    /** Sets the name and path of the row with this id, returning the count of rows changed. */
    int updateNameAndPath(int id, String name, String path);
}
