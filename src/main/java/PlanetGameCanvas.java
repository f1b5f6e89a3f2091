/*
 * Runs a side-scrolling shooter on a MIDP GameCanvas with a menu, a play screen and an end screen,
 * chosen by screenState. Each paint call is one game step: during play it scrolls the background,
 * handles the pickup, spawns enemies or the level's boss, then calls updatePlayer, updateBullets
 * and updateEnemies in that order and draws the status bar. keyPressed and keyReleased only set
 * shared flags such as moveDirection, firing, weaponMode and pauseRequested, which the next paint
 * acts on. Game state lives in static fields and fixed pools that startLevel(0) fills, so the
 * constructor's startLevel call must come before any play frame.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Holds one shared game: the static fields outlive any instance, so a second canvas would see the
 * first one's score, level and pools.
 */
public final class PlanetGameCanvas extends GameCanvas {
    /**
     * Builds the canvas, starts the thread that runs repaintTimer, clears the quit, started and
     * pause flags and prepares the first level. The midlet is kept only so paint can call exitApp
     * on it.
     */
    public PlanetGameCanvas(DreamPlanet midlet) {
        // Passing false keeps key events flowing to keyPressed and keyReleased rather than
        // suppressing them for getKeyStates polling.
        super(false);
        this.setFullScreenMode(true);
        this.midlet = midlet;
        this.random = new Random();
        this.repaintTimer = new RepaintTimer(this);
        // The thread runs repaintTimer; paint and keyPressed read and set its paused field. It is
        // started before the font and the level are set up.
        this.loopThread = new Thread(this.repaintTimer);
        this.loopThread.start();
        PlanetGameCanvas.quitRequested = false;
        PlanetGameCanvas.gameStarted = false;
        PlanetGameCanvas.pauseRequested = false;
        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // level is 0 from the static initializer on first load, so this takes the full reset path
        // and leaves level at 1. On any later construction it takes the next-level path from the
        // current level instead.
        startLevel(PlanetGameCanvas.level);
        // Width and height are read once here; paint uses screenWidth as the entry x for the
        // pickup and the boss, and both values for the end screen's backdrop.
        PlanetGameCanvas.screenWidth = this.getWidth();
        PlanetGameCanvas.screenHeight = this.getHeight();
        System.out.println(PlanetGameCanvas.screenWidth + "x" + PlanetGameCanvas.screenHeight);
    }
    
    /**
     * Opens the /1.MID resource as a looping MIDI player and starts it if sound is on. Any failure
     * while creating it is printed and leaves player unassigned, which is null on a first call;
     * paint and the menu's sound items check for null before using it.
     */
    public final void startMusic() {
        try {
            this.midiStream = this.getClass().getResourceAsStream("/1.MID");
            this.player = Manager.createPlayer(this.midiStream, "audio/midi");
            // Looping for ever keeps the host from closing the player at the end of the tune.
            this.player.setLoopCount(-1);
        }
        catch (MediaException e1) {
            System.out.println(e1.toString());
        }
        catch (IOException e2) {
            System.out.println(e2.toString());
        }
        catch (RuntimeException e3) {
            System.out.println(e3.toString());
        }
        // start comes after setLoopCount because MMAPI refuses a loop count on a player that is
        // already started. If no player was made, the call fails inside the empty catch and the
        // game stays silent.
        if (this.soundOn) {
            try {
                this.player.start();
            }
            catch (Exception ex) {}
        }
    }
    
    // Level 0 resets the whole game; level 5 means the last level was passed.
    private static void startLevel(final int level) {
        // Full reset: weapons, score, health, speed and position return to their opening values
        // and every pool slot gets a fresh object, which drops any enemies and shots still in
        // flight. level and stage both end at 1, the pair that arms the first boss.
        if (level == 0) {
            PlanetGameCanvas.firing = false;
            PlanetGameCanvas.chargeLevel = 0;
            PlanetGameCanvas.stage = 1;
            PlanetGameCanvas.level = level + 1;
            PlanetGameCanvas.stageAdvance = false;
            PlanetGameCanvas.bombCount = 1;
            PlanetGameCanvas.weaponLevel[0] = 1;
            PlanetGameCanvas.weaponLevel[1] = 1;
            PlanetGameCanvas.playerX = 10;
            PlanetGameCanvas.playerY = 50;
            PlanetGameCanvas.playerHealth = 104;
            PlanetGameCanvas.spawnChance = 20;
            PlanetGameCanvas.score = 0;
            PlanetGameCanvas.moveDirection = 0;
            PlanetGameCanvas.playerSpeed = 7;
            PlanetGameCanvas.weaponPower[0] = 2;
            PlanetGameCanvas.weaponPower[1] = 4;
            PlanetGameCanvas.messageTimer = 20;
            PlanetGameCanvas.message = "Level: " + PlanetGameCanvas.level;
            // The loop counts 50, 10 and 51 match the arrays built in the static initializer;
            // every later loop over the pools relies on these slots being non-null.
            for (int i = 0; i < 50; ++i) {
                PlanetGameCanvas.enemyBullets[i] = new Projectile();
            }
            for (int i = 0; i < 10; ++i) {
                PlanetGameCanvas.enemies[i] = new EnemyConfig();
            }
            for (int i = 0; i < 51; ++i) {
                PlanetGameCanvas.bullets[i] = new Projectile();
            }
        }
        else if (level == 5) {
            PlanetGameCanvas.level = level + 1;
            PlanetGameCanvas.screenState = 2;
        }
        else {
            // Moving to the next level keeps score, health, weapons and any live enemies; it
            // resets the spawn odds and shows the new level's banner for 20 frames. stage is left
            // alone, and since it was raised when this level's boss appeared it now equals the new
            // level, arming the next boss threshold.
            PlanetGameCanvas.level = level + 1;
            PlanetGameCanvas.stageAdvance = false;
            PlanetGameCanvas.spawnChance = 20;
            PlanetGameCanvas.moveDirection = 0;
            PlanetGameCanvas.messageTimer = 20;
            PlanetGameCanvas.message = "Level: " + PlanetGameCanvas.level;
        }
    }
    
    /**
     * Loads every image into the static arrays. All loads share one try, so the first missing or
     * bad file stops the rest, leaves those slots null and is not reported.
     */
    public static void loadImages() {
        try {
            PlanetGameCanvas.titleImage = Image.createImage("/title.png");
            // digitImages[d] is the image for digit d; drawScore indexes it by each character of
            // the padded score.
            for (int i = 0; i < 10; ++i) {
                PlanetGameCanvas.digitImages[i] = Image.createImage("/led" + i + ".png");
            }
            PlanetGameCanvas.chooserImage = Image.createImage("/chooser.png");
            PlanetGameCanvas.menuBarImage = Image.createImage("/menubar.png");
            PlanetGameCanvas.pickupImages[0] = Image.createImage("/b.png");
            PlanetGameCanvas.pickupImages[1] = Image.createImage("/l.png");
            PlanetGameCanvas.pickupImages[2] = Image.createImage("/s.png");
            PlanetGameCanvas.pickupImages[3] = Image.createImage("/p.png");
            PlanetGameCanvas.backgroundImage = Image.createImage("/BG.png");
            PlanetGameCanvas.fireImages[0] = Image.createImage("/fireA.png");
            PlanetGameCanvas.fireImages[1] = Image.createImage("/fireB.png");
            PlanetGameCanvas.bombImages[0] = Image.createImage("/boma.png");
            PlanetGameCanvas.bombImages[1] = Image.createImage("/bomb.png");
            PlanetGameCanvas.bombImages[2] = Image.createImage("/bomc.png");
            // Types 0 to 4 are the ordinary enemies spawned at random, and 5 to 9 are the bosses
            // of levels 1 to 5.
            for (int j = 0; j < 10; ++j) {
                // The second index is the animation frame, EnemyConfig.frame.
                PlanetGameCanvas.enemyImages[j][0] = Image.createImage("/enemy" + j + "a.png");
                PlanetGameCanvas.enemyImages[j][1] = Image.createImage("/enemy" + j + "b.png");
            }
            PlanetGameCanvas.superImages[0] = Image.createImage("/superA.png");
            PlanetGameCanvas.superImages[1] = Image.createImage("/superB.png");
            // paint and updatePlayer draw index 0 when idle in mode 0, 1 while auto-firing, 4
            // while charging, 6 when idle in charge mode, and 5 over the player on each frame a
            // hit lands.
            PlanetGameCanvas.playerSprites[0] = Image.createImage("/normal.png");
            PlanetGameCanvas.playerSprites[1] = Image.createImage("/attack02.png");
            PlanetGameCanvas.playerSprites[2] = Image.createImage("/attack01.png");
            PlanetGameCanvas.playerSprites[3] = Image.createImage("/attack04.png");
            PlanetGameCanvas.playerSprites[4] = Image.createImage("/attack03.png");
            PlanetGameCanvas.playerSprites[5] = Image.createImage("/hurt.png");
            PlanetGameCanvas.playerSprites[6] = Image.createImage("/attack04.png");
            // The first index is the shot's type field: rows 0 and 1 for the player's two modes,
            // row 2 for enemy shots, which are created with 2 as their last argument, and row 3
            // for the big bomb. The second index is the animation frame.
            PlanetGameCanvas.weaponImages[0][0] = Image.createImage("/weapon0a.png");
            PlanetGameCanvas.weaponImages[0][1] = Image.createImage("/weapon0b.png");
            PlanetGameCanvas.weaponImages[1][0] = Image.createImage("/weapon1a.png");
            PlanetGameCanvas.weaponImages[1][1] = Image.createImage("/weapon1b.png");
            PlanetGameCanvas.weaponImages[2][0] = Image.createImage("/bullet1.png");
            PlanetGameCanvas.weaponImages[2][1] = Image.createImage("/bullet2.png");
            PlanetGameCanvas.weaponImages[3][0] = Image.createImage("/YuanQiDan0.png");
            PlanetGameCanvas.weaponImages[3][1] = Image.createImage("/YuanQiDan1.png");
        }
        catch (Exception ex) {}
    }
    
