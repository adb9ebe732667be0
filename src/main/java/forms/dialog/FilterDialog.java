/*
 * Shows a filter picker where the user chooses either "all" or a custom filter built from the
 * stored city and age range, and returns the choice as a FilterModel in the result intent.
 * onCreate binds the views, restores any FilterModel passed in through loadView, and fills the
 * labels from PrefManager. Only then does it attach the listeners, so restoring the earlier choice
 * does not fire them. The checked-change listeners keep the two radio buttons exclusive and
 * maintain haveError, which blocks submit while custom is selected with neither checkbox on. On
 * submit, getFilterModel turns the widget state back into a model.
 */
package forms.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.gheyas.game.R;

import models.FilterModel;

import tools.BaseDialogActivity;
import tools.Constant;
import tools.PrefManager;

public class FilterDialog extends BaseDialogActivity {

    private AppCompatRadioButton radioAll, radioCustom;
    private AppCompatCheckBox chkCity, chkAge;
    private TextView btnCancel, btnSubmit;
    private LinearLayout linearCustom;
    private TextView txtError, filterDialogTxtCity, filterDialogTxtAge;
    /**
     * Set by the checkbox listeners when both boxes end up unchecked, and cleared by the "all"
     * radio. While it is true, submit does nothing and the dialog stays open.
     */
    private boolean haveError = false;
    private FilterModel filterModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_filter);
        setFinishOnTouchOutside(true);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        initView();
        // The incoming model is optional. Without it the radios and checkboxes keep the states
        // defined in the layout.
        filterModel = (FilterModel) getIntent().getSerializableExtra(FilterModel.modelName);
        if (filterModel != null) {
            loadView();
        }
        PrefManager prefManager = new PrefManager();
        filterDialogTxtCity.setText(prefManager.getCityName());
        // The label is a fixed prefix followed by the age-range text from getAge. An unknown range
        // key leaves only the prefix.
        filterDialogTxtAge.setText("بازه " + getAge(prefManager.getAgeRange()));


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel needs no check, but submit refuses while haveError is set, which leaves
                // the error text visible to the user.
                if (!haveError) {
                    Intent resultIntent = new Intent();
                    FilterModel model = getFilterModel();
                    resultIntent.putExtra(FilterModel.modelName, model);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }

            }
        });

        radioAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Checking one radio unchecks the other, which keeps the pair exclusive.
                    // Choosing "all" also dims and disables the checkboxes and drops any pending
                    // error, since checkbox choices no longer matter.
                    radioCustom.setChecked(false);
                    setCustomLayoutEnable(false);
                    txtError.setVisibility(View.INVISIBLE);
                    haveError = false;
                }
            }
        });

        radioCustom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    radioAll.setChecked(false);
                    // Switching to custom ticks the city box so at least one criterion is on. That
                    // call also runs the city listener, which hides the error and clears
                    // haveError.
                    chkCity.setChecked(true);
                    setCustomLayoutEnable(true);
                }
            }
        });

        chkCity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // It is an error only when this box is being unchecked while the other is already
                // unchecked. Any other change, including checking either box, clears the error.
                if (!b && !chkAge.isChecked()) {
                    txtError.setVisibility(View.VISIBLE);
                    haveError = true;
                } else {
                    txtError.setVisibility(View.INVISIBLE);
                    haveError = false;
                }
            }
        });
        chkAge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b && !chkCity.isChecked()) {
                    txtError.setVisibility(View.VISIBLE);
                    haveError = true;
                } else {
                    txtError.setVisibility(View.INVISIBLE);
                    haveError = false;
                }
            }
        });
        // loadView ran before the listeners were attached, so checking "all" there did not dim the
        // custom section. This applies that state now.
        if (radioAll.isChecked())
            setCustomLayoutEnable(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the matching request comes back OK, submit is repeated through a simulated click,
        // so it passes the same haveError check again.
        if (resultCode == RESULT_OK && requestCode == Constant.REQ_INTERNET_ERROR) {
            btnSubmit.performClick();
        }
    }

    private void loadView() {
        // Runs from onCreate before any listener is set, so these setChecked calls change only the
        // widgets and skip the listeners' side effects.
        if (filterModel.isAll()) {
            radioAll.setChecked(true);
        } else {
            radioCustom.setChecked(true);
            radioAll.setChecked(false);
            // Both boxes are cleared first so that only the criteria flagged in the model end up
            // checked.
            chkCity.setChecked(false);
            chkAge.setChecked(false);
            if (filterModel.isCities()) {
                chkCity.setChecked(true);
            }
            if (filterModel.isAges()) {
                chkAge.setChecked(true);
            }
        }
    }

    /**
     * Builds a new model from the current widgets rather than editing the one passed in. The type
     * code is overwritten step by step: city sets 3, then age replaces it with 2. For example,
     * with only city checked the result is type 3, named after the stored city.
     */
    private FilterModel getFilterModel() {
        PrefManager prefManager = new PrefManager();
        FilterModel filterModel = new FilterModel();
        if (radioAll.isChecked()) {
            filterModel.setAll(true);
            filterModel.setCities(false);
            filterModel.setAges(false);
            filterModel.setName(getString(R.string.all));
            filterModel.setType(0);
        } else {
            filterModel.setAll(false);
            if (chkCity.isChecked()) {
                filterModel.setType(3);
                filterModel.setCities(true);
                filterModel.setName(prefManager.getCityName());
            } else
                filterModel.setCities(false);

            if (chkAge.isChecked()) {
                filterModel.setType(2);
                filterModel.setAges(true);
                filterModel.setName(getAge(prefManager.getAgeRange()));
            } else
                filterModel.setAges(false);

            // With both boxes checked the two earlier blocks have already run, so this block
            // replaces their type and name with the combined values: type 4 and a name of the form
            // "<city> / <age range>".
            if (chkCity.isChecked() && chkAge.isChecked()) {
                filterModel.setType(4);
                filterModel.setCities(true);
                filterModel.setAges(true);
                filterModel.setName(prefManager.getCityName() + " / " + getAge(prefManager.getAgeRange()));
            }
        }
        return filterModel;
    }

    private String getAge(int key) {
        // Maps the stored age-range keys 0 to 5 onto their string resources. Any other key falls
        // through to an empty string.
        switch (key) {
            case 0:
                return getString(R.string.under_7);
            case 1:
                return getString(R.string.between_7_18);
            case 2:
                return getString(R.string.between_18_30);

            case 3:
                return getString(R.string.between_30_40);
            case 4:
                return getString(R.string.between_40_60);
            case 5:
                return getString(R.string.upper_60);
        }
        return "";
    }


    /**
     * When off, dims the custom section to 40% opacity and disables the checkboxes; when on,
     * restores full opacity and enables them. The boxes therefore cannot change while "all" is
     * chosen.
     */
    private void setCustomLayoutEnable(boolean b) {
        if (b)
            linearCustom.setAlpha(1.0f);
        else
            linearCustom.setAlpha(0.4f);
        chkCity.setEnabled(b);
        chkAge.setEnabled(b);
    }

    private void initView() {
        radioAll = findViewById(R.id.filterDialog_radioAll);
        radioCustom = findViewById(R.id.filterDialog_radioCustom);
        chkCity = findViewById(R.id.filterDialog_chkCity);
        chkAge = findViewById(R.id.filterDialog_chkAge);
        btnCancel = findViewById(R.id.filterDialog_btnCancel);
        btnSubmit = findViewById(R.id.filterDialog_btnSubmit);
        linearCustom = findViewById(R.id.filterDialog_linearCustom);
        txtError = findViewById(R.id.filterDialog_txtError);
        filterDialogTxtCity = findViewById(R.id.filterDialog_txtCity);
        filterDialogTxtAge = findViewById(R.id.filterDialog_txtAge);
    }
}
