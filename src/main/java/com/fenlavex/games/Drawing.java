/*
 * Runs a timed tracing minigame: a random picture is shown with ten invisible checkpoint circles,
 * a drag across the canvas leaves coloured dots, and touching every circle finishes the picture.
 * Each update reads the touch state, then advances asset loading, the round timer, the dot buffer
 * and the checkpoint flags, while draw renders background, picture, dots, score and overlays in
 * that order. load must run first: it shows the instructions, starts a round through reset and
 * queues the assets, and update does nothing else until loading completes. When the 45-second
 * timer runs out, gameOver stores any new record and starts a transition whose listener calls
 * reset.
 */
package com.fenlavex.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.AppHandler;
import com.fenlavex.interfaces.TransitionListener;
import com.fenlavex.utils.CoinManager;
import com.fenlavex.utils.Tools;
import com.fenlavex.utils.Transition;

import java.util.Random;

public class Drawing extends AppHandler {
	static final int HEIGHT = 800, WIDTH = 480, MUSIC = 26;
	protected static final int MAX_DOTS = 1200, CHECKPOINTS = 10, PICS_MADE = 11;
	
	/**
	 * Each picture holds ten x,y pairs, read as [i*2] and [i*2+1] for checkpoint i, so every array
	 * needs 2 * CHECKPOINTS values.
	 */
	protected static final float[] PIC0 = { 146, 281, 232, 303, 289, 324, 386, 282,
		367, 235, 345, 191, 250, 173,	187, 202, 103, 209, 65,	276 },
		PIC1 = { 424, 287, 397, 158, 283, 114, 109, 115, 56, 263, 173, 269, 252, 
		308, 258, 370, 306,	412, 363, 338 },
		PIC2 = { 346, 217, 318, 140, 230, 120, 125, 137, 83, 229, 109, 311,	188, 
		278, 219, 323, 274,	398, 383, 323 },
		PIC3 = { 221, 106, 181, 168, 135, 253, 135, 341, 162, 394, 233, 418, 322,
		388, 353, 300, 331, 208, 282, 147 }, 
		PIC4 = { 53, 210, 110, 279, 165, 370, 265, 370, 310, 308, 367, 272,424, 192,
		355, 178, 280, 145,	170, 143 }, 
		PIC5 = { 88, 329, 196, 344, 311, 337, 360, 375, 398, 300, 329, 243,	265, 148, 
		179, 196, 95, 137, 63, 229 }, 
		PIC6 = { 120, 351, 207,	377, 323, 327, 394, 355, 388, 236, 311, 169, 182, 
		154, 80, 258, 133, 284, 88, 308 }, 
		PIC7 = { 357, 163, 254,	120, 110, 219, 97, 383, 251, 378, 156, 305, 267, 
		293, 296, 404, 377, 379, 376, 282}, 
		PIC8 = { 238, 219, 239,	95, 206, 171, 205, 304, 156, 308, 210, 412, 289, 
		362, 309, 273, 275, 237, 277, 111 }, 
		PIC9 = { 183, 260, 173, 419, 231, 289, 319, 182, 300, 119, 275, 125, 247, 
		182, 222, 80, 193, 178, 161, 133 }, 
		PIC10 = { 152, 326, 211, 362, 303, 355, 345, 345, 365, 269, 353, 181, 308, 
		144, 206, 150, 146, 193, 82, 248 };
	
	/**
	 * Indexed by picture number, which also picks the file picN.png and the PIC_COLORS entry, so
	 * all three must keep the same order and PICS_MADE length.
	 */
	protected static final float[][] CP_COORDS = { 
		PIC0, PIC1, PIC2, PIC3, PIC4, PIC5, PIC6, PIC7, PIC8, PIC9, PIC10 };
	
	protected static final Color BROWN = new Color(160f/255f, 90f/255f, 44f/255f, 1);
	protected static final Color[] PIC_COLORS = {
		Color.BLUE, Color.WHITE, Color.YELLOW, Color.RED, Color.BLUE,
		BROWN, Color.YELLOW, BROWN, Color.BLACK, Color.YELLOW, Color.GREEN };
	
