/*
 * Renders the header of a Leanback row by inflating a configurable layout and writing the row's
 * header name into the view with id row_header, when that view exists. If the row has no header
 * item, the text and content description are cleared and the header view is hidden. The
 * constructors chain to the three-argument one, which defaults to lb_img_row_header with selection
 * animation on. With animation on, each new holder starts at select level 0. onSelectLevelChanged
 * is overridden with an empty body, so later level changes do nothing in this class.
 */
package com.cydetia.gztvvideo.contract.home.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowHeaderPresenter;

import com.cydetia.gztvvideo.R;

/**
 * 首页栏目头 Header Presenter
 */
public class VideoRowHeaderPresenter extends RowHeaderPresenter {
    /**
     * Layout inflated for every header view this presenter creates.
     */
    private final int mLayoutResourceId;
    /**
     * When true, each new holder is given select level 0 right after creation.
     */
    private final boolean mAnimateSelect;

    public VideoRowHeaderPresenter() {
        this(R.layout.lb_img_row_header);
    }

    public VideoRowHeaderPresenter(int layoutResourceId) {
        this(layoutResourceId, true);
    }

    public VideoRowHeaderPresenter(int layoutResourceId, boolean animateSelect) {
        super();
        this.mLayoutResourceId = layoutResourceId;
        this.mAnimateSelect = animateSelect;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(mLayoutResourceId, parent, false);

        HeadViewHolder hoder = new HeadViewHolder(view);

        if (mAnimateSelect) {
            // setSelectLevel stores the level on the holder and then calls onSelectLevelChanged,
            // which is empty below.
            this.setSelectLevel(hoder, 0.0f);
        }

        return hoder;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // A non-null item is cast to Row without a type check, so any other item type throws
        // ClassCastException here.
        final HeaderItem headerItem = item == null ? null
                : ((Row) item).getHeaderItem();

        if (headerItem == null) {
            // The row_header view is optional; layouts without it still get the content
            // description and visibility updates below.
            if (viewHolder.view.findViewById(R.id.row_header) != null)
                ((TextView) viewHolder.view.findViewById(R.id.row_header))
                        .setText(null);
            viewHolder.view.setContentDescription(null);
            // GONE rather than INVISIBLE, so a row without a header takes no space in the list.
            viewHolder.view.setVisibility(View.GONE);
        } else {
            if (viewHolder.view.findViewById(R.id.row_header) != null)
                ((TextView) viewHolder.view.findViewById(R.id.row_header))
                        .setText(headerItem.getName());
            viewHolder.view.setContentDescription(headerItem
                    .getContentDescription());
            viewHolder.view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty, so select levels set on holders never change scale, alpha or color here.
     */
    @Override
    protected void onSelectLevelChanged(RowHeaderPresenter.ViewHolder holder) {

    }

    public static class HeadViewHolder extends RowHeaderPresenter.ViewHolder {

        public HeadViewHolder(View view) {
            super(view);
        }
    }
}
