/*
 * Runs a guitar screen in an 800 by 480 landscape layout, with six string hit strips and five
 * chord buttons. Touch and pan callbacks map a finger onto a string and call playSound. playSound
 * picks a plain or chord-specific sample from the horizontal zone of the touch. update advances
 * the vibration that draw reads, and after a chord button tap it starts a staggered strum. load
 * queues the assets and update polls the manager until they finish; only then is the gesture
 * detector installed, so no string can be touched before the sounds exist.
 */
package com.fenlavex.rooms;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.input.GestureDetector.GestureAdapter;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.AppHandler;
import com.fenlavex.utils.Tools;

public class Guitar extends AppHandler {
	
	/**
	 * 0    1    2    3   
	 * | 	| 	 |	  | 
	 * | 	|	 | 	  | 
	 * | 	| 	 |	  | 
	 * | 	| 	 |	  | 
	 * | 	| 	 |	  |
	 * 		EM			AM 				D 				G 				C 				 	
	 * 	  {1,2}			{2,3,4}		  {3,4,5}        {0,1,5}	      {1,2,4}
	 */
	
	static final int[] emSpecial = {1,2};
	/**
	 * Each special array, emSpecial included, lists the strings that have a chord-specific sample.
	 * A string's position in its array indexes the matching sound array, so each array must be as
	 * long as its sound array: 2 for em and 3 for the others.
	 */
	static final int[] amSpecial = {2,3,4};
	static final int[] dSpecial = {3,4,5};
	static final int[] gSpecial = {0,1,5};
	static final int[] cSpecial = {1,2,4};
	
	float x, y;
	float delta;
	boolean isTouched, justTouched;
	/**
	 * Holds every asset this screen loads; dispose unloads them all with clear.
	 */
	AssetManager manager = new AssetManager();
	
	TextureRegion backgroundR;
	TextureRegion[] stringR = new TextureRegion[6];
	TextureRegion[] chordR = new TextureRegion[5];
	
	Sound[] stringS = new Sound[6];
	Sound[] chordS = new Sound[5];
	Sound[] amS = new Sound[3];
	Sound[] dS = new Sound[3];
	Sound[] emS = new Sound[2];
	Sound[] gS = new Sound[3];
	Sound[] cS = new Sound[3];
	
	/**
	 * A string is marked when it sounds, and update clears all marks only once no touch is held,
	 * so a string plays once per touch however long the finger stays or drags over it.
	 */
	boolean[] stringPlayed = new boolean[6];
	/**
	 * Vibration amplitude in pixels: a pluck sets it to 4 and it decays by 1.8 per second, so it
	 * settles after about 2.2 s.
	 */
	float[] stringVibration = new float[6];
	/**
	 * Sine phase in degrees for each string's wobble.
	 */
	float[] stringDeg = new float[6];
	/**
	 * Seconds left before a chord strum sets that string vibrating; 0 means nothing is pending.
	 */
	float[] chordT = new float[6];
	
	Circle exitCirc = new Circle(763,385,40);
	Circle[] chordCirc = new Circle[5];
	Rectangle[] stringRect = new Rectangle[6];
	GestureAdapter adapter = new GestureAdapter() {
		
		
		@Override
		public boolean touchDown(float sx, float sy, int pointer, int button) {	
			// Gesture coordinates have a top-left origin, so y is flipped before both axes are
			// scaled into the layout space that stringRect uses.
			float x = sx / Tools.Sx;
			float y = (Gdx.graphics.getHeight() - sy) / Tools.Sy;
			
			// Strips are 45 high and spaced 55 apart, so a point falls in at most one of them.
			for (int i = 0; i < stringRect.length; i++) {
				if (stringRect[i].contains(x, y)) {
					if (!stringPlayed[i]) {
						playSound(i, x);
					}
				}
			}
			
			// Returning false leaves the event unconsumed.
			return false;
		}
		// Runs the same test as touchDown, so sweeping across the strings plucks each one as the
		// finger enters it.
		@Override
		public boolean pan(float sx, float sy, float deltaX, float deltaY) {
			float x = sx / Tools.Sx;
			float y = (Gdx.graphics.getHeight() - sy) / Tools.Sy;
			
			for (int i = 0; i < stringRect.length; i++) {
				if (stringRect[i].contains(x, y)) {
					if (!stringPlayed[i]) {
						playSound(i, x);
					}
				}
			}
			
			return false;
		}
		
	};
	
