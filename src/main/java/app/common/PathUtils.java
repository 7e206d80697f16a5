/*
 * Static wrappers for clipping a canvas to the outside of a path and for creating a directory
 * tree.
 */
package app.common;

import android.graphics.Canvas;
import android.graphics.Path;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.FileAttribute;

public abstract class PathUtils {
    public static void clipPath(Canvas canvas, Path path) {
        // clipOutPath needs API 26 or newer.
        canvas.clipOutPath(path);
    }

    public static void makeDirs(java.nio.file.Path path, FileAttribute[] attributes) throws IOException {
        // createDirectories also creates missing parents and does not fail if the directory
        // already exists.
        Files.createDirectories(path, attributes);
    }
}
