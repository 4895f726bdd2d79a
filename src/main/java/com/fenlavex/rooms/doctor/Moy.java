/*
 * Moves a walker sprite between clickable stations in a doctor room and drives treatment from it.
 * Each frame, update either steps the walker toward its target or, once it stands still, maps a
 * tap to a station polygon and calls setTarget. Travel runs on diagonals where x changes twice as
 * fast as y, with a two-row layout (machines above, beds below); changing rows is a separate
 * diagonal leg handled by moveUp or moveDown before the in-row leg. On arrival, arrivedAtTarget
 * either picks up a bed's disease into activeDisease or, at the matching machine, starts that
 * treatment game on the parent.
 */
package com.fenlavex.rooms.doctor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;

public class Moy {

	/**
	 * Pixels per second along x; every move helper shifts y by half this, which keeps the walker
	 * on the 2:1 diagonal used by the target formulas.
	 */
	protected static final float MOVE_SPEED = 150f;
	protected static final float TEXTURE_SWAP = 0.3f;

	/**
	 * Vertical gap between the machine row and the bed row; the matching horizontal shift of a row
	 * change is twice this, 120.
	 */
	protected static final float VERT_DST = 60;

	protected static final int XRAY = 0;
	protected static final int FIRSTAID = 1;
	protected static final int NEEDLES = 2;
	protected static final int MICRO = 3;
	protected static final int LENS = 4;
	protected static final int BED0= 5;
	protected static final int BED1 = 6;
	protected static final int BED2 =  7;
	protected static final int PATIENT = 8;
	
	AssetLoader a;
	Doctor g;
	
	/**
	 * Current animation; only indexes 0 and 1 are drawn, chosen by activeTextID.
	 */
	TextureRegion[] activeTR;
	/**
	 * Disease being carried, or -1 when the walker carries none; it also indexes bubbleR in draw.
	 */
	int activeDisease = -1;
	private int patientColor;
	
	private int bedToTreat; //Which bed is being treated? 0 , 1 or 2?
	
	private float delta;
	private boolean atTarget = true;
	/**
	 * End point of the row-change leg, valid only while the walker is switching rows.
	 */
	private float rowTarX, rowTarY;
	private boolean machineRowTarget;
	private boolean onMachineRow = true;
	private float activeTextCD;
	private int activeTextID;
	
	private int tarStation; //The ID that the walker is heading to
	
	Vector2 pos = new Vector2(425, 497);
	Vector2 target = new Vector2(pos.cpy());
	
	/**
	 * Frames to show once the walker stops, so it faces the station it reached.
	 */
	TextureRegion[] targetTR;
	
	/**
	 * Tap areas in screen coordinates; update tests them in declaration order, so where two
	 * overlap the earlier one wins.
	 */
	Polygon xRayCirc = new Polygon(new float[] {401, 263, 429, 277, 432, 308, 459, 336, 449, 400, 398, 431, 364, 411, 343, 296});
	Polygon firstAidCirc = new Polygon(new float[] {419, 258, 476, 224, 477, 279, 522, 301, 525, 317, 474, 344, 429, 305, 428, 255});
	Polygon needlesCirc = new Polygon(new float[] {555, 188, 560, 241, 604, 271, 613, 352, 549, 383, 529, 379, 528, 306, 474, 276, 471, 224});	
	Polygon microCirc = new Polygon(new float[] {558, 186, 632, 149, 652, 154, 665, 278, 611, 308, 605, 257, 560, 237, 560, 184});
	Polygon lensCirc = new Polygon(new float[] {696, 124, 741, 146, 731, 288, 690, 305, 669, 291, 652, 155});
	Polygon bed0Circ = new Polygon(new float[] {133, 121, 254, 180, 253, 252, 192, 288, 59, 214, 60, 144});
	Polygon bed1Circ = new Polygon(new float[] {252, 49, 370, 108, 364, 192, 296, 219, 180, 147, 180, 85});
	Polygon bed2Circ = new Polygon(new float[] {443, 0, 509, 37, 513, 115, 437, 151, 317, 80, 324, 0});
	Polygon patientCirc = new Polygon(new float[] {262, 251, 329, 285, 325, 395, 253, 357});
	
	SpriteBatch batch;
	
	public Moy(Doctor parent) {
		
		g = parent;
		
		a = g.a;
		
		activeTR = a.moveDownR;
		
		batch = g.b;
		
	}