	ShapeRenderer debug;
	
	GestureDetector detector;

	
	public Guitar(Game game) {
		super(game);
		landscape = true;
		
		debug = new ShapeRenderer();
		detector = new GestureDetector(adapter);
		
		for (int i = 0; i < chordCirc.length; i++) {
			// Button centres sit at x 80, 220, 360, 500 and 640.
			chordCirc[i] = new Circle(80 + i * 140, 385, 26);
		}
		
		for (int i = 0; i < stringRect.length; i++) {
			// Strips run from y 295 down to 20 and end at x 714, before the exit button's left
			// edge at 723.
			stringRect[i] = new Rectangle(0,295 - i * 55,714,45);
		}
	}

	@Override
	public void update(float delta) {
		this.delta = delta;
		isTouched = g.m.isTouched;
		justTouched = g.m.justTouched;
		x = g.m.xLand;
		y = g.m.yLand;
		
		// While loading, nothing but the load progresses.
		if (loadingAssets) {
			updateAssets();
			return;
		}
		
		if (!isTouched) {
			for (int i = 0; i < 6; i++) {
				stringPlayed[i] = false;
			}
		}
		
		// A strum countdown that reaches zero starts its string's vibration exactly as a pluck
		// does.
		for (int i = 0; i < 6; i++) {
			if (chordT[i] > 0) {
				chordT[i] -= delta;
				if (chordT[i] <= 0) {
					chordT[i] = 0;
					stringVibration[i] = 4;
				}
			}
			
			// Phase speed scales with amplitude, so a fading string also slows down.
			stringDeg[i] += 860 * delta * stringVibration[i];
			
			if (stringVibration[i] > 0) {
				stringVibration[i] -= 1.8f * delta;
				
				if (stringVibration[i] < 0) {
					stringVibration[i] = 0;
				}
			}
		}
		
		// backInputT debounces the key: leaving sets it to 0.5 so one press is not handled twice.
		if (Gdx.input.isKeyPressed(Keys.BACK) && g.backInputT < 0) {
			g.backInputT = 0.5f;
			leave();
		}
		
		if (justTouched) {
			if (exitCirc.contains(x, y))
				leave();
			
			for (int i = 0; i < chordCirc.length; i++) {
				if (chordCirc[i].contains(x, y)) {
					chordS[i].play();
					for (int j = 0; j < 6; j++) {
						// Delays of 0.1, 0.15 up to 0.35 s make strings 0 to 5 start one after
						// another, like a strum.
						chordT[j] = j * 0.05f + 0.1f;
					}
					break;
				}
			}
		}
	}

	@Override
	public void load() {
		g.m.setOrientation(false);
		g.app = this;
		m.MUSIC_VOLUME = 0;
		
		loadAssets();
	}

	private void loadAssets() {
		loadingAssets = true;
		Tools.setupLoadingScreen(g.pet); 
		
		manager.load("rooms/guitar/items.atlas", TextureAtlas.class);
		
		loadSound(stringS, "string");
		loadSound(chordS, "chord");
		loadSound(amS, "am");
		loadSound(dS, "d");
		loadSound(emS, "em");
		loadSound(gS, "g");
		loadSound(cS, "c");
	}
	
	private void updateAssets() {
		loadingProgress = manager.getProgress();
		
		// update returns true only once every queued asset has loaded.
		if (manager.update()) {
			final String atlasName = "rooms/guitar/";
			TextureAtlas atlas = manager.get(atlasName + "items.atlas", TextureAtlas.class);
			
			backgroundR = atlas.findRegion("background");
			for (int i = 0; i < 6; i++) {
				stringR[i] = atlas.findRegion("string" + i);
			}
			
			for (int i = 0; i < 5; i++) {
				chordR[i] = atlas.findRegion("chord" + i);
			}
			
			getSound(stringS, "string");
			getSound(chordS, "chord");
			getSound(amS, "am");
			getSound(dS, "d");
			getSound(emS, "em");
			getSound(gS, "g");
			getSound(cS, "c");
			
			loadingAssets = false;
			
			// The detector is attached only after the sounds have been fetched, since its
			// callbacks play them.
			Gdx.input.setInputProcessor(detector);
		}
	}
	
