/*
 * Shows a list of selectable items, each row a title with a check box, and keeps the chosen titles
 * in a string list. The caller supplies items through the constructor or updateListView and may
 * hand in its own selection list through setSeclection. getView inflates a row once per recycled
 * view and attaches two click listeners: one on the box and one on the whole row. Both listeners
 * update the item's isCheck flag and add or remove its title in mChoseList. getChLsit gives that
 * same list back to the caller, so the selection is read by title rather than by position.
 */
package com.renbetia.organization.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renbetia.organization.R;
import com.renbetia.organization.been.FuwuleixChild;

import java.util.ArrayList;
import java.util.List;

public class Add_Commodity_Other_Adapter extends BaseAdapter {
    /**
     * Backing items; both getCount and getView index into it directly, so it must not be null once
     * the list is drawn.
     */
    private List<FuwuleixChild> list = null;
    private final Context mContext;
    /**
     * Titles of chosen items, matched with equals, so two items with the same title share one
     * selection state.
     */
    private List<String> mChoseList;

    public Add_Commodity_Other_Adapter(Context mContext, List<FuwuleixChild> list) {
        this.mContext = mContext;
        this.list = list;
        mChoseList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list object itself, not a copy, so later clicks edit the caller's list
     * directly.
     */
    public void setSeclection(List<String> mlists) {
        this.mChoseList = mlists;
        notifyDataSetChanged();
    }

    /**
     * Swaps the item list but leaves mChoseList alone, so titles chosen earlier stay checked if
     * they appear in the new items.
     */
    public void updateListView(List<FuwuleixChild> list) {
        this.list = list;
        notifyDataSetChanged();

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

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // The holder is final so the listeners created below can reach its views after the row is
        // recycled for other positions.
        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.add_commodity_pull_item, null);
            // Fills the @ViewInject fields of the holder from the inflated row; the listeners
            // below depend on chcek_chose and layout_item being set here.
            ViewUtils.inject(viewHolder, view);
            viewHolder.text_content = (TextView) view.findViewById(R.id.text_content);
            viewHolder.chcek_chose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The position comes from the tag set on each bind, not from the captured
                    // position, because this listener survives recycling of the row.
                    int mposition = (Integer) viewHolder.chcek_chose.getTag();
                    Log.e("onClick", "mChoseList" + mChoseList.size());
                    // The box has already toggled itself when this runs.
                    if (!viewHolder.chcek_chose.isChecked()) {
                        viewHolder.chcek_chose.setChecked(false);
                        if (mChoseList != null) {
                            // Unchecked: drops every matching title from the selection and clears
                            // the item's flag.
                            for (int i = 0; i < mChoseList.size(); i++) {
                                if (mChoseList.get(i).equals(list.get(mposition).getTitle())) {
                                    mChoseList.remove(i);
                                    list.get(mposition).isCheck = false;
                                }
                            }
                        }

                    } else {
                        viewHolder.chcek_chose.setChecked(true);
                        if (mChoseList != null) {
                            // Checked: clears matching titles first, then appends the title, so
                            // repeated clicks do not pile up copies; e.g. ["A"] plus a click on A
                            // gives ["A"].
                            for (int i = 0; i < mChoseList.size(); i++) {
                                if (mChoseList.get(i).equals(list.get(mposition).getTitle())) {
                                    mChoseList.remove(i);
                                }
                            }
                            list.get(mposition).isCheck = true;
                            mChoseList.add(list.get(mposition).getTitle());
                        }
                    }
                    Log.e("onClick", "mChoseList" + mChoseList.size());
                }
            });
            // A row tap leaves the box unchanged, so here the current state is read and flipped by
            // hand, the reverse of the box listener's test.
            viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int mposition = (Integer) viewHolder.chcek_chose.getTag();
                    Log.e("onClick", "mChoseList" + mChoseList.size());
                    if (viewHolder.chcek_chose.isChecked()) {
                        viewHolder.chcek_chose.setChecked(false);
                        if (mChoseList != null) {
                            for (int i = 0; i < mChoseList.size(); i++) {
                                if (mChoseList.get(i).equals(list.get(mposition).getTitle())) {
                                    mChoseList.remove(i);
                                    list.get(mposition).isCheck = false;
                                }
                            }
                        }

                    } else {
                        viewHolder.chcek_chose.setChecked(true);
                        if (mChoseList != null) {
                            for (int i = 0; i < mChoseList.size(); i++) {
                                if (mChoseList.get(i).equals(list.get(mposition).getTitle())) {
                                    mChoseList.remove(i);
                                }
                            }
                            list.get(mposition).isCheck = true;
                            mChoseList.add(list.get(mposition).getTitle());
                        }
                    }
                    Log.e("onClick", "mChoseList" + mChoseList.size());
                }
            });
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Runs on every bind so a recycled row's listeners act on the position now shown.
        viewHolder.chcek_chose.setTag(position);
        // Boxes are synced to the selection only while it holds at least one title; the test is by
        // title, e.g. a selection of ["Tea"] checks every row titled Tea.
        if (mChoseList != null && mChoseList.size() > 0) {
            boolean chosen = mChoseList.contains(list.get(position).getTitle());
            if (chosen) {
                viewHolder.chcek_chose.setChecked(true);
            } else {
                viewHolder.chcek_chose.setChecked(false);
            }
        }

        viewHolder.text_content.setText(list.get(position).getTitle());
        return view;
    }

    /**
     * Returns the live selection list, the same object passed to setSeclection if one was given.
     */
    public List<String> getChLsit() {
        return mChoseList;
    }

    /**
     * Fields are filled by ViewUtils.inject from the ids in the annotations, so the ids must exist
     * in add_commodity_pull_item.
     */
    final static class ViewHolder {

        @ViewInject(R.id.text_content)
        TextView text_content;

        @ViewInject(R.id.chcek_chose)
        CheckBox chcek_chose;

        @ViewInject(R.id.layout_item)
        RelativeLayout layout_item;

    }
}
