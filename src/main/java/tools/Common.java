/*
 * Gathers static helpers for an Android game: random numbers, keyboard and screen metrics, number
 * formatting and text normalisation, bitmap decoding and scaling, connectivity and update checks,
 * notifications stored as Notice records, font setting across view trees, input checks, and a
 * reversible base-62 text encoding. Most helpers take their Context from
 * BaseApplication.getContext() rather than from a parameter. Both checkUpdate methods and
 * setNotify do their network and disk work on a new Thread on each call. They report back through
 * a callback, Settings fields, the database via Bll, or PrefManager. codeString and decodeString
 * are inverses built on intToStringInBase, stringToIntInBase and getRightString, and
 * getCustomTitle feeds CustomSpan, which reuses getTypeFace and dpToPx.
 */
package tools;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.gheyas.game.R;
import com.google.android.material.textfield.TextInputLayout;

import db.Bll;

import inteface.OnWebResponse;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import models.Notice;

/**
 * All members are static; most reach Android through BaseApplication.getContext(), so that context
 * must be set before they are used.
 */
public class Common {    

    /**
     * Requested together by verifyStorageAllPermissions as one array, so the user sees a single
     * request and the answer comes back under one request code.
     */
    private static String[] PERMISSIONS_ALL = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Default request code for that request; an activity matches it in onRequestPermissionsResult
     * to know the answer belongs to PERMISSIONS_ALL.
     */
    public static final int REQUEST_ALL_PERMISSION = 1;
    /** System property that points checkUpdate's two files at another site; the publisher's by default. */
    public static final String UPDATE_URL_PROPERTY = "gheyas.updateUrl";

    /**
     * Vibrates for 400 ms, subject to the same preference check as the overload.
     */
    public static void getVibrate() {
        getVibrate(400);
    }

    /**
     * time is the vibration length in milliseconds.
     */
    public static void getVibrate(int time) {
        // The user preference gates every vibration; when it is off the call does nothing and no
        // system service is fetched.
        if (new PrefManager().isVibrateEnable()) {
            Context context = BaseApplication.getContext();
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(time);
        }
    }

    /**
     * getRandom(0, 1) picks 0 or 1 with equal chance, so true and false are equally likely; 0 maps
     * to true.
     */
    public static boolean getBooleanRandom() {
        int rnd = getRandom(0, 1);
        return rnd == 0;
    }

    public static int getRandom(int min, int max) {
        return getRandom(min, max, null);
    }

    /**
     * Builds every integer from min to max inclusive, drops those in except, shuffles, and returns
     * the first, so each remaining value is equally likely. For min 1, max 5 and except [2, 3] the
     * pool is [1, 4, 5]. The work grows with the size of the range. If min exceeds max, or except
     * covers the whole range, the pool is empty and list.get(0) throws IndexOutOfBoundsException.
     */
    public static int getRandom(int min, int max, List<Integer> except) {
        List<Integer> list = new ArrayList();
        for (int i = min; i <= max; i++) {
            if (except == null) {
                list.add(i);
            } else {
                // indexOf scans except one item at a time, so a long except list slows every
                // check.
                if (except.indexOf(i) == -1) {
                    list.add(i);
                }
            }
        }
        Collections.shuffle(list);
        return list.get(0);
    }

    public static void hideKeyboard(Activity activity) {

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();

        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }

