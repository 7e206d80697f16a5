package logging

typealias AppLogger = app.log.AppLog
