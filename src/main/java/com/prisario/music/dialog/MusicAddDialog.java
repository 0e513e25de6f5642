/*
 * Shows the existing song sets as a list with a final create-new entry, and adds either one song
 * or a whole set to the set the user taps. onCreateView reads the song or set from the arguments
 * built by a newInstance factory. It fills names in the same order as sets, so one list position
 * indexes both. Tapping the last entry opens a PlaylistNameDialog as a child, which calls
 * onPlaylistChanged with the new set's id once that set is created.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicRepository;
import com.prisario.music.model.manager.MusicSetManager;
import com.prisario.music.service.MusicPlayService;

import java.util.ArrayList;

import mp3music.player.withequalizer.R;

/**
 * 向列表中增加歌曲
 */
public final class MusicAddDialog extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Each factory puts only one of music or set into the arguments, and both add paths check
	 * music first.
	 */
	private MusicSet set;

	/**
	 * 用于储存歌曲列表 {@link MusicSet}
	 */
	private ArrayList sets;
	private Music music;

	// 管理歌曲
	private MusicRepository manager;
	private ArrayAdapter adapter;
	/**
	 * Display labels: one name per entry of sets, in the same order, followed by the
	 * create-playlist label.
	 */
	private ArrayList<String> names = new ArrayList<String>();

	// 创建UI
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		if (getArguments() != null){
			music = (Music) getArguments().getSerializable("music");
			set = (MusicSet) getArguments().getSerializable("set");
		}
		manager = ((MyApplication) activity.getApplication()).dataManager.getMusicRepository();

		View x = inflater.inflate(R.layout.dialog_music_add, null);

		ListView listView = x.findViewById(R.id.music_add_listview);
		
		sets = MusicSetManager.getInstance().getMusicSets(true);

		// The list is a field that outlives a single view, so without clearing, a second
		// onCreateView would append every name again.
		names.clear();
		for (Object set : sets){
			names.add(((MusicSet) set).getName());
		}
		
		// Example: with three sets, names has four entries, and position 3 is the one that opens
		// the create dialog in onItemClick.
		names.add(getString(R.string.create_playlist));
		adapter = new ArrayAdapter(activity, R.layout.dialog_music_add_item, names);
		// 绑定adapter和歌曲列表
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return x;
	}
	
	/**
	 * 设置实例参数
	 * @param music 点击弹出窗的歌曲
	 */
	public static MusicAddDialog newInstance(Music music){
		MusicAddDialog musicAddDialog = new MusicAddDialog();
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("music", music);
		
		musicAddDialog.setArguments(bundle);
		
		return musicAddDialog;
	}
	
	/**
	 * 设置实例参数
	 * @param set 点击弹出窗的列表
	 */
	public static MusicAddDialog newInstance(MusicSet set){
		MusicAddDialog musicAddDialog = new MusicAddDialog();
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("set", set);
		
		musicAddDialog.setArguments(bundle);
		
		return musicAddDialog;
	}
	
	/**
	 * 选择或新建播放列表回调
	 * @param setId 所选择的歌曲列表的ID
	 */
	public final void onPlaylistChanged(int setId){
		Log.i("DialogMusicAdd", "onPlayListChanged: setId = " + setId);
		dismiss();
		boolean flag = false;
		// Unlike onItemClick, the target here is built from the id alone through new
		// MusicSet(setId), and the playing queue is not reloaded.
		if (music != null)
			flag = MusicSetManager.getInstance().addMusicToSet(music.getId(),
					setId);
		else if(set != null)
			flag = MusicSetManager.getInstance().addSetToSet(set, new MusicSet(setId));
		
		showToast(flag ? R.string.set_fav_tips
				: R.string.list_contains_music);
	}

	@Override
	public final void onClick(View v) {
		dismiss();
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		/*
		 * 弹出对话框，创建列表
		 */
		if (position == names.size() - 1) {
			PlaylistNameDialog.newInstance(null).show(getChildFragmentManager(), null);
		} else {
			dismiss();

			boolean flag = false;
			if (music != null)
				flag = MusicSetManager.getInstance().addMusicToSet(music.getId(),
						((MusicSet) sets.get(position)).getId());
			else if (set != null)
				flag = MusicSetManager.getInstance().addSetToSet(set,((MusicSet) sets.get(position)));
			
			// 更新正在播放的歌单队列
			if (getPlayingQueue().getSetId() == ((MusicSet) sets
					.get(position)).getId()) {
				// The target set is the one being played, so the queue is marked unloaded and the
				// service is sent the update action to rebuild it with the new contents.
				getPlayingQueue().setLoaded(false);
				MusicPlayService.sendAction(activity,
						"opraton_action_update_music_queue");
			}
			// Set id 1 gets extra handling: when the host is MusicPlayActivity, the activity
			// refreshes itself after something is added to that set.
			if (((MusicSet) sets.get(position)).getId() == 1 && activity instanceof MusicPlayActivity) {
				((MusicPlayActivity) activity).refresh();
			}

			showToast(flag ? R.string.set_fav_tips
					: R.string.list_contains_music);
		}
	}

}
