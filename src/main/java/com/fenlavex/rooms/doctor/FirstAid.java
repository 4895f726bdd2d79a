/*
 * A first-aid minigame that runs one frame per update call. Each call scales the touch point to an
 * 800x480 view, moves the four drag tools, fades dirt and splinters, tracks stitches and bandages,
 * and then draws the scene. activeTool moves through stages 0 to 3 in order (cotton, tweezers,
 * needle, bandage), and only the tool for the current stage can be picked up from the tray. reset
 * must run before each session to fill the dirt list and clear progress. Placing both bandages, or
 * touching exit, starts victoryT counting down, and dispose then reports to Doctor whether the
 * game was completed.
 */
package com.fenlavex.rooms.doctor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Sort;
import com.fenlavex.interfaces.DragableListener;
import com.fenlavex.utils.DragableObject;

import java.util.Comparator;
import java.util.Random;

public class FirstAid
{
	/**
	 * One piece to clean: type 0 is dirt, type 1 is a splinter. Hit tests use bounds centred on
	 * (x, y). alpha falls while the piece is being cleaned, and update removes the piece once
	 * alpha is 0.1 or less.
	 */
	private class Dirt
	{
		Circle bounds;
		float x;
		float y;
		float alpha;
		int type;
		int rotation;
		TextureRegion texture;

		public Dirt(float x, float y, int type, TextureRegion texture, int rotation)
		{
			this.rotation = rotation;
			this.x = x;
			this.y = y;
			this.type = type;
			this.texture = texture;
			alpha = 1f;
			// The hit radius is 0.6 of the region width, so a region 50 px wide gives a 30 px
			// circle.
			bounds = new Circle(x, y, texture.getRegionWidth() * 0.6f);
		}

		public void clean()
		{
			// This uses the delta stored by the last update. At 1.5 per second, a full-alpha piece
			// needs about 0.6 s of contact to reach 0.1 and be removed.
			alpha -= (delta*1.5f);

			if (alpha < 0f)
				alpha = 0f;
		}

		public void draw()
		{
			// The piece's alpha is taken with the scene's fade, which is set back afterwards.
			float fade = batch.getColor().a;
			batch.setColor(1,1,1,alpha*fade);
			batch.draw(texture, x - assets.w(texture)/2f, y - assets.h(texture)/2f, assets.w(texture)/2f, assets.h(texture)/2f, assets.w(texture), assets.h(texture), 1f, 1f, rotation);
			batch.setColor(1,1,1,fade);
		}
	}

	/**
	 * RGB tints for the patient's skin, chosen by patientColor in drawGame. COLOR maps 0 to
	 * yellow, 1 to blue, 2 to green and 3 to pink, so reset must receive a value from 0 to 3.
	 */
	protected static final float[] PINK = { 0.8901961f, 0.60784316f,
		0.83529413f };

	protected static final float[] GREEN = { 0.8039216f, 0.87058824f,
		0.5294118f };

	protected static final float[] BLUE = { 0.44705883f, 0.6039216f, 0.85098040f };
	protected static final float[] YELLOW = { 1f, 0.8901961f, 0.45882353f };
	protected static final float[][] COLOR = { YELLOW, BLUE, GREEN, PINK };

	Random gen = new Random();
	/**
	 * Stitch targets, which the needle must reach strictly in index order. Their centres match the
	 * small wound positions drawn in drawLevel.
	 */
	Circle stitch0Circ = new Circle(471,209, 30);
	Circle stitch1Circ = new Circle(448,331, 30);
	Circle stitch2Circ = new Circle(341,260, 30);
	Circle stitch3Circ = new Circle(331,391, 30);
	Circle stitch4Circ = new Circle(236,334, 30);

	Circle stitch5Circ = new Circle(548,86, 30);
	Circle stitch6Circ = new Circle(644,56, 30);
	Circle stitch7Circ = new Circle(650,146, 30);


	/**
	 * Drop zones checked when the bandage is released.
	 */
	Circle smallBandCirc = new Circle(623,93,40);
	Circle largeBandCirc = new Circle(381,320,65);

	/**
	 * Tool tray slots stacked down the left edge, each 190 wide. A touch in a slot starts a drag
	 * only if that slot's tool matches activeTool.
	 */
	Rectangle cottonBounds = new Rectangle(0,324,190,156);
	Rectangle tweezerBounds = new Rectangle(0,215,190,109);
	Rectangle needleBounds = new Rectangle(0,118,190,97);
	Rectangle bandageBounds = new Rectangle(0,0,190,118);

