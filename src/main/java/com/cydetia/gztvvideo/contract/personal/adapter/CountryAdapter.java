/*
 * Supplies country rows to a drop-down list, each showing the country name, then " +", then the
 * mobile area code. Both the closed view and the drop-down view inflate a fresh item_spin_country
 * row on every call and bind it through the inner ViewHolder, so convertView is never reused. Only
 * the drop-down row adds margins of 30 on the left and 10 on the top and bottom. The list is
 * stored as given, so later changes to it show after notifyDataSetChanged.
 */
package com.cydetia.gztvvideo.contract.personal.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.model.video.ry.Country;

import java.util.List;

public class CountryAdapter extends BaseAdapter {
    private List<Country> mList;
    protected LayoutInflater layoutInflater;

    private Activity activity;

    public CountryAdapter(Activity activity, List<Country> list) {
        this.activity = activity;
        this.mList = list;
        layoutInflater  = LayoutInflater.from(activity);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        convertView = layoutInflater.inflate(R.layout.item_spin_country,parent, false);
        Country country = mList.get(position);
        ViewHolder holder = new ViewHolder(convertView);
        // For a country named "Chile" with area code 56, the text reads "Chile +56".
        holder.spin_country_name.setText(country.getCountry_name()+" +"+country.getMobile_areacode());
        // The cast holds only while the TextView's parent in item_spin_country is a LinearLayout.
        // Otherwise it throws ClassCastException. The margins are in pixels and are set on the
        // params object the view already holds.
        LinearLayout.LayoutParams textViewLayoutParams = (LinearLayout.LayoutParams) holder.spin_country_name.getLayoutParams();
        textViewLayoutParams.setMargins(30,10,0,10);
        return convertView;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an item's id changes when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Country country = mList.get(position);
        // Inflating with a null root means the root element's XML width and height are not applied
        // until the parent assigns its own params.
        return getOwnView(position,country,getViewByRes()==0?null: LayoutInflater.from(activity).inflate(getViewByRes(),null),parent);
    }

    /**
     * Writes the same name-plus-code text as the drop-down row and returns the view it was handed.
     */
    public View getOwnView(int position, Country country,View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder(convertView);
        holder.spin_country_name.setText(country.getCountry_name()+" +"+country.getMobile_areacode());
        return convertView;
    }

    public int getViewByRes() {
        return R.layout.item_spin_country;
    }

    /**
     * ButterKnife fills the one annotated field from the given view when the holder is
     * constructed.
     */
    class ViewHolder {
        @BindView(R.id.activity_login_spin_country_name)
        TextView spin_country_name;

        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
