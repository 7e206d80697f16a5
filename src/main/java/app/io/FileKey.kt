package app.io

import java.io.File

// A PDF's name without its extension, the part that ties a device file to its record.
fun fileKey(file: File): String = file.nameWithoutExtension