	public boolean active;
	private float delta;
	SpriteBatch batch;

	private boolean tweezerActive;

	Doctor doctor;
	AssetLoader assets;
	Sort sorter;
	private int activeTool;
	DragableObject cottonBall;
	DragableObject tweezer;
	DragableObject needle;
	DragableObject bandage;
	private float x;
	private float y;
	private boolean justTouched;
	private boolean isTouched;
	Array<Dirt> dirt = new Array<Dirt>();
	private boolean smallBandage;
	private boolean largeBandage;
	/**
	 * Count of targets reached, from 0 to 8.
	 */
	private int stitch;

	/**
	 * -1 means no fade is running. A positive value counts down in seconds, and reaching zero
	 * calls dispose.
	 */
	private float victoryT;
	private int patientColor;
	private boolean completedGame;

	FirstAid(Doctor doctor)
	{
		batch = doctor.b;
		this.doctor = doctor;
		assets = doctor.a;
		sorter = new Sort();
		cottonBall = new DragableObject(doctor.g,100, 397);
		tweezer = new DragableObject(doctor.g,100, 272);
		needle = new DragableObject(doctor.g,100, 171);
		bandage = new DragableObject(doctor.g,100, 66);

		// Releasing inside a zone sets that zone's flag and snaps the bandage back to the tray. A
		// release anywhere else leaves both flags unchanged.
		bandage.setListener(new DragableListener()
		{

			@Override
			public void releasedObject(float x, float y)
			{
				if (smallBandCirc.contains(x, y))
				{
					assets.bandageS.play(0.8f);
					smallBandage = true;
					bandage.reset();
				}
				else if (largeBandCirc.contains(x, y))
				{
					assets.bandageS.play(1f);
					largeBandage = true;
					bandage.reset();
				}

			}
		});
	}

	public void reset(int color)
	{
		patientColor = color;
		completedGame = false;
		victoryT = -1;
		dirt.clear();
		cottonBall.reset();
		tweezer.reset();
		needle.reset();
		bandage.reset();
		activeTool = 0;
		largeBandage = false;
		smallBandage = false;
		stitch = 0;
		// Places 4 to 9 dirt blobs at random in x 240–750 and y 50–450. These may overlap one
		// another.
		int dirtNumber = gen.nextInt(6) + 4;
		for (int i = 0; i < dirtNumber; i++)
		{
			dirt.add(new Dirt(gen.nextFloat() * 510f + 240, gen.nextFloat()
					* 400f +50, 0, assets.dirtR[gen.nextInt(4)], gen
							.nextInt(360)));
		}

		// Places 2 to 5 splinters. Each one is re-rolled until its point lies outside every type 0
		// blob, but splinters may still overlap each other.
		dirtNumber = gen.nextInt(4) + 2;
		float tempX, tempY;
		for (int i = 0; i < dirtNumber; i++)
		{
			do
			{
				tempX = MathUtils.random(240,750);
				tempY = MathUtils.random(50, 425);
			}
			while(dirtSpaceOccupied(tempX,tempY));

			dirt.add(new Dirt(tempX, tempY, 1, assets.splinterR, 0));
		}

		// Walks backwards so removeIndex does not shift entries not yet checked. Any piece
		// touching the exit button is dropped.
		for (int i = dirt.size - 1; i >= 0; i--)
		{
			if (Intersector.overlaps(doctor.exitCirc, dirt.get(i).bounds))
			{
				dirt.removeIndex(i);
			}
		}

		arrangeDrawOrder();
	}

	boolean dirtSpaceOccupied(float x, float y)
	{
		for (int i = 0;i<dirt.size;i++)
		{
			Dirt temp = dirt.get(i);
			if (temp.type == 0 && temp.bounds.contains(x, y))
			{
				return true;
			}
		}

		return false;
	}
	void arrangeDrawOrder()
	{
		// Sorts by bounds.y with 500 added for splinters, so every splinter draws after all dirt.
		// Example: dirt at y 400 against a splinter at y 60 gives 400 − 560 = −160, so the dirt
		// comes first. The int cast turns gaps smaller than 1 into 0.
		sorter.sort(dirt,new Comparator<Dirt>()
				{
			@Override
			public int compare(Dirt e1, Dirt e2)
			{
				return (int)(e1.bounds.y + (e1.type == 1?500:0)
						- (e2.bounds.y + (e2.type == 1?500:0)));
			}
				});
	}

