package adapters

// The convertor's image grid adapter, as PDFConvertorActivity names it.
typealias ConvertorAdapter = app.convertor.tasks.ImageSelectionAdapter
