/*
 * Draws and drives a fold-out menu whose four buttons unfold in a chain from the menu icon as one
 * tween value, menuTween, runs from 0 to 1. update copies this frame's touch state, then
 * handleInput toggles the menu when the icon area is tapped and, once the tween is past 0.8, sends
 * taps on the button circles to the shop, closet, load or settings actions. draw reads the same
 * tween value each frame, so opening, closing and forced closing all animate through menuTween
 * alone.
 */
package com.fenlavex.corgi;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.fenlavex.utils.Assets;
import com.fenlavex.utils.BaseClass;
import com.fenlavex.utils.Tweenable;

public class Menu extends BaseClass {
	public float delta;
	private boolean justTouched;
	private float x;
	private float y;

	ShapeRenderer renderer = new ShapeRenderer();

	// bounds
	Rectangle menuBounds = new Rectangle(18,47,77,78);
	/**
	 * These centres are the fully open positions; draw moves each button toward its own centre,
	 * and handleInput hit-tests against them.
	 */
	Circle[] menuBtnBounds = new Circle[4];
	
	public Menu(Game game) {
		super(game);
		
		// initialize button bounds
		// Buttons zigzag 21 units either side of x 62, 80 units apart vertically.
		menuBtnBounds[0] = new Circle(62+BTN_OFFSET,180,40);
		menuBtnBounds[1] = new Circle(62-BTN_OFFSET,260,40);
		menuBtnBounds[2] = new Circle(62+BTN_OFFSET,340,40);
		menuBtnBounds[3] = new Circle(62-BTN_OFFSET,420,40);
	}

	public void update(float delta) {
		this.delta = g.delta;
		justTouched = m.justTouched;
		
		x = m.x;
		y = m.y;
		
		handleInput();
	}

	boolean inputDisabled() {
		// Any running app transition, shop, room change, fridge, washer, toilet or introduction
		// state blocks taps, so the menu cannot be toggled behind another screen.
		return (g.appTransition.active() || (tweenActive && menuTween.getX() < .8f) || g.roomShop.active ||
				g.roomShop.tweenActive || g.mainRoom.changingRoom || g.mainRoom.kitchen.fridgeActive() ||
				g.mainRoom.bathroom.washerActive() || g.mainRoom.bathroom.toilet ||
				g.mainRoom.introduction);
	}

	void handleInput() {
		if (inputDisabled()) return;

		if (justTouched) {
			// open/close
			if (menuBounds.contains(x,y)) {
				toggleMenu();
			}
		} else {
			return;
		}
		
		// check button clicked
		if (menuTween.getX() > .8f) {
			for (int i = 0; i < menuBtnBounds.length; i++) {
				if (menuBtnBounds[i].contains(x,y)) {
					switch (i) {
					case 0:
						openShop();
						break;
					case 1:
						// closet
						g.playSound(a.menuButtonS);
						g.appToLoad = g.closet;
						g.appTransition.start(Game.MAIN_TO_APP);
						break;
					case 2:
						// load
						g.playSound(a.menuButtonS);
						g.appToLoad = g.appLoader;
						g.appTransition.start(Game.MAIN_TO_APP);
						break;
					case 3:
						// options
						toggleMenu();
						g.toggleMenuWindow(g.settingsTween, Assets.SETTINGS);
						break;
					}
				}
			}
		}
	}
	
	private void openShop() {
		toggleMenu();
		g.roomShop.toggle();
		g.stats.toggle();
		// With no input processor set, event-driven input goes nowhere while the shop is open.
		Gdx.input.setInputProcessor(null);
	}

	private boolean tweenActive;
	public boolean openingMenu;
	Tweenable menuTween = new Tweenable();
	
	public void toggleMenu() {
		openingMenu = !openingMenu;
		// Opening targets 1 and closing targets 0 over one second; the tween starts from the
		// current value, so toggling mid-animation reverses from where it is.
		Tween.to(menuTween, 0, 1f).target(((!openingMenu) ? 0f : 1f))
		.ease(TweenEquations.easeOutCubic).start(m.tweenManager);
		g.playSound(a.menuButtonS);
	}
	
