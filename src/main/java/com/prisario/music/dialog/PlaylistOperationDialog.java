/*
 * Offers rename and delete for the one set passed to newInstance. Rename hands the set to a
 * PlaylistNameDialog shown on the parent's child manager. Delete removes the set through
 * MusicSetManager and then asks the parent, cast to PlaylistListFragment, to refresh with the
 * set's id.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.fragment.PlaylistListFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;

import mp3music.player.withequalizer.R;

/**
 * 修改列表和删除列表选择对话框
 */
public final class PlaylistOperationDialog extends BaseFragment implements View.OnClickListener {
	private MusicSet set;
	/**
	 * 初始化Edit List Delete List对话框
	 * @param set 编辑的列表
	 */
	public static PlaylistOperationDialog newInstance(MusicSet set){
		PlaylistOperationDialog p = new PlaylistOperationDialog();
		if(set != null){
			Bundle bundle = new Bundle();
			bundle.putSerializable("set",set);
			p.setArguments(bundle);
		}
		return p;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		if (getArguments() != null)
			set = (MusicSet) getArguments().getSerializable("set");

		View x = inflater.inflate(R.layout.dialog_playlist_opration, null);

		View edit = x.findViewById(R.id.playlist_opration_rename);
		View delete = x.findViewById(R.id.playlist_opration_delete);

		edit.setOnClickListener(this);
		delete.setOnClickListener(this);
		return x;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		// Passing a non-null set opens the name dialog in rename mode, with the current name
		// filled in and the title changed.
		case R.id.playlist_opration_rename:{
			// 修改列表名对话框
			dismiss();
			//封装set对象进入
			PlaylistNameDialog.newInstance(set).show(getParentFragment().getChildFragmentManager(),null);
			break;
		}
		case R.id.playlist_opration_delete:{
			// 直接删除列表
			dismiss();
			// The set is deleted before the parent refresh, and the cast below requires the host
			// to be a PlaylistListFragment.
			MusicSetManager.getInstance().deleteSet(set);
			((PlaylistListFragment)getParentFragment()).updatePlaylist(set.getId());
			break;
		}
		}
	}
	
	
}