	public void update(float delta)
	{
		this.delta = delta;

		// Maps screen pixels to the 800x480 view and flips y, because input has its origin at the
		// top. On a 1600-wide screen, x 800 becomes 400.
		x = Gdx.input.getX()*800f/Gdx.graphics.getWidth();
		y = (Gdx.graphics.getHeight() - Gdx.input.getY())*480f/Gdx.graphics.getHeight();

		justTouched = Gdx.input.justTouched();
		isTouched = Gdx.input.isTouched();

		tweezer.update(delta, x, y, isTouched);
		cottonBall.update(delta, x, y, isTouched);
		needle.update(delta, x, y, isTouched);
		bandage.update(delta, x, y, isTouched);

		if (justTouched)
		{
			// Exit is tested first, so touching it starts the fade without setting completedGame.
			if (doctor.exitCirc.contains(x, y))
			{
				victoryT = 1;
			}
			else if (cottonBounds.contains(x, y) && activeTool == 0)
			{
				cottonBall.startDraging();
			}
			else if (tweezerBounds.contains(x, y) && activeTool == 1)
			{
				tweezer.startDraging();
			}
			else if (needleBounds.contains(x, y) && activeTool == 2)
			{
				needle.startDraging();
			}
			else if (bandageBounds.contains(x, y) && activeTool == 3)
			{
				bandage.startDraging();
			}


		}

		tweezerActive = false;
		// Iterates backwards because pieces are removed inside the loop.
		for (int i = dirt.size - 1; i >= 0; i--)
		{
			Dirt temp = dirt.get(i);

			if (temp.type == 0 && activeTool == 0 && cottonBall.draging)
			{
				if (temp.bounds.contains(x, y))
				{
					temp.clean();
				}
			}
			else if (temp.type == 1 && activeTool == 1 && tweezer.draging)
			{
				// The test point is shifted 140 right and 80 down from the touch, so contact is
				// judged at that offset rather than under the finger.
				if (temp.bounds.contains(x+140, y-80))
				{
					temp.clean();
					tweezerActive = true;
				}
			}
			//check opacity

			if (temp.alpha <= 0.1f)
			{
				if (temp.type == 1)
					doctor.g.playSound(assets.splinterS);
				dirt.removeIndex(i);
				checkForNextStep();
			}
		}

		// Drawing happens inside update. Stitch and bandage progress computed after this call
		// therefore first shows on the next frame.
		drawGame();

		// Tests the offset needle point against only the next target, so at most one stitch is
		// added per frame. Reaching the eighth target sets stitch to 8 and activeTool to 3, which
		// enables the bandage. needle.draging is not cleared here.
		if (activeTool == 2 && needle.draging)
		{
			if (stitch == 0 && stitch0Circ.contains(x + 140, y-55))
			{
				stitch++;
			}
			else if (stitch == 1 && stitch1Circ.contains(x + 140, y-55))
			{
				stitch++;
			}
			else if (stitch == 2 && stitch2Circ.contains(x + 140, y-55))
			{
				stitch++;
			}
			else if (stitch == 3 && stitch3Circ.contains(x + 140, y-55))
			{
				stitch++;
			}
			else if (stitch == 4 && stitch4Circ.contains(x + 140, y-55))
			{
				stitch++;
			}
			else if (stitch == 5 && stitch5Circ.contains(x + 140, y-55))
			{
				stitch++;
			}
			else if (stitch == 6 && stitch6Circ.contains(x + 140, y-55))
			{
				stitch++;
			}

			else if (stitch == 7 && stitch7Circ.contains(x + 140, y-55))
			{
				stitch++;
				activeTool++;
			}
		}
		
		// With both bandages placed, a 1.5 s countdown begins. drawGame clamps alpha to 1, so the
		// scene stays opaque for 0.5 s and then fades over 1 s.
		if (victoryT == -1 && smallBandage && largeBandage)
		{
			victoryT = 1.5f;
			completedGame = true;
		}

		if (victoryT > -1)
		{
			victoryT-=delta;
			if (victoryT <= 0)
			{
				victoryT = 0;
				dispose();
			}

		}
	}

	/**
	 * Counts the pieces whose type equals activeTool. When none remain, it drops the current
	 * tool's drag so it stops acting, then moves to the next stage.
	 */
	public void checkForNextStep()
	{
		int count = 0;
		for (Dirt temp : dirt)
		{
			if (temp.type == activeTool)
				count++;
		}
		if (count == 0)
		{
			if (activeTool == 0)
			{
				cottonBall.draging = false;
			}
			else if (activeTool == 1)
			{
				tweezer.draging = false;
			}
			else if (activeTool == 2)
			{
				needle.draging = false;
			}

			activeTool++;
		}
	}

