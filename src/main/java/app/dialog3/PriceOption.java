package app.dialog3;

/** Confirm answer of the second theme-dialog variant (DismissHandler 7). */
public interface PriceOption {
    void onConfirm();

    /** DismissHandler's name for the same answer. */
    default void onConfirmed() {
        onConfirm();
    }
}
