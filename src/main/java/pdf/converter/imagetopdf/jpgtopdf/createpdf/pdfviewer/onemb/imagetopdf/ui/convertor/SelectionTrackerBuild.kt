// Kept out of the build (pom.xml build.excludes): recyclerview-selection's
// SelectionTracker.Builder(...).build() as R8 inlined it into PDFConvertorActivity.onCreate, under
// obfuscated library names. recyclerview-selection is not served here; the activity builds the
// stand-in tracker of stubs/c1 instead.
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor

import android.content.Context
import android.view.GestureDetector
import androidx.recyclerview.widget.RecyclerView

/**
 * Creates the tracker (c1.c_2), connects it to the recycler view's touch listeners, its adapter
 * and a reset chain, then gives it to the adapter. The builder's fields are untyped and are read
 * back through casts, each of which throws ClassCastException if the field holds another type.
 */
private fun buildSelectionTracker(recyclerView: RecyclerView, adapter: adapters.ConvertorAdapter, selectionCallback: (Boolean) -> Unit) {
        val keyProvider = A0.h_2(recyclerView)
        val detailsLookup = Z7.f_2(recyclerView)
        val storage = U3.c_2(28)
        val builder = U7.d_2(recyclerView, keyProvider, detailsLookup, storage)
        val predicate = adapter.selectionPredicate
        a4.u0_2.h(predicate != null)
        builder.e = predicate
        val builderKeyProvider = builder.g as A0.h_2
        val selectionId = builder.j as String
        val builderStorage = builder.b as U3.c_2
        val tracker = c1.c_2(selectionId, builderKeyProvider, predicate, builderStorage)
        val builderRecyclerView = builder.a as RecyclerView
        val postCallback = L.p_2(builderRecyclerView, 3)
        val builderAdapter = builder.d as androidx.recyclerview.widget.M_2
        Z7.g_2(tracker, builderKeyProvider, builderAdapter, postCallback)
        // From here on, data changes of the builder's adapter reach the tracker through tracker.f.
        builderAdapter.registerAdapterDataObserver(tracker.f)
        val autoScroller = E5.a_2()
        autoScroller.c = Z7.f_2(builderRecyclerView)
        autoScroller.a = 0.125f
        autoScroller.d = B0.b_2(autoScroller, 19)
        val gestureRouter = c1.g_2()
        // Gestures this detector recognises are delivered to gestureRouter, and gestureInterceptor
        // is built around the detector.
        val gestureDetector = GestureDetector(builder.i as Context, gestureRouter)
        val gestureHelper = c1.h_2(
            tracker,
            builder.e as com.bumptech.glide.e_2,
            A.f_2(builderRecyclerView),
            autoScroller,
            builder.f as B7.i
        )
        val eventBackstop = c1.d_2()
        val gestureInterceptor = c1.d_2(gestureDetector, 2)
        val toolHandlers = c1.d_2()
        val disallowIntercept = c1.f_2()
        val fingerHandler = c1.d_2(disallowIntercept, 0)
        toolHandlers.f(1, fingerHandler)
        val touchListeners = builderRecyclerView.q
        // The three listeners are appended to builderRecyclerView.q in this order: backstop,
        // interceptor, tool handlers.
        touchListeners.add(eventBackstop)
        touchListeners.add(gestureInterceptor)
        touchListeners.add(toolHandlers)
        val resetManager = androidx.lifecycle.Y_2(4)
        val resetObserver = resetManager.c as c1.p_2?
        a4.u0_2.h(resetObserver != null)
        val trackerObservers = tracker.b
        // resetObserver, taken from resetManager.c, joins the tracker's observer list tracker.b.
        trackerObservers.add(resetObserver)
        eventBackstop.f(0, resetManager.b as c1.o_2)
        // Every component built above is handed to resetManager.f in this order, the tracker first
        // and fingerHandler last.
        resetManager.f(tracker)
        resetManager.f((builder.f as B7.i).d as c1.m_2)
        resetManager.f(gestureHelper)
        resetManager.f(gestureInterceptor)
        resetManager.f(eventBackstop)
        resetManager.f(toolHandlers)
        resetManager.f(disallowIntercept)
        resetManager.f(fingerHandler)
        // Each of builder.l, builder.k and builder.m keeps a value already set and gets a new
        // default object only when null. The handlers below read these fields, so they share the
        // same instances.
        builder.l = (builder.l as n5.a_2?) ?: n5.a_2(27)
        builder.k = (builder.k as p4.e_2?) ?: p4.e_2(27)
        builder.m = (builder.m as B3.e_2?) ?: B3.e_2(28)
        // gestureHelper and disallowIntercept reach the touch handler only through the two V4.Y_2
        // objects built here.
        val touchHandler = c1.u_2(
            tracker,
            builder.g as A0.h_2,
            builder.h as Z7.f_2,
            builder.e as com.bumptech.glide.e_2,
            V4.Y_2(gestureHelper, 23),
            builder.l as n5.a_2,
            builder.k as p4.e_2,
            builder.c as U3.c_2,
            B0.b_2(builder, 18),
            V4.Y_2(disallowIntercept, 24)
        )
        val toolRouter = gestureRouter.a
        // Tool types listed in builder.n go to the touch handler, and those in builder.o go to the
        // mouse handler below.
        for (toolType in builder.n as IntArray) {
            toolRouter.s(toolType, touchHandler)
            eventBackstop.f(toolType, gestureHelper)
        }
        val mouseHandler = c1.k_2(
            tracker,
            builder.g as A0.h_2,
            builder.h as Z7.f_2,
            builder.m as B3.e_2,
            builder.k as p4.e_2,
            builder.c as U3.c_2
        )
        for (toolType in builder.o as IntArray) {
            toolRouter.s(toolType, mouseHandler)
        }
        eventBackstop.f(3, c1.n_2(builder.h as Z7.f_2, builder.l as n5.a_2, null))
        // The adapter gets the tracker before the selection observer is added, so the first
        // callback can already read it.
        adapter.tracker = tracker
        trackerObservers.add(Z7.g_2(adapter, selectionCallback, recyclerView))
}
