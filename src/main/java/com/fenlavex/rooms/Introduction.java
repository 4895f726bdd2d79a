/*
 * Plays the opening cutscene in portrait as one non-looping Spine animation. Named events fired by
 * the animation play sound effects, and its final event moves to the main screen. load builds the
 * atlas, music, sounds and skeleton, draw advances and renders the animation, and onEvent receives
 * its callbacks. dispose frees what loadAssets created and hands control back to the main room's
 * introduction flow. It then restores the transition speed and music volume, and records in
 * preferences that the introduction is done.
 */
package com.fenlavex.rooms;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.AppHandler;
import com.fenlavex.interfaces.SpineListener;
import com.fenlavex.utils.SpineObject;

public class Introduction extends AppHandler implements SpineListener {
	static final boolean PORTRAIT = true;
	
	TextureAtlas introA;
	SkeletonData introD;
	SpineObject intro;
	Music music;
	
	Sound windS,  hornS, snoreS, swoshS, 
		  winchS, wohoS, crashS, wieS, 
		  ouchS,  cartS;
	
	public Introduction(Game game) {
		super(game);
		// The transition is slowed to 0.5 for this screen; dispose sets it back to 3.
		game.stats.setStats(1);
		game.appTransition.setSpeed(0.5f);
	}

	@Override
	public void update(float delta) {
		this.delta = delta;
		// Only input is copied here; the animation advances in draw.
		x = m.x;
		y = m.y;
		justTouched = m.justTouched;
		isTouched = m.isTouched;
	}

	@Override
	public void load() {
		communicator.showBanners(true);
		g.app = this;
		g.m.setOrientation(PORTRAIT);
		
		loadAssets();
	}

	private void loadAssets() {
		introA = new TextureAtlas(Gdx.files.internal("rooms/intro/skeleton.atlas"));
		music = Gdx.audio.newMusic(Gdx.files.internal("music/music30.mp3"));
		a.setMusic(music);
		windS = Gdx.audio.newSound(Gdx.files.internal("rooms/intro/wind.mp3"));
		hornS = Gdx.audio.newSound(Gdx.files.internal("rooms/intro/horn.mp3"));
		snoreS = Gdx.audio.newSound(Gdx.files.internal("rooms/intro/snore.mp3"));
		swoshS = Gdx.audio.newSound(Gdx.files.internal("rooms/intro/swosh.mp3"));
		winchS = Gdx.audio.newSound(Gdx.files.internal("rooms/intro/winch.mp3"));
		wohoS = Gdx.audio.newSound(Gdx.files.internal("rooms/intro/woho.mp3"));
		crashS = Gdx.audio.newSound(Gdx.files.internal("rooms/intro/crash.mp3"));
		wieS = Gdx.audio.newSound(Gdx.files.internal("rooms/intro/wie.mp3"));
		ouchS = Gdx.audio.newSound(Gdx.files.internal("rooms/intro/ouch.mp3"));
		cartS = Gdx.audio.newSound(Gdx.files.internal("rooms/intro/cart.mp3"));
		
		// Builds the skeleton data from the atlas just loaded, so introA must exist first.
		introD = a.createSkeletonData(introA, "rooms/intro", 1);
		
		intro = new SpineObject(g, introD);
		intro.setSkin("skin0");
		// Registering this screen routes the animation's events to onEvent.
		intro.setListener(this);
		intro.setPosition(240,400);
		intro.setAnimation("intro", false);
	}
	
	@Override
	public void onEvent(String str) {
		// Names that match no branch are ignored. "light" plays a shared sound that this screen
		// does not create, so dispose leaves it alone.
		if (str.equals("Leave")) {
			leave();
		} else if (str.equals("wind")) {
			g.playSound(windS);
		} else if (str.equals("horn")) {
			g.playSound(hornS);
		} else if (str.equals("snore")) {
			g.playSound(snoreS);
		} else if (str.equals("swoosh")) {
			g.playSound(swoshS);
		} else if (str.equals("winch")) {
			g.playSound(winchS);
		} else if (str.equals("woho")) {
			g.playSound(wohoS);
		} else if (str.equals("crash")) {
			g.playSound(crashS);
		} else if (str.equals("light")) {
			g.playSound(a.lightSwitchS);
		} else if (str.equals("wie")) {
			g.playSound(wieS);
		} else if (str.equals("cart")) {
			g.playSound(cartS);
		} else if (str.equals("ouch")) {
			g.playSound(ouchS);
		}
	}
	
	@Override
	public void leave() {
		g.appTransition.start(Game.APP_TO_MAIN);
	}

	@Override
	public void draw() {
		b.begin();
	
		// Advancing the animation inside draw ties its timing to rendered frames.
		intro.update(delta);
		intro.draw();
		
		b.end();
	}

	@Override
	public void dispose() {
		music.dispose();
		introA.dispose();
		windS.dispose();
		hornS.dispose();
		snoreS.dispose();
		swoshS.dispose();
		winchS.dispose();
		wohoS.dispose();
		crashS.dispose();
		wieS.dispose();
		ouchS.dispose();
		cartS.dispose();
		
		m.g.mainRoom.continueIntroduction();
		g.appTransition.setSpeed(3f);
		m.musicIntermissionT = 3f;
		
		m.MUSIC_VOLUME = 0.4f;
		m.introduction = false;
		g.pet.reset();
		// flush writes the flag out now, so the introduction is not shown again on a later start.
		prefs.putBoolean("introductionCompleted", true);
		prefs.flush();
	}
	
}
