/*
 * Shows a title above a horizontal list of video parts, with one part marked as current. The owner
 * builds it with an activity, a title and a position, then must call setDataList before the view
 * is created, since onCreateView attaches whatever adapter exists at that moment. The activity has
 * to implement EXOPlayListAdapter.OnPartClickListener, or the cast in setDataList throws
 * ClassCastException.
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
import com.cydetia.gztvvideo.contract.player.adapter.EXOPlayListAdapter;
import com.cydetia.gztvvideo.model.video.Video;

import java.util.ArrayList;

public class EpisodeFragment extends Fragment {
    private Activity mActivity;

    @BindView(R.id.fragment_title)
    TextView fragment_title;
    @BindView(R.id.fragment_recycler_view)
    RecyclerView mRecyclerView;

    private EXOPlayListAdapter mAdapter;
    private ArrayList<Video.Part> mDataList;

    private String mtitle = "";
    /**
     * Stays -1 until a position is given; it is kept so that a later setDataList can pass it to
     * the new adapter.
     */
    private int mposition = -1;

    /**
     * Needed by the framework to re-create the fragment; it leaves the activity null, the title
     * empty and the position -1.
     */
    public EpisodeFragment() {
    }

    public EpisodeFragment(Activity activity,  String title, int position) {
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
        ButterKnife.bind(this,view);
        fragment_title.setText(mtitle);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    public void setDataList(ArrayList<Video.Part> list) {
        mDataList = list;
        mAdapter = new EXOPlayListAdapter(mActivity, mDataList, (EXOPlayListAdapter.OnPartClickListener) mActivity);
        mAdapter.setCurrentPosition(mposition);
    }

    /**
     * Calling this before setDataList throws NullPointerException, because mAdapter is still null.
     */
    public void setCurrentPosition(int position) {
        mposition = position;
        mAdapter.setCurrentPosition(position);
    }
}
