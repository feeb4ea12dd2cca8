/*
 * Plays an end-of-minigame results animation that is drawn and advanced one step per call to
 * update. A dark panel and a book sprite ease in, then the passed score is counted over into a red
 * running total ten points at a time, and each total threshold reached triggers the creation
 * animation of one of five credit points. Once counting ends, a numbered phase sequence opens the
 * book, sets the five points moving one after another, closes the book, and arms a timer whose
 * expiry clears isRunning. All animation advances per call, so its speed follows the frame rate.
 */
package de.fennotro.medien.collegesaga.minigames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import de.fennotro.medien.collegesaga.FinishScreen.CreditPoint;
import de.fennotro.medien.collegesaga.GameRefactored;
import de.fennotro.medien.collegesaga.Timer;

import java.util.ArrayList;

    public class FinishScreen extends Sprite {

        /**
         * Stays null until the score has been fully counted over; it is created once at that point
         * and decides when isRunning turns false.
         */
        private Timer finishScreenTimer;
        /**
         * The running total already counted over from score; it is compared against the
         * credit-point thresholds.
         */
        private int konto;
        /**
         * Set in book phase 6; until then the stripes stay at scale 0.
         */
        private boolean popUpStripes;
        /**
         * Paces the counting: one 10-point step is allowed each time this timer has finished.
         */
        private Timer KontoTimer = new Timer();
        /**
         * Paces the book phases; each counting step pushes it back, so the book only starts
         * opening once counting has stopped.
         */
        private Timer  BookAnimationTimer = new Timer();
        private ArrayList<ParticleEffect> particleFX = new ArrayList<ParticleEffect>();
        /**
         * Runs from 1 to 17; 0 is set at the end and matches no case, so the sequence does not
         * repeat.
         */
        private int book_opening_phase = 1;
        private float alpha = 0f;
        private final GameRefactored game;
        private final Texture cpBackground, bookOfCp0, bookOfCp1, bookOfCp2, bookOfCp3, bookOfCp4, bookOfCp5, bookOfCp6;
        private final Texture black, blackTransparent, stripesBG;
        private Sound coinMoveSound, bookOpenSound, bookCloseSound;

        /**
         * Points still left to count over into konto.
         */
        private int score;
        private Sprite bg, book, stripes;
        private ArrayList<Sprite> cpBackgrounds;
        private ArrayList<CreditPoint> creditPoints;
        private BitmapFont font;
        private Sprite blackfate;
        protected boolean isRunning;

        /**
         * Every texture, sound and the font come from the asset manager, so they must be loaded
         * first. The panel, book and stripes all start at scale 0 and are grown inside update.
         */
        public FinishScreen(int _score, GameRefactored game)
        {
            this.game = game;

            cpBackground = game.assetManager.get("content/cphat_bg.png", Texture.class);
            bookOfCp0 = game.assetManager.get("content/bookofCP0.png");
            bookOfCp1 = game.assetManager.get("content/bookofCP1.png");
            bookOfCp2 = game.assetManager.get("content/bookofCP2.png");
            bookOfCp3 = game.assetManager.get("content/bookofCP3.png");
            bookOfCp4 = game.assetManager.get("content/bookofCP4.png");
            bookOfCp5 = game.assetManager.get("content/bookofCP5.png");
            bookOfCp6 = game.assetManager.get("content/bookofCP6.png");
            black = game.assetManager.get("content/black.png");
            blackTransparent = game.assetManager.get("content/black_transparent.png");
            stripesBG = game.assetManager.get("content/stripesBG.png");

            coinMoveSound = game.assetManager.get("content/sound/waterfloat3.ogg");
            bookOpenSound = game.assetManager.get("content/sound/punch1.ogg");
            bookCloseSound = game.assetManager.get("content/sound/punch3.ogg");



            score = _score;
            bg = new Sprite(blackTransparent);
            bg.setBounds(50,50,924,500);
            bg.setOrigin(bg.getWidth() / 2, bg.getHeight() / 2);
            bg.setScale(0);
            book = new Sprite(bookOfCp0);
            book.setBounds(412,330,200,200);
            book.setOrigin(book.getWidth() / 2, book.getHeight() / 2);
            book.setScale(0);
            book.flip(false,true); // Screen ist Top to Bottom flipped
            stripes = new Sprite(stripesBG);
            stripes.setBounds(0,-70,1024,1024);
            stripes.setOrigin(stripes.getWidth() / 2, stripes.getHeight() / 2);
            stripes.setScale(0);
            // Must exist before the loop below, because generateCreditPoint adds to it.
            cpBackgrounds = new ArrayList<Sprite>();
            creditPoints = new ArrayList<CreditPoint>();
            // Five points at x 100, 260, 420, 580 and 740, y 100; background i is added in the
            // same call, so backgrounds and points share index order and position.
            for(int i = 0 ; i<=4; i++){
                creditPoints.add(i,generateCreditPoint(100+i*160,100));
            }
            font = game.assetManager.get("content/font/pixelfont.fnt");
            blackfate = new Sprite(black);
            blackfate.setBounds(0,0,1024,600);
            // update is the only shown place that clears this.
            isRunning = true;
        }

        /**
         * Creates the 200x200 background box for one slot and returns a credit point at the same
         * spot. The box starts invisible; update sets its alpha every frame.
         */
        private CreditPoint generateCreditPoint(int posX, int posY){
            Sprite cpBg = new Sprite(cpBackground);
            cpBg.setBounds(posX, posY,200,200);
            cpBg.flip(false,true);
            cpBg.setAlpha(0);
            cpBg.setScale(1);
            // The origin is the centre of the 200x200 box, so scaling and rotating happen around
            // its middle.
            cpBg.setOrigin(100,100);
            cpBackgrounds.add(cpBg);
            return new CreditPoint(posX, posY, game);
        }


        /**
         * Draws and advances the animation in one call, so it must run inside an active batch and
         * once per frame; calling it more often speeds everything up.
         */
        public void update(SpriteBatch spritebatch)
        {
            bg.setColor(new Color(0f,0f,0f, 0.8f));
            bg.draw(spritebatch);
            stripes.setColor(new Color(1f,0.9f,0.7f, 0.4f));
            stripes.draw(spritebatch);

            // The stripes turn 0.1 degrees on each call.
            stripes.rotate(0.1f);

            book.draw(spritebatch);

            // Each call adds 5% of the distance still left to the target scale, so growth slows as
            // it nears the target: 0, 0.05, 0.0975 and so on.
            if (bg.getScaleX() < 1)bg.scale((1-bg.getScaleX())*0.05f);
            // The book only grows once the panel passes 0.9, which from 0 takes 45 calls (0.95^45
            // is about 0.099); the book then eases towards 1.2.
            if (bg.getScaleX() > 0.9f && book.getScaleX() < 1.2f)book.scale((1.2f-book.getScaleX())*0.05f);
            if (popUpStripes && stripes.getScaleX() < 1) stripes.scale((1 - stripes.getScaleX()) * 0.05f);



            if(bg.getY() < 30){
                bg.translateY(300);
                stripes.translateY(300);
            }else{
                for(Sprite kaesten : cpBackgrounds)
                {   kaesten.setAlpha(creditPoints.get(0).getAlpha()*0.8f);
                    kaesten.draw(spritebatch);
                }
                font.getData().setScale(1.2f);
                // bisherige punkte
                if(score != 0) font.draw(spritebatch, "" + score,100, 50);
                // aktueller konto
                font.setColor(Color.RED);
                font.draw(spritebatch, ""+konto,200, 50);
                font.setColor(Color.WHITE);


                // Particles are advanced and completed ones removed before drawing, so a finished
                // effect is not drawn again.
                updateParticle();
                for(ParticleEffect fx: particleFX){
                    fx.draw(spritebatch);
                }


                for(CreditPoint cp:  creditPoints){
                    cp.setColor(1f,1f,1f, cp.getAlpha());
                    cp.customUpdate(book);
                    cp.draw(spritebatch);
                }



                // konto starts at 0 and only grows, so the first point always animates. Example: a
                // total of 2500 passes 0, 1000 and 2200, so points 0 to 2 animate and point 3
                // waits for 3800. These checks run again on every call while a threshold is met.
                if(konto >= 0) {
                    creditPoints.get(0).animateCreation(particleFX);
                }
                if(konto >= 1000) {
                    creditPoints.get(1).animateCreation(particleFX);
                }
                if(konto >= 2200) {
                    creditPoints.get(2).animateCreation(particleFX);
                }
                if(konto >= 3800) {
                    creditPoints.get(3).animateCreation(particleFX);
                }
                if(konto >= 5500) {
                    creditPoints.get(4).animateCreation(particleFX);
                }


                // At most one step per call, so a score of 2500 needs at least 250 calls to count
                // over.
                if(score >= 10) {
                    if( KontoTimer.done()) {
                        score -= 10;
                        konto += 10;
                        KontoTimer.wait(10);
                        BookAnimationTimer.wait(3000);
                    }
                }
                else {
                    konto += score;
                    score = 0;
                    // The null check ensures the 9000 wait is armed only once, on the first call
                    // that reaches this branch.
                    if(finishScreenTimer == null){
                        finishScreenTimer = new Timer();
                        finishScreenTimer.wait(9000);
                    }
                   if(BookAnimationTimer.done()) {
                        // Phases 1 to 6 open the book frame by frame, with phase 6 also starting
                        // the stripes; phases 7 to 11 set points 0 to 4 moving 400 apart; phases
                        // 12 to 17 close the book in reverse order. Each phase runs only after
                        // BookAnimationTimer has finished and then rearms it.
                        switch (book_opening_phase) {
                            case 1:
                                book.setTexture(bookOfCp1);
                                book_opening_phase++;
                                BookAnimationTimer.wait(130);
                                break;
                            case 2:
                                book.setTexture(bookOfCp2);
                                book_opening_phase++;
                                BookAnimationTimer.wait(130);
                                break;
                            case 3:
                                book.setTexture(bookOfCp3);
                                book_opening_phase++;
                                BookAnimationTimer.wait(130);
                                break;
                            case 4:
                                playAudio(bookOpenSound);
                                book.setTexture(bookOfCp4);
                                book_opening_phase++;
                                BookAnimationTimer.wait(100);
                                break;
                            case 5:
                                book.setTexture(bookOfCp5);
                                book_opening_phase++;
                                BookAnimationTimer.wait(100);
                                break;
                            case 6:
                                book.setTexture(bookOfCp6);
                                book_opening_phase++;
                                popUpStripes = true;
                                BookAnimationTimer.wait(2200);
                                break;
                            case 7:
                                playAudio(coinMoveSound);
                                creditPoints.get(0).setMoving(true);
                                book_opening_phase++;
                                BookAnimationTimer.wait(400);
                                break;
                            case 8:
                                playAudio(coinMoveSound);
                                creditPoints.get(1).setMoving(true);
                                book_opening_phase++;
                                BookAnimationTimer.wait(400);
                                break;
                            case 9:
                                playAudio(coinMoveSound);
                                creditPoints.get(2).setMoving(true);
                                book_opening_phase++;
                                BookAnimationTimer.wait(400);
                                break;
                            case 10:
                                playAudio(coinMoveSound);
                                creditPoints.get(3).setMoving(true);
                                book_opening_phase++;
                                BookAnimationTimer.wait(400);
                                break;
                            case 11:
                                playAudio(coinMoveSound);
                                creditPoints.get(4).setMoving(true);
                                book_opening_phase++;
                                BookAnimationTimer.wait(3000);
                                break;
                            case 12:
                                book.setTexture(bookOfCp5);
                                book_opening_phase++;
                                BookAnimationTimer.wait(80);
                                break;
                            case 13:
                                book.setTexture(bookOfCp4);
                                book_opening_phase++;
                                BookAnimationTimer.wait(80);
                                break;
                            case 14:
                                book.setTexture(bookOfCp3);
                                book_opening_phase++;
                                BookAnimationTimer.wait(80);
                                break;
                            case 15:
                                playAudio(bookCloseSound);
                                book.setTexture(bookOfCp2);
                                book_opening_phase++;
                                BookAnimationTimer.wait(80);
                                break;
                            case 16:
                                book.setTexture(bookOfCp1);
                                book_opening_phase++;
                                BookAnimationTimer.wait(80);
                                break;
                            case 17:
                                book.setTexture(bookOfCp0);
                                // Phase 0 matches no case, so the book stays closed on later
                                // calls.
                                book_opening_phase=0;
                                BookAnimationTimer.wait(80);
                                // Rearms the finish timer so that it counts from the moment the
                                // book has closed.
                                finishScreenTimer.wait(5000);
                                break;

                        }
                    }
                    // Only the flag changes here; update keeps drawing if it is called again.
                    if(finishScreenTimer.done()){
                        isRunning = false;
                    }
                }
            }
        }
    private void playAudio(Sound soundToPlay){
        // The flag is read at play time, so muting during the animation takes effect on the next
        // sound.
        if(!GameRefactored.IS_MUTED)soundToPlay.play();
    }

        private void updateParticle(){
            // Walks backwards so that remove(i) shifts only entries already visited. Raw delta
            // time is the unsmoothed frame time.
            for (int i = particleFX.size() - 1; i >= 0; i--) {
                particleFX.get(i).update(Gdx.graphics.getRawDeltaTime());
                if (particleFX.get(i).isComplete()) {
                    particleFX.remove(i);
                }
            }
        }
    }
