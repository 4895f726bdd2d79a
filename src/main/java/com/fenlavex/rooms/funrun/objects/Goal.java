/*
 * The finish line. When the player overlaps it, the player's place is counted from the dummies
 * already in goal, the player wins value coins, and the chest drawn beside the post opens. A dummy
 * that reaches it is only marked as in goal.
 */
package com.fenlavex.rooms.funrun.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.fenlavex.rooms.funrun.Dummy;
import com.fenlavex.rooms.funrun.FunRun;
import com.fenlavex.rooms.funrun.Player;

/**
 * The finish. value is the coin prize; every dummy that finishes first takes 50 off it. The
 * player's arrival is the victory, and the goal's chest opens.
 */
public class Goal extends Trigger {
    static final String[] PLACES = {"1st", "2nd", "3rd", "4th"};

    public int value = 200;
    boolean chestLeftSide, won;

    public Goal(FunRun f, float x, float y, boolean chestLeftSide) {
        super(f);
        this.chestLeftSide = chestLeftSide;
        setBounds(f.goalR, x, y);
    }

    @Override
    void onPlayer(Player p) {
        if (p.inGoal) return;
        // Place is the number of dummies already in goal, so with two of them in it is 2 and the
        // text reads 3rd.
        int place = 0;
        for (Dummy d : f.dummies) {
            if (d.inGoal) place++;
        }
        won = true;
        p.victory();
        f.g.addCoins(value);
        f.g.playSound(f.victoryS);
        f.victoryText = PLACES[place] + " place!  +" + value;
    }

    @Override
    void onDummy(Dummy d) {
        if (!d.inGoal) d.setInGoal();
    }

    @Override
    public void draw() {
        b.draw(f.goalR, bounds.x, bounds.y);
        // On the left side the chest's right edge meets the goal's left edge; otherwise the chest
        // starts at the goal's right edge.
        float chestX = bounds.x + (chestLeftSide ? -a.w(f.chestClosedR) : bounds.width);
        if (won) {
            b.draw(f.chestOpenBackR, chestX, bounds.y);
            b.draw(f.chestOpenFrontR, chestX, bounds.y);
        } else b.draw(f.chestClosedR, chestX, bounds.y);

        float signX = bounds.x + bounds.width / 2;
        float signY = bounds.y + bounds.height + a.h(f.prizeSignR) / 2;
        m.drawTexture(f.prizeSignR, signX, signY);
        a.font.setColor(Color.WHITE);
        a.font.getData().setScale(0.4f);
        // The value is centred in a 100-unit-wide box around signX.
        a.font.draw(b, Integer.toString(value), signX - 50, signY + 8, 100, Align.center, false);
    }
}
