package io.source;

import lru.LruList;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Presents a file as consecutive 4 MiB segments, remembers recently left segments and closes the
 * one pushed out of that list.
 */
public final class SegmentedFileSource implements ByteSource {

    public final long totalSize;
    public final Segment[] segments;
    public final FileChannel channel;
    public final int segmentSize;
    public final LruList cache;
    public Segment currentSegment;

    public SegmentedFileSource(FileChannel channel) throws IOException {
        long channelSize = channel.size();
        // An empty file would give zero segments and no current segment to start from.
        if (channelSize <= 0) {
            throw new IOException("File size must be greater than zero");
        } else {
            // split a big file into small chunks
            // chunkSize: maximum bytes per chunk (4MB)
            // fullChunks: how many full-size chunks are needed
            // remainder: bytes left for the final chunk (0 if none)
            long chunkSize = 4194304;
            // Example: a 10 MiB file gives 2 full chunks and a 2 MiB remainder, so 3 segments.
            int fullChunks = (int) (channelSize / chunkSize);
            long remainder = channelSize % chunkSize;

            // Count full chunks plus the final partial chunk (if any)
            int totalChunks = fullChunks + (remainder == 0 ? 0 : 1);

            // Create an array to hold all the small chunk objects
            ChannelSegment[] parts = new ChannelSegment[totalChunks];

            // Loop over all the chunks
            for (int i = 0; i < totalChunks; i++) {
                // i is widened to long before multiplying, so offsets past 2 GiB don't overflow;
                // the third chunk starts at 8388608.
                long offset = i * chunkSize;                                // where this chunk starts
                long thisSize = Math.min(channelSize - offset, chunkSize);  // how many bytes this chunk should be

                parts[i] = new ChannelSegment(channel, offset, thisSize);   // create the chunk and save it
            }


            this.segments = new Segment[parts.length];

            long current = 0L;
            for (int i = 0; i < parts.length; i++) {
                // Create a structure describing where this chunk starts/ends in the global file positions.
                Segment segment = new Segment(parts[i], current);
                // Store it
                this.segments[i] = segment;
                // Prepare to place the next chunk right after this chunk.
                // `parts[i].size` is the size of that chunk.
                current += parts[i].size;
            }

            // Sum of all segment sizes, which equals channelSize.
            totalSize = current;

            // Start with the last chunk as the "current" chunk.
            currentSegment = segments[totalChunks - 1];
            ((ChannelSegment) currentSegment.source).open();

            this.channel = channel;
            // Fits in int; segmentAt divides by it to find a segment index.
            this.segmentSize = (int) chunkSize;
            // At most 6 left segments are remembered before the oldest is closed.
            this.cache = new LruList(6);
        }
    }


    @Override
    public int read(long position, byte[] buffer, int offset, int length) {
        Segment part = segmentAt(position);
        if (part == null) {
            return -1;
        }

        long localPosition = position - part.start;
        int remaining = length;

        // A request may span segments: each pass reads from one segment, then continues where it
        // stopped, which is the start of the next segment once this one is used up.
        while (remaining > 0 && part != null &&
                localPosition <= part.source.length()) {
            int readLength = part.source.read(localPosition, buffer, offset, remaining);
            if (readLength == -1)
                break;

            offset += readLength;
            position += readLength;
            remaining -= readLength;

            part = segmentAt(position);
            localPosition = part == null ? 0L : position - part.start;
        }

        // -1 only when nothing was read; otherwise the count, which may be short.
        return remaining == length ? -1 : length - remaining;
    }

    @Override
    public int readByte(long position) {
        Segment part = segmentAt(position);
        if (part == null) {
            return -1;
        }
        long partPosition = position - part.start;
        return part.source.readByte(partPosition);
    }

    public Segment segmentAt(long position) {
        // Positions at or past the end have no segment, and callers turn null into -1.
        if (position >= totalSize) {
            return null;
        }
        if (position >= currentSegment.start &&
                position <= currentSegment.end) {
            return currentSegment;
        }

        // Move the segment being left to the front of the recently used list;
        // a newly added one may push the least recently used segment out, which gets closed.
        LinkedList recent = (LinkedList) cache.entries;
        ByteSource previous = currentSegment.source;
        ByteSource evicted = null;
        // The list is left alone when the segment being left is already at its front.
        if (recent.size() <= 0 || recent.getFirst() != previous) {
            boolean found = false;
            Iterator iterator = recent.iterator();
            while (iterator.hasNext()) {
                if (previous == iterator.next()) {
                    iterator.remove();
                    found = true;
                    break;
                }
            }
            recent.addFirst(previous);
            // Only a newly added entry can grow the list past capacity; moving an existing entry
            // keeps the size.
            if (!found && recent.size() > cache.capacity) {
                evicted = (ByteSource) recent.removeLast();
            }
        }
        if (evicted != null) {
            evicted.close();
        }

        // Every segment but the last is exactly segmentSize long, so this index is normally the
        // owning segment and the scan stops at once.
        int segmentIndex = (int) (position / segmentSize);
        for (int index = segmentIndex; index < segments.length; index++) {
            Segment segment = segments[index];
            if (position >= segment.start &&
                    position <= segment.end) {
                currentSegment = segment;
                ((ChannelSegment) currentSegment.source).open();
                return currentSegment;
            }
        }
        return null;
    }

    @Override
    public void close() {
        // Segments are closed before the channel they read from, and an IOException escapes
        // unchecked.
        try {
            for (Segment segment : segments) {
                segment.source.close();
            }
            channel.close();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }


    @Override
    public long length() {
        return totalSize;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
