/*
 * Builds one bird checklist in an Android screen: the user picks a location from rows of the
 * bundled locations.xls, sets a date and time, and adds species from the bundled newBirdsList.xls.
 * Each added species is written through DBHelper under UniqueId, and the list of chosen species is
 * always reloaded from the database rather than kept in memory. Leaving by back or the toolbar
 * home button saves the main checklist row (only in mode "1" with a location chosen) and then
 * stores how many species rows the id has. The date and time buttons and mCalendar are static so
 * the static picker fragments can write into them.
 */
package aldaria.com.vasai_virarbirds.CheckList;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.getbase.floatingactionbutton.FloatingActionButton;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.InputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import mehdi.sakout.fancybuttons.FancyButton;

import aldaria.com.vasai_virarbirds.DBHelper;
import aldaria.com.vasai_virarbirds.Pojos.Checklist_Species_POJO;
import aldaria.com.vasai_virarbirds.Pojos.LocationPojo;
import aldaria.com.vasai_virarbirds.R;

/**
 * Activity state ties together through UniqueId: every species row, count update, delete and the
 * final main row are keyed by it, so it must be set in onCreate before any dialog can write to the
 * database.
 */
public class NewCheckList extends AppCompatActivity {

    TextView name;
    private AutoCompleteTextView Location;

    private List<LocationPojo> locationPojos = new ArrayList<>();
    /**
     * Filled from newBirdsList.xls each time the species dialog opens; SpeciesCheckListAdapter is
     * built on this same list object and its filter clears and refills it in place.
     */
    private List<Checklist_Species_POJO> checklist_species_pojos = new ArrayList<>();
    EditText Latitude, Longitude, species;