	public void setTarget (boolean machineTarget, int x, int station) {

		tarStation = station;
		
		g.g.playSound(a.clickS);
		
		atTarget = false;
		machineRowTarget = machineTarget; //Is going to machine row?
		
		target.x = x;
		// Puts the target on the same 2:1 diagonal as the walker; if a row change follows,
		// moveDown or moveUp recompute this y from the new position.
		target.y = pos.y - (target.x - pos.x) / 2;
		
		if (machineTarget) {
			
			targetTR = a.moveUpR;
			if (station == PATIENT) {
				targetTR = a.moveLeftR;
			}
			
			if (!onMachineRow) { //Going to machine row from bed row
				
				// Row change climbs 60 and shifts right 120. From the start point (425,497) the
				// walker is already on the machine row, so this branch is skipped there.
				rowTarY = pos.y + VERT_DST;
				rowTarX = pos.x + (rowTarY - pos.y)*2;
				
			}
			
		} else { //Going to bed row
			
			targetTR = a.moveDownR;
			
			if (onMachineRow) { //Going to bed row from machine row
				
				// Example: tapping bed 0 from (425,497) gives rowTarY 437 and rowTarX 305, with
				// the in-row target then at (311,434).
				rowTarY = (pos.y - VERT_DST);
				rowTarX = (pos.x + (rowTarY - pos.y)*2);
				
			}			
			
		}
		
	}

	public void arrivedAtTarget () {
		
		atTarget = true;
		
		activeTR = targetTR;
		
		activeTextID = 0;
		
		// A machine only starts its game when the carried disease matches it; the game id is the
		// station id plus one, e.g. disease 2 at NEEDLES starts game 3.
		switch (tarStation) {
		
			case XRAY:
				if (activeDisease == 0) {
					
					g.startGame(1, patientColor, bedToTreat);
					
				}
				break;
				
			case FIRSTAID:
				if (activeDisease == 1) {
					g.startGame(2, patientColor, bedToTreat);
				}
				break;
				
			case NEEDLES:
				if (activeDisease == 2) {
					g.startGame(3, patientColor, bedToTreat);
				}
				break;
				
			case MICRO:
				if (activeDisease == 3) {
					g.startGame(4, patientColor, bedToTreat);
				}
				break;
				
			case LENS:
				if (activeDisease == 4) {
					g.startGame(5, patientColor, bedToTreat);
				}
				break;
				
			case BED0:
				// A bed is only taken when its value is not 4 and nothing is already carried; its
				// disease slot is cleared to -1 as it is moved into activeDisease.
				if (g.bed[0] != 4 && activeDisease == -1) {
					
					g.g.playSound(a.takeDiseaseS);
					
					bedToTreat = 0; //Treat from first bed
					
					activeDisease = g.disease[0];
					g.disease[0] = -1;
					patientColor = g.bed[0];
					
				}
				break;
			
			case BED1:
				if (g.bed[1] != 4 && activeDisease == -1) {
					
					g.g.playSound(a.takeDiseaseS);
					
					bedToTreat = 1; //Treat from second bed
					
					activeDisease = g.disease[1];
					g.disease[1] = -1;
					patientColor = g.bed[1];
					
				}
				break;
				
			case BED2:
				if (g.bed[2] != 4 && activeDisease == -1) {
					
					g.g.playSound(a.takeDiseaseS);
					
					bedToTreat = 2; //Treat from third bed
					
					activeDisease = g.disease[2];
					g.disease[2] = -1;
					patientColor = g.bed[2];
				
				}
				break;
			case PATIENT:
				
				if (g.patientAvailable) {
					g.targetAlpha[0] = 0f; //Hide the first target marker
					g.g.playSound(a.helloS); //Play the patient's greeting
				}
					
				break;
			
		}
		
	}
	
	public void update (float delta, float touchedX, float touchedY, boolean tapped) {
		
		this.delta = delta;
		
		// Exact equality works because every move helper snaps pos to its target once it passes
		// it.
		if (pos.x == target.x && pos.y == target.y) { //At target
			
			// atTarget guards arrivedAtTarget so the arrival logic runs once per trip, not every
			// frame spent standing still.
			if (!atTarget) {
				
				arrivedAtTarget();
				
			}
			
		} else { //Not at target
			
			move();
			
		}
		
		if (tapped && atTarget) { //Taps are ignored while walking
			
			if (xRayCirc.contains(touchedX, touchedY)) {
				setTarget(true, 425, XRAY);
			} else if (firstAidCirc.contains(touchedX, touchedY)) {
				setTarget(true, 500, FIRSTAID);
			} else if (needlesCirc.contains(touchedX, touchedY)) {
				setTarget(true, 600, NEEDLES);
			} else if (microCirc.contains(touchedX, touchedY)) {
				setTarget(true, 700, MICRO);
			} else if (lensCirc.contains(touchedX, touchedY)) {
				setTarget(true, 800, LENS);
			} else if (bed0Circ.contains(touchedX, touchedY)) {
				setTarget(false, 311, BED0);
			} else if (bed1Circ.contains(touchedX, touchedY)) {
				setTarget(false, 488, BED1);
			} else if (bed2Circ.contains(touchedX, touchedY)) {
				setTarget(false, 670, BED2);
			} else if (g.patientAvailable && patientCirc.contains(touchedX, touchedY)) { //Must be waiting
				setTarget(true, 425, PATIENT);
			}
			
		}
		
	}
	
