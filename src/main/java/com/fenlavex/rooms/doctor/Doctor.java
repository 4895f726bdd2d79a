/*
 * Runs a hospital room screen in which an ambulance brings patients, who are moved into beds and
 * treated through mini games for coins. Each update first finishes asset loading; after that it
 * either forwards the frame to the single active mini game or runs the room: exit check, patient
 * fade, coins, bed fades, ambulance and Moy. The patient's alpha reaching 1 marks them available,
 * and reaching 0 moves them into a random free bed. startGame records the bed being treated, and
 * leaveMiniGame pays for it and fades that bed out until updateBeds frees it.
 */
package com.fenlavex.rooms.doctor;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.AppHandler;
import com.fenlavex.utils.CoinManager;
import com.fenlavex.utils.Tools;

import java.util.Random;

public class Doctor extends AppHandler {

	/**
	 * AMB_SPEED is horizontal pixels per second; AMB_SWAP is the seconds between the two ambulance
	 * animation frames.
	 */
	static protected final float AMB_SPEED = 350, AMB_SWAP = 0.2f;
	/**
	 * Index into alpha, targetAlpha and ALPHA_SPEED for the arriving patient.
	 */
	static protected final int PATIENT = 0;
	
	boolean justTouched, isTouched, patientAvailable, playedAmbSound, miniGame;
	float delta, x, y, alpha[] = {0}, targetAlpha[] = {0}, ambulanceT,
			ambX, ambY, ambHoldT, ambCD;
	static protected final float ALPHA_SPEED[] = {1};
	boolean ambulanceMoving, ambArrived;
	
	/**
	 * ambID alternates between 0 and 1 to pick the ambulance frame; newPatient (0 to 3) picks the
	 * patient texture that is later copied into a bed.
	 */
	private int ambID, newPatient;
	float bedAlpha[] = new float[3], bedTargetAlpha[] = new float[3], arrowDeg;
	/**
	 * The value 4 means an empty bed and is also the bedR index of the empty bed texture; 0 to 3
	 * are patient textures.
	 */
	int bed[] = {4, 4, 4};
	private int bedTreated, activePatients;
	/**
	 * -1 means no disease bubble; otherwise 0 to 4 selects bubbleR.
	 */
	int disease[] = {-1, -1, -1};
	private static float BED_X[] = {82, 239, 418}, BED_Y[] = {258, 175, 89};
	
	Random gen = new Random();
	
	Moy moy;
	/**
	 * Hit area in the 800x480 screen space, matching where the exit button is drawn in the second
	 * draw pass.
	 */
	Circle exitCirc = new Circle(770, 449, 45);
	
	AssetLoader a = new AssetLoader();
	XRay xRay = new XRay(this);
	FirstAid fAid = new FirstAid(this);
	Needles needles = new Needles(this);
	Micro micro = new Micro(this);
	Lens lens = new Lens(this);
	CoinManager flyingCoins;
	OrthographicCamera cam;
	
	public Doctor(Game game) {
		super(game);
		
		flyingCoins = new CoinManager(game);
		
		cam = new OrthographicCamera();
		cam.setToOrtho(false, 800, 480);
		// At zoom 1.28 the 800x480 view covers 1024x614.4 world units, so centring at (512, 420)
		// shows x 0 to 1024 and y 112.8 to 727.2.
		cam.zoom = 1.28f;
		landscape = true;
		moy = new Moy(this);
		resetAmbulance();
		
		cam.position.x = 512;
		cam.position.y = 420;
	}
	
	/**
	 * Once the manager reports done, the room music is set and loadingAssets is cleared so later
	 * updates run the room.
	 */
	private void updateAssets() {
		loadingProgress = a.manager.getProgress();
		a.update();
		
		if (a.done) {
			g.a.setMusic((Music) 
					a.manager.get("music/music28.mp3", Music.class));
			loadingAssets = false;
		}
	}
	
	@Override
	public void load() {
		g.m.setOrientation(false);
		g.app = this;
		loadAssets();
	}
	
	private void loadAssets() {
		loadingAssets = true;
		Tools.setupLoadingScreen(g.pet);
		a.load();
	}
	
	@Override
	public void leave() {
		g.appToLoad = g.appLoader;
		g.appTransition.start(Game.APP_TO_APP);
	}
	
	@Override
	public void dispose() {
		a.dispose();
	}

	@Override
	public void update(float deltaTime) {
		delta = deltaTime;
		x = g.m.xLand;
		y = g.m.yLand;
		justTouched = g.m.justTouched;
		isTouched = g.m.isTouched;
		
		// Input is still sampled above, but nothing else runs until assets are loaded.
		if (loadingAssets) {
			updateAssets();
			return;
		}
		
		// Mini games
		if (miniGame) {
			if (xRay.active) xRay.update(deltaTime);
			else if (fAid.active) fAid.update(deltaTime);
			else if (needles.active) needles.update(deltaTime);
			else if (micro.active) micro.update(deltaTime);
			else if (lens.active) lens.update(deltaTime);
			return;
		}
		
		if (justTouched && exitCirc.contains(x, y)) leave();
		
		setAlpha();
		flyingCoins.update(deltaTime);
		
		updateBeds();
		updateAmbulance();
		moy.update(deltaTime, x, y, justTouched);
	}
	
