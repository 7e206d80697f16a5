package app.home

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity

/**
 * Supplies the activity's view model store (mode 0) or its default creation extras.
 */
class ViewModelProvider(
    val outer: HomeActivity,
    private val mode: Int
) : Function0<Any> {
    /**
     * Mode 0 yields viewModelStore, and any other value yields the default creation extras.
     * Callers must cast the result.
     */
    override fun invoke(): Any {
        return when (mode) {
            0 -> {
                // return store
                outer.viewModelStore
            }
            else -> {
                // return default creation extras
                outer.defaultViewModelCreationExtras
            }
        }
    }
}