        // Flags 0 hides the keyboard whether it was opened implicitly or explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The activity argument is not read; the input manager comes from the application context.
     * toggleSoftInput flips the current state, so calling this while the keyboard is already
     * visible hides it.
     */
    public static void showKeyboard(Activity activity) {
        Context context = BaseApplication.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Returns itemCount distinct numbers from min to max, where no entry equals, or is one away
     * from, the entry before it. The list is first filled with -1 so set(i) works by index and
     * contains() sees only values already chosen. If the range includes -1, that placeholder makes
     * -1 look used. The range must hold enough values for such a sequence, or the retry loop below
     * never ends. For example, 3 items over 1..10 could give [4, 9, 2], but never [4, 5, …].
     */
    public static ArrayList<Integer> randomArrayNumbers(int itemCount, int min, int max) {
        ArrayList<Integer> result = new ArrayList<>();
        for (int i = 0; i < itemCount; i++) {
            result.add(-1);
        }
        for (int i = 0; i < itemCount; i++) {
            // The first slot has no predecessor, so any value in range is accepted.
            if (i == 0) {
                int rnd = Common.getRandom(min, max);
                result.set(i, rnd);
                continue;
            }

            // Pick a new number that is neither used nor adjacent to the previous one
            while (true) {
                // Each retry draws from the whole range again, so when few values remain eligible
                // the loop may take many rounds.
                int rnd = Common.getRandom(min, max);
                if (!result.contains(rnd)) {
                    if (!result.get(i - 1).equals(rnd)
                            && !result.get(i - 1).equals(rnd - 1)
                            && !result.get(i - 1).equals(rnd + 1)) {
                        result.set(i, rnd);
                        break;
                    }
                }
            }

        }
        return result;
    }

    /**
     * Height and width are in pixels, taken from the application's display metrics.
     */
    public static int getScreenHeight() {
        return BaseApplication.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return BaseApplication.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Divides by the system display density and truncates: at density 2.0, 45 px gives 22 dp.
     */
    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Adds 0.5 before the int cast so the result rounds to nearest: at density 1.5, 15 dp gives
     * 22.5 + 0.5 = 23 px. Both conversions use Resources.getSystem(), not the application
     * resources.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Loads the font at Settings.fontFamily from assets on every call, so each call builds a new
     * Typeface; a missing asset makes createFromAsset throw.
     */
    public static Typeface getTypeFace() {
        return Typeface.createFromAsset(BaseApplication.getContext().getAssets(), Settings.fontFamily);
    }

    /**
     * Sets 20 dp square bounds before returning, because callers that rely on existing bounds,
     * such as setCompoundDrawables, would otherwise draw the drawable at zero size.
     */
    public static Drawable getDrawable(int icon) {
        Drawable mDrawable = ContextCompat.getDrawable(BaseApplication.getContext(), icon);
        int side = Common.dpToPx(20);
        mDrawable.setBounds(0, 0, side, side);
        return mDrawable;
    }

    /**
     * Turns versionName into an integer by dropping the dots, so "1.2.3" becomes 123; this is the
     * number checkUpdate(OnWebResponse) compares with the server's. Any failure is logged and 0 is
     * returned, including a versionName with other non-digit characters.
     */
    public static Integer getVersionName() {
        Context context = BaseApplication.getContext();
        Integer version = 0;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = Integer.parseInt(pInfo.versionName.replace(".", ""));
        } catch (Exception ex) {
            Log.e("Error" ,ex.toString()) ;
        }
        return version;
    }
    
    /**
     * Size 0 and colour 0 select the CustomSpan defaults: 13 dp text and an unchanged paint
     * colour.
     */
    public static SpannableString getCustomTitle(String title){
        return getCustomTitle(title , 0);
    }
    
    public static SpannableString getCustomTitle(String title , int size) {
        return getCustomTitle(title , size , 0);
    }
    
    /**
     * Wraps the whole title in one CustomSpan, so the font, size and colour cover every character.
     * size is in dp. color is a colour resource id, since CustomSpan passes it to
     * getResources().getColor().
     */
    public static SpannableString getCustomTitle(String title , int size , int color) {
        CustomSpan customSpan = new CustomSpan(size  , color);
        SpannableString spannableTitle = new SpannableString(title);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either end outside the span.
        spannableTitle.setSpan(customSpan, 0, spannableTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableTitle;
    }


    /**
     * Null and empty values give "0". Otherwise the text is parsed as a double and grouped in
     * threes with no decimals, so 1234567.89 gives "1,234,568" under DecimalFormat's default
     * half-even rounding. The result goes through toNumberLatin because DecimalFormat uses the
     * default locale's digits and separators.
     */
    public static String toFormatNumber(Object value) {
        if (value == null) {
            return "0";
        }
        if (value.toString().isEmpty()) {
            return "0";
        }
        String pattern = "###,###,###,###,###,###,###,###,###";
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        // A string that is not a number makes parseDouble throw NumberFormatException, and nothing
        // here catches it.
        String number = decimalFormat.format(Double.parseDouble(value.toString()));
        return toNumberLatin(number);
    }

    /**
     * Formats a number that may still be being typed, keeping the digits after the point. Commas
     * are removed first, so an already formatted value can be passed back in. The sign is stripped
     * and then appended at the end, so "-12.5" with fixedLength true gives "12.5-". With
     * fixedLength true at most two decimals are kept and a zero fraction shows none; with false
     * the typed decimals are kept.
     */
    public static String toFormatNumber(Object value, boolean fixedLength) {
        if (value == null) {
            return "0";
        }
        if (value.toString().isEmpty()) {
            return "0";
        }
        String v = value.toString();
        String sign = "";
        v = v.replace(",", "");
        // A '?' in the input is treated as the decimal point.
        v = v.replace("?", ".");

        // A leading point gets a zero so BigDecimal can parse it: ".5" becomes "0.5".
        if (v.startsWith("."))
            v = "0" + v;

        BigDecimal bd = new BigDecimal(v);
        // The sign is read here, and all later formatting works on the absolute value.
        if (bd.doubleValue() < 0)
            sign = "-";

        // rem holds the fraction digits as text: for 3.10 the remainder prints as "0.10", so rem
        // is "10"; for a whole number it is "0".
        BigDecimal remainder = bd.abs().remainder(BigDecimal.ONE);
        String rem = remainder.toPlainString().replace("0.", "");

        int fractionDigits = -1;
        if (fixedLength) {
            // Only a non-zero fraction gets decimals, capped at two: 0.05 gives rem "05" and two
            // places, while 7.0 gives rem "0" and none, so it formats as "7".
            if (Long.parseLong(rem) > 0) {
                if (rem.length() <= 2) {
                    fractionDigits = rem.length();
                } else {
                    fractionDigits = 2;
                }
            }
        } else {
            // Digits-only input, or input ending in a point, gets no decimal places in the
            // pattern. Otherwise it gets as many places as the fraction has, so "3.10" keeps its
            // trailing zero.
            if (v.replaceAll("\\d", "").isEmpty() || v.endsWith(".")) {
                fractionDigits = -1;
            } else {
                fractionDigits = rem.length();
            }
        }
        String to = "";
        if (fractionDigits > -1) {
            // Builds fractionDigits zeros; for example, 2 gives the pattern suffix ".00".
            char[] arr = new char[fractionDigits];
            to = "." + new String(arr).replace("\0", "0");
        }
        // The integer part is all '#', so a value below one formats as ".5"; the check after
        // formatting restores the leading zero.
        String pattern = "###,###,###,###,###,###,###,###,###" + to;
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        String number = decimalFormat.format(Math.abs(Double.parseDouble(toNumberLatin(v))));
        number = toNumberLatin(number);

        if (number.startsWith(".")) {
            number = "0" + number;
        }
        // A trailing point is put back after formatting so a value being typed, such as "12.",
        // keeps it; DecimalFormat alone would drop it.
        if (v.endsWith(".")) {
            number = number + ".";
        }
        if (!sign.isEmpty()) {
            number = number + sign;
        }

        return number;
    }

    private static String toNumberLatin(String v) {
        char[][] arr = new char[][]{"۰۱۲۳۴۵۶۷۸۹".toCharArray(), "0123456789".toCharArray()};
        for (int i = 0; i <= 9; i++) {
            v = v.replace(arr[0][i], arr[1][i]);
        }
        v = v.replace('\u066c', ',');
        return v;
    }

    /**
     * Null passes through as null. Base64.DEFAULT accepts the line breaks that bytesToBase64
     * inserts. Malformed input makes decode throw IllegalArgumentException.
     */
    public static byte[] base64ToBytes(String value) {
        if (value == null) {
            return null;
        }
        return Base64.decode(value, Base64.DEFAULT);
    }

    /**
     * Decodes in two passes. The first, with inJustDecodeBounds, only fills outWidth and
     * outHeight, and calculateInSampleSize uses them to pick a power-of-two reduction toward 100 x
     * 100. The second pass decodes the reduced pixels. RGB_565 uses two bytes per pixel and has no
     * alpha. Null data gives null, and bytes that cannot be decoded also end in null.
     */
    public static Bitmap getBitmapFromByteArray(byte[] data) {
        Bitmap image = null;
        if (data != null) {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // Decode bounds uses MUCH less memory (only decodes image size)
            bmOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, bmOptions);
            bmOptions.inSampleSize = calculateInSampleSize(bmOptions, 100, 100);
            bmOptions.inJustDecodeBounds = false;
            image = BitmapFactory.decodeByteArray(data, 0, data.length, bmOptions);
        }

        return image;
    }

    /**
     * Chains base64ToBytes into getBitmapFromByteArray, so null text gives a null bitmap.
     */
    public static Bitmap getBitmapfromBase64(String encodedImage) {
        byte[] imageByte = base64ToBytes(encodedImage);

        return getBitmapFromByteArray(imageByte);
    }

    /**
     * Doubles the sample size while both halved sides still reach the target. For 800 x 600
     * against 100 x 100 the halves are 400 and 300. Size 1 passes, 2 passes (200 and 150), and at
     * 4 the check fails because 300 / 4 = 75 is below 100. That leaves 4, so the image decodes at
     * 200 x 150. An image already within the target keeps 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Largest power of two that keeps both halved dimensions at least the requested size
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Scales so the longer side equals maxSize and the other keeps the ratio, truncated: 400 x 200
     * with maxSize 100 gives 100 x 50, and 200 x 400 gives 50 x 100. A square image takes the else
     * branch and gets maxSize on both sides. Images smaller than maxSize are scaled up.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Compresses as JPEG at quality 60, so the bytes are lossy and any alpha channel is dropped.
     */
    public static byte[] convertBitmapToByteArray(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        byte[] byteArray = baos.toByteArray();
        try {
            baos.flush();
            baos.close();
        } catch (Exception ex) {
            Log.e("Error", ex.getMessage());
        }
        return byteArray;
    }

    /**
     * Always returns 128 x 128, stretching non-square images; getResizedBitmap keeps the ratio
     * instead.
     */
    public static Bitmap resizeBitmap(Bitmap bm) {
        int newWidth = 128, newHeight = 128;
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
        return resizedBitmap;
    }

    /**
     * Matches both the class name and a process named exactly as the package, so the same service
     * running in a separate process with a suffixed name does not count. On Android 8 and later,
     * getRunningServices lists only the caller's own services.
     */
    public static boolean isServiceRunning(Class<?> serviceClass) {
        // Get the application context
        Context context = BaseApplication.getContext();

        // Get the ActivityManager
        ActivityManager manager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);

        // Get a list of running services
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service :
                    manager.getRunningServices(Integer.MAX_VALUE)) {

                if (serviceClass.getName().equals(service.service.getClassName())) {
                    if (service.process != null && service.process.equals(context.getPackageName())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Reports only whether the active network is connected, not whether the internet can be
     * reached; isInternetWorking makes that check.
     */
    public static boolean isNetworkAvailable() {
        Context context = BaseApplication.getContext();
        ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Opens a real HTTPS connection with a 5-second connect timeout. It blocks, so it must run off
     * the main thread, where Android throws NetworkOnMainThreadException. Any IOException,
     * including a timeout, gives false.
     */
    public static boolean isInternetWorking() {
        boolean success = false;
        try {
            URL url = new URL("https://google.com");
            HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
            urlc.setConnectTimeout(5000);
            urlc.connect();
            if (urlc.getResponseCode() == 200) {        // 200 = "OK" code (http connection is fine).
                success = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Calls back on the worker thread, not the main thread. It reports whether the digits of the
     * first line give a newer version than the app's; an empty file or a network error goes to
     * onError.
     */
    public static void checkUpdate(OnWebResponse<Boolean> onWebResponse) {
        new Thread() {
            public void run() {
                try {
                    // The random UUID query makes each request URL distinct, so a cache keyed on
                    // the URL cannot answer with an earlier copy of the file.
                    URL url = new URL("https://www.app-publisher.example/Download/App/android.txt?id=" + UUID.randomUUID().toString());
                    BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
                    String first = in.readLine();
                    StringBuilder versionDigits = new StringBuilder();
                    // Only the ASCII digits of the first line are kept, so "v1.2.3" becomes 123,
                    // in the same way getVersionName drops the dots. A line with no digits makes
                    // Integer.valueOf throw, and onError runs.
                    for (int i = 0; i < first.length(); i++) {
                        if ("0123456789".contains(String.valueOf(first.charAt(i))))
                            versionDigits.append(first.charAt(i));
                    }
                    in.close();
                    // The callback may be null; the check still runs and the result is dropped.
                    if (onWebResponse != null)
                        onWebResponse.onResult(Integer.valueOf(versionDigits.toString()) > getVersionName());
                } catch (Exception e) {
                    if (onWebResponse != null)
                        onWebResponse.onError(e.getMessage());
                }
            }
        }.start();
    }

    /**
     * Base64.DEFAULT inserts line breaks every 76 characters plus a trailing newline;
     * base64ToBytes decodes the same format.
     */
    public static String bytesToBase64(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return Base64.encodeToString(bytes, Base64.DEFAULT);    // Encode method
    }

    public static String PurText(Object source) {
        if (source == null)
            return null;
        if (source.toString().isEmpty())
            return null;
        String txt = source.toString().trim();
        txt = txt.replace(Character.toString('\u064a'), "\u06cc");
        txt = txt.replace(Character.toString('\u0643'), "\u06a9");
        txt = txt.replace(Character.toString('\u200f'), "");
        char[][] pinglish = new char[][]{"\u06f0\u0660\u0661\u06f2\u0662\u06f3\u0663\u06f4\u0664\u06f5\u06f6\u0666\u0667\u06f7\u06f8\u0668\u0669\u06f9\u06f0\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7\u06f8\u06f9".toCharArray(), "0012233445667788990123456789".toCharArray()};
        // The two rows are paired by index, so they must keep the same length.
        for (int i = 0; i < pinglish[0].length; i++) {
            txt = txt.replace(pinglish[0][i], pinglish[1][i]);
        }
        return txt;
    }

    /**
     * Replaces ten characters, one by one, with the digits 0 to 9. Unlike PurText it does not
     * trim, and null input throws.
     */
    public static String faToEn(String str) {
        str = str.replace("۰", "0").replace("۱", "1").replace("۲", "2").replace("۳", "3").replace("۴", "4").replace("۵", "5").replace("۶", "6").replace("۷", "7").replace("۸", "8").replace("۹", "9");
        return str;
    }

    /**
     * The size is in sp, whatever the parameter name suggests, and the font is
     * Settings.fontFamily.
     */
    public static void changeFont(View v , int pixel){
        changeFont(v, Settings.fontFamily, pixel);
    }

    /**
     * Uses a fixed size of 13 sp.
     */
    public static void changeFont(View v , String fontPath) {
        changeFont(v, fontPath, 13);
    }

    public static void changeFont(View v , String fontPath, Integer pixel) {
        changeFont(v, fontPath, pixel, false);
    }

    /**
     * A null fontPath keeps each view's typeface and a null pixel keeps its size; sizes are in sp.
     * When mergeVersion is true the size drops by 2 (11 - 13). A view takes the first instanceof
     * branch it fits, so a subclass branch must sit above its parent's, as AppCompatEditText does
     * above EditText and EditText above TextView.
     */
    private static void changeFont(View v , String fontPath, Integer pixel, boolean mergeVersion) {
        Context context = BaseApplication.getContext();
        if (mergeVersion) {
            int diff = 11 - 13;
            pixel = pixel + diff;
        }
        try {
            if (v instanceof AppCompatEditText) {
                if (fontPath != null)
                    ((AppCompatEditText) v).setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
                if (pixel != null)
                    ((AppCompatEditText) v).setTextSize(TypedValue.COMPLEX_UNIT_SP, pixel);
            } else if (v instanceof EditText) {
                if (fontPath != null)
                    ((EditText) v).setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
                if (pixel != null)
                    ((EditText) v).setTextSize(TypedValue.COMPLEX_UNIT_SP, pixel);
            } else if (v instanceof TextView) {
                if (fontPath != null)
                    ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
                if (pixel != null)
                    ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_SP, pixel);
            } else if (v instanceof RadioButton) {
                if (fontPath != null)
                    ((RadioButton) v).setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
                if (pixel != null)
                    ((RadioButton) v).setTextSize(TypedValue.COMPLEX_UNIT_SP, pixel);
            } else if (v instanceof Button) {
                if (fontPath != null)
                    ((Button) v).setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
                if (pixel != null)
                    ((Button) v).setTextSize(TypedValue.COMPLEX_UNIT_SP, pixel);
            } else if (v instanceof SwitchCompat) {
                if (fontPath != null)
                    ((SwitchCompat) v).setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
                if (pixel != null)
                    ((SwitchCompat) v).setTextSize(TypedValue.COMPLEX_UNIT_SP, pixel);
            } else if (v instanceof Switch) {
                if (fontPath != null)
                    ((Switch) v).setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
                if (pixel != null)
                    ((Switch) v).setTextSize(TypedValue.COMPLEX_UNIT_SP, pixel);
            } else if (v instanceof TextInputLayout) {
                // TextInputLayout is tested before ViewGroup, so only its hint and label typeface
                // change and this call does not visit its child EditText.
                if (fontPath != null)
                    ((TextInputLayout) v).setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));

            } else if (v instanceof ViewGroup) {
                // Children are handled through the public three-argument overload, which passes
                // false for mergeVersion. Each child runs in its own call with its own try, so an
                // exception on one child is logged and its siblings are still processed.
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    changeFont(child, fontPath, pixel);
                }
            }
        } catch (Exception ex) {
            // Any exception, such as a font path missing from assets, is logged rather than
            // thrown.
            Log.e("Error", ex.toString());
        }
    }

    /**
     * An empty string counts as valid. Otherwise the number must be exactly 11 digits starting
     * with 09, such as 09123456789. Null throws NullPointerException.
     */
    public static boolean isValidMobileNumber(String mobile) {
        if (mobile.isEmpty()) {
            return true;
        }
        String regex = "09\\d{9}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(mobile);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Empty input is invalid; otherwise Android's Patterns.EMAIL_ADDRESS must match the whole
     * string.
     */
    public static boolean isValidEmail(String email) {
        if (email.isEmpty()) {
            return false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return false;
        }
        return true;
    }

    /**
     * Needs six or more characters, each a letter, digit, dot, underscore or hyphen, so "ab.cd_1"
     * passes and "ab cd" fails.
     */
    public static boolean isValidUsername(String email) {
        if (email.matches("^[a-zA-Z0-9._-]{6,}$")) {
            return true;
        }
        return false;
    }

    /**
     * Accepts 8 to 20 letters, digits, dots and underscores. The lookarounds forbid a dot or
     * underscore at the start or end, and any two of them in a row. "abc.def1" passes, while
     * ".abcdefg", "abc..defg" and "abcdefg_" fail.
     */
    public static boolean isValidpassword(String password) {
        String regex = "^(?=.{8,20}$)(?![_.])(?!.*[_.]{2})[a-zA-Z0-9._]+(?<![_.])$";
        if (password.matches(regex)) {
            return true;
        }
        return false;
    }

    /**
     * Requests with REQUEST_ALL_PERMISSION as the code.
     */
    public static void verifyStorageAllPermissions(Activity activity) {
        verifyStorageAllPermissions(activity , null);
    }

    /**
     * Only write storage and camera are checked; if either is missing, all three in
     * PERMISSIONS_ALL are requested at once. requestPermissions returns immediately, and the
     * answer arrives later in the activity's onRequestPermissionsResult.
     */
    private static void verifyStorageAllPermissions(Activity activity , Integer requestCode) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCamera = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);

        if (permission != PackageManager.PERMISSION_GRANTED || permissionCamera != PackageManager.PERMISSION_GRANTED) {
            if (requestCode == null) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS_ALL, REQUEST_ALL_PERMISSION);
            } else {
                ActivityCompat.requestPermissions(activity, PERMISSIONS_ALL, requestCode);
            }
        }
    }

