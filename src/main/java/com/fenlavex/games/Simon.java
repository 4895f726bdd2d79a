/*
 * Runs a memory game: a growing random sequence of four coloured, animal-marked quadrants plays
 * back with a glow and a sound, and the player taps it back in order. update copies touch input
 * and waits on the asset manager until loading ends. It then drives updateGame, the coin effects,
 * the game-over transition and the instructions overlay, and draw renders the same shared state.
 * The sequence lives in lights, currentLight counts playback progress and playerLight counts
 * correct taps. A wrong tap starts a transition whose completion callback resets the round, while
 * each completed sequence awards coins and appends one more light.
 */
package com.fenlavex.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.AppHandler;
import com.fenlavex.interfaces.TransitionListener;
import com.fenlavex.utils.CoinManager;
import com.fenlavex.utils.Tools;
import com.fenlavex.utils.Transition;

import java.util.Random;

public class Simon extends AppHandler {
	static final int HEIGHT = 800;
    static final int MUSIC = 20;
	/**
	 * Seconds to wait before playback; playback runs only once this drops below zero, so reset's 1
	 * gives about a one-second pause and a completed round's 0.8 a shorter one.
	 */
	private float intermission_cooldown;
    private int playerLight;
    private int currentLight;
	static final int WIDTH = 480;
	OrthographicCamera cam;
	Circle exitCirc = new Circle(443, 660, 34);
	TextureRegion backgroundR;
	ShapeRenderer debug;
	float delta;
	Random gen = new Random();
	/**
	 * Playback glow per quadrant, ramped from 0 to 1 and back; indices 0 to 3 match light0 to
	 * light3 and animalS.
	 */
	float[] lightAlpha = new float[4];
	/**
	 * Set to 1 on a correct tap and decayed at 3 per second in updateGame, so a tap flash fades in
	 * about a third of a second.
	 */
	float[] lightPressedA = new float[4];
	float instrAlpha;
	boolean increase;
	boolean instructions;
	boolean gameOver;
	/**
	 * Quadrants in y-up world units: 0 and 1 form the top row from y 242 to 482, 2 and 3 the
	 * bottom row, with 0 and 2 on the left.
	 */
	Rectangle light0 = new Rectangle(0, 242, 240, 240);
	Rectangle light1 = new Rectangle(240, 242, 240, 240);
	Rectangle light2 = new Rectangle(0, 0, 240, 242);
	Rectangle light3 = new Rectangle(240, 0, 240, 242);
	Array<Integer> lights = new Array<Integer>();
	Sound[] animalS = new Sound[4];
	float[] animalVolume = {1, 0.5f, 1, 0.25f};
	
	/**
	 * Runs when the game-over transition finishes, so reset clears gameOver and starts a new
	 * two-light sequence only after the transition.
	 */
	TransitionListener listener = new TransitionListener() {

		@Override
		public void transitionDone(int transitionId) {
			reset();
			
		}

	};
	boolean isTouched, justTouched;
	float x;
	float y;
	static final String folder = "games/simon";
	AssetManager manager;
	int record;
	int score;
	CoinManager coinManager;
	TextureRegion blue_lightR;
	TextureRegion orange_lightR;
	TextureRegion pink_lightR;
	TextureRegion green_lightR;
	public Simon(Game game) {
		super(game);
		cam = new OrthographicCamera();
		cam.setToOrtho(false, WIDTH, HEIGHT);
		debug = new ShapeRenderer();
		manager = new AssetManager();
		coinManager = new CoinManager(game);
		transition = new Transition(game);
		transition.setSpeed(0.7f);
		transition.setBlackoutDuration(0.6f);
		transition.setListener(listener);
		// libGDX Preferences returns 0 for a missing key, so a first run starts with no record.
		record = prefs.getInteger("simonRecord");

	}
	
	void addLight() {
		// nextInt(4) gives 0 to 3, so the same light can repeat in a row.
		int randomLight = gen.nextInt(4);
		lights.add(randomLight);
	}

	@Override
	public void update(float delta) {
		this.delta = delta;
		isTouched = g.m.isTouched;
		justTouched = g.m.justTouched;
		x = g.m.x;
		y = g.m.y;
		
		// Until every queued asset is ready nothing else updates, because the regions and sounds
		// are still unset.
		if (loadingAssets) {
			updateAssets();
			return;
		}
		updateGame();
		coinManager.update(delta);
		transition.update(delta);
		
		// Exit is ignored while the instructions show, so only the overlay's buttons react then.
		if (justTouched && !instructions) {
			if (exitCirc.contains(x, y)) {
				leave();
			}
		}
		// Runs after updateGame, which still saw instructions as true, so the tap that closes the
		// overlay is not scored as a move.
		updateInstructions();
	}

