// Kept out of the build (pom.xml build.excludes): androidx.sqlite's framework compat lookups of
// hidden SQLiteDatabase methods, which R8 merged into ReflectionLookup as kinds 8 and 9. Nothing
// builds ReflectionLookup with those kinds, and sqlite.SQLiteCompat exists nowhere here.
package app.convertor.tasks;

import sqlite.SQLiteCompat;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import java.lang.reflect.Method;

final class ReflectionLookupSqlite {
    static Object invoke(int kind) {
        Method method = null;
        switch (kind) {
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
                    Method value = (Method) ((kotlin.Lazy) SQLiteCompat.threadSessionMethod).getValue();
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
            default:
                return null;
        }
    }
}