	public void drawGame()
	{
		// Uses a fixed 800x480 projection every frame, matching the coordinates produced in
		// update.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		batch.begin();

		// Example: victoryT 1.5 gives alpha 1 after the clamp, and 0.4 gives alpha 0.4. At -1 the
		// branch below forces full opacity.
		float alpha = victoryT;
		if (victoryT > 1)
			alpha = 1;
		if (victoryT >= 0)
			batch.setColor(COLOR[patientColor][0], COLOR[patientColor][1], COLOR[patientColor][2],alpha);
		else
			batch.setColor(COLOR[patientColor][0], COLOR[patientColor][1], COLOR[patientColor][2],1);

		// While no fade is running, the full-screen skin is drawn with blending off. During the
		// fade, blending stays on so alpha takes effect.
		if (victoryT == -1)
			batch.disableBlending();
		batch.draw(assets.skinR, 0,0,800,480);
		if (victoryT == -1)
			batch.enableBlending();

		// Dirt.draw reads this batch alpha as the scene fade.
		if (victoryT < 0)
			batch.setColor(1,1,1,1);
		else
			batch.setColor(1,1,1,alpha);
		drawLevel();
		drawTools();
		batch.setColor(1,1,1,1);
		// The exit button is always drawn at full opacity.
		doctor.m.drawTexture(doctor.g.a.button_exitR, doctor.exitCirc.x, doctor.exitCirc.y);

		batch.end();
	}

	/**
	 * Each tool not matching activeTool is tinted 30% black, and the colour is reset to white
	 * after every tool.
	 */
	public void drawTools()
	{
		batch.draw(assets.miniBkR, 0,0,assets.w(assets.miniBkR), assets.h(assets.miniBkR));

		if (activeTool != 0)
			batch.setColor(0,0,0,0.3f);
		cottonBall.draw(assets.spongeR,1,0);
		batch.setColor(Color.WHITE);

		if (activeTool != 1)
			batch.setColor(0,0,0,0.3f);
		// While dragged, the tweezers and needle are drawn offset from the touch. The tweezer
		// image switches to pincers0R while a splinter is being pulled.
		tweezer.draw(tweezerActive?assets.pincers0R:assets.pincersR,tweezer.draging?70:0,tweezer.draging?-40:0,1,0);
		batch.setColor(Color.WHITE);

		if (activeTool != 2)
			batch.setColor(0,0,0,0.3f);
		needle.draw(assets.needleR,needle.draging?70:0,needle.draging?-30:0,1,0);
		batch.setColor(Color.WHITE);

		if (activeTool != 3)
			batch.setColor(0,0,0,0.3f);
		bandage.draw(assets.bandageR,1,0);
		batch.setColor(Color.WHITE);
	}

