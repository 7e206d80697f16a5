/*
 * Sets a dialog's title to the given text, but only while the dialog is showing and the text is
 * non-empty. All three kind branches do the same thing. Only the last one prints the stack trace
 * of a failure, while the others discard it silently.
 */
package app.camera.listeners

import android.app.AlertDialog
import databinding.DialogTitleBinding

class DialogTextUpdater(
    private val dialog: AlertDialog,
    private val binding: DialogTitleBinding,
    private val kind: Int
) : (String) -> Unit {
    override fun invoke(text: String) {
        when (kind) {
            0 -> {

                if (dialog.isShowing && text.isNotEmpty()) {

                    try {
                        binding.title.text = text
                    } catch (e: Exception) {
                    }
                }

            }

            1 -> {
                if (dialog.isShowing && text.isNotEmpty()) {
                    try {
                        binding.title.text = text
                    } catch (e: Exception) {
                    }
                }
            }

            else -> {
                if (dialog.isShowing && text.isNotEmpty()) {
                    try {
                        binding.title.text = text
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

}
