/*
 * A putting mini-game in which the player drags back from a ball near the bottom of the screen and
 * lets go to shoot it at a randomly placed hole. update reads touch input each frame and does
 * nothing else until the assets have finished loading. It then handles the grab, the release that
 * launches the ball, the movement and scoring, and running out of chances. draw renders the
 * course, ball, aiming arrow, remaining balls, coins and instructions, then the transition and the
 * end message. load must run first, and when the end-of-game transition finishes its listener
 * calls reset to start a fresh round.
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
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.AppHandler;
import com.fenlavex.interfaces.TransitionListener;
import com.fenlavex.utils.CoinManager;
import com.fenlavex.utils.Tools;
import com.fenlavex.utils.Transition;

import java.util.Random;

public class Golf extends AppHandler {
	Random gen = new Random();	
	/**
	 * playCirc and closeCirc are buttons on the instructions panel and react only once it is
	 * almost fully shown; exitCirc reacts only while the instructions are off.
	 */
	Circle playCirc = new Circle(312, 245, 60), closeCirc = new Circle(168, 245, 60), exitCirc = new Circle(443, 660, 34);

	TextureRegion backgroundR, goalR, ballR, arrowR, instructionsR;
	static final String folder = "games/golf";

	static final int MUSIC = 27;
	static final float Y_OFFSET = -8F;

	/**
	 * ball_origin keeps this start point so newBall can put the ball back and the arrow stays
	 * anchored while aiming.
	 */
	Vector2 ball = new Vector2(240, 177);
	Vector2 prevFrame = new Vector2(ball.x, ball.y);
	Vector2 ball_origin = new Vector2(ball.x, ball.y);

	Circle goalCircle = new Circle(374, 513, 17);
	/**
	 * ballCirc is the grab area, and its centre is the point the drag velocity is measured from.
	 */
	Circle ballCirc = new Circle(ball.x, ball.y, 70);
	Circle activeBallCirc = new Circle(ball.x, ball.y, 1);

	OrthographicCamera cam;
	static final int WIDTH = 480, HEIGHT = 800;
	ShapeRenderer debug;
	AssetManager manager;

	boolean isTouched, justTouched, active;
	float x, y, delta;

	boolean grabbedBall, ballShot;

	float ballVelX, ballVelY, newY, ballDelta, ballAlpha;
	/**
	 * Multiplies the drag distance into a speed per second; a finger 40 units below the ball gives
	 * ballVelY = 40 * 5 = 200.
	 */
	protected static final float BALL_VELOCITY = 5;

	boolean ballRdy;
	Sound golf_bounceS, golf_putS, golf_goalS, victory_gameS;
	float instrAlpha;

	int score, record, chances;
	boolean scored;
	boolean instructions, gameOver;
	TransitionListener listener = new TransitionListener() {
		@Override
		public void transitionDone(int transition) {
			reset();
		}
	};
	CoinManager coinManager;
	Transition transition;

	public Golf(Game game) {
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
	}

	@Override
	public void update(float nDelta) {
		delta = nDelta;
		isTouched = g.m.isTouched;
		justTouched = g.m.justTouched;
		x = g.m.x;
		y = g.m.y;

		if (loadingAssets) {
			updateAssets();
			return;
		}

		transition.update(delta);

		if (justTouched && exitCirc.contains(x, y) && !instructions)
			leave();

		coinManager.update(delta);

		updateInstructions();

		// ballRdy blocks a second grab until newBall runs again. The ball is grabbed only once the
		// instructions have faded out.
		if (ballCirc.contains(x, y) && justTouched && !grabbedBall && ballRdy && instrAlpha == 0) {
			ballRdy = false;
			grabbedBall = true;
		}

		if (grabbedBall) {
			// The pull point is clamped to the ball's height or lower, so ballVelY is never
			// negative and the shot never goes down the screen.
			newY = y;
			if (newY > ball.y)
				newY = ball.y;

			// The velocity points from the finger to the ball centre; a finger at (200,137) with
			// the ball at (240,177) gives (200,200), a shot up and to the right.
			ballVelX = (ballCirc.x - x) * BALL_VELOCITY;
			ballVelY = (ballCirc.y - newY) * BALL_VELOCITY;
		}

		if (ballShot && !scored)
			moveBall();

		// The distance moved this frame must be taken before prevFrame is overwritten; the goal
		// test and the stop test both use it.
		ballDelta = ball.dst(prevFrame);

		prevFrame.x = ball.x;
		prevFrame.y = ball.y;

		// After a goal the ball fades out over one second, and only then is a chance used, a new
		// ball set up and 20 points added.
		if (scored) {
			ballAlpha -= delta;
			if (ballAlpha < 0) {
				ballAlpha = 0;
				chances--;
				newBall();
				score += 20;
			}
		}

		// The hole catches the ball only if it moved under 2.7 units this frame, so a fast ball
		// rolls over it; the scored check stops a second award.
		if (goalCircle.contains(ball) && ballDelta < 2.7f && !scored) {
			g.playSound(golf_goalS);
			g.playSound(a.coinS);
			scored = true;
			coinManager.addCoins(10, goalCircle.x, goalCircle.y);
			g.addCoins(20);
		}

		// A shot ball that moves under 0.1 units in a frame counts as stopped and costs a chance,
		// even if it never moved.
		if (ballShot && ballDelta < 0.1f && !scored) {
			chances--;
			newBall();
		}

		// The gameOver flag makes sure the end transition starts only once, until reset clears it.
		if (chances <= 0 && !gameOver) {
			gameOver();
			g.playSound(victory_gameS);
		}

		// The release is handled last, so the ball starts moving on the next frame.
		if (!isTouched && grabbedBall) {
			grabbedBall = false;
			g.playSound(golf_putS);
			ballShot = true;
		}
	}

	/**
	 * Moves one step per frame and bounces off the side walls and the top edge. The bottom edge
	 * has no bound. Friction is applied per call, so at 60 calls a second the speed falls to about
	 * 0.985^60 ≈ 0.40 of its value each second.
	 */
	public void moveBall() {
		ball.x += ballVelX * delta;
		ball.y += ballVelY * delta;

		activeBallCirc.set(ball.x, ball.y, 1);

		if (ball.x > 413) {
			ballVelX *= -1;
			ball.x = 413;
			g.playSound(golf_bounceS);
		} else if (ball.x < 62) {
			ballVelX *= -1;
			ball.x = 62;
			g.playSound(golf_bounceS);
		}

		if (ball.y > 642) {
			ballVelY *= -1;
			ball.y = 642;
			g.playSound(golf_bounceS);
		}

		ballVelY *= 0.985F;
		ballVelX *= 0.985F;
	}

	public void projectTrajectory() {
		// The arrow is placed 90 units from the ball on the side opposite the finger, and adding
		// 360 keeps the angle positive.
		float angle = MathUtils.atan2(newY - ball_origin.y, x - ball_origin.x)
				* MathUtils.radiansToDegrees + 360F;
		// The arrow grows with the drag length: a 100 unit drag gives 0.7 + 0.4 = 1.1, and the
		// result is kept within 0.5 to 1.5.
		float scale = 0.7F + ball.dst(x, newY) * 0.004F;
		if (scale < 0.5F)
			scale = 0.5F;
		if (scale > 1.5F)
			scale = 1.5F;
		float offX = MathUtils.cosDeg(angle) * -90;
		float offY = MathUtils.sinDeg(angle) * -90;
		b.draw(arrowR, ball_origin.x + offX - a.w(arrowR) / 2F,
				ball_origin.y + offY - a.h(arrowR) / 2F,
				a.w(arrowR) / 2F, a.h(arrowR) / 2F,
				a.w(arrowR), a.h(arrowR), scale, scale, angle + 90F);
	}

	@Override
	public void draw() {
		b.setProjectionMatrix(cam.combined);
		b.begin();
		// The background is drawn with blending off, and blending is turned back on for the
		// sprites drawn over it.
		b.disableBlending();
		b.draw(backgroundR, 0, 0);
		b.enableBlending();

		b.draw(goalR, goalCircle.x - a.w(goalR) / 2F, goalCircle.y - a.h(goalR) / 2F);
		// ballAlpha carries the fade after a goal, and the colour is reset so later sprites are
		// not tinted.
		b.setColor(1, 1, 1, ballAlpha);
		b.draw(ballR, ball.x - a.w(ballR) / 2F, ball.y - a.h(ballR) / 2F);
		b.setColor(1, 1, 1, 1);

		if (grabbedBall)
			projectTrajectory();

		// One small ball is drawn for each chance left, 38 units apart at 80% size.
		for (int i = 0; i < chances; i++) {
			b.draw(ballR, i * 38 + 51, 97, a.w(ballR) * 0.8F,
					a.h(ballR) * 0.8F);
		}

		coinManager.draw();

		drawDefaultUI();

		drawInstructions();

		b.end();
		// drawGameOver runs after end because it draws the transition and opens its own batch for
		// the text.
		drawGameOver();
	}

	private void drawDebug() {
		Gdx.gl.glEnable(GL20.GL_BLEND);

		debug.getProjectionMatrix().setToOrtho2D(0, 0, WIDTH, HEIGHT);
		debug.updateMatrices();

		setDebugColor(Color.RED);
		debug.begin(ShapeType.Filled);

		debug.end();

		Gdx.gl.glDisable(GL20.GL_BLEND);
	}

	private void setDebugColor(Color color) {
		debug.setColor(color.r, color.g, color.b, 0.6f);
	}

	void updateInstructions() {
		// The panel fades in or out at 2 per second, taking half a second in all, and is clamped
		// to 0 to 1.
		if (instructions && instrAlpha < 1) {
			instrAlpha += delta * 2;

			if (instrAlpha > 1)
				instrAlpha = 1;
		}

		if (!instructions && instrAlpha > 0) {
			instrAlpha -= delta * 2;

			if (instrAlpha < 0)
				instrAlpha = 0;
		}

		if (justTouched && instrAlpha >= 0.95F) {
			if (playCirc.contains(x, y))
				instructions = false;
			else if (closeCirc.contains(x, y))
				leave();
		}
	}

	@Override
	public void leave() {
		// Leaving hands control to the app loader through the shared app transition.
		g.appToLoad = g.appLoader;
		g.appTransition.start(Game.APP_TO_APP);
	}

	void reset() {
		gameOver = false;
		chances = 10;
		score = 0;
		newBall();
	}

	public void newBall() {
		ballAlpha = 1;
		scored = false;
		ballRdy = true;
		grabbedBall = false;
		ballShot = false;
		ball.x = ball_origin.x;
		ball.y = ball_origin.y;
		ballCirc.set(ball.x, ball.y, 70);
		activeBallCirc.set(ball.x, ball.y, 1);
		// The hole centre is chosen with x in [72, 410) and y in [392, 635), which keeps it inside
		// the walls moveBall enforces.
		goalCircle.set(gen.nextFloat() * 338 + 72, gen.nextFloat() * 243 + 400	+ Y_OFFSET, 17);
	}

	@Override
	public void load() {
		g.app = this;
		g.m.setOrientation(true);
		// The instructions start fully shown, the round is reset, and then the assets are queued;
		// update waits on them.
		instrAlpha = 1;
		instructions = true;
		reset();
		loadAssets();
	}

	private void loadAssets() {
		loadingAssets = true;
		Tools.setupLoadingScreen(g.pet);
		manager.load("music/music" + MUSIC + ".mp3", Music.class);
		manager.load("games/golf/items.atlas", TextureAtlas.class);
		manager.load("games/golf/golf_bounce.ogg", Sound.class);
		manager.load("games/golf/golf_put.ogg", Sound.class);
		manager.load("games/golf/golf_goal.ogg", Sound.class);
		manager.load("games/golf/game_win.ogg", Sound.class);
	}

	private void updateAssets() {
		loadingProgress = manager.getProgress();

		// manager.update returns true only when every queued asset is loaded, so the fields are
		// filled in and loadingAssets is cleared in one step.
		if (manager.update()) {

			a.setMusic(manager.get("music/music" + MUSIC + ".mp3", Music.class));

			TextureAtlas atlas = manager.get("games/golf/items.atlas", TextureAtlas.class);
			golf_bounceS = manager.get("games/golf/golf_bounce.ogg", Sound.class);
			golf_putS = manager.get("games/golf/golf_put.ogg", Sound.class);
			golf_goalS = manager.get("games/golf/golf_goal.ogg", Sound.class);
			victory_gameS = manager.get("games/golf/game_win.ogg", Sound.class);

			backgroundR = atlas.findRegion("background");
			instructionsR = atlas.findRegion("instructions");
			goalR = atlas.findRegion("goal");
			ballR = atlas.findRegion("ball");
			arrowR = atlas.findRegion("arrow");
			loadingAssets = false;
		}
	}

	private void gameOver() {
		gameOver = true;
		// When this transition finishes, the listener calls reset, so a new round starts by
		// itself.
		transition.start(0);
	}

	@Override
	public void dispose() {
		// Clearing the manager unloads every asset it loaded.
		manager.clear();
	}

	private void drawGameOver() {
		transition.draw();

		if (gameOver) {
			b.begin();
			a.font.setColor(1, 1, 1, 1);
			a.font.getData().setScale(0.7f);
			a.font.draw(b, "Well done!", 0, 460, WIDTH, Align.center, true);
			b.end();
		}
	}
	
	void drawDefaultUI() {
		// The exit button fades in as the instructions fade out.
		float alpha = 1-instrAlpha;
		b.setColor(1, 1, 1, alpha);
		m.drawTexture(a.button_exitR, exitCirc.x, exitCirc.y, false, false, 1, 0);
		b.setColor(1, 1, 1, 1);
		g.drawCoins(-2, 165);
	}
	
	void drawInstructions() {
		// Nothing is drawn when the panel is hidden; otherwise it is scaled by its alpha, so it
		// grows as it appears.
		if (instrAlpha == 0)
			return;
		b.setColor(1, 1, 1, instrAlpha);
		b.draw(instructionsR,	245 - a.w(instructionsR)/2, 200,
									a.w(instructionsR)/2, a.h(instructionsR)/2,
									a.w(instructionsR),   a.h(instructionsR), 
									instrAlpha, instrAlpha, 0);
		b.setColor(1, 1, 1, 1);
	}
}
