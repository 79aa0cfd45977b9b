/*
 * Renders the scanner hint page. The presenter loads the HTML template named by getTemplateName
 * and fills it here with localized hint texts, one per template key. The data argument is never
 * read, so callers can pass null.
 */
package de.mirorix.qrcode;

import android.content.Context;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.presenters.DetailPresenter;

import html.template.engine.Template;

class HelpTemplateLoader extends DetailPresenter<String> {

    final QRCodeHelpActivity activity;

    protected HelpTemplateLoader(final QRCodeHelpActivity qrCodeHelpActivity, final Context context) {
        super(context);
        this.activity = qrCodeHelpActivity;
    }

    @Override
    protected String getTemplateName() {
        return "scannerIntroTemplate.html";
    }

    @Override
    protected void fillTemplate(final Template template, final String data) {
        // Each key names a slot in the template and is independent of the resource name, as the
        // distance hint shows, so renaming a resource does not change the key.
        template.put("Hinweise", getString(R.string.Hinweise));
        template.put("Bitte_folgende_Hinweise_beachten", getString(R.string.Bitte_folgende_Hinweise_beachten_));
        template.put("Licht_sollte_ausreichend_sein", getString(R.string.Licht_sollte_ausreichend_sein));
        template.put("5_15_cm_Abstand_zum_QR_Code", getString(R.string.Abstand_zum_QR_Code));
        template.put("Stillhalten", getString(R.string.Stillhalten));
        template.put("Warten_bis_der_Code_gescannt_wird", getString(R.string.Warten_bis_der_Code_gescannt_wird));
    }

}
