/*
 * Turns touches into player actions: movementHandler, installed by enable, maps screen coordinates
 * onto the 800x480 layout, tracks which pointer holds the left and right buttons, and calls jump
 * and usePowerup directly. Each direction change goes into f.inputEvent, stamped with
 * player.gameTimer. Four Button objects draw the controls and get their textures from
 * postConstruct once assets have loaded.
 */
package com.fenlavex.rooms.funrun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.utils.Array;
import com.fenlavex.corgi.Game;
import com.fenlavex.utils.BaseClass;

public class Input extends BaseClass {
	/**
	 * Pointer ids of the fingers holding each direction button, or -1 when none does.
	 */
	int rightPointer, leftPointer;
	Array<Button> buttons = new Array<Button>();	// for drawing buttons
	Circle leftCirc = new Circle(), rightCirc = new Circle(),
			upCirc = new Circle(), powerupCirc = new Circle();
	
	Player player;
	FunRun f;
	
	Input(Game game, FunRun f) {
		super(game);
		this.f = f;
		
		// Captured once here, so FunRun must build its player before this Input.
		player = f.player;
		
		// button hit areas
		leftCirc.set(55, 50, 70);
		// Left at (55,50), right at (205,50), jump at (740,50) and powerup at (750,175), each with
		// radius 70.
		rightCirc.set(leftCirc.x + 150, 50, 70);
		upCirc.set(740, 50, 70);
		powerupCirc.set(upCirc.x + 10, 175, 70);
		
		// touchDown treats buttons 2 and 3 as powerup and jump.
		for(int i = 0; i < 4; i++) {
			buttons.add(new Button(game, f, this, i));
		}
	}
	
	public void postConstruct() {	// once assets have loaded
		for(int i = 0; i < 4; i++) buttons.get(i).setTextures();
	}
	
	public void update(float x, float y, float delta) {
		this.x = x;
		this.y = y;
		this.delta = delta;
		
		for(Button button : buttons) {
			button.update(delta);
		}
	}
	
	void draw() {
		if(!f.player.inGoal) {
			for(Button button : buttons) {
				button.draw();
			}
		}
	}
	
	InputAdapter movementHandler = new InputAdapter() {	//handles movement, jump and powerup touches
		@Override
		public boolean touchDown(int x, int y, int p, int button) {
			// Scales screen pixels to the 800x480 layout and flips y: on a 1600x960 screen a touch
			// at (400,900) maps to (200,30), inside the right circle.
			float worldX = x * 800f / Gdx.graphics.getWidth();
			float worldY = (Gdx.graphics.getHeight() - y) * 480f / Gdx.graphics.getHeight();
			
			if(leftCirc.contains(worldX, worldY)) {
				leftPointer = p;
				f.inputEvent.add(new InputEvent(InputEvent.LEFT, f.player.gameTimer));
			}
			if(rightCirc.contains(worldX, worldY)) {
				rightPointer = p;	
				f.inputEvent.add(new InputEvent(InputEvent.RIGHT, f.player.gameTimer));
			}
			
			// Jump and powerup are exclusive through else-if and add no InputEvent, while left and
			// right are checked separately.
			if (upCirc.contains(worldX, worldY)) {
				buttons.get(3).onPressedButton();
				player.jump();
			}
			else if(powerupCirc.contains(worldX, worldY)){
				buttons.get(2).onPressedButton();
				player.usePowerup();
			}
			
			return true;
		}
		
		@Override
		public boolean touchUp(int x, int y, int p, int button) {
			// Releasing a tracked finger frees that button and records STOP, or the direction
			// whose button is still held.
			if(leftPointer == p){
				leftPointer = -1;
				// If the right button is still held, movement continues right instead of stopping.
				f.inputEvent.add(new InputEvent(rightPointer > -1 ? InputEvent.RIGHT : InputEvent.STOP, f.player.gameTimer));
			}
			if(rightPointer == p){
				rightPointer = -1;	
				f.inputEvent.add(new InputEvent(leftPointer > -1 ? InputEvent.LEFT : InputEvent.STOP, f.player.gameTimer));
			}
			return true;
		}
		
		@Override
		public boolean touchDragged(int x, int y, int p) {
			float worldX = x * 800f / Gdx.graphics.getWidth();
			float worldY = (Gdx.graphics.getHeight() - y) * 480f / Gdx.graphics.getHeight();
			
			// Dragging from the right button to the left one
			if (p == rightPointer) {
				// A pointer switches only on entering the other circle; sliding into empty space
				// keeps the current direction.
				if (leftCirc.contains(worldX, worldY)){
					leftPointer = p; 
					rightPointer = -1;
					f.inputEvent.add(new InputEvent(InputEvent.LEFT, f.player.gameTimer));
				}
			}
			// Dragging from the left button to the right one
			else if (p == leftPointer) {
				if (rightCirc.contains(worldX, worldY)) {
					rightPointer = p; 
					leftPointer = -1;
					f.inputEvent.add(new InputEvent(InputEvent.RIGHT, f.player.gameTimer));
				} 	
			}
			return true;
		}
	};
	
	void resetPointers() {
		rightPointer = -1;
		leftPointer = -1;
	}
	
	public void enable() {
		//Enable inputs again
		Gdx.input.setInputProcessor(movementHandler);
	}
	
	/**
	 * Pointers are cleared so a finger held while input was off cannot produce a later touchUp
	 * event.
	 */
	public void disable() {
		Gdx.input.setInputProcessor(null);
		resetPointers();
	}
}
