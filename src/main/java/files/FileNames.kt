package files

import java.io.File

/** The name a file is shown under: its last path segment. */
fun fileDisplayName(file: File): String = file.name
