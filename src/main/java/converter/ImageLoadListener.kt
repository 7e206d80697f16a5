package converter

// The grid thumbnails' load listener, as ImageItemHolder names it.
typealias ImageLoadListener = app.convertor.tasks.IntWrapper
