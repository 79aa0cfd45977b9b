package de.mirorix.tools;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.mirorix.framework.OAModel;
import de.mirorix.util.AssetUtils;

/**
 * The collector texts as found as JSON.
 *
 */
@OAModel
public class CollectorTexts {
    /** Data for the Facebook sharing. */
    private Facebook facebook;

    /** Text for the popup. */
    private DonePopup donePopup;

    /**
     * @return Data for the Facebook sharing
     */
    public Facebook getFacebookData() {
        return facebook;
    }

    /**
     * @return text for the popup
     */
    public DonePopup getPopupData() {
        return donePopup;
    }

    /**
     * @param context context used to load assets
     * @return the texts parsed from the assets, or null if unavailable
     */
    public static CollectorTexts fromAssets(Context context) {
        CollectorTexts result;

        // Returns null when the asset is missing, unreadable or not valid JSON. A parse error is
        // only logged.
        String fileName = AssetUtils.findAssetPath(context, "collector_texts.json");
        if (fileName != null) {
            String json = AssetUtils.readAsset(context, fileName);
            if (json != null) {
                try {
                    // Gson fills the fields by name. Missing keys leave them null, so both getters
                    // may return null.
                    result = new Gson().fromJson(json, CollectorTexts.class);
                } catch (JsonSyntaxException exception) {
                    exception.printStackTrace();
                    result = null;
                }
            } else {
                result = null;
            }
        } else {
            result = null;
        }

        return result;
    }

    /**
     * The post to Facebook offered when the collection is done.
     */
    @OAModel
    public static class Facebook {
        /** The message of the post. */
        private String text;

        /** The link of the post. */
        private String url;

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }
    }
}
