package app.ui.widget;

/**
 * Minimal single-arg callback interface taking a string.
 */
public interface StringCallback {
    /**
     * Receives one string value from the caller.
     */
    void accept(String string);
}
