/*
 * Writes a Bitmap to a PNG file. The file is either kept, with its path shown in a toast, or
 * handed to a share chooser. Both paths go through writePng, which creates the parent folders
 * first.
 */
package com.fennevex.mciadesk.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a snapshot as a PNG file, or shares it through any app that takes an image.
 */
public class ImageStorage {

    /**
     * Writes the image to the app's pictures folder under name.png, tells the user where, and
     * returns the file.
     */
    public static File saveMyImage(Bitmap bitmap, String name, Context context) throws IOException {
        // getExternalFilesDir returns null when shared storage is not available, so the image then
        // goes to the app's internal files folder.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // Saving again under the same name writes over the earlier file.
        File file = writePng(bitmap, new File(dir, name + ".png"));
        Toast.makeText(context, "Image saved to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        return file;
    }

    public static void shareImage(Bitmap bitmap, Context context) throws IOException {
        // The timestamp in the name gives each share its own file in the cache folder.
        File file = writePng(bitmap, new File(context.getCacheDir(), "share_" + Utils.getCurrentTimeStamp() + ".png"));
        // The authority must match a FileProvider declared for this package whose paths cover the
        // cache folder; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the app that receives the image read the content URI without needing storage
        // permission.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(share, "Share image"));
    }

    private static File writePng(Bitmap bitmap, File file) throws IOException {
        // Creates any missing folders so that the FileOutputStream can open the file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
