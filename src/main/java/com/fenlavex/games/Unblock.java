package com.fenlavex.games;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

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
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.AppHandler;
import com.fenlavex.interfaces.TransitionListener;
import com.fenlavex.utils.CoinManager;
import com.fenlavex.utils.Tools;
import com.fenlavex.utils.Transition;
import com.fenlavex.utils.Tweenable;

public class Unblock extends AppHandler {
	/**This is the class for the Unblock Puzzle Game.*/
	
	class Block {
		//The basic class for blocks in the gameplay area.
		
		Rectangle bounds = new Rectangle();
		/**
		 * The tween's x value carries the moving coordinate on either axis.
		 */
		Tweenable tween = new Tweenable();
		
		/**
		 * This must be 2 or 3, because it indexes the two-entry region arrays as length-2.
		 */
		int length;
		boolean horizontal, tweening, player;
		
		//Constructor.
		Block(int startX, int startY, int l, boolean h) {
			length = l;
			horizontal = h;
			
			// Tiles are 80 px square and the board starts 100 px up, so Block(2, 3, 2, true) gets
			// x 160, y 340, width 160 and height 80.
			if(horizontal)
				bounds.set(startX*80, startY*80 + 100, l*80, 80);
			else
				bounds.set(startX*80, startY*80 + 100, 80, l*80);
		}
		
		//Update method.
		void update() {
			if(tweening){
				//Set position to tweenable data if moving.
				if(horizontal)
					bounds.x = tween.getX();
				else
					bounds.y = tween.getX();
			} else {
				//If not tweening, then the position is not being touched.
				//Therefore, round the value so that it is nicely aligned.
				if(activeBlock != this) {
					// Rounding keeps the exact %80 tests in moveToNearestTile from missing aligned
					// blocks because of float drift.
					bounds.x = MathUtils.round(bounds.x);
					bounds.y = MathUtils.round(bounds.y);
				}
			}
		}
		
		//Draw method.
		void draw() {
			//Draw the block based on its orientation.
			if(horizontal)
				b.draw((player)?playerR:horiR[length-2], bounds.x, bounds.y);
			else
				b.draw(vertR[length-2], bounds.x, bounds.y);
		}
		
		//Method for moving the block to allign with the gameplay grid.
		void moveToNearestTile() {
			// Only the horizontal branch checks for a solve, so only a horizontal player block can
			// win.
			if(horizontal) {
				//If solving puzzle, then skip this part.
				if(player && solvedPuzzle()) return;
				//If the block is already aligned, return.
				if(bounds.x%80 == 0) return;
				
				//Get the remainder, and adjust the target for tweening.
				float x = bounds.x%80;
				//Initialize the target to 0.
				float target = 0;
				
				//If x is greater than 40, a half, do some calculation for it.
				if(x > 40)
					target = 80 - x;
				else
					target = -x;
				
				//Start tweening.
				startTween(bounds.x, target, false);
			} else {
				//If the block is already aligned, return.
				if((bounds.y-100)%80 == 0) return;
				
				//Get the remainder, and adjust the target for tweening.
				float y = (bounds.y-100)%80;
				//Initialize the target to 0.
				float target = 0;
				
				//If y is greater than 40, a half, do some calculation for it.
				if(y > 40)
					target = 80 - y;
				else
					target = -y;
				
				//Start tweening.
				startTween(bounds.y, target, false);
			}
		}
		
		//Method for detecting if player solved the puzzle.
		boolean solvedPuzzle() {
			//Check for clear path to the right side of the screen.
			pathClear.set(bounds.x + bounds.width, bounds.y, WIDTH - (bounds.x + bounds.width), bounds.height);
			
			//Check whether any other block is in the way.
			for(Block b : blocks) {
				if(b == this) continue;
				
				// Rectangle.overlaps is strict, so a block that only touches the clear path at an
				// edge does not block it.
				if(pathClear.overlaps(b.bounds)) {
					//If the path is blocked, return false.
					return false;
				}
			}
			
			//The path is clear, so tween to the right side of the screen.
			startTween(bounds.x, 490 - bounds.x, true);
			//Return true because the path is clear.
			return true;
		}
		
