/*
 * Runs one dance machine at x = 1431 + 221 * index. When the player's centre is inside its width
 * and the cannon is not flying, it sets canDance, and a tap on multiFeatureCirc starts dancing and
 * places the player on it. While it is active, arrow symbols scroll right across its small screen.
 * A direction tap while a symbol is in the hit window resolves it, paying 5 coins and playing a
 * dance move if the direction matches, or flashing red if not. Symbols are drawn clipped to the
 * screen with a GL scissor rectangle.
 */
package com.fenlavex.rooms.highschool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.fenlavex.corgi.Game;
import com.fenlavex.utils.BaseClass;
import com.fenlavex.utils.Tools;

public class DanceMachine extends BaseClass {
    static final float WIDTH = 203;
    
    float posX;
    float symbolCD;
    boolean active;
    
    Color lineColor = new Color();
    
    Array<Symbol> symbols = new Array<>();
    
    Circle[] buttonBounds = new Circle[4];
    
    Vector3 tmp = new Vector3();
    
    float lineLight;
    
    int index;
    Highschool highschool;
    
    public DanceMachine(Game _game, Highschool _highschool, int _index) {
	super(_game);
	
	index = _index;
	
	highschool = _highschool;
	// Index 0 sits at 1431 and index 1 at 1652.
	posX = 145 + 1286 + 221 * index;
	
	buttonBounds[Button.LEFT] = highschool.input.leftCirc;
	buttonBounds[Button.RIGHT] = highschool.input.rightCirc;
	buttonBounds[Button.DOWN] = highschool.input.downCirc;
	buttonBounds[Button.UP] = highschool.input.upCirc;
    }
    
    public void update(float _x, float _y, boolean _justTouched, float _delta) {
	x = _x;
	y = _y;
	justTouched = _justTouched;
	delta = _delta;
	
	if (active)
	    updateMachine();
	
	if (highschool.dancing && active && index == highschool.danceMachineIndex) {
	    if (justTouched) {
		if (highschool.multiFeatureCirc.contains(x, y))
		    stopDancing();
	    }
	} else {
	    if (!active && !highschool.cannonFlying) {
		// Compares the player's horizontal centre with the machine's span.
		if (highschool.bounds.x + highschool.bounds.width / 2 > posX && highschool.bounds.x + highschool.bounds.width / 2 < posX + WIDTH) {
		    highschool.canDance = true;
		    if (justTouched) {
			if (highschool.multiFeatureCirc.contains(x, y)) {
			    highschool.dancing = true;
			    highschool.danceMachineIndex = index;
			    active = true;
			    highschool.input.resetPointers();
			    Gdx.input.setInputProcessor(null);
			    
			    g.pet.spine.setAnimation("dance_idle", true);
			    // Centres the player on the machine at y 245.
			    highschool.bounds.setPosition(posX + WIDTH / 2 - highschool.bounds.width / 2, 245);
			}
		    }
		}
	    }
	}
    }
    
    void stopDancing() {
	active = false;
	highschool.dancing = false;
	highschool.interractCD = .5f;
	highschool.input.setActive();
	highschool.jump();
    }
    
