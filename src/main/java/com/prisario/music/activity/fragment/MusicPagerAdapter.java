/*
 * Supplies one pager page per song for MusicPlayFragment, each holding the artwork and a lyric
 * view. Creating a page registers its LrcView in the fragment's lrcViews map under the music id,
 * and destroying the page removes it, so the map only holds live pages. items is the list object
 * the fragment passes in, so edits to it show after notifyDataSetChanged.
 */
package com.prisario.music.activity.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.model.lrc.LrcView;

import java.util.List;

import mp3music.player.withequalizer.R;

final class MusicPagerAdapter extends PagerAdapter {
    final MusicPlayFragment fragment;
    List items;
    LayoutInflater inflater;

    public MusicPagerAdapter(MusicPlayFragment musicPlayFragment, List list) {
        this.fragment = musicPlayFragment;
        this.items = list;
        this.inflater = musicPlayFragment.activity.getLayoutInflater();
    }

    @Override
    public final int getCount() {
        // A null list yields no pages.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View page = this.inflater.inflate(R.layout.music_play_pager_item, null);
        page.setId(position);
        ImageView imageView = page.findViewById(R.id.music_play_pager_item_image);
        ImageLoader.getInstance().loadImage(imageView, ((Music) this.items.get(position)).getArtwork(), R.drawable.bg_albumdetail_default, false);
        LrcView lrcView = page.findViewById(R.id.music_play_lrc);
        LrcLoader.load((Music) this.items.get(position), lrcView);
        // Visibility follows the setting at creation time; later toggles reach live pages through
        // the fragment's lrcViews.
        lrcView.setVisibility(this.fragment.settings.isLrcShown() ? View.VISIBLE : View.GONE);
        this.fragment.lrcViews.put(((Music) this.items.get(position)).getId(), lrcView);
        container.addView(page, 0);
        return page;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Lyric views are keyed by music id, so the page's view is removed by value.
        this.fragment.lrcViews.values().remove(((View) object).findViewById(R.id.music_play_lrc));
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object returned by instantiateItem, so identity
        // comparison suffices.
        return view == object;
    }
}
