/*
 * Shows a statistics screen for one level, passed in as the serialized "levelProperty" extra.
 * onCreate binds the views, wires the back and share buttons, then builds a horizontal bar chart
 * of six per-level values from Settings.getLevelBrain. It also fills the text fields from
 * ScoreUtils.getInfoLevelScores and from the LevelProperty itself. Sharing checks storage-write
 * and camera, requests them if missing, takes a screenshot on grant, or asks via ConfirmDialog on
 * refusal. Any activity result returned here closes the screen.
 */
package forms.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import charting.charts.HorizontalBarChart;
import charting.components.AxisBase;
import charting.components.XAxis;
import charting.components.YAxis;
import charting.data.BarData;
import charting.data.BarDataSet;
import charting.data.BarEntry;
import charting.formatter.IAxisValueFormatter;
import charting.interfaces.datasets.IBarDataSet;
import charting.utils.ColorTemplate;

import com.gheyas.game.R;

import controller.utils.ProvinceUtils;
import controller.utils.ScoreUtils;

import elements.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import models.InfoLevelScores;
import models.LevelProperty;

import tools.BaseActivity;
import tools.Common;
import tools.Screenshot;
import tools.Settings;

public class DetailDialog extends BaseActivity {
    /**
     * Horizontal bar chart with six bars, one per label in R.array.radar_elemnts.
     */
    private HorizontalBarChart chart;
    /**
     * The level being shown; setChart, setLevelInfo and doTakePicture all read it, so it must be
     * non-null before they run.
     */
    private LevelProperty levelProperty;
    private TextView dialogDetailTxtUsername;
    private TextView dialogDetailTxtAvgScore;
    private CircleImageView dialogDetailImgUser;
    private TextView dialogDetailTxtUserRecord;
    private TextView dialogDetailTxtYourBestScore;
    private ImageView dialogDetailBtnShare;
    private ImageView dialogDetailBtnBack;
    private LinearLayout dialogDetailLayoutMain;
    private TextView dialogDetailTxtLevelName;
    private TextView dialogDetailTxtUserCityName;
    /**
     * Request code for the ConfirmDialog permission prompt, checked in onActivityResult.
     */
    private static final int REQ_ALL_PERMISSION = 2180;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //  next line remove the title text
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_detail);
        initView();
        // Must be read before setChart and setLevelInfo below, since both dereference it.
        levelProperty = (LevelProperty) getIntent().getSerializableExtra("levelProperty");
        dialogDetailBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the back button and the system back end through onFinish.
                onFinish();
            }
        });
        dialogDetailBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On Android M and later, both storage-write and camera must be granted before
                // sharing. If either is missing, they are requested and the outcome goes to
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if ((!Common.hasPermission(DetailDialog.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            || (!Common.hasPermission(DetailDialog.this, Manifest.permission.CAMERA))) {
                        Common.verifyStorageAllPermissions(DetailDialog.this);
                    } else {
                        doTakePicture();
                    }
                } else {
                    // Earlier versions grant permissions at install, so the screenshot is taken at
                    // once.
                    doTakePicture();
                }
            }
        });
        setChart();
        setLevelInfo();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onFinish();
    }

    private void setLevelInfo() {
        // info supplies the values for the record, average, user name, image and city views.
        InfoLevelScores info = ScoreUtils.getInfoLevelScores(levelProperty.getID());
        dialogDetailTxtLevelName.setText(context.getResources().getString(levelProperty.getNameId()));
        dialogDetailTxtUserRecord.setText(info.getMaxScore() + "");
        dialogDetailTxtAvgScore.setText(info.getAvgScore() + "");
        // Missing values get placeholders: "---" for the name, "--" for the city and "-" for the
        // best score; a missing image keeps the layout's default.
        if (info.getName() != null) {
            dialogDetailTxtUsername.setText(info.getName());
        } else {
            dialogDetailTxtUsername.setText("---");
        }
        if (info.getProfileImage() != null) {
            dialogDetailImgUser.setImageBitmap(Common.getBitmapfromBase64(info.getProfileImage()));
        }
        if (info.getCityCode() != null) {
            // ProvinceUtils.getCityName turns the city code into a display name.
            dialogDetailTxtUserCityName.setText(ProvinceUtils.getCityName(info.getCityCode()));
        }else {
            dialogDetailTxtUserCityName.setText("--");
        }
        // The best-score field reads the LevelProperty's own max score, not the InfoLevelScores
        // record.
        if(levelProperty.getMaxScore()!=null){
            dialogDetailTxtYourBestScore.setText(levelProperty.getMaxScore()+"");
        }else {
            dialogDetailTxtYourBestScore.setText("-");
        }
    }

    private void setChart() {
        // Description, shadows, grid background, pinch, scaling and double-tap zoom are all turned
        // off, so the chart is a fixed picture.
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(false);
        chart.getDescription().setEnabled(false);
        chart.setMaxVisibleValueCount(100);
        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDrawGridBackground(false);


        XAxis xAxis = chart.getXAxis();
        // X labels sit at the bottom in the shared typeface, with no grid lines and no extra space
        // at either end.
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(Common.getTypeFace());
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSizeCustom(10f);
        xAxis.setSpaceMin(0f);
        xAxis.setSpaceMax(0f);
        xAxis.setGranularity(0f);

        YAxis leftaxis = chart.getAxisLeft();
        leftaxis.setTypeface(Common.getTypeFace());
        leftaxis.setDrawAxisLine(false);
        // Text size 0 hides the left axis labels, and a minimum of 0 makes every bar start from
        // zero.
        leftaxis.setTextSizeCustom(0f);
        leftaxis.setDrawGridLines(false);
        leftaxis.setSpaceMin(0f);
        leftaxis.setSpaceMax(0f);
        leftaxis.setSpaceTop(0f);
        leftaxis.setSpaceBottom(0f);
        leftaxis.setAxisMinimum(0f);
        leftaxis.setStartAtZero(true);

        YAxis rightaxis = chart.getAxisRight();
        rightaxis.setTypeface(Common.getTypeFace());
        // The right axis keeps its line but hides its labels the same way.
        rightaxis.setTextSizeCustom(0f);
        rightaxis.setDrawAxisLine(true);
        rightaxis.setSpaceMin(0f);
        rightaxis.setSpaceMax(0f);
        rightaxis.setSpaceTop(0f);
        rightaxis.setSpaceBottom(0f);
        rightaxis.setDrawGridLines(false);
        rightaxis.setAxisMinimum(0f);
        rightaxis.setStartAtZero(true);
        chart.setFitBars(true);

        // add a nice and smooth animation
        chart.animateY(2000);
        // setData installs the X label formatter and the bar data once the axes are configured.
        setData();
        chart.setFitBars(true);
        chart.getLegend().setEnabled(false);
        // Zero viewport offsets let the bars fill the view edge to edge; invalidate then redraws
        // with the new data.
        chart.setViewPortOffsets(0f, 0f, 0f, 0f);
        chart.invalidate();
    }

    private void setData() {
        ArrayList<BarEntry> values = new ArrayList<>();
        // levelBrain needs at least six entries and the label array at least six strings, because
        // both are indexed 0 to 5.
        int[] levelBrain = Settings.getLevelBrain(levelProperty.getID());
        String[] labelsArray = getResources().getStringArray(R.array.radar_elemnts);
        final List<String> labels = new ArrayList<>(Arrays.asList(labelsArray));
        chart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int intValue = (int) value;
                // Bars sit at x = 0, 10, ..., 50, so dividing by 10 recovers the label index: x =
                // 30 gives index 3 and labels.get(3), while x = 60 gives index 6 and an empty
                // label.
                int index = (int) (intValue / 10f);
                return index <= 5 ? labels.get(index) : "";
            }
        });
        for (int i = 0; i < 6; i++) {
            // Bar i goes at x = i * 10 with height levelBrain[i]; on a newly built set,
            // setDrawIcons(false) below keeps the attached icon hidden.
            values.add(new BarEntry(i * 10, levelBrain[i], getResources().getDrawable(R.drawable.ic_clear)));
        }
        // If the chart already holds data, its first set is refilled in place and both the data
        // and the chart are told to recompute; otherwise one new set is built.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.setColors(ColorTemplate.CUSTOM_COLORFUL_COLORS);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
            set1.setHighlightEnabled(false);
        } else {
            BarDataSet set1 = new BarDataSet(values, "");
            set1.setColors(ColorTemplate.CUSTOM_COLORFUL_COLORS);
            set1.setDrawIcons(false);
            // Value text size 0 hides the number on each bar, so only bar lengths and axis labels
            // show.
            set1.setValueTextSize(0f);
            set1.setStackLabels(labelsArray);
            set1.setHighlightEnabled(false);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(0f);
            data.setValueTypeface(Common.getTypeFace());
            // With bars 10 units apart, a width of 6 leaves a 4-unit gap between neighbours.
            data.setBarWidth(6f);

            chart.setData(data);
        }
    }

    private void doTakePicture() {
        // The caption stacks a greeting, the level-details text with the level name, the app name
        // and a proposal line, separated by newlines and followed by fixed trailing text.
        String msg = getString(R.string.hi) +
                "\n" +
                getString(R.string.level_details) +
                getResources().getString(levelProperty.getNameId()) +
                "\n " +
                getString(R.string.in) +
                context.getString(R.string.app_name) +
                " را ببین...\n" +
                getString(R.string.proposal_game) + "\n" +
                "https://cafebazaar.ir/app/com.gheyas.game/";

        // This screen stays open after handing dialogDetailLayoutMain to Screenshot.
        new Screenshot(
                context,
                msg)
                .shareImage(dialogDetailLayoutMain);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than RESULT_OK or 200 skips the settings step.
        if ((resultCode == Activity.RESULT_OK) || (resultCode == 200)) {
            if (requestCode == REQ_ALL_PERMISSION) {
                Common.openPhoneSettings(this);
            }
        }
        // finish runs for every incoming result, including a cancelled permission prompt, so
        // returning from ConfirmDialog always closes this screen.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case Common.REQUEST_ALL_PERMISSION: {
                // Only request code 1 is handled. The first grant result decides between sharing
                // and asking via ConfirmDialog; a cancelled request has none and asks.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    doTakePicture();
                } else {
                    // The prompt shows no animation and reports back to onActivityResult under
                    // REQ_ALL_PERMISSION.
                    Intent intent = new Intent(DetailDialog.this, ConfirmDialog.class);
                    intent.putExtra("title", getString(R.string.memory_access));
                    intent.putExtra("message", getString(R.string.requestـforـapprova));
                    intent.putExtra("txtOk", getString(R.string.yes));
                    intent.putExtra("isShowImage", false);
                    intent.putExtra("txtNo", getString(R.string.no));
                    startActivityForResult(intent, REQ_ALL_PERMISSION);
                }
                return;
            }
        }
    }

    /**
     * Looks up every view field; onCreate calls it before wiring listeners or touching the chart,
     * which would otherwise still be null.
     */
    private void initView() {
        dialogDetailBtnBack = findViewById(R.id.dialogDetail_btnBack);
        dialogDetailTxtUserRecord = findViewById(R.id.dialogDetail_txtUserRecord);
        dialogDetailTxtUsername = findViewById(R.id.dialogDetail_txtUsername);
        dialogDetailImgUser = findViewById(R.id.dialogDetail_imgUser);
        dialogDetailTxtAvgScore = findViewById(R.id.dialogDetail_txtAvgScore);
        dialogDetailTxtYourBestScore = findViewById(R.id.dialogDetail_txtYourBestScore);
        dialogDetailBtnShare = findViewById(R.id.dialogDetail_btnShare);
        dialogDetailTxtLevelName = findViewById(R.id.dialogDetail_txtLevelName);
        dialogDetailTxtUserCityName = findViewById(R.id.dialogDetail_txtUserCityname);
        chart = findViewById(R.id.dialogDetail_parameterChart);
        dialogDetailLayoutMain = findViewById(R.id.dialogDetail_layoutMain);
    }
}
