/*
 * Shows exactly three rows, whatever the list holds. Each row is inflated fresh and has its four
 * text views looked up. Its details view opens ShouZhi_XiangqingActivity with no extras.
 * setSeclection stores a position and isRefresh swaps the list and notifies, but neither changes
 * the row count.
 */
package com.renbetia.organization.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbetia.organization.R;
import com.renbetia.organization.activity.ShouZhi_XiangqingActivity;

import java.util.List;

public class ShouZhi_MingXiAdapter extends BaseAdapter {
    protected Context mContext;
    protected List<String> list;
    LayoutInflater inflater;

    /**
     * Starts at 0 and holds the last position passed to setSeclection.
     */
    private int clickTemp = 0;// 保存选择的位置


    public ShouZhi_MingXiAdapter(Context context, List<String> list) {
        mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * 保存选择的位置
     */
    public void setSeclection(int p) {
        clickTemp = p;
    }

    /**
     * 重新加载数据并刷新
     */
    public void isRefresh(List<String> list) {
        // Replaces the list and notifies, but getCount stays 3, so the list's length does not
        // change how many rows appear.
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Fixed at 3, independent of the list's size.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // convertView is ignored, so each call builds a new row and a new listener.
        View view = inflater.inflate(R.layout.shouzhi_mingxi_item_layout, null);
        holder.jiaoyi_shijian = (TextView) view.findViewById(R.id.jiaoyi_shijian);
        holder.jiaoyi_jine = (TextView) view.findViewById(R.id.jiaoyi_jine);
        holder.caozuo_tv = (TextView) view.findViewById(R.id.caozuo_tv);
        holder.xiangqing_tv = (TextView) view.findViewById(R.id.xiangqing_tv);
        // Every row opens the same screen, because no row data is put into the intent.
        holder.xiangqing_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(mContext, ShouZhi_XiangqingActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when mContext is not an
                // Activity. FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS keeps the new task out of the
                // recent-apps list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolder {
        TextView jiaoyi_shijian;
        TextView jiaoyi_jine;
        TextView caozuo_tv;
        TextView xiangqing_tv;

    }
}
