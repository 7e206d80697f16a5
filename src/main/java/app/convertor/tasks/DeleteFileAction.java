/*
 * When invoked, renames the file at filePath to name through the activity. kind only selects a
 * switch branch, and every branch makes the same renameFile call.
 */
package app.convertor.tasks;

import java.io.File;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity;

public final class DeleteFileAction implements kotlin.jvm.functions.Function0 {
    public final String filePath;
    public final PDFConvertorActivity activity;
    public final String name;
    public final int kind;

    /**
     * Note the argument order: the second argument is the new name and the third is the path of
     * the file to rename.
     */
    public DeleteFileAction(PDFConvertorActivity activity, String str, String str2, int i) {
        this.kind = i;
        this.activity = activity;
        this.name = str;
        this.filePath = str2;
    }

    @Override
    public final Object invoke() {
        // A new File is built from the path on every call, so invoking twice repeats the rename.
        String str = this.name;
        PDFConvertorActivity pDFConvertorActivity = this.activity;
        String str2 = this.filePath;
        switch (this.kind) {
            case 0:
                pDFConvertorActivity.renameFile(new File(str2), str);
                return kotlin.Unit.INSTANCE;
            case 1:
                pDFConvertorActivity.renameFile(new File(str2), str);
                return kotlin.Unit.INSTANCE;
            default:
                pDFConvertorActivity.renameFile(new File(str2), str);
                return kotlin.Unit.INSTANCE;
        }
    }
}
