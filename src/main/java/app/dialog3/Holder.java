package app.dialog3;

/**
 * Confirm answer of the notification-access theme dialog (ThemeDialog with a holder, DismissHandler 6).
 * Shares PriceOption's onConfirmed, so one class can answer both dialogs (ActivityCallback).
 */
public interface Holder extends PriceOption {
    void onConfirm();
}
