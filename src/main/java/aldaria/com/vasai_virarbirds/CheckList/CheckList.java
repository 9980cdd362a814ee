/*
 * Shows the saved birding checklists from the local database and lets the user create, open,
 * delete or export each one. onCreate wires the views and the add button, and onResume reloads the
 * list each time the activity returns to the foreground, so changes made in NewCheckList appear on
 * return. The inner adapter draws each LocationPojo row and calls back into the activity's mydb
 * and spec_list, so it relies on onCreate having set both. Exporting fetches the checklist's
 * species by its unique id, writes one CSV row per species with the checklist's location fields
 * repeated, and hands the file to a share chooser through a FileProvider URI.
 */
package aldaria.com.vasai_virarbirds.CheckList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.opencsv.CSVWriter;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import aldaria.com.vasai_virarbirds.DBHelper;
import aldaria.com.vasai_virarbirds.Pojos.Checklist_Species_POJO;
import aldaria.com.vasai_virarbirds.Pojos.LocationPojo;
import aldaria.com.vasai_virarbirds.R;

public class CheckList extends AppCompatActivity {

    /**
     * Created in onCreate and shared with the adapter's delete and share handlers, which run
     * against the same database.
     */
    public DBHelper mydb;
    private MainListAdapter mainListAdapter;
    ListView spec_list;
    /**
     * Row buffer for the CSV export, replaced for every row written.
     */
    String[] data;
    Button btnimport;
    FloatingActionButton Addchecklist;
    AssetManager assetManager;
    TextView name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list);
        final Toolbar toolbar = findViewById(R.id.actionBar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.showOverflowMenu();
        name = findViewById(R.id.name);
        name.setText("CheckList");
        mydb = new DBHelper(this);
        btnimport = findViewById(R.id.btnupload);
        Addchecklist = findViewById(R.id.Addchecklist);
        spec_list = findViewById(R.id.spec_list);
         // Opens NewCheckList with "CheckList" set to "1"; tapping an existing row sends "2"
         // together with that checklist's fields.
         Addchecklist.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i = new Intent(CheckList.this, NewCheckList.class);
                 i.putExtra("CheckList","1");
                 startActivity(i);
             }
         });
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Any exception while loading is swallowed, which leaves whatever the list showed before.
        try
        {
            // With no checklists the "empty" text is made visible and set as the list's empty
            // view, and no adapter is built.
            if(mydb.getCheckList().isEmpty())
            {
                TextView emptyText = findViewById(R.id.empty);
                emptyText.setVisibility(View.VISIBLE);
                spec_list.setEmptyView(emptyText);
            }
            else
            {
                // A new adapter is built on every resume, so the rows always come from a fresh
                // query.
                mainListAdapter = new MainListAdapter<LocationPojo>(mydb.getCheckList(), CheckList.this);
                spec_list.setAdapter(mainListAdapter);
                mainListAdapter.notifyDataSetChanged();
            }
        }
        catch(Exception e){}
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_ebird, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.ebird_menu:

                Uri uri = Uri.parse("https://ebird.org/import/upload.form?theme=ebird");
                Intent ebird = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(ebird);
                return true;

            case R.id.ebird_help:

                Intent i = new Intent(CheckList.this, Checklist_Info.class);
                startActivity(i);
                return true;

            case android.R.id.home: // Respond to the action bar's Up/Home button
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context makes views inflated by this activity pass through ViewPump's
        // inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    /**
     * Row adapter over a list fixed at construction; it never edits that list, and deletion
     * replaces the whole adapter instead.
     */
    class MainListAdapter<T> extends BaseAdapter {
        List<LocationPojo> locationPojos;
        private Activity activity;
        private LayoutInflater layoutInflater = null;

        public MainListAdapter(List<LocationPojo> locationPojos, Activity activity) {
            this.locationPojos = locationPojos;
            this.activity = activity;
        }


        @Override
        public int getCount() {
            return locationPojos.size();
        }

        @Override
        public Object getItem(int position) {
            return locationPojos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the row position, not a database key.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Fetched on the first getView call and kept for later rows.
            if (layoutInflater == null) {
                layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            final ViewHolder viewHolder;
            // A row is inflated only when there is no recycled view; the holder is stored in the
            // tag so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.main_checklist_row, null);
                viewHolder.date_time = convertView.findViewById(R.id.date_time);
                viewHolder.checklist_name = convertView.findViewById(R.id.checklist_name);
                viewHolder.delete=convertView.findViewById(R.id.delete);
                viewHolder.share=convertView.findViewById(R.id.share);
                viewHolder.ebird=convertView.findViewById(R.id.ebird);
                convertView.setTag(viewHolder);

            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Listeners are set again on every call because a recycled row may have shown another
            // checklist; each closure captures this position's item.
            final LocationPojo locationPojo = locationPojos.get(position);
            viewHolder.checklist_name.setText(locationPojo.getAddress());
            // A date D, time T and species count of 5 show as "D T (5 species)".
            viewHolder.date_time.setText(locationPojo.getDate() + " " + locationPojo.getTime() + " (" + locationPojo.getSpecies_count() + " species)");
            // The count is a string; share is hidden at "0" because the export would then hold no
            // species rows.
            if(locationPojo.getSpecies_count().equalsIgnoreCase("0"))
            {
                viewHolder.share.setVisibility(View.GONE);
            }
            else
            {
                viewHolder.share.setVisibility(View.VISIBLE);
            }

            // Tapping the row opens NewCheckList in mode "2", passing every field of the
            // checklist, including its unique id under "unique".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(CheckList.this, NewCheckList.class);
                    intent.putExtra("CheckList", "2");
                    intent.putExtra("Location_code", locationPojo.getLocation_code());
                    intent.putExtra("country", locationPojo.getCountry());
                    intent.putExtra("state", locationPojo.getState());
                    intent.putExtra("city", locationPojo.getCity());
                    intent.putExtra("latitude", locationPojo.getLatitude());
                    intent.putExtra("longitude", locationPojo.getLongitude());
                    intent.putExtra("address", locationPojo.getAddress());
                    intent.putExtra("date", locationPojo.getDate());
                    intent.putExtra("time", locationPojo.getTime());
                    intent.putExtra("species_count", locationPojo.getSpecies_count());
                    intent.putExtra("unique", locationPojo.getUniqueid());
                    startActivity(intent);
                }
            });

            // Deleting removes the checklist by unique id, then queries again and sets a new
            // adapter, so the list matches the database rather than a locally edited copy.
            viewHolder.delete.setVisibility(View.VISIBLE);
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mydb.Delete_MainChecklist(locationPojo.getUniqueid());
                    mainListAdapter = new MainListAdapter<LocationPojo>(mydb.getCheckList(), activity);
                    spec_list.setAdapter(mainListAdapter);
                    mainListAdapter.notifyDataSetChanged();

                }
            });

            // Opens the eBird import page in whatever app handles the link.
            viewHolder.ebird.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent ebird = new Intent(Intent.ACTION_VIEW, Uri.parse("http://ebird.org/ebird/import/upload.form?theme=india"));
                    startActivity(ebird);
                }
            });

            viewHolder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CSVWriter writer;

                    try {
                        // The CSV is written to the root of external storage.
                        String baseDir = Environment.getExternalStorageDirectory().getPath();
                        // The file is named after the checklist address, so checklists that share
                        // an address write to the same file. A separator in the address would point
                        // into another folder, so it becomes "_".
                        String fileName = locationPojo.getAddress().replace(File.separator, "_")+".csv";
                        String filePath = baseDir + File.separator + fileName;
                        File f = new File(filePath );


                        // A missing file is opened in append mode, which starts it empty; an
                        // existing one is deleted and rewritten, so each export replaces the
                        // previous file of the same name.
                        if(!f.exists() && !f.isDirectory())
                        {
                            writer = new CSVWriter(new FileWriter(filePath, true));
                        }
                        else
                        {
                            f.delete();
                            writer = new CSVWriter(new FileWriter(filePath));
                        }

                        // Species rows belong to this checklist's unique id.
                        List<Checklist_Species_POJO> speciesPojo = mydb.getSpecies(locationPojo.getUniqueid());
                        // An empty row is written before any species.
                        data = new String[]{};
                        writer.writeNext(data);

                        for(int i = 0;i < speciesPojo.size();i++)
                        {
                            Checklist_Species_POJO specPojo = speciesPojo.get(i);
                            // Each row has 19 columns: name, two blanks, count, comments, address,
                            // latitude, longitude, date, time, state, country, then seven blanks.
                            data = new String[]{specPojo.getEnglish_name(), "", "", specPojo.getCount(), specPojo.getComments(), locationPojo.getAddress(),
                                    locationPojo.getLatitude(), locationPojo.getLongitude(), locationPojo.getDate(), locationPojo.getTime(), locationPojo.getState(),
                                    locationPojo.getCountry(), "", "", "", "", "", "", ""};

                            writer.writeNext(data);
                        }
                        // Closing flushes the writer, so the file is complete before it is shared.
                        writer.close();

                        Intent share = new Intent(Intent.ACTION_SEND);
                        // The wildcard type lets the chooser offer any app that accepts a send.
                        share.setType("*/*");

                        // The authority string has to match the FileProvider declared for the app,
                        // or getUriForFile throws and the toast below is shown.
                        share.putExtra(Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(CheckList.this,
                                        "aldaria.com.vasai_virarbirds.fileprovider",
                                        new File(filePath)));
                        startActivity(Intent.createChooser(share, "Send File..."));

                    }
                    catch(Exception e){
                        // Any failure in writing or sharing ends here; the user sees a short toast
                        // and nothing is sent.
                        e.printStackTrace();
                        Toast.makeText(CheckList.this, "Could not share the file", Toast.LENGTH_SHORT).show();
                    }


                }
            });
            return convertView;
        }

        /**
         * Caches the row's views so a recycled row needs no new lookups.
         */
        private class ViewHolder {

            TextView date_time;
            TextView checklist_name;
            ImageView delete;
            ImageView share;
            ImageView ebird;
        }
    }

}
