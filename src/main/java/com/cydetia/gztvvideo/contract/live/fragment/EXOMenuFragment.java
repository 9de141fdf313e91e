/*
 * Holds a horizontal list of playback sources for one menu entry. setDataList may run before or
 * after the view exists. Its first call builds the SourceAdapter, using the activity as click
 * listener, and later calls reuse it. Either that method or onCreateView, whichever runs second,
 * attaches the adapter to the list. Both pass the menu index and the remembered source position on
 * to the adapter. When detached, the fragment clears focus from the list and hides the source box.
 */
package com.cydetia.gztvvideo.contract.live.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.bean.TvLiveNewBean;
import com.cydetia.gztvvideo.contract.live.SourceAdapter;

import java.util.List;

public class EXOMenuFragment extends Fragment {
    @BindView(R.id.tv_live_source)
    RecyclerView tv_live_source;
    @BindView(R.id.tv_live_source_box)
    LinearLayout tv_live_source_box;
    public SourceAdapter mSourceAdapter;
    private String menu_title; //菜单标题
    private int menu_position; //菜单标题下标
    private int currentSourcePosition = 0;
    /**
     * Cast to SourceAdapter.OnClickListener when the adapter is built, so the activity must
     * implement that interface or a ClassCastException follows.
     */
    private Activity mActivity; // 直播界面（EXO 或 IJK），也是选源的监听
    private List<TvLiveNewBean.DataBean.SubBean.ResourceList> mDataList;

    public EXOMenuFragment() {
        // 系统重建界面时用；界面会另建自己的菜单
    }

    public EXOMenuFragment(Activity mActivity, String menu_title, int menu_position) {
        this.mActivity = mActivity;
        this.menu_title = menu_title;
        this.menu_position = menu_position;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_menu, container, false);
        ButterKnife.bind(this, view);
        tv_live_source.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        // Non-null only if setDataList already ran, so data delivered before the view is attached
        // here.
        if (mSourceAdapter != null) {
            mSourceAdapter.refresh();
        }
        if (mSourceAdapter != null) {
            tv_live_source.setAdapter(mSourceAdapter);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Focus is cleared from the list and its laid-out items before the box is hidden, so no
        // hidden item keeps focus.
        tv_live_source.clearFocus();
        RecyclerView.LayoutManager layoutManager = tv_live_source.getLayoutManager();
        int childCount = layoutManager.getChildCount();
        // Looks up adapter positions 0 to childCount - 1; an item at one of those positions that
        // is laid out has its focus cleared.
        for (int i = 0; i < childCount; i++) {
            View itemView = layoutManager.findViewByPosition(i);
            if (itemView != null) {
                itemView.clearFocus();
            }
        }
        tv_live_source_box.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setDataList(List<TvLiveNewBean.DataBean.SubBean.ResourceList> mDataList){
        this.mDataList = mDataList;
        if (mSourceAdapter != null) {
            mSourceAdapter.refresh();
            mSourceAdapter.setData(mDataList);
            mSourceAdapter.notifyDataSetChanged();
        } else {
            // First call: the activity serves as both context and click listener.
            mSourceAdapter = new SourceAdapter(mActivity, mDataList, (SourceAdapter.OnClickListener) mActivity);
            mSourceAdapter.refresh();
        }
        // Before onCreateView the list is null; onCreateView attaches the adapter once the view
        // exists.
        if (tv_live_source != null) {
            tv_live_source.setAdapter(mSourceAdapter);
        }
        //点击的时候知道自己是第几个menu
        mSourceAdapter.setMenu_position(menu_position);
        // Reapplies the stored source position so new data keeps the earlier selection.
        mSourceAdapter.setSourcePosition(currentSourcePosition);
    }

    /**
     * Dereferences mSourceAdapter, so it must follow a setDataList call.
     */
    public void setCurrentSourcePosition(int currentSourcePosition) {
        this.currentSourcePosition = currentSourcePosition;
        mSourceAdapter.setSourcePosition(currentSourcePosition);
    }
}
