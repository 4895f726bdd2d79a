/*
 * Scrolls and draws decorative layers over a vertically moving scene: one side item, two
 * foreground items, stars and snowflakes. update moves the side and foreground items down by
 * game.vDelta times a per-layer speed. Once one drops below zero by its own height, it respawns
 * higher up, with its kind picked from game.bkLow and game.backgroundY, or -1 to hide it. Stars
 * and snow move and recycle only inside their draw methods. reset seeds every position randomly
 * across x 0 to 480, starting 1024 units up.
 */
package com.fenlavex.games.jump;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;

import java.util.Random;

public class Foreground
{
	Jump game;
	SpriteBatch b;
	
	Random gen = new Random();
	private float delta;
	protected static final int MAX_STARS = 50;
	protected static final int MAX_SNOW = 70;
	
	int sideItem = -1;
	
	boolean sideFlipped;
	float sideItemY;
	
	int []fgItem = new int[2];
	
	float fgX[] = new float[2];
	float starX[] = new float[MAX_STARS];
	float starY[] = new float[MAX_STARS];
	float starSize[] = new float[MAX_STARS];
	
	float snowX[] = new float[MAX_SNOW];
	float snowY[] = new float[MAX_SNOW];
	float snowSize[] = new float[MAX_SNOW];
	float snowDeg[] = new float[MAX_SNOW];
	
	
	float foregroundY;
	float foreground1Y;
	
	Foreground(Jump _ref)
	{
		game = _ref;
		
		b = game.b;
		reset();
	}
	
	void reset()
	{
		sideItem = MathUtils.random(0, 1);
		sideFlipped = gen.nextBoolean();
		// Starts between 1024 and 1324, so the side item scrolls in later.
		sideItemY = gen.nextFloat() * 300 + 1024;
		for(int i = 0; i< MAX_STARS; i++)
		{
			starX[i] = gen.nextFloat() * 480;
			starY[i] = gen.nextFloat() * 1024 + 1024;
			// About 30% of stars get scales 0.05 to 0.65 and the rest 0.05 to 0.35.
			if(gen.nextFloat() < 0.3f)
				starSize[i] = gen.nextFloat() * 0.6f + 0.05f;
			else
				starSize[i] = gen.nextFloat() * 0.3f + 0.05f;
		}
		for(int i = 0; i< MAX_SNOW; i++)
		{
			snowX[i] = gen.nextFloat() * 480;
			snowY[i] = gen.nextFloat() * 1024 + 1024;
			snowDeg[i] = gen.nextFloat() * 360;
			snowSize[i] = gen.nextFloat() * 0.4f + 0.2f;
		}
		
		foregroundY = gen.nextFloat()*500+150;
		// The second foreground item starts 500 to 1000 units above the first, so the two are
		// staggered.
		foreground1Y = foregroundY+500+gen.nextFloat()*500;
		
		fgItem[0] = 0;
		fgItem[1] = 0;
		for(int i =0; i< 2; i++)
			setForegroundX(i);
		
		
	}
	
	void update(float dt)
	{
		delta = dt;
		sideItemY -= game.vDelta * game.SIDE_SPD;
		
		if(sideItem >=0)
		{
			// Respawns only once fully below zero. When the new kind is -1, the check above skips
			// every later update, so the item stays hidden until reset.
			if(sideItemY < -game.a.h(game.sideItemR[sideItem]))
			{
				if(game.bkLow == 0)
					sideItem = MathUtils.random(0, 1);
				else if(game.bkLow == 1 ||  game.backgroundY < -600)
					sideItem = MathUtils.random(2, 3);
				else
					sideItem = -1;
				// Adds to the current y instead of setting it, keeping the overshoot: y -310
				// becomes somewhere from 714 to 1514.
				sideItemY += gen.nextFloat() * 800 + 1024;
				sideFlipped = gen.nextBoolean();
			}
		}
		
		foregroundY -= game.vDelta * game.FG_SPD;
		foreground1Y -= game.vDelta * game.FG_SPD;
		
		
		if(fgItem[0] >= 0)
		{
			if(foregroundY < -game.a.h(game.bkItemR[fgItem[0]]))
			{
				// Placed 800 to 1300 above the other item, so the pair keeps leapfrogging.
				foregroundY = foreground1Y+800+gen.nextFloat()*500;
				if(game.bkLow == 0)
					fgItem[0] = 0;
				else if(game.bkLow == 1 ||  game.backgroundY < -600)
					fgItem[0] = 1;
				else
					fgItem[0] = -1;
				setForegroundX(0);
			}
		}
		if(fgItem[1] >= 0)	
		{
			if(foreground1Y < -game.a.h(game.bkItemR[fgItem[1]]))
			{
				foreground1Y = foregroundY+800+gen.nextFloat()*500;
				if(game.bkLow == 0)
					fgItem[1] = 0;
				else if(game.bkLow == 1 ||  game.backgroundY < -600)
					fgItem[1] = 1;
				else
					fgItem[1] = -1;
				setForegroundX(1);
			}
		}
	}

