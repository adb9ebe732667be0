/*
 * Shows a congratulation popup whose share button screenshots the popup's root layout, shares it
 * with a fixed caption and then closes. On Android M and later, sharing first needs both
 * storage-write and camera permissions. If either is missing, both are requested: a granted first
 * result shares, and a refusal opens ConfirmDialog asking for access. Confirming that prompt opens
 * the phone settings via Common.openPhoneSettings. Close, back and a finished share all end the
 * activity.
 */
package forms.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gheyas.game.R;

import tools.BaseDialogActivity;
import tools.Common;
import tools.Screenshot;

public class CongratulationDialog extends BaseDialogActivity {
    /**
     * Request code for the ConfirmDialog permission prompt, matched in onActivityResult.
     */
    private static final int REQ_ALL_PERMISSION = 1208;
    private ImageView imgGrade;
    private TextView txtGrade;
    private TextView btnClose;
    private TextView btnShare;
    private RelativeLayout congratulationDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_congratulation);
        setFinishOnTouchOutside(true);
        initView();
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // If either permission is missing, the request is made; its outcome arrives in
                    // onRequestPermissionsResult.
                    if ((!Common.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            || (!Common.hasPermission(context, Manifest.permission.CAMERA))) {
                        Common.verifyStorageAllPermissions(CongratulationDialog.this);
                    } else {
                        doTakePicture();
                    }
                } else {
                    // Below Android M, permissions are granted at install, so sharing proceeds
                    // directly.
                    doTakePicture();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either RESULT_OK or a result code of 200 from the prompt counts as consent.
        if ((resultCode == Activity.RESULT_OK) || (resultCode == 200)) {
            if (requestCode == REQ_ALL_PERMISSION) {
                Common.openPhoneSettings(this);
            }
        }
    }

    private void doTakePicture() {
        // The caption comes from the my_new_grade string, and the image is the
        // congratulation_dialog layout.
        new Screenshot(
                context,
                context.getString(R.string.my_new_grade))
                .shareImage(congratulationDialog);

        // The popup closes straight after handing the layout to Screenshot.
        onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case Common.REQUEST_ALL_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    doTakePicture();
                } else {
                    // Only the first grant result is checked. A refusal, or a cancelled request
                    // with no results, leads to a prompt without animation, whose outcome returns
                    // to onActivityResult under REQ_ALL_PERMISSION.
                    Intent intent = new Intent(context, ConfirmDialog.class);
                    intent.putExtra("title", getString(R.string.memory_access));
                    intent.putExtra("message", getString(R.string.requestـforـapprova));
                    intent.putExtra("txtOk", getString(R.string.yes));
                    intent.putExtra("txtNo", getString(R.string.no));
                    intent.putExtra("isShowImage", false);
                    startActivityForResult(intent, REQ_ALL_PERMISSION);
                }
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void initView() {
        imgGrade = findViewById(R.id.congratulation_imgGrade);
        txtGrade = findViewById(R.id.congratulation_txtGrade);
        btnClose = findViewById(R.id.congratulation_btnClose);
        btnShare = findViewById(R.id.congratulation_btnShare);
        congratulationDialog = findViewById(R.id.congratulation_dialog);
    }
}
