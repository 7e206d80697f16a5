package homescreen

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity

// The screen that ActivityLauncher starts the convertor from.
class HomeActivityLauncherHelper(val activity: HomeActivity)