	private void updateGame() {
		for (int i = 0; i < 4; i++) {
			if (lightPressedA[i] > 0) lightPressedA[i] -= delta * 3;
			if (lightPressedA[i] < 0) lightPressedA[i] = 0;
		}
		// Tap flashes keep fading above, but no playback or input happens under the overlay or
		// after game over.
		if (instructions || gameOver) return;
		if (intermission_cooldown < 0) {
			if (currentLight < lights.size) {
				// Each light rises at 2.5 per second to 1 and falls back to 0, about 0.4 s each
				// way; its sound plays only on the first rising frame, when the alpha is still
				// exactly 0.
				if (increase) {
					int index = lights.get(currentLight);
					if (lightAlpha[lights.get(currentLight)] == 0) g.playSound(animalS[index], animalVolume[index]);
					lightAlpha[lights.get(currentLight)] += delta * 2.5f;
					if (lightAlpha[lights.get(currentLight)] >= 1) {
						lightAlpha[lights.get(currentLight)] = 1;
						increase = false;
					}
				} else {
					lightAlpha[lights.get(currentLight)] -= delta * 2.5f;
					if (lightAlpha[lights.get(currentLight)] <= 0) {
						lightAlpha[lights.get(currentLight)] = 0;
						// Playback moves on only once the fall reaches 0, so equal consecutive
						// lights show as separate pulses.
						currentLight++;
						increase = true;
					}
				}
			} else {
				// Input phase: currentLight now equals lights.size, and playerLight indexes the
				// light to tap next.
				if (justTouched) {
					if (light0.contains(x, y) && lights.get(playerLight) == 0) {
						increasePlayerLight();
						lightPressedA[0] = 1;
						g.playSound(animalS[0], animalVolume[0]);
					} else if (light1.contains(x, y) && lights.get(playerLight) == 1) {
						increasePlayerLight();
						lightPressedA[1] = 1;
						g.playSound(animalS[1], animalVolume[1]);
					} else if (light2.contains(x, y) && lights.get(playerLight) == 2) {
						increasePlayerLight();
						lightPressedA[2] = 1;
						g.playSound(animalS[2], animalVolume[2]);
					} else if (light3.contains(x, y) && lights.get(playerLight) == 3) {
						increasePlayerLight();
						lightPressedA[3] = 1;
						g.playSound(animalS[3], animalVolume[3]);
					} else {
						// Wrong taps above the board, such as on the score or exit area, are
						// ignored rather than ending the game.
						if (y < 481) {
							g.playSound(wrongS, 0.25f);
							gameOver();
						}
					}
				}
			}
		} else {
			// The cooldown is held while the game-over transition runs.
			if (!transition.active()) {
				intermission_cooldown -= delta;
			}
		}
		
	}
	
	/**
	 * During input currentLight equals lights.size, so reaching it means the whole sequence was
	 * repeated. Points are 5 per light beyond the first, capped at 20: the opening two lights give
	 * (2-1)*5 = 5, four give 15, five or more give 20. A light is then appended and both counters
	 * rewind for a longer playback.
	 */
	public void increasePlayerLight() {
		playerLight++;
		if (playerLight >= currentLight) {
			addLight();
			int points = Math.min((playerLight - 1) * 5, 20);
			score += points;
			g.addCoins(points);
			coinManager.addCoins(points, x, y);
			g.playSound(a.coinS);
			intermission_cooldown = 0.8f;
			currentLight = 0;
			playerLight = 0;
		}
	}

