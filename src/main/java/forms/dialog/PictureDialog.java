/*
 * Lets the user pick a photo from the gallery or take one with the camera, and passes the outcome
 * back to the activity that opened this dialog. The gallery path starts a picker with request code
 * 10. The camera path first makes sure storage and camera permissions are granted, then points the
 * camera at a new file in the app's pictures folder, keeps that file's content URI in the static
 * mImageUri, and starts with request code 20. onActivityResult tags the returned intent with its
 * request code so the caller can tell the two sources apart, and the dialog finishes after any
 * activity result. If permission is denied, a confirmation dialog offers to open the phone
 * settings.
 */
package forms.dialog;

import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.gheyas.game.R;

import elements.MessageBox;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import tools.BaseActivity;
import tools.Common;

public class PictureDialog extends BaseActivity {
    /**
     * Holds the URI of the file the camera writes into. It is static and public because the camera
     * result intent built below carries only the request code, not the image location.
     */
    public static Uri mImageUri;
    /**
     * Request code for the confirmation dialog shown after a denied permission, distinct from 10
     * (gallery) and 20 (camera).
     */
    private static final int REQ_ALL_PERMISSION = 1208;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_picture);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView btnCamera = findViewById(R.id.picture_dialog_camera);
        TextView btnGallery = findViewById(R.id.picture_dialog_gallery);
        btnCamera.setTypeface(Common.getTypeFace());
        btnGallery.setTypeface(Common.getTypeFace());

        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                intent = Intent.createChooser(intent, getString(R.string.choose_picture));
                PictureDialog.this.startActivityForResult(intent, 10);
                // The dialog window is hidden while the picker is open so only the picker shows.
                // The activity stays alive to receive the result.
                setVisible(false);
            }
        });

        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // If either permission is missing, both are requested, and the answer arrives
                    // in onRequestPermissionsResult, which starts the camera when granted. Before
                    // Android 6 permissions are granted at install, so the camera starts directly.
                    if (!Common.hasPermission(PictureDialog.this, "android.permission.WRITE_EXTERNAL_STORAGE") || !Common.hasPermission(PictureDialog.this, "android.permission.CAMERA"))
                        Common.verifyStorageAllPermissions(PictureDialog.this);
                    else
                        doTakePicture();
                } else {
                    doTakePicture();
                }
            }
        });
    }


    private File createTemporaryFile(String part, String ext) throws Exception {
        File tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp/");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        return File.createTempFile(part, ext, tempDir);
    }


    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Besides RESULT_OK, a result code of 200 is also accepted and passed to the caller
        // unchanged.
        if (resultCode == RESULT_OK || resultCode == 200) {
            switch (requestCode) {
                case 10:
                    // For the gallery, the picker's own intent, which holds the chosen image URI
                    // as its data, is returned with the request code added.
                    data.putExtra("requestCode", requestCode);
                    setResult(resultCode, data);
                    break;
                case 20:
                    // The camera was told to write into mImageUri, so its result needs no data.
                    // The intent that started this dialog is reused to carry the request code
                    // back.
                    Intent intent = getIntent();
                    intent.putExtra("requestCode", requestCode);
                    setResult(resultCode, intent);
                    break;
                case REQ_ALL_PERMISSION:
                    // The confirmation dialog returned OK, so the user is sent to the phone
                    // settings to grant the permission by hand.
                    Common.openPhoneSettings(PictureDialog.this);
                    break;
            }
        }
        // Runs for every result, including cancellation, so the dialog closes after the camera,
        // the picker or the confirmation returns.
        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case Common.REQUEST_ALL_PERMISSION:
                // Only the first entry of grantResults is checked before the camera is started.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    doTakePicture();
                else {
                    Intent dialog = new Intent(PictureDialog.this, ConfirmDialog.class);
                    dialog.putExtra("title", getString(R.string.memory_access));
                    dialog.putExtra("message", getString(R.string.requestـforـapprova));
                    dialog.putExtra("txtOk", getString(R.string.yes));
                    dialog.putExtra("isShowImage", false);
                    dialog.putExtra("txtNo", getString(R.string.no));
                    startActivityForResult(dialog, REQ_ALL_PERMISSION);
                }
                break;
            default:
                break;
        }
    }

    private void doTakePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {


            SimpleDateFormat timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss");
            // The name starts with "JPEG_" and a yyyyMMdd_HHmmss timestamp, and createTempFile
            // appends a unique number and the .jpg suffix. Two shots in the same second therefore
            // still get different files.
            String imageFileName = "JPEG_" + timeStamp.format(new Date()) + "_";
            File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );


            // FileProvider turns the file into a content URI. The authority string must match a
            // provider declared for the app; otherwise this call throws and the catch below
            // handles it.
            mImageUri = FileProvider.getUriForFile(this,
                    "com.gheyas.game.fileprovider",
                    image);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
            // On Android 5.0 and older, the URI is also attached as ClipData with read and write
            // grant flags so the camera app is allowed to write into it.
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP) {
                ClipData clip = ClipData.newRawUri("", mImageUri);
                intent.setClipData(clip);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            startActivityForResult(intent, 20);
        } catch (Exception ex) {
            Log.v("Error", "Can't create file to take picture!");
            MessageBox.Toast(this, "Please check SD card! Image shot is impossible!");
        }
    }


}
