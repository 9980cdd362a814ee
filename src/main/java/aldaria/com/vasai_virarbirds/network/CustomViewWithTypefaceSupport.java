package aldaria.com.vasai_virarbirds.network;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * A custom view that takes a typeface. The font config in AppController registers it, and
 * Calligraphy calls its public setTypeface(Typeface) with the configured font.
 */
public class CustomViewWithTypefaceSupport extends View {

    private Typeface typeface;

    public CustomViewWithTypefaceSupport(Context context) {
        super(context);
    }

    public CustomViewWithTypefaceSupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        invalidate();
    }
}