    /**
     * Draws the score as five digit images from x 35 and the bomb count as two from x 159, both
     * left-padded with zeros: a score of 42 becomes 00042 and 3 bombs become 03. Anchor 20 is
     * TOP|LEFT.
     */
    private static void drawScore(final Graphics graphics) {
        String scoreText = "" + PlanetGameCanvas.score;
        if (PlanetGameCanvas.score < 10) {
            scoreText = "0000" + scoreText;
        }
        else if (PlanetGameCanvas.score < 100) {
            scoreText = "000" + scoreText;
        }
        else if (PlanetGameCanvas.score < 1000) {
            scoreText = "00" + scoreText;
        }
        else if (PlanetGameCanvas.score < 10000) {
            scoreText = "0" + scoreText;
        }
        // Only the first five characters are drawn, so a score of 100000 or more shows its leading
        // five digits.
        for (int n = 0; n < 5; ++n) {
            graphics.drawImage(PlanetGameCanvas.digitImages[Integer.parseInt("" + scoreText.charAt(n))], 35 + n * 8, 7, 20);
        }
        // bombCount stays at 0 or above, since a bomb is only launched while the count is above 0.
        String bombText = "" + PlanetGameCanvas.bombCount;
        if (PlanetGameCanvas.bombCount < 10) {
            bombText = "0" + PlanetGameCanvas.bombCount;
        }
        for (int n = 0; n < 2; ++n) {
            graphics.drawImage(PlanetGameCanvas.digitImages[Integer.parseInt("" + bombText.charAt(n))], 159 + n * 7, 13, 20);
        }
    }
    
    /**
     * Returns a value from 0 to bound - 1: the remainder of nextInt keeps the sign of nextInt and
     * abs folds it onto the positive range, e.g. -17 % 5 = -2 gives 2. A bound of 0 throws
     * ArithmeticException; the spawn bound 45 - spawnChance never goes below 5.
     */
    private int randomInt(final int bound) {
        return Math.abs(this.random.nextInt() % bound);
    }
    
