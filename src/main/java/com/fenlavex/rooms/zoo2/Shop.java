/*
 * A paged shop overlay for either vendor or vanity items. load picks the item count, cost table
 * and textures, resets to page 0 and fades the shop in. update then maps taps to close, page turns
 * or one of four item slots per page. A slot tap goes through purchaseItem, which checks coins,
 * hands the chosen index and texture to the game for placement and calls close(true). close fades
 * the shop out and fades in either the build layer or the GUI. dispose unloads the shop assets and
 * clears active.
 */
package com.fenlavex.rooms.zoo2;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;

public class Shop {
	/**
	 * These item counts must not exceed the cost arrays (20 vendor entries, 28 vanity entries) or
	 * the texture arrays, because items are indexed from 0 to count-1.
	 */
	protected final static int VENDOR_MADE = 10;
	protected final static int VANITY_MADE = 25;
	protected final static int[] VENDOR_COST = {100, 100, 150, 150, 150, 200, 200, 200, 250, 250, 250, 300, 300, 350, 350, 350, 400, 400, 450, 450};
	protected final static int[] VANITY_COST = {100, 100, 150, 150, 150, 200, 200, 200, 250, 250, 300, 300, 300, 350, 350, 350, 400, 400, 400, 450, 500, 500, 500, 550, 550, 550, 600, 600};
	
	/**
	 * Hit circles are in screen units. Slot circles 0 to 3 map to item index shopPage*4+n.
	 */
	Circle shopCloseCirc = new Circle(689, 366, 40);
	Circle shopNextCirc = new Circle(644, 117, 50);
	Circle shopPrevCirc = new Circle(167, 117, 50);
	Circle shop0Circ = new Circle(228, 254, 40);
	Circle shop1Circ = new Circle(357, 254, 40);
	Circle shop2Circ = new Circle(482, 254, 40);
	Circle shop3Circ = new Circle(616, 254, 40);
	
    
	TextureRegion[] activeTexture;
	private int itemsMade;
	private int[] costArray;
	Zoo2 g;
    Zoo2Assets a;
    SpriteBatch batch;
    
    private float deg;
    private float pulse;
    
    public int shopPage;
    
    private boolean vanityShop;
	
	public Shop (Zoo2 game) {
		this.g = game;
    	this.a = game.a;
    	batch = game.b;
	}
	
	/**
	 * active is true from load until dispose.
	 */
	boolean active;
	
	/** Close the shop. tap is true if an item is being bought/placed. 
	 * False if cancel is pressed */
	public void close(boolean tap) {
        // Only target alphas are set here, so the layers change through the game's alpha arrays
        // rather than at once.
        g.targetAlpha[Zoo2.A_SHOP] = 0;
        if (tap == false) {
        	g.targetAlpha[Zoo2.A_GUI] = 1;
        }
        else {
        	g.targetAlpha[Zoo2.A_BUILD] = 1;
        }
        
        if (vanityShop)
        	g.buildingVanity(tap);
        else
        	g.buildingVendor(tap);
        
        g.tapCD = 0.2f;
	}
	
	public void dispose() {
        a.loadShop(false);
        active = false;
	}
	
	public void purchaseItem(int page) {
		int vanityToPlace = page;
		
		// Empty slots on the last page still reach this method, but only a real item's price is
		// checked: vendor 3 pages = 12 slots for 10 items, vanity 7 pages = 28 slots for 25 items.
		if (vanityToPlace < itemsMade && g.g.coins < costArray[vanityToPlace])
			a.no_coinsS.play();
		
		// A real item that is affordable sets the game's placement flag and index for the current
		// shop kind, together with the texture to show while placing. The shop is then closed as a
		// tap.
		if (vanityToPlace < itemsMade && g.g.coins >= costArray[vanityToPlace]) {
			if (vanityShop) {
				g.placingVanity = true;
				g.vanityToPlace = vanityToPlace;
			}
			else {
				g.placingVendor = true;
				g.vendorToPlace = vanityToPlace;
			}
			g.placingTexture = activeTexture[vanityToPlace];
			close(true);
		}
	}

