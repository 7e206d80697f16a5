/*
 * Lets logging.LogHelperHolder be imported from the applog package.
 */
package applog

typealias AppLogger = logging.LogHelperHolder
