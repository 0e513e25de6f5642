/*
 * Lets the user choose a background skin from a grid of bundled and custom skins, and stores the
 * choice in the default shared preferences under "background". onCreate builds the grid list from
 * SkinManager.loadSkins and then loadCustomSkins. It also reads back the saved value and passes it
 * to SkinAdapter as the current selection. A skin is applied in three ways: a grid item click,
 * context menu item 0, or a gallery image picked through handleMoreClicked. The two paths shown in
 * this file go through saveSkin, which persists the skin and then redraws the grid. All of these
 * use skinAdapter, so onCreate must have run first.
 */
package com.prisario.music.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.prisario.music.adapter.SkinAdapter;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;

import java.util.ArrayList;

import mp3music.player.withequalizer.R;

public class SkinActivity extends BaseActivity {
    private SkinManager skinManager;
    private GridView skinGrid;
    SkinAdapter skinAdapter;

    /**
     * Writes synchronously with commit before updating the adapter, so the stored value and the
     * highlighted item agree. onCreate parses this same "<type>&&<path>" format back by splitting
     * on "&&".
     */
    void saveSkin(SkinItem skinItem) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Stored as "<type>&&<path>"
        String value = skinItem.type + "&&" + skinItem.path;
        preferences.edit().putString("background", value).commit();
        skinAdapter.setSelectedSkin(skinItem);
        skinAdapter.notifyDataSetChanged();
    }

    public void handleBackClicked(View view) {
        onBackPressed();
    }

    public void handleMoreClicked(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 0; onActivityResult checks neither the request code nor the result code,
        // only whether data came back.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // A null path shows a toast and returns early, so nothing is added or saved.
            String path = SkinManager.getImagePath(getApplicationContext(), data.getData());
            if (path == null) {
                Toast.makeText(this, getString(R.string.skin_result_null), Toast.LENGTH_SHORT).show();
                return;
            }
            // The picked image becomes a new skin in the adapter and is applied at once.
            saveSkin(skinAdapter.addSkin(path));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Position of the long-pressed grid cell; the cast relies on the menu having been opened
        // from the grid.
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position = adapterContextMenuInfo.position;
        // Id 0 applies the skin at that position, id 1 deletes it, and any other id only reaches
        // super.
        switch (item.getItemId()) {
            case 0:
                saveSkin(skinAdapter.getSkin(position));
                break;
            case 1:
                skinAdapter.deleteSkin(position);
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin);
        skinGrid = findViewById(R.id.grid_skin_view);
        // Landscape gets 6 columns; otherwise 3.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            skinGrid.setNumColumns(6);
        } else {
            skinGrid.setNumColumns(3);
        }
        skinManager = new SkinManager();
        Context applicationContext = getApplicationContext();
        // Bundled skins come first and custom ones after, which fixes the grid order; a null or
        // empty list is skipped.
        ArrayList arrayList = new ArrayList();
        ArrayList skins = SkinManager.loadSkins(applicationContext);
        ArrayList customSkins = SkinManager.loadCustomSkins(applicationContext);
        if (skins != null && !skins.isEmpty()) {
            arrayList.addAll(skins);
        }
        if (customSkins != null && !customSkins.isEmpty()) {
            arrayList.addAll(customSkins);
        }
        String string = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("background", "");
        SkinItem skinItem = new SkinItem();
        if (TextUtils.isEmpty(string)) {
            skinItem.type = 0;
            skinItem.path = "skin/res/bg_001.jpg";
        } else {
            // For example, "0&&skin/res/bg_001.jpg" gives type 0 and path "skin/res/bg_001.jpg".
            String[] split = string.split("&&");
            skinItem.type = Integer.parseInt(split[0]);
            skinItem.path = split[1];
        }
        this.skinAdapter = new SkinAdapter(this, arrayList, this.skinManager, skinItem);
        this.skinGrid.setAdapter(this.skinAdapter);
        this.skinGrid.setFocusable(true);
        // Item clicks and context-menu creation are handled by separate listener classes, each
        // given this activity.
        this.skinGrid.setOnItemClickListener(new SkinItemClickListener(this));
        this.skinGrid.setOnCreateContextMenuListener(new SkinContextMenuListener(this));
    }
}
