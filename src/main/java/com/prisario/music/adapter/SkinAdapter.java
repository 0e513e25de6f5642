/*
 * Backs the skin grid, passing additions and deletions to SkinManager before changing its own list
 * so storage and grid change together. Each cell is an image built in code, framed when it equals
 * the selected item; setSelectedSkin only stores the item, so the frame moves at the next redraw.
 */
package com.prisario.music.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.util.DisplayUtils;

import java.util.ArrayList;

/**
 * The skin grid; the selected skin is framed.
 */
public class SkinAdapter extends ArrayAdapter<SkinItem> {
	private final SkinManager skinManager;
	private SkinItem selected;

	public SkinAdapter(Context context, ArrayList<SkinItem> skins, SkinManager skinManager, SkinItem selected) {
		// Resource id 0 because getView builds its own views and never inflates.
		super(context, 0, skins);
		this.skinManager = skinManager;
		this.selected = selected;
	}

	public SkinItem getSkin(int position) {
		return getItem(position);
	}

	public SkinItem addSkin(String path) {
		SkinItem skin = skinManager.addSkin(getContext(), path);
		add(skin);
		return skin;
	}

	public void deleteSkin(int position) {
		SkinItem skin = getItem(position);
		skinManager.deleteSkin(getContext(), skin);
		remove(skin);
	}

	public void setSelectedSkin(SkinItem skin) {
		selected = skin;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = getContext();
		ImageView view = convertView == null ? new ImageView(context) : (ImageView) convertView;
		// 120 dp converted to pixels for this screen; the params are set again on reused views
		// too.
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 120)));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		int pad = DisplayUtils.dpToPx(context, 4);
		view.setPadding(pad, pad, pad, pad);
		SkinItem skin = getItem(position);
		view.setImageDrawable(SkinManager.getDrawable(context, skin.type, skin.path));
		// The color shows through the 4 dp padding as a frame; 0 leaves it transparent.
		view.setBackgroundColor(skin.equals(selected) ? 0xFFE65100 : 0);
		return view;
	}
}
