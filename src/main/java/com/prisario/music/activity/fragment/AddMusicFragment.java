/*
 * Lists every song in the library with selection flags so the user can add songs to one music set.
 * onCreateView reads the set and add mode from the arguments and switches MainActivity's title bar
 * into add mode. It then loads all songs and the set's songs and sizes selectFlags to one entry
 * per library song, restoring saved flags only when the length still matches. The header checkbox
 * sets or clears every flag. Save shows a non-cancelable wait dialog and starts
 * SaveMusicSetThread. onSaveFinished later closes the dialog and, if the edited set is the one
 * playing, asks MusicPlayService to update the play queue.
 */
package com.prisario.music.activity.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;
import com.prisario.music.service.MusicPlayService;

import java.util.Arrays;
import java.util.List;

import mp3music.player.withequalizer.R;

public final class AddMusicFragment extends BaseFragment2 implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private MainActivity mainActivity;
    private SongAdapter songAdapter;
    List allSongs, setSongs;
    boolean isCurrentSet;
    /**
     * Parallel to allSongs: index i holds the choice for allSongs.get(i), so its length must equal
     * allSongs.size().
     */
    boolean[] selectFlags;
    MusicSet musicSet;
    LayoutInflater inflater;
    /**
     * Created during construction, so it is bound to the looper of the thread that builds the
     * fragment.
     */
    Handler handler = new Handler();
    ProgressDialog progressDialog;

    // Closes the wait dialog and refreshes the play queue when the edited set is the one playing.
    static void onSaveFinished(AddMusicFragment fragment) {
        // Nulling the field after dismissing means a repeated call leaves the dialog alone.
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
        if (fragment.isCurrentSet) {
            MusicPlayService.sendOperation(fragment.activity, "opraton_action_update_music_queue", 0);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hosting activity must be a MainActivity; the title bar and addMusicMode live there.
        this.mainActivity = (MainActivity) activity;
        Bundle bundle = getArguments();
        // The "set" argument is required in practice, since musicSet is dereferenced further down.
        if (bundle != null) {
            this.musicSet = (MusicSet) bundle.getSerializable("set");
            this.mainActivity.addMusicMode = bundle.getBoolean("add_music");
        }
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.main_fragment_music_add_tolist, null);
        // In add mode, search is hidden and the add button shown. The title flips only if the plain
        // title is showing.
        if (this.mainActivity.addMusicMode) {
            this.mainActivity.findViewById(R.id.main_title_search_layout).setVisibility(View.GONE);
            this.mainActivity.findViewById(R.id.main_add_music).setVisibility(View.VISIBLE);
            if (R.id.main_title_layout == this.mainActivity.titleFlipper.getCurrentView().getId()) {
                this.mainActivity.titleFlipper.showNext();
            }
        }
        // Computed once here; it decides whether finishing a save also refreshes the play queue.
        this.isCurrentSet = this.musicSet.equals(((MyApplication) activity.getApplication()).controller.getPlayer().getMusicSet());
        ListView listView = view.findViewById(R.id.music_list);
        this.allSongs = MusicSetManager.getInstance().getAllMusic();
        this.setSongs = MusicSetManager.getInstance().getMusicList(this.musicSet);
        this.selectFlags = new boolean[this.allSongs.size()];
        this.songAdapter = new SongAdapter(this);
        listView.setAdapter(this.songAdapter);
        ((TextView) this.mainActivity.findViewById(R.id.main_info_title)).setText(getString(R.string.dlg_add) + " " + this.musicSet.getName());
        this.mainActivity.findViewById(R.id.main_info_back).setOnClickListener(this);
        this.mainActivity.findViewById(R.id.main_info_save).setOnClickListener(this);
        CheckBox checkBox = view.findViewById(R.id.main_info_checkbox);
        checkBox.setOnCheckedChangeListener(this);
        // When the set already holds as many songs as the library, select-all is disabled.
        if (this.setSongs.size() == this.allSongs.size()) {
            checkBox.setEnabled(false);
        }
        // A saved array is kept only if its length still matches; for example, if the library grew
        // from 10 to 12 songs, the 10-entry array is replaced by 12 false flags, not left
        // misaligned.
        if (savedInstanceState != null) {
            this.selectFlags = savedInstanceState.getBooleanArray("mSelectFlags");
            if (this.selectFlags == null || this.selectFlags.length != this.allSongs.size()) {
                this.selectFlags = new boolean[this.allSongs.size()];
            }
        } else {
            this.selectFlags = new boolean[this.allSongs.size()];
        }
        return view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every flag follows the checkbox; checking it with 50 songs marks all 50 true.
        Arrays.fill(this.selectFlags, isChecked);
        this.songAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_info_back:
                ((MainActivity) activity).goBack();
                return;
            case R.id.main_info_save:
                // Non-cancelable so the user waits for the thread; the dialog is closed in
                // onSaveFinished.
                this.progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_LIGHT);
                this.progressDialog.setMessage(getString(R.string.please_wait));
                this.progressDialog.setCancelable(false);
                this.progressDialog.show();
                new SaveMusicSetThread(this).start();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null until onCreateView has run, in which case nothing is saved.
        if (this.selectFlags != null) {
            outState.putBooleanArray("mSelectFlags", this.selectFlags);
        }
    }
}
