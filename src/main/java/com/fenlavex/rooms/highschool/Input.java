/*
 * Turns touches into three on-screen controls in an 800x480 virtual space and stores the pointer
 * id holding each one, with -1 meaning none. It creates, updates and draws four Buttons. It also
 * scrolls a chat menu offset with a slowing fling, kept within the length of the current chat
 * category. setActive installs movementHandler as the active input processor.
 */
package com.fenlavex.rooms.highschool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.fenlavex.corgi.Game;
import com.fenlavex.utils.BaseClass;

public class Input extends BaseClass {
	Array<Button> buttons = new Array<Button>();
	Circle leftCirc = new Circle();
	Circle rightCirc = new Circle();
	Circle upCirc= new Circle();
	Circle downCirc= new Circle();
	int upPointer, leftPointer, rightPointer;
	Rectangle playerBounds;
	Highschool h;
	GestureDetector chatHandler;
	float menuPos;
	
	Input(Game corgiJump, Highschool highschool) {
		super(corgiJump);
		this.h=highschool;
		playerBounds=highschool.bounds;
		// All circles have radius 70: left at (55, 50) with right 150 to its right, and up at
		// (740, 50) with down 150 to its left.
		leftCirc.set(55, 50, 70);
		rightCirc.set(leftCirc.x+150, 50, 70);
		upCirc.set(740, 50, 70);
		downCirc.set(upCirc.x-150, 50, 70);
		for(int i=0; i<4; i++)
			buttons.add(new Button(corgiJump, highschool, this, i));
	}
	InputAdapter movementHandler = new InputAdapter() {
		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button) {
			// Converts to virtual coordinates with y flipped, since screen y starts at the top. On
			// a 1600x960 screen, a touch at (100, 900) maps to (50, 30), inside leftCirc.
			float touchX = screenX*800/Gdx.graphics.getWidth();
			float touchY = (Gdx.graphics.getHeight()-screenY)*480f/Gdx.graphics.getHeight();
			if(leftCirc.contains(touchX, touchY))
				leftPointer=pointer;
			if(rightCirc.contains(touchX, touchY))
				rightPointer=pointer;
			if(upCirc.contains(touchX, touchY))
				upPointer=pointer;
			return true;
		}
		@Override
		public boolean touchUp(int screenX, int screenY, int pointer, int button) {
			// Lifting a finger frees every control that finger held.
			if(leftPointer==pointer)
				leftPointer=-1;
			if(rightPointer==pointer)
				rightPointer=-1;
			if(upPointer==pointer)
				upPointer=-1;
			return true;
		}
		@Override
		public boolean touchDragged(int screenX, int screenY, int pointer) {
			float touchX = screenX*800/Gdx.graphics.getWidth();
			float touchY = (Gdx.graphics.getHeight()-screenY)*480/Gdx.graphics.getHeight();
			// Sliding a finger between the left and right circles passes control over without
			// lifting it; up is never handed over this way.
			if(pointer==rightPointer) {
				if(leftCirc.contains(touchX, touchY)) {
					leftPointer=pointer;
					rightPointer=-1;
				}
			}
			else if(pointer==leftPointer) {
				if(rightCirc.contains(touchX, touchY)) {
					rightPointer=pointer;
					leftPointer=-1;
				}
			}
			return true;
		}
	};
	public void update(float gameX, float gameY, float delta) {
		x = gameX;
		y = gameY;
		this.delta = delta;
		updateSwipe();
		for(Button button : buttons)
			button.update(delta);
	}
	void draw() {
		for(Button button : buttons)
			button.draw();
	}
	void resetPointers() {
		// Pointer ids start at 0, so -1 means no finger holds the control.
		upPointer=-1;
		rightPointer=-1;
		leftPointer=-1;
	}
	float flingVel;
	void updateSwipe() {
		// Applies the fling only when its size is above 3.5, and cuts it by 7% each frame.
		if(flingVel>3.5f || flingVel<-3.5f)
			menuPos+=flingVel;
		flingVel*=0.93f;
		if(menuPos>0) {
			menuPos=0;
			flingVel=0;
		}
		else if(menuPos<-(Math.max(h.chatR[h.chatCategory].length, 8)-8)*100) {
			menuPos=-(Math.max(h.chatR[h.chatCategory].length, 8)-8)*100;
			flingVel=0;
		}
	}
	public void setActive() {
		Gdx.input.setInputProcessor(movementHandler);
	}
	public void onPressedButton(int index) {
		for(Button button : buttons)
			if(button.index==index)
				button.onPressedButton();
	}
}