    /**
     * Runs once per play frame for each active enemy slot: animates it, clears or advances it,
     * steers the types that track the player, draws it, lets it fire or plays its death, then
     * applies at most one player-shot hit or, failing that, contact damage to the player. Scoring,
     * the boss trigger and the level change all happen in here.
     */
    private void updateEnemies(final Graphics graphics) {
        for (int n = 0; n < 10; ++n) {
            if (PlanetGameCanvas.enemies[n].active) {
                final EnemyConfig enemyConfig = PlanetGameCanvas.enemies[n];
                // animFrames[0] counts up to animFrames[1]. Each time they meet, frame
                // flips between 0 and 1 and selects the second index of enemyImages.
                if (enemyConfig.animFrames[0] != enemyConfig.animFrames[1]) {
                    ++enemyConfig.animFrames[0];
                }
                else {
                    if (enemyConfig.frame == 1) {
                        enemyConfig.frame = 0;
                    }
                    else {
                        enemyConfig.frame = 1;
                    }
                    enemyConfig.animFrames[0] = 0;
                }
                // The test uses health from before this frame's hits, so an enemy cleared here is
                // still moved, drawn and scored once more in this pass.
                if (enemyConfig.x < -20 || enemyConfig.health <= -10) {
                    PlanetGameCanvas.enemies[n].active = false;
                }
                else {
                    // Enemies move left by their own speed each frame; the removal test above is
                    // the only way out, by passing x -20 or falling to -10 health.
                    enemyConfig.x -= enemyConfig.speed;
                }
                // Types above 4 are bosses: they chase a point 10 px above the player's y at 3 px
                // a frame and show a name and health bar. Types 3 and 4 chase the player's y at 2
                // px, and types 0 to 2 keep a straight line. With a fixed step a chaser near its
                // target swings across it, e.g. 48, 50, 52, 50 for a target of 50.
                if (PlanetGameCanvas.enemies[n].type > 4) {
                    if (PlanetGameCanvas.enemies[n].y > PlanetGameCanvas.playerY - 10) {
                        PlanetGameCanvas.enemies[n].y -= 3;
                    }
                    else {
                        PlanetGameCanvas.enemies[n].y += 3;
                    }
                    graphics.setColor(255, 0, 0);
                    // Anchor 24 is TOP|RIGHT, so the name ends at x 60, just left of the bar's
                    // frame at 68.
                    graphics.drawString(PlanetGameCanvas.enemies[n].name, 60, 38, 24);
                    graphics.setColor(255, 255, 0);
                    // The bar width is health scaled against 100 + 30 * level. At level 2 a health
                    // of 160 fills the 100 px frame and 80 fills half. A negative health gives a
                    // negative width, for which fillRect draws nothing.
                    graphics.fillRect(68, 38, PlanetGameCanvas.enemies[n].health * 100 / (100 + 30 * PlanetGameCanvas.level), 10);
                    graphics.setColor(255, 0, 0);
                    graphics.drawRect(68, 38, 100, 10);
                    graphics.setColor(0, 0, 0);
                }
                else if (PlanetGameCanvas.enemies[n].type > 2) {
                    if (PlanetGameCanvas.enemies[n].y > PlanetGameCanvas.playerY) {
                        PlanetGameCanvas.enemies[n].y -= 2;
                    }
                    else {
                        PlanetGameCanvas.enemies[n].y += 2;
                    }
                }
                // enemyImages is indexed by type then frame, so type must stay within 0 to 9, the
                // same range enemySizes covers.
                graphics.drawImage(PlanetGameCanvas.enemyImages[PlanetGameCanvas.enemies[n].type][PlanetGameCanvas.enemies[n].frame], PlanetGameCanvas.enemies[n].x, PlanetGameCanvas.enemies[n].y, 20);
                // An enemy fires only while health is above zero. At exactly 0 it neither fires nor
                // explodes, and it stays until a later hit pushes health negative.
                if (this.randomInt(PlanetGameCanvas.enemies[n].period) == 1 && PlanetGameCanvas.enemies[n].health > 0) {
                    // Enemy shots take the lowest free slot of the 50; with none free the shot is
                    // skipped. Setting slot past 50 ends the search at the first match.
                    int freeBullet = -1;
                    for (int slot = 0; slot < 50; ++slot) {
                        if (!PlanetGameCanvas.enemyBullets[slot].alive) {
                            freeBullet = slot;
                            slot = 50 + 10;
                        }
                    }
                    if (freeBullet != -1) {
                        if (PlanetGameCanvas.enemies[n].type > 4) {
                            // Bosses fire from 20 px below their top edge. directionTo picks one
                            // of eight keypad directions towards the player at the moment of
                            // firing.
                            PlanetGameCanvas.enemyBullets[freeBullet].initialize(PlanetGameCanvas.enemies[n].x, PlanetGameCanvas.enemies[n].y + 20, 10, 10, directionTo(PlanetGameCanvas.enemies[n].x, PlanetGameCanvas.enemies[n].y), 2);
                        }
                        else {
                            PlanetGameCanvas.enemyBullets[freeBullet].initialize(PlanetGameCanvas.enemies[n].x, PlanetGameCanvas.enemies[n].y, 10, 10, directionTo(PlanetGameCanvas.enemies[n].x, PlanetGameCanvas.enemies[n].y), 2);
                        }
                    }
                }
                else if (PlanetGameCanvas.enemies[n].health < 0) {
                    // This branch runs on every pass while health is negative, since the firing
                    // test above is then always false. Health drops by 2 per pass, so an enemy
                    // killed at -1 explodes and scores at -1, -3, -5, -7, -9 and once more at -11
                    // as it is cleared; further bullet hits shorten this.
                    graphics.drawImage(PlanetGameCanvas.bombImages[PlanetGameCanvas.bombFrame], PlanetGameCanvas.enemies[n].x, PlanetGameCanvas.enemies[n].y, 20);
                    PlanetGameCanvas.enemies[n].health -= 2;
                    // the boss of the current level has type 4 + level
                    if (PlanetGameCanvas.enemies[n].type - 4 == PlanetGameCanvas.level) {
                        // A boss adds 20 * level, e.g. 60 at level 3, and startLevel raises level
                        // at once. On the boss's remaining death passes this test then fails, and
                        // the ordinary branch below adds the new level each time.
                        PlanetGameCanvas.score += 20 * PlanetGameCanvas.level;
                        startLevel(PlanetGameCanvas.level);
                    }
                    else {
                        // The kill adds level to the score. When the new score lands exactly on a
                        // multiple of 40 the spawn odds improve by one, up to 40: at level 1 that
                        // is every 40 kills, while at level 2 a crossing from 38 to 40 counts but
                        // 39 to 41 does not.
                        if ((PlanetGameCanvas.score += PlanetGameCanvas.level) % 40 == 0 && PlanetGameCanvas.spawnChance < 40) {
                            ++PlanetGameCanvas.spawnChance;
                        }
                        // Each level's boss is armed once: the score must pass that level's
                        // threshold and stage must equal level. Raising stage here stops a repeat,
                        // and the next startLevel makes them equal again; paint then clears the
                        // enemies and places the boss.
                        if (PlanetGameCanvas.score > 200 && PlanetGameCanvas.level == 1 && PlanetGameCanvas.stage == 1) {
                            PlanetGameCanvas.stageAdvance = true;
                            ++PlanetGameCanvas.stage;
                        }
                        else if (PlanetGameCanvas.score > 500 && PlanetGameCanvas.level == 2 && PlanetGameCanvas.stage == 2) {
                            PlanetGameCanvas.stageAdvance = true;
                            ++PlanetGameCanvas.stage;
                        }
                        else if (PlanetGameCanvas.score > 900 && PlanetGameCanvas.level == 3 && PlanetGameCanvas.stage == 3) {
                            PlanetGameCanvas.stageAdvance = true;
                            ++PlanetGameCanvas.stage;
                        }
                        else if (PlanetGameCanvas.score > 1500 && PlanetGameCanvas.level == 4 && PlanetGameCanvas.stage == 4) {
                            PlanetGameCanvas.stageAdvance = true;
                            ++PlanetGameCanvas.stage;
                        }
                        else if (PlanetGameCanvas.score > 2200 && PlanetGameCanvas.level == 5 && PlanetGameCanvas.stage == 5) {
                            PlanetGameCanvas.stageAdvance = true;
                            ++PlanetGameCanvas.stage;
                        }
                    }
                }
                // The hit box comes from enemySizes by type, measured from the sprite's top-left
                // corner, which is where anchor 20 draws it.
                final int x = PlanetGameCanvas.enemies[n].x;
                final int y = PlanetGameCanvas.enemies[n].y;
                final int width = PlanetGameCanvas.enemySizes[PlanetGameCanvas.enemies[n].type][0];
                final int height = PlanetGameCanvas.enemySizes[PlanetGameCanvas.enemies[n].type][1];
                boolean hit = false;
                // Only slots below bulletLimit are tested, the same range findFreeBullet fills and
                // updateBullets draws.
                for (int bullet = 0; bullet < PlanetGameCanvas.bulletLimit; ++bullet) {
                    if (PlanetGameCanvas.bullets[bullet].alive && rectsOverlap(PlanetGameCanvas.bullets[bullet].x, PlanetGameCanvas.bullets[bullet].y, PlanetGameCanvas.bulletSizes[PlanetGameCanvas.bullets[bullet].type][0], PlanetGameCanvas.bulletSizes[PlanetGameCanvas.bullets[bullet].type][1], x, y, width, height)) {
                        hit = true;
                        // The bullet's damage comes off the health. The bullet stays alive,
                        // so it hits again on each frame it still overlaps. Only the first
                        // overlapping bullet counts per frame.
                        PlanetGameCanvas.enemies[n].health -= PlanetGameCanvas.bullets[bullet].damage;
                        break;
                    }
                }
                // A shot hit and contact damage are exclusive: on a frame the enemy is hit it
                // cannot hurt the player, even while touching them.
                if (hit) {
                    graphics.drawImage(PlanetGameCanvas.bombImages[PlanetGameCanvas.bombFrame], PlanetGameCanvas.enemies[n].x, PlanetGameCanvas.enemies[n].y, 20);
                }
                else if (rectsOverlap(PlanetGameCanvas.enemies[n].x, PlanetGameCanvas.enemies[n].y, PlanetGameCanvas.enemySizes[PlanetGameCanvas.enemies[n].type][0], PlanetGameCanvas.enemySizes[PlanetGameCanvas.enemies[n].type][1], PlanetGameCanvas.playerX, PlanetGameCanvas.playerY, 21, 23)) {
                    // Contact costs level health on every frame of overlap, e.g. 3 per frame at
                    // level 3, against the player's fixed 21 x 23 box.
                    graphics.drawImage(PlanetGameCanvas.playerSprites[5], PlanetGameCanvas.playerX, PlanetGameCanvas.playerY, 20);
                    PlanetGameCanvas.playerHealth -= PlanetGameCanvas.level;
                }
            }
        }
    }
    
    // Direction from (x, y) towards the player, laid out like a numeric keypad.
    private static int directionTo(final int x, final int y) {
        // More than 60 px away vertically gives a diagonal or a vertical, with a 60 px band on x
        // choosing between them; closer than that gives only 4 or 6. An enemy at (150, 80) and a
        // player at (10, 50) gives 4, and a player at (10, 150) gives 1. The value 5 is never
        // returned.
        int direction = 0;
        if (PlanetGameCanvas.playerY < y - 60) {
            if (PlanetGameCanvas.playerX < x - 60) {
                direction = 7;
            }
            else if (PlanetGameCanvas.playerX > x + 60) {
                direction = 9;
            }
            else {
                direction = 8;
            }
        }
        else if (PlanetGameCanvas.playerY > y + 60) {
            if (PlanetGameCanvas.playerX < x - 60) {
                direction = 1;
            }
            else if (PlanetGameCanvas.playerX > x + 60) {
                direction = 3;
            }
            else {
                direction = 2;
            }
        }
        else if (PlanetGameCanvas.playerX < x) {
            direction = 4;
        }
        else {
            direction = 6;
        }
        return direction;
    }
    
    // Returns the index of an unused player bullet, or -1 if none is free.
    private static int findFreeBullet() {
        // Returns the lowest free index below the current limit; pushing i past the limit ends the
        // loop at the first match.
        int found = -1;
        int limit = PlanetGameCanvas.bulletLimit;
        // Charge mode searches only the first bulletLimit / 10 slots: 1 slot at the starting limit
        // of 11 or at 17, 2 at 25, 3 at 30 and 4 at 40 or 45.
        if (PlanetGameCanvas.weaponMode == 1) {
            limit /= 10;
        }
        for (int i = 0; i < limit; ++i) {
            if (!PlanetGameCanvas.bullets[i].alive) {
                found = i;
                i = limit + 10;
            }
        }
        return found;
    }
    
