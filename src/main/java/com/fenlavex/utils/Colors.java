/*
 * Shared colour constants: a palette for clothes and a blue for overlays.
 */
package com.fenlavex.utils;

import com.badlogic.gdx.graphics.Color;

/**
 * Shared colours. Entries are never changed: callers copy them before tinting.
 */
public class Colors {
    /**
     * Twelve entries, each built from an RGBA8888 int ending in ff, so all are fully opaque.
     */
    public static final Color[] CLOTHES_COLORS = {
            new Color(0xe74c3cff), new Color(0xe67e22ff), new Color(0xf1c40fff), new Color(0x2ecc71ff),
            new Color(0x1abc9cff), new Color(0x3498dbff), new Color(0x9b59b6ff), new Color(0xff79c6ff),
            new Color(0xecf0f1ff), new Color(0x95a5a6ff), new Color(0x34495eff), new Color(0x8d6e63ff)};

    public static final Color OVERLAY_BLUE = new Color(0x1b3a5cff);
}
