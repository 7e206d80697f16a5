/*
 * Abstract activity that displays one PDF in a PDFView, opening the launch intent's data URI, a
 * serialized PdfFile extra, or a document returned through onActivityResult. loadPdf works out a
 * display name, reads the night-mode preference and hands the URI to a PdfConfigurator, with this
 * activity registered for load-complete, page-change and error events. The options menu stays
 * empty until loadComplete sets menuEnabled and invalidates it. After that, share and print act on
 * the File built from fileUri's path. Views are looked up through findCachedView, which keeps
 * findViewById results in viewCache.
 */
package lite.dev.bytes.pdfviewer.viewer;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import host.HostActivity;

import callback.ViewerCallback;

import com.bumptech.glide.d_2;

import config.PdfConfigurator;

import fit.FitPolicy;

import handler.DocumentHandler;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedHashMap;

import lite.dev.bytes.pdfviewer.PDFView;
import lite.dev.bytes.pdfviewer.pojo.PdfFile;

import listener.OnErrorListener;
import listener.OnLoadCompleteListener;
import listener.OnPageChangeListener;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.R;

import runtime.RuntimeChecks;

import share.ShareUtils;

import source.DocumentSource;

public abstract class PDFViewActivity extends HostActivity implements OnLoadCompleteListener, OnPageChangeListener, OnErrorListener {

    /**
     * Passed as the configurator's default page, so every load opens at page index 0.
     */
    public static final int DEFAULT_VALUE = 0;
    public Uri fileUri;
    public String fileName;
    /**
     * False until loadComplete runs; onCreateOptionsMenu reads it to decide whether to inflate the
     * share/print menu.
     */
    public boolean menuEnabled;
    public boolean isPdfDisplayed;
    public DocumentHandler documentHandler;
    /**
     * Raw map from Integer view id to View, filled only by findCachedView.
     */
    public final LinkedHashMap viewCache = new LinkedHashMap();

    public final void loadPdf(Uri uri) {

        this.documentHandler = new DocumentHandler(this);
        RuntimeChecks.checkNotNull(uri);
        String displayName = null;
        // Resolve the display name through the content provider; failures are swallowed
        if (RuntimeChecks.areEqual(uri.getScheme(), "content")) {
            try {
                Cursor cursorQuery = getContentResolver().query(uri, null, null, null, null);
                try {
                    // A null cursor or an empty result leaves displayName null, so the
                    // path-segment fallback applies.
                    if (cursorQuery != null && cursorQuery.moveToFirst()) {
                        displayName = cursorQuery.getString(cursorQuery.getColumnIndex("_display_name"));
                    }
                } catch (Throwable e) {
                    RuntimeChecks.closeFinally(cursorQuery, e);
                    throw e;
                }
                RuntimeChecks.closeFinally(cursorQuery, null);
            } catch (Throwable error) {
                // Any query or close failure ends up here, leaving displayName null rather than
                // aborting the load.
                d_2.i(error);
            }
        }
        if (displayName == null) {
            displayName = uri.getLastPathSegment();
        }
        this.fileName = displayName;

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        RuntimeChecks.checkNotNullExpressionValue("getDefaultSharedPreferences(appContext)", defaultSharedPreferences);

        // The key comes from a string resource; night mode is off when the preference was never
        // written.
        boolean nightMode = defaultSharedPreferences.getBoolean(getString(R.string.pdf_night_mode), false);

        // The layout from getLayoutId must contain pdf_view, otherwise the null check fails before
        // any loading starts.
        View pdfView = findCachedView(R.id.pdf_view);
        RuntimeChecks.checkNotNull(pdfView);
        PdfConfigurator configurator = new PdfConfigurator((PDFView) pdfView, new DocumentSource(27, uri));
        configurator.defaultPage = DEFAULT_VALUE;
        configurator.onLoadCompleteListener = this;
        configurator.nightMode = nightMode;
        configurator.enableAntialiasing = true;
        configurator.onPageChangeListener = this;
        configurator.documentHandler = this.documentHandler;
        configurator.spacing = 5;
        configurator.fitPolicy = FitPolicy.WIDTH;
        configurator.onErrorListener = this;
        // Tap and render events get separate ViewerCallback instances.
        configurator.onTapListener = new ViewerCallback(this);
        configurator.onRenderListener = new ViewerCallback(this);
        // Loading continues asynchronously; loadComplete or onError is called back on this
        // activity.
        configurator.load();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 42 with RESULT_OK loads a new document; a cancelled pick keeps the
        // current one.
        if (requestCode != 42 || resultCode != RESULT_OK) {
            return;
        }
        RuntimeChecks.checkNotNull(intent);
        this.fileUri = intent.getData();
        loadPdf(this.fileUri);
    }

