package com.prisario.music.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.util.DisplayUtils;

import java.util.ArrayList;

/**
 * The skin grid; the selected skin is framed.
 */
public class SkinAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<SkinItem> skins;
	private final SkinManager skinManager;
	private SkinItem selected;

	public SkinAdapter(Context context, ArrayList<SkinItem> skins, SkinManager skinManager, SkinItem selected) {
		this.context = context;
		this.skins = skins;
		this.skinManager = skinManager;
		this.selected = selected;
	}

	public SkinItem getSkin(int position) {
		return skins.get(position);
	}

	public SkinItem addSkin(String path) {
		SkinItem skin = skinManager.addSkin(context, path);
		skins.add(skin);
		notifyDataSetChanged();
		return skin;
	}

	public void deleteSkin(int position) {
		skinManager.deleteSkin(context, skins.remove(position));
		notifyDataSetChanged();
	}

	public void setSelectedSkin(SkinItem skin) {
		selected = skin;
	}

	@Override
	public int getCount() {
		return skins.size();
	}

	@Override
	public Object getItem(int position) {
		return skins.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = convertView == null ? new ImageView(context) : (ImageView) convertView;
		view.setLayoutParams(new AbsListView.LayoutParams(-1, DisplayUtils.dpToPx(context, 120)));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		int pad = DisplayUtils.dpToPx(context, 4);
		view.setPadding(pad, pad, pad, pad);
		SkinItem skin = skins.get(position);
		view.setImageDrawable(SkinManager.getDrawable(context, skin.type, skin.path));
		view.setBackgroundColor(skin.equals(selected) ? 0xFFE65100 : 0);
		return view;
	}
}
