package app.dialog3;

/** Confirm answer of the notification-access theme dialog (ThemeDialog with a holder, DismissHandler 6). */
public interface Holder {
    void onConfirm();

    /** DismissHandler's name for the same answer. */
    default void onConfirmed() {
        onConfirm();
    }
}
