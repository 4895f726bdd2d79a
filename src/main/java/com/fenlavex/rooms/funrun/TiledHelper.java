package com.fenlavex.rooms.funrun;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer.Cell;
import com.badlogic.gdx.math.MathUtils;

/**
 * Answers tile questions about one map layer, in map pixels. Positions off the map hold no tile.
 */
public class TiledHelper {
    TiledMapTileLayer layer;

    public void setMapLayer(TiledMapTileLayer layer) {
        this.layer = layer;
    }

    public int getTileXFromPosX(float x) {
        return MathUtils.floor(x / layer.getTileWidth());
    }

    public int getTileYFromPosY(float y) {
        return MathUtils.floor(y / layer.getTileHeight());
    }

    public boolean tileContainsProperty(float x, float y, String property) {
        Cell cell = layer.getCell(getTileXFromPosX(x), getTileYFromPosY(y));
        return cell != null && cell.getTile() != null && cell.getTile().getProperties().containsKey(property);
    }
}
