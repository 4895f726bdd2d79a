/*
 * Abstract base for FunRun room objects. The constructor copies the room's sprite batch, debug
 * shape renderer, main object and assets into fields and marks the object active. Subclasses
 * supply per-frame update, draw and drawDebug.
 */
package com.fenlavex.rooms.funrun;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.fenlavex.corgi.Main;
import com.fenlavex.utils.Assets;

public abstract class BaseObject {

    public int drawOrder;

    protected FunRun f;
    protected SpriteBatch b;
    protected ShapeRenderer debug;
    protected Main m;
    protected Assets a;
    public boolean active;

    public BaseObject(FunRun f) {
        this.f = f;
        b = f.b;
        debug = f.debug;
        m = f.m;
        a = f.a;
        active = true;
    }

    public abstract void update(float delta);

    public abstract void draw();

    public abstract void drawDebug();

}
