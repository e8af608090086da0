/*
 * Lists the contacts held by DemoHXSDKHelper, one name per row, with a placeholder view shown when
 * the list is empty. The list is rebuilt and a new adapter is set in every onResume, so contacts
 * added while the fragment was hidden appear when it returns.
 */
package com.nb.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.easemob.nbang.DemoHXSDKHelper;
import com.renbetia.organization.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 联系人列表（环信）
 */
public class ChatMainFragment extends Fragment {
	private ListView chat_main_list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chat_main_layout, container, false);
		chat_main_list = (ListView) view.findViewById(R.id.chat_main_list);
		chat_main_list.setEmptyView(view.findViewById(R.id.chat_main_empty));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 登录后由IMFragment/LoginActivity放入的联系人
		List<String> names = new ArrayList<String>();
		Map<String, User> contacts = ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList();
		// A null contact map leaves names empty, so the placeholder view shows instead of rows.
		if (contacts != null) {
			for (User user : contacts.values()) {
				// The nick is used whenever it is not null, even when it is empty; only a null
				// nick falls back to the username.
				names.add(user.getNick() != null ? user.getNick() : user.getUsername());
			}
		}
		chat_main_list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
	}
}
