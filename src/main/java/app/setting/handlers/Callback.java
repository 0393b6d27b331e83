/*
 * Declares a start and stop callback pair for implementers to provide.
 */
package app.setting.handlers;

public interface Callback {
    void start();
    void stop();
}
