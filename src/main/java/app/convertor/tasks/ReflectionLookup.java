package app.convertor.tasks;

import ads.AdState;
import sqlite.SQLiteCompat;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import java.lang.reflect.Method;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity;
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity;
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.language_settings.LanguageSettingsActivity;

/**
 * One action per kind. Several return fixed values, and kinds 8 and 9 look up hidden SQLite
 * methods by reflection.
 */
public final class ReflectionLookup implements J6.a_2 {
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
                return v6.w_2.a;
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
                return v6.w_2.a;
            case 6:
                int i5 = HomeActivity.NO_FLAG;
                ((androidx.lifecycle.G_2) AdState.current.data).k(Boolean.TRUE);
                return v6.w_2.a;
            case 7:
                int i6 = LanguageSettingsActivity.DEFAULT_RESULT_CODE;
                return v6.w_2.a;
            case 8:
                // hidden SQLiteDatabase.getThreadSession(), made accessible; null when unavailable
                try {
                    // Any failure, including a missing hidden method, yields null instead of
                    // throwing. Callers must handle null.
                    Method method2 = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", new Class[0]);
                    method2.setAccessible(true);
                    method = method2;
                    return method;
                } catch (Throwable th) {
                    return method;
                }
            case 9:
                // beginTransaction(int, SQLiteTransactionListener, int, CancellationSignal) on the session type
                try {
                    // If the session lookup gave null, this case returns null too.
                    Method value = (Method) ((v6.e_2) SQLiteCompat.threadSessionMethod).getValue();
                    if (value != null) {
                        Class<?> returnType = value.getReturnType();
                        if (returnType != null) {
                            // The parameter types and their order must match exactly, or
                            // getDeclaredMethod fails and null is returned.
                            Class[] parameterTypes = new Class[4];
                            Class cls = Integer.TYPE;
                            parameterTypes[0] = cls;
                            parameterTypes[1] = SQLiteTransactionListener.class;
                            parameterTypes[2] = cls;
                            parameterTypes[3] = CancellationSignal.class;
                            method = returnType.getDeclaredMethod("beginTransaction", parameterTypes);
                        }
                    }
                    return method;
                } catch (Throwable th3) {
                    return method;
                }
            // Any unlisted kind returns the unit value.
            default:
                return v6.w_2.a;
        }
    }
}
