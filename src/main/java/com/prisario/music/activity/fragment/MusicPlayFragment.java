/*
 * Drives the now-playing screen: a ViewPager over the play queue with artwork and lyrics, the
 * title and artist, and buttons for lyrics, equalizer and a "more" popup. musicList is the list
 * the pager adapter pages over. resetPlayList rebuilds it in place from the player's queue,
 * shuffled when shuffle mode is on, and returns the page to show. Player callbacks update the
 * screen. onMusicChanged records the current song and set and moves the pager. onProgressUpdate
 * and onMusicStateChanged reach the current song's LrcView through lrcViews, which
 * MusicPagerAdapter fills and empties. onMusicChanged must have run before those callbacks or the
 * popup actions, since they read currentMusic.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.DeleteMusicDialog;
import com.prisario.music.dialog.LrcSearchDialog;
import com.prisario.music.dialog.MusicAddDialog;
import com.prisario.music.dialog.MusicDetailDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.util.DisplayUtils;
import com.prisario.music.util.Settings;
import com.prisario.music.model.equalizer.EqualizerManager;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.model.lrc.LrcView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import mp3music.player.withequalizer.R;

public final class MusicPlayFragment extends BaseFragment2 implements View.OnClickListener {
    MyApplication app;
    /**
     * Mirrors the player's shuffle mode; refreshShuffleMode rebuilds the list only when the two
     * differ.
     */
    boolean shuffle = false;
    /**
     * The same object is handed to the pager adapter, so it is only cleared and refilled, never
     * reassigned.
     */
    private List musicList = new ArrayList();
    MusicPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TextView titleView;
    private TextView titleArtistView;
    Settings settings;
    /**
     * Music id to LrcView for pages currently instantiated by the pager adapter.
     */
    HashMap lrcViews = new HashMap();
    private ImageView lrcSearchView;
    private Music currentMusic;
    private MusicSet playingSet;
    private View rootView;
    private PopupWindow morePopup;

    // Rebuilds the pager list from the play queue (shuffled in shuffle mode) and returns the page to show.
    private int resetPlayList() {
        // The shuffle branch removes from this list until it is empty.
        List list = getPlayer().getMusicList();
        Music current = getPlayer().getCurrentMusic();
        this.musicList.clear();
        if (this.shuffle) {
            // The current song is taken out so it is not drawn at random. It is put back at index
            // viewPager.getCurrentItem(), which is also returned.
            list.remove(current);
            Random random = new Random();
            // Draws a random remaining song each pass. For example, queue [A,B,C] with B current
            // on page 1: B is removed, draws C then A give [C,A], B is inserted at 1 to give
            // [C,B,A], and 1 is returned so the visible page does not move.
            while (!list.isEmpty()) {
                this.musicList.add(list.remove(random.nextInt(list.size())));
            }
            // On the first call from onCreateView the pager has no adapter yet, so getCurrentItem
            // is 0 and the current song leads the list. A current song with id 0 or less is left
            // out.
            if (current.getId() > 0) {
                this.musicList.add(this.viewPager.getCurrentItem(), current);
            }
            return this.viewPager.getCurrentItem();
        }
        this.musicList.addAll(list);
        // Page of the current song, or 0 when it is not in the list (indexOf gives -1).
        return Math.max(0, this.musicList.indexOf(current));
    }

    private void dismissMorePopup() {
        if (this.morePopup != null) {
            this.morePopup.dismiss();
            this.morePopup = null;
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.settings = new Settings(activity);
        this.app = (MyApplication) activity.getApplication();
        // Read before resetPlayList so the first build matches the player's mode.
        this.shuffle = getPlayer().getPlayMode().isShuffle();
        this.rootView = inflater.inflate(R.layout.music_play_fragment_pager, null);
        this.titleView = this.rootView.findViewById(R.id.music_play_title);
        this.titleArtistView = this.rootView.findViewById(R.id.music_play_title_artist);
        this.rootView.findViewById(R.id.music_play_lrc_show).setOnClickListener(this);
        this.rootView.findViewById(R.id.music_play_equalizer).setOnClickListener(this);
        this.rootView.findViewById(R.id.music_play_more).setOnClickListener(this);
        this.viewPager = this.rootView.findViewById(R.id.music_play_pager);
        // The list is filled before the adapter is created and the page is set without animation.
        int page = resetPlayList();
        this.pagerAdapter = new MusicPagerAdapter(this, this.musicList);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(page, false);
        this.viewPager.addOnPageChangeListener(new MusicPageChangeListener(this));
        this.lrcSearchView = this.rootView.findViewById(R.id.music_play_lrc_search);
        this.lrcSearchView.setOnClickListener(this);
        this.lrcSearchView.setVisibility(this.settings.isLrcShown() ? View.VISIBLE : View.GONE);
        return this.rootView;
    }

    @Override
    public final void onProgressUpdate(int lrcIndex) {
        // Null when the current song's page has not been instantiated, in which case nothing is
        // updated.
        LrcView lrcView = (LrcView) this.lrcViews.get(this.currentMusic.getId());
        if (lrcView != null) {
            lrcView.updateTime(lrcIndex);
        }
    }

    @Override
    public final void onMusicStateChanged(int duration) {
        // Any value other than -1 reloads the lyrics into the current song's view.
        if (duration != -1) {
            LrcView lrcView = (LrcView) this.lrcViews.get(this.currentMusic.getId());
            if (lrcView != null) {
                LrcLoader.load(this.currentMusic, lrcView);
            }
        }
    }

    @Override
    public final void onMusicChanged(Music music) {
        this.currentMusic = music;
        this.playingSet = getPlayer().getMusicSet();
        this.viewPager.setCurrentItem(this.musicList.indexOf(music), false);
        this.titleView.setText(music.getTitle());
        this.titleArtistView.setText(music.getArtist());
        // In landscape the title also carries the artist, e.g. "Song-Artist".
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.titleView.append("-" + music.getArtist());
        }
    }

    @Override
    public final void onMusicListChanged(ArrayList arrayList) {
        // Rebuilds from the player's queue, then notifies the adapter before moving to the
        // returned page.
        int page = resetPlayList();
        this.pagerAdapter.notifyDataSetChanged();
        this.viewPager.setCurrentItem(page, false);
    }

    public final void refreshShuffleMode() {
        boolean shuffleMode = getPlayer().getPlayMode().isShuffle();
        if (this.shuffle != shuffleMode) {
            this.shuffle = shuffleMode;
            int page = resetPlayList();
            this.pagerAdapter.notifyDataSetChanged();
            this.viewPager.setCurrentItem(page, false);
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_play_equalizer:
                EqualizerManager.getInstance().show(activity);
                return;
            case R.id.music_play_lrc_show:
                // Toggles the stored setting and then applies it to the search button and every
                // live lyric view; pages created later read the setting in instantiateItem.
                this.settings.setLrcShown(!this.settings.isLrcShown());
                boolean shown = this.settings.isLrcShown();
                this.lrcSearchView.setVisibility(shown ? View.VISIBLE : View.GONE);
                Collection<LrcView> values = this.lrcViews.values();
                if (!(values == null || values.size() == 0)) {
                    for (LrcView lrcView : values) {
                        lrcView.setVisibility(shown ? View.VISIBLE : View.GONE);
                    }
                    return;
                }
                return;
            case R.id.music_play_more:
                int[] location = new int[2];
                View anchor = this.rootView.findViewById(R.id.drag_panel_layout);
                anchor.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                View popupView = this.activity.getLayoutInflater().inflate(R.layout.main_playlist_popwin_layout, null);
                View addItem = popupView.findViewById(R.id.spinner_add_list);
                View infoItem = popupView.findViewById(R.id.spinner_music_info);
                View shareItem = popupView.findViewById(R.id.spinner_music_share);
                View deleteItem = popupView.findViewById(R.id.spinner_music_delete);
                // The background drawable together with outside-touchable lets a touch outside the
                // focusable popup dismiss it.
                this.morePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                this.morePopup.setBackgroundDrawable(new BitmapDrawable());
                this.morePopup.setOutsideTouchable(true);
                addItem.setOnClickListener(this);
                infoItem.setOnClickListener(this);
                shareItem.setOnClickListener(this);
                deleteItem.setOnClickListener(this);
                // The popup is raised four item heights plus a margin above the anchor; with
                // itemHeight 90 and margin 6, its top sits 366 px above the anchor's top.
                int itemHeight = DisplayUtils.dpToPx(this.activity, 45.0F);
                // Display rotation in degrees
                int rotation;
                // Maps the display rotation to degrees; a null activity counts as 0.
                if (this.activity != null) {
                    switch (this.activity.getWindowManager().getDefaultDisplay().getRotation()) {
                        case Surface.ROTATION_0:
                            rotation = 0;
                            break;
                        case Surface.ROTATION_90:
                            rotation = 90;
                            break;
                        case Surface.ROTATION_180:
                            rotation = 180;
                            break;
                        case Surface.ROTATION_270:
                            rotation = 270;
                            break;
                        default:
                            rotation = 0;
                            break;
                    }
                } else {
                    rotation = 0;
                }
                int margin = DisplayUtils.dpToPx(this.activity, 3.0F);
                // At 0 or 180 degrees the popup uses top-right gravity with the anchor's x. At 90
                // or 270 degrees it uses top gravity alone with x 0.
                if (rotation != 90 && rotation != 270) {
                    this.morePopup.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, x, y - (itemHeight * 4 + margin));
                    return;
                }
                this.morePopup.showAtLocation(anchor, Gravity.TOP, 0, y - (itemHeight * 4 + margin));
                return;
            case R.id.music_play_lrc_search:
                LrcSearchDialog.newInstance(this.currentMusic).show(getChildFragmentManager(), null);
                return;
            case R.id.spinner_add_list:
                // Each popup item closes the popup first and then acts on currentMusic.
                dismissMorePopup();
                MusicAddDialog.newInstance(this.currentMusic).show(getChildFragmentManager(), null);
                return;
            case R.id.spinner_music_info:
                dismissMorePopup();
                MusicDetailDialog.newInstance(this.currentMusic).show(getChildFragmentManager(), null);
                return;
            case R.id.spinner_music_share:
                dismissMorePopup();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.currentMusic.getPath())));
                intent.setType("audio/*");
                this.activity.startActivity(Intent.createChooser(intent, this.activity.getApplicationContext().getString(R.string.slidingmenu_share)));
                return;
            case R.id.spinner_music_delete:
                dismissMorePopup();
                // Deletion uses playingSet, the set recorded by the last onMusicChanged.
                DeleteMusicDialog.newInstance(this.playingSet, this.currentMusic).show(getChildFragmentManager(), null);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onDestroyView() {
        // Emptied with the view so no LrcView from destroyed pages stays reachable.
        this.lrcViews.clear();
        super.onDestroyView();
    }
}
