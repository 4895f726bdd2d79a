/*
 * Runs one non-player pet in the high school room. The constructor takes an index from a static
 * counter shared by all instances, so creation order decides each friend's clothes and role: index
 * 0 throws cupcakes, and indexes 1 and 2 dance on dance machines. Each frame, update counts down
 * the chat bubble, tracks how long the pet has stood still, advances the dance, steers the eyes,
 * spins the pet during cannon flight and then calls move for walking and gravity. Callers steer it
 * through startMoving, stopMoving and jump. onAssetsLoaded must set jumpBone before draw runs with
 * usingBucket set.
 */
package com.fenlavex.rooms.highschool;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.Bone;
import com.fenlavex.corgi.Game;
import com.fenlavex.corgi.Pet;
import com.fenlavex.utils.BaseClass;

public class Friend extends BaseClass {
	/**
	 * Starts far offscreen at -999; the constructor copies its width and height from the room's
	 * bounds.
	 */
	Rectangle bounds = new Rectangle(-999, -999, 0,0);
	Highschool h;
	boolean movingLeft, movingRight, dancing=false, inCannon, usingBucket, onGround, cannonFlying, throwingCupcakes;
	float velX, velY, deltaX, deltaY;
	int chatCategory, chatSubject, index;
	float chatBubbleT;
	static int instancesCreated;
	float danceT=2.3f;
	float stoodStillT, prevSkelX, prevSkelY, petRotation;
	String name;
	Bone jumpBone;
	Pet pet;
	int cupcakePosition;
	Friend(Game corgiJump, Highschool room) {
		super(corgiJump);
		h = room;
		// The counter is static, so the fourth and later friends match no case in setAppearence
		// and keep their default look.
		index = instancesCreated++;
		pet = new Pet(corgiJump, false);
		pet.setIdle();
		setAppearence();
		pet.resetClothes();
		pet.setSize(0.40499997f);
		pet.mood=1;
		bounds.width=room.bounds.width;
		bounds.height=room.bounds.height;
		onGround=true;
	}
	private void setAppearence() {
		if(index==0) {
			throwingCupcakes=true;
			h.cupcakes.setPet(3, pet);
			pet.shirt=7;
			pet.shirtVisible=true;
			pet.hat=8;
			pet.hatVisible=true;
			pet.skin=1;
		}
		else if(index==1) {
			DanceMachine machine = h.dancemachines.get(2);
			// Centers the friend on the machine: the machine's x plus 101.5, minus half the room
			// width, at the fixed height 245.
			bounds.setPosition(machine.posX+101.5f-h.bounds.width/2, 245);
			machine.active=true;
			pet.spine.setAnimation("dance_idle", true);
			dancing=true;
			pet.shirt=37;
			pet.shirtVisible=true;
			pet.hat=39;
			pet.hatVisible=true;
		}
		else if(index==2) {
			DanceMachine machine = h.dancemachines.get(0);
			bounds.setPosition(machine.posX+101.5f-h.bounds.width/2, 245);
			machine.active=true;
			pet.spine.setAnimation("dance_idle", true);
			dancing=true;
			pet.shirt=25;
			pet.shirtVisible=true;
			pet.hat=26;
			pet.hatVisible=true;
			pet.skin=3;
		}
	}
	void setPosition(float posX, float posY) {
		bounds.x = posX;
		bounds.y = posY;
	}
	void update(float delta) {
		this.delta = delta;
		// The shadow shows only at or below the ground line, y 170.
		pet.setShadowActive(bounds.y<=170);
		chatBubbleT-=delta;
		// deltaX and deltaY still hold the values moveEyes set in the previous update, because
		// moveEyes runs after this check.
		if(deltaX==0 && deltaY==0) 
			stoodStillT+=delta;
		updateDancing();
		moveEyes();
		if(cannonFlying)
			updateCannonFlying();
		move();
	}
	private void updateDancing() {
		if(!dancing)
			return;
		danceT-=delta;
		if(danceT<=0) {
			// Plays one of dance0 to dance3 once, then queues dance_idle to loop, and schedules
			// the next move 2 to 2.5 seconds later.
			danceT=MathUtils.random(2, 2.5f);
			pet.spine.setAnimation("dance" + MathUtils.random(0, 3), false);
			pet.spine.addAnimation("dance_idle", true);
		}
	}
	void startMoving(boolean movingRight) {
		stoodStillT=0;
		this.movingRight = movingRight;
		this.movingLeft=!movingRight;
	}
	void stopMoving(int posX, int posY) {
		// A dancer ignores stop requests, so it stays on its machine.
		if(dancing)
			return;
		movingLeft=false;
		movingRight=false;
		setPosition(posX, posY);
	}
	void move() {
		if(dancing)
			return;
		moveVertically();
		if(cannonFlying) {
			// In flight, velX drops by 150 per second and x moves at 65% of velX; from the launch
			// speed of 1900, velX reaches zero after about 12.7 s. Walking is skipped.
			velX-=delta *60*2.5f;
			bounds.x+=delta*velX*0.65f;
			return;
		}
		if(movingLeft) {
			// Walks at 260 units per second, or 416 with the bucket, clamped between -280 and 3274
			// minus the width.
			bounds.x-=delta*260*(usingBucket?1.6f:1);
			bounds.x=Math.max(bounds.x, -280);
		}
		else if(movingRight) {
			bounds.x+=delta*260*(usingBucket?1.6f:1);
			bounds.x=Math.min(bounds.x, 3274-bounds.width);
		}
		if(movingRight || movingLeft) {
			// Walk and idle are set only when no jump animation is playing and the pet is on the
			// ground, so a jump is never cut off.
			if(!pet.isAnimationTypeActive(Pet.jumpingAnimations) && onGround)
				pet.setAnimation("walk", 0, true);
		}
		else if(!pet.isAnimationTypeActive(Pet.jumpingAnimations) && onGround)
			pet.setAnimation("idle0", true);

	}
	