    /**
     * Moves and draws both pools once per play frame, enemy shots first. An enemy shot is not
     * cleared when it reaches the player, so it costs level health on every frame it overlaps the
     * 21 x 23 box; here only the big bomb's overlap clears it.
     */
    private void updateBullets(final Graphics graphics) {
        for (int n = 0; n < 50; ++n) {
            if (PlanetGameCanvas.enemyBullets[n].alive) {
                PlanetGameCanvas.enemyBullets[n].move();
                graphics.drawImage(PlanetGameCanvas.weaponImages[PlanetGameCanvas.enemyBullets[n].type][PlanetGameCanvas.enemyBullets[n].frame], PlanetGameCanvas.enemyBullets[n].x, PlanetGameCanvas.enemyBullets[n].y, 20);
                // The enemy shot is tested as a 5 x 5 box at its corner, whatever image is drawn
                // for it.
                if (rectsOverlap(PlanetGameCanvas.playerX, PlanetGameCanvas.playerY, 21, 23, PlanetGameCanvas.enemyBullets[n].x, PlanetGameCanvas.enemyBullets[n].y, 5, 5)) {
                    graphics.drawImage(PlanetGameCanvas.playerSprites[5], PlanetGameCanvas.playerX, PlanetGameCanvas.playerY, 20);
                    PlanetGameCanvas.playerHealth -= PlanetGameCanvas.level;
                }
                // slot 4 holds the big bomb, which clears enemy bullets
                if (PlanetGameCanvas.bullets[4].alive && rectsOverlap(PlanetGameCanvas.bullets[4].x, PlanetGameCanvas.bullets[4].y, 21, 23, PlanetGameCanvas.enemyBullets[n].x, PlanetGameCanvas.enemyBullets[n].y, 5, 5)) {
                    PlanetGameCanvas.enemyBullets[n].alive = false;
                }
            }
        }
        // Player shots are moved and drawn here but collide in updateEnemies, which paint calls
        // after this, so hits are tested at the shot's new position.
        for (int i = 0; i < PlanetGameCanvas.bulletLimit; ++i) {
            if (PlanetGameCanvas.bullets[i].alive) {
                PlanetGameCanvas.bullets[i].move();
                // The image follows the current weaponMode, not the mode a shot was fired in, so
                // shots already in flight change look when the mode is switched.
                switch (PlanetGameCanvas.weaponMode) {
                    case 0: {
                        graphics.drawImage(PlanetGameCanvas.weaponImages[PlanetGameCanvas.bullets[i].type][PlanetGameCanvas.bullets[i].frame], PlanetGameCanvas.bullets[i].x, PlanetGameCanvas.bullets[i].y, 20);
                        break;
                    }
                    case 1: {
                        // Charged shots carry chargeLevel as their damage, which is at least 6
                        // since a release needs more than 5. With weaponPower[1] at 4 after a
                        // reset they always use the super images, while the tap shot fired on
                        // press has exactly 4 and keeps the normal image. Type 3, the big bomb, is
                        // excluded.
                        if (PlanetGameCanvas.bullets[i].damage > PlanetGameCanvas.weaponPower[1] && PlanetGameCanvas.bullets[i].type != 3) {
                            graphics.drawImage(PlanetGameCanvas.superImages[PlanetGameCanvas.bullets[i].frame], PlanetGameCanvas.bullets[i].x, PlanetGameCanvas.bullets[i].y, 20);
                            break;
                        }
                        graphics.drawImage(PlanetGameCanvas.weaponImages[PlanetGameCanvas.bullets[i].type][PlanetGameCanvas.bullets[i].frame], PlanetGameCanvas.bullets[i].x, PlanetGameCanvas.bullets[i].y, 20);
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Runs once per play frame before the shots and enemies: counts down the fire cooldown, moves
     * the player one step in moveDirection, then either charges (mode 1) or spawns auto-fire shots
     * (mode 0), drawing the matching sprite.
     */
    private void updatePlayer(final Graphics graphics) {
        if (PlanetGameCanvas.fireCooldown > 0) {
            --PlanetGameCanvas.fireCooldown;
        }
        // Each bound is checked before the step is taken, so the player can pass it by up to one
        // step: at y 35 with speed 7 an up move lands at 28. moveDirection uses the keypad numbers
        // of directionTo, set by keyPressed and cleared by keyReleased.
        switch (PlanetGameCanvas.moveDirection) {
            case 8: {
                if (PlanetGameCanvas.playerY > 32) {
                    PlanetGameCanvas.playerY -= PlanetGameCanvas.playerSpeed;
                    break;
                }
                break;
            }
            case 6: {
                if (PlanetGameCanvas.playerX < 130) {
                    PlanetGameCanvas.playerX += PlanetGameCanvas.playerSpeed;
                    break;
                }
                break;
            }
            case 2: {
                if (PlanetGameCanvas.playerY < 153) {
                    PlanetGameCanvas.playerY += PlanetGameCanvas.playerSpeed;
                    break;
                }
                break;
            }
            case 4: {
                if (PlanetGameCanvas.playerX > 1) {
                    PlanetGameCanvas.playerX -= PlanetGameCanvas.playerSpeed;
                    break;
                }
                break;
            }
        }
        switch (PlanetGameCanvas.weaponMode) {
            case 1: {
                // Charge mode fires a tap shot on press and the charged shot on release, both in
                // the key handlers. Here chargeLevel grows by 3 per frame while firing holds, from
                // 0 to a cap of 30 after 10 frames.
                if (PlanetGameCanvas.firing) {
                    if (PlanetGameCanvas.chargeLevel < 30) {
                        PlanetGameCanvas.chargeLevel += 3;
                    }
                    graphics.drawImage(PlanetGameCanvas.playerSprites[4], PlanetGameCanvas.playerX, PlanetGameCanvas.playerY, 20);
                    // fireFrame flips every play frame in paint, so the charge glow alternates its
                    // two images.
                    graphics.drawImage(PlanetGameCanvas.fireImages[PlanetGameCanvas.fireFrame], PlanetGameCanvas.playerX - 6, PlanetGameCanvas.playerY - 6, 20);
                    break;
                }
                graphics.drawImage(PlanetGameCanvas.playerSprites[6], PlanetGameCanvas.playerX, PlanetGameCanvas.playerY, 20);
                break;
            }
            case 0: {
                // Auto-fire runs while firing is toggled on. fireCounter allows four shots on
                // consecutive frames; the fourth sets fireCooldown to 4, and with the decrement at
                // the top the next three frames stay silent, so the pattern is four shots then
                // three pauses.
                if (PlanetGameCanvas.fireCooldown == 0 && PlanetGameCanvas.firing) {
                    if (PlanetGameCanvas.fireCounter > 2) {
                        PlanetGameCanvas.fireCounter = 0;
                        PlanetGameCanvas.fireCooldown = 4;
                    }
                    else {
                        ++PlanetGameCanvas.fireCounter;
                    }
                    graphics.drawImage(PlanetGameCanvas.playerSprites[1], PlanetGameCanvas.playerX, PlanetGameCanvas.playerY, 20);
                    // Each shot of a volley takes its own slot from findFreeBullet; once slots run
                    // out, the rest of the volley is dropped. All shots use weaponPower[0] and,
                    // unless stated below, keypad direction 6, straight right.
                    final int freeBullet = findFreeBullet();
                    if (freeBullet != -1) {
                        PlanetGameCanvas.bullets[freeBullet].initialize(PlanetGameCanvas.playerX + 10, PlanetGameCanvas.playerY + 5, PlanetGameCanvas.weaponPower[0], 20, 6, 0);
                    }
                    // From weapon level 2 two diagonal shots are added, direction 3 then 9,
                    // down-right and up-right.
                    if (PlanetGameCanvas.weaponLevel[0] > 1) {
                        for (int i = 0; i < 2; ++i) {
                            final int freeBullet2 = findFreeBullet();
                            if (freeBullet2 != -1) {
                                PlanetGameCanvas.bullets[freeBullet2].initialize(PlanetGameCanvas.playerX + 10, PlanetGameCanvas.playerY + 5, PlanetGameCanvas.weaponPower[0], 20, 3 + i * 6, 0);
                            }
                        }
                    }
                    // From level 3 two straight shots start 15 px above and 25 px below the main
                    // one.
                    if (PlanetGameCanvas.weaponLevel[0] >= 3) {
                        for (int i = 0; i < 2; ++i) {
                            final int freeBullet3 = findFreeBullet();
                            if (freeBullet3 != -1) {
                                PlanetGameCanvas.bullets[freeBullet3].initialize(PlanetGameCanvas.playerX + 10, PlanetGameCanvas.playerY - 15 + i * 40, PlanetGameCanvas.weaponPower[0], 20, 6, 0);
                            }
                        }
                    }
                    // From level 5 two more go straight down (2) and up (8), making seven shots a
                    // frame when enough slots are free.
                    if (PlanetGameCanvas.weaponLevel[0] >= 5) {
                        for (int i = 0; i < 2; ++i) {
                            final int freeBullet4 = findFreeBullet();
                            if (freeBullet4 != -1) {
                                PlanetGameCanvas.bullets[freeBullet4].initialize(PlanetGameCanvas.playerX + 10, PlanetGameCanvas.playerY + 5, PlanetGameCanvas.weaponPower[0], 20, i * 6 + 2, 0);
                            }
                        }
                        break;
                    }
                    break;
                }
                else {
                    graphics.drawImage(PlanetGameCanvas.playerSprites[0], PlanetGameCanvas.playerX, PlanetGameCanvas.playerY, 20);
                    break;
                }
            }
        }
    }
    
    /**
     * One call is one game step: besides drawing, it advances screenState, scroll offsets,
     * animation frames, spawns and all movement, so game speed follows how often paint is called.
     */
    public final void paint(final Graphics graphics) {
        // Starting the player whenever it is not running restarts the MIDI after it was stopped;
        // the tune itself loops (startMusic). Where startMusic could not create the player, the
        // game runs silent.
        if (this.player != null && this.player.getState() != Player.STARTED && this.soundOn) {
            try {
                this.player.start();
            }
            catch (MediaException e) {
                e.printStackTrace();
            }
        }
        graphics.setFont(this.font);
        // A quit request from the menu calls exitApp here; the rest of this call still runs.
        if (PlanetGameCanvas.quitRequested) {
            this.midlet.exitApp();
        }
        // The sky colour fills a fixed 250 x 250 area each frame, clearing the previous frame.
        graphics.setColor(145, 179, 255);
        graphics.fillRect(0, 0, 250, 250);
        graphics.setColor(0, 0, 0);
        // screenState -1 and -10 are two start-up frames that lead to the menu (1); 0 is play and
        // 2 the end screen. Any other value draws only the sky.
        switch (PlanetGameCanvas.screenState) {
            case -1: {
                PlanetGameCanvas.screenState = -10;
                break;
            }
            case -10: {
                PlanetGameCanvas.screenState = 1;
                break;
            }
            case 1: {
                // The offset steps 2 px left down to -2, then jumps back to 352; a second copy
                // drawn 352 px to its left fills the gap.
                if (PlanetGameCanvas.menuBgOffset < 0) {
                    PlanetGameCanvas.menuBgOffset = 352;
                }
                else {
                    PlanetGameCanvas.menuBgOffset -= 2;
                }
                graphics.drawImage(PlanetGameCanvas.backgroundImage, PlanetGameCanvas.menuBgOffset, 64, 20);
                graphics.drawImage(PlanetGameCanvas.backgroundImage, PlanetGameCanvas.menuBgOffset - 352, 64, 20);
                graphics.drawImage(PlanetGameCanvas.titleImage, 1, 19, 20);
                graphics.drawImage(PlanetGameCanvas.playerSprites[0], 88, 55, 17);
                graphics.setColor(255, 0, 0);
                // hiddenCount counts the items skipped so far, so each visible item sits at row
                // item - hiddenCount with no gaps. Before a game with sound on, NEW GAME, SOUND
                // OFF, HELP, ABOUT and QUIT take rows 0 to 4 at y 110, 125, 140, 155 and 170.
                int hiddenCount = 0;
                // Once HELP or ABOUT sets menuScrolling, menuSlide grows 10 per frame to 200,
                // pushing odd rows left and even rows right while the help or about text rises by
                // the same amount; keyPressed resets both after the slide is done.
                if (PlanetGameCanvas.menuScrolling && PlanetGameCanvas.menuSlide < 200) {
                    PlanetGameCanvas.menuSlide += 10;
                }
                for (int item = 0; item < 7; ++item) {
                    // CONTINUE shows only after play has been left for the menu, and exactly one
                    // of SOUND OFF and SOUND ON shows, the one that would change the setting.
                    // keyPressed skips items with the same test, so the two must change together.
                    if (!PlanetGameCanvas.gameStarted && item == 1 || (item == 2 && !this.soundOn) || (item == 3 && this.soundOn)) {
                        ++hiddenCount;
                    }
                    else if (PlanetGameCanvas.menuIndex == item) {
                        graphics.setColor(255, 255, 0);
                        if ((item - hiddenCount) % 2 == 1) {
                            graphics.drawString(PlanetGameCanvas.menuLabels[item], 88 - PlanetGameCanvas.menuSlide, 110 + (item - hiddenCount) * 15, 17);
                        }
                        else {
                            graphics.drawString(PlanetGameCanvas.menuLabels[item], 88 + PlanetGameCanvas.menuSlide, 110 + (item - hiddenCount) * 15, 17);
                        }
                        graphics.setColor(255, 0, 0);
                    }
                    else if ((item - hiddenCount) % 2 == 1) {
                        graphics.drawString(PlanetGameCanvas.menuLabels[item], 88 - PlanetGameCanvas.menuSlide, 110 + (item - hiddenCount) * 15, 17);
                    }
                    else {
                        graphics.drawString(PlanetGameCanvas.menuLabels[item], 88 + PlanetGameCanvas.menuSlide, 110 + (item - hiddenCount) * 15, 17);
                    }
                }
                // HELP and ABOUT each set one flag and clear the other, so at most one text block
                // shows.
                if (this.helpShown) {
                    graphics.drawString("Navigation Key: Move", 88, 310 - PlanetGameCanvas.menuSlide, 17);
                    graphics.drawString("Press Return Key: Fire", 88, 325 - PlanetGameCanvas.menuSlide, 17);
                    graphics.drawString("Press'1'Key: Switch Attack Mode", 88, 340 - PlanetGameCanvas.menuSlide, 17);
                    graphics.drawString("Press'3'Key: Release Bomb", 88, 355 - PlanetGameCanvas.menuSlide, 17);
                    graphics.setColor(255, 255, 0);
                    graphics.drawString("Press Any Key Go Back...", 88, 380 - PlanetGameCanvas.menuSlide, 17);
                    break;
                }
                if (this.aboutShown) {
                    graphics.drawString("Dream Planet", 88, 276 - PlanetGameCanvas.menuSlide, 17);
                    graphics.setColor(255, 255, 0);
                    graphics.drawString("Press Any Key Go Back...", 88, 380 - PlanetGameCanvas.menuSlide, 17);
                    break;
                }
                break;
            }
            case 2: {
                // Level 6 is reached only through startLevel(5) after the last boss; running out
                // of health at levels 1 to 5 shows Game Over. Both screens wait for key -6 in
                // keyPressed, which resets the game.
                if (PlanetGameCanvas.level == 6) {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, PlanetGameCanvas.screenWidth, PlanetGameCanvas.screenHeight);
                    graphics.setColor(255, 255, 255);
                    graphics.drawString("Pass All", 88, 70, 17);
                    graphics.drawString("Score : " + PlanetGameCanvas.score, 88, 90, 17);
                    graphics.drawString("Click Left Key Go Back...", 88, 150, 17);
                    break;
                }
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, PlanetGameCanvas.screenWidth, PlanetGameCanvas.screenHeight);
                graphics.setColor(255, 255, 255);
                graphics.drawString("Game Over", 88, 70, 17);
                graphics.drawString("Score : " + PlanetGameCanvas.score, 88, 90, 17);
                graphics.drawString("Click Left Key Go Back...", 88, 150, 17);
                break;
            }
            case 0: {
                // fireFrame toggles each play frame and picks the charge glow image in
                // updatePlayer.
                if (PlanetGameCanvas.fireFrame == 0) {
                    PlanetGameCanvas.fireFrame = 1;
                }
                else {
                    PlanetGameCanvas.fireFrame = 0;
                }
                // Same 352 px scroll as the menu, kept in its own offset.
                if (PlanetGameCanvas.bgOffset < 0) {
                    PlanetGameCanvas.bgOffset = 352;
                }
                else {
                    PlanetGameCanvas.bgOffset -= 2;
                }
                graphics.drawImage(PlanetGameCanvas.backgroundImage, PlanetGameCanvas.bgOffset, 64, 20);
                graphics.drawImage(PlanetGameCanvas.backgroundImage, PlanetGameCanvas.bgOffset - 352, 64, 20);
                if (PlanetGameCanvas.pickup.active) {
                    // pickup.kind picks the effect and the image. 0 adds a bomb, 1 adds 5 * level
                    // health with no cap, 2 adds speed up to 20, and 3 raises the active mode's
                    // weapon level.
                    if (rectsOverlap(PlanetGameCanvas.playerX, PlanetGameCanvas.playerY, 21, 23, PlanetGameCanvas.pickup.posX, PlanetGameCanvas.pickup.posY, 9, 8)) {
                        switch (PlanetGameCanvas.pickup.kind) {
                            case 0: {
                                PlanetGameCanvas.message = "Get Magic Wator";
                                ++PlanetGameCanvas.bombCount;
                                PlanetGameCanvas.messageTimer = 15;
                                break;
                            }
                            case 1: {
                                PlanetGameCanvas.message = "Get God Bean";
                                PlanetGameCanvas.messageTimer = 15;
                                PlanetGameCanvas.playerHealth += 5 * PlanetGameCanvas.level;
                                break;
                            }
                            case 2: {
                                PlanetGameCanvas.message = "Get Jump Cloud";
                                PlanetGameCanvas.messageTimer = 15;
                                if (PlanetGameCanvas.playerSpeed < 20) {
                                    ++PlanetGameCanvas.playerSpeed;
                                    break;
                                }
                                break;
                            }
                            case 3: {
                                PlanetGameCanvas.message = "Get Silver Stick";
                                PlanetGameCanvas.messageTimer = 15;
                                // Raises the active mode's level by one, up to 6, and sets the
                                // shared bulletLimit for the new level: 17, 25, 30, 40 and 45 for
                                // levels 2 to 6. At 6 the default case only replaces the message.
                                switch (PlanetGameCanvas.weaponLevel[PlanetGameCanvas.weaponMode]) {
                                    default: {
                                        PlanetGameCanvas.message = "Already Highest Level";
                                        break;
                                    }
                                    case 1: {
                                        ++PlanetGameCanvas.weaponLevel[PlanetGameCanvas.weaponMode];
                                        PlanetGameCanvas.bulletLimit = 17;
                                        break;
                                    }
                                    case 2: {
                                        ++PlanetGameCanvas.weaponLevel[PlanetGameCanvas.weaponMode];
                                        PlanetGameCanvas.bulletLimit = 25;
                                        break;
                                    }
                                    case 3: {
                                        ++PlanetGameCanvas.weaponLevel[PlanetGameCanvas.weaponMode];
                                        PlanetGameCanvas.bulletLimit = 30;
                                        break;
                                    }
                                    case 4: {
                                        ++PlanetGameCanvas.weaponLevel[PlanetGameCanvas.weaponMode];
                                        PlanetGameCanvas.bulletLimit = 40;
                                        break;
                                    }
                                    case 5: {
                                        ++PlanetGameCanvas.weaponLevel[PlanetGameCanvas.weaponMode];
                                        PlanetGameCanvas.bulletLimit = 45;
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        // The pickup is cleared on contact but still drawn once this frame, since
                        // the draw below sits in the same block.
                        PlanetGameCanvas.pickup.active = false;
                    }
                    graphics.drawImage(PlanetGameCanvas.pickupImages[PlanetGameCanvas.pickup.kind], PlanetGameCanvas.pickup.posX, PlanetGameCanvas.pickup.posY, 20);
                }
                // pickupTimer counts play frames. At 200 a pickup of random kind 0 to 3 enters at
                // the right edge at y 30 to 154 and the timer restarts, so one appears every 201
                // frames; the first comes on the 106th frame, since the timer starts at 95.
                if (PlanetGameCanvas.pickupTimer == 200) {
                    PlanetGameCanvas.pickup.posX = PlanetGameCanvas.screenWidth;
                    PlanetGameCanvas.pickup.posY = this.randomInt(125) + 30;
                    PlanetGameCanvas.pickup.kind = this.randomInt(4);
                    PlanetGameCanvas.pickup.active = true;
                    PlanetGameCanvas.pickupTimer = 0;
                }
                else {
                    // The pickup drifts 5 px left per frame and is dropped once past x -5.
                    if (PlanetGameCanvas.pickup.active) {
                        if (PlanetGameCanvas.pickup.posX < -5) {
                            PlanetGameCanvas.pickup.active = false;
                        }
                        else {
                            PlanetGameCanvas.pickup.posX -= 5;
                        }
                    }
                    ++PlanetGameCanvas.pickupTimer;
                }
                // bombFrame cycles 0, 1, 2 and selects the explosion image drawn over hit or dying
                // enemies.
                if (PlanetGameCanvas.bombFrame == 2) {
                    PlanetGameCanvas.bombFrame = 0;
                }
                else {
                    ++PlanetGameCanvas.bombFrame;
                }
                // A boss trigger from updateEnemies is handled here on the next frame: every enemy
                // slot is emptied and the boss of type 4 + level enters slot 0 at the right edge.
                // No ordinary enemy spawns on that frame.
                if (PlanetGameCanvas.stageAdvance) {
                    for (int i = 0; i < 10; ++i) {
                        PlanetGameCanvas.enemies[i].active = false;
                    }
                    PlanetGameCanvas.enemies[0].configure(PlanetGameCanvas.screenWidth, this.randomInt(100) + 30, 4 + PlanetGameCanvas.level, PlanetGameCanvas.level);
                    PlanetGameCanvas.stageAdvance = false;
                }
                else if (this.randomInt(45 - PlanetGameCanvas.spawnChance) == 1) {
                    // Otherwise an ordinary enemy of type 0 to 4 spawns with odds of 1 in 45 -
                    // spawnChance per frame, 1 in 25 at the start, into the lowest free slot; with
                    // all 10 busy nothing spawns.
                    int freeSlot = -1;
                    for (int i = 0; i < 10; ++i) {
                        if (!PlanetGameCanvas.enemies[i].active) {
                            freeSlot = i;
                            i = 10 + 10;
                        }
                    }
                    if (freeSlot != -1) {
                        // Ordinary enemies enter at x 180 - 20 / level with integer division: 160
                        // at level 1, 170 at 2, 174 at 3, 175 at 4 and 176 at 5, rather than at
                        // screenWidth like the boss.
                        PlanetGameCanvas.enemies[freeSlot].configure(180 - 20 / PlanetGameCanvas.level, this.randomInt(100) + 30, this.randomInt(5), PlanetGameCanvas.level);
                    }
                }
                // The order matters: shots spawned by updatePlayer move in updateBullets the same
                // frame, and updateEnemies then tests hits and may change level or screenState.
                // Enemies are also drawn on top of shots.
                this.updatePlayer(graphics);
                this.updateBullets(graphics);
                this.updateEnemies(graphics);
                if (PlanetGameCanvas.messageTimer > 0) {
                    --PlanetGameCanvas.messageTimer;
                    graphics.fillRect(53, 85, 70, 17);
                    graphics.setColor(255, 255, 255);
                    graphics.drawString(PlanetGameCanvas.message, 88, 87, 17);
                    graphics.setColor(255, 0, 0);
                    graphics.drawRect(53, 85, 70, 17);
                    graphics.setColor(0, 0, 0);
                }
                graphics.setColor(255, 0, 0);
                // The bar is half the health in pixels, 52 at the starting 104; God Bean pickups
                // can push it past that length.
                graphics.fillRect(35, 17, PlanetGameCanvas.playerHealth / 2, 8);
                // Death is checked after all updates, so the frame that takes health to 0 or below
                // is still drawn in full before the end screen.
                if (PlanetGameCanvas.playerHealth <= 0) {
                    PlanetGameCanvas.messageTimer = 0;
                    PlanetGameCanvas.screenState = 2;
                }
                // The menu bar is drawn after the health bar and before the score digits and the
                // mode marker, which sits at x 89 for mode 0 and 113 for charge mode.
                graphics.drawImage(PlanetGameCanvas.menuBarImage, 1, 0, 20);
                drawScore(graphics);
                switch (PlanetGameCanvas.weaponMode) {
                    case 0: {
                        graphics.drawImage(PlanetGameCanvas.chooserImage, 89, 4, 20);
                        break;
                    }
                    case 1: {
                        graphics.drawImage(PlanetGameCanvas.chooserImage, 113, 4, 20);
                        break;
                    }
                }
                break;
            }
        }
        // pauseRequested is copied onto repaintTimer.paused here in paint, not in keyPressed. While
        // it stays set, the pause is renewed on every frame until the -7 handler clears both.
        if (PlanetGameCanvas.pauseRequested) {
            this.repaintTimer.paused = 1;
        }
        if (this.repaintTimer.paused == 1) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(53, 85, 70, 17);
            graphics.setColor(255, 255, 255);
            graphics.drawString(" Pause ", 88, 87, 17);
            graphics.setColor(255, 0, 0);
            graphics.drawRect(53, 85, 70, 17);
            graphics.setColor(0, 0, 0);
        }
    }
    
    /**
     * Overlap of two axis-aligned boxes given by top-left corner and size. The tests are strict,
     * so boxes that only share an edge do not overlap, e.g. (0, 0, 10, 10) and (10, 0, 5, 5).
     */
    private static boolean rectsOverlap(final int x1, final int y1, final int w1, final int h1, final int x2, final int y2, final int w2, final int h2) {
        boolean overlap = false;
        if (x1 < x2 + w2 && x1 + w1 > x2 && y1 < y2 + h2 && y1 + h1 > y2) {
            overlap = true;
        }
        return overlap;
    }
    
    /**
     * Only acts during play. Every release clears moveDirection, so holding two direction keys and
     * releasing one stops the player.
     */
    public final void keyReleased(final int keyCode) {
        // Releasing any key during play stops movement, including keys 1 and 3.
        final int gameAction = this.getGameAction(keyCode);
        if (PlanetGameCanvas.screenState == 0) {
            PlanetGameCanvas.moveDirection = 0;
            switch (PlanetGameCanvas.weaponMode) {
                case 1: {
                    // releasing fire in charge mode shoots the charged shot
                    if (PlanetGameCanvas.chargeLevel > 5 && gameAction == Canvas.FIRE) {
                        // chargeLevel reaches 6 on the second frame of holding, so a quick tap
                        // yields only the tap shot from keyPressed. The charged shot carries
                        // chargeLevel, 6 to 30, as damage; when no slot is free in the small
                        // charge-mode range, the charge is still spent.
                        final int freeBullet = findFreeBullet();
                        if (freeBullet != -1) {
                            PlanetGameCanvas.bullets[freeBullet].initialize(PlanetGameCanvas.playerX + 10, PlanetGameCanvas.playerY, PlanetGameCanvas.chargeLevel, 20, 6, PlanetGameCanvas.weaponMode);
                        }
                        PlanetGameCanvas.firing = false;
                        PlanetGameCanvas.chargeLevel = 0;
                        break;
                    }
                    // A short release keeps its charge of 3: chargeLevel is not reset here, so the
                    // next hold starts from it.
                    if (gameAction == Canvas.FIRE) {
                        PlanetGameCanvas.firing = false;
                        break;
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * Handles presses per screen. -6 and -7 are raw key codes tested alongside the game-action
     * mapping; -6 is the key the end screens call the left key.
     */
    public final void keyPressed(final int keyCode) {
        int gameAction = this.getGameAction(keyCode);
        switch (PlanetGameCanvas.screenState) {
            case 2: {
                // The end screen only listens for -6, which fully resets the game to level 1 and
                // returns to the menu.
                if (keyCode == -6) {
                    startLevel(0);
                    PlanetGameCanvas.screenState = 1;
                    break;
                }
                break;
            }
            case 1: {
                // While help or about text is fully slid in, any key only slides the menu back and
                // is otherwise ignored; a key pressed during the slide is handled as a normal menu
                // key.
                if (PlanetGameCanvas.menuScrolling && PlanetGameCanvas.menuSlide >= 200) {
                    PlanetGameCanvas.menuScrolling = false;
                    PlanetGameCanvas.menuSlide = 0;
                    break;
                }
                // -6 selects the current item, and -7 jumps to QUIT and selects it.
                if (keyCode == -6) {
                    gameAction = Canvas.FIRE;
                }
                if (keyCode == -7) {
                    gameAction = Canvas.FIRE;
                    PlanetGameCanvas.menuIndex = 6;
                }
                switch (gameAction) {
                    case Canvas.UP: {
                        // (menuIndex + 6) % 7 is one step up with wrap-around, e.g. 0 goes to 6.
                        // The loop skips hidden items by the rule paint uses; it always ends
                        // because items 0 and 4 to 6 are never hidden.
                        PlanetGameCanvas.menuIndex = (PlanetGameCanvas.menuIndex + 6) % 7;
                        while ((!PlanetGameCanvas.gameStarted && PlanetGameCanvas.menuIndex == 1) || (PlanetGameCanvas.menuIndex == 2 && !this.soundOn) || (PlanetGameCanvas.menuIndex == 3 && this.soundOn)) {
                            PlanetGameCanvas.menuIndex = (PlanetGameCanvas.menuIndex + 6) % 7;
                        }
                        break;
                    }
                    case Canvas.DOWN: {
                        PlanetGameCanvas.menuIndex = (PlanetGameCanvas.menuIndex + 1) % 7;
                        while ((!PlanetGameCanvas.gameStarted && PlanetGameCanvas.menuIndex == 1) || (PlanetGameCanvas.menuIndex == 2 && !this.soundOn) || (PlanetGameCanvas.menuIndex == 3 && this.soundOn)) {
                            PlanetGameCanvas.menuIndex = (PlanetGameCanvas.menuIndex + 1) % 7;
                        }
                        break;
                    }
                    case Canvas.FIRE: {
                        switch (PlanetGameCanvas.menuIndex) {
                            case 0: {
                                // NEW GAME does the full reset first, discarding a game left for
                                // the menu; CONTINUE only switches the screen and keeps all state.
                                startLevel(0);
                                PlanetGameCanvas.screenState = 0;
                                break;
                            }
                            case 1: {
                                PlanetGameCanvas.screenState = 0;
                                break;
                            }
                            // SOUND OFF stops the player and moves the cursor to SOUND ON, which
                            // now shows in the same row; SOUND ON does the reverse. paint restarts
                            // the player on its next frame only while soundOn is true.
                            case 2: {
                                this.soundOn = false;
                                try {
                                    if (this.player != null) {
                                        this.player.stop();
                                    }
                                }
                                catch (MediaException e) {
                                    e.printStackTrace();
                                }
                                ++PlanetGameCanvas.menuIndex;
                                break;
                            }
                            case 3: {
                                this.soundOn = true;
                                try {
                                    if (this.player != null) {
                                        this.player.start();
                                    }
                                }
                                catch (MediaException e2) {
                                    e2.printStackTrace();
                                }
                                --PlanetGameCanvas.menuIndex;
                                break;
                            }
                            // HELP and ABOUT start the slide; menuSlide then rises in paint.
                            case 4: {
                                PlanetGameCanvas.menuScrolling = true;
                                this.helpShown = true;
                                this.aboutShown = false;
                                break;
                            }
                            case 5: {
                                this.helpShown = false;
                                this.aboutShown = true;
                                PlanetGameCanvas.menuScrolling = true;
                                break;
                            }
                            // QUIT stops the music and sets quitRequested; the exit itself happens
                            // in the next paint.
                            case 6: {
                                PlanetGameCanvas.quitRequested = true;
                                try {
                                    if (this.player != null) {
                                        this.player.stop();
                                    }
                                }
                                catch (MediaException e3) {
                                    e3.printStackTrace();
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            case 0: {
                // -6 leaves play for the menu with CONTINUE selected and gameStarted set so
                // CONTINUE shows; it is ignored while paused. All game state is kept, so CONTINUE
                // resumes where play stopped.
                if (keyCode == -6 && this.repaintTimer.paused != 1) {
                    PlanetGameCanvas.screenState = 1;
                    PlanetGameCanvas.gameStarted = true;
                    PlanetGameCanvas.menuIndex = 1;
                }
                // -7 toggles pause. Pausing only sets pauseRequested for the next paint to copy;
                // resuming clears both flags at once.
                if (keyCode == -7) {
                    if (this.repaintTimer.paused == 1) {
                        this.repaintTimer.paused = 0;
                        PlanetGameCanvas.pauseRequested = false;
                    }
                    else {
                        PlanetGameCanvas.pauseRequested = true;
                    }
                }
                // Key 1 toggles between auto-fire (0) and charge mode (1). Entering charge mode
                // clears firing so an auto-fire toggle does not start a charge; going back keeps
                // firing, so a charge held at that moment becomes auto-fire.
                if (keyCode == Canvas.KEY_NUM1) {
                    if (PlanetGameCanvas.weaponMode == 0) {
                        PlanetGameCanvas.weaponMode = 1;
                        PlanetGameCanvas.firing = false;
                    }
                    else {
                        PlanetGameCanvas.weaponMode = 0;
                    }
                }
                else if (keyCode == Canvas.KEY_NUM3 && PlanetGameCanvas.bombCount > 0) {
                    // Key 3 spends one bomb to launch the big bomb into slot 4, replacing whatever
                    // that slot held, with type 3, whose box in bulletSizes is 76 x 76, and 50 as
                    // its damage argument.
                    PlanetGameCanvas.messageTimer = 13;
                    PlanetGameCanvas.message = "Big Bomb";
                    PlanetGameCanvas.bullets[4].initialize(PlanetGameCanvas.playerX, PlanetGameCanvas.playerY - 20, 50, 10, 6, 3);
                    --PlanetGameCanvas.bombCount;
                }
                // The direction and fire handling below runs for every key, after the -6, -7, 1
                // and 3 checks, using the device's game-action mapping.
                switch (gameAction) {
                    case Canvas.LEFT: {
                        PlanetGameCanvas.moveDirection = 4;
                        break;
                    }
                    case Canvas.RIGHT: {
                        PlanetGameCanvas.moveDirection = 6;
                        break;
                    }
                    case Canvas.UP: {
                        PlanetGameCanvas.moveDirection = 8;
                        break;
                    }
                    case Canvas.DOWN: {
                        PlanetGameCanvas.moveDirection = 2;
                        break;
                    }
                    case Canvas.FIRE: {
                        switch (PlanetGameCanvas.weaponMode) {
                            case 0: {
                                // In auto-fire mode each FIRE press toggles firing, so one press
                                // starts continuous fire and the next stops it; keyReleased leaves
                                // it alone in this mode.
                                PlanetGameCanvas.firing = !PlanetGameCanvas.firing;
                                break;
                            }
                            case 1: {
                                // In charge mode a press fires a tap shot at once with
                                // weaponPower[1] as damage and starts charging; the release in
                                // keyReleased may add the charged shot.
                                final int freeBullet = findFreeBullet();
                                if (freeBullet != -1) {
                                    PlanetGameCanvas.bullets[freeBullet].initialize(PlanetGameCanvas.playerX, PlanetGameCanvas.playerY + 5, PlanetGameCanvas.weaponPower[PlanetGameCanvas.weaponMode], 20, 6, PlanetGameCanvas.weaponMode);
                                }
                                PlanetGameCanvas.firing = true;
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
        }
    }
    
    private RepaintTimer repaintTimer;
    private Thread loopThread;
    private DreamPlanet midlet;
    private Font font;
    private Random random;
    private static boolean pauseRequested;
    private static boolean quitRequested;
    private static boolean gameStarted;
    private static int menuIndex;
    /**
     * Pixels the menu rows and help text have slid, 0 to 200 in steps of 10.
     */
    private static int menuSlide;
    private static boolean menuScrolling;
    private static int screenWidth;
    private static int screenHeight;
    private static final String[] menuLabels;
    private boolean helpShown;
    private boolean aboutShown;
    /**
     * Boss guard: equals level while the current level's boss is still to come, and level + 1 once
     * it has been summoned.
     */
    private static int stage;
    /**
     * 1 to 5 in play and 6 after the last boss; also the multiplier for damage taken, kill score,
     * pickup health and the boss health bar scale.
     */
    private static int level;
    private static int bgOffset;
    private static int menuBgOffset;
    /**
     * Set by updateEnemies when a boss threshold is passed and consumed by the next paint, which
     * places the boss.
     */
    private static boolean stageAdvance;
    private static int score;
    private static int bombCount;
    /**
     * 20 to 40; ordinary spawns happen with odds of 1 in 45 - spawnChance per frame.
     */
    private static int spawnChance;
    /**
     * -1 and -10 start-up, 1 menu, 0 play, 2 end screen.
     */
    private static int screenState;
    /**
     * Starts at 104; reaching 0 or below ends the game in paint.
     */
    private static int playerHealth;
    /**
     * 0 auto-fire, 1 charge; picks the firing path, the shot images and which weaponLevel a Silver
     * Stick raises.
     */
    private static int weaponMode;
    /**
     * In mode 0 a toggle for auto-fire; in mode 1 true while FIRE is held.
     */
    private static boolean firing;
    private static PositionState pickup;
    private static int pickupTimer;
    private static Image[] pickupImages;
    private static Image backgroundImage;
    private static Image menuBarImage;
    private static Image chooserImage;
    private static Image titleImage;
    private static Image[] digitImages;
    /**
     * Width and height of each enemy type's hit box, indexed like enemyImages.
     */
    private static final int[][] enemySizes;
    /**
     * Width and height of each player shot type's hit box, used when shots are tested against
     * enemies.
     */
    private static final int[][] bulletSizes;
    private static Image[] fireImages;
    private static int fireFrame;
    /**
     * Shots fired in the current auto-fire burst.
     */
    private static int fireCounter;
    /**
     * Frames left before auto-fire may shoot again.
     */
    private static int fireCooldown;
    /**
     * Charge built while FIRE is held in mode 1, 0 to 30 in steps of 3.
     */
    private static int chargeLevel;
    private static Image[] playerSprites;
    private static Image[][] enemyImages;
    private static EnemyConfig[] enemies;
    private static int bombFrame;
    private static Image[] bombImages;
    private static Projectile[] enemyBullets;
    private static Image[] superImages;
    private static Image[][] weaponImages;
    private static Projectile[] bullets;
    private static int playerX;
    private static int playerY;
    /**
     * Keypad direction of the held key: 8 up, 2 down, 4 left, 6 right, 0 none.
     */
    private static int moveDirection;
    /**
     * Pixels moved per frame; 7 after a reset, raised by one per Jump Cloud up to 20.
     */
    private static int playerSpeed;
    /**
     * Damage per auto-fire shot and per charge-mode tap shot.
     */
    private static int[] weaponPower;
    /**
     * Upgrade level per mode, 1 to 6.
     */
    private static int[] weaponLevel;
    /**
     * Number of player shot slots in use out of 51, set by Silver Stick pickups.
     */
    private static int bulletLimit;
    private static String message;
    /**
     * Frames the message box stays up; paint counts it down.
     */
    private static int messageTimer;
    private InputStream midiStream;
    private Player player;
    /**
     * Read by startMusic, paint and the menu; the SOUND OFF and SOUND ON items flip it.
     */
    private boolean soundOn = true;
    
    static {
        // Starting values for first load. The constructor's startLevel(0) then replaces play
        // values that differ here, such as weaponPower {1, 8} and playerSpeed 10, and creates the
        // pool objects. bulletLimit, weaponMode and pickupTimer take their starting values only
        // here, as startLevel does not reset them.
        PlanetGameCanvas.pauseRequested = false;
        PlanetGameCanvas.quitRequested = false;
        PlanetGameCanvas.gameStarted = false;
        PlanetGameCanvas.menuIndex = 0;
        PlanetGameCanvas.menuSlide = 0;
        PlanetGameCanvas.menuScrolling = false;
        menuLabels = new String[] { "NEW GAME", "CONTINUE", "SOUND OFF", "SOUND ON", " HELP ", "ABOUT", "QUIT" };
        PlanetGameCanvas.stage = 0;
        PlanetGameCanvas.level = 0;
        PlanetGameCanvas.bgOffset = 0;
        PlanetGameCanvas.menuBgOffset = 0;
        PlanetGameCanvas.stageAdvance = false;
        PlanetGameCanvas.score = 0;
        PlanetGameCanvas.bombCount = 1;
        PlanetGameCanvas.spawnChance = 20;
        PlanetGameCanvas.screenState = -1;
        PlanetGameCanvas.playerHealth = 104;
        PlanetGameCanvas.weaponMode = 0;
        PlanetGameCanvas.firing = false;
        PlanetGameCanvas.pickup = new PositionState();
        PlanetGameCanvas.pickupTimer = 95;
        PlanetGameCanvas.pickupImages = new Image[4];
        PlanetGameCanvas.digitImages = new Image[10];
        enemySizes = new int[][] {{ 28, 31 }, { 53, 20 }, { 45, 46 }, { 51, 69 }, { 51, 40 }, { 79, 71 }, { 36, 99 }, { 52, 45 }, { 94, 99 }, { 90, 103 }};
        bulletSizes = new int[][] {{ 14, 10 }, { 20, 16 }, { 40, 30 }, { 76, 76 }};
        PlanetGameCanvas.fireImages = new Image[2];
        PlanetGameCanvas.fireFrame = 0;
        PlanetGameCanvas.fireCounter = 0;
        PlanetGameCanvas.fireCooldown = 0;
        PlanetGameCanvas.chargeLevel = 0;
        PlanetGameCanvas.playerSprites = new Image[7];
        PlanetGameCanvas.enemyImages = new Image[10][2];
        enemies = new EnemyConfig[10];
        PlanetGameCanvas.bombFrame = 0;
        PlanetGameCanvas.bombImages = new Image[3];
        PlanetGameCanvas.enemyBullets = new Projectile[50];
        PlanetGameCanvas.superImages = new Image[2];
        PlanetGameCanvas.weaponImages = new Image[4][2];
        PlanetGameCanvas.bullets = new Projectile[51];
        PlanetGameCanvas.playerX = 10;
        PlanetGameCanvas.playerY = 50;
        PlanetGameCanvas.moveDirection = 0;
        PlanetGameCanvas.playerSpeed = 10;
        PlanetGameCanvas.weaponPower = new int[] { 1, 8 };
        PlanetGameCanvas.weaponLevel = new int[] { 1, 1 };
        PlanetGameCanvas.bulletLimit = 11;
        PlanetGameCanvas.messageTimer = 0;
        PlanetGameCanvas.message = "";
    }
}
