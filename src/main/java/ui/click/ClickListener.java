/*
 * Handles three click actions through one View.OnClickListener chosen by the integer type. Type 0
 * forwards a Function2 callback and Locale to LangItemHolder, type 1 moves a LocaleAdapter's
 * selection, and any other value sends a PdfDeviceItem to SearchFilesHolder. Each branch casts
 * target and payload to the types it expects.
 */
package ui.click;

import kotlin.jvm.functions.Function2;

import android.view.View;

import adapter.LocaleAdapter;
import app.common.LocaleData;
import app.model.PdfDeviceItem;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.Locale;
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.language.LangItemHolder;
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.search.SearchFilesHolder;

public final class ClickListener implements android.view.View.OnClickListener {

    // Selects which click action runs
    public final int type;
    public final Object target;
    public final int position;
    public final Object payload;

    /**
     * Callers must pass target and payload matching type, because onClick casts them and a
     * mismatch throws ClassCastException.
     */
    public ClickListener(
            Object target,
            Object payload,
            int position,
            int type) {
        this.type = type;
        this.target = target;
        this.payload = payload;
        this.position = position;
    }

    /**
     * Fixes type to 1, the adapter selection branch.
     */
    public ClickListener(
            LocaleAdapter adapter,
            int position,
            LocaleData data) {
        this.type = 1;
        this.target = adapter;
        this.position = position;
        this.payload = data;
    }


    @Override
    public void onClick(android.view.View view) {
        switch (this.type) {
            case 0: {

                Function2 function2 = (Function2)this.target;
                Locale locale = (Locale)this.payload;
                int i = this.position;
                LangItemHolder.invokeClickCallback(function2, locale, i, view);
                return;
            }
            case 1: {

                LocaleAdapter adapter = (LocaleAdapter)this.target;
                // Saving the old position first lets both the old and the new row be redrawn;
                // moving from 2 to 5 notifies rows 2 and 5.
                int previous = adapter.selectedPosition;
                adapter.selectedPosition = this.position;
                adapter.notifyItemChanged(previous);
                adapter.notifyItemChanged(adapter.selectedPosition);
                int i = this.position;
                LocaleData data = (LocaleData)this.payload;
                // The callback runs only after the selection and both row updates.
                adapter.onItemSelected.invoke(data, i);
                return;
            }
            // Any type other than 0 or 1, including negative values, reaches this branch.
            default: {

                PdfDeviceItem item = (PdfDeviceItem)this.payload;
                ((SearchFilesHolder) this.target).onItemClick(item, this.position, view);
            }
        }
    }
}