	public void drawSnow() {
		if(game.moyIdle)
			return;
		for(int i =0;i< MAX_SNOW; i++)
		{
			// x sways by up to 30 units either side, following the cosine of snowDeg.
			b.draw(game.snowR, snowX[i]+MathUtils.cosDeg(snowDeg[i]) * 30, snowY[i],  game.a.w(game.snowR)/2, game.a.h(game.snowR)/2,  game.a.w(game.snowR), game.a.h(game.snowR),  snowSize[i], snowSize[i], 0);
			// Snow falls with the scroll plus its own 100 units per second, while its sway angle
			// turns 60 degrees per second.
			snowY[i]-=(game.vDelta + 100 *delta);
			snowDeg[i] += 60*delta;
			if(snowY[i] < -game.a.h(game.snowR)*snowSize[i])
			{
				snowY[i] += 1024;
				snowDeg[i] = gen.nextFloat()*360;
				snowX[i] = gen.nextFloat()*480;
				snowSize[i] = gen.nextFloat()*0.4f + 0.2f;
				
			}
		}
	}

	public void drawStars(){
		
		// Stars show only when bkHigh is 2 or more.
		if(game.bkHigh < 2)
			return;
		for(int i =0; i< MAX_STARS; i++)
		{
			b.draw(game.starR, starX[i], starY[i],  game.a.w(game.starR)/2, game.a.h(game.starR)/2,  game.a.w(game.starR), game.a.h(game.starR),  starSize[i], starSize[i], 0);
			// Stars move at 60% of the background speed.
			starY[i]-=game.vDelta * game.BK_SPD*0.6f;
			if(starY[i] < -game.a.h(game.starR)*starSize[i])
			{
				starY[i]+=1024;
				starX[i]=gen.nextFloat()*480;
				// Respawned stars have a minimum scale of 0.1, against 0.05 in reset.
				if(gen.nextFloat()<0.3f)
					starSize[i] = gen.nextFloat() * 0.6f + 0.1f;
				else
					starSize[i] = gen.nextFloat() * 0.3f + 0.1f;
			}
		}
	}
	
	void setForegroundX(int c)
	{
		// Random integer offset from -150 to 150, inclusive.
		fgX[c] = MathUtils.random(-150,150);
	}
	
	void drawSideItem()
	{
		if(sideItem < 0)
			return;
		if(!sideFlipped)
			b.draw(game.sideItemR[sideItem], -2, sideItemY);
		else
			// negative width mirrors the item horizontally
			b.draw(game.sideItemR[sideItem], 482, sideItemY, -game.a.w(game.sideItemR[sideItem]), game.a.h(game.sideItemR[sideItem]));
	}
	
	void draw()
	{
		if(fgItem[0] >= 0)
		{
			// Draws only while some part is above zero.
			if(foregroundY > -game.a.h(game.bkItemR[fgItem[0]]))
				game.m.drawTexture(game.bkItemR[fgItem[0]], fgX[0], foregroundY);
		}
		if(fgItem[1] >= 0)
		{
			if(foreground1Y > -game.a.h(game.bkItemR[fgItem[1]]))
				game.m.drawTexture(game.bkItemR[fgItem[1]], fgX[1], foreground1Y);
		}
	}

}
