/*
 * main gives the communicator the Main it is passed to before the application starts, since the
 * communicator's callbacks reach the game through its main field. The Lwjgl3Application subclass
 * overrides only createInput, so every other backend step stays the library's own. Text input
 * comes from a Swing dialog on a separate thread, and the answer reaches the listener through
 * postRunnable, on the game's thread.
 */
package com.fenlavex.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.fenlavex.corgi.Main;

import javax.swing.JOptionPane;

/**
 * Starts the game in a 480x800 desktop window. The backend's own text input only ever cancels, so
 * the window gets an input whose text input asks in a dialog. The window has no BACK key: Escape
 * is reported as BACK too.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        DesktopCommunicator communicator = new DesktopCommunicator();
        communicator.main = new Main(communicator);

        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Corgi");
        config.setWindowedMode(480, 800);
        config.setResizable(false);
        // The Lwjgl3Application constructor runs the game loop and returns only when the app
        // exits, so all setup has to come before this line.
        new Lwjgl3Application(communicator.main, config) {
            @Override
            public Lwjgl3Input createInput(Lwjgl3Window window) {
                return new DefaultLwjgl3Input(window) {
                    @Override
                    public boolean isKeyPressed(int key) {
                        // A check for BACK also passes while Escape is held; every other key is
                        // checked as usual.
                        return super.isKeyPressed(key) || key == Keys.BACK && super.isKeyPressed(Keys.ESCAPE);
                    }

                    @Override
                    public void getTextInput(final TextInputListener listener, final String title, final String text, String hint) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Blocks only this worker thread, not the game's; the given title
                                // becomes the prompt and text the preset answer, and null means
                                // cancelled or closed.
                                final String answer = (String) JOptionPane.showInputDialog(null, title, "Corgi",
                                        JOptionPane.QUESTION_MESSAGE, null, null, text);
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (answer == null) listener.canceled();
                                        else listener.input(answer);
                                    }
                                });
                            }
                        }).start();
                    }
                };
            }
        };
    }
}