	private void moveEyes() {
		// Finds the skeleton's direction in degrees since the last frame; the distance moved,
		// scaled by 3.2, drives the eyes.
		float dir = MathUtils.atan2(pet.spine.getY()-prevSkelY, pet.spine.getX()-prevSkelX)*(float)(180/MathUtils.PI);
		deltaX = Math.abs((pet.spine.getX()-prevSkelX));
		deltaY=Math.abs((pet.spine.getY()-prevSkelY));
		if(stoodStillT>2)
			pet.moveEyesRandomly(delta);
		else
			pet.moveEyes(dir, (float)Math.sqrt(deltaX*deltaX+deltaY*deltaY)*3.2f);
		prevSkelX=pet.spine.getX();
		prevSkelY=pet.spine.getY();
	}
	void moveVertically() {
		if(onGround)
			return;
		float mult=cannonFlying?0.65f:1;
		// Gravity is 1500 per second squared and is applied only while velY is above -700, which
		// caps the fall speed. During cannon flight both gravity and movement are scaled by 0.65.
		if(velY>-700)
			velY-=delta*60*25*mult;
		bounds.y+=delta*velY*mult;
		// The pet lands only while falling, so it can rise up through y 170 without snapping to
		// the ground.
		if(bounds.y<=170 && velY<0) {
			bounds.y=170;
			velY=0;
			onGround=true;
			if(cannonFlying)
				onPetLanded();
		}
	}

	private void onPetLanded() {
		velX=0;
		pet.setRotation(0);
		cannonFlying=false;
	}
	void jump(float posX, float posY) {
		if(dancing)
			return;
		setPosition(posX, posY);
		onGround=false;
		// With gravity at 1500, a jump at 550 peaks after about 0.37 s, roughly 100 units up.
		velY=550;
		pet.setAnimation("jump", 4, false);
	}
	void draw() {
		if(throwingCupcakes)
			return;
		float centerX=bounds.x+bounds.width/2;
		if(!inCannon)
			pet.draw(centerX, bounds.y, delta*(usingBucket?1.6f:1));
		if(usingBucket)
			m.drawTexture(h.bucketR, bounds.x+bounds.width/2+jumpBone.getX()*0.405f, bounds.y+80+jumpBone.getY()*0.405f);

		// Alpha is chatBubbleT clamped to 0..1, so the bubble fades out over its last second. The
		// indexes are checked against chatR first. The name shows only when no bubble is drawn.
		if(chatBubbleT>0 && chatCategory<h.chatR.length && chatSubject<h.chatR[chatCategory].length) {
			b.setColor(1, 1, 1, MathUtils.clamp(chatBubbleT, 0, 1));
			m.drawTexture(h.chatBubbleR, centerX+60, bounds.y+90);
			m.drawTexture(h.chatR[chatCategory][chatSubject], centerX+60, bounds.y+98);
			b.setColor(Color.WHITE);
		}
		else if(name!=null) {
			a.font.setColor(Color.WHITE);
			a.font.getData().setScale(0.5f);
			// Centers the name in a 300-wide box on the skeleton's x.
			a.font.draw(b, name, pet.spine.getX()-150, 120+bounds.y, 300, Align.center, true);
		}
	}
	private void prepareCannon() {
		h.cannon.setAnimation("fire", false);
		h.cannon.addAnimation("idle", true);
		h.cannonBeingUsed=true;
		inCannon=true;
	}
	void firePet() {
		h.cannonBeingUsed=false;
		inCannon=false;
		cannonFlying=true;
		onGround=false;
		pet.setRotation(-56);
		// Launches from (147, 131), tilted -56 degrees. updateCannonFlying then turns the pet by
		// 130 degrees per second until onPetLanded resets it.
		bounds.setPosition(147, 131);
		petRotation=-56;
		velY=1100;
		velX=1900;
	}
	private void updateCannonFlying() {
		petRotation-=delta*130;
		pet.setRotation(petRotation);
	}
	private void resetStuff() {
		throwingCupcakes=false;
		dancing=false;
		inCannon=false;
		usingBucket=false;
		throwingCupcakes=false;
		cannonFlying=false;
		pet.setRotation(0);
	}
	public void onAssetsLoaded() {
		jumpBone= pet.spine.getSkel().findBone("Jump_Bone");
	}

}
