/*
 * Displays the title, album, artist, formatted duration, formatted size and path of one song
 * passed through newInstance. Two buttons close the dialog: OK also opens a DeleteMusicDialog for
 * the same song on the parent fragment's child manager, and cancel only closes it.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.util.FormatUtil;

import mp3music.player.withequalizer.R;

/**
 * 显示歌曲信息对话框
 */
public final class MusicDetailDialog extends BaseFragment implements View.OnClickListener {
	// 被选中的歌曲
	private Music music;
	
	/**
	 * 创建对话框，被选中的歌曲放入参数中
	 * @param music 被选中的歌曲
	 */
	public static MusicDetailDialog newInstance(Music music){
		MusicDetailDialog musicDetail = new MusicDetailDialog();
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("music", music);
		musicDetail.setArguments(bundle);
		
		return musicDetail;
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		// The view below reads music with no null check, so the dialog relies on being created
		// through newInstance.
		if (getArguments() != null)
			music = (Music)getArguments().getSerializable("music");

		View x = inflater.inflate(R.layout.dialog_music_detail, null);
		((TextView) x.findViewById(R.id.tv_music_detail_name)).setText(music.getTitle());
		((TextView) x.findViewById(R.id.tv_music_detail_album)).setText(music.getAlbum());
		((TextView) x.findViewById(R.id.tv_music_detail_artist)).setText(music.getArtist());
		((TextView) x.findViewById(R.id.tv_music_detail_duration)).setText(FormatUtil.formatDuration(music.getDuration()));
		((TextView) x.findViewById(R.id.tv_music_detail_size)).setText(FormatUtil.formatSize(music.getSize()));
		((TextView) x.findViewById(R.id.tv_music_detail_path)).setText(music.getPath());

		x.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
		x.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
		return x;
	}

	@Override
	public final void onClick(View v) {

		switch (v.getId()) {
		case R.id.dialog_button_ok:
			dismiss();
			DeleteMusicDialog dialog = new DeleteMusicDialog();
			Bundle bundle = new Bundle();
			bundle.putSerializable("music",music);
			dialog.setArguments(bundle);
			// The delete dialog is attached to the parent fragment's manager rather than to this
			// dismissed one, and it receives the song under the same "music" key.
			dialog.show(getParentFragment().getChildFragmentManager(),null);
			break;
		case R.id.dialog_button_cancel:
			dismiss();
			break;
		}
	}

}
