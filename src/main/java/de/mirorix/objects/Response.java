package de.mirorix.objects;

import de.mirorix.framework.OAModel;

/**
 * Status part of a weather answer; only "ok" counts as valid.
 */
@OAModel
public class Response {
    private String status;

    public boolean isValid() {
        return "ok".equalsIgnoreCase(status);
    }
}