	void loadSound(Sound[] sounds, String name) {
		for (int i = 0; i < sounds.length; i++) {
			// For example, name "am" with three slots queues am0.mp3, am1.mp3 and am2.mp3.
			manager.load("rooms/guitar/" + "sounds/" + name + i + ".mp3", Sound.class);
		}
	}
	
	void getSound(Sound[] sounds, String name) {
		for (int i = 0; i < sounds.length; i++) {
			// Builds the same paths as loadSound, so every slot gets the sound that was queued for
			// it.
			sounds[i] = manager.get("rooms/guitar/" + "sounds/" + name + i + ".mp3", Sound.class);
		}
	}

	@Override
	public void dispose() {
		Gdx.input.setInputProcessor(null);
		m.MUSIC_VOLUME = 0.4f;
		
		manager.clear();	
	}

	@Override
	public void leave() {
		g.appToLoad = g.appLoader;
		g.appTransition.start(Game.APP_TO_APP);
		Gdx.input.setInputProcessor(null);
		m.MUSIC_VOLUME = 0.4f;
	}

	@Override
	public void draw() {
		b.begin();
		
		// The full-screen background is drawn opaque; blending is turned back on for the sprites
		// above it.
		b.disableBlending();
		
		b.draw(backgroundR, 0,0,800,480);
		
		b.enableBlending();
		
		
		for (int i = 0; i < 5; i++) {
			m.drawTexture(chordR[i], chordCirc[i].x, chordCirc[i].y, false,false,1,0);
		}
		
		for (int i = 0; i < 6; i++) {
			// The offset peaks at the current amplitude, up to 4 px for strings 0 to 2 and half
			// that for strings 3 to 5.
			m.drawTexture(stringR[i], 400, 320 - i * 55 + MathUtils.sinDeg(stringDeg[i]) * stringVibration[i] * (i > 2 ? 0.5f : 1), 
							false, false, 1, 0);
		}
		
		b.draw(a.button_exitR, 
				exitCirc.x - a.w(a.button_exitR) / 2, 
				exitCirc.y - a.h(a.button_exitR) / 2);
		
		b.end();
	}
	
	private void drawDebug() {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		debug.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		debug.updateMatrices();
		debug.setColor(Color.RED.r, Color.RED.g, Color.RED.b, 0.6f);
		debug.begin(ShapeType.Filled);
		
		for (int i = 0; i < stringRect.length; i++) {
			debug.rect(stringRect[i].x, stringRect[i].y, stringRect[i].width, stringRect[i].height);
		}
		
		debug.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}

	private void playSound(int i, float x) {
		// Chord zone from the touch's x, 143 px per zone. For example, x = 450 gives 3 (g).
		int j = MathUtils.floor(x / 143); 		//Chord
		int index;
		
		// Marking and vibration are set before the zone switch, so both happen whichever sample
		// plays.
		stringPlayed[i] = true;
		stringVibration[i] = 4;
		
		// Hit strips end at x 714, so j is 0 to 4 and one case always matches.
		switch(j) {
			case 0: //em
				// A string in the zone's list plays the chord sample at its position in that list.
				// For example, string 3 in the am zone is at position 1 of {2,3,4}, so it plays
				// amS[1]. A result of -1 means the string is not listed, and the open string
				// sample plays instead.
				index = Tools.getPositionInArray(emSpecial, i);

				if (index == -1) {
					stringS[i].play();
				} else {
					emS[index].play();
				}
			break;
			case 1: //am
				index = Tools.getPositionInArray(amSpecial, i);
				
				if (index == -1) {
					stringS[i].play();
				} else {
					amS[index].play();
				}
			break;
			case 2: //d
				index = Tools.getPositionInArray(dSpecial, i);
				
				if (index == -1) {
					stringS[i].play();
				} else {
					dS[index].play();
				}
			break;
			case 3: //g
				index = Tools.getPositionInArray(gSpecial, i);
				
				if (index == -1) {
					stringS[i].play();
				} else {
					gS[index].play();
				}
				break;
			case 4: //c
				index = Tools.getPositionInArray(cSpecial, i);
				
				if (index == -1) {
					stringS[i].play();
				} else {
					cS[index].play();
				}
			break;
		}
			
	}
}
