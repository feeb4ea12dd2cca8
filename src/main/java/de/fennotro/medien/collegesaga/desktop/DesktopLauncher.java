package de.fennotro.medien.collegesaga.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import de.fennotro.medien.collegesaga.GameRefactored;

/**
 * Desktop start: a 1024 x 600 window, the size the layout is made for.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("College Saga");
		// The same 1024 x 600 the screens lay out and the test harness reports.
		config.setWindowedMode(1024, 600);
		// Runs the desktop loop until the window is closed.
		new Lwjgl3Application(new GameRefactored(), config);
	}
}
