/*
 * Shows a per-level report for daily or weekly mode, switched by two buttons. Each button's
 * Integer tag (1 selected, 0 not) carries the selection, and updateButtonsView styles the buttons
 * from those tags. A button click, and each time the fragment becomes visible while resumed, sets
 * isWeekly and the tags, restyles the buttons and calls loadGamesRecycler. loadGamesRecycler
 * builds the list on a worker thread and attaches it on the UI thread. Daily is the default mode.
 */
package forms.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gheyas.game.R;

import controller.adapters.ReportAdapter;

import java.util.List;

import models.LevelProperty;

import tools.BaseFragment;
import tools.LevelsInfo;

public class ReportFragment extends BaseFragment {

    private static boolean isFirst = true;
    private RecyclerView reportRecyclerList;
    private TextView reportBtnWeekly, reportBtnDaily;
    private Context context;
    /**
     * isWeekly is the current mode, and loadGamesRecycler reads it once when each load starts.
     */
    private boolean isWeekly;
    /**
     * loadCount is changed and compared only on the UI thread, so the check against it needs no
     * locking.
     */
    private int loadCount;

    public static ReportFragment newInstance() {
        ReportFragment myFragment = new ReportFragment();
        isFirst = false;
        // Each new instance gets an empty arguments bundle.
        myFragment.setArguments(new Bundle());
        return myFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_report, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();

        // The tags are set before updateButtonsView, which unboxes both of them.
        reportBtnWeekly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isWeekly = true;
                reportBtnWeekly.setTag(1);
                reportBtnDaily.setTag(0);
                updateButtonsView();
                loadGamesRecycler();
            }
        });
        reportBtnDaily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isWeekly = false;
                reportBtnDaily.setTag(1);
                reportBtnWeekly.setTag(0);
                updateButtonsView();
                loadGamesRecycler();
            }
        });
        // The first load uses daily mode.
        isWeekly = false;
        reportBtnWeekly.setTag(0);
        reportBtnDaily.setTag(1);
        updateButtonsView();
        loadGamesRecycler();
    }

    private void initView() {

        reportRecyclerList = getView().findViewById(R.id.reportRecyclerList);
        reportBtnWeekly = getView().findViewById(R.id.report_btnWeekly);
        reportBtnDaily = getView().findViewById(R.id.report_btnDaily);
    }

    protected void loadGamesRecycler() {
        // Taken on the UI thread: the worker may finish after the fragment is detached. Each load
        // keeps its own kind and number, and only the latest one is attached.
        final Activity activity = getActivity();
        final boolean weekly = isWeekly;
        final int load = ++loadCount;

        // Builds the report off the UI thread, then attaches it on the UI thread
        new Thread(new Runnable() {
            @Override
            public void run() {

                List<LevelProperty> levelPropertyList = LevelsInfo.getLevelReport(weekly);
                ReportAdapter adapter = new ReportAdapter(levelPropertyList);
                // The list is a single-column grid forced to right-to-left layout, and it is built
                // with the context stored in onAttach.
                GridLayoutManager mLayoutManager = new GridLayoutManager(context, 1) {
                    @Override
                    protected boolean isLayoutRTL() {
                        return true;
                    }
                };
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For example, a weekly click and then a daily click start loads 1 and 2.
                        // If load 1 finishes last it sees loadCount 2 and returns, so the daily
                        // list stays.
                        if (load != loadCount)
                            return;
                        reportRecyclerList.setLayoutManager(mLayoutManager);
                        reportRecyclerList.setAdapter(adapter);
                    }
                });
            }
        }).start();
    }
    private void updateButtonsView() {
        // The casts unbox the tags, so both must already hold Integer values, as every caller sets
        // them first. A value other than 0 or 1 leaves that button's style unchanged.
        int weekly = (int) reportBtnWeekly.getTag();
        int daily = (int) reportBtnDaily.getTag();
        if (weekly == 1) {
            reportBtnWeekly.setBackgroundResource(R.drawable.bg_btn_report_end_selected);
            reportBtnWeekly.setTextColor(getResources().getColor(R.color.white));
        } else if (weekly == 0) {
            reportBtnWeekly.setBackgroundResource(R.drawable.bg_btn_report_end);
            reportBtnWeekly.setTextColor(getResources().getColor(R.color.colorAccent));
        }
        if (daily == 1) {
            reportBtnDaily.setBackgroundResource(R.drawable.bg_btn_report_start_selected);
            reportBtnDaily.setTextColor(getResources().getColor(R.color.white));
        } else if (daily == 0) {
            reportBtnDaily.setBackgroundResource(R.drawable.bg_btn_report_start);
            reportBtnDaily.setTextColor(getResources().getColor(R.color.colorAccent));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attaching context is kept for the layout manager built in loadGamesRecycler.
        this.context = context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (isResumed()) {
                // When the page becomes visible while resumed, it returns to daily mode. Before
                // resume, onActivityCreated does the first load.
                isWeekly = false;
                reportBtnWeekly.setTag(0);
                reportBtnDaily.setTag(1);
                updateButtonsView();
                loadGamesRecycler();
            }
        }
    }

    public void setBottomAds(boolean isAd) {

    }
}
