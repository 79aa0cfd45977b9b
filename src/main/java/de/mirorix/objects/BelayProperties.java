/*
 * Records the belay features of a route as five flags, each set on its own, and renders the flags
 * that are set as an HTML fragment of localized lines.
 */
package de.mirorix.objects;

import android.content.Context;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.framework.OAModel;

public
@OAModel
class BelayProperties {

    private boolean drillingBolt;
    private boolean mobileSaftyAgent;
    private boolean normalBolt;
    private boolean sporadicBolt;
    private boolean redirectionRoping;

    public void setDrillingBolt(boolean drillingBolt) {
        this.drillingBolt = drillingBolt;
    }

    public void setMobileSafetyAgent(boolean mobileSaftyAgent) {
        this.mobileSaftyAgent = mobileSaftyAgent;
    }

    public void setNormalBolt(boolean normalBolt) {
        this.normalBolt = normalBolt;
    }

    public void setSporadicBolt(boolean sporadicBolt) {
        this.sporadicBolt = sporadicBolt;
    }

    public void setRedirectionRoping(boolean redirectionRoping) {
        this.redirectionRoping = redirectionRoping;
    }

    public boolean hasValue() {
        // False only when all five flags are off.
        return drillingBolt || mobileSaftyAgent || normalBolt || sporadicBolt || redirectionRoping;
    }

    public String getPropertyString(Context ctx) {

        // Each set flag appends "- " plus its text plus "<br />", so the result is HTML, and it is
        // empty when no flag is set.
        String belayProperties = "";

        if (drillingBolt) {
            belayProperties += "- " + ctx.getString(R.string.mit_Bohrhaken) + "<br />";
        }

        if (mobileSaftyAgent) {
            belayProperties = belayProperties + "- " + ctx.getString(R.string.mobile_Sicherungsmittel) + "<br />";
        }

        if (normalBolt) {
            belayProperties = belayProperties + "- " + ctx.getString(R.string.Normalhaken) + "<br />";
        }

        // Output order is fixed as drilling, mobile, normal, redirection, sporadic, which is not
        // the setter order. With only normalBolt and sporadicBolt set, the result is the
        // Normalhaken line followed by the vereinzelt_Bohrhaken line.
        if (redirectionRoping) {
            belayProperties = belayProperties + "- " + ctx.getString(R.string.mit_Umlenkungen_zum_Abseilen) + "<br />";
        }

        if (sporadicBolt) {
            belayProperties = belayProperties + "- " + ctx.getString(R.string.vereinzelt_Bohrhaken) + "<br />";
        }

        return belayProperties;
    }
}