    /**
     * Opens the system app-details screen for this package, where the user can change permissions
     * after refusing them in the dialog.
     */
    public static void openPhoneSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * On a new thread, downloads an optional small icon and big picture, posts a notification,
     * then stores a Notice record. Images are fetched only with write-storage permission and saved
     * as PNG files named by a random UUID. The file names go into the record. Only the big picture
     * appears in the notification; the small one is only saved. A failed download is logged and
     * the rest carries on, so the notification still appears.
     */
    public static void setNotify(Long NoticeID, String iconURL, String bigIconURL, String title, String body, Class<?> runActivity, String runUrl, String type) {
        new Thread(new Runnable() {
            public void run() {
                Context context = BaseApplication.getContext();
                Bitmap bigIcon = null;

                String icon = null;
                String bigIconName = null;

                if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    String path = Constant.folderPathImage;
                    File saveFolder = new File(path);
                    // mkdirs also creates missing parent folders. Its result is not checked, so a
                    // failed creation surfaces as an exception in the writes below.
                    if (!saveFolder.exists()) {
                        saveFolder.mkdirs();
                    }

                    if (iconURL != null && !iconURL.isEmpty()) {
                        try {
                            URL url = new URL(iconURL);
                            URLConnection connection = url.openConnection();
                            connection.connect();

                            InputStream is = connection.getInputStream();
                            Bitmap iconBitmap = BitmapFactory.decodeStream(new BufferedInputStream(is, 2048576));
                            is.close();

                            // A UUID name keeps each saved image from overwriting another. path is
                            // joined directly to the name, so Constant.folderPathImage must end
                            // with a separator.
                            icon = UUID.randomUUID().toString() + ".png";
                            File file = new File(path + icon);
                            FileOutputStream fos = new FileOutputStream(file);
                            // try-with-resources closes the buffered stream, which also closes
                            // fos. PNG is lossless, so the quality argument has no effect.
                            try (BufferedOutputStream bos = new BufferedOutputStream(fos)) {
                                iconBitmap.compress(Bitmap.CompressFormat.PNG, 60, bos);
                                bos.flush();
                            }
                        } catch (Exception e) {
                            Log.e("Exception", e.toString());
                        }
                    }

                    if (bigIconURL != null && !bigIconURL.isEmpty()) {
                        try {
                            URL url = new URL(bigIconURL);
                            URLConnection connection = url.openConnection();
                            connection.connect();

                            InputStream is = connection.getInputStream();
                            bigIcon = BitmapFactory.decodeStream(new BufferedInputStream(is, 500 * 1024));
                            is.close();

                            bigIconName = UUID.randomUUID().toString() + ".png";
                            File file = new File(path + bigIconName);
                            FileOutputStream fos = new FileOutputStream(file);
                            try (BufferedOutputStream bos = new BufferedOutputStream(fos)) {
                                bigIcon.compress(Bitmap.CompressFormat.PNG, 60, bos);
                                bos.flush();
                            }
                        } catch (Exception ex) {
                            Log.e("Error", ex.toString());
                        }
                    }
                }

                // Channel id "notice" must match the channel created below for Android 8 and
                // later; the large icon is always the app logo, not a downloaded image.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "notice")
                        .setSmallIcon(R.drawable.logo_notify)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo));

                // BigPictureStyle shows the downloaded picture when the notification is expanded;
                // without it the notification shows text only.
                if (bigIcon != null) {
                    NotificationCompat.BigPictureStyle bigPictureStyle;
                    bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(bigIcon);
                    mBuilder.setStyle(bigPictureStyle);
                }

                // A random id keeps each notification separate, since notify with an id already in
                // use replaces the earlier notification.
                int notificationId = new Random().nextInt();

                PendingIntent contentIntent = null;
                Intent runIntent = null;
                // A URL wins over runActivity and opens with ACTION_VIEW; otherwise the given
                // activity starts, and with neither the notification has no tap action.
                if (runUrl != null && !runUrl.isEmpty()) {
                    runIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(runUrl));
                } else {
                    if (runActivity != null) {
                        runIntent = new Intent(context, runActivity);
                    }
                }
                if (runIntent != null) {
                    contentIntent = PendingIntent.getActivity(context, 0, runIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setContentIntent(contentIntent);
                }

                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // From Android 8 a notification is shown only on a channel the app has made.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    manager.createNotificationChannel(new NotificationChannel("notice", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
                // Sound and vibration use the system defaults; on Android 8 and later the
                // channel's settings govern them.
                mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                manager.notify(notificationId, mBuilder.build());

                // The record mirrors the notification and is marked new; NoticeID is set only when
                // given, otherwise the Notice keeps its own default.
                Notice notice = new Notice();
                if (NoticeID != null) {
                    notice.setNoticeID(NoticeID);
                }
                notice.setTitle(title);
                notice.setBody(body);
                notice.setIcon(icon);
                notice.setBigIcon(bigIconName);
                notice.setUrl(runUrl);
                notice.setIsNew(true);
                notice.setType(type);


                // The last notice id advances only after the insert succeeds, so a failed insert
                // leaves PrefManager on the earlier id.
                boolean isSuccess = Bll.getInstance().insert(notice);
                if (isSuccess) {
                    if (NoticeID != null) {
                        new PrefManager().setLastNoticeId(NoticeID);
                    }
                }

            }
        }).start();
    }

    /**
     * Compares with PERMISSION_GRANTED, so any other state gives false.
     */
    public static boolean hasPermission(Context context, String permission) {
        return PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(context, permission);
    }

    /**
     * Deletes the app cache folder and everything in it; failures are logged, not thrown.
     */
    public static void trimCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory())
                deleteDir(dir);

        } catch (Exception ex) {
            Log.e("clearCacheError", ex.getMessage());
        }
    }

    /**
     * Works depth first, deleting children before their folder, because File.delete removes only
     * an empty directory. The first child that cannot be deleted stops the walk and returns false,
     * leaving the rest in place. A plain file skips the loop and is deleted directly.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Returns the integer versionCode, or 0 after logging if the package lookup fails.
     */
    public static Integer getVersionCode(Context context){
        Integer versionCode = 0 ;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (Exception ex) {
            Log.e("Error", ex.getMessage());
        }
        return versionCode;
    }
    
    /**
     * Does nothing when no network is connected. Otherwise, on a new thread, it reads two files
     * from one site. The digits of the version file's first line become Settings.websiteVersion,
     * and each line of the feature file after its first goes into Settings.websiteVersionDesc.
     * Errors are only logged and nothing is reported back, so callers read the Settings fields.
     */
    public static void checkUpdate() {
        if (Common.isNetworkAvailable()) {
            new Thread() {
                public void run() {
                    try {
                        // The site string is joined directly to the file names, so it must end
                        // with '/'.
                        String site = System.getProperty(UPDATE_URL_PROPERTY, "https://www.app-publisher.example/Download/App/");
                        URL url = new URL(site + "android-game.txt?id=" + UUID.randomUUID().toString());
                        BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));

                        // Both streams open before either is read, so a failure on the second URL
                        // stops the run before any Settings field is written.
                        URL url2 = new URL(site + "feature-game.txt?id=" + UUID.randomUUID().toString());
                        BufferedReader in2 = new BufferedReader(new InputStreamReader(url2.openStream()));

                        String first = in.readLine();
                        StringBuilder versionDigits = new StringBuilder();
                        for (int i = 0; i < first.length(); i++) {
                            if ("0123456789".contains(String.valueOf(first.charAt(i))))
                                versionDigits.append(first.charAt(i));
                        }
                        Settings.websiteVersion = Integer.valueOf(versionDigits.toString());

                        // A new list replaces the old one before any line is added.
                        Settings.websiteVersionDesc = new ArrayList<>();
                        // The feature file's first line is read and dropped; only the lines after
                        // it are kept.
                        in2.readLine();
                        String str;
                        while ((str = in2.readLine()) != null) {
                            Settings.websiteVersionDesc.add(str);
                        }

                        in.close();
                        in2.close();
                    } catch (Exception ex) {
                        Log.e("Error", ex.getMessage());
                    }
                }
            }.start();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context, not
     * an Activity. If no app handles the URL, startActivity throws ActivityNotFoundException.
     */
    public static void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getContext().startActivity(intent);
    }

    /**
     * Swaps two letters for their counterparts, one for one; null input throws.
     */
    public static String arabicToPersian(String value){
        String r = value.replace("ي" , "ی").replace("ك" , "ک");
        return r;
    }

    /**
     * Maps a letter to a fixed hex colour by comparing it with string resources. The first
     * matching branch wins, and each branch pairs a Persian entry with an English one. Entries 9
     * to 11 share one colour, and Persian entries 27 to 32 have no English partner. Any other
     * letter, including null, gets the default, which equals the first group's colour.
     */
    public static String getColorForLetter(String letter) {
        String hex = "#96281B" ;
        Context context = BaseApplication.getContext() ;
        Resources res = context.getResources();

        if(res.getString(R.string.persian_alphabet_1).equals(letter) || res.getString(R.string.persian_alphabet_1_1).equals(letter) || res.getString(R.string.english_alphabet_01).equals(letter))
            hex = "#96281B" ;
        else if(res.getString(R.string.persian_alphabet_02).equals(letter) || res.getString(R.string.english_alphabet_02).equals(letter))
            hex = "#342049" ;
        else if(res.getString(R.string.persian_alphabet_03).equals(letter) || res.getString(R.string.english_alphabet_03).equals(letter))
            hex = "#22313F" ;
        else if(res.getString(R.string.persian_alphabet_04).equals(letter) || res.getString(R.string.english_alphabet_04).equals(letter))
            hex = "#4B77BE" ;
        else if(res.getString(R.string.persian_alphabet_05).equals(letter) || res.getString(R.string.english_alphabet_05).equals(letter))
            hex = "#5C97BF" ;
        else if(res.getString(R.string.persian_alphabet_06).equals(letter) || res.getString(R.string.english_alphabet_06).equals(letter))
            hex = "#4DAF7C" ;
        else if(res.getString(R.string.persian_alphabet_07).equals(letter) || res.getString(R.string.english_alphabet_07).equals(letter))
            hex = "#EB974E" ;
        else if(res.getString(R.string.persian_alphabet_08).equals(letter) || res.getString(R.string.english_alphabet_08).equals(letter))
            hex = "#1F3A93" ;
        else if(res.getString(R.string.persian_alphabet_09).equals(letter) || res.getString(R.string.english_alphabet_09).equals(letter) || res.getString(R.string.persian_alphabet_10).equals(letter) || res.getString(R.string.english_alphabet_10).equals(letter) || res.getString(R.string.persian_alphabet_11).equals(letter) || res.getString(R.string.english_alphabet_11).equals(letter))
            hex = "#3A539B" ;
        else if(res.getString(R.string.persian_alphabet_12).equals(letter) || res.getString(R.string.english_alphabet_12).equals(letter))
            hex = "#D2527F" ;
        else if(res.getString(R.string.persian_alphabet_13).equals(letter) || res.getString(R.string.english_alphabet_13).equals(letter))
            hex = "#DB0A5B" ;
        else if(res.getString(R.string.persian_alphabet_14).equals(letter) || res.getString(R.string.english_alphabet_14).equals(letter))
            hex = "#224E6B" ;
        else if(res.getString(R.string.persian_alphabet_15).equals(letter) || res.getString(R.string.english_alphabet_15).equals(letter))
            hex = "#0B2F47" ;
        else if(res.getString(R.string.persian_alphabet_16).equals(letter) || res.getString(R.string.english_alphabet_16).equals(letter))
            hex = "#3B3F4C" ;
        else if(res.getString(R.string.persian_alphabet_17).equals(letter) || res.getString(R.string.english_alphabet_17).equals(letter))
            hex = "#744C40" ;
        else if(res.getString(R.string.persian_alphabet_18).equals(letter) || res.getString(R.string.english_alphabet_18).equals(letter))
            hex = "#413333" ;
        else if(res.getString(R.string.persian_alphabet_19).equals(letter) || res.getString(R.string.english_alphabet_19).equals(letter))
            hex = "#9E5428" ;
        else if(res.getString(R.string.persian_alphabet_20).equals(letter) || res.getString(R.string.english_alphabet_20).equals(letter))
            hex = "#3B0102" ;
        else if(res.getString(R.string.persian_alphabet_21).equals(letter) || res.getString(R.string.english_alphabet_21).equals(letter))
            hex = "#1F9EA3" ;
        else if(res.getString(R.string.persian_alphabet_22).equals(letter) || res.getString(R.string.english_alphabet_22).equals(letter))
            hex = "#C0392B" ;
        else if(res.getString(R.string.persian_alphabet_23).equals(letter) || res.getString(R.string.english_alphabet_23).equals(letter))
            hex = "#E74C3C" ;
        else if(res.getString(R.string.persian_alphabet_24).equals(letter) || res.getString(R.string.english_alphabet_24).equals(letter))
            hex = "#D35400" ;
        else if(res.getString(R.string.persian_alphabet_25).equals(letter) || res.getString(R.string.english_alphabet_25).equals(letter))
            hex = "#E67E22" ;
        else if(res.getString(R.string.persian_alphabet_26).equals(letter) || res.getString(R.string.english_alphabet_26).equals(letter))
            hex = "#F39C12" ;
        else if(res.getString(R.string.persian_alphabet_27).equals(letter))
            hex = "#F1C40F" ;
        else if(res.getString(R.string.persian_alphabet_28).equals(letter))
            hex = "#2C3E50" ;
        else if(res.getString(R.string.persian_alphabet_29).equals(letter))
            hex = "#34495E" ;
        else if(res.getString(R.string.persian_alphabet_30).equals(letter))
            hex = "#8E44AD" ;
        else if(res.getString(R.string.persian_alphabet_31).equals(letter))
            hex = "#9B59B6" ;
        else if(res.getString(R.string.persian_alphabet_32).equals(letter))
            hex = "#2980B9" ;


        return hex ;
    }

    public static int getResourceIdFromIso(String iso) {
        Context context = BaseApplication.getContext() ;
        // getIdentifier returns 0 when no mipmap has that name, and R.drawable.ic_flag is used
        // instead; the lookup is by name at run time.
        int resource = context.getResources().getIdentifier(iso , "mipmap", context.getPackageName());
        if(resource <= 0)
            return R.drawable.ic_flag ;
        return resource ;
    }

    /**
     * Encodes each character as a fixed number of base-62 digits, with the width set by the
     * largest character, and appends that width as one last digit. For "AB", 'B' is 66, which is
     * "14" in base 62, so the width is 2, and 'A' is 65, giving "13". The output is "1314" plus
     * "2", which makes "13142". A char is at most 65535, below 62 cubed, so the width never
     * exceeds 3 and the "000" padding always suffices.
     */
    public static String codeString(String input) {
        if (input.isEmpty()) {
            return "";
        }

        String r = "", output = "";
        int len = input.length(), i = 0, digitsPerChar = 0, lenOutput = 0, x = 0;
        char maxAsc = 0, c;
        char[] carOutput = null;

        for (i = 0; i < len; i++) {
            c = input.charAt(i);
            if (maxAsc < c) {
                maxAsc = c;
            }
        }

        digitsPerChar = intToStringInBase(maxAsc).length();
        lenOutput = len * digitsPerChar;
        carOutput = new char[lenOutput];
        for (i = 0; i < len; i++) {
            r = intToStringInBase(input.charAt(i));
            r = "000" + r;
            r = getRightString(r, digitsPerChar);
            // x is a 1-based start, so x + j - 1 places the i-th group at offset digitsPerChar *
            // i.
            x = digitsPerChar * i + 1; // 1 based
            for (int j = 0; j < digitsPerChar; j++) {
                carOutput[x+j-1] = r.charAt(j);
            }
        }

        for (i = 0; i<lenOutput; i++){
            output+=carOutput[i];
        }
        output+= digitsPerChar;
        return output;
    }

    /**
     * Reverses codeString: the last character is the width q, and each run of q characters before
     * it is read back as a base-62 number. "13142" gives q = 2 and count (5 - 1) / 2 = 2. "13"
     * then gives 1 * 62 + 3 = 65, which is 'A', and "14" gives 66, which is 'B'. A last character
     * that is not a digit makes parseInt throw, and a width of 0 returns "".
     */
    public static String decodeString(String input) {
        if (input == null || input.trim().isEmpty()) {
            return "";
        }
        String output = "";
        String r = "", sasc = "";
        int q = 0, len = 0, asc = 0, count = 0;
        len = input.length();
        r = getRightString(input, 1);
        // The last character holds the number of digits per encoded character
        q = Integer.parseInt(r);
        if (q == 0) {
            return "";
        }
        // Integer division drops any trailing characters that do not fill a whole group.
        count = (len - 1) / q;
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < count; i++) {
            int x = i * q + 1;
            sasc="";
            for (int j = x - 1; j <= x + q - 2; j++) {
                sasc+=input.charAt(j);
            }
            asc = stringToIntInBase(sasc);
            str.append((char) asc);
        }
        output = str.toString();
        return output;
    }

    /**
     * Builds the digits from least significant by prepending each one. Remainders 0-9 become
     * '0'-'9', 10-35 become 'A'-'Z' (10 + 55 = 65), and 36-61 become 'a'-'z' (36 + 61 = 97). Zero
     * gives "0", so every character gets at least one digit.
     */
    private static String intToStringInBase(int asc) {
        String result = "";
        int i = 0;
        while (asc != 0) {
            i = asc % 62;
            asc = asc / 62;

            if (i >= 0 & i <= 9) {
                i = (i + 48);
            } else if (i >= 10 & i <= 35) {
                i = (i + 55);
            } else if (i >= 36 & i <= 61) {
                i = (i + 61);
            }
            result = (char)i + result ;

        }
        if (result.isEmpty()) {
            result = "0";
        }
        return result;
    }

    /**
     * Takes the last n characters; an n larger than the length throws
     * StringIndexOutOfBoundsException.
     */
    private static String getRightString(String text, int n) {
        return text.substring(text.length() - n);
    }

    /**
     * Reads from the last character toward the first, multiplying the place value p by 62 at each
     * step, the inverse of intToStringInBase's digit mapping. A character outside 0-9, A-Z and a-z
     * keeps its raw char code as its digit value.
     */
    private static int stringToIntInBase(String x) {
        int n = 0, Asc = 0;
        int p = 1;
        int length = x.length();
        for (int i = length-1; i >= 0; i--) {
            Asc = x.charAt(i);
            if (Asc >= 48 & Asc <= 57) {
                Asc = (Asc - 48);
            } else if (Asc >= 65 & Asc <= 90) {
                Asc = (Asc - 55);
            } else if (Asc >= 97 & Asc <= 122) {
                Asc = (Asc - 61);
            }
            n = n + Asc * p;
            p = p * 62;
        }
        return n;
    }

    /**
     * Encodes a random UUID followed by the current time from CalendarTool, so each call gives a
     * different string; decodeString recovers the plain text.
     */
    public static String getApiKey(){
        return Common.codeString(UUID.randomUUID().toString() + new CalendarTool().getFullTime());
    }

    /**
     * Applies the app font, a size in dp and an optional colour to the text it covers.
     * TypefaceSpan gets an empty family because both update methods set the paint's typeface
     * themselves.
     */
    private static class CustomSpan extends TypefaceSpan {

        private Context context ;
        /**
         * 13 dp stays when the constructor receives size 0.
         */
        private int size = 13 ;
        /**
         * A colour resource id; 0 leaves the paint's colour alone.
         */
        private int color = 0 ;

        /**
         * Loaded through getTypeFace, so each new span reads the font asset again.
         */
        private Typeface typeface ;

        public CustomSpan(int size , int color) {
            super("");
            context = BaseApplication.getContext() ;
            typeface = getTypeFace() ;
            if(size != 0)
                this.size = size ;
            this.color = color ;

        }


        /**
         * Drawing and measuring apply the same settings, so the text is laid out at the size it is
         * drawn.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            applyTypeFace(ds);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyTypeFace(paint);
        }


        private void applyTypeFace(Paint paint) {
            paint.setTypeface(typeface);
            // dpToPx uses the system density: 13 dp at density 2.0 gives 26 px.
            paint.setTextSize(dpToPx(size));
            if(color != 0) {
                // Resources.getColor(int) looks up a colour resource, so color must be a resource
                // id, not an ARGB value.
                paint.setColor(context.getResources().getColor(color));
            }
        }
    }
}
