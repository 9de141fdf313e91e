/*
 * Shows a title above a horizontal row of fixed speed labels and converts a chosen label to its
 * numeric speed. Unlike the other player fragments, it builds its SpeedAdapter inside
 * onCreateView, so setCurrentPosition works only after the view exists. Clicks go to the hosting
 * activity, which must implement SpeedAdapter.OnSpeedClickListener. getSpeedValue reads a static
 * map that onCreateView fills.
 */
package com.cydetia.gztvvideo.contract.player.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.contract.player.adapter.SpeedAdapter;

import java.util.HashMap;

public class SpeedFragment extends Fragment {
    private Activity mActivity;

    @BindView(R.id.fragment_title)
    TextView fragment_title;
    @BindView(R.id.fragment_recycler_view)
    RecyclerView mRecyclerView;

    private String mtitle = "";
    private int mposition = -1;
    /**
     * Labels shown in the list; each one must match a key put into functionsMap, or getSpeedValue
     * falls back to 1.
     */
    private static final String[] functions = {"0.5倍", "0.75倍", "1.0倍", "1.25倍", "1.5倍", "2.0倍"};
    private static final HashMap<String, Float> functionsMap = new HashMap<>();
    private SpeedAdapter mAdapter;

    public SpeedFragment() {
    }

    public SpeedFragment(Activity activity, String title, int position) {
        mActivity = activity;
        mtitle = title;
        mposition = position;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exo_player, container, false);
        ButterKnife.bind(this, view);
        fragment_title.setText(mtitle);
        // Refilled on every view creation; put overwrites equal keys, so repeated calls still
        // leave six entries.
        functionsMap.put("0.5倍", 0.5f);
        functionsMap.put("0.75倍", 0.75f);
        functionsMap.put("1.0倍", 1f);
        functionsMap.put("1.25倍", 1.25f);
        functionsMap.put("1.5倍", 1.5f);
        functionsMap.put("2.0倍", 2f);
        mAdapter = new SpeedAdapter(mActivity, functions, (SpeedAdapter.OnSpeedClickListener) mActivity);
        mAdapter.setCurrentPosition(mposition);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    public void setCurrentPosition(int position) {
        mposition = position;
        mAdapter.setCurrentPosition(position);
    }

    /**
     * Returns 1 for an unknown label, or for any label before a view has filled the map; for
     * example, "1.25倍" gives 1.25 and "3倍" gives 1.
     */
    public static Float getSpeedValue(String speed) {
        Float speedValue = 1f;
        if (functionsMap.containsKey(speed)) {
            speedValue = functionsMap.get(speed);
        }
        return speedValue;
    }

}
