/*
 * Lists services, each with a check box and a title, and turns the checked items into a
 * comma-separated id string. getView inflates a new row on each call and seeds the box from the
 * item's flag. The box's click listener writes the new state back to the item, which lets the
 * state survive rebuilding the row. getSid then walks the whole list and joins the ids of checked
 * items.
 */
package com.renbetia.organization.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renbetia.organization.R;
import com.renbetia.organization.been.Zilaio_Shezhi;

import java.util.List;

/**
 * 店铺服务列表，可勾选
 *
 */
public class DianPuFWLBAdapter extends BaseAdapter {
    protected Context mContext;
    protected List
            <Zilaio_Shezhi> list;
    LayoutInflater inflater;


    public DianPuFWLBAdapter(Context context,
                             List<Zilaio_Shezhi> list) {
        super();
        mContext = context;
        this.list = list;
        inflater=LayoutInflater.from(mContext);
    }

    public void isRefresh(List<Zilaio_Shezhi> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        // A new row is built on every call, so the item flag is the only place the check state
        // lives.
        View view=inflater.inflate(R.layout.tianjia_shanping_item_layout,null); 
        holder.tj_cb=(CheckBox) view.findViewById(R.id.tj_cb);
        holder.tj_tv=(TextView) view.findViewById(R.id.tj_tv);
        holder.tj_cb.setChecked(list.get(position).getIscheck());
        holder.tj_tv.setText(list.get(position).getTitle());

        // Copies the box's state into the item after each click; without this a scrolled-away row
        // would lose the change.
        holder.tj_cb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                list.get(position).setIscheck(holder.tj_cb.isChecked());
            }
        });
        return view;
    } 

    class ViewHolder {
        public CheckBox tj_cb;
        public TextView tj_tv;

    }


    /**
     * Joins the ids of checked items with commas, e.g. ids 3 and 7 checked give "3,7," and the
     * trailing comma is cut to "3,7"; with none checked the result is the empty string.
     */
    public String getSid(){
        String sid = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isIscheck()) {
                sid += list.get(i).getId() + ",";

            }
        }
        // Guards the trim so an empty result is not cut to a negative length.
        if (sid.length() != 0) {
            sid = sid.substring(0, sid.length() - 1);
        }
        return sid;
    }



}
