import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {

    private static short screenWidth = 240, screenHeight = 320;

    private boolean[] enemyAlive;
    private int[] enemyX, enemyY;
    private int comboCount2;
    private Image bossImage;
    private boolean[] bossAlive;
    private int bossHp;
    private int playerX, playerY;
    int fireCooldown;
    private int facing;
    private boolean active;
    private int attackTimer, attackLength, attackCooldown;
    private int flashTimer;
    private int backupMode;
    private int ammo;
    private boolean paused;
    private int hitX, hitY;
    private int attackPhase;
    private int bgVariant;
    private boolean[] bulletActive;
    private int bulletIndex;
    private int scrollOffset;
    private int animTick;
    private boolean upHeld, downHeld;
    private static Image[][] enemyImages2;
    private boolean[] enemyActive;
    private int[] enemyType, enemyX2, enemyY2, enemySubtype, dropY, dropType, dropTimer;
    private boolean[] dropActive, dropCollected;
    private boolean[] bulletActive2;
    private boolean[] effectActive;
    private int[] comboQueue;
    private int textIndex;
    private boolean melodyReady;
    private boolean inStage;
    private int gameOverTimer;
    private boolean soundPlaying;
    private byte enemyGroupIndex;
    private Player2 player;
    private Player2[] enemyGroups;
    private Image[] buttonImages3;
    private String[] helpTexts, textLines;
    private int cardSelected, bonusBase, lineHeight;
    private int textBaseY;
    /**
     * Boss path state. A negative value means the current positions still need seeding, 1 means
     * moving toward the targets, 0 means arrived, 2 means moving back and 127 means resting at the
     * starts.
     */
    byte bossPhase;
    private short[][] movementPaths;
    private Image confirmImage;
    private Image[] bossImages;
    private int helpScroll;
    private int arrowX;
    private int cardTimer;
    private int[] cardX, cardY;
    private boolean[] bulletHitPlayer;
    private int mapTimer;
    private int bombCooldown;
    private int[] comboState;
    private Image[] comboImages;
    private Image comboBarImage;

    /**
     * Draws slots 19 down to 0 whose type is 40 or above. A live slot is drawn centred and clears
     * its drop flags. A dead slot plays an 18-frame icon sequence and, for its first 8 frames,
     * shows dropY rising 3 px per frame, so at frame 5 the number sits 15 px above the slot.
     */
    private void drawEnemies(Graphics g) {
        for (int i = 19; i >= 0; i--) {
            if (this.enemyType[i] >= 40) {
                if (this.enemyActive[i]) {
                    switch (this.enemyType[i]) {
                        // Anchor 3 is HCENTER | VCENTER. Elsewhere, 36 is BOTTOM | LEFT, 40 is
                        // BOTTOM | RIGHT, 20 is TOP | LEFT and 17 is TOP | HCENTER.
                        case 40, 41, 42, 50, 51 -> g.drawImage(enemyImages2[this.enemyType[i]][0], this.enemyX2[i], this.enemyY2[i], 3);
                        case 46 -> g.drawImage(enemyImages2[this.enemyType[i]][0], this.enemyX2[i], this.enemyY2[i], 3);
                        case 52 -> {
                            switch (this.enemySubtype[i]) {
                                case 1, 2, 3 -> g.drawImage(enemyImages2[this.enemyType[i]][0], this.enemyX2[i], this.enemyY2[i], 3);
                                case 4 -> g.drawImage(enemyImages2[this.enemyType[i]][0], this.enemyX2[i], this.enemyY2[i], 3);
                            }
                        }
                    }
                    this.dropCollected[i] = false;
                    this.dropActive[i] = false;
                } else if (this.dropTimer[i] < 18) {
                    drawIndexedIcon(g, this.dropTimer[i], this.enemyX2[i], this.enemyY2[i]);
                    if (this.dropTimer[i] < 8) {
                        drawImageText(g, 1, String.valueOf(this.dropY[i]), this.enemyX2[i], this.enemyY2[i] - this.dropTimer[i] * 3);
                    }
                    this.dropTimer[i]++;
                }
            }
        }
    }

    private Image coverImage;
    private Image arrowImage;
    private Image barImage;
    private int cooldown;
    private int[] portraitX;
    private Image[] arrowImages;
    private int lives2 = 3;
    private int counter;
    private long lastTickTime;
    private int elapsedTime;
    private String lastMessage;
    private boolean paused2;
    private String gameOverText;
    private final Font font;
    private Image helpImage;
    private Image backImage;
    private Image gauzeImage;
    private Image[] numberImages;
    private boolean[] eventActive;
    private int playerWidth;
    private int comboCount;
    private Image[] bulletImages;
    private Image[] effectFrames;
    private int frameCounter;
    int stage;
    private int score;
    private boolean inGame;
    boolean running;
    public byte screenState;
    private byte menuState;
    private Image titleImage;
    private boolean exited;
    private boolean bonusPending;

    private void paintGame(Graphics g) {
        drawBackground(g);

        if (this.screenState == 3) {
            if (this.coverImage == null) {
                this.coverImage = loadImage(this.coverImage, "/caidan.png");
            }
            g.drawImage(this.coverImage, 0, screenHeight, 36);
        }

        // Banners whose comboState is 1 share one bombCooldown budget. Each adds a per-frame
        // amount by index: 1 for index 0, 6 for index 1 and twice the index otherwise. Index 1
        // alone is shown up to 198 after 33 frames and ends at frame 34 (204 > 200), when the
        // budget resets and its state becomes 2.
        for (int i = 9; i >= 0; i--) {
            if (this.comboState[this.comboQueue[i]] == 1) {
                switch (this.comboQueue[i]) {
                    case 0 -> this.bombCooldown += this.comboQueue[i] + 1;
                    case 1 -> this.bombCooldown += this.comboQueue[i] * 6;
                    default -> this.bombCooldown += this.comboQueue[i] << 1;
                }

                if (this.bombCooldown < 201) {
                    // The banner is shown for four frames and then hidden for four.
                    if (this.frameCounter % 8 < 4) {
                        g.drawImage(this.comboBarImage, 0, screenHeight - 20, 36);
                        g.drawImage(this.comboImages[this.comboQueue[i]], screenWidth >> 1,
                                screenHeight - 20 - this.comboBarImage.getHeight() / 2, 3);
                    }
                } else {
                    this.bombCooldown = 0;
                    this.comboState[this.comboQueue[i]] = 2;
                }
            }
        }

        // On stage 3 each movementPaths row holds start x,y in [0],[1], target x,y in [2],[3],
        // outward step in [4],[5], return step in [6],[7] and current x,y in [8],[9], so every row
        // needs at least ten entries.
        if (this.stage == 3) {
            // A negative phase copies every start into the current slots and then parks the path
            // at 127, so seeding happens once per reset.
            if (this.bossPhase < 0) {
                this.bossPhase = 127;
                int i = 0;
                for (; i < this.movementPaths.length; i++) {
                    this.movementPaths[i][8] = this.movementPaths[i][0];
                    this.movementPaths[i][9] = this.movementPaths[i][1];
                }
            } else {
                switch (this.bossPhase) {
                    case 1 -> {
                        int i = 0;
                        for (; i < this.movementPaths.length; i++) {
                            // Each axis moves by its own step and snaps onto the target once less
                            // than one step remains, so it lands exactly. With start 0, target 10
                            // and step 4, the positions are 4, 8, then 10.
                            if (Math.abs(this.movementPaths[i][8] - this.movementPaths[i][2]) < Math.abs(this.movementPaths[i][4])) {
                                this.movementPaths[i][8] = this.movementPaths[i][2];
                            } else {
                                this.movementPaths[i][8] += this.movementPaths[i][4];
                            }

                            if (Math.abs(this.movementPaths[i][9] - this.movementPaths[i][3]) < Math.abs(this.movementPaths[i][5])) {
                                this.movementPaths[i][9] = this.movementPaths[i][3];
                            } else {
                                this.movementPaths[i][9] += this.movementPaths[i][5];
                            }
                        }
                        // The phase first assumes arrival and drops back to 1 if the scan below
                        // finds a row still off target. Every row has already been stepped this
                        // frame before the check.
                        this.bossPhase = 0;
                        i = 0;
                        for (; i < this.movementPaths.length; i++) {
                            if (this.movementPaths[i][8] != this.movementPaths[i][2] || this.movementPaths[i][9] != this.movementPaths[i][3]) {
                                break;
                            }
                        }
                        // keep moving while any point has not reached its target
                        if (i != this.movementPaths.length) {
                            this.bossPhase = 1;
                        }
                    }
                    case 2 -> {
                        int i = 0;
                        for (; i < this.movementPaths.length; i++) {
                            if (Math.abs(this.movementPaths[i][8] - this.movementPaths[i][0]) < Math.abs(this.movementPaths[i][6])) {
                                this.movementPaths[i][8] = this.movementPaths[i][0];
                            } else {
                                this.movementPaths[i][8] += this.movementPaths[i][6];
                            }

                            if (Math.abs(this.movementPaths[i][9] - this.movementPaths[i][1]) < Math.abs(this.movementPaths[i][7])) {
                                this.movementPaths[i][9] = this.movementPaths[i][1];
                            } else {
                                this.movementPaths[i][9] += this.movementPaths[i][7];
                            }
                        }
                        // This uses the same arrival check as the outward move, but a full return
                        // parks the path at 127.
                        this.bossPhase = (byte) 127;
                        i = 0;
                        for (; i < this.movementPaths.length; i++) {
                            if (this.movementPaths[i][8] != this.movementPaths[i][0] || this.movementPaths[i][9] != this.movementPaths[i][1]) {
                                break;
                            }
                        }
                        // keep moving back while any point has not reached its start
                        if (i != this.movementPaths.length) {
                            this.bossPhase = 2;
                        }
                    }
                }
            }
        }

        // The full-screen flash runs on even cooldown values 2 to 8 and is coloured by
        // attackPhase. It is painted before enemies and the ship, so they stay on top. The colour
        // goes back to white afterwards.
        if (cooldown > 0 && cooldown < 10 && cooldown % 2 == 0) {
            switch (this.attackPhase) {
                case 0 -> g.setColor(205, 243, 250);
                case 1 -> g.setColor(207, 255, 172);
                case 2 -> g.setColor(252, 241, 143);
            }
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.setColor(16777215);
        }

        // enemies of types 10 to 29
        for (int i = 19; i >= 0; i--) {
            if (this.enemyType[i] >= 10 && this.enemyType[i] <= 29) {
                if (this.enemyActive[i]) {
                    switch (this.enemyType[i]) {
                        case 10, 11, 12, 13 -> g.drawImage(enemyImages2[this.enemyType[i]][0], this.enemyX2[i], this.enemyY2[i], 3);
                    }
                    this.dropCollected[i] = false;
                    this.dropActive[i] = false;
                } else if (this.dropTimer[i] < 18) {
                    drawIndexedIcon(g, this.dropTimer[i], this.enemyX2[i], this.enemyY2[i]);
                    if (this.dropTimer[i] < 8) {
                        drawImageText(g, 1, String.valueOf(this.dropY[i]), this.enemyX2[i], this.enemyY2[i] - this.dropTimer[i] * 3);
                    }
                    this.dropTimer[i]++;
                }
            }
        }

        // A Player2 dies only once hp goes below 0, not at 0. The alive check keeps its points
        // from being added twice, and all 100 bulletActive2 slots are cleared at that moment.
        if (this.inStage) {
            if (this.player.hp < 0 && this.player.alive) {
                this.player.alive = false;
                addScore(this.player.points);
                for (int i = 0; i < 100; i++) {
                    bulletActive2[i] = false;
                }
            }
            if (this.player.alive) {
                Player2.draw(this.player, g);
                for (int i = 0; i < 100; i++) {
                    // cardTimer is one counter for all 100 slots, so it advances once per flagged
                    // slot each frame. After 18 it resets and clears the slot it reached.
                    if (bulletHitPlayer[i]) {
                        if (this.cardTimer < 18) {
                            this.cardTimer++;
                            drawIndexedIcon(g, this.cardTimer, this.cardX[i], this.cardY[i]);
                        } else {
                            this.cardTimer = 0;
                            bulletHitPlayer[i] = false;
                        }
                    }
                }
            } else if (Player2.drawDeath(this.player, g)) {
                if (this.enemyGroupIndex < this.enemyGroups.length - 1) {
                    this.player = this.enemyGroups[++this.enemyGroupIndex];
                    this.player.alive = true;
                    this.player.x = this.enemyGroups[this.enemyGroupIndex - 1].x;
                    this.player.y = this.enemyGroups[this.enemyGroupIndex - 1].y;
                    switch (this.player.type) {
                        case 4 -> {
                            this.bossPhase = 2;
                        }
                    }
                } else {
                    this.inStage = false;
                    this.soundPlaying = true;
                    this.comboCount = 100;
                }
            }
        }

        drawEnemies(g);
        drawBullets(g);
        paintPlayerAndBullets(g);
        drawParticles(g);
        updateSprites(g);

        g.drawImage(this.barImage, 0, 0, 0);
        g.setColor(6750464);
        // The bar grows left from x 79 by 8 px for each unit flashTimer is below backupMode. The
        // shift applies after the subtraction, so a difference of -3 gives x 55 and width 24. A
        // difference of zero or more gives a width of zero or less, and nothing is drawn.
        g.fillRect(79 + (this.flashTimer - this.backupMode << 3), 3, -(this.flashTimer - this.backupMode) << 3, 7);

        drawImageText(g, 1, String.valueOf(this.score), screenWidth - 5, 3);
        drawImageText(g, 0, String.valueOf(this.ammo), 50, 19);

        // The warning banners blink for 40 frames while the current Player2 is alive. Otherwise
        // the timer resets and both images are dropped, so they load again for the next one.
        if (this.inStage && player.alive) {
            this.bossImages[0] = loadImage(this.bossImages[0], "/bosst0.png");
            this.bossImages[1] = loadImage(this.bossImages[1], "/bosst1.png");
            if (this.bossBlinkTimer < 40) {
                this.bossBlinkTimer++;
                if (this.frameCounter % 8 < 4) {
                    g.drawImage(this.bossImages[0], 0, screenHeight >> 1, 36);
                    g.drawImage(this.bossImages[1], screenWidth >> 1, (screenHeight >> 1) - this.bossImages[0].getHeight() / 2, 3);
                }
            }
        } else {
            this.bossBlinkTimer = 0;
            this.bossImages[0] = this.bossImages[1] = null;
        }

        if (this.bonusPending) {
            g.drawImage(this.confirmImage, screenWidth >> 1, screenHeight >> 1, 3);
            drawButtons(g, "确定", "");
        }

        paintGameOver(g);

        // This is the stage-clear exit. comboCount counts down from 100, and below 70 the ship
        // climbs (70 - comboCount) / 10 px per frame, from 1 px at 60 up to 7 px at 0. The stage
        // ends when the countdown reaches zero or the ship passes the top edge.
        if (this.soundPlaying) {
            if (this.comboCount > 0) {
                this.comboCount--;
            }
            if (this.comboCount < 70 && this.playerY + 10 > 0) {
                this.playerY -= (70 - this.comboCount) / 10;
            }
            if (this.comboCount <= 0 || this.playerY + 10 < 0) {
                // Stages below 4 go to screen 5. Later stages store the score, call loadStage for
                // stage + 1 and split the selected help text before screen 13.
                if (this.stage < 4) {
                    setStage((byte) 5);
                } else {
                    insertScore();
                    loadStage(false, 5);
                    loadData2(2, false, 999);
                    this.inGame = false;
                    this.exited = true;
                    stopMusic();
                    startMusic();
                    loadStage(true, this.stage + 1);
                    this.textBaseY = this.bonusBase + this.lineHeight;
                    this.textLines = splitText(this.helpTexts[this.cardSelected], 100);
                    setStage((byte) 13);
                }
            }
        }

        if (this.screenState == 8) {
            drawSoundMenu(g);
        }
    }

    private String portalUrl = "http://wap.portal.example/gamecms/go/jpgd?cpId=YOUR_CP_ID&contentId=YOUR_CONTENT_ID";

    private void paintTutorial(Graphics g) {
        this.textIndex++;

        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(this.buttonImages3[0], screenWidth >> 1, screenHeight >> 1, 3);
        g.drawImage(this.buttonImages3[3], 5, (screenHeight >> 1) - this.buttonImages3[0].getHeight() / 6, 0);
        g.drawImage(this.buttonImages3[3], 92, (screenHeight >> 1) + this.buttonImages3[0].getHeight() / 6 - 2, 36);
        g.drawImage(this.buttonImages3[4], screenWidth >> 1, screenHeight >> 1, 3);

        g.setColor(0);
        // The black cover shrinks by 10 px per frame from the left. The 160 px bar underneath is
        // fully uncovered 16 frames after textIndex is 0.
        g.fillRect(46 + this.textIndex * 10, (screenHeight >> 1) + 7, 160 - this.textIndex * 10, 6);

        g.setFont(this.font);
        drawOutlinedText2(g, "游戏教程", (screenWidth >> 1) + this.buttonImages3[0].getHeight(), 5, 5078150, 0, 17);
        g.setColor(5078150);
        for (int i = 0; i < this.textLines.length; i++) {
            g.drawString(this.textLines[i], 10, this.buttonImages3[0].getHeight() + (i + 1) * this.lineHeight + 5, 0);
        }

        // Loading runs in steps. Step 0 prepares data and sets textIndex to -1, so the next frame
        // counts from 0. Steps 1 and 2 repeat each frame until loadData2 returns true.
        switch (this.menuState) {
            case 0 -> {
                loadData2(0, false, 999);
                loadData2(2, false, 999);
                this.textIndex = -1;
                this.menuState++;
            }
            case 1 -> {
                if (loadData2(1, true, this.textIndex)) {
                    this.textIndex = -1;
                    this.menuState++;
                }
            }
            case 2 -> {
                if (loadData2(2, true, this.textIndex)) {
                    stopMusic();
                    startMusic();
                    if (this.stage == 1) {
                        // 新游戏开始时初始化
                        this.inGame = true;
                        this.score = 0;
                        this.ammo = 3;
                        this.attackPhase = 0;
                        this.bgVariant = 1;
                        this.comboCount2 = 0;
                        // 重置敌人位置（从底部）
                        for (int i = 0; i < this.enemyAlive.length; i++) {
                            this.enemyAlive[i] = false;
                            // Each enemy is parked below the bottom edge, off screen.
                            this.enemyY[i] = screenHeight + this.playerWidth;
                            this.comboState[i] = 0;
                            this.bombCooldown = 0;
                        }
                    }
                    // 新关卡/新游戏都要重置
                    this.flashTimer = this.backupMode;
                    resetFlags();
                    this.active = true;
                    this.attackTimer = 0;
                    this.attackCooldown = 60;
                    this.attackLength = 20;
                    this.bulletIndex = 20;
                    this.playerX = screenWidth >> 1;
                    this.playerY = screenHeight + 20;
                    this.melodyReady = false;
                    this.frameCounter = 0;
                    this.scrollOffset = 0;
                    // Two-layer backgrounds use 4 and single-layer ones use 2.
                    this.animTick = this.numberImages.length > 1 ? 4 : 2;
                    // This is negative so the first stage-3 frame seeds the boss path from its
                    // starts.
                    this.bossPhase = -1;
                    this.inStage = false;
                    this.soundPlaying = false;
                    for (int i = 0; i < this.eventActive.length; i++) {
                        this.eventActive[i] = false;
                    }
                    for (int i = 0; i < 100; i++) {
                        this.bulletActive[i] = false;
                    }
                    for (int i = 0; i < 20; i++) {
                        this.enemyActive[i] = false;
                        // 99 is past the 18-frame death sequence, so empty slots draw nothing.
                        this.dropTimer[i] = 99;
                        this.dropType[i] = 99;
                    }
                    for (int i = 0; i < 100; i++) {
                        this.bulletActive2[i] = false;
                    }
                    for (int i = 0; i < 10; i++) {
                        this.effectActive[i] = false;
                    }
                    this.textIndex = -1;
                    setStage((byte) 3);
                    // The tutorial images are dropped here. paintHelp and paintAbout reload slot 0
                    // when it is null.
                    for (int i = 0; i < this.buttonImages3.length; i++) {
                        this.buttonImages3[i] = null;
                    }
                }
            }
        }
    }

    /**
     * Labels are only tested for emptiness and are never drawn as text. An empty left label shows
     * back.png bottom right, an empty right label shows sure.png bottom left, and otherwise both
     * are shown. The clip is reset first because callers such as paintHelp leave a narrow clip.
     */
    private void drawButtons(Graphics g, String leftLabel, String rightLabel) {
        if (this.helpImage == null || this.backImage == null) {
            this.helpImage = loadImage(this.helpImage, "/sure.png");
            this.backImage = loadImage(this.backImage, "/back.png");
        }
        g.setClip(0, 0, screenWidth, screenHeight);

        if (leftLabel.equals("")) {
            g.drawImage(this.backImage, screenWidth, screenHeight, 40);
        } else if (rightLabel.equals("")) {
            g.drawImage(this.helpImage, 0, screenHeight, 36);
        } else {
            g.drawImage(this.backImage, screenWidth, screenHeight, 40);
            g.drawImage(this.helpImage, 0, screenHeight, 36);
        }
    }

    private int bossBlinkTimer;

    /**
     * Fills the band from y to y + height with 60 x 10 tiles. The extra row and column cover any
     * remainder; width 240, for example, draws 5 columns. The clip trims the overflow before the
     * full-screen clip is restored.
     */
    private void drawTiledBackground(Graphics g, int x, int y, int width, int height, boolean drawTitle) {
        if (drawTitle) {
            g.drawImage(this.titleImage, 0, 0, 20);
        }

        g.setClip(0, y, width, height);
        for (int j = 0; j < height / 10 + 1; j++) {
            for (int k = 0; k < width / 60 + 1; k++) {
                g.drawImage(this.gauzeImage, 0 + k * 60, y + j * 10, 20);
            }
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    private void paintHelp(Graphics g) {
        if (this.buttonImages3[0] == null) {
            this.buttonImages3[0] = loadImage(this.buttonImages3[0], "/tui0.png");
        }
        g.setColor(0);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(this.buttonImages3[0], 0, 0, 0);
        drawOutlinedText2(g, "帮助", screenWidth >> 1, 30, 16777215, 0, 17);
        g.setFont(this.font);

        // Help lines are confined to the band from y 80 to 230, and helpScroll moves every line up
        // by that many pixels.
        g.setClip(0, 80, screenWidth, 150);
        for (int i = 0; i < this.textLines.length; i++) {
            drawOutlinedText2(g, this.textLines[i], 10, i * this.lineHeight + 87 - this.helpScroll, 16777215, 0, 0);
        }

        if (this.arrowImage == null) {
            this.arrowImage = loadImage(this.arrowImage, "/jian.png");
        }
        // Both arrows come from one image. This clip shows its top half at y 60, and the next clip
        // shows its bottom half at y 230.
        g.setClip((screenWidth - this.arrowImage.getWidth()) / 2, 60, this.arrowImage.getWidth() + 1, this.arrowImage.getHeight() / 2);
        g.drawImage(this.arrowImage, screenWidth / 2, 60, 17);
        g.setClip((screenWidth - this.arrowImage.getWidth()) / 2, 230 + this.arrowImage.getHeight() / 2, this.arrowImage.getWidth() + 1,
                this.arrowImage.getHeight() / 2);
        g.drawImage(this.arrowImage, screenWidth / 2, 230, 17);
        drawButtons(g, "", "返回");
    }

    private void paintAbout(Graphics g) {
        if (this.buttonImages3[0] == null) {
            this.buttonImages3[0] = loadImage(this.buttonImages3[0], "/tui0.png");
        }
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(this.buttonImages3[0], 0, 0, 0);
        g.setClip(0, 0, screenWidth, screenHeight);

        drawOutlinedText2(g, "关于", screenWidth >> 1, 30, 16777215, 0, 17);
        g.setFont(this.font);

        g.setClip(0, 80, screenWidth, 150);
        for (int i = 0; i < this.textLines.length; i++) {
            drawOutlinedText2(g, this.textLines[i], 10, i * this.lineHeight + 87 - this.helpScroll, 16777215, 0, 0);
        }

        if (this.arrowImage == null) {
            this.arrowImage = loadImage(this.arrowImage, "/jian.png");
        }
        g.setClip((screenWidth - this.arrowImage.getWidth()) / 2, 60, this.arrowImage.getWidth() + 1, this.arrowImage.getHeight() / 2);
        g.drawImage(this.arrowImage, screenWidth / 2, 60, 17);
        g.setClip((screenWidth - this.arrowImage.getWidth()) / 2, 230 + this.arrowImage.getHeight() / 2, this.arrowImage.getWidth() + 1,
                this.arrowImage.getHeight() / 2);
        g.drawImage(this.arrowImage, screenWidth / 2, 230, 17);
        drawButtons(g, "", "返回");
    }


    private void drawBackground(Graphics g) {
        // shake the background while the flash is running
        if (cooldown > 0 && cooldown < 10) {
            if (cooldown % 2 == 0) {
                mapTimer = -2;
            } else {
                mapTimer = 4;
            }
        } else {
            mapTimer = 0;
        }


            // Each layer is drawn twice, one copy a period above the other, so the scroll wraps
            // without a gap. With portraitX[0] at 319 and scrollOffset at 400, the copies sit at y
            // 80 and -239. Stages 3 and 4 move the back layer at half speed and the optional
            // second layer at full speed.
            if (this.stage != 4 && this.stage != 3) {
                g.drawImage(this.numberImages[0], 0 + mapTimer, this.scrollOffset % (this.portraitX[0] + 1), 20);
                g.drawImage(this.numberImages[0], 0 + mapTimer, this.scrollOffset % (this.portraitX[0] + 1) - this.portraitX[0], 20);
            } else {
                g.drawImage(this.numberImages[0], 0 + mapTimer, this.scrollOffset / 2 % (this.portraitX[0] + 1), 20);
                g.drawImage(this.numberImages[0], 0 + mapTimer, this.scrollOffset / 2 % (this.portraitX[0] + 1) - this.portraitX[0], 20);
                if (this.numberImages.length > 1) {
                    g.drawImage(this.numberImages[1], 0 + mapTimer, this.scrollOffset % (this.portraitX[1] + 1), 20);
                    g.drawImage(this.numberImages[1], 0 + mapTimer, this.scrollOffset % (this.portraitX[1] + 1) - this.portraitX[1], 20);
                }
            }

    }

    private void paintGameOver(Graphics g) {
        if (this.flashTimer <= 0) {
            for (int i = 0; i < this.arrowImages.length; i++) {
                this.arrowImages[i] = loadImage(this.arrowImages[i], "/gameover_" + i + ".png");
            }
            if (this.gameOverTimer >= 18) {
                // The panel appears once gameOverTimer reaches 18. The >> 1 applies to the whole
                // difference, so the text block is centred vertically.
                drawTiledBackground(g, 0, (screenHeight - (this.textLines.length * (this.font.getHeight() + 2)) - 18 >> 1) - 10, screenWidth,
                        (this.textLines.length * (this.font.getHeight() + 2)) + 20, false);
                this.gameOverText = "游戏失败！";
                g.setFont(this.font);

                for (int i = 0; i < this.textLines.length; i++) {
                    if (i == this.randomSeedA && i != 0) {
                        g.setColor(16711680);
                    }
                    drawOutlinedText2(g, this.textLines[i], screenWidth >> 1,
                            (screenHeight - this.textLines.length * this.font.getHeight() - 18 >> 1) + i * this.font.getHeight(),
                            16777215, 0, 17);
                }
                drawButtons(g, "确定", "");
            }
            this.gameOverTimer++;
        }
    }

    private int randomSeedA;

    /**
     * While active, live enemies are drawn with bossImage. A dead slot still flagged in bossAlive
     * plays a 6-frame sprite counted by the shared bossHp. When it finishes, the loop breaks, so
     * later slots wait until the next frame.
     */
    private void paintPlayerAndBullets(Graphics g) {
        if (this.active) {
            for (int i = 0; i < this.enemyAlive.length; i++) {
                if (this.enemyAlive[i]) {
                    g.drawImage(this.bossImage, this.enemyX[i], this.enemyY[i], 3);
                } else if (this.bossAlive[i]) {
                    if (this.bossHp >= 6) {
                        this.bossHp = 0;
                        this.bossAlive[i] = false;
                        break;
                    } else {
                        this.bossHp++;
                        drawFrameSprite(g, 6, this.enemyX[i], this.enemyY[i]);
                    }
                }
            }

            // blink while attackCooldown runs
            if (this.attackCooldown > 0 && this.attackCooldown % 3 == 0) {
                if (this.upHeld) {
                    g.drawImage(bulletImages[0 + this.facing * 3], this.playerX, this.playerY, 3);
                } else if (this.downHeld) {
                    g.drawImage(bulletImages[2 + this.facing * 3], this.playerX, this.playerY, 3);
                } else {
                    g.drawImage(bulletImages[1 + this.facing * 3], this.playerX, this.playerY, 3);
                }
            } else if (this.attackCooldown <= 0) {
                if (this.upHeld) {
                    g.drawImage(bulletImages[0 + this.facing * 3], this.playerX, this.playerY, 3);
                } else if (this.downHeld) {
                    g.drawImage(bulletImages[2 + this.facing * 3], this.playerX, this.playerY, 3);
                } else {
                    g.drawImage(bulletImages[1 + this.facing * 3], this.playerX, this.playerY, 3);
                }
            }
            if (this.paused) {
                if (this.arrowX < 15) {
                    g.drawImage(this.effectFrames[this.arrowX / 3], this.hitX, this.hitY, 3);
                    this.arrowX++;
                } else {
                    this.paused = false;
                    this.arrowX = 0;
                }
            }
        } else {
            // With no lives left, the counters clear and flashTimer is restored to backupMode.
            if (this.lives2 == 0) {
                this.elapsedTime = 0;
                this.paused2 = false;
                this.counter = 0;
                this.flashTimer = this.backupMode;
            }
            // The death sequence lasts 40 frames. For the first 6 the explosion plays while the
            // ship drifts 1 px right and 2 px up. After that it falls attackTimer - 1 px per
            // frame, which is 5 px at frame 6 and 38 px at frame 39.
            if (this.attackTimer < 40) {
                g.drawImage(bulletImages[1], this.playerX, this.playerY, 3);
                if (this.attackTimer < 6) {
                    drawFrameSprite(g, this.attackTimer, this.playerX, this.playerY);
                    this.playerX++;
                    this.playerY -= 2;
                } else {
                    this.playerY += this.attackTimer - 1;
                }
                this.attackTimer++;
            } else if (this.flashTimer > 0) {
                this.active = true;
                this.melodyReady = false;
                this.attackTimer = 0;
                this.ammo += 3;
                this.attackCooldown = 60;
                this.attackLength = 20;
                this.bulletIndex = 10;
                this.playerX = screenWidth / 2;
                this.playerY = screenHeight + 20;
                this.score = 0;
                this.attackPhase = 0;
                this.bgVariant = 1;
            }
        }
    }
}
