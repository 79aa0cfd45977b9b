package de.mirorix.objects;

import de.mirorix.framework.OAModel;
import de.mirorix.util.DateUtil;

/**
 * Meta data the server sends with an object: who wrote it, where it comes from, its workflow
 * state and its dates. Dates are ISO 8601 texts; a missing date gives 0 milliseconds.
 */
@OAModel
public class Meta {
    private String workflowState;
    private Source source;
    private Author authorFull;
    private String created;
    private String validFrom;
    private String validTo;

    public String getWorkflowState() {
        return workflowState;
    }

    public Source getSource() {
        return source;
    }

    public String getSourceName() {
        return source != null ? source.getName() : null;
    }

    public String getSourceUrl() {
        return source != null ? source.getUrl() : null;
    }

    public Author getAuthorFull() {
        return authorFull;
    }

    public long getCreatedMillis() {
        return DateUtil.parseDate(created);
    }

    public long getValidFromMillis() {
        return DateUtil.parseDate(validFrom);
    }

    public long getValidToMillis() {
        return DateUtil.parseDate(validTo);
    }
}