    private void updateMachine() {
	// Iterates backwards so removals do not skip symbols.
	for (int i = symbols.size - 1; i >= 0; i--) {
	    Symbol symbol = symbols.get(i);
	    symbol.update();
	    if (!symbol.active) {
		symbols.removeIndex(i);
	    }
	}
	
	lineLight -= delta * 3;
	symbolCD -= delta;
	if (symbolCD < 0) {
	    symbols.add(new Symbol());
	    // Usually 2.3 s between symbols; 20% of the time only .7 s.
	    symbolCD = 2.3f - (MathUtils.randomBoolean(.2f) ? 1.6f : 0);
	}
	
	if (justTouched && active && highschool.dancing && highschool.danceMachineIndex == index) {
	    // The press is always forwarded to input, but the labelled break resolves at most one
	    // symbol per tap.
	    loop: for (int i = 0; i < 4; i++) {
		if (buttonBounds[i].contains(x, y)) {
		    highschool.input.onPressedButton(i);
		    for (Symbol symbol : symbols) {
			// Hit window is symbolX from 29 to 89; beyond 89 Symbol.update marks it matched, so it
			// can no longer be hit.
			if (!symbol.matched && symbol.symbolX > 89 - 60 && symbol.symbolX < 89) {
			    symbol.setMatched();
			    symbol.setShrink();
			    lineLight = 1.5f;
			    
			    if (symbol.type == i) {
				lineColor.set(38 / 255f, 249 / 255f, 47 / 255f, 1);
				
				g.addCoins(5);
				highschool.coinManager.addCoins(5, posX + WIDTH / 2, 245 + 129);
				g.playSound(a.coinS);
				g.playSound(highschool.symbolSound[symbol.type]);
				
				int anim = symbol.type;
				// Maps symbol type to animation number: LEFT to dance2, RIGHT to dance1, DOWN to
				// dance3 and UP to dance0.
				int[] animList = new int[] { 2, 1, 3, 0 };
				anim = animList[anim];
				g.pet.spine.setAnimation("dance" + anim, false);
				g.pet.spine.addAnimation("dance_idle", true);
			    } else {
				lineColor.set(253 / 255f, 34 / 255f, 34 / 255f, 1);
			    }
			    break loop;
			}
		    }
		}
	    }
	}
    }
    
    public void draw() {
	b.draw(highschool.dancemachineR, posX, 151);
	if (active) {
	    b.draw(a.blackR, posX + 42, 343, 118, 62);
	    if (lineLight > 0) {
		b.setColor(lineColor);
		// lineLight starts at 1.5 and drops 3 per second, so the flash lasts .5 s and stretches
		// the line up to 2.8 times wide.
		m.drawTexture(highschool.danceLineR, posX + WIDTH / 2 - 30, 374, 1 + 1.2f * lineLight, 1 + .1f * lineLight, 0);
		m.drawTexture(highschool.danceLineR, posX + WIDTH / 2 + 30, 374, 1 + 1.2f * lineLight, 1 + .1f * lineLight, 0);
		b.setColor(Color.WHITE);
	    } else {
		m.drawTexture(highschool.danceLineR, posX + WIDTH / 2 - 30, 374);
		m.drawTexture(highschool.danceLineR, posX + WIDTH / 2 + 30, 374);
	    }
	    // Flushes before enabling scissor so earlier draws are not clipped.
	    b.flush();
	    
	    // clip the symbols to the machine's screen area
	    Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
	    tmp.set(posX + 42, 343, 0);
	    // Projects the screen corner into an 800 by 480 viewport, then scales by Tools.Sx and Sy;
	    // the size is divided by zoom to match.
	    Vector3 vec = highschool.cam.project(tmp, 0, 0, 800, 480);
	    Gdx.gl.glScissor((int) (vec.x * Tools.Sx), (int) (vec.y * Tools.Sy), (int) (118 / highschool.cam.zoom * Tools.Sx), (int) (62 / highschool.cam.zoom * Tools.Sy));
	    for (Symbol symbol : symbols) {
		symbol.draw(posX + 42, 374);
	    }
	    b.flush();
	    Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
	}
    }
    
    class Symbol {
	boolean active = true;
	float symbolX;
	int type;
	float size;
	boolean matched;
	boolean shrink;
	Symbol() {
	    type = MathUtils.random(3);
	    size = 1;
	    // Starts half its width left of the screen and leaves once half its width past 118, the
	    // screen width.
	    symbolX = -a.w(highschool.danceArrowR[type]) / 2;
	}
	
	public void setMatched() {
	    matched = true;
	}
	
	void setShrink() {
	    shrink = true;
	}
	
	void update() {
	    if (!shrink)
		symbolX += delta * 100;
	    if (symbolX > a.w(highschool.danceArrowR[type]) / 2 + 118)
		active = false;
	    if (!matched && symbolX > 89)
		matched = true;
	    
	    if (shrink) {
		// A shrinking symbol stops moving and disappears in .5 s.
		size -= delta * 2;
		if (size < 0) {
		    size = 0;
		    active = false;
		}
	    }
	}
	
	void draw(float _x, float _y) {
	    m.drawTexture(highschool.danceArrowR[type], symbolX + _x, _y, .95f * size, 0);
	}
    }
}
