package html.template.engine;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An HTML page with {{key}} placeholders. put stores the value of a key; render replaces every
 * placeholder by its value, and placeholders without a value by nothing. Values are inserted as
 * they are, so callers escape plain text themselves.
 */
public class Template {

    private static final Pattern PLACEHOLDER = Pattern.compile("\\{\\{(\\w+)\\}\\}");

    private final String source;
    private final Map<String, String> values = new HashMap<>();

    public Template(String source) {
        this.source = source;
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String render() {
        Matcher matcher = PLACEHOLDER.matcher(source);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String value = values.get(matcher.group(1));
            matcher.appendReplacement(result, Matcher.quoteReplacement(value != null ? value : ""));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