	private int score, record, counter;
	float gameTimer;
	/**
	 * drawTimer stays 0 while a picture is being traced and counts down from 1 once it is
	 * complete; instrAlpha is the instructions overlay opacity, from 0 to 1.
	 */
	float drawTimer = -1, delta, instrAlpha;
	Texture whiteDotT, picT;
	private int prevPic = -1;
	Color activeColor = Color.RED;
	boolean gameOver, instructions;
	boolean isTouched, justTouched, drawing;
    float x, y, lastX, lastY;
    /**
     * cp[i] turns true once a sampled touch point lands in cpCircle[i], and loadAnimal clears it
     * for each new picture.
     */
    private boolean[] cp = new boolean[CHECKPOINTS];
    Circle[] cpCircle = new Circle[CHECKPOINTS];
    /**
     * Dots are allocated once and reused as a ring buffer indexed by counter, so long strokes
     * overwrite the oldest dots.
     */
    Dot[] dot = new Dot[MAX_DOTS];
    Random gen = new Random();
    Circle playCirc = new Circle(312, 245, 60), 
    	closeCirc = new Circle(168, 245, 60), 
    	exitCirc = new Circle(443, 660, 34), 
    	leaderboardCirc = new Circle(443, 575, 35);
    
    /**
     * Called when the transition started in gameOver reports done, which begins a fresh round.
     */
    TransitionListener listener = new TransitionListener() {
		@Override
		public void transitionDone(int code) {
			reset();
		}
	};
	OrthographicCamera cam;
	ShapeRenderer debug;
	AssetManager manager;
	CoinManager coinManager;
	Sound draw_correctS;
	Transition transition;
	TextureRegion backgroundR, instructionsR, brushR;
	static final String folder = "games/drawing";

	public Drawing(Game game) {
		super(game);
		cam = new OrthographicCamera();
		cam.setToOrtho(false, WIDTH, HEIGHT);
		debug = new ShapeRenderer();
		manager = new AssetManager();
		coinManager = new CoinManager(game);
		for (int i = 0; i < MAX_DOTS; i++) {
			dot[i] = new Dot();
		}
		for (int i = 0; i < CHECKPOINTS; i++) {
			cpCircle[i] = new Circle();
		}
		record = prefs.getInteger("drawingRecord");
		transition = new Transition(game);
		transition.setSpeed(0.7f);
		transition.setBlackoutDuration(0.6f);
		transition.setListener(listener);
	}

	@Override
	public void update(float delta) {
		this.delta = delta;
		isTouched = g.m.isTouched;
		justTouched = g.m.justTouched;
		x = g.m.x;
		y = g.m.y;
		// While loading, the texture regions and sound are still null, so no other updating or
		// input handling may run.
		if (loadingAssets) {
			updateAssets();
			return;
		}
		transition.update(delta);
		if (justTouched && !instructions && exitCirc.contains(x,  y)) {
			leave();
		}
		// The decrement sits inside the condition, so time only passes after the instructions are
		// dismissed; e.g. gameTimer 0.01 with delta 0.016 becomes -0.006 and calls gameOver once,
		// after which gameOver blocks the check.
		if (!instructions && gameTimer > 0 && !gameOver && (gameTimer -= delta) <= 0) {
			gameOver();
		}
		coinManager.update(delta);
		// A stroke starts only with a fresh touch inside the canvas rectangle; dragging in from
		// outside does not start one, and lifting the finger ends it.
		if (justTouched && y > 52 && y < 455 && x > 48 && x < 433) {
			drawing = true;
		}
		if (!isTouched) {
			drawing = false;
		}
		// Dots are added only with the instructions fully hidden, while the round runs, and only
		// when the touch moved. Holding still does not fill the buffer.
		if (instrAlpha == 0 && drawing && !gameOver && (x != lastX || y != lastY)
				&& y > 52 && y < 455 && x > 48 && x < 433) {
			dot[counter].init(x, y, activeColor);
			counter++;
			lastX = x;
			lastY = y;
			// With MAX_DOTS 1200, the 1201st dot goes back into slot 0.
			if (counter >= MAX_DOTS) {
				counter = 0;
			}
			// Checkpoints are tested only at each recorded point, against the radius-20 circles
			// set in loadAnimal.
			for (int i = 0; i < CHECKPOINTS; i++) {
				if (cpCircle[i].contains(x, y)) {
					cp[i] = true;
				}
			}
		}
				
		// After the one-second pause, the next picture replaces the finished one and the round's
		// reward is given, unless the round is over.
		if (drawTimer > 0 && !gameOver) {
			drawTimer -= delta;
			if (drawTimer <= 0) {
				drawing = false;
				loadAnimal();
				score++;
				g.addCoins(15);
				coinManager.addCoins(15, 240, 200);
				g.playSound(draw_correctS);
			}
		}
		// Requiring drawTimer == 0 starts the one-second pause once per picture; loadAnimal
		// returns it to 0 with all flags cleared.
		if (drawTimer == 0 && completedPicture()) {
			drawTimer = 1;
		}
		updateInstructions();
	}
	