	/**
	 * load must run before update or draw, since costArray and activeTexture stay null until it
	 * sets them.
	 */
	public void load(boolean vanity) {
		vanityShop = vanity;
		g.targetAlpha[Zoo2.A_SHOP] = 1;
        g.targetAlpha[Zoo2.A_GUI] = 0;
        
        shopPage = 0;
        a.loadShop(true);
        active = true;
        
        if (vanity == true) {
	        itemsMade = VANITY_MADE;
	        costArray = VANITY_COST;
	        activeTexture = a.vanityR;
        }
        else {
	        itemsMade = VENDOR_MADE;
	        costArray = VENDOR_COST;
	        activeTexture = a.vendorR;
        }
	}
	
	private float delta;
	public void update(float delta) {
		this.delta = delta;
		boolean touch = g.justTouched;
		float x = g.x, y = g.y;
		
		if (touch) {
			if (shopCloseCirc.contains(x, y)) {
				close(false);
			}
			else if (shopNextCirc.contains(x, y)) {
				shopPage++;
				// The last page index is (itemsMade-1)/4, which is 6 for vanity (25 items) and 2
				// for vendor (10 items). Integer division already truncates. Going past the last
				// page wraps to 0.
				if (shopPage > MathUtils.floor((itemsMade-1)/4))
					shopPage = 0;
			}
			else if (shopPrevCirc.contains(x, y)) {
				shopPage--;
				if (shopPage < 0)
					shopPage = MathUtils.floor((itemsMade-1)/4);
			}
			else if (shop0Circ.contains(x, y)) {
				purchaseItem(shopPage*4+0);
			}
			else if (shop1Circ.contains(x, y)) {
				purchaseItem(shopPage*4+1);
			}
			else if (shop2Circ.contains(x, y)) {
				purchaseItem(shopPage*4+2);
			}
			else if (shop3Circ.contains(x, y)) {
				purchaseItem(shopPage*4+3);
			}
		}
	}
	
	public void draw() {
		float alpha = g.alpha[Zoo2.A_SHOP];
        batch.setColor(1, 1, 1, alpha);
        // The panel is scaled by alpha around its centre, so it grows as it fades in.
        batch.draw(a.shopR, 72, 32, a.w(a.shopR)/2f, a.h(a.shopR)/2f, a.w(a.shopR), a.h(a.shopR), alpha, alpha, 0);
        
        // Item slots are drawn only once the shop alpha is exactly 1, not during the fade.
        if (g.alpha[Zoo2.A_SHOP] == 1) {
        	a.font.getData().setScale(0.4f);
        	
        	a.font.setColor(1, 1, 1, 1);
        	for (int i = 0; i < 4; i++) {
        		
        		int index = shopPage*4+i;
        		// This stops at the last real item, so a partly filled last page shows fewer
        		// slots.
        		if (index > itemsMade-1)
        			break;
        		
        		drawVanity(index, i);
        		//draw if vanity is new
        		if (index > 46)
        			batch.draw(a.shopNewR, 165+i*129, 275, a.w(a.shopNewR)*0.8f, a.h(a.shopNewR)*0.8f);
        			
        		batch.draw(g.g.a.coinR[0], 265+i*129, 145, a.w(g.g.a.coinR[0])*0.7f, a.h(g.g.a.coinR[0])*0.7f);
        		
        		// The price is centred in a 100-wide wrapped box under slot i.
        		a.font.draw(batch, Integer.toString(costArray[index]), 181+i*128, 186, 100, Align.center, true);
        	}
        }
        
        batch.setColor(1, 1, 1, 1);
	}
	
	/**
	 * The item texture is fitted into a 90x90 box with its aspect ratio kept, using the smaller of
	 * the width and height scales. For example, 180x120 gives scales 0.5 and 0.75, so it is drawn
	 * at 90x60. It is centred on (230+129*shopSpot, 255). The parameter page is used as the item
	 * index.
	 */
	private void drawVanity(int page, int shopSpot) {
		//default x0 230
		//width is 129 between shop spots
		float scale = 1f;
		if (a.w(activeTexture[page]) > 90)
			scale = (90/a.w(activeTexture[page]))*1f;
		float sideScale = 1;
		if (a.h(activeTexture[page]) > 90)
			sideScale *= (90/a.h(activeTexture[page]));
		
		if (sideScale < scale)
			scale = sideScale;
		
		batch.draw(activeTexture[page], 230+shopSpot*129-scale*a.w(activeTexture[page])/2f, 255-scale*a.h(activeTexture[page])/2f, a.w(activeTexture[page])*scale, a.h(activeTexture[page])*scale);
	}
	
}
