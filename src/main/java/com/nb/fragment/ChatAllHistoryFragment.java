/*
 * Lists chat conversations from EMChatManager as plain one-line rows, with a placeholder view
 * shown when there are none. The views are found in onCreateView, and the list is filled in
 * onResume, so it is reloaded every time the fragment returns to the screen.
 */
package com.nb.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.renbetia.organization.R;

import java.util.ArrayList;

/**
 * 会话列表（环信）
 */
public class ChatAllHistoryFragment extends Fragment {
	private ListView chat_history_list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chat_history_layout, container, false);
		chat_history_list = (ListView) view.findViewById(R.id.chat_history_list);
		chat_history_list.setEmptyView(view.findViewById(R.id.chat_history_empty));
		return view;
	}

	@Override
	public void onResume() {
		// After this call a new adapter is built from a copy of the conversation map's keys, so
		// row order follows the map's key order.
		super.onResume();
		// 会话按对方用户名列出
		chat_history_list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
				new ArrayList<String>(EMChatManager.getInstance().getAllConversations().keySet())));
	}
}
