package de.mirorix.presenters;

import android.content.Context;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.objects.DetailedTourOrPoi;

import html.template.engine.Template;

/**
 * The offline tab: whether the object is saved on the device, or the hint what saving offline
 * gives. The save button lies over this page.
 */
public class OfflinePresenter extends DetailPresenter<DetailedTourOrPoi> {

    public OfflinePresenter(final Context context) {
        super(context);
    }

    @Override
    protected String getTemplateName() {
        return "detailTemplate.html";
    }

    @Override
    protected void fillTemplate(final Template template, final DetailedTourOrPoi item) {
        template.put("title", escape(getString(R.string.Offline)));
        template.put("subtitle", escape(item.getTitle()));
        template.put("text", "<p>" + escape(getString(item.isSavedOffline() ? R.string.Offline_gespeichert : R.string.Save_Offline_Hint)) + "</p>");
    }
}
