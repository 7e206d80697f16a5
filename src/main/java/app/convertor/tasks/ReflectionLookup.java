package app.convertor.tasks;

import ads.AdState;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import java.lang.reflect.Method;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity;
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity;
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.language_settings.LanguageSettingsActivity;

/**
 * One action per kind. Several return fixed values.
 */
public final class ReflectionLookup implements kotlin.jvm.functions.Function0 {
    public final int kind;

    public ReflectionLookup(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        Method method = null;
        switch (this.kind) {
            case 0:
                int i = PDFConvertorActivity.DEFAULT_FLAG;
                return kotlin.Unit.INSTANCE;
            case 1:
                // Wall-clock time in milliseconds, boxed as Long.
                return Long.valueOf(System.currentTimeMillis());
            case 2:
                return Boolean.TRUE;
            case 3:
                int i2 = HomeActivity.NO_FLAG;
                return Boolean.TRUE;
            case 4:
                int i3 = HomeActivity.NO_FLAG;
                return Boolean.FALSE;
            case 5:
                int i4 = HomeActivity.NO_FLAG;
                return kotlin.Unit.INSTANCE;
            case 6:
                int i5 = HomeActivity.NO_FLAG;
                ((androidx.lifecycle.MutableLiveData) AdState.current.data).postValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 7:
                int i6 = LanguageSettingsActivity.DEFAULT_RESULT_CODE;
                return kotlin.Unit.INSTANCE;
            // Any unlisted kind returns the unit value.
            default:
                return kotlin.Unit.INSTANCE;
        }
    }
}
