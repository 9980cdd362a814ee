package aldaria.com.vasai_virarbirds;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Values and helpers shared by several screens.
 */
public class Constants {

    /**
     * Every request is POSTed to this address. It points at the stub service on this machine; a
     * real deployment puts its own service address here.
     */
    public static final String WEB_URL = "http://localhost:18089/";

    /**
     * Returns the text with one colour span over all of it.
     */
    public static CharSequence getColoredSpanned(String text, int color) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