	public void leaveMiniGame(boolean gameCompleted) {
		if (gameCompleted) patientTreated();
		miniGame = false;
	}
	
	public void patientTreated() {
		// Coins rise from above the treated patient, for example bed 1 gives (299 + 112, 137 +
		// 180) = (411, 317).
		flyingCoins.addCoins(25, patientPos[bedTreated * 2] + 112, 
				patientPos[bedTreated * 2 + 1] + 180);
		g.addCoins(25);
		// Fading to 0 lets updateBeds clear the bed and decrement activePatients.
		bedTargetAlpha[bedTreated] = 0;
		moy.activeDisease = -1;
		g.playSound(g.a.coinS);
		g.playSound(a.successS);
	}
	
	public void resetAmbulance() {
		ambX = 1050;
		ambY = 1060;
		ambArrived = false;
		playedAmbSound = false;
	}
	
	public void updateAmbulance() {
		ambulanceT -= delta;
		ambHoldT -= delta;
		// A new run starts only when no patient is waiting and fewer than three patients are
		// active.
		if (ambulanceT < 0 && !patientAvailable && activePatients < 3) {
			resetAmbulance();
			ambulanceMoving = true;
			// The int overload returns a whole number of seconds from 12 to 24 inclusive.
			ambulanceT = MathUtils.random(12, 24);
		}
		
		// Every 0.2 seconds ambID toggles between 0 and 1.
		if ((ambCD -= delta) < 0) {
			ambCD = AMB_SWAP;
			ambID++;
			if (ambID > 1) ambID = 0;
		}
		
		// The ambulance drives down-left at half the horizontal speed vertically; from x 1050 it
		// passes 100 after about 950 / 350 ≈ 2.7 seconds, then parks for the 4 second hold.
		if (ambulanceMoving && ambHoldT < 0) {
			ambX -= AMB_SPEED * delta;
			ambY -= AMB_SPEED * delta * 0.5f;
			if (!playedAmbSound) {
				playedAmbSound = true;
				g.playSound(a.ambulanceS);
			}
		}
		
		// ambArrived makes this fire once per run: the patient texture is chosen and starts fading
		// in.
		if (ambX < 100 && !ambArrived) {
			ambHoldT = 4;
			ambArrived = true;
			newPatient = gen.nextInt(4);
			targetAlpha[PATIENT] = 1;
		}
	}
	
	public void drawMiniGame() {
		if (xRay.active) xRay.drawGame();
		else if (fAid.active) fAid.drawGame();
		else if (needles.active) needles.drawGame();
		else if (micro.active) micro.drawGame();
		else if (lens.active) lens.drawGame();
	}
	
	@Override
	public void draw() {
		if (miniGame) {
			drawMiniGame();
			return;
		}
		
		cam.update();
		b.setProjectionMatrix(cam.combined);
		
		// Start drawing
		b.begin();
		
		// The opaque background is drawn without blending.
		b.disableBlending();
		b.draw(a.backgroundR, 0, 0);
		b.enableBlending();
		b.draw(a.ambulanceR[ambID], ambX, ambY, a.w(a.ambulanceR[ambID]),
				a.h(a.ambulanceR[ambID]));
		
		drawPatient();
		
		b.draw(a.rightWallR, 514, 304, a.w(a.rightWallR) * 0.965f,
				a.h(a.rightWallR) * 0.965f);
		b.draw(a.leftWallR, 51, 304, a.w(a.leftWallR) * 0.965f,
				a.h(a.leftWallR) * 0.965f);
		b.draw(a.machinesR, 446, 275);
		
		moy.draw();
		
		drawArrows();
		drawBeds();
		
		flyingCoins.draw();
		
		b.end();
		
		// Start drawing in screen coordinates
		b.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		b.begin();
		
		g.drawCoins(0, -48);
		
		m.drawTexture(g.a.button_exitR, exitCirc.x, exitCirc.y);
		
		b.end();
	}
	
	public void drawPatient() {
		if (alpha[PATIENT] <= 0) return;
		b.setColor(1, 1, 1, alpha[PATIENT]);
		b.draw(a.patientR[newPatient], 302, 479, a.w(a.patientR[
				newPatient]),
				a.h(a.patientR[newPatient]));
		b.setColor(1, 1, 1, 1);
	}
	
	// Patient position per bed as x, y pairs
	float patientPos[] = {
			153, 208,
			299, 137,
			441, 64
	};
	
