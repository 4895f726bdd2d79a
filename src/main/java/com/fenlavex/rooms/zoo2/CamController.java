/*
 * Drives an orthographic camera from libGDX gesture callbacks. Pinch distance scales the zoom,
 * drags move the position, and flings set a velocity that update() decays on each call. touchDown
 * stops any fling and records the zoom, so the next zoom gesture scales from that value. Pan, zoom
 * and fling are ignored while the shop is active, while the level-up alpha is above zero, or while
 * the habitat helper is active with g.y below 100. Taps are always forwarded to the game, and
 * every callback returns false so the gesture is not consumed.
 */
package com.fenlavex.rooms.zoo2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.fenlavex.utils.Tools;

public class CamController implements GestureDetector.GestureListener {
	OrthographicCamera camera;
	float velX, velY;
	boolean flinging = false;
	Zoo2 g;
	/**
	 * Zoom captured at touchDown; zoom() multiplies it by the distance ratio, so a pinch scales
	 * from where the gesture started instead of compounding on each callback.
	 */
	float currentZoom = 1;

	public CamController(OrthographicCamera camera, Zoo2 zoo) {
		this.camera = camera;
		this.g = zoo;
	}

	@Override
	public boolean zoom(float originalDistance, float currentDistance) {
		if(!g.shop.active && g.alpha[Zoo2.A_LEVELUP] <= 0 && (!g.habitatHelper.active || g.y >= 100)) {
			// Pinching apart raises currentDistance, so the ratio drops below 1 and the view zooms
			// in: 100/200 from a zoom of 1 gives 0.5, and the result is then clamped to 0.4..1.8.
			float ratio = originalDistance/currentDistance;
			camera.zoom = currentZoom*ratio;
			if(camera.zoom > 1.8) {
				camera.zoom = 1.8f;
			}else if(camera.zoom < .4) {
				camera.zoom = .4f;
			}
		}
		return false;
	}
	public void update(){
		if(flinging){
			// The 0.8 decay is applied once per call and is not scaled by the frame time.
			velX *= .8f;
			velY *= .8f;
			// x is negated so the content follows the finger; y is not negated because screen y
			// grows downward while world y grows upward.
			camera.position.add(-velX*Gdx.graphics.getDeltaTime()*Tools.Sx, velY*Gdx.graphics.getDeltaTime()*Tools.Sy, 0);
			// Components below 0.01 snap to zero, but flinging stays true until the next
			// touchDown.
			if(Math.abs(velX) < .01f) velX = 0;
			if(Math.abs(velY) < .01f) velY = 0;
		}
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		if(!g.shop.active && g.alpha[Zoo2.A_LEVELUP] <= 0 && (!g.habitatHelper.active || g.y >= 100)) {
			flinging = true;
			// Velocity is stored divided by the screen scale, and update() multiplies it by the
			// same scale again.
			velX = (velocityX/Tools.Sx);
			velY = (velocityY/Tools.Sy);
		}
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		if(!g.shop.active && g.alpha[Zoo2.A_LEVELUP] <= 0 && (!g.habitatHelper.active || g.y >= 100)) {
			// Deltas are converted by the scale factors and multiplied by the zoom, so the world
			// distance moved grows as the view zooms out.
			camera.position.add(-deltaX/Tools.Sx*camera.zoom, deltaY/Tools.Sy*camera.zoom, 0);
		}
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		g.tappedOnScreen();
		return false;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		// Any new touch halts fling motion and snapshots the zoom as the base for the next zoom()
		// call.
		flinging = false;
		currentZoom = camera.zoom;
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}


	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
			Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {
	}
}