	public void loadAnimal() {
		// Rerolls until the pick differs from the previous one, so the same picture never appears
		// twice in a row; this needs PICS_MADE above 1 to end.
		int pic = gen.nextInt(PICS_MADE);
		while (pic == prevPic) {
			pic = gen.nextInt(PICS_MADE);
		}
		prevPic = pic;
		loadPicture(pic);
		drawTimer = 0;
		activeColor = PIC_COLORS[pic];
		// Clearing every dot erases the old strokes along with the old picture.
		for (int i = 0; i < MAX_DOTS; i++) {
			dot[i].active = false;
		}
		for (int i = 0; i < CHECKPOINTS; i++) {
			cpCircle[i].set(CP_COORDS[pic][i * 2], CP_COORDS[pic][i * 2 + 1], 20);
			
			cp[i] = false;
		}
	}
	
	public void loadPicture(int pic) {
		// The previous texture is disposed before a new one is made; pic -1 only frees it, as
		// dispose uses.
		if (picT != null) {
			picT.dispose();
		}
		if (pic == -1) {
			return;
		}
		picT = new Texture(Gdx.files.internal(folder + "/pic" + pic + ".png"));
	}

	@Override
	public void draw() {
		// Game
		b.setProjectionMatrix(cam.combined);
		b.begin();
		// Blending is off for the full-screen background and back on for everything drawn over it.
		b.disableBlending();
		b.draw(backgroundR, 0, 0);
		b.enableBlending();
		if (picT != null) {
			// Centres the picture on (240, 252) whatever its size.
			b.draw(picT, 240 - picT.getWidth() / 2f, 252 - picT.getHeight() / 2f);
		}
		
		for (int i = 0; i < MAX_DOTS; i++) {
			if (dot[i].active) {
				b.setColor(dot[i].c);
				// The white dot texture is tinted with the dot's colour and centred in a 15x15
				// square; the tint is reset so later draws are untinted.
				b.draw(whiteDotT, dot[i].x - 15 / 2f, dot[i].y - 15 / 2f, 15, 15);
				b.setColor(1, 1, 1, 1);
			}
		}
		
		coinManager.draw();
		a.font.setColor(Color.WHITE);
		a.font.getData().setScale(0.6f);
		// The camera's y axis points up, so positions are given as HEIGHT minus a distance from the
		// top.
		a.font.draw(b, drawTimer(), 220, HEIGHT - 251);
		
		b.draw(a.scoreR, 11, HEIGHT - 219);
		a.font.getData().setScale(0.4f);
		a.font.draw(b, score + "(" + record + ")", 50, HEIGHT - 187);
		drawDefaultUI();
		drawInstructions();
		b.end();
		
		drawGameOver();
	}

	public String drawTimer() {
		// Rounds the remaining seconds and pads one digit: 45 gives "0:45", 7.4 gives "0:07".
		int time = MathUtils.round(gameTimer);
		if (time >= 10) {
			return "0:" + (time);
		} else {
			return "0:0" + (time);
		}
	}
	
	/**
	 * True only when every checkpoint flag is set.
	 */
	public boolean completedPicture() {
		for (int i = 0; i < CHECKPOINTS; i++) {
			if (!cp[i]) {
				return false;
			}
		}
		return true;
	}
	
	private void drawDebug() {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		debug.getProjectionMatrix().setToOrtho2D(0, 0, WIDTH, HEIGHT);
		debug.updateMatrices();
		
		setDebugColor(Color.RED);
		debug.begin(ShapeRenderer.ShapeType.Filled);
		debug.end();
		
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}
	
