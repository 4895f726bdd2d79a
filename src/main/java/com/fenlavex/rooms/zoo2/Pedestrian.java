/*
 * Moves a walker sprite across the isometric map, one diagonal tile at a time. The constructor
 * picks a random costume and aims the walker from (-50,-25) to (50,25). update steps it toward
 * targetPos and keeps its tile and animation frame in sync. On arrival, aquireNewTarget chooses a
 * neighbouring road or entrance tile, avoiding a U-turn when it can, and a walker with no way
 * forward is removed through the zoo. draw uses the up or right sprite set and mirrors it for the
 * other two directions.
 */
package com.fenlavex.rooms.zoo2;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class Pedestrian extends Tile{

    private int frame;
    private float frameCD;

    TextureRegion[] textureUp;
    TextureRegion[] textureRight;
    TextureRegion[] roadTexture;

    Vector2 targetPos = new Vector2();
    Vector2 dirVect = new Vector2();
    private float speed = .25f;

    //Array of available direction
    Array<Integer> possibleDirection = new Array<Integer>();
    protected static final int UP = 0;
    protected static final int RIGHT = 2;
    protected static final int DOWN = 4;
    protected static final int LEFT = 6;
    private int direction;

    protected static final int[] ADJACENT_ROAD = {1, 1, 1, -1, 0, -1, 0, 1};

    public Pedestrian(final Zoo2 zooClass, int number, int x, int y, boolean isOnRoad) {
        g = zooClass;
        a = zooClass.a;
        batch = zooClass.b;

        tileX = x;
        tileY = y;
        category = 5;
        g.pedestriansActive++;

        //Pick a costume
        type = gen.nextInt(3);
        switch(type) {
            case 0:
                textureUp = a.moyPinkUpR;
                textureRight = a.moyPinkRightR;
                break;
            case 1:
                textureUp = a.moyGreenUpR;
                textureRight = a.moyGreenRightR;
                break;
            case 2:
                textureUp = a.moyPurpleUpR;
                textureRight = a.moyPurpleRightR;
                break;
        }

        //Start position and first target
        pos.x = -50;
        pos.y = -25;

        targetPos.x = 50;
        targetPos.y = 25;

        //Calculate direction vector
        dirVect.x = targetPos.x - pos.x;
        dirVect.y = targetPos.y - pos.y;
        float c = (float)Math.sqrt(dirVect.x*dirVect.x + dirVect.y*dirVect.y);
        dirVect.x = dirVect.x / c;
        dirVect.y = dirVect.y / c;

    }

    /**
     * Within 3 units of the target, a new target is picked instead of moving that frame. Movement
     * is 0.25 units per 1/60 s, about 15 units per second at any frame rate.
     */
    @Override
    public void update(float delta) {
        //Pick a new target when close, otherwise keep moving
        if(pos.dst(targetPos) < 3) {
            aquireNewTarget();
        } else {
            pos.x += dirVect.x * speed * delta * 60;
            pos.y += dirVect.y * speed * delta * 60;

            //Keep tileX and tileY in sync with the current position (it might be on another tile already)
            int[] array = g.translateTile(pos.x, pos.y);
            tileX = array[0];
            tileY = array[1];
            // Depth sorting follows the walker's current y as it moves.
            drawOrderY = pos.y;

            //frames
            frameCD -= delta;
            // Alternates frames 0 and 1 every 0.4 seconds, and only while walking.
            if(frameCD < 0) {
                frameCD = .4f;
                frame ++;
                if(frame > 1)
                    frame = 0;
            }
        }


    }

    /**
     * Tiles of category 6 or 8 count as road here, found by a linear scan of all zoo tiles on each
     * check.
     */
    boolean roadTile(int pickedX, int pickedY) {
        for(int i = 0; i < g.tiles.size; i++) {
            final Tile tile = g.tiles.get(i);

            if(tile.category == 6 || tile.category == 8) {
                if(tile.tileX == pickedX && tile.tileY == pickedY) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Each diagonal neighbour is accepted if it is an unoccupied road tile or an entrance tile;
     * since && binds tighter than ||, an entrance tile counts even when occupied.
     */
    private void aquireNewTarget() {
        //Check neighbouring tiles
        possibleDirection.clear();

        //up and right
        if(roadTile(tileX+1, tileY+1) && !g.tileOccupied[tileX+1][tileY+1] || isEntranceTile(tileX+1, tileY+1)) {
            possibleDirection.add(UP);
        }

        //right and down
        if(roadTile(tileX+1, tileY-1) && !g.tileOccupied[tileX+1][tileY-1] || isEntranceTile(tileX+1, tileY-1)) {
            possibleDirection.add(RIGHT);
        }

        //Left and down
        if(roadTile(tileX-1, tileY-1) && !g.tileOccupied[tileX-1][tileY-1] || isEntranceTile(tileX-1, tileY-1)) {
            possibleDirection.add(DOWN);
        }

        //Left and up
        if(roadTile(tileX-1, tileY+1) && !g.tileOccupied[tileX-1][tileY+1] || isEntranceTile(tileX-1, tileY+1)) {
            possibleDirection.add(LEFT);
        }

        //Out of 4 directions

        if(possibleDirection.size <= 0) {
            // With nowhere to go, the walker is removed at its current tile.
            g.removePedestrian(tileX, tileY);
        } else {
            //Pick one

            //With more than one option, re-pick while the choice would reverse the current direction
            int preDirection;
            preDirection = possibleDirection.get(gen.nextInt(possibleDirection.size));
            // The listed directions are distinct and only one of them reverses the current
            // direction, so with two or more options a non-reversing choice exists and the random
            // re-pick loop eventually ends. With a single option a U-turn is allowed. Before the
            // first pick, direction is 0, which is UP.
            if(possibleDirection.size > 1) {
                boolean going = true;
                while(going) {
                    if(preDirection == RIGHT && direction == LEFT) {}
                    else if(preDirection == UP && direction == DOWN) {}
                    else if(preDirection == DOWN && direction == UP) {}
                    else if(preDirection == LEFT && direction == RIGHT) {}
                    else {
                        going = false;
                    }

                    if(going) preDirection = possibleDirection.get(gen.nextInt(possibleDirection.size));
                }
            }

            direction = preDirection;

            //Pick a position
            switch(direction) {

                // Aims at the centre of the chosen neighbour, which for tile (tx, ty) is (tx*50 +
                // 50, ty*25 + 25); e.g. UP from (3, 4) targets tile (4, 5), at (250, 150).
                case UP:
                    targetPos.x = (tileX + 1)*50 + 50;
                    targetPos.y = (tileY+1)*25 + 25;
                    break;
                case RIGHT:
                    targetPos.x = (tileX + 1)*50 + 50;
                    targetPos.y = (tileY-1)*25 + 25;
                    break;
                case DOWN:
                    targetPos.x = (tileX-1)*50 + 50;
                    targetPos.y = ((tileY-1)*25) + 25;
                    break;
                case LEFT:
                    targetPos.x = (tileX-1)*50 + 50;
                    targetPos.y = (tileY+1)*25 + 25;
                    break;
            }

            //Calculate direction vector
            dirVect.x = targetPos.x - pos.x;
            dirVect.y = targetPos.y - pos.y;
            float c = (float)Math.sqrt(dirVect.x*dirVect.x + dirVect.y*dirVect.y);
            dirVect.x = dirVect.x / c;
            dirVect.y = dirVect.y / c;
        }
    }



    /**
     * Draws at half size around pos. RIGHT and UP use their frame sets as they are, while DOWN and
     * LEFT flip them horizontally with a -0.5 x scale.
     */
    @Override
    public void draw() {
        switch(direction) {
            case RIGHT:
                batch.draw(textureRight[frame], pos.x-a.w(textureRight[frame])/2, pos.y-a.h(textureRight[frame])/2,
                        a.w(textureRight[frame])/2, a.h(textureRight[frame])/2,
                        a.w(textureRight[frame]), a.h(textureRight[frame]), .5f, .5f, 0);
                break;
            case DOWN:
                batch.draw(textureRight[frame], pos.x-a.w(textureRight[frame])/2, pos.y-a.h(textureRight[frame])/2,
                        a.w(textureRight[frame])/2, a.h(textureRight[frame])/2,
                        a.w(textureRight[frame]), a.h(textureRight[frame]), -.5f, .5f, 0);
                break;
            case LEFT:
                batch.draw(textureUp[frame], pos.x-a.w(textureUp[frame])/2, pos.y-a.h(textureUp[frame])/2,
                        a.w(textureUp[frame])/2, a.h(textureUp[frame])/2,
                        a.w(textureUp[frame]), a.h(textureUp[frame]), -.5f, .5f, 0);
                break;
            case UP:
                batch.draw(textureUp[frame], pos.x-a.w(textureUp[frame])/2, pos.y-a.h(textureUp[frame])/2,
                        a.w(textureUp[frame])/2, a.h(textureUp[frame])/2,
                        a.w(textureUp[frame]), a.h(textureUp[frame]), .5f, .5f, 0);

        }

    }

    public void activateTile(int tappedSoil) {
    }

    @Override
    public boolean performAction(float r1, float r2) {
        return false;
    }

    @Override
    public void drawOverlayIcon() {

    }

    /**
     * Returns true only for the diagonal tiles (0,0) through (9,9), where x equals y.
     */
    boolean isEntranceTile(int x, int y) {
        for(int i = 0; i < 10; i++) {
            if(i == x && i == y) {
                return true;
            }
        }
        return false;
    }
}
