/*
 * Base for handlers fed one key-value pair at a time. Subclasses implement onKeyInRange and the
 * database callbacks. forEachKeyInRange expands a first key, a last key and a value into
 * successive onKeyInRange calls. Only the three-argument constructor sets version, label and tag.
 */
package app.room.ipc;

import database.SqlDatabase;
import pdf.PdfArray;
import pdf.PdfNumber;
import pdf.PdfObject;
import pdf.PdfString;

/**
 * Carries a version number and two identifying strings, declares database callbacks for its
 * subclasses and expands a range of keys into single key mappings.
 */
public abstract class KeyRangeIterator {
    public int version;
    public String tag;
    public String label;

    public abstract void onConfigure(SqlDatabase db);

    public abstract void onCorruption(SqlDatabase db);

    public abstract void onUpgrade(SqlDatabase db);

    public abstract void onDowngrade(SqlDatabase db);

    public abstract void onOpen(SqlDatabase db);

    public abstract StatusMessage checkIntegrity(SqlDatabase sqlDatabase);

    public abstract void onCreate(SqlDatabase db);

    public abstract void onKeyInRange(PdfString key, PdfObject value);


    public KeyRangeIterator(int version, String label, String tag) {
        this.version = version;
        this.label = label;
        this.tag = tag;
    }

    /**
     * Reads both keys as big-endian numbers of equal length and maps every key between them to
     * the array element at its offset, to the number raised by its offset, or to a string whose
     * last byte grows by one for each key.
     */
    public void forEachKeyInRange(PdfString firstKey, PdfString lastKey, PdfObject pdfObject) {
        byte[] firstBytes = firstKey.getBytes();
        int length = firstBytes.length;
        byte[] keyBytes = new byte[length];
        System.arraycopy(firstBytes, 0, keyBytes, 0, firstBytes.length);
        byte[] lastBytes = lastKey.getBytes();
        int lastLength = lastBytes.length;
        byte[] lastCopy = new byte[lastLength];
        System.arraycopy(lastBytes, 0, lastCopy, 0, lastBytes.length);
        // Both keys must share a length of one to four bytes, so each key fits in a long and can
        // be written back at the same width.
        if (length != lastLength || length == 0 || length > 4) {
            throw new IllegalArgumentException("Invalid map.");
        }
        boolean isString = pdfObject instanceof PdfString;
        byte[] valueBytes;
        if (isString) {
            byte[] stringBytes = ((PdfString) pdfObject).getBytes();
            valueBytes = new byte[stringBytes.length];
            System.arraycopy(stringBytes, 0, valueBytes, 0, stringBytes.length);
            if (valueBytes.length == 0) {
                throw new IllegalArgumentException("Invalid map.");
            }
        } else {
            valueBytes = null;
        }
        long start = 0;
        for (int index = 0; index < length; index++) {
            // Masking with 0xff stops bytes above 0x7f from sign-extending; for example, bytes
            // 0x01 0xA0 give 0x01A0, which is 416.
            start = start << 8 | keyBytes[index] & 0xff;
        }
        long end = 0;
        for (int index = 0; index < lastLength; index++) {
            end = end << 8 | lastCopy[index] & 0xff;
        }
        // When the first key is above the last, the loop runs no iterations. A value that is not
        // an array, number or string produces no calls.
        for (long code = start; code <= end; code++) {
            long remaining = code;
            // Refills the one key buffer from its last byte back, matching the big-endian reading
            // above.
            for (int index = length - 1; index >= 0; index--) {
                keyBytes[index] = (byte) remaining;
                remaining >>>= 8;
            }
            PdfString key = new PdfString(keyBytes);
            key.ranged = true;
            if (pdfObject instanceof PdfArray) {
                // In a three-key range the keys read array elements 0, 1 and 2.
                onKeyInRange(key, ((PdfArray) pdfObject).get((int) (code - start)));
            } else if (pdfObject instanceof PdfNumber) {
                // A number value of 10 maps the three keys to 10, 11 and 12.
                int number = (int) ((PdfNumber) pdfObject).value + (int) (code - start);
                onKeyInRange(key, new PdfNumber(number));
            } else if (isString) {
                PdfString value = new PdfString(valueBytes);
                value.ranged = true;
                // Bumps the last byte for the next key; 0xFF wraps to 0x00, with no carry into
                // earlier bytes.
                valueBytes[valueBytes.length - 1]++;
                onKeyInRange(key, value);
            }
        }
    }

    public KeyRangeIterator() {}
}
