/*
 * Lists attachments by title, each with a download control. The optional constructor flag marks
 * the attachments as finished files; when it is set, the download control is hidden and clicks do
 * nothing. Otherwise a tap starts MyService's download with the server base URL plus the
 * attachment path. A new row is inflated on every getView call.
 */
package com.renbetia.organization.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbetia.organization.R;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.Fujian;
import com.renbetia.organization.util.down.MyService;

import java.util.List;

/**
 * 附件列表，可下载
 *
 */
public class FujianAdapter extends BaseAdapter {
    protected Context mContext;
    protected List
            <Fujian> list;
    LayoutInflater inflater;
    /**
     * Stays false unless the constructor gets a first flag value of true.
     */
    boolean isFinishFile;

    /**
     * Only the first varargs value is read; calling without it leaves isFinishFile false.
     */
    public FujianAdapter(Context context,
                         List<Fujian> list, boolean ... isFinishFile) {
        super();
        mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
        if (isFinishFile != null) {
            if (isFinishFile.length != 0) {
                this.isFinishFile = isFinishFile[0];
            }
        }
    }

    public void isRefresh(List<Fujian> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the attachment.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View view = inflater.inflate(R.layout.xiaoxixiangqin_item, null);
        holder.wendang_title = (TextView) view.findViewById(R.id.wendang_title);
        holder.wendang_xaizai = (TextView) view.findViewById(R.id.wendang_xaizai);
        holder.wendang_title.setText(list.get(position).getTitle());
        // Finished files show no download control.
        holder.wendang_xaizai.setVisibility(isFinishFile ? View.GONE: View.VISIBLE);
        holder.wendang_xaizai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same flag is checked again so a tap does nothing when the files are marked
                // finished.
                if (!isFinishFile) {
                    // The context is cast to Activity, so the adapter must be built with an
                    // Activity for a download tap to work; the URL is Config.img_url followed by
                    // the attachment path.
                    MyService.startDown((Activity) mContext, Config.img_url + list.get(position).getAccessory_path(), list.get(position).getTitle());
                }
            }
        });

        return view;
    }

    class ViewHolder {
        public TextView wendang_title;
        public TextView wendang_xaizai;
    }


}
