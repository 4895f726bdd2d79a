/*
 * Pairs a movement code with the player.gameTimer value at which it was recorded.
 */
package com.fenlavex.rooms.funrun;

public class InputEvent {
	public static final int STOP = 0;
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int JUMP = 3;
	float timeStamp;
	int event;
	
	public InputEvent(int event, float timeStamp) {
		this.timeStamp = timeStamp;
		this.event = event;
	}
}
