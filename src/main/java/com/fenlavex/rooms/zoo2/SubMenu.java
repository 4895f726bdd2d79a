/*
 * A slide-down build menu. tapMenu sets the menu rotation target and plays a click. draw eases
 * that alpha with a bounce curve to drop five build icons and spin the build button. While
 * menuOpen is set, tapButton maps the five right-hand circles to habitat placement, the vanity
 * shop, the vendor shop, road building and the bulldozer. closeMenus resets both rotation targets
 * and both open flags.
 */
package com.fenlavex.rooms.zoo2;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;

public class SubMenu {
	/**
	 * These five circles line up at x 748 with the five build icons drawn in draw, in the same
	 * top-to-bottom order.
	 */
	Circle subMenuCircle0 = new Circle(748, 367, 40);
	Circle subMenuCircle1 = new Circle(748, 284, 40);
	Circle subMenuCircle2 = new Circle(748, 204, 40);
	Circle subMenuCircle3 = new Circle(748, 126, 40);
	Circle subMenuCircle4 = new Circle(748, 46, 40);
	Circle leftSubMenuCircle0 = new Circle(639, 367, 40);
	Circle leftSubMenuCircle1 = new Circle(639, 284, 40);
	Circle leftSubMenuCircle2 = new Circle(639, 204, 40);
	Circle leftSubMenuCircle3 = new Circle(639, 126, 40);
	
	Zoo2 g;
    Zoo2Assets a;
    SpriteBatch batch;
    
    boolean menuOpen;
    boolean settingsOpen;
	
	SubMenu (Zoo2 game) {
		this.g = game;
    	this.a = game.a;
    	batch = game.b;
	}
	
	/**
	 * Every branch sets tapCD to 0.2. Taps outside the circles, or any tap while menuOpen is
	 * false, do nothing.
	 */
	public void tapButton(float x, float y) {
		if (menuOpen) {
			if (subMenuCircle0.contains(x, y)) {
				g.habitat = 0;
				g.targetAlpha[Zoo2.A_GUI] = 0;
				g.placingHabitat = true;
				g.tapCD = 0.2f;
			}
			else if (subMenuCircle1.contains(x, y)) {
				g.shop.load(true);
				g.tapCD = 0.2f;
			}
			else if (subMenuCircle2.contains(x, y)) {
				g.shop.load(false);
				g.tapCD = 0.2f;
			}
			else if (subMenuCircle3.contains(x, y)) {
				g.startBuildingRoad();
				g.tapCD = 0.2f;
			}
			else if (subMenuCircle4.contains(x, y)) {
				g.tapCD = 0.2f;
				
				//bulldozer
				g.bulldozer = true;
				
				g.targetAlpha[Zoo2.A_GUI] = 0;
			}
		}
	}
	
	public void draw() {
			// t is the bounce-eased menu alpha in degrees, from 0 to 360. Icons slide down by
			// 1.3*t, so at t=360 icon 0 moves from y 800 to 332 and icon 4 moves from 480 to 12.
			float t = compute(g.alpha[Zoo2.MENU_ROTATION], 1f) * 360f;
			
			batch.draw(a.buildIconR[0], 717, 800-t*1.3f, a.w(a.buildIconR[0]), a.h(a.buildIconR[0]));
			batch.draw(a.buildIconR[1], 717, 720-t*1.3f, a.w(a.buildIconR[1]), a.h(a.buildIconR[1]));
			batch.draw(a.buildIconR[2], 717, 640-t*1.3f, a.w(a.buildIconR[2]), a.h(a.buildIconR[2]));
			batch.draw(a.buildIconR[3], 717, 560-t*1.3f, a.w(a.buildIconR[3]), a.h(a.buildIconR[3]));
			batch.draw(a.buildIconR[4], 717, 480-t*1.3f, a.w(a.buildIconR[4]), a.h(a.buildIconR[4]));
			
			
			
			// The build button rotates by t around its centre at 0.9 scale.
			batch.draw(a.icon_buildR, 715, 410, a.w(a.icon_buildR)/2f, a.h(a.icon_buildR)/2f, a.w(a.icon_buildR), a.h(a.icon_buildR), 0.9f, 0.9f, t);
	}
	
	float delta;
	void closeMenus() {
		g.targetAlpha[Zoo2.MENU_ROTATION] = 0;
		g.targetAlpha[Zoo2.SETTINGS_ROTATION] = 0;
		menuOpen = false;
		settingsOpen = false;
	}
	void tapMenu() {
		
		if (menuOpen == false) {
			g.targetAlpha[Zoo2.MENU_ROTATION] = 1;
		}
		else {
			g.targetAlpha[Zoo2.MENU_ROTATION] = 0;
			//menu is already opened, close it
			menuOpen = false;
		}
		
		// The click plays at 0.7 volume only when sound is on.
		if (g.g.soundOn)
			a.item_selectS.play(0.7f);
	}
	
	//bounce-out easing
	final float compute(float t, float d) {
		// t is normalised by d, then four parabolic pieces split at 1/2.75, 2/2.75 and 2.5/2.75.
		// The first reaches 1 at t = 1/2.75, and the later pieces dip and return. For example,
		// t=0.5 gives s=-0.04545 and 7.5625*0.002066+0.75 = 0.7656, while t=1 gives exactly 1.
		t /= d;
		if (t < 1 / 2.75)
			return 7.5625f * t * t;
		if (t < 2 / 2.75) {
			float s = t - 0.54545456f;
			return 7.5625f * s * s + 0.75f;
		}
		if (t < 2.5 / 2.75) {
			float s = t - 0.8181818f;
			return 7.5625f * s * s + 0.9375f;
		}
		float s = t - 0.95454544f;
		return 7.5625f * s * s + 0.984375f;
	}
	
}
