package callbacks

/** What the remove-ads dialog's caller does once the dialog is closed. */
typealias ExitDialogCallback = () -> Any?