	/**
	 * Only ids 1 to 5 start a game; skin loading serves both the first aid and needles games,
	 * which also take chooseGame.
	 */
	public void startGame(int id, int chooseGame, int bed) {
		miniGame = true;
		bedTreated = bed;
		
		switch (id) {
		case 1:
			a.loadXRay(true);
			xRay.active = true;
			xRay.reset();
			break;
		case 2:
			a.loadSkin(true);
			fAid.active = true;
			fAid.reset(chooseGame);
			break;
		case 3:
			a.loadSkin(true);
			needles.active = true;
			needles.reset(chooseGame);
			break;
		case 4:
			a.loadMicro(true);
			micro.active = true;
			micro.reset();
			break;
		case 5:
			a.loadLens(true);
			lens.active = true;
			lens.reset();
			break;
		}
	}
	
	public void placePatientInBed() {
		// The loop relies on at least one bed holding 4, which the activePatients < 3 check before
		// dispatch is meant to keep.
		int bedFound = gen.nextInt(3);
		// Pick random beds until a free one is found
		while (bed[bedFound] != 4) {
			bedFound = gen.nextInt(3);
		}
		bed[bedFound] = newPatient;
		bedTargetAlpha[bedFound] = 1;
		disease[bedFound] = gen.nextInt(5);
		patientAvailable = false;
		activePatients++;
	}
	
	public void updateBeds() {
		for (int i = 0; i < 3; i++) {
			// Beds fade at one alpha unit per second and are clamped to the 0 to 1 range.
			if (bedAlpha[i] < bedTargetAlpha[i]) {
				bedAlpha[i] += delta;
				if (bedAlpha[i] >= 1) bedAlpha[i] = 1;
			} else if (bedAlpha[i] > bedTargetAlpha[i]) {
				bedAlpha[i] -= delta;
				if (bedAlpha[i] <= 0) {
					bedAlpha[i] = 0;
					// The bed is released only after its fade out completes, so it cannot be
					// reused mid fade.
					activePatients--;
					bed[i] = 4;
				}
			}
		}
	}
	
	public void drawArrows() {
		// At 200 degrees per second the arrow bobs 20 units up and down over a 1.8 second cycle.
		arrowDeg += delta * 200;
		if (moy.activeDisease == 0) {
			b.draw(a.arrowR, 474, 635 + MathUtils.sinDeg(arrowDeg) * 20,
					a.w(a.arrowR), a.h(a.arrowR));
		} else if (moy.activeDisease == 1) {
			b.draw(a.arrowR, 566, 540 + MathUtils.sinDeg(arrowDeg) * 20,
					a.w(a.arrowR), a.h(a.arrowR));
		} else if (moy.activeDisease == 2) {
			b.draw(a.arrowR, 695, 580 + MathUtils.sinDeg(arrowDeg) * 20,
					a.w(a.arrowR), a.h(a.arrowR));
		} else if (moy.activeDisease == 3) {
			b.draw(a.arrowR, 768, 460 + MathUtils.sinDeg(arrowDeg) * 20,
					a.w(a.arrowR), a.h(a.arrowR));
		} else if (moy.activeDisease == 4) {
			b.draw(a.arrowR, 853, 500 + MathUtils.sinDeg(arrowDeg) * 20,
					a.w(a.arrowR), a.h(a.arrowR));
		}
	}
	
	public void drawBeds() {
		// Draw every empty bed texture until a patient is there
		for (int i = 0; i < 3; i++) {
			// The empty bed is drawn underneath while a patient bed is still partly transparent.
			if (bedAlpha[i] < 1) b.draw(a.bedR[4], BED_X[i], 
					BED_Y[i], a.w(a.bedR[4]),
					a.h(a.bedR[4]));
		}
		
		for (int i = 0; i < 3; i++) {
			if (bedAlpha[i] <= 0) continue;
			b.setColor(1, 1, 1, bedAlpha[i]);
			b.draw(a.bedR[bed[i]], BED_X[i], 
					BED_Y[i], a.w(a.bedR[bed[i]]),
					a.h(a.bedR[bed[i]]));
			if (disease[i] > -1) b.draw(a.bubbleR[
			                                               disease[i]], BED_X[i] + 170,
			                                               BED_Y[i] + 140, a.w(a.bubbleR[
			                                                                                       disease[i]]), a.h(a.bubbleR[
			                                                                                                                             disease[i]]));
			b.setColor(1, 1, 1, 1);
		}
	}
	
	public void setAlpha() {
		for (int i = 0; i < alpha.length; i++) {
			if (targetAlpha[i] < alpha[i]) {
				alpha[i] -= delta * ALPHA_SPEED[i];
				// A patient fading out to 0 is transferred into a bed right then.
				if (alpha[i] <= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];
					if (i == PATIENT) placePatientInBed();
				}
			} else if (targetAlpha[i] > alpha[i]) {
				alpha[i] += delta * ALPHA_SPEED[i];
				// Reaching full opacity marks the patient as waiting, which blocks new ambulance
				// runs.
				if (alpha[i] >= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];
					if (i == PATIENT) patientAvailable = true;
				}
			}
		}
	}
	
}
