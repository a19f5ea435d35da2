package unnamed;

/**
 * Screen that shows what a KeyHandler has built: the entry being typed or the last result.
 */
public interface KeypadHost {

    /**
     * Shows the given text on the screen's display.
     */
    void setDisplay(CharSequence text);
}
