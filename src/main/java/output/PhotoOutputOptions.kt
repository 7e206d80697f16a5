package output

import androidx.camera.core.ImageCapture
import java.io.File

/** Where a capture is written: the JPEG file itself. */
fun PhotoOutputOptions(file: File): ImageCapture.OutputFileOptions =
    ImageCapture.OutputFileOptions.Builder(file).build()
