package ui

// The document a screen keeps open across a dialog; no screen sets one, so the slot takes any value.
typealias DocumentSession = Any
