/*
 * Shows the about screen. onCreate binds the views, fills in the app name and the installed
 * version name read from the package manager, and routes both the toolbar back button and the
 * system back key to BaseActivity's onFinish.
 */
package forms;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gheyas.game.R;

import tools.BaseActivity;
import tools.Common;

public class AboutUs extends BaseActivity {
    ImageView back;
    TextView lblVersion,lblCompany,txtVersion,txtName,txtCompany ;
    private int developerOptionsNumber=10;
    private int developerOptionsForDB=5;
    private boolean isShowDB=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Must run before the setText calls below, because the view fields stay null until they
        // are bound here.
        initView();


        txtName.setText(context.getString(R.string.app_name));
        PackageInfo pInfo = null;
        Common.getVersionName();
        try {
            // Flags 0 ask only for the basic package fields, and versionName is among them.
            pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = pInfo.versionName;
        txtVersion.setText(versionName);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinish();
            }
        });
    }

    private void initView() {
        back =findViewById(R.id.about_toolbar_btnBack);
        txtName=findViewById(R.id.about_txtName);
        txtVersion=findViewById(R.id.about_txtVersion);
        txtCompany=findViewById(R.id.about_txtCompany);
        lblCompany=findViewById(R.id.about_lblCompany);
        lblVersion=findViewById(R.id.about_lblVersion);
    }

    /**
     * Runs the default back handling, then the same onFinish that the toolbar back button uses.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onFinish();
    }

    /**
     * ACTION_VIEW on the parsed URI lets the system pick whichever app handles that scheme.
     */
    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }
}
