/*
 * Shows a grid or list of shop images, one per item, each row with an image and a check box.
 * Images are loaded from Config.img_url plus the item's path by the shared image loader. isRefresh
 * swaps in a new list and redraws. setSeclection records a position in clickTemp.
 */
package com.renbetia.organization.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.renbetia.organization.R;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.DianPu_GuanLi;
import com.renbetia.organization.util.down.EaseMobApplication;

import java.util.List;

/**
 * 店铺显示适配器
 *
 */
public class DianPu_XianShi_FYZGZSAdapter extends BaseAdapter {
    private int clickTemp = 0;
    protected Context mContext;
    protected List
            <DianPu_GuanLi> list;
    LayoutInflater inflater;


    public DianPu_XianShi_FYZGZSAdapter(Context context,
                                        List<DianPu_GuanLi> list) {
        super();
        mContext = context;
        this.list = list;
        inflater=LayoutInflater.from(mContext);
    }

    /**
     * Stores the position without calling notifyDataSetChanged, so nothing is redrawn by this
     * call.
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }

    public void isRefresh(List
                                  <DianPu_GuanLi> list) {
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
        // Inflates a new row each call; only the image is filled, and the check box keeps whatever
        // state the layout gives it.
        ViewHolder holder = new ViewHolder();
        View view=inflater.inflate(R.layout.fanyi_zige_zh_item,null); 
        holder.fy_tu=(ImageView) view.findViewById(R.id.fy_tu);
        holder.fy_ck=(CheckBox) view.findViewById(R.id.fy_ck);
        // URL is the image base followed by the item's image path.
        EaseMobApplication.getInstance().getImageLoader().addTask(Config.img_url + list.get(position).getImage(), holder.fy_tu);
        return view;
    } 

    class ViewHolder {
        public CheckBox fy_ck;
        public ImageView fy_tu;
    }

}
