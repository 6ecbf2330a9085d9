package com.dorrilix.game.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.dorrilix.game.MoneyDrop;

public class DesktopLauncher {
	public static void main (String[] arg) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle(MoneyDrop.TITLE);
		config.setWindowedMode(MoneyDrop.WIDTH, MoneyDrop.HEIGHT);
		// the menu moves its sky and credits a fixed step per frame, as on a 60 Hz phone
		config.setForegroundFPS(60);
		new Lwjgl3Application(new MoneyDrop(), config);
	}
}
