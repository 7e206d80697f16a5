/*
 * Handles clicks on PDFConvertorActivity's controls, and switchId picks the action for each
 * listener instance. Depending on the id, it forwards to ImageItemHolder, opens the subscription,
 * settings or sorting screen, toggles or deletes the image selection, goes back, or builds a
 * rename dialog. Selection changes go through the activity's imageAdapter, and deletions through
 * its viewModel. The rename dialog's Save button passes the EditText, activity and dialog to
 * ConvertorClickListener2.
 */
package app.convertor.tasks

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.common.openAppSettings
import utils.showKeyboard
import app.listeners.ViewActionListener
import com.imagetopdf.tools.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.ImageItemHolder
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.iap.MainIapActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.sort.SortingActivity

/**
 * switchId is fixed when the listener is built. Every value outside 0 to 9 falls to the
 * rename-dialog branch.
 */
class ConvertorClickListener(@JvmField val target: PDFConvertorActivity, @JvmField val switchId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (switchId) {
            0 -> {
                ImageItemHolder.onCameraClick(target, view)
            }

            1 -> {
                ImageItemHolder.onHelpClick(target, view)
            }

            2 -> {
                val intent = Intent(target, MainIapActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                target.startActivity(intent)
            }

            3 -> {
                // The activity's settingsLauncher is passed along with the activity itself.
                openAppSettings(target, target.settingsLauncher)
            }

            4 -> {
                val adapter = target.imageAdapter
                // Toggles between selecting every image and clearing the selection
                if (adapter.isSelectionMode) {
                    // The selection size is compared with the number of items other than the
                    // "add_image" placeholder. Worked example: for items [a, b, add_image], 2
                    // selected clears the selection and 1 selected selects all.
                    if (adapter.tracker.selection.size == adapter.items.count { it != "add_image" }) {
                        adapter.clearSelection()
                        return
                    }
                }
                // This is reached outside selection mode, or when only part of the images is
                // selected.
                adapter.selectAll()
            }

            5 -> {
                val adapter = target.imageAdapter
                val selected = adapter.getSelectedItems()
                val viewModel = target.viewModel
                // The selected items are spread as varargs into deleteUri, and the selection is
                // cleared afterwards. With nothing selected, deleteUri receives an empty array.
                viewModel.deleteUri(*selected.toTypedArray())
                adapter.clearSelection()
            }

            6 -> {
                val adapter = target.imageAdapter
                if (adapter.isSelectionMode) {
                    // This is the same toggle as case 4, for a second control.
                    if (adapter.tracker.selection.size == adapter.items.count { it != "add_image" }) {
                        adapter.clearSelection()
                        return
                    }
                }
                adapter.selectAll()
            }

            7 -> {
                val selected = target.imageAdapter.getSelectedItems()
                val viewModel = target.viewModel
                // This is the same deletion as case 5, reading the adapter through target each
                // time.
                viewModel.deleteUri(*selected.toTypedArray())
                target.imageAdapter.clearSelection()
            }

            8 -> {
                target.onBackPressed()
            }

            9 -> {
                // Sorting opens only with at least one image. A null PDFData or a null list does
                // nothing, and an empty list shows a toast. The result returns to the activity
                // under request code 35.
                val data = target.viewModel.pdfData.value as PDFData?
                if (data != null) {
                    val imageUris = data.imageUris
                    if (imageUris != null) {
                        if (imageUris.size > 0) {
                            val intent = Intent(target, SortingActivity::class.java)
                            intent.putStringArrayListExtra("image_uris", imageUris)
                            target.startActivityForResult(intent, 35)
                        } else {
                            Toast.makeText(target, target.getString(R.string.sort_needs_images), Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }

            else -> {
                val objDialog = Dialog(target, R.style.DialogTheme)
                objDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                // Back presses and outside touches leave the dialog open, so it closes through its
                // own buttons.
                objDialog.setCancelable(false)
                objDialog.setCanceledOnTouchOutside(false)
                objDialog.setContentView(R.layout.dialog_rename)

                // The dialog fills the screen over a transparent background, and the window's
                // attributes get a 0.7 dim amount.
                objDialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

                val window = objDialog.window
                if (window != null) {
                    window.setBackgroundDrawableResource(android.R.color.transparent)
                    val params = window.attributes
                    params.dimAmount = 0.7f
                }

                val tvDialogTitle = objDialog.findViewById<TextView>(R.id.tv_rename_title)
                tvDialogTitle.text = target.getString(R.string.rename_file)

                val etRename = objDialog.findViewById<EditText>(R.id.et_file_name)
                // The field is prefilled with the activity's current title text, and the cursor is
                // placed after the last character.
                val title = target.binding.titleText.text.toString()
                etRename.setText(title)
                etRename.setSelection(etRename.text.length)

                val ivClear = objDialog.findViewById<ImageView>(R.id.btn_clear)
                // The initial visibility follows the prefilled text. The watcher updates it only when
                // the text changes.
                ivClear.visibility = if (etRename.text.isNotEmpty()) View.VISIBLE else View.GONE

                // Mode 0 of the watcher receives the clear button, so later edits can update its
                // visibility.
                etRename.addTextChangedListener(ClearButtonVisibilityWatcher(ivClear, 0))

                ivClear.setOnClickListener(ViewActionListener(etRename, 6))

                val objCancel = objDialog.findViewById<TextView>(R.id.btn_dismiss)
                objCancel.setOnClickListener(ViewActionListener(objDialog, 7))

                val objSave = objDialog.findViewById<TextView>(R.id.btn_save)
                objSave.setOnClickListener(
                    ConvertorClickListener2(
                        etRename, target, objDialog,
                        0,
                    )
                )

                objDialog.show()

                // The keyboard is requested after show(), once the dialog's views are on screen,
                // and the soft input mode asks for it to stay visible.
                objDialog.findViewById<View>(R.id.et_file_name).showKeyboard()

                val objWindow = objDialog.window!!
                objWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }
        }
    }
}