	public void drawLevel()
	{
		batch.draw(assets.woundR,250,230,assets.w(assets.woundR),assets.h(assets.woundR));
		// The second wound is drawn at 0.6 scale and rotated 240 degrees.
		batch.draw(assets.woundR,480,10,assets.w(assets.woundR)/2f, assets.h(assets.woundR)/2f, assets.w(assets.woundR),assets.h(assets.woundR),0.6f,0.6f,240);
		for (Dirt temp : dirt)
		{
			temp.draw();
		}

		// Small wounds and stitching guides appear from the needle stage onward.
		if (activeTool >= 2)
		{
			// 471,209
			batch.draw(assets.smallWoundR,471,209,assets.w(assets.smallWoundR),assets.h(assets.smallWoundR));
			// 448,331
			batch.draw(assets.smallWoundR,448,331,assets.w(assets.smallWoundR),assets.h(assets.smallWoundR));

			// 341,260
			batch.draw(assets.smallWoundR,341,260,assets.w(assets.smallWoundR),assets.h(assets.smallWoundR));
			//331,391
			batch.draw(assets.smallWoundR,331,391,assets.w(assets.smallWoundR),assets.h(assets.smallWoundR));

			//236,334

			batch.draw(assets.smallWoundR,236,334,assets.w(assets.smallWoundR),assets.h(assets.smallWoundR));

			//548,86

			batch.draw(assets.smallWoundR,548,86,assets.w(assets.smallWoundR),assets.h(assets.smallWoundR));
			batch.draw(assets.smallWoundR,644,56,assets.w(assets.smallWoundR),assets.h(assets.smallWoundR));
			batch.draw(assets.smallWoundR,650,146,assets.w(assets.smallWoundR),assets.h(assets.smallWoundR));

			// draw stitches
			if (stitch > 1)
				batch.draw(assets.threadR,465,210,assets.w(assets.threadR)/2f, assets.h(assets.threadR)/2f, assets.w(assets.threadR),assets.h(assets.threadR),1f,1f,11);
			// Each thread piece appears once stitch passes its threshold.
			if (stitch > 2)
				batch.draw(assets.threadR,400,237,assets.w(assets.threadR)/2f, assets.h(assets.threadR)/2f, assets.w(assets.threadR),assets.h(assets.threadR),1,1,-55);
			if (stitch > 3)
				batch.draw(assets.threadR,340,267,assets.w(assets.threadR)/2f, assets.h(assets.threadR)/2f, assets.w(assets.threadR),assets.h(assets.threadR),1,1,5);
			if (stitch > 4)
				batch.draw(assets.threadR,290,303,assets.w(assets.threadR)/2f, assets.h(assets.threadR)/2f, assets.w(assets.threadR),assets.h(assets.threadR),0.85f,0.85f,-58);
			if (stitch > 6)
				batch.draw(assets.threadR,604,12,assets.w(assets.threadR)/2f, assets.h(assets.threadR)/2f, assets.w(assets.threadR),assets.h(assets.threadR),0.78f,0.78f,72);
			if (stitch > 7)
				batch.draw(assets.threadR,654,42,assets.w(assets.threadR)/2f, assets.h(assets.threadR)/2f, assets.w(assets.threadR),assets.h(assets.threadR),0.7f,0.7f,-3);
			// Draws the pointer offset +14, −109 from the next stitch target.
			if (stitch == 0)
			{
				batch.draw(assets.pointR,stitch0Circ.x +14,stitch0Circ.y-109,assets.w(assets.pointR),assets.h(assets.pointR));
			}
			else if (stitch == 1)
			{
				batch.draw(assets.pointR,stitch1Circ.x +14,stitch1Circ.y-109,assets.w(assets.pointR),assets.h(assets.pointR));
			}
			else if (stitch == 2)
			{
				batch.draw(assets.pointR,stitch2Circ.x +14,stitch2Circ.y-109,assets.w(assets.pointR),assets.h(assets.pointR));
			}
			else if (stitch == 3)
			{
				batch.draw(assets.pointR,stitch3Circ.x +14,stitch3Circ.y-109,assets.w(assets.pointR),assets.h(assets.pointR));
			}
			else if (stitch == 4)
			{
				batch.draw(assets.pointR,stitch4Circ.x +14,stitch4Circ.y-109,assets.w(assets.pointR),assets.h(assets.pointR));
			}
			else if (stitch == 5)
			{
				batch.draw(assets.pointR,stitch5Circ.x +14,stitch5Circ.y-109,assets.w(assets.pointR),assets.h(assets.pointR));
			}
			else if (stitch == 6)
			{
				batch.draw(assets.pointR,stitch6Circ.x +14,stitch6Circ.y-109,assets.w(assets.pointR),assets.h(assets.pointR));
			}
			else if (stitch == 7)
			{
				batch.draw(assets.pointR,stitch7Circ.x +14,stitch7Circ.y-109,assets.w(assets.pointR),assets.h(assets.pointR));
			}
		}

		if (largeBandage)
		{
			batch.draw(assets.bandageLargeR,330,110,assets.w(assets.bandageLargeR)/2f,assets.h(assets.bandageLargeR)/2f, assets.w(assets.bandageLargeR), assets.h(assets.bandageLargeR), 1,1,58);
		}
		if (smallBandage)
		{
			// The small bandage reuses the large bandage region, scaled to 0.78.
			batch.draw(assets.bandageLargeR,575,-115,assets.w(assets.bandageLargeR)/2f,assets.h(assets.bandageLargeR)/2f, assets.w(assets.bandageLargeR), assets.h(assets.bandageLargeR), 0.78f,0.78f,-62);
		}
	}

	/**
	 * Marks the game inactive, tells Doctor whether both bandages were placed, and calls
	 * loadSkin(false).
	 */
	public void dispose()
	{
		active = false;
		doctor.leaveMiniGame(completedGame);
		assets.loadSkin(false);
	}
}
