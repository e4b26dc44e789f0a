/*
 * Opens a 480 by 920 desktop window titled SysaTo and runs the game in it through the LWJGL3
 * backend.
 */
package app.sysato;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/** Starts the game in a desktop window. */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("SysaTo");
        config.setWindowedMode(480, 920);
        new Lwjgl3Application(new SysaTo(), config);
    }
}
