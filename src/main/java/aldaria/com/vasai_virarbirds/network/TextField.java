/*
 * Supplies a TextView whose default style comes from the textFieldStyle theme attribute, the style
 * AppController registers with Calligraphy.
 */
package aldaria.com.vasai_virarbirds.network;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import aldaria.com.vasai_virarbirds.R;

public class TextField extends TextView {
    public TextField(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.textFieldStyle);
    }
}
