package handler

import android.app.Activity

/**
 * The viewer screen that a PDFView's document belongs to; a new one is made for each document
 * the screen loads.
 */
class DocumentHandler(val activity: Activity)
