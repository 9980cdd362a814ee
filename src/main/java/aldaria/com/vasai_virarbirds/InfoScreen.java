package aldaria.com.vasai_virarbirds;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Base of the information screens: shows a title and a text, both string resources given by the
 * subclass, on the shared layout activity_info.
 */
public abstract class InfoScreen extends BirdScreen {
    private final int titleRes;
    private final int textRes;
    TextView infoText;

    protected InfoScreen(int titleRes, int textRes) {
        this.titleRes = titleRes;
        this.textRes = textRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showScreen(R.layout.activity_info, getString(titleRes));
        infoText = findViewById(R.id.info_text);
        infoText.setText(textRes);
    }
}
