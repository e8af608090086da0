/*
 * Lists Wod_city names in fenlei_paixu_item_pop_layout rows and marks one row as selected. The
 * selected index lives in clickTemp, which setSeclection sets and getView reads. The matching row
 * gets orange text and a visible image, and every other row gets black text with the image hidden.
 * setSeclection does not notify, so callers need notifyDataSetChanged or isRefresh afterwards for
 * the highlight to move.
 */
package com.renbetia.organization.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetia.organization.R;
import com.renbetia.organization.been.Wod_city;

import java.util.List;

public class WodeCityAdapter extends BaseAdapter {
    protected Context mContext;
    protected List<Wod_city> list;
    /**
     * Index of the highlighted row. It is 0 by default, so the first city shows as selected until
     * setSeclection is called. A value at or past the list size highlights no row.
     */
    private int clickTemp = 0;
    LayoutInflater inflater;

    public WodeCityAdapter(Context context, List<Wod_city> city) {
        this.mContext = context;
        this.list = city;
        this.inflater = LayoutInflater.from(mContext);
    }

    public void setSeclection(int position) {
        clickTemp = position;
    }

    public void isRefresh(List<Wod_city> listItem) {
        this.list = listItem;
        this.notifyDataSetChanged();
    }

    /**
     * A null list throws here; an empty one gives no rows.
     */
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the position, not the Wod_city entry.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        convertView = inflater.inflate(R.layout.fenlei_paixu_item_pop_layout, null);
        holder.paixu_tv = (TextView) convertView.findViewById(R.id.paixu_tv);
        holder.paixu_img = (ImageView) convertView.findViewById(R.id.paixu_img);
        // The name comes from the entry at this position, which must exist in the current list.
        holder.paixu_tv.setText(list.get(position).getName());
        // Both branches set color and visibility, so each row's look depends only on clickTemp.
        // Example: clickTemp 2 with 5 cities gives row 2 orange with its image shown, while rows
        // 0, 1, 3 and 4 are black with the image GONE.
        if (clickTemp == position) {
            holder.paixu_tv.setTextColor(Color.rgb(255, 115, 2));
            holder.paixu_img.setVisibility(View.VISIBLE);
        } else {
            holder.paixu_tv.setTextColor(Color.BLACK);
            holder.paixu_img.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView paixu_tv;
        ImageView paixu_img;
    }
}
