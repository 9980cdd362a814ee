/*
 * Stand-in for FancyButton of the fancybuttons library (package mehdi.sakout.fancybuttons).
 * That library is not served by any package registry, so this small class gives the app only
 * what it uses: a Button with the usual constructors (text is set and read through Button).
 */
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FancyButton extends Button {

    public FancyButton(Context context) {
        super(context);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
