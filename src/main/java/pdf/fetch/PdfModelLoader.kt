package pdf.fetch

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.module.GlideModule
import com.bumptech.glide.signature.ObjectKey

/** Glide's loader for a PdfModel: page 0 of the PDF, drawn by PdfBitmapFetcher. */
class PdfModelLoader(private val context: Context) : ModelLoader<PdfModel, Bitmap> {

    override fun buildLoadData(model: PdfModel, width: Int, height: Int, options: Options): ModelLoader.LoadData<Bitmap> =
        ModelLoader.LoadData(ObjectKey(model), PdfBitmapFetcher(context, model.filePath))

    override fun handles(model: PdfModel): Boolean = true

    class Factory(private val context: Context) : ModelLoaderFactory<PdfModel, Bitmap> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<PdfModel, Bitmap> = PdfModelLoader(context)

        override fun teardown() {}
    }
}

/**
 * Registers the PdfModel loader with Glide. Named in the manifest (meta-data value "GlideModule"),
 * which Glide reads when no generated module exists.
 */
class PdfGlideModule : GlideModule {
    override fun applyOptions(context: Context, builder: GlideBuilder) {}

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.prepend(PdfModel::class.java, Bitmap::class.java, PdfModelLoader.Factory(context.applicationContext))
    }
}
