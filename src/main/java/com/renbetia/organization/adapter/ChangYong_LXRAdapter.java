/*
 * Lists contacts, each row showing a name and an image loaded from the server. A new row is
 * inflated on every getView call. The check box in the row is given the item's check state but is
 * then hidden. isRefresh swaps in a new list and redraws.
 */
package com.renbetia.organization.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetia.organization.R;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.LianXiRen;
import com.renbetia.organization.util.down.EaseMobApplication;

import java.util.List;

/**
 * 常用联系人adapter
 *
 */
public class ChangYong_LXRAdapter extends BaseAdapter {
    protected Context mContext;
    protected List
            <LianXiRen> list;
    LayoutInflater inflater;


    public ChangYong_LXRAdapter(Context context,
                                List<LianXiRen> list) {
        super();
        mContext = context;
        this.list = list;
        inflater=LayoutInflater.from(mContext);
    }

    /**
     * Replaces the list reference and redraws; the adapter keeps no copy of it.
     */
    public void isRefresh(List
                                  <LianXiRen> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the contact, so callers must look the item up in their
        // own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Builds a fresh row on each call without using convertView, so no recycled state can
        // carry over between positions.
        ViewHolder holder = new ViewHolder();
        View view=inflater.inflate(R.layout.changyong_lxr_item_layout,null); 
        holder.changyong_lxr_tvname=(TextView) view.findViewById(R.id.changyong_lxr_tvname);
        holder.changyong_lxr_img = (ImageView) view.findViewById(R.id.changyong_lxr_img);
        holder.cylxr_cb=(CheckBox) view.findViewById(R.id.cylxr_cb);
        holder.changyong_lxr_tvname.setText(list.get(position).getName());
        // Sets the selected state, not the checked state, from the item's flag.
        holder.cylxr_cb.setSelected(list.get(position).getIscheck());

        // The image URL is Config.img_url followed by the item's image path, e.g. a path "a.png"
        // is appended directly to that base; the shared image loader fills the view.
        EaseMobApplication.getInstance().getImageLoader().addTask(Config.img_url + list.get(position).getImage(),holder.changyong_lxr_img);


        // The box is hidden on every row, so the state set above is never shown.
        holder.cylxr_cb.setVisibility(View.GONE);
        return view;
    } 
    class ViewHolder {
        public ImageView changyong_lxr_img;
        public TextView changyong_lxr_tvname;
        public CheckBox cylxr_cb;
    }
}
