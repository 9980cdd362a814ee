/*
 * Presents a bird life list in which each species row can be ticked as seen, edited with a
 * location, date, description and photo, deleted, or added by hand, and the ticked rows can be
 * written to a CSV file and shared. The list comes from AppController when it holds entries and is
 * otherwise read from the bundled spreadsheet asset by setBirdTracker. SpeciesCheckListAdapter
 * shows and filters in place the very list object held in the activity's field, while it keeps its
 * own full copy, and checks, edits and deletes are saved from that copy through
 * AppController.saveItemsCheckList. A photo pick goes from an add or edit dialog through
 * ImagePicker to onActivityResult, which fills the shared imagePath field that the dialog's save
 * button later reads. The header count is re-read from SharedPrefUtil after each check, delete,
 * reset and resume.
 */
package aldaria.com.vasai_virarbirds.LifeList;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import mehdi.sakout.fancybuttons.FancyButton;

import aldaria.com.vasai_virarbirds.Pojos.Checklist_Species_POJO;
import aldaria.com.vasai_virarbirds.R;
import aldaria.com.vasai_virarbirds.network.AppController;
import aldaria.com.vasai_virarbirds.network.SharedPrefUtil;

public class LifeListActivity extends AppCompatActivity {
    /**
     * List the check-list adapter shows. Once it is handed to an adapter, filterConnect clears and
     * refills this same object, so during a search it holds only the matching species.
     */
    private List<Checklist_Species_POJO> checklist_species_pojos = new ArrayList<>();
    /**
     * Current check-list adapter. It is replaced whenever a species is added or the list is
     * reloaded, and the search watchers read this field at each keystroke, so they always filter
     * whichever adapter is current.
     */
    SpeciesCheckListAdapter speciesCheckListAdapter;
    SpeciesCheckedListAdapter speciesCheckedListAdapter;
    AppController appController;
    ListView lv;
    EditText species;
    TextView name;
    FancyButton share,add,checkedItems,reset;
    Dialog dialogAddSpecies;
    /**
     * Last CSV row built by the share button. It is reset to an empty array before the loop, so a
     * length of zero afterwards means no ticked species was written.
     */
    String[] data;
    /**
     * Photo previews of the most recently opened add dialog and edit dialog; onActivityResult
     * updates each one that has been set.
     */
    ImageView selectedImage,selectedImageDialogEdit;
    AssetManager assetManager;
    String TAG = this.getClass().getSimpleName();
    /**
     * Images returned by the last pick. They are handed back to ImagePicker as the preselection
     * and replaced on every successful result.
     */
    ArrayList<Image> pathData = new ArrayList<>();
    /**
     * Path of the chosen photo, shared between the picker result and the add and edit dialogs;
     * each dialog sets it when it opens and reads it when its save button is pressed.
     */
    String imagePath = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bird_tracker);
        Toolbar toolbar = findViewById(R.id.actionBar);
        setSupportActionBar(toolbar);
        // The toolbar title is hidden because the header TextView `name` shows it; the up arrow
        // enabled next is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.showOverflowMenu();

        name =  findViewById(R.id.name);
        share =  findViewById(R.id.share);
        name.setText("Life List");
        // Every list read and save on this screen goes through this one AppController instance.
        appController = new AppController();

        species =  findViewById(R.id.edtspecies);
        lv =  findViewById(R.id.spec_list);
        add =  findViewById(R.id.add);
        reset =  findViewById(R.id.reset);
        checkedItems =  findViewById(R.id.checkedItems);


        // The list AppController holds is reused when it has entries; a null or empty list falls
        // through to setBirdTracker, which loads the species from the spreadsheet asset.
        if (appController.getChecklist_species_pojos1() != null)
        {
            if (!appController.getChecklist_species_pojos1().isEmpty())
            {
                // The field refers to the list the adapter shows, which is also the list the
                // adapter filters in place.
                checklist_species_pojos = appController.getChecklist_species_pojos1();
                speciesCheckListAdapter = new SpeciesCheckListAdapter(checklist_species_pojos, this);
                lv.setAdapter(speciesCheckListAdapter);
                speciesCheckListAdapter.notifyDataSetChanged();

                // Each edit of the search box lowercases the text and passes it to filterConnect;
                // an emptied box brings back every species.
                species.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String text = species.getText().toString()
                                .toLowerCase(Locale.getDefault());
                        speciesCheckListAdapter.filterConnect(text);
                    }
                });

            }
            else
            {
                // The field is still the empty list created with the activity here, so
                // setBirdTracker fills it from the asset.
                setBirdTracker();
                Log.i("appcontroller", "empty");
            }
        }
        else
        {
            setBirdTracker();
            Log.i("appcontroller", "null");

        }


        // The checked-items dialog is built from AppController's check items list, not from this
        // screen's adapter.
        checkedItems.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showCheckedItems(LifeListActivity.this);
            }
        });


        // Share writes every ticked species in AppController's list as one CSV row and opens a
        // chooser to send the file; a null or empty list, no ticked rows, or any exception ends in
        // a toast instead.
        share.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try{
                    if (appController.getChecklist_species_pojos1() != null)
                    {
                        if (!appController.getChecklist_species_pojos1().isEmpty())
                        {
                            CSVWriter writer = null;
                            // The file sits at the root of external storage under a fixed name, so
                            // each share replaces the previous export.
                            String csv = Environment.getExternalStorageDirectory().getPath()+ File.separator+"checklist.csv";
                            File file = new File(csv);
                            // An existing file is deleted and a new writer is opened on the same
                            // path; otherwise the file is created in append mode, which starts
                            // empty because nothing exists there yet.
                            if(file.exists() || file.isDirectory()) {
                                file.delete();
                                writer = new CSVWriter(new FileWriter(csv));
                                // create a file


                            }else {
                                FileWriter mFileWriter = new FileWriter(csv, true);
                                writer = new CSVWriter(mFileWriter);
                                // create a file
                            }

                            List<Checklist_Species_POJO> checklist_species_pojos1 =  appController.getChecklist_species_pojos1();
                            // count numbers only the ticked rows, so with three species ticked,
                            // unticked, ticked the file gets rows numbered 1 and 2.
                            int count = 0;
                            data = new String[0];
                            for (int i=0;i<checklist_species_pojos1.size();i++)
                            {
                                Checklist_Species_POJO checklist_species_pojo=  checklist_species_pojos1.get(i);
                                if (checklist_species_pojo.isStatus())
                                {
                                    count++;
                                    // Column order is running number, family, English name,
                                    // scientific name, location, date, description.
                                    data =  new String[] {
                                            String.valueOf(count), checklist_species_pojo.getFamily(),
                                            checklist_species_pojo.getEnglish_name(),checklist_species_pojo.getScientific_name(), checklist_species_pojo.getLocation(), checklist_species_pojo.getDate(),
                                            checklist_species_pojo.getDescription()
                                    };
                                    writer.writeNext(data);
                                }
                            }

                            // The writer is closed before sharing so all rows reach the file the
                            // chooser sends.
                            writer.close();
                            // data keeps its empty array only when the loop wrote no row, so this
                            // tests whether anything was exported.
                            if (data.length != 0)
                            {
                                Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                                intentShareFile.setType("*/*");
                                // FileProvider wraps the file in a content URI under the authority
                                // string given here, which has to match the provider declared for
                                // the app.
                                intentShareFile.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(LifeListActivity.this, "aldaria.com.vasai_virarbirds.fileprovider",new File(csv)));
                                startActivity(Intent.createChooser(intentShareFile, "Send File..."));
                            }
                            else
                            {
                                Toast.makeText(LifeListActivity.this, "No checked species to share!!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(LifeListActivity.this, "No checked species to share!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(LifeListActivity.this, "No checked species to share!!", Toast.LENGTH_SHORT).show();
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                    Toast.makeText(LifeListActivity.this, "Could not share the file", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Add opens a dialog for a new species; pressing its add button with both the English and
        // scientific names filled appends the species, saves the list and rebuilds the adapter.
        add.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog is rebuilt on every press, and selectedImage is pointed at this
                // dialog's preview so a pick made from it is shown here.
                dialogAddSpecies = new Dialog(LifeListActivity.this, R.style.customDialog);
                dialogAddSpecies.setTitle("Add New Species");
                dialogAddSpecies.setContentView(R.layout.dialog_add_species);
                final EditText speciesName = dialogAddSpecies.findViewById(R.id.speciesName);
                final EditText location = dialogAddSpecies.findViewById(R.id.location);
                final EditText description = dialogAddSpecies.findViewById(R.id.description);
                final EditText scientificName = dialogAddSpecies.findViewById(R.id.scientificName);
                final EditText date = dialogAddSpecies.findViewById(R.id.date);
                final FancyButton addSpecies = dialogAddSpecies.findViewById(R.id.AddSpecies);
                final FancyButton selectSpeciesImage = dialogAddSpecies.findViewById(R.id.selectSpeciesImage);
                selectedImage = dialogAddSpecies.findViewById(R.id.selectedImage);
                // A new species has no photo until one is picked in this dialog.
                imagePath = "";
                // The picker allows one image; its result arrives in onActivityResult, which shows
                // it in selectedImage and stores its path in imagePath.
                selectSpeciesImage.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        ImagePicker.with(LifeListActivity.this)                         //  Initialize ImagePicker
                                .setToolbarColor("#3F51B5")         //  Toolbar color
                                .setStatusBarColor("#000000")       //  StatusBar color
                                .setToolbarTextColor("#FFFFFF")     //  Toolbar text color
                                .setToolbarIconColor("#FFFFFF")     //  Toolbar icon color
                                .setProgressBarColor("#4CAF50")     //  ProgressBar color
                                .setBackgroundColor("#FFFFFF")      //  Background color
                                .setCameraOnly(false)               //  Camera mode
                                .setMultipleMode(false)              //  Select multiple images or single image
                                .setFolderMode(true)                //  Folder mode
                                .setShowCamera(true)                //  Show camera button
                                .setFolderTitle("Select One")           //  Folder title
                                .setImageTitle("Galleries")         //  Image title
                                .setDoneTitle("Done")               //  Done button title
                                .setLimitMessage("Max 1 Image Allowed")    // Selection limit message
                                .setMaxSize(1)                     //  Max images can be selected
                                .setSavePath("LifeList Images")         //  Image capture folder name
                                .setSelectedImages(pathData)          //  Selected images
                                .setKeepScreenOn(true)
                                .start();   // Start ImagePicker
                    }
                });

                addSpecies.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // `name` here is the local English name string, which hides the header
                        // TextView field of the same name inside this method.
                        String name = speciesName.getText().toString().trim();
                        String locationText = location.getText().toString().trim();
                        String descriptionText = description.getText().toString().trim();
                        String dateText = date.getText().toString().trim();
                        String sciName = scientificName.getText().toString().trim();

                        // Location, date, description and photo may be empty; the two names are
                        // the required fields.
                        if (!name.isEmpty() && !sciName.isEmpty())
                        {
                            // Clearing the search refills the list with every species, so the
                            // ones the filter hid are saved along with the new one.
                            species.setText("");

                            // Serial and family are not set on a hand-added species, so those stay
                            // at whatever the POJO starts with.
                            Checklist_Species_POJO checklist_species_pojo = new Checklist_Species_POJO();
                            checklist_species_pojo.setLocation(locationText);
                            checklist_species_pojo.setDescription(descriptionText);
                            checklist_species_pojo.setEnglish_name(name);
                            checklist_species_pojo.setScientific_name(sciName);
                            checklist_species_pojo.setDate(dateText);
                            checklist_species_pojo.setImagePath(imagePath);
                            checklist_species_pojos.add(checklist_species_pojo);
                            appController.saveItemsCheckList(checklist_species_pojos);
                            // A new adapter is built so its full copy includes the new species;
                            // the old adapter's copy was taken before the add, and the next search
                            // would refill the list without it.
                            speciesCheckListAdapter = new SpeciesCheckListAdapter(checklist_species_pojos, LifeListActivity.this);
                            lv.setAdapter(speciesCheckListAdapter);
                            speciesCheckListAdapter.notifyDataSetChanged();
                            lv.setSelection(speciesCheckListAdapter.getCount());
                            dialogAddSpecies.dismiss();
                        }
                        else
                            {
                            // When both names are empty, only the English name field gets the
                            // error and focus; the scientific name is checked on a later press.
                            if (name.isEmpty())
                            {
                                speciesName.requestFocus();
                                speciesName.setError("Enter Species Name");
                            }
                            else if (sciName.isEmpty())
                            {
                                scientificName.requestFocus();
                                scientificName.setError("Enter Scientific Name");
                            }
                        }
                    }
                });
                dialogAddSpecies.show();
            }
        });

        // A long press on reset empties the list, reloads the species from the spreadsheet asset,
        // so hand-added species and edits are dropped, and refreshes the header count.
        reset.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v)
            {
                // The field is AppController's own list when onCreate took it from there; clearing
                // both covers either case before setBirdTracker appends the asset rows, since it
                // does not clear anything itself.
                checklist_species_pojos.clear();
                appController.getChecklist_species_pojos1().clear();

                setBirdTracker();
                name.setText("Life List ("+ SharedPrefUtil.getKeyLifelineCount(LifeListActivity.this)+")");
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The count is re-read on every resume so the header is current whenever the screen comes
        // back into view.
        name.setText("Life List ("+ SharedPrefUtil.getKeyLifelineCount(LifeListActivity.this)+")");
    }

    /**
     * Reads the first sheet of the asset workbook with jxl, one species per row from columns 0 to
     * 3 (serial, family, English name, scientific name), appends them to the field list, saves it
     * and binds a new adapter with a search watcher. It appends without clearing, so callers empty
     * the list first; on any exception the stack trace is printed and no adapter is bound.
     */
    public void setBirdTracker()
    {
        try
        {

            assetManager = getAssets();
            InputStream inputStream = assetManager.open("newBirdsList.xls");
            Workbook w = Workbook.getWorkbook(inputStream);
            Sheet sheet = w.getSheet(0);

            int Rows = sheet.getRows();
            Log.i("RowNums", String.valueOf(Rows));

            // Rows are read from index 0, so the sheet is taken as data throughout, with no header
            // row skipped.
            for (int row = 0; row < Rows; row++)
            {
                Cell Serial = sheet.getCell(0, row);//column/row
                Cell Family = sheet.getCell(1, row);
                Cell englishName = sheet.getCell(2, row);
                Cell scientificName = sheet.getCell(3, row);

                Checklist_Species_POJO checklist_species_pojo = new Checklist_Species_POJO();
                checklist_species_pojo.setSerial(Serial.getContents());
                checklist_species_pojo.setFamily(Family.getContents());
                checklist_species_pojo.setEnglish_name(englishName.getContents());
                checklist_species_pojo.setScientific_name(scientificName.getContents());
                checklist_species_pojos.add(checklist_species_pojo);
            }
            // The workbook is closed before the stream it was read from.
            w.close();
            inputStream.close();
            // The filled list is handed to AppController before the adapter that shows it is
            // built.
            appController.saveItemsCheckList(checklist_species_pojos);
            speciesCheckListAdapter = new SpeciesCheckListAdapter(checklist_species_pojos, this);
            lv.setAdapter(speciesCheckListAdapter);
            speciesCheckListAdapter.notifyDataSetChanged();

            species.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = species.getText().toString()
                            .toLowerCase(Locale.getDefault());
                    speciesCheckListAdapter.filterConnect(text);
                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Copies an asset path into cacheDir, walking folders recursively. For example, path "img"
     * holding a.png first creates cacheDir/img, then the recursive call with "img/a.png" reaches
     * copyFile, which writes cacheDir/img/a.png. I/O errors are logged and end that branch.
     */
    private void copyAssets(String path, String cacheDir) {
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            files = assetManager.list(path);
            // AssetManager.list gives no entries for a plain file, which is how a file is told
            // apart from a folder here.
            if (files.length == 0) {
                //if it's a file it won't contain any file, so copy it
                copyFile(path, cacheDir);
            } else {
                //and if it's a folder, build the folder in system and explore it
                String fullPath = cacheDir + "/" + path;
                File dir = new File(fullPath);
                // mkdir creates one level only, so each folder is made before the recursion
                // descends into it and its children can be written.
                if (!dir.exists())
                    if (!dir.mkdir())
                        Log.e(TAG, "No create external directory: " + dir);
                for (String file : files) {
                    //like the root, call again this method with the rest of the tree
                    copyAssets(path + "/" + file, cacheDir);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "I/O Exception", e);
        }
    }

    /**
     * Streams one asset into cacheDir under the same relative path, in 1024-byte chunks until read
     * returns -1; any failure is logged with its message.
     */
    private void copyFile(String filename, String cacheDir) {
        AssetManager assetManager = getAssets();

        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(filename);
            String newFileName = cacheDir + "/" + filename;
            // The target's parent folder must already exist, which copyAssets ensures by creating
            // folders before recursing.
            out = new FileOutputStream(newFileName);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {
            // The up arrow enabled in onCreate arrives as android.R.id.home and closes the screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows AppController's check items list in a full-width dialog with read-only rows, or a
     * toast when that list is null or empty.
     */
    public void showCheckedItems(Activity activity)
    {
        if (appController.getCheckItemsList() != null)
        {
            if (!appController.getCheckItemsList().isEmpty())
            {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_show_checkitems);
                ListView listView = dialog.findViewById(R.id.specCheckedItemsList);
                FancyButton exit = dialog.findViewById(R.id.exit);
                exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });
                speciesCheckedListAdapter = new SpeciesCheckedListAdapter(appController.getCheckItemsList(), this);
                listView.setAdapter(speciesCheckedListAdapter);
                speciesCheckedListAdapter.notifyDataSetChanged();
                // The window's current attributes are copied, then the width is set to match the
                // screen and the height to fit the content; the transparent background leaves only
                // the layout's drawing visible.
                WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                Window window = dialog.getWindow();
                wmlp.copyFrom(window.getAttributes());
                wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(wmlp);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
            else
            {
                Toast.makeText(this, "No checked species to share!!", Toast.LENGTH_SHORT).show();
            }
        }
        else
            {
            Toast.makeText(this, "No checked species to share!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Read-only adapter over the given list: each row shows the English and scientific names, and
     * the row layout's checkbox and delete button are hidden.
     */
    class SpeciesCheckedListAdapter<T> extends BaseAdapter{
        List<Checklist_Species_POJO> checklist_species_pojos ;
        private Activity activity;
        private LayoutInflater layoutInflater = null;
        private ArrayList<Checklist_Species_POJO> arraylist;

        public SpeciesCheckedListAdapter(@NonNull List<Checklist_Species_POJO> checklist_species_pojos,Activity activity) {
            this.checklist_species_pojos = checklist_species_pojos;
            this.activity = activity;
            // create the array list and add all objects
            this.arraylist = new ArrayList<>();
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
            ViewHolder holder;
            // The inflater is fetched on the first getView and reused for later rows.
            if (layoutInflater == null) {
                layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            // Row views are inflated once and recycled; the ViewHolder stored as the view's tag
            // saves the findViewById lookups on reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.lifeline_layout_row, null);
                holder.speciesName = convertView.findViewById(R.id.species_name);
                holder.scientificName = convertView.findViewById(R.id.scientific_name);
                holder.chkEnable =convertView.findViewById(R.id.chkEnable);
                holder.delete =  convertView.findViewById(R.id.delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            Checklist_Species_POJO checklist_species_pojo = checklist_species_pojos.get(position);
            holder.speciesName.setText(checklist_species_pojo.getEnglish_name());
            holder.scientificName.setText(checklist_species_pojo.getScientific_name());
            // Both controls are hidden on every bind, recycled or not, because this list offers no
            // editing.
            holder.chkEnable.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            return convertView;
        }

        private class ViewHolder {
            TextView speciesName, scientificName;
            AppCompatCheckBox chkEnable;
            FancyButton delete;
        }
    }

    /**
     * Editable adapter with two lists: checklist_species_pojos, the caller's list object, which it
     * shows and filters in place, and arraylist, a copy of every species taken at construction.
     * Filtering rebuilds the shown list from the copy, deletion removes from both, and saves pass
     * the copy to AppController so species hidden by a search are kept. Each bind wires the
     * checkbox, photo, delete button and long-press edit for its row.
     */
    class SpeciesCheckListAdapter<T> extends BaseAdapter implements  CompoundButton.OnCheckedChangeListener{

        List<Checklist_Species_POJO> checklist_species_pojos ;
        private Activity activity;
        private LayoutInflater layoutInflater = null;
        private ArrayList<Checklist_Species_POJO> arraylist;
        /**
         * Position-to-checked flags written by onCheckedChanged and read by isChecked and toggle;
         * keys are positions in the shown list at the time of the change.
         */
        SparseBooleanArray mCheckStates;

        public SpeciesCheckListAdapter(@NonNull List<Checklist_Species_POJO> checklist_species_pojos,Activity activity) {
            this.checklist_species_pojos = checklist_species_pojos;
            this.activity = activity;
            this.arraylist = new ArrayList<>();
            this.arraylist.addAll(checklist_species_pojos);
            // The size is only an initial capacity; the array stays empty until a checkbox
            // changes.
            mCheckStates = new SparseBooleanArray(checklist_species_pojos.size());
        }
        @Override
        public int getCount() {
            // The count follows the shown list, so it shrinks while a search is active.
            return checklist_species_pojos.size();
        }

        @Override
        public Object getItem(int position) {
            return checklist_species_pojos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position in the shown list, so ids shift whenever the filter changes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (layoutInflater == null) {
                layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.lifeline_layout_row, null);
                holder.speciesName = convertView.findViewById(R.id.species_name);
                holder.scientificName = convertView.findViewById(R.id.scientific_name);
                holder.chkEnable =convertView.findViewById(R.id.chkEnable);
                holder.delete =  convertView.findViewById(R.id.delete);
                holder.selectedImageRecyc =  convertView.findViewById(R.id.selectedImage);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            final Checklist_Species_POJO checklist_species_pojo = checklist_species_pojos.get(position);
            holder.speciesName.setText(checklist_species_pojo.getEnglish_name());
            holder.scientificName.setText(checklist_species_pojo.getScientific_name());
            // The position goes on the checkbox as its tag before setChecked, because a recycled
            // box still carries this adapter as its listener; if setChecked fires the callback, it
            // reads the new tag and stores this row's own status instead of writing to the row the
            // view showed before.
            holder.chkEnable.setTag(position);
            holder.chkEnable.setChecked(checklist_species_pojo.isStatus());
            holder.chkEnable.setOnCheckedChangeListener(this);
            // Null and empty paths both fall to the default picture, and the click listener is
            // cleared there so a recycled view does not keep opening an earlier row's photo.
            if (checklist_species_pojo.getImagePath() != null)
            {
                if (!checklist_species_pojo.getImagePath().isEmpty())
                {
                    holder.selectedImageRecyc.setImageURI(Uri.fromFile(new File(checklist_species_pojo.getImagePath())));

                    // A fullscreen zoom dialog with the same file is prepared on each bind and
                    // shown when the thumbnail is tapped.
                    final Dialog dialogZoom = new Dialog(LifeListActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    dialogZoom.setContentView(R.layout.image_dialog);
                    ImageView image = dialogZoom.findViewById(R.id.dialog_image);
                    image.setImageURI(Uri.fromFile(new File(checklist_species_pojo.getImagePath())));

                    holder.selectedImageRecyc.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                           dialogZoom.show();
                        }
                    });
                }
                else
                    {
                    holder.selectedImageRecyc.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.default_image));
                    holder.selectedImageRecyc.setOnClickListener(null);

                }
            }
            else
                {
                holder.selectedImageRecyc.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.default_image));
                holder.selectedImageRecyc.setOnClickListener(null);

            }

            // Delete asks for confirmation in a full-width dialog; the position and item it acts
            // on are those captured at this bind.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_confirm_layout);
                    FancyButton yes = dialog.findViewById(R.id.yes);
                    FancyButton no = dialog.findViewById(R.id.no);

                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            // the full list is indexed differently from the filtered one
                            arraylist.remove(checklist_species_pojo);
                            checklist_species_pojos.remove(position);
                            notifyDataSetChanged();
                            // The full copy is saved, so species hidden by the current search stay
                            // in the saved list after the delete.
                            appController.saveItemsCheckList(arraylist);
                            name.setText("Life List ("+ SharedPrefUtil.getKeyLifelineCount(LifeListActivity.this)+")");
                            dialog.dismiss();
                        }
                    });

                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                    Window window = dialog.getWindow();
                    wmlp.copyFrom(window.getAttributes());
                    wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(wmlp);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                }
            });

            // A long press opens an edit dialog for the row's date, location, description and
            // photo; the names are not editable here.
            convertView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v) {

                    // Each text field starts from the stored value, or from an empty string when
                    // the value is null or empty, so setText never receives null.
                    String location  ="";
                    if (checklist_species_pojo.getLocation() != null)
                    {
                        if (!checklist_species_pojo.getLocation().isEmpty())
                        {
                            location = checklist_species_pojo.getLocation();
                        }
                    }

                    String date  ="";
                    if (checklist_species_pojo.getDate() != null)
                    {
                        if (!checklist_species_pojo.getDate().isEmpty())
                        {
                            date = checklist_species_pojo.getDate();
                        }
                    }

                    String description  ="";
                    if (checklist_species_pojo.getDescription() != null)
                    {
                        if (!checklist_species_pojo.getDescription().isEmpty())
                        {
                            description = checklist_species_pojo.getDescription();
                        }
                    }


                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.layout_basic_message);
                    final EditText eventDate = dialog.findViewById(R.id.date);
                    final EditText eventDescription = dialog.findViewById(R.id.description);
                    final EditText eventLocation = dialog.findViewById(R.id.location);
                    FancyButton selectSpeciesImage = dialog.findViewById(R.id.selectSpeciesImage);
                    selectedImageDialogEdit = dialog.findViewById(R.id.selectedImage);
                    // The entry keeps its own photo unless a new one is picked in this dialog.
                    imagePath = checklist_species_pojo.getImagePath();

                    // The preview shows the stored photo when there is one; otherwise the layout's
                    // own image remains.
                    if (checklist_species_pojo.getImagePath() != null)
                    {
                        if (!checklist_species_pojo.getImagePath().isEmpty())
                        {
                            String path = checklist_species_pojo.getImagePath();
                            selectedImageDialogEdit.setImageURI(Uri.fromFile(new File(path)));
                        }
                    }
                    eventDate.setText(date);
                    eventLocation.setText(location);
                    eventDescription.setText(description);

                    // In this layout the save button carries the id R.id.cancel.
                    FancyButton save = dialog.findViewById(R.id.cancel);

                    selectSpeciesImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImagePicker.with(LifeListActivity.this)                         //  Initialize ImagePicker
                                    .setToolbarColor("#3F51B5")         //  Toolbar color
                                    .setStatusBarColor("#000000")       //  StatusBar color
                                    .setToolbarTextColor("#FFFFFF")     //  Toolbar text color
                                    .setToolbarIconColor("#FFFFFF")     //  Toolbar icon color
                                    .setProgressBarColor("#4CAF50")     //  ProgressBar color
                                    .setBackgroundColor("#FFFFFF")      //  Background color
                                    .setCameraOnly(false)               //  Camera mode
                                    .setMultipleMode(false)              //  Select multiple images or single image
                                    .setFolderMode(true)                //  Folder mode
                                    .setShowCamera(true)                //  Show camera button
                                    .setFolderTitle("Select One")           //  Folder title
                                    .setImageTitle("Galleries")         //  Image title
                                    .setDoneTitle("Done")               //  Done button title
                                    .setLimitMessage("Max 1 Image Allowed")    // Selection limit message
                                    .setMaxSize(1)                     //  Max images can be selected
                                    .setSavePath("LifeList Images")         //  Image capture folder name
                                    .setSelectedImages(pathData)          //  Selected images
                                    .setKeepScreenOn(true)
                                    .start();   // Start ImagePicker
                        }
                    });


                    // Save writes the edited date, location and description back to the item and
                    // saves the full list.
                    save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checklist_species_pojo.setDescription(eventDescription.getText().toString().trim());
                            checklist_species_pojo.setDate(eventDate.getText().toString().trim());
                            checklist_species_pojo.setLocation(eventLocation.getText().toString().trim());
                            // imagePath holds the entry's own photo or the pick made in this dialog.
                            checklist_species_pojo.setImagePath(imagePath);
                            // The full copy holds the same species objects as the shown list, so
                            // the edits just made are part of what is saved.
                            appController.saveItemsCheckList(arraylist);
                            dialog.dismiss();
                            // The adapter held in the activity field is refreshed, which redraws
                            // this row with its new photo.
                            speciesCheckListAdapter.notifyDataSetChanged();
                        }
                    });

                    WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                    Window window = dialog.getWindow();
                    wmlp.copyFrom(window.getAttributes());
                    wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(wmlp);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    return false;
                }
            });

            return convertView;
        }

        // Filters the shown list by English name
        public void filterConnect(String charText) {
            // The text is lowercased again here, so callers may pass it in any case.
            charText = charText.toLowerCase(Locale.getDefault());
            // The shown list is cleared and rebuilt from the full copy each time, so filters never
            // stack: typing "ki" after "k" starts again from every species.
            checklist_species_pojos.clear();
            if (charText.length() == 0) {
                checklist_species_pojos.addAll(arraylist);
            }
            else {
                for (Checklist_Species_POJO wp : arraylist) {
                    // A species matches when its lowercased English name contains the text
                    // anywhere, so "fish" keeps both "Common Kingfisher" and "Pied Kingfisher".
                    if (wp.getEnglish_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        checklist_species_pojos.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }
        //holds the state of checkbox when checked or unchecked
        public boolean isChecked(int position) {
            // A position that was never changed reports false.
            return mCheckStates.get(position, false);
        }

        public void setChecked(int position, boolean isChecked) {
            mCheckStates.put(position, isChecked);

        }

        public void toggle(int position) {
            // toggle reads through isChecked, so a position never set becomes true.
            setChecked(position, !isChecked(position));

        }


        /**
         * Views of one row, found once at inflation and reused while the view is recycled.
         */
        private class ViewHolder {
            TextView speciesName, scientificName;
            AppCompatCheckBox chkEnable;
            FancyButton delete;
            ImageView selectedImageRecyc;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The tag set in getView gives the row's position in the shown list.
            mCheckStates.put((Integer) buttonView.getTag(), isChecked);
            // The item is looked up in the shown list, matching the tag because the tag was taken
            // from that list's position at bind time.
            final Checklist_Species_POJO checklist_species_pojo = checklist_species_pojos.get((Integer) buttonView.getTag());
            // Both branches set the status to isChecked and save the full copy, so ticking and
            // unticking are stored the same way.
            if (isChecked)
            {
                checklist_species_pojo.setStatus(isChecked);
                appController.saveItemsCheckList(arraylist);
            }
            else
                {
                checklist_species_pojo.setStatus(isChecked);
                appController.saveItemsCheckList(arraylist);
            }

            // The header count is re-read after every change so it reflects the save just made.
            name.setText("Life List ("+ SharedPrefUtil.getKeyLifelineCount(LifeListActivity.this)+")");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            // Backing out of the picker (request 100) leaves this screen and its dialog open; any
            // other unsuccessful result closes the screen.
            if (requestCode == 100 && resultCode == RESULT_OK && data != null)
            {
                // The returned list replaces pathData, so the next picker opens with this image
                // preselected.
                pathData = data.getParcelableArrayListExtra("ImagePickerImages");
                for (int i =0;i<pathData.size();i++)
                {
                    // Each preview field keeps the view from the last dialog of its kind, so a
                    // single pick updates every preview that has been set.
                    if (selectedImage != null)
                    {
                        selectedImage.setImageURI(Uri.fromFile(new File(pathData.get(i).getPath())));
                    }

                    if (selectedImageDialogEdit != null)
                    {
                        selectedImageDialogEdit.setImageURI(Uri.fromFile(new File(pathData.get(i).getPath())));
                    }
                    // With a maximum of one image, the loop runs at most once. imagePath keeps
                    // this path until the next pick or until an add or edit dialog opens.
                    imagePath = pathData.get(i).getPath();
                }
            }
            else if (requestCode != 100 && resultCode != RESULT_OK)
            {
                finish();
            }
            // super runs after the handling above in both outcomes; an exception thrown before it
            // is printed and swallowed, and super is then skipped.
            super.onActivityResult(requestCode, resultCode, data);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
