package options

/**
 * What PdfConverterTask writes: the images in page order and the JPEG quality ("0".."100").
 * margin is the white border around each image, in points; the convertor passes grayscale false.
 */
class ConverterOptions(val margin: Int, val grayscale: Boolean) {
    var quality: String = "100"
    var imageUris: List<String> = emptyList()
}
