/*
 * Stand-in for the ImagePicker builder of the ImagePicker library (package
 * com.nguyenhoanglam.imagepicker). That library is not served by any package registry, so this
 * small class gives the app only what it uses. It keeps the single/multiple mode, the maximum
 * count and the already selected images, and hands them to PickerActivity; the look-and-feel
 * setters are accepted and ignored.
 */
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.nguyenhoanglam.imagepicker.model.Image;

import java.util.ArrayList;

public class ImagePicker {

    private Activity activity;
    private boolean multipleMode;
    private int maxSize = Integer.MAX_VALUE;
    private ArrayList<Image> selectedImages = new ArrayList<>();

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker with(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker setMultipleMode(boolean multipleMode) {
        this.multipleMode = multipleMode;
        return this;
    }

    public ImagePicker setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public ImagePicker setSelectedImages(ArrayList<Image> selectedImages) {
        this.selectedImages = selectedImages;
        return this;
    }

    public ImagePicker setToolbarColor(String color) {
        return this;
    }

    public ImagePicker setStatusBarColor(String color) {
        return this;
    }

    public ImagePicker setToolbarTextColor(String color) {
        return this;
    }

    public ImagePicker setToolbarIconColor(String color) {
        return this;
    }

    public ImagePicker setProgressBarColor(String color) {
        return this;
    }

    public ImagePicker setBackgroundColor(String color) {
        return this;
    }

    public ImagePicker setCameraOnly(boolean cameraOnly) {
        return this;
    }

    public ImagePicker setFolderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker setShowCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker setFolderTitle(String title) {
        return this;
    }

    public ImagePicker setImageTitle(String title) {
        return this;
    }

    public ImagePicker setDoneTitle(String title) {
        return this;
    }

    public ImagePicker setLimitMessage(String message) {
        return this;
    }

    public ImagePicker setSavePath(String path) {
        return this;
    }

    public ImagePicker setKeepScreenOn(boolean keepScreenOn) {
        return this;
    }

    /**
     * Opens the picker screen; its answer comes back to the activity's onActivityResult with
     * request code 100.
     */
    public void start() {
        Intent intent = new Intent(activity, PickerActivity.class);
        intent.putExtra(PickerActivity.EXTRA_MULTIPLE_MODE, multipleMode);
        intent.putExtra(PickerActivity.EXTRA_MAX_SIZE, maxSize);
        intent.putParcelableArrayListExtra(PickerActivity.EXTRA_SELECTED_IMAGES, selectedImages);
        activity.startActivityForResult(intent, 100);
    }
}
