/*
 * Defines positional byte reads, single-byte reads, closing and total length.
 */
package io.source;

public interface ByteSource {
    int read(long position, byte[] buffer, int offset, int length);

    int readByte(long position);

    void close();

    long length();
}