    @Override
    public void onCreate(Bundle bundle) {
        Serializable serializableExtra;
        super.onCreate(bundle);
        setContentView(getLayoutId());
        ActionBar abc = getActionBar();
        if (abc != null) {
            abc.setHomeAsUpIndicator(R.drawable.ic_back);
            abc.setDisplayHomeAsUpEnabled(true);
        }
        // A data URI takes precedence over the pdf_file_key extra. File-scheme URIs are used as
        // they are; other schemes are turned into a File and then a file URI.
        if (getIntent().getData() != null) {
            if (RuntimeChecks.areEqual(getIntent().getScheme(), "file")) {
                this.fileUri = getIntent().getData();
            } else {
                try {
                    this.fileUri = Uri.fromFile(d_2.l(this, getIntent().getData()));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reported as the viewer reports a file it cannot open.
                    onError(e);
                }
            }

        } else if (getIntent().hasExtra("pdf_file_key")) {
            serializableExtra = getIntent().getSerializableExtra("pdf_file_key");
            PdfFile file = null;
            if (serializableExtra instanceof PdfFile) {
                file = (PdfFile) serializableExtra;
            }
            if (file != null) {
                this.fileUri = Uri.fromFile(new File(file.getPath()));
            }
        }
        // The cast assumes pb_loading is a ProgressBar; it is drawn at twice its normal size.
        View progressBar = findCachedView(R.id.pb_loading);
        ((ProgressBar) progressBar).setScaleX(2.0f);
        ((ProgressBar) progressBar).setScaleY(2.0f);
        // Without a URI nothing loads, fileName stays null and the title is empty.
        if (fileUri != null) {
            loadPdf(fileUri);
        }
        setTitle(fileName);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            // The title is shown in an inflated custom view instead of the standard action-bar
            // title, which is hidden above.
            View customView = LayoutInflater.from(this).inflate(R.layout.v_title, null);
            if (customView != null) {
                TextView toolTitle = customView.findViewById(R.id.title);
                if (toolTitle != null) {
                    toolTitle.setText(getTitle());
                }
                actionBar.setCustomView(customView);

                ((TextView) customView.findViewById(R.id.title)).setEllipsize(TextUtils.TruncateAt.MARQUEE);
                ((TextView) customView.findViewById(R.id.title)).setMarqueeRepeatLimit(-1);
                ((TextView) customView.findViewById(R.id.title)).setFocusable(true);
                ((TextView) customView.findViewById(R.id.title)).setFocusableInTouchMode(true);
                ((TextView) customView.findViewById(R.id.title)).requestFocus();
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        RuntimeChecks.checkNotNullParameter("menu", menu);
        // Before the first loadComplete the menu is left empty, so share and print cannot be
        // chosen during loading.
        if (menuEnabled) {
            getMenuInflater().inflate(R.menu.options, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only non-null results are cached, so an id missing from the layout is looked up again on
     * each call. A second findCachedView(R.id.pdf_view) is served from the map.
     */
    public View findCachedView(int viewId) {
        View viewFindViewById;
        Integer numValueOf = viewId;
        LinkedHashMap linkedHashMap = viewCache;
        View view = (View) linkedHashMap.get(numValueOf);
        if (view == null && (viewFindViewById = findViewById(viewId)) != null) {
            view = viewFindViewById;
            linkedHashMap.put(numValueOf, viewFindViewById);
        }
        return view;
    }

    @Override
    public void loadComplete(int pageCount) {
        menuEnabled = true;
        invalidateOptionsMenu();
        View progressBar = findCachedView(R.id.pb_loading);
        ((ProgressBar) progressBar).setVisibility(8);
    }

    /**
     * Builds the File from the URI's path component whatever the scheme; returns null when fileUri
     * or its path is null.
     */
    public final File getPdfFile() {
        Uri uri = fileUri;
        File file = null;
        if (uri != null) {
            String path = uri.getPath();
            if (path != null) {
                file = new File(path);
                return file;
            }
        }
        return null;
    }

    /**
     * Subclasses may override this to supply another layout, which must still contain pdf_view and
     * pb_loading.
     */
    public int getLayoutId() {
        return R.layout.ac_pdf_viewer;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        RuntimeChecks.checkNotNullParameter("permissions", permissions);
        RuntimeChecks.checkNotNullParameter("grantResults", grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 42042 && (!(grantResults.length == 0))) {
            int grantResult = grantResults[0];
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        RuntimeChecks.checkNotNullParameter("item", menuItem);
        if (menuItem.getItemId() == R.id.menu_share) {
            File pdfFile = getPdfFile();
            if (pdfFile != null) {
                if (pdfFile.exists()) {
                    ShareUtils.shareFile(this, pdfFile);
                } else {
                    Toast.makeText(this, R.string.file_not_found, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (menuItem.getItemId() == R.id.menu_print) {
            File pdfFile2 = getPdfFile();
            if (pdfFile2 != null) {
                if (pdfFile2.exists()) {
                    String path = pdfFile2.getPath();
                    RuntimeChecks.checkNotNullExpressionValue("it.path", path);
                    printFile(path);
                } else {
                    Toast.makeText(this, R.string.file_not_found, Toast.LENGTH_SHORT).show();
                }

            }
        } else if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    /**
     * Empty in this class; the print item calls it with the path of an existing file.
     */
    public void printFile(String path) {
    }

    public abstract void setupContent();
}
