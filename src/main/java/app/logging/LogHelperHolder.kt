package app.logging

/** The same holder under the name some callers import. */
typealias LogHelperHolder = logging.LogHelperHolder
