package de.mirorix.presenters;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import de.mirorix.util.AssetUtils;

import html.template.engine.Template;

/**
 * Turns one object into an HTML page: the subclass names a template from the assets and fills
 * its placeholders from the object.
 */
public abstract class DetailPresenter<T> {

    private final Context context;

    protected DetailPresenter(final Context context) {
        this.context = context;
    }

    /**
     * The file name of the template in the assets.
     */
    protected abstract String getTemplateName();

    protected abstract void fillTemplate(Template template, T data);

    protected Context getContext() {
        return context;
    }

    protected String getString(final int resId) {
        return context.getString(resId);
    }

    /**
     * The filled page, or null when the template cannot be read. Reads the assets, so it may run
     * off the UI thread.
     */
    public String toHtml(final T data) {
        final String source = AssetUtils.readAsset(context, getTemplateName());
        if (source == null) {
            return null;
        }
        final Template template = new Template(source);
        fillTemplate(template, data);
        return template.render();
    }

    /**
     * Builds the page for data and shows it in the view.
     */
    public void render(final T data, final WebView view) {
        final String html = toHtml(data);
        if (html != null) {
            view.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
        }
    }

    /**
     * A table row of the facts block; nothing when the value is empty.
     */
    protected static String row(final String label, final String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return "<tr><th>" + escape(label) + "</th><td>" + escape(value) + "</td></tr>";
    }

    /**
     * Plain text made safe for the page; null becomes empty.
     */
    protected static String escape(final String text) {
        return text != null ? TextUtils.htmlEncode(text) : "";
    }
}
