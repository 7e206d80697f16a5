/*
 * Exposes another ByteSource from a fixed offset to its end as a source starting at position zero.
 * Each read shifts the requested position by offset and clips it to sliceLength, while close
 * delegates to the wrapped source.
 */
package io.source;

public final class OffsetByteSource implements ByteSource {

    public final ByteSource source;
    public final long offset;
    public final long sliceLength;

    public OffsetByteSource(ByteSource source, long offset) {
        // The slice length is fixed from the source's length at construction; a 100-byte source
        // with offset 30 gives 70. An offset past the end gives a negative length, so every later
        // read returns -1.
        long sliceLength = source.length() - offset;

        this.source = source;
        this.offset = offset;
        this.sliceLength = sliceLength;
    }

    @Override
    public int read(long position, byte[] buffer, int offset, int length) {
        if (position >= sliceLength) {
            return -1;
        }
        // Clips the request at the slice end: with sliceLength 70, position 60 and length 20, only
        // 10 bytes are requested, so the int cast cannot overflow.
        long bytesToRead = Math.min(length, sliceLength - position);

        // this.offset is required because the parameter offset shadows the field and means the
        // buffer index.
        final long sourcePosition = this.offset + position;
        return source.read(sourcePosition, buffer, offset, (int) bytesToRead);
    }

    @Override
    public int readByte(long position) {
        if (position >= sliceLength) {
            return -1;
        }
        final long sourcePosition = offset + position;

        return source.readByte(sourcePosition);
    }

    @Override
    public void close() {
        source.close();
    }

    @Override
    public long length() {
        return sliceLength;
    }
}
