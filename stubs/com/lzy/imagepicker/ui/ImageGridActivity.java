// Stand-in for lzy imagepicker's ImageGridActivity. It shows no grid of its own: it opens the
// system's image chooser (or the camera when started with "TAKE"), copies the chosen images into
// the app's cache, crops them as ImagePicker is set up, and finishes with
// ImagePicker.RESULT_CODE_ITEMS and the ImageItems under ImagePicker.EXTRA_RESULT_ITEMS
// (RESULT_CANCELED when nothing was chosen).
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's activity, which lists the device's images in its own grid, this one starts
 * one external request in onCreate and does all its work in onActivityResult. For that reason a
 * recreated instance, which has saved state, starts nothing and only waits for that answer.
 */
public class ImageGridActivity extends Activity {
    private static final String TAG = "ImageGridActivity";
    private static final int REQUEST_PICK = 1001;
    private static final String STATE_CAMERA_FILE = "camera_file";

    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(STATE_CAMERA_FILE);
            cameraFile = path == null ? null : new File(path);
            return;
        }
        ImagePicker picker = ImagePicker.getInstance();
        boolean take = getIntent().getBooleanExtra(ImagePicker.EXTRA_TAKE, false);
        Intent camera = picker.showCamera || take ? cameraIntent() : null;
        Intent request;
        if (take) {
            request = camera;
        } else {
            Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
            gallery.setType("image/*");
            gallery.addCategory(Intent.CATEGORY_OPENABLE);
            gallery.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, picker.multiMode && picker.selectLimit > 1);
            request = Intent.createChooser(gallery, null);
            if (camera != null) {
                request.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            }
        }
        try {
            startActivityForResult(request, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app to pick images", e);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /** Camera capture into a cache file shared through the app's FileProvider (else a thumbnail). */
    private Intent cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = new File(getCacheDir(), "imagepicker");
        dir.mkdirs();
        cameraFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        try {
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", cameraFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (RuntimeException e) {
            // no FileProvider for this path: the camera hands back a thumbnail instead
            cameraFile = null;
        }
        return intent;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ImageItem> items = collect(data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (items.isEmpty()) {
                            setResult(RESULT_CANCELED);
                        } else {
                            Intent result = new Intent();
                            result.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
                            setResult(ImagePicker.RESULT_CODE_ITEMS, result);
                        }
                        finish();
                    }
                });
            }
        }, TAG).start();
    }

    /** The chosen images as files in the cache: at most the selection limit, cropped if set. */
    private ArrayList<ImageItem> collect(Intent data) {
        ImagePicker picker = ImagePicker.getInstance();
        int limit = picker.multiMode ? Math.max(1, picker.selectLimit) : 1;
        List<File> files = new ArrayList<>();
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        File dir = new File(getCacheDir(), "imagepicker");
        dir.mkdirs();
        // Picks beyond the limit are dropped without notice, whereas the library's grid stops the
        // user from choosing more than selectLimit images.
        for (int i = 0; i < uris.size() && files.size() < limit; i++) {
            File copy = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + i + ".jpg");
            if (copyTo(uris.get(i), copy)) {
                files.add(copy);
            }
        }
        if (files.isEmpty() && cameraFile != null && cameraFile.length() > 0) {
            files.add(cameraFile);
        }
        if (files.isEmpty() && data != null && data.getExtras() != null
                && data.getExtras().get("data") instanceof Bitmap) {
            File thumb = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            if (write((Bitmap) data.getExtras().get("data"), thumb, false)) {
                files.add(thumb);
            }
        }
        ArrayList<ImageItem> items = new ArrayList<>();
        for (File file : files) {
            File result = file;
            if (picker.crop && !picker.multiMode) {
                result = crop(file, picker, dir);
            }
            if (result != null) {
                items.add(new ImageItem(result.getAbsolutePath()));
            }
        }
        return items;
    }

    private boolean copyTo(Uri uri, File target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "cannot read " + uri, e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** Decodes the file no larger than needed for the output size, then cuts it (CropImageView). */
    private File crop(File file, ImagePicker picker, File dir) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int sample = 1;
        int want = Math.max(picker.outPutX, picker.outPutY);
        while (want > 0 && Math.min(bounds.outWidth, bounds.outHeight) / (sample * 2) >= want) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap source = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (source == null) {
            return null;
        }
        Bitmap cropped = CropImageView.crop(source, picker.style, picker.focusWidth, picker.focusHeight,
                picker.outPutX, picker.outPutY, picker.saveRectangle);
        boolean png = picker.style == CropImageView.Style.CIRCLE && !picker.saveRectangle;
        File target = new File(dir, "IMG_" + System.currentTimeMillis() + (png ? "_crop.png" : "_crop.jpg"));
        return write(cropped, target, png) ? target : null;
    }

    private static boolean write(Bitmap bitmap, File target, boolean png) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + target, e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
