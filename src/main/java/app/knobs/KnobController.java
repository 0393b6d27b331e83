/*
 * Contract for driving a knob: setting, animating and starting its angle, cancelling, and updating
 * its normalized value.
 */
package app.knobs;

public interface KnobController {
    void animateTo(float angleDegrees, boolean animated);

    void cancel();

    void setAngle(float angleDegrees);

    void start();

    void updateValue(float normalizedValue, Boolean finalUpdate);
}