	@Override
	public void draw() {
		b.setProjectionMatrix(cam.combined);
		b.begin();
		// The background is drawn opaque so it fully covers the previous frame; blending is
		// restored for everything drawn on top.
		b.disableBlending();
		b.draw(backgroundR, 0, 0);
		b.enableBlending();
		b.draw(greenR, 7, 244);
		// Highlight alpha is playback glow plus tap flash; the animal's scale grows from 0.8 to
		// 1.0 with the glow and by up to 0.15 more with a flash.
		if (lightAlpha[0] > 0 || lightPressedA[0] > 0) {
			b.setColor(1, 1, 1, lightAlpha[0] + lightPressedA[0]);
			b.draw(green_lightR, 8, 244);
			b.setColor(Color.WHITE);
		}
		m.drawTexture(frogR, 116, 362, 0.8f + (lightAlpha[0] * 0.2f) + (lightPressedA[0] * 0.15f));
		b.draw(pinkR, 241, 244);
		if (lightAlpha[1] > 0 || lightPressedA[1] > 0) {
			b.setColor(1, 1, 1, lightAlpha[1] + lightPressedA[1]);
			b.draw(pink_lightR, 240, 244);
			b.setColor(Color.WHITE);
		}
		m.drawTexture(pigR, 353, 364, 0.8f + (lightAlpha[1] * 0.2f) + (lightPressedA[1] * 0.15f));
		b.draw(orangeR, 7, 11);
		if (lightAlpha[2] > 0 || lightPressedA[2] > 0) {
			b.setColor(1, 1, 1, lightAlpha[2] + lightPressedA[2]);
			b.draw(orange_lightR, 8, 12);
			b.setColor(Color.WHITE);
		}
		m.drawTexture(duckR, 117, 127, 0.8f + (lightAlpha[2] * 0.2f) + (lightPressedA[2] * 0.15f));
		b.draw(blueR, 241, 11);
		if (lightAlpha[3] > 0 || lightPressedA[3] > 0) {
			b.setColor(1, 1, 1, lightAlpha[3] + lightPressedA[3]);
			b.draw(blue_lightR, 240, 12);
			b.setColor(Color.WHITE);
		}
		m.drawTexture(cowR, 352, 130, 0.8f + (lightAlpha[3] * 0.2f) + (lightPressedA[3] * 0.15f));
		coinManager.draw();
		b.draw(a.scoreR, 8, 580);
		a.font.getData().setScale(0.4f);
		a.font.setColor(1,1,1,1);
		// Shows the current score followed by the best score in parentheses, e.g. 15(40).
		a.font.draw(b, score + "(" + record + ")", 45, 612);
		drawDefaultUI();
		drawInstructions();
		// The batch is closed here because drawGameOver draws the transition and then opens its
		// own batch for the text.
		b.end();
		drawGameOver();
	}


	@SuppressWarnings("unused")
	private void drawDebug() {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		debug.getProjectionMatrix().setToOrtho2D(0, 0, WIDTH, HEIGHT);
		debug.updateMatrices();
		setDebugColor(Color.RED);
		debug.begin(ShapeType.Filled);
		debug.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}
	
	/**
	 * Keeps the colour's RGB but forces 0.6 alpha so debug shapes stay see-through.
	 */
	private void setDebugColor(Color color) {
		debug.setColor(color.r, color.g, color.b, 0.6f);
	}

	TextureRegion instructionsR;
	/**
	 * Buttons on the instructions card: playCirc hides the overlay and closeCirc leaves the game.
	 */
	Circle playCirc = new Circle(312, 245, 60);
	Circle closeCirc = new Circle(168, 245, 60);
	/**
	 * Fades instrAlpha toward 1 while the overlay is shown and toward 0 otherwise, at 2 per
	 * second, so a full fade takes half a second. The buttons respond only at 0.95 or more, so
	 * they stay inactive while the card is faded.
	 */
	void updateInstructions() {
		if (instructions) {
			if (instrAlpha < 1) {
				instrAlpha += delta * 2;
				if (instrAlpha > 1) instrAlpha = 1;
			}
		}
		if (!instructions) {
			if (instrAlpha > 0) {
				instrAlpha -= delta * 2;
				if (instrAlpha < 0) instrAlpha = 0;
			}
		}
		if (justTouched) {
			if (instrAlpha >= 0.95f) {
				if (playCirc.contains(x, y)) {
					instructions = false;
				} else if (closeCirc.contains(x, y)) {
					leave();
				}
			}
		}
	}

	@Override
	public void leave() {
		g.appToLoad = g.appLoader;
		g.appTransition.start(Game.APP_TO_APP);
	}

	/**
	 * Starts a round with two random lights and a one-second pause; record is untouched, so the
	 * best score carries across rounds.
	 */
	void reset() {
		gameOver = false;
		increase = true;
		currentLight = 0;
        playerLight = 0;
		intermission_cooldown = 1;
		lights.clear();
		score = 0;
		addLight();
		addLight();
	}
	
