/*
 * A word-spelling minigame picks a random entry of WORDS and builds it one letter at a time in the
 * word slots. For each letter, eight lenses in a four-by-two grid show one sharp correct letter
 * and seven blurred random ones. The grid is rerolled every half second until the player taps the
 * lens with the sharp letter. That tap fades every lens out through letterAlpha, and when the fade
 * ends the letter is recorded and the next grid appears. update reads input, advances this state,
 * draws, then runs the closing fade through victoryT, which ends in dispose.
 */
package com.fenlavex.rooms.doctor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public class Lens {
    //0=e, 1=f, 2=h, 3=j, 4=m, 5=o, 6=r, 7=s, 8=u, 9=y

    protected static final int[] FENLAVEX = {1, 6, 5, 3, 5};
    protected static final int[] HOUSE = {2, 5, 8, 7, 0};
    protected static final int[] MOY = {4, 5, 9};
    protected static final int[] JOY = {3, 5, 9};
    protected static final int[] EYE = {0, 9, 0};
    protected static final int[] FOFO = {1, 5, 1, 5};
    static final int[] MOUSE = {4, 5, 8, 7, 0};
    static final int[] JERRY = {3, 0, 6, 6, 9};
    static final int[] YUMMY = {9, 8, 4, 4, 9};
    static final int[] MORE = {4, 5, 6, 0};
    /**
     * Each entry is a word written as indices 0 to 9 into assets.letterR and assets.blurredR,
     * three to five long, so wordLength never runs past the five slots of word.
     */
    protected static final int[][] WORDS = {FENLAVEX, HOUSE, MOY, JOY, EYE, FOFO, MOUSE, JERRY, YUMMY, MORE};
    Doctor doctor;
    AssetLoader assets;
    SpriteBatch batch;

    public boolean active;
    private boolean isTouched, justTouched;
    private float x, y;
    private float victoryT, delta;
    private int[] correctWord;
    private int correctLetter;
    private int correctLens;
    /**
     * wordLength counts the letters already found and is also the index of the letter now being
     * sought in correctWord.
     */
    private int wordLength;
    private boolean completedGame;

    /**
     * letterAlpha moves toward letterTargetAlpha each frame; a target of 0 means a correct tap is
     * fading the grid out.
     */
    private float letterAlpha = 1, letterTargetAlpha = 1;
    /**
     * -1 marks an empty slot; drawLevel skips those.
     */
    private int[] word = {-1, -1, -1, -1, -1};

    Random gen = new Random();
    Array<Letter> letter = new Array<Letter>();

    private float scrambleT;

    Lens(Doctor doctor){
        this.batch = doctor.b;
        this.doctor = doctor;
        assets = doctor.a;
    }

    /**
     * Must run before the first update, because it chooses correctWord.
     */
    public void reset(){
        letterAlpha = 1;
        letterTargetAlpha = 1;
        completedGame = false;
        victoryT = -1;

        for(int i = 0; i < 5; i++)
            word[i] = -1;
        wordLength = 0;

        newWord();
    }

    public void newWord(){
        correctWord = WORDS[gen.nextInt(WORDS.length)];
        newLetters();
    }

    public void newLetters(){
        letter.clear();

        // Only reached while wordLength is below the word's length, so the index stays in range.
        correctLetter = correctWord[wordLength];
        correctLens = gen.nextInt(8);
        // Lenses 0 to 3 form the lower row and 4 to 7 the upper row, 188 apart; for example lens 6
        // sits at x 120 + 188 * 2 = 496, y 275.
        if(correctLens < 4)
            letter.add(new Letter(120 + 188 * correctLens, 90, correctLetter, correctLens, assets.letterR[correctLetter]));
        else
            letter.add(new Letter(120 + 188 * (correctLens - 4), 275, correctLetter, correctLens, assets.letterR[correctLetter]));

        int counter = 0;
        // counter walks the grid in the same row-major order as lens numbers, so skipping
        // correctLens leaves seven decoys in the other slots.
        for(int i = 0; i < 2; i++)
            for (int j = 0; j < 4; j++){
                if(counter != correctLens){
                    // A decoy may hold the same letter index as the answer, but it is drawn with
                    // the blurred texture.
                    int tempLetter = gen.nextInt(10);
                    letter.add(new Letter(120 + 188 * j, 90 + 185 * i, tempLetter, counter, assets.blurredR[tempLetter]));
                }
                counter++;
            }
    }

    public void update(float delta){
        this.delta = delta;
        //Update
        x = Gdx.input.getX() * 800f / Gdx.graphics.getWidth();
        y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 480f / Gdx.graphics.getHeight();
        justTouched = Gdx.input.justTouched();
        isTouched = Gdx.input.isTouched();

        // Rerolling pauses while a correct tap fades out and after the word is done.
        if(letterTargetAlpha == 1 && wordLength < correctWord.length){
            scrambleT -= delta;
            if(scrambleT < 0){
                scrambleT = 0.5f;
                newLetters();
            }
        }

        // A tap on exit starts a one-second fade with completedGame unchanged.
        if(justTouched && doctor.exitCirc.contains(x, y))
            victoryT = 1;

        // At 1.5 per second a full fade out or in takes about two thirds of a second.
        if(letterAlpha < letterTargetAlpha){
            letterAlpha += delta * 1.5f;
            if(letterAlpha > 1) letterAlpha = 1;
        }else if(letterAlpha > letterTargetAlpha){
            letterAlpha -= delta * 1.5f;
            if(letterAlpha <= 0){
                letterAlpha = 0;
                // The letter is recorded only once the fade reaches zero, so the new grid appears
                // invisible and then fades in.
                word[wordLength++] = correctLetter;
                if(wordLength == correctWord.length){
                    // With 1.5 the fade alpha, clamped to 1 in drawGame, holds for half a second
                    // before fading over one second.
                    victoryT = 1.5f;
                    completedGame = true;
                }else
                    newLetters();
                letterTargetAlpha = 1;

            }
        }

        for(int i = letter.size - 1; i >= 0; i--){
            Letter temp = letter.get(i);
            temp.update(letterAlpha);
            // Taps count only when the grid is fully visible; taps on wrong lenses do nothing.
            if(justTouched && temp.bounds.contains(x, y) && letterAlpha == 1 && wordLength < correctWord.length){
                if(correctLens == temp.lens){
                    doctor.g.playSound(assets.clickS);
                    letterTargetAlpha = 0;
                    // Gives the next grid a full half second before its first reroll.
                    scrambleT = 0.5f;
                    break;
                }
            }
        }

        //Draw
        drawGame();

        //Victory
        if(victoryT > -1) {
            // On reaching zero dispose hands control back to doctor.
            victoryT -= delta;
            if (victoryT <= 0) {
                victoryT = 0;
                dispose();
            }
        }
	}

    //Draw the game separately
    public void drawGame(){
        //Set up camera
        batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);

        batch.begin();

        //Set up colour of first background
        if(victoryT >= 0){
            // victoryT above 1 still draws fully opaque.
            float c = victoryT;
            if(c > 1) c = 1;

            batch.setColor(1, 1, 1, c);
        }

        //Draw the background image; blending is off unless it is fading out
        if(victoryT == -1) batch.disableBlending();
        batch.draw(assets.lensR, 0, 0, 800, 480);
        if(victoryT == -1) batch.enableBlending();

        //Draw the level
        drawLevel();

        //Reset the colour
        batch.setColor(1, 1, 1, 1);

        //Draw the exit button
        doctor.m.drawTexture(doctor.g.a.button_exitR, doctor.exitCirc.x, doctor.exitCirc.y);

        batch.end();
    }

    //Draw the level on the screen
    public void drawLevel(){
        for(Letter temp : letter)
            temp.draw();

        // Slot centres lie 60 apart at x 260, 320, 380, 440 and 500, all at y 430.
        if(word[0] > -1)
            batch.draw(assets.letterR[word[0]], 260 - assets.w(assets.letterR[word[0]]) / 2f, 430 - assets.h(assets.letterR[word[0]]) / 2f, assets.w(assets.letterR[word[0]]), assets.h(assets.letterR[word[0]]));
        if(word[1] > -1)
            batch.draw(assets.letterR[word[1]], 320 - assets.w(assets.letterR[word[1]]) / 2f, 430 - assets.h(assets.letterR[word[1]]) / 2f, assets.w(assets.letterR[word[1]]), assets.h(assets.letterR[word[1]]));
        if(word[2] > -1)
            batch.draw(assets.letterR[word[2]], 380 - assets.w(assets.letterR[word[2]]) / 2f, 430 - assets.h(assets.letterR[word[2]]) / 2f, assets.w(assets.letterR[word[2]]), assets.h(assets.letterR[word[2]]));
        if(word[3] > -1)
            batch.draw(assets.letterR[word[3]], 440 - assets.w(assets.letterR[word[3]]) / 2f, 430 - assets.h(assets.letterR[word[3]]) / 2f, assets.w(assets.letterR[word[3]]), assets.h(assets.letterR[word[3]]));
        if(word[4] > -1)
            batch.draw(assets.letterR[word[4]], 500 - assets.w(assets.letterR[word[4]]) / 2f, 430 - assets.h(assets.letterR[word[4]]) / 2f, assets.w(assets.letterR[word[4]]), assets.h(assets.letterR[word[4]]));
    }

    /**
     * completedGame reaches doctor as true only if the whole word was built.
     */
    public void dispose(){
        active = false;
        doctor.leaveMiniGame(completedGame);
        assets.loadLens(false);
    }

    private class Letter{
        Vector2 pos;
        int type, lens;
        TextureRegion textureRegion;
        private float alpha;
        boolean alive;
        Circle bounds;

        public Letter(float x, float y, int type, int lens, TextureRegion letterR){
            pos = new Vector2();
            pos.set(x, y);
            this.lens = lens;
            this.type = type;
            textureRegion = letterR;
            alpha = 1;
            alive = true;
            // The hit circle's radius is the texture region's full pixel width, centred on the
            // letter.
            bounds = new Circle(x, y, letterR.getRegionWidth());
        }

        //Update the letter's transparency
        public void update(float rotate){
            // Every letter takes the shared letterAlpha, so the whole grid fades together.
            this.alpha = rotate;
        }

        //Draw the letter
        public void draw(){
            // The letter's alpha is taken with the scene's fade, which is set back afterwards.
            float fade = batch.getColor().a;
            batch.setColor(1, 1, 1, alpha * fade);
            batch.draw(textureRegion, pos.x - assets.w(textureRegion) / 2f, pos.y - assets.h(textureRegion) / 2f,
                    assets.w(textureRegion) / 2f, assets.h(textureRegion) / 2f, assets.w(textureRegion), assets.h(textureRegion), 1, 1, 0);
            batch.setColor(1, 1, 1, fade);
        }

    }
}
