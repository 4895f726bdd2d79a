/*
 * Shows the level-up celebration in portrait: the pet plays a level-up animation under a Spine
 * overlay, and a star shows the level number. load decides from the new level whether the pet
 * grows, picks the long or short animation to match, and times the screen to that animation's
 * length. update ends the screen when the time is up and, once startGrowing has been called,
 * enlarges the pet. The overlay's "lvlup" event bumps the displayed number from the old level to
 * the new one.
 */
package com.fenlavex.rooms;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.AppHandler;
import com.fenlavex.interfaces.SpineListener;
import com.fenlavex.utils.SpineObject;

public class LevelUp extends AppHandler {
	static final boolean PORTRAIT = true;
	
	TextureAtlas atlas;
	TextureAtlas animationA;
	
	TextureRegion backgroundR;
	
	Texture backgroundT;
	float delta;
	
	boolean shouldGrow;
	float petSize, targetSize;
	boolean growing;
	float growthTimer;
	
	SkeletonData animationD;
	SpineObject animation;
	Bone starBone;
	
	SpineListener listener = new SpineListener() {
		@Override
		public void onEvent(String str) {
			if (str.equals("lvlup")) {
				// The star starts on the old level, and this event switches it to the new one in
				// step with the animation.
				level++;
			}
		}
	};
	
	int level;
	float duration, timer;
	
	public LevelUp(Game game) {
		super(game);
		landscape = false;
	}

	@Override
	public void update(float delta) {
		this.delta = delta;
		
		// The timer is compared with the animation's length, so the screen leaves as the animation
		// ends.
		animation.update(1 * delta);
		
		if ((timer += 1 * delta) >= duration) {
			leave();
		}
		
		if (growing) {
			growthTimer += delta;
			
			// Growth is 0.05 per second, so 2 s add 0.1 before the size snaps to targetSize.
			petSize += (delta / 2f) * 0.1f;
			
			if (growthTimer >= 2) {
				growing = false;
				petSize = targetSize;
			}
			
			g.pet.setSize(petSize);
		}
	}
	
	private void checkIfGrowLevel() {
		// For example, reaching level 5 makes the star show 4 until the "lvlup" event.
		level = g.stats.level - 1; //it will be old level
		
		final int newLevel = g.stats.level;
		
		shouldGrow = false;
		growing = false;
		growthTimer = 0;
		
		// The pet grows only at levels 2, 5, 8, 11 and 14.
		if (newLevel == 2) {
			shouldGrow = true;
		} else if (((newLevel + 1) % 3) == 0 && newLevel < 15) {
			shouldGrow = true;
		}
		
		if (!shouldGrow) return;
		
		petSize = g.pet.spine.size;
		targetSize = 0.5f;
		// Each growth level adds 0.1 to the base of 0.5: level 2 gives 0.6, level 5 gives
		// ceil(4/3) = 2 and so 0.7, and level 14 gives 5 and so 1.0.
		int xth = MathUtils.ceil((newLevel - 1) / 3.0f);
		xth = Math.min(xth, 5);
		targetSize = xth * 0.1f + targetSize;
		targetSize = MathUtils.clamp(targetSize, 0.5f, 1.0f);
	}

	@Override
	public void load() {
		m.MUSIC_VOLUME = 0;
		g.m.setOrientation(PORTRAIT);
		g.app = this;
		
		backgroundT = new Texture("levelUp/background.png");
		backgroundR = new TextureRegion(backgroundT);
		
		checkIfGrowLevel();
		
		// The pet and the overlay play the same animation name, so they stay in step.
		String movement = shouldGrow ? "lvlup_long" : "lvlup";
		
		g.pet.spine.setAnimation(movement, false);
		
		animationA = new TextureAtlas("levelUp/animation/skeleton.atlas");
		animationD = a.createSkeletonData(animationA, "levelUp/animation", 1);
		animation = new SpineObject(g, animationD);
		animation.setAnimation(movement, false);
		animation.setPosition(240, 220);
		animation.setListener(listener);
		starBone = animation.getSkel().findBone("Star_BG");
		
		duration = animation.getAnimationDuration(movement);
		
		g.playSound(a.levelUpS, 0.8f);
		
		timer = 0;
	}
	
	@Override
	public void leave() {
		// Half the length of cpCoords is the level limit for returning to the progression map;
		// higher levels go straight to the main screen.
		if (g.stats.level <= g.progressionMap.cpCoords.length / 2) { 
			g.appTransition.start(Game.APP_TO_APP);
			g.appToLoad = g.progressionMap;
		} else {
			g.appTransition.start(Game.APP_TO_MAIN);
		}
	}

	@Override
	public void draw() {
		b.begin();
	
		b.disableBlending();
		b.draw(backgroundR,0,0);
		b.enableBlending();
		
		g.pet.draw(240, 220, delta);
		
		animation.draw();
		
		// The text scales with the star bone, and alignment 1 centres it in a 100-wide box around
		// the bone.
		a.font.getData().setScale(starBone.getScaleX() * 0.45f);
		a.font.setColor(Color.WHITE);
		a.font.draw(b, Integer.toString(level), starBone.getWorldX() - 50, starBone.getWorldY() + 9, 100, 1, false);
		
		b.end();
	}
	
	@Override
	public void dispose() {
		backgroundT.dispose();
		animationA.dispose();
		
		m.MUSIC_VOLUME = 0.4f;
		g.pet.reset();
	}

	public void startGrowing() {
		growing = true;
	}
	
}