	private void setDebugColor(Color col) {
		debug.setColor(col.r, col.g, col.b, 0.6f);
	}
	
	void updateInstructions() {
		if (instructions && instrAlpha < 1) {
			// Fades at 2 per second, so a full fade takes half a second, clamped to the 0..1
			// range.
			if ((instrAlpha += delta * 2) > 1) {
				instrAlpha = 1;
			}
		}
		if (!instructions && instrAlpha > 0) {
			if ((instrAlpha -= delta * 2) < 0) {
				instrAlpha = 0;
			}
		}
		
		// The play and close buttons only respond when the overlay is at least 0.95 opaque, so
		// taps during a fade are ignored.
		if (justTouched && instrAlpha >= 0.95f) {
			if (playCirc.contains(x, y)) {
				instructions = false;
			} else if (closeCirc.contains(x, y)) {
				leave();
			}
		}
	}

	@Override
	public void leave() {
		g.appToLoad = g.appLoader;
		g.appTransition.start(Game.APP_TO_APP);
	}

	/**
	 * Keeps the instructions state and the record; only the round state is restarted.
	 */
	void reset() {
		gameOver = false;
		loadAnimal();
		gameTimer = 45;
		score = 0;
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
		manager.load(folder + "/whiteDot.png", Texture.class);
		manager.load(folder + "/draw_correct.ogg", Sound.class);
	}
	
	private void updateAssets() {
		loadingProgress = manager.getProgress();
		// manager.update returns true once every queued asset is loaded; only then are they
		// fetched.
		if (manager.update()) {
			a.setMusic(manager.get("music/music" + MUSIC + ".mp3", Music.class));
			TextureAtlas atlas = manager.get(folder + "/items.atlas", TextureAtlas.class);
			whiteDotT = manager.get(folder + "/whiteDot.png", Texture.class);
			draw_correctS = manager.get(folder + "/draw_correct.ogg", Sound.class);
			
			backgroundR = atlas.findRegion("background");
			instructionsR = atlas.findRegion("instructions");
			brushR = atlas.findRegion("brush");
			loadingAssets = false;
		}
	}
	
	private void gameOver() {
		gameOver = true;
		transition.start(0);
		// The stored record changes only when the round's score beats it.
		if (score > record) {
			record = score;
			prefs.putInteger("drawingRecord", record);
		}
	}
	
	/**
	 * A reused dot slot; c holds the shared colour of the picture it was drawn on.
	 */
	public class Dot {
		public float x, y;
		public Color c;
		public boolean active;
		
		public void init(float x, float y, Color c) {
			active = true;
			this.x = x;
			this.y = y;
			this.c = c;
		}
	}
	
	@Override
	public void dispose() {
		// Unloads the managed assets, then frees the picture texture, which is created outside the
		// manager.
		manager.clear();
		loadPicture(-1);
	}
	
	private void drawGameOver() {
		transition.draw();
		if (gameOver) {
			b.begin();
			a.font.setColor(1, 1, 1, 1);
			a.font.getData().setScale(1);
			// Drawn centred across the full width with wrapping, on top of the transition.
			a.font.draw(b, "Game\nOver", 0, 460, WIDTH, 1, true);
			b.end();
		}
	}
	
	void drawDefaultUI() {
		//Exit Button
		float alpha = 1 - instrAlpha;
		b.setColor(1, 1, 1, alpha);
		m.drawTexture(a.button_exitR, exitCirc.x, exitCirc.y, false, false, 1, 0);
		
		b.setColor(1, 1, 1, 1);
		
		g.drawCoins(-2, 165);
	}
	
	void drawInstructions() {
		if (instrAlpha == 0) {
			return;
		}
		b.setColor(1, 1, 1, instrAlpha);
		// The overlay is scaled by instrAlpha around its own centre, so it grows while fading in
		// and shrinks while fading out.
		b.draw(instructionsR, 245 - a.w(instructionsR) / 2f, 200, 
				a.w(instructionsR) / 2f, a.h(instructionsR) / 2f, 
				a.w(instructionsR), a.h(instructionsR), 
				instrAlpha, instrAlpha, 0);
		
		b.setColor(1, 1, 1, 1);
	}
	
}
