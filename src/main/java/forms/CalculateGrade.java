/*
 * Shows a grade screen that lists per-skill scores in a RecyclerView through CalculateAdapter,
 * with toolbar buttons to close, to open CongratulationDialog, and a button that opens
 * GradeListActivity. The scores come from a fixed list built in getSimpleList, not from stored
 * user data. onCreate binds the views first and then loads the list and attaches the listeners,
 * which all use those bound views.
 */
package forms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gheyas.game.R;

import controller.adapters.CalculateAdapter;

import forms.dialog.CongratulationDialog;

import java.util.ArrayList;
import java.util.List;

import models.UserGradeFeature;

import tools.BaseActivity;

public class CalculateGrade extends BaseActivity {

    private ImageView btnClose,imgNextGrade,imgCurrentGrade,BtnShare;
    private Toolbar toolbar;
    private RecyclerView calculateGradeRecycler;
    private TextView btnGradeList,txtLevelName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculate_score);
        // Must run before loadRecyclerList and the listeners, which use the views it binds.
        initView();
        loadRecyclerList();
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinish();
            }
        });
        BtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started as a plain activity, with no result expected back.
                startActivity(new Intent(context,CongratulationDialog.class));
            }
        });
        btnGradeList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,GradeListActivity.class));
            }
        });
    }

    /**
     * Rows appear in the order getSimpleList adds the features, one row per feature, in a vertical
     * LinearLayoutManager.
     */
    private void loadRecyclerList() {
        List<UserGradeFeature> userGradeFeatureList = getSimpleList();
        CalculateAdapter calculateAdapter = new CalculateAdapter(userGradeFeatureList);
        calculateGradeRecycler.setLayoutManager(new LinearLayoutManager(context));
        calculateGradeRecycler.setAdapter(calculateAdapter);
    }

    /**
     * Returns six fixed entries, each with a maximum of 600. The user values range from 35
     * (Calculation) to 970 (Observation), so the adapter gets values both under the maximum, such
     * as Speed at 400 of 600, and over it, such as Accuracy at 680 of 600.
     */
    private List<UserGradeFeature> getSimpleList() {
        List<UserGradeFeature> userGradeFeatureList = new ArrayList<>();

        UserGradeFeature userGradeFeature = new UserGradeFeature();
        userGradeFeature.setFeatureName(getString(R.string.Speed));
        userGradeFeature.setGradeMax(600);
        userGradeFeature.setUserValue(400);
        userGradeFeatureList.add(userGradeFeature);

        UserGradeFeature userGradeFeature1 = new UserGradeFeature();
        userGradeFeature1.setFeatureName(getString(R.string.Memory));
        userGradeFeature1.setGradeMax(600);
        userGradeFeature1.setUserValue(480);
        userGradeFeatureList.add(userGradeFeature1);

        UserGradeFeature userGradeFeature2 = new UserGradeFeature();
        userGradeFeature2.setFeatureName(getString(R.string.Accuracy));
        userGradeFeature2.setGradeMax(600);
        userGradeFeature2.setUserValue(680);
        userGradeFeatureList.add(userGradeFeature2);

        UserGradeFeature userGradeFeature3 = new UserGradeFeature();
        userGradeFeature3.setFeatureName(getString(R.string.Observation));
        userGradeFeature3.setGradeMax(600);
        userGradeFeature3.setUserValue(970);
        userGradeFeatureList.add(userGradeFeature3);

        UserGradeFeature userGradeFeature4 = new UserGradeFeature();
        userGradeFeature4.setFeatureName(getString(R.string.Calculation));
        userGradeFeature4.setGradeMax(600);
        userGradeFeature4.setUserValue(35);
        userGradeFeatureList.add(userGradeFeature4);

        UserGradeFeature userGradeFeature5 = new UserGradeFeature();
        userGradeFeature5.setFeatureName(getString(R.string.Judgement));
        userGradeFeature5.setGradeMax(600);
        userGradeFeature5.setUserValue(100);
        userGradeFeatureList.add(userGradeFeature5);

        return userGradeFeatureList;
    }

    /**
     * Runs the default back handling, then the same onFinish as the close button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onFinish();
    }

    private void initView() {
        // Share, level name and close are looked up inside the toolbar; the other views come from
        // the activity layout.
        toolbar=findViewById(R.id.calculateGrade_toolbar);
        BtnShare=toolbar.findViewById(R.id.calculateGrade_btnShare);
        txtLevelName=toolbar.findViewById(R.id.calculateGrade_txtLevelName);
        btnClose=toolbar.findViewById(R.id.calculateGrade_btnClose);
        imgNextGrade=findViewById(R.id.calculateGrade_imgNextGrade);
        imgCurrentGrade=findViewById(R.id.calculateGrade_imgCurrentGrade);
        calculateGradeRecycler=findViewById(R.id.calculateGrade_recycler);
        btnGradeList=findViewById(R.id.calculateGrade_btnGradeList);
    }

}