	public void updateTexture () {
		
		activeTextCD -= delta;
		
		// activeTextCD starts at 0, so the first frame of a walk already flips to frame 1;
		// afterwards frames alternate every 0.3 seconds.
		if (activeTextCD < 0) {
			
			activeTextCD = TEXTURE_SWAP;
			
			activeTextID ++;
			if (activeTextID > 1) {
				
				activeTextID = 0;
				
			}
			
		}
		
	}
	
	public void move () { 
		
		updateTexture();
		
		// The row-change leg always runs first; only when onMachineRow matches machineRowTarget
		// does the in-row diagonal begin.
		if (onMachineRow && !machineRowTarget) { //Going down from machines?
			
			moveDown(rowTarY);
			
		} else if (!onMachineRow && machineRowTarget) { //Going up from beds?
			
			moveUp(rowTarY);
			
		} else {
			
			// Right moves also go down and left moves go up, matching target.y = pos.y - dx/2; any
			// other layout of target against pos makes no move this frame.
			if (target.x > pos.x && target.y < pos.y) { //Target is to the right of walker
				
				moveRight(target.x);
				
			} else if (target.x < pos.x && target.y > pos.y) { //Target is to the left of walker
				
				moveLeft(target.x);
				
			}
			
		}
	}
	
	public void moveDown (float tarY) {
		
		if (activeTR != a.moveDownR) {
			activeTR = a.moveDownR;
		}
		
		pos.x -= delta * MOVE_SPEED; //move left
		pos.y -= delta * MOVE_SPEED * 0.5f; //move half that distance down
		
		// Snapping to rowTarX and rowTarY removes the frame-size overshoot, so the in-row leg
		// starts exactly on the diagonal used for target.y.
		if (pos.y <= tarY) { //Reached target row
			
			pos.y = tarY;
			pos.x = rowTarX;
			
			onMachineRow = false;
			
			//Set the target's y
			target.y = pos.y - (target.x - pos.x) / 2;
			
		}
	
	}
	
	public void moveUp (float tarY) {
		
		if (activeTR != a.moveUpR) {
			activeTR = a.moveUpR;
		}
		
		pos.y += delta * MOVE_SPEED * 0.5f; //move half that distance up
		pos.x += delta * MOVE_SPEED; //move right
		
		if (pos.y >= tarY) { //Reached target row
			
			pos.y = tarY;
			pos.x = rowTarX;
			
			onMachineRow = true;
			
			//Set the target's y
			target.y = pos.y - (target.x - pos.x) / 2;
			
		}
		
	}
	
	public void moveLeft (float tarX) {
		
		if (activeTR != a.moveLeftR) {
			activeTR = a.moveLeftR;
		}
		
		pos.x -= delta * MOVE_SPEED;
		pos.y += delta * MOVE_SPEED * 0.5f;
		
		// Snapping both axes makes pos equal target exactly, which update needs to detect arrival.
		if (pos.x <= tarX) { //Reached horizontal target for the row
			
			pos.x = tarX;
			pos.y = target.y;
			
		}
		
	}
	
	public void moveRight (float tarX) {
		
		if (activeTR != a.moveRightR) {
			activeTR = a.moveRightR;
		}
		
		pos.x += delta * MOVE_SPEED; //move right
		pos.y -= delta * MOVE_SPEED * 0.5f; //move half that distance down
		
		if (pos.x >= tarX) { //Reached horizontal target for the row
			
			pos.x = tarX;
			pos.y = target.y;
			
		}
	}
	
	public void draw () {
		
		// The frame is centred on pos using its own width and height from the asset loader.
		batch.draw(activeTR[activeTextID], pos.x - a.w(activeTR[activeTextID])/2, pos.y - a.h(activeTR[activeTextID])/2, a.w(activeTR[activeTextID]), a.h(activeTR[activeTextID]));
		
		if (activeDisease > -1) {
		
			// The disease bubble sits 55 right of and 70 above the walker's centre.
			batch.draw(a.bubbleR[activeDisease], pos.x - a.w(a.bubbleR[activeDisease])/2 + 55, pos.y - a.h(a.bubbleR[activeDisease])/2 + 70, a.w(a.bubbleR[activeDisease]), a.h(a.bubbleR[activeDisease]));
			
		}
		
	}
	
}
