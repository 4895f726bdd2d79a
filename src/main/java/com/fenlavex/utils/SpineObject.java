/*
 * Wraps a Spine skeleton and its animation state so callers can start, queue and query animations
 * on track 0 and draw the pose. Each update advances the state by delta, applies it to the
 * skeleton and recomputes world transforms. draw recomputes them once more, so setters called
 * between update and draw, such as setPosition or setRotation, show in the same frame, then hands
 * the skeleton to Game.renderer with Game.b. Animation events reach the listener by their event
 * name. Flip and size share one scale, so a flip survives a size change.
 */
package com.fenlavex.utils;

import com.badlogic.gdx.graphics.Color;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.AnimationStateAdapter;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.fenlavex.corgi.Game;
import com.fenlavex.interfaces.SpineListener;

/**
 * A spine skeleton with its animation state, drawn with Game.renderer into the caller's open
 * batch. Animations play on track 0.
 */
public class SpineObject {
    Game g;
    SkeletonData data;
    Skeleton skeleton;
    AnimationState state;
    SpineListener listener;
    public float size = 1;
    boolean flipX;

    public SpineObject(Game g, SkeletonData data) {
        this.g = g;
        this.data = data;
        skeleton = new Skeleton(data);
        state = new AnimationState(new AnimationStateData(data));
        // The adapter is added once and reads the listener field on each event, so setListener can
        // replace or clear it at any time; with no listener set, events are dropped.
        state.addListener(new AnimationStateAdapter() {
            @Override
            public void event(TrackEntry entry, Event event) {
                if (listener != null) listener.onEvent(event.getData().getName());
            }
        });
        // Computes world positions once, so bones can be read before the first update.
        skeleton.updateWorldTransform();
    }

    /**
     * Starts the animation looping.
     */
    public SpineObject(Game g, SkeletonData data, String animation) {
        this(g, data);
        setAnimation(animation, true);
    }

    /**
     * mix is the default crossfade between animations, in seconds.
     */
    public SpineObject(Game g, SkeletonData data, String animation, float mix, String skin) {
        this(g, data, animation);
        // The first animation has already started when this is set, so the mix only affects later
        // animation changes.
        state.getData().setDefaultMix(mix);
        setSkin(skin);
    }

    public Skeleton getSkel() {
        return skeleton;
    }

    public void setListener(SpineListener listener) {
        this.listener = listener;
    }

    public void setAnimation(String name, boolean loop) {
        state.setAnimation(0, name, loop);
    }

    /**
     * Queued to start when the current animation ends.
     */
    public void addAnimation(String name, boolean loop) {
        // With delay 0, the queued entry starts when the current one's animation ends; on an empty
        // track it starts at once.
        state.addAnimation(0, name, loop, 0);
    }

    public void clearAnimations() {
        // Afterwards track 0 has no entry, so isComplete returns true while active and
        // isAnimationActive return false.
        state.clearTracks();
    }

    /**
     * Only the animation playing now counts, not a queued one.
     */
    public boolean isAnimationActive(String name) {
        TrackEntry current = state.getCurrent(0);
        return current != null && current.getAnimation().getName().equals(name);
    }

    /**
     * True when the current animation has played through once, or when there is none.
     */
    public boolean isComplete() {
        TrackEntry current = state.getCurrent(0);
        return current == null || current.isComplete();
    }

    /**
     * True while a looping animation plays or a one-shot has not finished.
     */
    public boolean active() {
        TrackEntry current = state.getCurrent(0);
        // A looping entry stays active after its first pass, even though isComplete already
        // reports true for it.
        return current != null && (current.getLoop() || !current.isComplete());
    }

    public float getAnimationDuration(String name) {
        // The name must exist in the skeleton data; otherwise findAnimation returns null and this
        // throws.
        return data.findAnimation(name).getDuration();
    }

    public void update(float delta) {
        // Order matters: the state advances first, its pose is applied to the bones, and only then
        // are world transforms recomputed from that pose.
        state.update(delta);
        state.apply(skeleton);
        skeleton.updateWorldTransform();
    }

    public void draw() {
        skeleton.updateWorldTransform();
        g.renderer.draw(g.b, skeleton);
    }

    public void render(float delta) {
        update(delta);
        draw();
    }

    public void setPosition(float x, float y) {
        skeleton.setPosition(x, y);
    }

    public float getX() {
        return skeleton.getX();
    }

    public float getY() {
        return skeleton.getY();
    }

    public void setSize(float size) {
        this.size = size;
        // A negative x scale mirrors the skeleton, e.g. size 1.5 with flipX gives scale (-1.5,
        // 1.5).
        skeleton.setScale(flipX ? -size : size, size);
    }

    public void setFlipX(boolean flipX) {
        this.flipX = flipX;
        setSize(size);
    }

    public void setSkin(String skin) {
        skeleton.setSkin(skin);
    }

    public void setSlotColor(String slot, Color color) {
        // The slot must exist; the colour's values are copied into the slot's own Color.
        skeleton.findSlot(slot).getColor().set(color);
    }

    public void setRotation(float degrees, String bone) {
        // The bone must exist; the local rotation shows after the next world transform update,
        // which draw performs.
        skeleton.findBone(bone).setRotation(degrees);
    }

    public float getRotation(String bone) {
        return skeleton.findBone(bone).getRotation();
    }
}
