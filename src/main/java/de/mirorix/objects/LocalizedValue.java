package de.mirorix.objects;

import de.mirorix.framework.OAModel;

/**
 * A text in one language, e.g. {"lang": "en", "value": "Summit trail"}.
 */
@OAModel
public class LocalizedValue {
    private String lang;
    private String value;

    public String getLang() {
        return lang;
    }

    public String getValue() {
        return value;
    }
}
