/*
 * Lets the user pick photos through the ImagePicker library and shows them as a thumbnail grid.
 * The pick button opens the picker with the current selection preselected. onActivityResult swaps
 * in the returned list and notifies the adapter, which reads the activity's images field on every
 * call and so shows the new list without being replaced.
 */
package aldaria.com.vasai_virarbirds.ImagePicker;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;

import java.util.ArrayList;

import aldaria.com.vasai_virarbirds.BirdScreen;
import aldaria.com.vasai_virarbirds.R;

/**
 * Photo gallery ("add new"): picks photos through ImagePicker and shows the picked ones in a grid.
 */
public class ImagePickerActivity extends BirdScreen {
    Button pick;
    GridView grid;
    /**
     * Current selection; each successful pick replaces it as a whole rather than appending to it.
     */
    ArrayList<Image> images = new ArrayList<>();
    ImageAdapter imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showScreen(R.layout.activity_image_picker, getString(R.string.image_picker_title));
        pick = findViewById(R.id.pick);
        grid = findViewById(R.id.grid);
        imageAdapter = new ImageAdapter();
        grid.setAdapter(imageAdapter);

        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker answers in onActivityResult with request code 100.
                ImagePicker.with(ImagePickerActivity.this)
                        .setMultipleMode(true)
                        .setMaxSize(10)
                        .setSelectedImages(images)
                        .start();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The new pick replaces the grid and is passed back to the picker as its preselection.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            // Reassigning the field is enough because ImageAdapter reads images directly; a
            // cancelled pick or another request code leaves the previous selection in place.
            images = data.getParcelableArrayListExtra("ImagePickerImages");
            imageAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** One square, centre-cropped ImageView per picked photo, read from the activity's images. */
    class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids do not follow a photo across picks.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            if (convertView == null) {
                // The cell side is 110 dp converted to pixels and truncated; e.g. density 2.0
                // gives 220 px and density 1.5 gives 165 px.
                int size = (int) (110 * getResources().getDisplayMetrics().density);
                imageView = new ImageView(ImagePickerActivity.this);
                imageView.setLayoutParams(new GridView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                // A recycled cell keeps its size and scaling and only gets the new bitmap below.
                imageView = (ImageView) convertView;
            }
            imageView.setImageBitmap(BitmapFactory.decodeFile(images.get(position).getPath()));
            return imageView;
        }
    }
}
