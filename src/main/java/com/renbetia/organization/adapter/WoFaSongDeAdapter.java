/*
 * Shows Xiaoxi messages in the wodexiaoxi_wojieshoude_item row layout, one row per list entry.
 * getView copies the entry's name, content and time into three text views. It hides the row's
 * image when the entry's look value is "1". The list comes from the constructor or isRefresh,
 * which also asks the view to redraw. setSeclection only stores a position.
 */
package com.renbetia.organization.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetia.organization.R;
import com.renbetia.organization.been.Xiaoxi;

import java.util.List;

public class WoFaSongDeAdapter extends BaseAdapter{

	protected Context mContext;

	protected List<Xiaoxi> list;
	/**
	 * Position written by setSeclection, 0 until then.
	 */
	private 	int clickTemp = 0;
	LayoutInflater inflater;

	public WoFaSongDeAdapter(Context context, List<Xiaoxi> list) {
		this.mContext = context;
		this.list = list;
		this.inflater = LayoutInflater.from(mContext);
	}

	public void setSeclection(int position) {
		clickTemp = position;
	}

	public void isRefresh(List<Xiaoxi> listItem) {
		this.list = listItem;
		this.notifyDataSetChanged();
	}
	/**
	 * Size of the current list; a null list throws here.
	 */
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position, not the Xiaoxi entry.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new row on each call and binds it from list.get(position), so position must be
	 * below the current list size.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		convertView =inflater.inflate(R.layout.wodexiaoxi_wojieshoude_item, null);
		holder.wodexaioxi_title=(TextView)convertView.findViewById(R.id.wodexaioxi_title);
		holder.wodexaixi_msg=(TextView)convertView.findViewById(R.id.wodexaixi_msg);
		holder.wodexaioxi_time=(TextView)convertView.findViewById(R.id.wodexaioxi_time);
		holder.wodexaioxi_img=(ImageView)convertView.findViewById(R.id.wodexaioxi_img);
		holder.wodexaioxi_title.setText(list.get(position).getName());
		holder. wodexaixi_msg.setText(list.get(position).getContent());
		holder. wodexaioxi_time.setText(list.get(position).getTime());
		// "1" makes the image INVISIBLE, which keeps its space so the text does not shift. For "0"
		// or any other value the image stays as the layout sets it. getLook must not return null,
		// or equals throws.
		if(list.get(position).getLook().equals("1")){
			holder.wodexaioxi_img.setVisibility(View.INVISIBLE);
		}else if(list.get(position).getLook().equals("0")){
		
		}
		return convertView;
	}
	/**
	 * View references for one row, used only within the getView call that fills them.
	 */
	class ViewHolder{
		TextView wodexaioxi_title,wodexaixi_msg,wodexaioxi_time;
		ImageView wodexaioxi_img;
	}

}
