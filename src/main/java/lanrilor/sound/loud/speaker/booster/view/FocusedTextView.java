/*
 * A text view that always reports itself as focused, whatever its real focus state, so TextView
 * behavior that depends on focus, such as marquee scrolling, acts as if it had focus.
 */
package lanrilor.sound.loud.speaker.booster.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FocusedTextView extends AppCompatTextView {
    @Override // android.widget.TextView, android.view.View
    public final boolean isFocused() {
        return true;
    }

    public FocusedTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
