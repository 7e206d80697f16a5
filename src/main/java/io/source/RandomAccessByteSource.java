/*
 * Wraps a RandomAccessFile as a ByteSource: each read seeks to the absolute position and then
 * reads from there. IOExceptions are rethrown unchecked through sneakyThrow, so the interface
 * methods need no throws clause.
 */
package io.source;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class RandomAccessByteSource implements ByteSource {

    public final RandomAccessFile file;
    public final long length;


    public RandomAccessByteSource(RandomAccessFile file) throws IOException {
        this.file = file;
        // The length is read once here, so length() does not reflect later changes to the file.
        this.length = file.length();
    }

    @Override
    public int read(long position, byte[] buffer, int offset, int length) {
        try {
            // A position equal to length passes this check; the read then reaches end of file,
            // where RandomAccessFile returns -1.
            if (position > this.length) {
                return -1;
            }
            file.seek(position);
            return file.read(buffer, offset, length);
        } catch (IOException e) {
            // sneakyThrow always throws; this throw statement only gives the compiler a
            // terminating statement.
            throw sneakyThrow(e);
        }
    }

    @Override
    public int readByte(long position) {
        try {
            // Unlike read, this compares against the file's current length rather than the cached
            // field.
            if (position > file.length()) {
                return -1;
            }
            file.seek(position);
            // Returns the byte as 0 to 255, or -1 at end of file.
            return file.read();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void close() {
        try {
            file.close();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public long length() {
        return length;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
