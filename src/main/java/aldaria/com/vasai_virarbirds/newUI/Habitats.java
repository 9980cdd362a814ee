/*
 * Shows eight habitat buttons, each opening a map at a fixed location. onCreate registers this
 * activity as the click listener for every button. onClick then picks a latitude/longitude pair by
 * the clicked view's id, formats it as a geo: URI and hands it to whichever app handles
 * ACTION_VIEW. The toolbar up arrow closes the screen.
 */
package aldaria.com.vasai_virarbirds.newUI;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Locale;

import mehdi.sakout.fancybuttons.FancyButton;

import aldaria.com.vasai_virarbirds.R;

public class Habitats extends AppCompatActivity implements View.OnClickListener{

    /**
     * All eight buttons share one listener, this activity, and are told apart only by view id in
     * onClick.
     */
    FancyButton map1,map2,map3,map4,map5,map6,map7,map8;
    TextView name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_habitats);
        Toolbar toolbar = findViewById(R.id.actionBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.showOverflowMenu();
        // The heading goes into this TextView because the toolbar's title display is turned off
        // just above.
        name=findViewById(R.id.name);
        name.setText("Habitats");
        map1 = findViewById(R.id.map1);
        map2 = findViewById(R.id.map2);
        map3 = findViewById(R.id.map3);
        map4 = findViewById(R.id.map4);
        map5 = findViewById(R.id.map5);
        map6 = findViewById(R.id.map6);
        map7 = findViewById(R.id.map7);
        map8 = findViewById(R.id.map8);

        // The click logic lives only in onClick, so a button left unregistered here would do
        // nothing when tapped.
        map1.setOnClickListener(this);
        map2.setOnClickListener(this);
        map3.setOnClickListener(this);
        map4.setOnClickListener(this);
        map5.setOnClickListener(this);
        map6.setOnClickListener(this);
        map7.setOnClickListener(this);
        map8.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        // Each case formats its pair with %f, which prints six decimals, so 19.3319949 and
        // 72.81059149999999 become "geo:19.331995,72.810591". Locale.ENGLISH keeps the decimal
        // separator a dot. In a locale that uses a comma, the URI would not read as two numbers. A
        // view id not listed here matches no case, and nothing happens.
        switch (v.getId()){
            case R.id.map1:
                double lat1 =19.3319949;
                double long1 =72.81059149999999;
                String url1 = String.format(Locale.ENGLISH, "geo:%f,%f", lat1, long1);
                // The implicit ACTION_VIEW intent lets the system choose an installed app that
                // handles geo: URIs.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url1)));
                break;
            case R.id.map2:
                double lat2 =19.3630384;
                double long2 =72.82348350000007;
                String url2 = String.format(Locale.ENGLISH, "geo:%f,%f", lat2, long2);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url2)));
                break;
            case R.id.map3:
                double lat3 =19.33983809999999;
                double long3 =72.79156650000004;
                String url3 = String.format(Locale.ENGLISH, "geo:%f,%f", lat3, long3);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url3)));
                break;
            case R.id.map4:
                double lat4 =19.3799209;
                double long4 =72.78805020000004;
                String url4 = String.format(Locale.ENGLISH, "geo:%f,%f", lat4, long4);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url4)));
                break;
            case R.id.map5:
                double lat5 =19.3824677;
                double long5 =72.77177749999998;
                String url5 = String.format(Locale.ENGLISH, "geo:%f,%f", lat5, long5);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url5)));
                break;
            case R.id.map6:
                double lat6 =19.398207;
                double long6 =72.77842609999993;
                String url6 = String.format(Locale.ENGLISH, "geo:%f,%f", lat6, long6);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url6)));
                break;
            case R.id.map7:
                double lat7 =19.3845378;
                double long7 =72.81576789999997;
                String url7 = String.format(Locale.ENGLISH, "geo:%f,%f", lat7, long7);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url7)));
                break;
            case R.id.map8:
                double lat8 =19.4603665;
                double long8 =72.74627209999994;
                String url8 = String.format(Locale.ENGLISH, "geo:%f,%f", lat8, long8);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url8)));
                break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow finishes this activity; any other item is passed to the superclass.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    protected void attachBaseContext(Context newBase){
        // Wrapping the base context with ViewPump applies its inflation interceptors to the views
        // of this screen.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
