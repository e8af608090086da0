/*
 * Lists attached files by name through the ComplexEventAdapter base, with a delete control on each
 * row that drops that file from the list. The constructor registers the delete id for clicks and a
 * child-click handler that removes the row; fillView binds each file's name.
 */
package com.renbetia.organization.adapter;

import android.content.Context;
import android.view.View;

import com.renbetia.organization.R;

import java.io.File;
import java.util.List;

/**
 * 附件文件列表，点击删除移除该项
 */
public class FileAdapter extends ComplexEventAdapter<File> {

    public FileAdapter(Context context, List<File> data) {
        super(context, data, R.layout.nb_item_file_info);

        // The delete view must be registered for clicks before the child-click handler below
        // receives its taps.
        addClickListener(R.id.delete);
        addOnItemChildClickListener(new OnItemChildClickListener<File>() {
            @Override
            public void onItemChildClick(int position, List<File> data, File item, View v) {
                // Removes the clicked position from the base class's mData and redraws, so the
                // file leaves the list.
                mData.remove(position);
                FileAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void fillView(ViewHodler holder, File item, int position) {
        // Shows only the file's name, without its directory.
        holder.setText(R.id.name,item.getName());
    }

}
