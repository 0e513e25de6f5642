/*
 * Holds app-wide objects: Controller creates the MusicPlayer on the first getPlayer and returns
 * that same one afterwards, while DataManager builds a new MusicRepository on each call. onCreate
 * constructs MusicSetManager before any screen runs; the object is not kept here, and the code
 * reaches it through MusicSetManager.getInstance.
 */
package com.prisario.music.activity.base;

import android.app.Application;

import com.prisario.music.model.data.MusicRepository;
import com.prisario.music.model.manager.MusicSetManager;
import com.prisario.music.service.MusicPlayer;

public class MyApplication extends Application {
	public final Controller controller = new Controller();
	public final DataManager dataManager = new DataManager();

	public class Controller {
		private MusicPlayer player;

		public MusicPlayer getPlayer() {
			if (player == null) player = new MusicPlayer();
			return player;
		}
	}

	public class DataManager {
		public MusicRepository getMusicRepository() {
			return new MusicRepository(MyApplication.this);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		new MusicSetManager(this, dataManager.getMusicRepository());
	}
}