		//Method for tweening.
		void startTween(float start, float end, final boolean victory) {
			// Set before the tween starts, so update() copies the tween value instead of rounding
			// the position.
			tweening = true;
			// The start value is absolute, but targetRelative below treats end as an offset from
			// it.
			tween.setX(start);
			
			Tween.to(tween, 0, 0.15f)
			.ease(TweenEquations.easeOutQuad)
			.targetRelative(end)
			.setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					// victory() runs before tweening is cleared, and only for the player block on
					// a winning slide.
					if(type == COMPLETE) {
						if(player && victory)
							victory();
						tweening = false;
					}
				}
			}).start(m.tweenManager);
		}
	}
	
	final static String folder = "unblock";
	final static int WIDTH = 480, HEIGHT = 800;
	static int HORIZONTAL = 1, VERTICAL = 0;
	
	final static int MUSIC = 6;
	
	float delta;
	boolean gameOver, justTouched, isTouched, victorious;
	
	Vector2 prevPos = new Vector2(), deltaPos = new Vector2(), currPos = new Vector2();
	TextureRegion[] horiR = new TextureRegion[2];
	TextureRegion[] vertR = new TextureRegion[2];
	TextureRegion playerR, backgroundR, instructionsR;
	Circle playCirc = new Circle(312, 245, 60);
	Circle closeCirc = new Circle(168, 245, 60);
	float x, y;
	
	float instrAlpha;
	boolean instructions;
	
	Circle exitCirc = new Circle(443, 660, 34);
	
	Rectangle pathClear = new Rectangle();
	Block activeBlock;
	Array<Block> blocks = new Array<Unblock.Block>();
	
	//Spawn points for player.
	int[] playerSpawnX = new int[]{ 0, 0, 1, 0, 0, 1, 2, 0, 0, 0,
									0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
									0, 0, 0, 0, 0};
	
	//Level data.
	int[] levelData0 = new int[]{1, 1, 2, HORIZONTAL, 0, 0, 3, VERTICAL,
								3, 1, 3, VERTICAL, 2, 3, 2, VERTICAL,
								2, 5, 3, HORIZONTAL};
	
	int[] levelData1 = new int[]{0, 1, 2, VERTICAL, 1, 1, 3, HORIZONTAL,
								2, 2, 2, VERTICAL, 3, 2, 2, VERTICAL,
								1, 4, 3, HORIZONTAL};
	
	int[] levelData2 = new int[]{0, 1, 3, VERTICAL, 1, 2, 3, HORIZONTAL,
			   					3, 3, 3, VERTICAL, 4, 1, 2, VERTICAL,
			   					4, 0, 2, HORIZONTAL};
	
	int[] levelData3 = new int[]{0, 2, 3, HORIZONTAL, 1, 0, 2, VERTICAL,
								 2, 0, 3, HORIZONTAL, 2, 1, 3, HORIZONTAL,
								 4, 2, 3, VERTICAL};
	
	int[] levelData4 = new int[]{0, 0, 2, HORIZONTAL, 3, 0, 3, VERTICAL,
								 0, 1, 2, VERTICAL, 1, 2, 2, HORIZONTAL,
								 2, 3, 3, VERTICAL, 3, 3, 2, VERTICAL};
	
	int[] levelData5 = new int[]{0, 0, 3, VERTICAL, 1, 0, 3, HORIZONTAL,
								 4, 0, 3, VERTICAL, 3, 1, 3, VERTICAL,
								 4, 3, 2, VERTICAL, 3, 5, 3, HORIZONTAL};
	
	int[] levelData6 = new int[]{2, 0, 2, VERTICAL, 3, 0, 3, HORIZONTAL,
								 0, 2, 3, HORIZONTAL, 1, 3, 3, VERTICAL,
								 4, 3, 3, VERTICAL};
	
	int[] levelData7 = new int[]{0, 0, 2, VERTICAL, 1, 0, 2, HORIZONTAL,
								 3, 0, 2, HORIZONTAL, 5, 0, 2, VERTICAL,
								 4, 2, 2, HORIZONTAL, 2, 3, 3, VERTICAL,
								 3, 3, 3, VERTICAL};
	
	int[] levelData8 = new int[]{0, 0, 3, VERTICAL, 1, 0, 3, HORIZONTAL,
								 3, 1, 3, VERTICAL, 2, 2, 2, VERTICAL};
	
	int[] levelData9 = new int[]{0, 1, 2, VERTICAL, 2, 1, 3, HORIZONTAL,
								 2, 2, 2, VERTICAL, 3, 2, 2, VERTICAL,
								 2, 5, 3, HORIZONTAL};
	
	int[] levelData10 = new int[]{2, 0, 3, HORIZONTAL, 3, 1, 2, VERTICAL,
								 4, 1, 2, VERTICAL, 0, 2, 3, HORIZONTAL,
								 2, 3, 3, VERTICAL};
	
	int[] levelData11 = new int[]{0, 0, 2, VERTICAL, 2, 1, 3, HORIZONTAL,
								 2, 2, 2, VERTICAL, 3, 2, 3, VERTICAL};
	
	/**
	 * Each level's index must match its entry in playerSpawnX. The player always spawns in row 3
	 * with length 2.
	 */
	int[][] levels = new int[][] {levelData0, levelData1, levelData2,
								  levelData3, levelData4, levelData5,
								  levelData6, levelData7, levelData8,
								  levelData9, levelData10, levelData11};
	
	CoinManager coinManager;
	Transition transition;
	TransitionListener listener = new TransitionListener() {
		@Override
		public void transitionDone(int type) {
			// When the transition finishes, a new random level is loaded and the win flags are
			// cleared.
			reset();
		}
	};
	
	Sound sound;
	
	ShapeRenderer debug;
	OrthographicCamera cam;
	AssetManager manager;
	
	//Constructor.
	public Unblock(Game g) {
		super(g);
		
		//Setup game screen.
		cam = new OrthographicCamera();
		cam.setToOrtho(false, WIDTH, HEIGHT);
		
		debug = new ShapeRenderer();
		manager = new AssetManager();
		transition = new Transition(g);
		transition.setSpeed(0.7f);
		transition.setBlackoutDuration(0.6f);
		transition.setListener(listener);
		
		coinManager = new CoinManager(g);
	}
	
	//Method for generating the level layout.
	void generateLevel() {
		//Level generation.
		blocks.clear();
		
		//Choose a random level to load.
		int rand = MathUtils.random(levels.length-1);
		
		//Add player block.
		Block player = new Block(playerSpawnX[rand], 3, 2, true);
		player.player = true;
		blocks.add(player);
		
		//Loop through blocks and add them to the blocks array.
		for(int i = 0; i < levels[rand].length; i+=4) {
			// Level data comes in groups of four: column, row, length, then a flag that means
			// horizontal only when it is 1.
			blocks.add(new Block(levels[rand][i], levels[rand][i+1], levels[rand][i+2], ((levels[rand][i+3]==1)?true:false)));
		}
	}
	
	@Override
	public void update(float delta) {
		//Update data values.
		this.delta = delta;
		this.isTouched = g.m.isTouched;
		this.justTouched = g.m.justTouched;
		this.x = g.m.x;
		this.y = g.m.y;
		
		//Update asset loading if necessary.
		if(loadingAssets) {
			updateAssets();
			// Nothing else updates until the assets have finished loading.
			return;
		}
		
		//Update coin manager.
		coinManager.update(delta);
		
		//Handle input and logic.
		handleInput();
		
		//Update all blocks.
		for(Block b : blocks)
			b.update();
		
		//Update transition.
		transition.update(delta);
		// The game over transition waits until the coin animation has finished. The gameOver flag
		// keeps it from restarting every frame.
		if(coinManager.isComplete() && victorious) {
			if(!gameOver) {
				gameOver();
			}
		}
		
		//Go back if the player touches the exit button.
		if(justTouched)
			if(exitCirc.contains(x,y) && !instructions) {
				// The exit button is ignored while the instructions are showing.
				leave();
			}
		
		//Update the instructions.
		updateInstructions();
	}
	
	//Method for handling gameplay logic.
	private void handleInput() {
		//Update prev and curr positions.
		if(isTouched) {
			//Log the previous point if the mouse just clicked.
			if(justTouched)
				prevPos.set(x, y);
			
			//Set on curr pos at all times.
			currPos.set(x, y);
			
			//Calculate delta pos.
			deltaPos = currPos.sub(prevPos);
			
			//Set prev pos.
			prevPos.set(x, y);
		}
		
		//Find active block if none is active.
		if(activeBlock == null) {
			// A block is grabbed only on a new touch. The first match in array order wins, and the
			// player block is first.
			if(justTouched) {
				for(Block b : blocks) {
					if(b.bounds.contains(x,y)) {
						activeBlock = b;
						break;
					}
				}
			}
		}
		
		//Adjust the position of the active block.
		if(activeBlock != null) {
			// deltaPos is this frame's finger movement. On the first touched frame prevPos was
			// just reset, so the movement is zero.
			if(isTouched) {
				//Move the active block based on its orientation.
				if(activeBlock.horizontal) {
					//Move.
					activeBlock.bounds.x += deltaPos.x;
					
					//Limit movement of active block.
					limitMovement(activeBlock, (deltaPos.x > 0)?true:false);
				} else {
					//Move.
					activeBlock.bounds.y += deltaPos.y;
					
					//Limit movement of active block.
					limitMovement(activeBlock, (deltaPos.y > 0)?true:false);
				}
			} else {
				//Move the block to nearest grid region.
				activeBlock.moveToNearestTile();
				
				//Deselect the active block.
				activeBlock = null;
			}
		}
	}
	
	/**
	 * The direction decides which side of an overlapped block the active block is pushed back to.
	 */
	private void limitMovement(Block active, boolean movingPositive) {
		//x-axis boundaries.
		if(active.bounds.x < 0)
			active.bounds.x = 0;
		// Keep the block inside the 480 px wide board.
		if(active.bounds.x + active.bounds.width > WIDTH)
			active.bounds.x = WIDTH - active.bounds.width;
		
		//y-axis boundaries.
		if(active.bounds.y < 100)
			active.bounds.y = 100;
		// The board spans y 100 to 580, which is six rows of 80.
		if(active.bounds.y + active.bounds.height > 580)
			active.bounds.y = 580 - active.bounds.height;
		
		//Block boundaries.
		for(Block b : blocks) {
			if(b == active) continue;
			
			// Touching edges do not count as overlap, so blocks can sit flush against each other.
			if(active.bounds.overlaps(b.bounds)) {
				if(active.horizontal) {
					if(movingPositive)
						active.bounds.x = b.bounds.x - active.bounds.width;
					else
						active.bounds.x = b.bounds.x + b.bounds.width;
				} else {
					if(movingPositive)
						active.bounds.y = b.bounds.y - active.bounds.height;
					else
						active.bounds.y = b.bounds.y + b.bounds.height;
				}
			}
		}
	}
	
	@Override
	public void draw() {
		//Set projection matrix for batch.
		b.setProjectionMatrix(cam.combined);
		
		b.begin();
		//Disable blending for background.
		b.disableBlending();
		//Draw background.
		b.draw(backgroundR, 0, 0);
		//Enable blending back.
		b.enableBlending();
		
		//Draw each block.
		for(Block b : blocks)
			b.draw();
		
		coinManager.draw();
		//Draw UI.
		drawDefaultUI();
		drawInstructions();
		
		b.end();
		
		//Draw game over stuff.
		drawGameOver();
	}
	
	//Method for drawing debug shapes.
	private void drawDebug() {
		//Enable blending.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		
		//Setup.
		debug.getProjectionMatrix().setToOrtho2D(0, 0, WIDTH, HEIGHT);
		debug.updateMatrices();
		
		//Draw debug shapes here.
		setDebugColor(Color.RED);
		debug.begin(ShapeRenderer.ShapeType.Filled);
		
		debug.end();
		
		//Disable blending.
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}
	
	//Method for setting the debug color.
	private void setDebugColor(Color c) {
		debug.setColor(c.r, c.g, c.b, 0.6f);
	}
	
	//Method for updating the instructions.
	void updateInstructions() {
		//Fade in when active.
		if(instructions)
			if(instrAlpha < 1){
				// The fade moves at 2 per second, so a full fade takes half a second.
				instrAlpha += delta*2;
				if(instrAlpha > 1)
					instrAlpha = 1;
			}
		
		//Fade out when inactive.
		if(!instructions)
			if(instrAlpha > 0){
				instrAlpha -= delta*2;
				if(instrAlpha < 0)
					instrAlpha = 0;
			}
			
		//Handle input.
		if(justTouched)
			if(instrAlpha >= 0.95f) {
				// The buttons respond only once the instructions are almost fully shown.
				if(playCirc.contains(x,y)) {
					//Hide instructions.
					instructions = false;
					
				} else if(closeCirc.contains(x,y)) {
					//Leave the game.
					leave();
				}
			}
	}
	
	//Leave method.
	@Override
	public void leave() {
		g.appToLoad = g.appLoader;
		g.appTransition.start(Game.APP_TO_APP);
	}
	
	//Reset method.
	void reset() {
		victorious = false;
		gameOver = false;
		
		//Generate the new level.
		generateLevel();
	}
	
	//Load method.
	@Override
	public void load() {
		g.app = this;
		g.m.setOrientation(true);
		
		instrAlpha = 1;
		instructions = true;
		
		// The level is built before the assets load. Generation needs no textures, and drawing
		// waits until loading is done.
		reset();
		loadAssets();
	}
	
	//Method for loading assets.
	private void loadAssets() {
		loadingAssets = true;
		Tools.setupLoadingScreen(g.pet);
		
		manager.load("music/music" + MUSIC + ".mp3", Music.class);
		manager.load("games/" + folder + "/items.atlas", TextureAtlas.class);
	}
	
	//Method for updating asset loading.
	private void updateAssets() {
		loadingProgress = manager.getProgress();
		// update() returns true only when every queued asset has loaded, so regions are looked up
		// only then. The paths must match those used in loadAssets.
		if(manager.update()) {
			a.setMusic(manager.get("music/music" + MUSIC + ".mp3", Music.class));

			TextureAtlas ta = manager.get("games/" + folder + "/items.atlas", TextureAtlas.class);
			backgroundR = ta.findRegion("background");
			instructionsR = ta.findRegion("instructions");
			playerR = ta.findRegion("player");
			
			Tools.loadArray(ta, vertR, "ver");
			Tools.loadArray(ta, horiR, "hor");
			
			loadingAssets = false;
		}
	}
	
	//Helper method for game over stuff.
	private void gameOver() {
		gameOver = true;
		transition.start(0);
	}
	
	//Dispose method.
	@Override
	public void dispose() {
		// This unloads everything the asset manager loaded.
		manager.clear();
	}
	
	//Draw method for game over stuff.
	private void drawGameOver() {
		transition.draw();
	}
	
	//Draw method for UI.
	void drawDefaultUI() {
		// The exit button fades in as the instructions fade out.
		float alpha = 1-instrAlpha;
		
		b.setColor(1, 1, 1, alpha);
		m.drawTexture(a.button_exitR, exitCirc.x, exitCirc.y, false, false, 1, 0);
		b.setColor(1, 1, 1, 1);
		
		//Draw coins.
		g.drawCoins(-2, 165);
	}
	
	//Draw method for instructions.
	void drawInstructions() {
		if(instrAlpha == 0) return;
		
		b.setColor(1, 1, 1, instrAlpha);
		// The scale follows the alpha, so the panel grows as it fades in.
		b.draw(instructionsR, 245 - a.w(instructionsR)/2, 400/2, a.w(instructionsR)/2, a.h(instructionsR)/2, a.w(instructionsR), a.h(instructionsR), instrAlpha, instrAlpha, 0);
		b.setColor(1, 1, 1, 1);
	}
	
	//Helper method for victory.
	private void victory() {
		// This guard makes sure the reward is given only once per level.
		if(victorious)
			return;
		
		victorious = true;
		
		// The coins are credited right away. The coin manager only animates them, and the game
		// over step waits for that animation to finish.
		g.addCoins(50);
		g.playSound(a.coinS);
		coinManager.addCoins(25, 440, 380);
	}
}
