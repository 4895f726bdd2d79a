package com.fenlavex.rooms.zoo2;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

/**
 * An item (type 1) or an animal (type 2) inside a habitat. item is the index of the habitat item
 * or of the animal; an animal is its spine skeleton idling, drawn with Zoo2's renderer.
 */
public class HabitatObject extends Tile {
	static final int ANIMAL = 2;
	static final float ANIMAL_SCALE = 0.5f;
	//x y adjustment differs from item
	static final float[] X_OFFSET = new float[HabitatHelper.HABITAT_MADE];
	static final float[] Y_OFFSET = new float[HabitatHelper.HABITAT_MADE];
	/**
	 * Only items above every animal index are large, so that removing an animal never frees cells
	 * an item row describes.
	 */
	protected final static int[][] EXTRA_LARGE = {{30, 1, 1}, {31, 1, 1}, {32, 1, 1, 0, 2, -1, 1}, {33, 1, 1, 0, 2, -1, 1}};

	int item;
	Skeleton skeleton;
	AnimationState state;

	HabitatObject(Habitat habitat, int item, int tileX, int tileY, int type) {
		g = habitat.g;
		a = habitat.a;
		batch = habitat.batch;
		this.item = item;
		this.tileX = tileX;
		this.tileY = tileY;
		this.type = type;

		pos.x = X_OFFSET[item] + 50 + tileX * 50;
		pos.y = Y_OFFSET[item] + tileY * 25;
		drawOrderY = pos.y;

		if (type == ANIMAL) {
			SkeletonData data = animalData()[item % animalData().length];
			skeleton = new Skeleton(data);
			skeleton.setScale(ANIMAL_SCALE, ANIMAL_SCALE);
			state = new AnimationState(new AnimationStateData(data));
			state.setAnimation(0, "idle", true);
		}
	}

	/**
	 * The animal skeletons, by animal index; the last indices share the first skeletons.
	 */
	SkeletonData[] animalData() {
		return new SkeletonData[]{a.lionData, a.bearData, a.elephantData, a.elkData, a.gazelleData, a.giraffeData,
				a.stegoData, a.gorillaData, a.hippoData, a.kangarooData, a.leopardData, a.orangutangData, a.oryxData,
				a.ostrichData, a.pandaData, a.rhinoData, a.tigerData, a.trexData, a.unicornData, a.zebraData, a.reindeerData};
	}

	@Override
	public void update(float delta) {
		if (state != null) state.update(delta);
	}

	@Override
	public void draw() {
		if (type == ANIMAL) {
			state.apply(skeleton);
			skeleton.setPosition(pos.x, pos.y);
			skeleton.updateWorldTransform();
			g.renderer.draw(batch, skeleton);
		} else {
			// Half size, as the placement preview draws it.
			TextureRegion r = a.habitatItemR[item];
			batch.draw(r, pos.x - a.w(r) / 4, pos.y, a.w(r) * 0.5f, a.h(r) * 0.5f);
		}
	}

	@Override
	public boolean performAction(float x, float y) {
		return false;
	}

	@Override
	public void drawOverlayIcon() {
	}
}
