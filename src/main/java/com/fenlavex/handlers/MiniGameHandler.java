/*
 * Runs the shared shell around a mini-game: it fades an instructions panel in and out, reacts to
 * taps on its play and close buttons, and draws an exit button, the coin counter and a "Game Over"
 * caption. Each frame, update stores the frame time and steps the fade. Tapping play clears the
 * instructions flag, and once the panel has faded out fully the listener's onPlay runs. Tapping
 * close calls onLeave. The panel and the exit button share one alpha and are drawn at opposite
 * opacity.
 */
package com.fenlavex.handlers;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.fenlavex.corgi.Game;
import com.fenlavex.interfaces.MiniGameListener;
import com.fenlavex.utils.BaseClass;
import com.fenlavex.utils.Transition;

public class MiniGameHandler extends BaseClass {
    
    MiniGameListener listener;
    
    /**
     * True while the instructions panel should be showing; tapping play clears it, which starts
     * the fade-out.
     */
    boolean instructions;
    boolean gameOver;
    
    Transition transition;
    
    /**
     * Opacity of the instructions panel, kept in 0..1; the exit button is drawn at 1 - alpha.
     */
    float alpha;
    float delta;
    
    //for the starting and restarting of a game
    Circle playCirc = new Circle(312, 245, 60);
    Circle closeCirc = new Circle(168, 245, 60);
    
    //for exiting the minigame
    Circle exitCirc = new Circle(409+34, 616+ 44, 34);
    
    MiniGameHandler(Game game, boolean instructions, MiniGameListener listener) {
        super(game);
        this.listener = listener;
        this.instructions = instructions;
        transition = new Transition(game);
        // Without instructions the buttons move to new centres, e.g. play to (478, 65) and close
        // to (332, 65).
        if (!instructions) {
            playCirc.setPosition( 812 - 334, 245 - 180);
            closeCirc.setPosition(162 + 170, 245 - 180);
        }
    }

    
    void updateInstructions() {
        if (instructions) {
            if (alpha < 1) {
                // Fades at 2 units per second, so a full fade-in takes about half a second; the
                // result is clamped at 1.
                alpha += 2 * delta;
                if (alpha > 1) alpha = 1;
            }
        }
        if (!instructions) {
            if (alpha > 0) {
                alpha -= 2 * delta;
                // onPlay runs once, because alpha then stays at 0 and the alpha > 0 guard blocks
                // it on later frames.
                if (alpha <= 0) {
                    alpha = 0;
                    listener.onPlay();
                }
            }
        }
        // Uses the inherited touch state; taps count only when the panel is nearly opaque, so the
        // buttons ignore taps during a fade.
        if (justTouched && alpha >= 0.95f) {
            if (playCirc.contains(x, y)) {
               instructions = false;
            } else if (closeCirc.contains(x, y)) {
                listener.onLeave();
            }
        }
    }
    
    
    public void update(float delta) {
        // Stored before updateInstructions, which reads delta for the fade step.
        this.delta = delta;
        updateInstructions();
    }
    
    private void drawGameOver() {
        transition.draw();
        if (gameOver) {
            b.begin();
            a.font.setColor(1, 1, 1, 1);
            a.font.getData().setScale(1);
            // Wraps the text and centres it across a 480-wide area starting at x 0, y 460.
            a.font.draw(b, "Game\nOver", 0, 460, 480, 1, true);
            b.end();
        }
    }
    

    
    void draw(TextureRegion instructions_tex) {

        drawDefaultUI();
        drawGameOver();
        
    }
    
    void drawDefaultUI() {
        // At alpha 0.25 the exit button is drawn at 0.75, so it disappears as the instructions
        // appear.
        float exitAlpha = 1 - alpha;
        b.setColor(1,1,1,exitAlpha);
        m.drawTexture(a.button_exitR, exitCirc.x, exitCirc.y, false, false, 1, 0);
        // Resets the batch tint so that later draws are not faded.
        b.setColor(1,1,1,1);
        g.drawCoins(-2, 165);
    }
    
    void drawInstructions(TextureRegion instructionsTex) {
        // Skips drawing when the panel is fully transparent.
        if (alpha == 0) return;
        // The texture is centred on x 245 and scaled by alpha about its own centre, so it grows as
        // it fades in.
        b.setColor(1,1,1, alpha);
        //draw instructions
        b.draw(instructionsTex, 245 - a.w(instructionsTex)/2, 200, a.w(instructionsTex)/2, a.h(instructionsTex)/2, a.w(instructionsTex), a.h(instructionsTex), alpha, alpha, 0);
        b.setColor(1,1,1,1);
    }
    
    private void gameOver() {
        gameOver = true;
        // Starts the transition that drawGameOver draws on every frame.
        transition.start(0);
    }
}