    FloatingActionButton AddSpecies;
    FancyButton location;
    /**
     * Static so DatePickerFragment and TimePickerFragment, which have no reference to the activity
     * instance, can set the button text; each onCreate points them at the newest screen's buttons.
     */
    static FancyButton date;
    static FancyButton time;
    ListView lv, selectedSpecies;
    AssetManager assetManager;
    DialogFragment dateFragment;
    Dialog dialogSpec, dialog_Count;
    /**
     * The 62 characters that randomString draws from for new checklist ids.
     */
    static final String ID_CHARACTERS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    static SecureRandom rnd = new SecureRandom();
    public DBHelper mydb;
    /**
     * Key for this checklist in the database: taken from the "unique" extra in mode "2", otherwise
     * a fresh 6-character random string.
     */
    String UniqueId;
    private static final String DATE_FORMAT = "MM/dd/yyyy";
    private static final String TIME_FORMAT = "HH:mm";
    DialogFragment timeFragment;
    /**
     * Shared with the picker fragments; reset to the current moment in each onCreate, then changed
     * one field group at a time by the date and time pickers.
     */
    public static Calendar mCalendar;
    /**
     * Location code, country, state and city are only set when a suggestion is tapped in the
     * location dialog, while address, latitude and longitude are also set by its OK button; all of
     * them are passed to insertMainCheckList on leaving.
     */
    String strLocationCode,strCountry,strState,strCity,strLat,strLong,strAddress,strDate,strTime,strSpeciesCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_check_list);

        Toolbar toolbar = findViewById(R.id.actionBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.showOverflowMenu();
        name = findViewById(R.id.name);
        name.setText("New CheckList");
        location = findViewById(R.id.location);
        date = findViewById(R.id.date);
        time = findViewById(R.id.time);

        AddSpecies = findViewById(R.id.AddSpecies);
        selectedSpecies = findViewById(R.id.selectedSpecies);
        mCalendar = Calendar.getInstance();
        mydb = new DBHelper(this);

        // "2" opens an existing checklist, anything else starts a new one
        if (getIntent().getStringExtra("CheckList").equalsIgnoreCase("2")) {
            // In mode "2" the button texts come straight from the intent extras, so the location
            // button no longer reads "location" and species can be added at once.
            location.setText(getIntent().getStringExtra("address"));
            date.setText(getIntent().getStringExtra("date"));
            time.setText(getIntent().getStringExtra("time"));
            UniqueId = getIntent().getStringExtra("unique");
        } else {

            // One timestamp feeds both formats so the shown date and time describe the same
            // instant, for example "03/05/2024" and "14:07".
            long currentTimeMillis = System.currentTimeMillis();
            SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
            // "HH" runs 0 to 23, as in the time picker.
            SimpleDateFormat timeFormat = new SimpleDateFormat(TIME_FORMAT);
            String currentDate = dateFormat.format(currentTimeMillis);
            String currentTime = timeFormat.format(currentTimeMillis);

            date.setText(currentDate);
            time.setText(currentTime);

            // A new id per new checklist; with 62^6 possible values two checklists are unlikely to
            // share one.
            UniqueId = randomString(6);
        }
        AddSpecies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptied before the dialog re-reads the spreadsheet; without this each opening
                // would append the whole bird list again, doubling every name.
                checklist_species_pojos.clear();

                // Species may only be added once the location button text differs from "location"
                // (ignoring case), which the location dialog's OK button does by writing the
                // chosen address into it.
                if (location.getText().toString().equalsIgnoreCase("location")) {
                    Toast.makeText(NewCheckList.this, "Please Select Location!!", Toast.LENGTH_SHORT).show();
                } else {
                    setupDialogViewForSpecies();
                }
            }
        });

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog(view);
            }
        });

        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePickerDialog(view);
            }
        });

        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupDialogViewForLocation();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on every return to the screen, so the list reflects the database even after
            // other screens change it; when the id has no species rows the empty view is shown
            // instead.
            if (mydb.getSpecies(UniqueId).isEmpty()) {
                TextView empty = findViewById(R.id.empty);
                empty.setVisibility(View.VISIBLE);
                selectedSpecies.setEmptyView(empty);
            } else {
                // The adapter is built from the rows returned by getSpecies, so count and delete
                // actions inside it rebuild a fresh adapter rather than editing this list.
                speciesAdapter = new SpeciesAdapter<>(mydb.getSpecies(UniqueId), NewCheckList.this);
                selectedSpecies.setAdapter(speciesAdapter);
                speciesAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){

        }
    }

    /**
     * Each character is drawn from the 62 characters in ID_CHARACTERS. For 6 characters this gives
     * 62^6 = 56,800,235,584 possible ids.
     */
    String randomString(int len) {
        StringBuilder sb = new StringBuilder(len);
        // Each position independently picks an index from 0 to 61 with SecureRandom.nextInt(62).
        for (int i = 0; i < len; i++)
            sb.append(ID_CHARACTERS.charAt(rnd.nextInt(ID_CHARACTERS.length())));
        return sb.toString();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The mode extra decides whether leaving creates the main checklist row: "1" inserts it,
        // other modes only update the species count.
        String mode = getIntent().getStringExtra("CheckList");

        // The main row is written only when a location has been chosen; date and time are read
        // from the button text, and "0" is passed as a fixed argument alongside UniqueId.
        if (!location.getText().toString().trim().equalsIgnoreCase("location") && mode.equalsIgnoreCase("1")) {
            mydb.insertMainCheckList(strLocationCode,strCountry,strState,strCity,strLat,strLong,strAddress,date.getText().toString().trim(),
                    time.getText().toString().trim(),"0",UniqueId);
        }
        // Runs in every mode and stores the number of species rows as text, for example three
        // added species give "3".
        mydb.Update_Species(String.valueOf(mydb.getSpecies(UniqueId).size()), UniqueId);
    }

    /**
     * Opens the location chooser; the workbook is re-read on each opening and column 0 to 6 of
     * each row map to code, country, state, city, latitude, longitude and address.
     */
    private void setupDialogViewForLocation() {
        final Dialog dialog = new Dialog(NewCheckList.this, R.style.customDialog);
        dialog.setTitle("Choose Location");
        dialog.setContentView(R.layout.location_dialog_layout);

        Location = dialog.findViewById(R.id.edtlocation);
        Latitude = dialog.findViewById(R.id.latitude);
        Longitude = dialog.findViewById(R.id.longitude);

        // Cleared first so reopening the dialog does not add every location a second time.
        locationPojos.clear();
        try {
            assetManager = getAssets();
            InputStream inputStream = assetManager.open("locations.xls");
            Workbook workbook = Workbook.getWorkbook(inputStream);

            Sheet sheet = workbook.getSheet(0);
            // Every row from index 0 up to getRows() becomes one LocationPojo, so the sheet must
            // have at least seven columns in each row or getCell fails and reading stops.
            int rows = sheet.getRows();

            for (int i = 0; i < rows; ++i) {

                Cell location_code = sheet.getCell(0, i);
                Cell country = sheet.getCell(1, i);
                Cell state = sheet.getCell(2, i);
                Cell city = sheet.getCell(3, i);
                Cell latitude = sheet.getCell(4, i);
                Cell longitude = sheet.getCell(5, i);
                Cell address = sheet.getCell(6, i);

                LocationPojo locationPojo = new LocationPojo();
                locationPojo.setLocation_code(location_code.getContents());
                locationPojo.setCountry(country.getContents());
                locationPojo.setState(state.getContents());
                locationPojo.setCity(city.getContents());
                locationPojo.setLatitude(latitude.getContents());
                locationPojo.setLongitude(longitude.getContents());
                locationPojo.setAddress(address.getContents());

                locationPojos.add(locationPojo);
            }
            workbook.close();
            inputStream.close();
        } catch (Exception e) {
            // A missing asset or unreadable workbook is only printed; the dialog still opens with
            // whatever rows were read before the failure.
            e.printStackTrace();
        }

        // The adapter receives the loaded list and keeps its own copy for filtering suggestions.
        LocationAdapter adapter = new LocationAdapter(this, R.id.edtlocation, locationPojos);
        Location.setAdapter(adapter);

        Location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {


                // Selecting a suggestion puts its address in the field (via
                // convertResultToString), so this loop finds the entry by address; if several
                // entries share an address the last match fills the fields.
                for (LocationPojo locationPojo1 : locationPojos) {
                    if (locationPojo1.getAddress().equalsIgnoreCase(Location.getText().toString().trim())) {
                        Latitude.setText(locationPojo1.getLatitude());
                        Longitude.setText(locationPojo1.getLongitude());

                        strLocationCode = locationPojo1.getLocation_code();
                        strCountry = locationPojo1.getCountry();
                        strState = locationPojo1.getState();
                        strCity = locationPojo1.getCity();
                        strLat = locationPojo1.getLatitude();
                        strLong = locationPojo1.getLongitude();
                        strAddress = locationPojo1.getAddress();
                    }
                }
            }
        });

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any non-empty text is accepted, including text never picked from the
                // suggestions; in that case latitude and longitude are whatever the two fields
                // hold.
                if (!Location.getText().toString().trim().isEmpty()) {
                    location.setText(Location.getText().toString().trim());
                    strAddress = Location.getText().toString().trim();
                    strLat= Latitude.getText().toString().trim();
                    strLong =Longitude.getText().toString().trim();
                    dialog.dismiss();
                } else {
                    Toast.makeText(NewCheckList.this, "Select Location", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();

    }

    private SpeciesAdapter speciesAdapter;
    private SpeciesCheckListAdapter speciesCheckListAdapter;

    private void setupDialogViewForSpecies() {
        // Species chooser; it lists every bird from the spreadsheet and lets the user narrow the
        // list by typing.
        dialogSpec = new Dialog(NewCheckList.this, R.style.customDialog);
        dialogSpec.setTitle("Choose Species");
        dialogSpec.setContentView(R.layout.species_dialog_layout);

        species = dialogSpec.findViewById(R.id.edtspecies);
        lv = dialogSpec.findViewById(R.id.spec_list);

        try {
            assetManager = getAssets();
            // Columns 0 to 3 of each row are read as serial, family, English name and scientific
            // name; the serial is what the database uses to tell species apart within a checklist.
            InputStream inputStream = assetManager.open("newBirdsList.xls");
            Workbook workbook = Workbook.getWorkbook(inputStream);

            Sheet sheet = workbook.getSheet(0);
            int rows = sheet.getRows();

            for (int i = 0; i < rows; ++i) {

                Cell serial = sheet.getCell(0, i);
                Cell family = sheet.getCell(1, i);
                Cell english_name = sheet.getCell(2, i);
                Cell scientific_name = sheet.getCell(3, i);
                Checklist_Species_POJO checklist_species_pojo  = new Checklist_Species_POJO();
                checklist_species_pojo.setSerial(serial.getContents());
                checklist_species_pojo.setFamily(family.getContents());
                checklist_species_pojo.setEnglish_name(english_name.getContents());
                checklist_species_pojo.setScientific_name(scientific_name.getContents());

                checklist_species_pojos.add(checklist_species_pojo);
            }
            workbook.close();
            inputStream.close();

            // The adapter shares checklist_species_pojos and keeps a snapshot of it, so filtering
            // can restore the full list when the search text is emptied.
            speciesCheckListAdapter = new SpeciesCheckListAdapter<>(checklist_species_pojos, NewCheckList.this);
            lv.setAdapter(speciesCheckListAdapter);
            speciesCheckListAdapter.notifyDataSetChanged();

            species.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Called after every edit, so each keystroke re-filters the whole snapshot
                    // rather than the previous result.
                    String text = species.getText().toString().toLowerCase(Locale.getDefault());
                    speciesCheckListAdapter.filterConnect(text);
                }
            });
        } catch (Exception e) {
            // Any read failure is printed and the dialog is still shown, possibly with an empty
            // list and no search listener.
            e.printStackTrace();
        }

        dialogSpec.show();
    }

    public void showDatePickerDialog(View v) {
        // A new fragment per click; it reports back through onDateSet, which writes into the
        // static date button.
        dateFragment = new DatePickerFragment();
        dateFragment.show(getSupportFragmentManager(), "datePicker");
    }

    public void showTimePickerDialog(View v) {
        // A new fragment per click; it reports back through onTimeSet, which writes into the
        // static time button.
        timeFragment = new TimePickerFragment();
        timeFragment.show(getSupportFragmentManager(), "timePicker");
    }

    /**
     * Date picker dialog whose result updates the shared mCalendar and the static date button; it
     * opens on today's date, not on the date already shown.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based (January is 0), which is the same convention
            // DatePickerDialog expects.
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The zero-based month goes straight into mCalendar, and "MM" formatting adds one
            // back: picking 5 March gives month 2 and the text "03/05/yyyy".
            mCalendar.set(Calendar.YEAR, year);
            mCalendar.set(Calendar.MONTH, month);
            mCalendar.set(Calendar.DAY_OF_MONTH, day);
            String selectedDate = new SimpleDateFormat(DATE_FORMAT).format(mCalendar.getTime());
            date.setText(selectedDate);
        }
    }

    /**
     * Time picker dialog whose result updates the shared mCalendar and the static time button; it
     * opens on the current time, not on the time already shown.
     */
    public static class TimePickerFragment extends DialogFragment
            implements TimePickerDialog.OnTimeSetListener {
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            // The dialog follows the device's 12 or 24 hour setting, but the text written back is
            // always "HH:mm".
            return new TimePickerDialog(getActivity(), this, hour, minute,
                    DateFormat.is24HourFormat(getActivity()));
        }

        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            mCalendar.set(Calendar.MINUTE, minute);
            // "HH" counts hours 0 to 23, so a pick of 00:30 shows as "00:30". Date
            // and time share the static mCalendar, so picking one leaves the other part as it was.
            String selectedTime = new SimpleDateFormat(TIME_FORMAT).format(mCalendar.getTime());
            time.setText(selectedTime);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // finish() does not stop this method, so the save steps below still run before
                // returning, the same steps as onBackPressed.
                finish();
                String mode = getIntent().getStringExtra("CheckList");

                // Same rule as in onBackPressed: only mode "1" with a chosen location inserts the
                // main row.
                if (!location.getText().toString().trim().equalsIgnoreCase("location") && mode.equalsIgnoreCase("1")) {
                    mydb.insertMainCheckList(strLocationCode,strCountry,strState,strCity,strLat,strLong,strAddress,date.getText().toString().trim(),
                            time.getText().toString().trim(),"0",UniqueId);
                }
                // Stores the current number of species rows for this id in every mode.
                mydb.Update_Species(String.valueOf(mydb.getSpecies(UniqueId).size()), UniqueId);

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so views inflated by this activity pass through
        // ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Shows the species already saved for UniqueId; tapping a row opens a count dialog and the
     * delete icon removes the row, and both actions replace the adapter with a new one built from
     * a fresh database read.
     */
    class SpeciesAdapter<T> extends BaseAdapter {
        List<Checklist_Species_POJO> checklist_species_pojos;
        private Activity activity;
        private LayoutInflater layoutInflater = null;
        private ArrayList<Checklist_Species_POJO> arraylist;

        public SpeciesAdapter(List<Checklist_Species_POJO> checklist_species_pojos, Activity activity) {
            this.checklist_species_pojos = checklist_species_pojos;
            this.activity = activity;


            this.arraylist = new ArrayList<Checklist_Species_POJO>();
            this.arraylist.addAll(checklist_species_pojos);

        }

        @Override
        public int getCount() {
            return checklist_species_pojos.size();
        }

        @Override
        public Object getItem(int position) {
            return checklist_species_pojos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // The inflater is fetched once, on the first getView call, and reused for later rows.
            if (layoutInflater == null)
                layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Row views are recycled: a new view gets a ViewHolder stored in its tag, a reused one
            // gets its holder back from the tag instead of repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.checklist_layout_row, null);
                holder.speciesName = convertView.findViewById(R.id.species_name);
                holder.scientificName = convertView.findViewById(R.id.scientific_name);
                holder.delete = convertView.findViewById(R.id.delete);
                holder.mark = convertView.findViewById(R.id.mark);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Checklist_Species_POJO checklist_species_pojo = checklist_species_pojos.get(position);

            holder.speciesName.setText(checklist_species_pojo.getEnglish_name());
            holder.scientificName.setText(checklist_species_pojo.getScientific_name());
            // The count is shown as the text stored in the database row, for example "X" after a
            // long press or a typed number.
            holder.mark.setText(checklist_species_pojo.getCount());
            holder.delete.setVisibility(View.VISIBLE);
            holder.mark.setVisibility(View.VISIBLE);

            // Listeners are set again on every getView because a recycled row may have shown
            // another species; each listener captures this position's pojo.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_Count = new Dialog(NewCheckList.this, R.style.customDialog);
                    dialog_Count.setTitle("Set Count");
                    dialog_Count.setContentView(R.layout.species_count);

                    // A local named species here shadows the activity's species search field
                    // inside this dialog.
                    final TextView species = dialog_Count.findViewById(R.id.species);
                    final EditText count = dialog_Count.findViewById(R.id.count);
                    final EditText comments = dialog_Count.findViewById(R.id.comments);

                    species.setText(checklist_species_pojo.getEnglish_name());
                    count.setText(checklist_species_pojo.getCount());
                    comments.setText(checklist_species_pojo.getComments());

                    dialog_Count.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog_Count.dismiss();
                        }
                    });
                    // a long press marks the species as seen without a count
                    count.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            count.setText("X");
                            return true;
                        }
                    });
                    dialog_Count.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The emptiness check trims the text, but the stored count is the
                            // untrimmed text; "X" passes because any non-blank text is accepted.
                            if (!count.getText().toString().trim().isEmpty()) {
                                // Updates only the row matching both the checklist id and this
                                // species' serial, then the list is rebuilt so the new count
                                // shows.
                                mydb.Update_Count(count.getText().toString(), UniqueId, checklist_species_pojo.getSerial(), comments.getText().toString());
                                dialog_Count.dismiss();
                                speciesAdapter = new SpeciesAdapter<>(mydb.getSpecies(UniqueId), NewCheckList.this);
                                selectedSpecies.setAdapter(speciesAdapter);
                                speciesAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(activity, "Enter Count!!!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    dialog_Count.show();
                }
            });

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the row for this id and serial, then rebuilds the list from the
                    // database; deleting the last row leaves an empty adapter, and the empty view
                    // set in onResume is shown only if it was set earlier.
                    mydb.Delete_Species(UniqueId, checklist_species_pojo.getSerial());
                    speciesAdapter = new SpeciesAdapter<>(mydb.getSpecies(UniqueId), NewCheckList.this);
                    selectedSpecies.setAdapter(speciesAdapter);
                    speciesAdapter.notifyDataSetChanged();
                }
            });

            return convertView;
        }

        private class ViewHolder {
            TextView speciesName;
            TextView scientificName;
            TextView mark;
            ImageView delete;
        }
    }
    /**
     * Lists every bird from the spreadsheet in the species dialog; arraylist is a snapshot of the
     * full list taken at construction, used by filterConnect to rebuild the visible list.
     */
    class SpeciesCheckListAdapter<T> extends BaseAdapter {
        List<Checklist_Species_POJO> checklist_species_pojos;
        private Activity activity;
        private LayoutInflater layoutInflater = null;
        private ArrayList<Checklist_Species_POJO> arraylist;

        public SpeciesCheckListAdapter(List<Checklist_Species_POJO> checklist_species_pojos, Activity activity) {
            this.checklist_species_pojos = checklist_species_pojos;
            this.activity = activity;


            this.arraylist = new ArrayList<Checklist_Species_POJO>();
            this.arraylist.addAll(checklist_species_pojos);

        }

        @Override
        public int getCount() {
            return checklist_species_pojos.size();
        }

        @Override
        public Object getItem(int position) {
            return checklist_species_pojos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (layoutInflater == null)
                layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.checklist_layout_row, null);
                holder.speciesName = convertView.findViewById(R.id.species_name);
                holder.scientificName = convertView.findViewById(R.id.scientific_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Reads from the list as currently filtered, so positions refer to the visible
            // matches, not to spreadsheet rows.
            final Checklist_Species_POJO checklist_species_pojo = checklist_species_pojos.get(position);

            holder.speciesName.setText(checklist_species_pojo.getEnglish_name());
            holder.scientificName.setText(checklist_species_pojo.getScientific_name());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each serial can appear only once per checklist: tapping a species already
                    // saved shows a toast and leaves the dialog open.
                    if(mydb.CheckSpeciesAlreadyInDBorNot(UniqueId,checklist_species_pojo.getSerial())){
                        Toast.makeText(activity, "Species Already Present!!", Toast.LENGTH_SHORT).show();
                    }else{
                        // Saves the species with the location button's text, its spreadsheet
                        // fields, UniqueId, "1" and an empty string; the count dialog later
                        // changes this row by id and serial.
                        mydb.insertCheckListSpecies(location.getText().toString().trim(),checklist_species_pojo.getSerial(),checklist_species_pojo.getFamily(),
                                checklist_species_pojo.getEnglish_name(),checklist_species_pojo.getScientific_name(),UniqueId,"1","");
                        // The dialog closes after one addition, so each further species needs
                        // another tap on the add button.
                        dialogSpec.dismiss();
                        speciesAdapter = new SpeciesAdapter<>(mydb.getSpecies(UniqueId), NewCheckList.this);
                        selectedSpecies.setAdapter(speciesAdapter);
                        speciesAdapter.notifyDataSetChanged();
                    }
                }
            });

            return convertView;
        }
        /**
         * Rebuilds the visible list from the snapshot: empty text restores every bird, otherwise
         * only birds whose English name contains the text in any case are kept, so "owl" matches
         * "Barn Owl" but a scientific name alone never matches.
         */
        public void filterConnect(String searchText) {
            String charText = searchText.toLowerCase(Locale.getDefault());
            // Clearing this list also empties the activity's checklist_species_pojos, since both
            // refer to the same object.
            checklist_species_pojos.clear();
            if (charText.length() == 0) {
                checklist_species_pojos.addAll(arraylist);
            } else {
                for (Checklist_Species_POJO checklist_species_pojo : arraylist) {

                    if (checklist_species_pojo.getEnglish_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        checklist_species_pojos.add(checklist_species_pojo);
                    }
                }
            }
            notifyDataSetChanged();
        }
        private class ViewHolder {
            TextView speciesName;
            TextView scientificName;
        }
    }

    /**
     * Suggestion adapter for the location field; locationPojoList is a private copy so filtering
     * always searches the complete set, even after publishResults has cleared and refilled the
     * adapter's shown items.
     */
    public class LocationAdapter extends ArrayAdapter<LocationPojo> {

        List<LocationPojo> locationPojoList;
        private LayoutInflater layoutInflater;


        public LocationAdapter(Context context, int textViewResourceId, List<LocationPojo> locationPojoList) {
            super(context, textViewResourceId, locationPojoList);
            this.locationPojoList = new ArrayList<>(locationPojoList.size());
            this.locationPojoList.addAll(locationPojoList);
            layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses a recycled row view when given one; only the address is shown in each
            // suggestion.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.list_item, null);
            }
            LocationPojo locationPojo = getItem(position);
            TextView address = view.findViewById(R.id.address);
            address.setText(locationPojo.getAddress());
            return view;
        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }

        /**
         * Filter runs performFiltering off the main thread and publishResults on it, so only
         * publishResults touches the adapter.
         */
        private Filter mFilter = new Filter() {

            @Override
            public String convertResultToString(Object resultValue) {


                // The text placed in the field when a suggestion is picked is the address, which
                // is what onItemClick later matches against.
                return ((LocationPojo) resultValue).getAddress();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();
                // A null constraint leaves the results empty with count 0, which publishResults
                // treats as showing the full list.
                if (constraint != null) {
                    ArrayList<LocationPojo> suggestion = new ArrayList<>();
                    for (LocationPojo locationPojo : locationPojoList) {
                        // Case-insensitive substring match on the address: typing "lake" keeps an
                        // entry whose address is "North Lake Road".
                        if (locationPojo.getAddress().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            suggestion.add(locationPojo);
                        }
                    }
                    filterResults.values = suggestion;
                    filterResults.count = suggestion.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                // The shown items are replaced as a whole: cleared, refilled with either the
                // matches or the full copy, then the view is told to redraw.
                clear();
                // with no match the full list is shown again
                if (filterResults != null && filterResults.count > 0) {
                    addAll((ArrayList<LocationPojo>) filterResults.values);
                } else {
                    addAll(locationPojoList);
                }
                notifyDataSetChanged();
            }
        };
    }
}
