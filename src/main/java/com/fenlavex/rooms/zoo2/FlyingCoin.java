/*
 * A coin sprite launched up and to the right at a random speed, then pulled down by gravity until
 * it falls below y=-140 and marks itself inactive. update() advances position and then the
 * animation frame. draw() renders the current frame centred on pos.
 */
package com.fenlavex.rooms.zoo2;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class FlyingCoin {
	
	Zoo2 g;
	SpriteBatch batch;
	Zoo2Assets a;
	Vector2 pos = new Vector2(), vel = new Vector2();
	boolean active;
	private float delta, coinTime;
	private int coinFrame;
	Random gen = new Random();

	FlyingCoin(Zoo2 zoo, float x, float y) {
		this.g = zoo;
		batch = zoo.b;
		a = zoo.a;
		active = true;
		
		pos.set(x, y);
		vel.x = 60 + gen.nextFloat()*140;
		vel.y = 120 + gen.nextFloat()*200;
	}
	public void update(float delta) {
		this.delta = delta;
		// Gravity is 450 per unit squared (9*50), and fall speed is capped at 600.
		vel.y -= 9*delta*50;
		if(vel.y < -600) {
			vel.y = -600;
		}
		if(pos.y < -140) {
			active = false;
		}

		pos.x += vel.x*delta;
		pos.y += vel.y*delta;

		updateCoin();
	}
	public void updateCoin() {
		coinTime += delta;
		// Frames 0..9 advance every 0.08 units, giving a full spin every 0.8.
		if(coinTime >= 0.08f) {
			coinTime = 0;
			coinFrame++;
			if(coinFrame > 9) {
				coinFrame = 0;
			}
		}
	}
	public void draw() {
		batch.draw(g.g.a.coinR[coinFrame], pos.x - a.w(g.g.a.coinR[coinFrame])/2, 
				pos.y - a.h(g.g.a.coinR[coinFrame])/2);
	}

}
