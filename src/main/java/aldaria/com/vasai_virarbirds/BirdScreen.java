package aldaria.com.vasai_virarbirds;

import android.content.Context;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * What the added screens share, in the style of About_Us: the toolbar actionBar with the title in
 * TextView name, the up arrow that finishes, and the ViewPump wrapping.
 */
public class BirdScreen extends AppCompatActivity {
    protected TextView name;

    /**
     * Shows the layout, makes its toolbar the action bar and puts the title into name.
     */
    protected void showScreen(int layout, CharSequence title) {
        setContentView(layout);
        Toolbar toolbar = findViewById(R.id.actionBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        name = findViewById(R.id.name);
        name.setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