	static float BTN_OFFSET = 21;
	
	public void draw() {
		// Buttons are drawn from last to first, so each earlier button and its line paint over the
		// later ones.
		for (int i = menuBtnBounds.length-1; i >= 0; i--) {
			float num = 0;
			float tweenX = menuTween.getX();
			float tweenLen = 1f / menuBtnBounds.length;
			float tweenMin = i * tweenLen;
			float tweenMax = tweenMin + tweenLen;
			if (tweenX >= tweenMin && tweenX <= tweenMax) {
				// Each button owns a quarter of the tween range; at tweenX 0.6, button 2 (range
				// 0.5 to 0.75) gets num = (0.6 - 0.5) / 0.25 = 0.4.
				num = (tweenX - tweenMin) / tweenLen;
			} else if (tweenX > tweenMax) {
				num = 1;
			}
			
			// The first button grows out of the menu icon at (56.8, 84); each later one grows from
			// its predecessor's open position, forming a chain.
			float prevX = (i == 0) ? 56.8f : menuBtnBounds[i-1].x;
			float prevY = (i == 0) ? 84 : menuBtnBounds[i-1].y;

			float btnX = prevX + (menuBtnBounds[i].x - prevX)*num;
			float btnY = prevY + (menuBtnBounds[i].y - prevY)*num;

			drawConnectingLines(prevX, prevY, btnX, btnY, num);
			m.drawTexture(a.menuButtonR[i], btnX, btnY - g.stats.tweenY, num, 360 * num);
		}

		// Scale dips to 0.8 at tween 0.5 and returns to 1 at either end, while the icon spins one
		// full turn.
		m.drawTexture(a.menuOpenR, a.w(a.menuOpenR)/2+17.173f, a.h(a.menuOpenR)/2+46.194f - g.stats.tweenY, 1.f - MathUtils.sinDeg(menuTween.getX()*180f)*.2f, 360 * menuTween.getX());
		
		if (menuTween.getX() > 0) {
			// The close icon fades in over the open icon with alpha equal to the tween value;
			// resetting to white keeps later draws opaque.
			b.setColor(1,1,1, menuTween.getX());
			m.drawTexture(a.menuCloseR, a.w(a.menuOpenR)/2+17.173f, a.h(a.menuOpenR)/2+46.194f - g.stats.tweenY, 1.f - MathUtils.sinDeg(menuTween.getX()*180f)*.2f, 360 * menuTween.getX());
			b.setColor(Color.WHITE);
		}
	}
	
	Vector2 start = new Vector2(), end = new Vector2();
	
	private void drawConnectingLines(float prevX, float prevY, float currX, float currY, float num) {
		// draw connecting lines
		start.set(prevX, prevY - g.stats.tweenY);
		end.set(currX, currY - g.stats.tweenY);
		// b is ended before the renderer's pass and begun again after it, so the two never overlap
		// and the next texture draw in the loop still works.
		b.end();
		renderer.getProjectionMatrix().setToOrtho2D(0,  0,
				480, 800);
		renderer.begin(ShapeRenderer.ShapeType.Filled);
		renderer.setColor(Color.BLACK);
		// Width grows from 0 to 4 with num, so a button not yet unfolded has a zero-width line.
		renderer.rectLine(start, end, 4 * num);
		renderer.end();

		b.begin();
	}

	public void forceCloseMenu() {
		tweenActive = false;
		openingMenu = false;
		// Closes in half a second with no sound; both flags are reset so the next toggleMenu opens
		// the menu.
		Tween.to(menuTween, 0, .5f).target(0)
				.ease(TweenEquations.easeOutCubic).start(m.tweenManager);
	}

	public boolean open() {
		// Stays true during the closing animation until the tween reaches exactly 0.
		return menuTween.getX() > 0;
	}
	
}
