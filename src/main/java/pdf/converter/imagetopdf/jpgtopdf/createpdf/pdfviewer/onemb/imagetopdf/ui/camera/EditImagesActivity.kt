/*
 * Shows the images of CameraActivity's shared list through a ViewPager fed by ImagePagerAdapter,
 * with a text indicator reading current page over total. The binding is filled field by field from
 * the inflated layout, and then the option, icon and done views each get an
 * EditImagesClickListener that differs only by its integer. Every back press opens a message
 * dialog, and exitWithoutSaving lets the inherited back behavior run past that override. The
 * screen asks to close itself when the shared list is empty at creation.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.camera

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.c_2
import common.showMessageDialog
import app.camera.listeners.DialogTextUpdater
import app.camera.listeners.EditImagesClickListener
import app.camera.listeners.ImagePagerAdapter
import listeners.PageChangeListener
import touch.PagerTouchListener
import app.ui.BaseLocaleActivity
import viewbindings.EditImagesBinding

class EditImagesActivity : BaseLocaleActivity() {
    val items = ArrayList<Any>()
    lateinit var binding: EditImagesBinding
    var dialogTextUpdater: DialogTextUpdater? = null
    // The edited pages' files, in page order, while the done work runs.
    val pendingPaths = ArrayList<String>()
    @JvmField
    var permissionDialog: Dialog? = null

    override fun onBackPressed() {
        // Unlike the camera screen, the dialog appears on every back press, even when no images
        // are held.
        showMessageDialog(
            this,
            getString(2131886290),
            getString(2131886178),
            getString(2131886213),
            getString(2131886176),
            EditImagesClickListener(this, 0),
            null,
            true
        )
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val view = layoutInflater.inflate(2131492894, null, false)
        // Lookups whose result is thrown away still throw when the view is absent.
        requireChildView(view, 2131296438) as ImageView
        val leftIcon = requireChildView(view, 2131296439) as ImageView
        requireChildView(view, 2131296447) as ImageView
        val middleIcon = requireChildView(view, 2131296452) as ImageView
        val rightIcon = requireChildView(view, 2131296457) as ImageView
        val firstOption = requireChildView(view, 2131296460) as LinearLayout
        val secondOption = requireChildView(view, 2131296461) as LinearLayout
        val thirdOption = requireChildView(view, 2131296462) as LinearLayout
        requireChildView(view, 2131296598) as ConstraintLayout
        val doneIcon = requireChildView(view, 2131296715) as ImageView
        requireChildView(view, 2131296717) as ConstraintLayout
        requireChildView(view, 2131296766) as ImageView
        requireChildView(view, 2131296786) as ImageView
        requireChildView(view, 2131296787) as ImageView
        val divider = requireChildView(view, 2131297344)
        requireChildView(view, 2131297416) as TextView
        requireChildView(view, 2131297436) as TextView
        val pageIndicator = requireChildView(view, 2131297437) as TextView
        requireChildView(view, 2131297469) as TextView
        requireChildView(view, 2131297470) as TextView
        requireChildView(view, 2131297499) as ConstraintLayout
        val viewPager = requireChildView(view, 2131297522) as ViewPager
        val root = view as ConstraintLayout
        // Each field must be assigned here before use, since the listeners below read every one
        // from leftIcon through viewPager.
        val editBinding = EditImagesBinding()
        editBinding.leftIcon = leftIcon
        editBinding.middleIcon = middleIcon
        editBinding.rightIcon = rightIcon
        editBinding.firstOption = firstOption
        editBinding.secondOption = secondOption
        editBinding.thirdOption = thirdOption
        editBinding.doneIcon = doneIcon
        editBinding.divider = divider
        editBinding.pageIndicator = pageIndicator
        editBinding.viewPager = viewPager
        binding = editBinding
        setContentView(root)
        if (CameraActivity.images.isEmpty()) {
            // finish() does not return from onCreate, so the setup below still runs against the
            // empty list.
            finish()
        }
        binding.viewPager.adapter = ImagePagerAdapter(supportFragmentManager)
        // Keeps that many pages on each side of the current one, so with 5 images all five stay
        // created while paging.
        binding.viewPager.offscreenPageLimit = CameraActivity.images.size
        // The pager's view state is neither saved nor restored through its parent hierarchy.
        binding.viewPager.setSaveFromParentEnabled(false)

        binding.pageIndicator.setOnTouchListener(PagerTouchListener(this, 1))
        // Each view gets its own listener instance, told apart by the integer, from 1 for
        // thirdOption to 7 for rightIcon.
        binding.thirdOption.setOnClickListener(EditImagesClickListener(this, 1))
        binding.secondOption.setOnClickListener(EditImagesClickListener(this, 2))
        binding.firstOption.setOnClickListener(EditImagesClickListener(this, 3))
        binding.doneIcon.setOnClickListener(EditImagesClickListener(this, 4))
        binding.leftIcon.setOnClickListener(EditImagesClickListener(this, 5))
        binding.middleIcon.setOnClickListener(EditImagesClickListener(this, 6))
        binding.rightIcon.setOnClickListener(EditImagesClickListener(this, 7))

        binding.viewPager.addOnPageChangeListener(PageChangeListener(this, 0))
        // A fresh pager starts at index 0, so with 3 images the indicator reads 1/3.
        binding.pageIndicator.setText((binding.viewPager.currentItem + 1).toString() + "/" + CameraActivity.images.size)
    }

    // Looks up a child of the inflated layout and fails with its resource name when it is missing.
    private fun requireChildView(root: View, id: Int): View =
        c_2.l(id, root)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    /**
     * Gives the companion a way to run the inherited back behavior, since onBackPressed here
     * always opens the dialog.
     */
    private fun superOnBackPressed() {
        super.onBackPressed()
    }

    companion object {
        const val DEFFAULT_POSITION = 0

        @JvmStatic
        fun exitWithoutSaving(activity: EditImagesActivity) {
            // Closes the screen without deleting any files or clearing CameraActivity.images.
            activity.superOnBackPressed()
        }
    }
}
