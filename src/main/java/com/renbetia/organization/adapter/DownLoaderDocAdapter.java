/*
 * Shows download entries for an order, each with file name, file size, downloaded size and a
 * progress bar. Rows are reused through convertView, and every field is rewritten on each bind so
 * no stale values remain. Progress is the downloaded share of the file size scaled to a whole
 * percent.
 */
package com.renbetia.organization.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renbetia.organization.R;
import com.renbetia.organization.been.Order_Details;

import java.util.List;

public class DownLoaderDocAdapter extends BaseAdapter {
    private List<Order_Details.Tran> list = null;

    private final Context mContext;

    public DownLoaderDocAdapter(Context c,List<Order_Details.Tran> list) {
        mContext = c;
        this.list = list;

    }


    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates only when no recycled view is given; the child views are looked up again on
        // each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_item,
                        null);
        }

        TextView tvFileName = (TextView) convertView.findViewById(R.id.fileName);
        TextView tvFileSize = (TextView) convertView.findViewById(R.id.fileSize);
        ProgressBar pgFilePro = (ProgressBar) convertView.findViewById(R.id.filepro);
        TextView tvDownSize = (TextView) convertView.findViewById(R.id.downSize);

        tvFileName.setText(list.get(position).getTitle());
        tvFileSize.setText(list.get(position).getFileSize()+"");
        tvDownSize.setText(list.get(position).getDownloadSize()+"");
        // The 1.0 forces floating division, e.g. 250 of 1000 gives 0.25 times 100, which is 25;
        // the cast truncates, so 999 of 1000 shows 99. A zero file size gives NaN, cast to 0, when
        // nothing is downloaded, and otherwise Infinity, cast to Integer.MAX_VALUE.
        pgFilePro.setProgress((int)(list.get(position).getDownloadSize()*1.0/(list.get(position).getFileSize())*100));

        return convertView;
    }




}