	@Override
	public void load() {
		g.app = this;
		g.m.setOrientation(true);
		instrAlpha = 1;
		instructions = true;
		reset();
		loadAssets();
	}
	
	private void loadAssets() {
		loadingAssets = true;
		Tools.setupLoadingScreen(g.pet);
		manager.load("music/music" + MUSIC + ".mp3", Music.class);
		manager.load(folder + "/items.atlas", TextureAtlas.class);
		manager.load(folder + "/wrong.mp3", Sound.class);
		manager.load(folder + "/cow.mp3", Sound.class);
		manager.load(folder + "/duck.mp3", Sound.class);
		manager.load(folder + "/pig.mp3", Sound.class);
		manager.load(folder + "/frog.mp3", Sound.class);
	}
	
	private void updateAssets() {
		loadingProgress = manager.getProgress();
		// manager.update returns true only once every queued asset is loaded, and only then are
		// regions and sounds taken from it.
		if (manager.update()) {
			a.setMusic(manager.get("music/music" + MUSIC + ".mp3", Music.class));
			TextureAtlas atlas = manager.get(folder + "/items.atlas");
			backgroundR = atlas.findRegion("background");
			instructionsR = atlas.findRegion("instructions");
        	blue_lightR = atlas.findRegion("blue_light");
        	orange_lightR = atlas.findRegion("orange_light");
        	pink_lightR = atlas.findRegion("pink_light");
        	green_lightR = atlas.findRegion("green_light");
        	blueR = atlas.findRegion("blue");
        	orangeR = atlas.findRegion("orange");
        	pinkR = atlas.findRegion("pink");
        	greenR = atlas.findRegion("green");
        	cowR = atlas.findRegion("cow");
        	pigR = atlas.findRegion("pig");
        	duckR = atlas.findRegion("duck");
        	frogR = atlas.findRegion("frog");
        	cowS = manager.get(folder + "/cow.mp3");
        	duckS = manager.get(folder + "/duck.mp3");
        	pigS = manager.get(folder + "/pig.mp3");
        	frogS = manager.get(folder + "/frog.mp3");
        	wrongS = manager.get(folder + "/wrong.mp3");
			// Sound indices match the quadrants as draw lays them out: 0 frog top-left, 1 pig
			// top-right, 2 duck bottom-left, 3 cow bottom-right.
			animalS[0] = frogS;
			animalS[1] = pigS;
			animalS[2] = duckS;
			animalS[3] = cowS;
			loadingAssets = false;
		}
	}
	
	Sound wrongS;
	TextureRegion cowR;
	Sound cowS;

	TextureRegion duckR;
	Sound duckS;

	TextureRegion pigR;
	Sound pigS;

	TextureRegion frogR;
	Sound frogS;

	TextureRegion blueR;
	TextureRegion orangeR;
	TextureRegion pinkR;
	TextureRegion greenR;
	/**
	 * Halts play, starts the transition whose callback resets the round, and stores a new best
	 * under the key read in the constructor.
	 */
	private void gameOver() {
		gameOver = true;
		transition.start(0);
		if (score > record) {
			record = score;
			prefs.putInteger("simonRecord", record);
		}
	}
	Transition transition;

	@Override
	public void dispose() {
		// Unloads every asset the manager loaded, including the music and the atlas.
		manager.clear();
		
	}
	
	private void drawGameOver() {
		transition.draw();
		if (gameOver) {
			b.begin();
			a.font.setColor(1,1,1,1);
			a.font.getData().setScale(1);
			a.font.draw(b, "Game\nOver", 0, 460, WIDTH, Align.center, true);
			b.end();
		}
	}
	
	void drawDefaultUI() {
		// The exit button fades in as the instructions fade out, with alpha 1 - instrAlpha.
		m.drawTexture(a.button_exitR, exitCirc.x, exitCirc.y, 1 - instrAlpha);
		g.drawCoins(-2, 165);
	}
	
	void drawInstructions() {
		if (instrAlpha == 0) return;
		b.setColor(1, 1, 1, instrAlpha);
		// The card is centred on x 245 and scaled by instrAlpha about its own centre, so it
		// shrinks as it fades.
		b.draw(instructionsR, 245 - a.w(instructionsR) / 2, 200, 
				   a.w(instructionsR) / 2, a.h(instructionsR) / 2, a.w(instructionsR), 
				   a.h(instructionsR), instrAlpha, instrAlpha, 0);
		b.setColor(1, 1, 1, 1);
	}
}
