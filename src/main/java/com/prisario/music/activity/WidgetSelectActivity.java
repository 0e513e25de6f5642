/*
 * Hosts a chain of fragments for choosing what a home-screen shortcut opens, then creates the
 * shortcut by broadcasting the launcher INSTALL_SHORTCUT action. onCreate sets RESULT_CANCELED and
 * adds WidgetMainFragment as the first page. Later pages are swapped in with showFragment and
 * undone with popFragment through the back stack. Both create methods build the same broadcast and
 * then finish. They differ in the shortcut's name, icon and the "extra_type"/"extra_data" pair
 * given to WelcomeActivity: "music_set" with the set key, or "music" with the file path.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.prisario.music.activity.fragment.WidgetMainFragment;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.ImageLoader;

import mp3music.player.withequalizer.R;

public class WidgetSelectActivity extends BaseActivity {
    /**
     * Set to the current time in onCreate and otherwise only logged.
     */
    private long widgetId = -1;

    public final void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.widget_select_type_fragment, fragment, fragment.getClass().getSimpleName());
        // Putting each replacement on the back stack lets popFragment or the back button return to
        // the previous page.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public final void createSetShortcut(MusicSet musicSet) {
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // "duplicate" true lets the same name be added more than once.
        intent.putExtra("duplicate", true);
        intent.putExtra("android.intent.extra.shortcut.NAME", musicSet.getName());
        intent.putExtra("android.intent.extra.shortcut.ICON", ImageLoader.getInstance().getBitmap(musicSet.getArtwork()));
        // Intent started when the shortcut is tapped; the two extras tell WelcomeActivity which
        // item to open.
        Intent intent2 = new Intent(getApplicationContext(), WelcomeActivity.class);
        intent2.putExtra("extra_type", "music_set");
        intent2.putExtra("extra_data", musicSet.getKey());
        intent.putExtra("android.intent.extra.shortcut.INTENT", intent2);
        sendBroadcast(intent);
        finish();
    }

    public final void createMusicShortcut(Music music) {
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra("duplicate", true);
        intent.putExtra("android.intent.extra.shortcut.NAME", music.getTitle());
        intent.putExtra("android.intent.extra.shortcut.ICON", ImageLoader.getInstance().getBitmap(music.getArtwork()));
        Intent intent2 = new Intent(getApplicationContext(), WelcomeActivity.class);
        intent2.putExtra("extra_type", "music");
        intent2.putExtra("extra_data", music.getPath());
        intent.putExtra("android.intent.extra.shortcut.INTENT", intent2);
        sendBroadcast(intent);
        finish();
    }

    public final void popFragment() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_widget_main);
        this.widgetId = System.currentTimeMillis();
        Log.e("WidgetSelectActivity", "mWidgetId:" + this.widgetId);
        // Leaving without a choice reports cancellation.
        setResult(RESULT_CANCELED);
        // The first page is added without a back-stack entry, so popping never removes it.
        getSupportFragmentManager().beginTransaction().add(R.id.widget_select_type_fragment, new WidgetMainFragment()).commit();
    }
}
