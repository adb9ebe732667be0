/*
 * Captures a view as a bitmap, stamps the app name across its top in the accent color and app
 * typeface, saves it as a JPEG with a randomly numbered name in the external Pictures folder, and
 * offers it to other apps through a share chooser. shareImage runs the steps in order:
 * takeScreenshot, then storeBitmap, whose returned name goes to shareFile only when saving
 * succeeded. shareFile rebuilds the same Pictures path from that name, so the two must agree on
 * folder and naming. mergeToPin is a separate helper that overlays one bitmap on another.
 */
package tools;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.FileProvider;

import com.gheyas.game.R;

import elements.MessageBox;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class Screenshot {
    private Context context;
    /**
     * Text placed in EXTRA_TEXT of every share intent.
     */
    private final String message;

    public Screenshot(Context context, String shareMessage) {
        this.context = context;
        this.message = shareMessage;
    }

    /**
     * Copies the drawing cache with createBitmap before the cache is disabled, because disabling
     * the cache may release the bitmap it holds.
     */
    private static Bitmap takeScreenshot(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache(true);
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return b;
    }

    public void shareImage(View image) {
        shareImage(image, false);
    }

    /**
     * When applyForBackground is true the root view is captured, which covers the whole window
     * instead of only the given view.
     */
    public void shareImage(View image, boolean applyForBackground) {
        Bitmap bitmap;
        if (applyForBackground)
            bitmap = takeScreenshot(image.getRootView());
        else
            bitmap = takeScreenshot(image);
        String fileName = storeBitmap(bitmap);
        // storeBitmap returns "" on any failure, and in that case nothing is shared.
        if (!fileName.isEmpty())
            shareFile(fileName);
    }

    /**
     * Writes the watermarked bitmap as a PNG to images/image.png in the app cache directory,
     * replacing that file on each call, and returns false only on IOException. The quality value
     * 90 has no effect for PNG, which is lossless.
     */
    private boolean saveBitmap(Bitmap bitmap) {
        try {
            File imagesFolder = new File(context.getCacheDir(), "images");
            imagesFolder.mkdirs();
            FileOutputStream out = new FileOutputStream(imagesFolder + "/image.png");
            final Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(context.getResources().getColor(R.color.colorAccent));
            paint.setTypeface(Common.getTypeFace());
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics()));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            Rect bounds = new Rect();
            String text = "«" + context.getString(R.string.app_name) + "»";
            paint.getTextBounds(text, 0, text.length(), bounds);
            int width = bounds.width();

            canvas.drawBitmap(bitmap, 0, 0, paint);
            int centerX = canvas.getWidth() / 2;

            // app name drawn centered near the top edge
            canvas.drawText(text, centerX - width / 2, 30, paint);

            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("saveBitmapToCache", e.getMessage());
            return false;
        }
    }

    /**
     * Draws foreground over a new bitmap the size of background, offset by one margin on both
     * axes, computed from the widths only. The subtraction uses integer division before conversion
     * to float: a background 200 wide and a foreground 151 wide give 49 / 2 = 24, so the
     * foreground is drawn at (24, 24).
     */
    public static Bitmap mergeToPin(Bitmap background, Bitmap foreground) {
        Bitmap newImage = Bitmap.createBitmap(background.getWidth(), background.getHeight(), background.getConfig());
        Canvas canvas = new Canvas(newImage);
        float margin = (background.getWidth() - foreground.getWidth()) / 2;
        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawBitmap(foreground, margin, margin, null);
        return newImage;
    }

    private void shareFile(String fileName) {
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures");
        File file = new File(folder, fileName);

        // Receiving apps read the image through the FileProvider declared in the manifest.
        Uri uri = FileProvider.getUriForFile(context, "com.gheyas.game.fileprovider", file);
        if (uri != null) {
            final Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            // The MIME type matches the JPEG that storeBitmap writes.
            sharingIntent.setType("image/jpeg");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Grants the app the user picks read access to this content URI for the share.
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.share_with)));
            } catch (ActivityNotFoundException ex) {
                MessageBox.Toast(context, context.getString(R.string.not_available));
            }
        }
    }

    /**
     * File names use a random number from 0 to 9999. If one matches an earlier image, that file is
     * deleted first and then overwritten.
     */
    private String storeBitmap(Bitmap image) {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/Pictures");
        myDir.mkdirs();
        Random generator = new Random();
        int n = generator.nextInt(10000);
        String fName = "Image-" + n + ".jpg";
        File file = new File(myDir, fName);
        Log.e("TAG", "" + file);
        if (file.exists()) file.delete();
        try {
            final Canvas canvas = new Canvas(image);
            Paint paint = new Paint();
            paint.setColor(context.getResources().getColor(R.color.colorAccent));
            paint.setTypeface(Common.getTypeFace());
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics()));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            Rect bounds = new Rect();
            String text = "«" + context.getString(R.string.app_name) + "»";
            paint.getTextBounds(text, 0, text.length(), bounds);
            int width = bounds.width();

            canvas.drawBitmap(image, 0, 0, paint);
            int centerX = canvas.getWidth() / 2;

            // Centers the text horizontally, with its baseline at y = 30 px; on a 1080 px wide
            // canvas with text 200 px wide, drawing starts at x = 540 - 100 = 440.
            canvas.drawText(text, centerX - width / 2, 30, paint);

            FileOutputStream out = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            return fName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
