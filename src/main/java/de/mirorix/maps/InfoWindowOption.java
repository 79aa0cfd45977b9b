package de.mirorix.maps;

/**
 * The action offered in a marker's info window: a button text and what it does.
 */
public class InfoWindowOption {
    private final String title;
    private final Runnable action;

    public InfoWindowOption(String title, Runnable action) {
        this.title = title;
        this.action = action;
    }

    public Runnable getAction() {
        return action;
    }
}
