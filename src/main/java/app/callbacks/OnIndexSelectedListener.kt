package app.callbacks

// Told which page a slider shows.
interface OnIndexSelectedListener {
    fun onIndexSelected(index: Int)
}
