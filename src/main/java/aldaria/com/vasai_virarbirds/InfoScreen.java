package aldaria.com.vasai_virarbirds;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Base of the information screens: shows a title and a text, both string resources given by the
 * subclass, on the shared layout activity_info.
 */
public abstract class InfoScreen extends AppCompatActivity {
    private final int titleRes;
    private final int textRes;
    TextView name;
    TextView infoText;

    protected InfoScreen(int titleRes, int textRes) {
        this.titleRes = titleRes;
        this.textRes = textRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        Toolbar toolbar = findViewById(R.id.actionBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        name = findViewById(R.id.name);
        infoText = findViewById(R.id.info_text);
        name.setText(titleRes);
        infoText.setText(textRes);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
