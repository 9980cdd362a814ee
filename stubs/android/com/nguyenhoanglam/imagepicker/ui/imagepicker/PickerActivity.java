/*
 * Stand-in for the picker screen of the ImagePicker library (package
 * com.nguyenhoanglam.imagepicker). That library is not served by any package registry, so this
 * small screen, built in code, lists the .jpg/.jpeg/.png files of the public Pictures folder by
 * name. In single mode a tap answers at once; in multiple mode taps tick files (up to the
 * maximum) and "Done" answers. The answer is RESULT_OK with the extra "ImagePickerImages" (an
 * ArrayList of Image); going back answers RESULT_CANCELED.
 */
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nguyenhoanglam.imagepicker.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PickerActivity extends Activity {

    static final String EXTRA_MULTIPLE_MODE = "multipleMode";
    static final String EXTRA_MAX_SIZE = "maxSize";
    static final String EXTRA_SELECTED_IMAGES = "selectedImages";

    private List<File> files = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean multipleMode = getIntent().getBooleanExtra(EXTRA_MULTIPLE_MODE, false);
        final int maxSize = getIntent().getIntExtra(EXTRA_MAX_SIZE, Integer.MAX_VALUE);
        ArrayList<Image> selectedImages = getIntent().getParcelableArrayListExtra(EXTRA_SELECTED_IMAGES);

        // Only files lying directly in the public Pictures folder are listed, as names sorted by
        // path. The library's picker instead loads images from the device's media store.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] all = dir.listFiles();
        if (all != null) {
            Arrays.sort(all);
            for (File file : all) {
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    files.add(file);
                }
            }
        }
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView empty = new TextView(this);
        empty.setText("No images in " + dir.getPath());
        layout.addView(empty);
        listView.setEmptyView(empty);

        if (multipleMode) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
            // Images chosen before start ticked.
            if (selectedImages != null) {
                for (Image image : selectedImages) {
                    for (int i = 0; i < files.size(); i++) {
                        if (files.get(i).getPath().equals(image.getPath())) {
                            listView.setItemChecked(i, true);
                        }
                    }
                }
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tick beyond the maximum is taken back.
                    if (listView.getCheckedItemCount() > maxSize) {
                        listView.setItemChecked(position, false);
                    }
                }
            });
            Button done = new Button(this);
            done.setText("Done");
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<Image> images = new ArrayList<>();
                    for (int i = 0; i < files.size(); i++) {
                        if (listView.isItemChecked(i)) {
                            images.add(new Image(files.get(i).getPath()));
                        }
                    }
                    answer(images);
                }
            });
            layout.addView(done);
        } else {
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ArrayList<Image> images = new ArrayList<>();
                    images.add(new Image(files.get(position).getPath()));
                    answer(images);
                }
            });
        }
        setContentView(layout);
    }

    private void answer(ArrayList<Image> images) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("ImagePickerImages", images);
        setResult(RESULT_OK, data);
        finish();
    }
}
