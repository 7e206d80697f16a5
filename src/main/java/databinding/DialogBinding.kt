package databinding

// The rename dialog's binding, as ClearButtonVisibilityWatcher names it.
typealias DialogBinding = dialogs.DialogRenameBinding
