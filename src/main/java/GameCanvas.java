/*
 * Runs a vertically scrolling shooter on a MIDP canvas. A background thread in run() applies the
 * last key press to the current screenState, advances the game world while that state is 3, then
 * repaints synchronously and sleeps so each frame lasts at least 60 ms. paint() dispatches on the
 * same screenState, and several of its branches also load images, run the player-bullet hits and
 * switch to another state, so drawing and game rules are interleaved. Player bullets, enemies,
 * enemy bullets and items live in parallel fixed-size arrays of 100, 20, 100 and 10 slots, each
 * with a boolean active flag. Images are loaded lazily through loadImage, which only reads a file
 * for a null slot, and freed by nulling slots; stage loading is split into numbered steps spread
 * across frames. High scores are kept as text records in a MIDP record store and read once at
 * construction.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Canvas that runs its own game loop on a separate thread; run() reads the pending key once per
 * frame, updates the current state, then repaints.
 *
 * Game screen. Images are loaded and released in small numbered steps (guage), one group per call,
 * so a caller can spread loading over several frames.
 *
 * Canvas that draws whichever screen screenState selects. Some screens also change state or load
 * images from inside paint().
 */
public final class GameCanvas extends Canvas implements Runnable {

    /**
     * Handed to midlet.platformRequest when the title menu's fourth entry (cursor 3) is selected;
     * the game loop is stopped in the same frame.
     */
    private String downloadUrl = "http://wap.example/gamecms/go/jpgd?cpId=CP_ID&contentId=CONTENT_ID";
    /**
     * Starts at 3 and is only compared with 0 in paintShipAndWingmen, where a zero value clears
     * the message counters and refills health.
     */
    private int lives2 = 3;
    private int loadTimer;
    private long lastTickTime;
    private int keyCode; //按键编码
    private int elapsedTime;
    private String lastMessage;
    private boolean sendingMessage;
    /**
     * Set to the failure message by takeHit, which immediately wraps it into textLines so
     * paintGameOver can draw those lines.
     */
    private String gameOverText;
    /**
     * 字体
     *
     * The font object.
     */
    private final Font font; // 游戏使用的默认字体
    /**
     * Static, so every instance shares one screen size; the help and about pages use this width to
     * wrap their text.
     *
     * All layout below is computed from these two values (240x320 by default). Changing them moves
     * every screen, not just the edges.
     */
    private static short screenWidth = 240; // 屏幕宽度
    private static short screenHeight = 320; // 屏幕高度
    /**
     * Current stage, 1 to 4. It selects the wave script in run(), the boss group bossTypes[stage -
     * 1] in loadLevelData, the /stageN/ background folder and the stage-number window in
     * drawStory. loadStage with guage 0 sets it to 4 and with guage 1 to 1, and state 5 increments
     * it before loading the next stage's story.
     */
    int stage;
    /**
     * Static, so the sound setting is shared by every instance. startMusic does nothing while it
     * is false; the sound prompts in states 10 and 12 and the pause menu are the places that
     * change it.
     */
    public static boolean soundOn = false;
    /**
     * Created once from /0.mid in the constructor and left null if creation throws; startMusic and
     * stopMusic catch every exception around their calls on it.
     */
    private Player midiPlayer;
    /**
     * Copy of soundOn taken by hideNotify when the canvas is hidden, so state 15 restarts the
     * music on return only if it was playing before.
     */
    private boolean soundWasOn;
    /**
     * Record IDs collected by loadScores and saveScore, in the order they were read or added.
     */
    private Vector recordIds; // 存有游戏的分数的record store ID
    /**
     * The five best scores, sorted highest first by loadScores; insertScore keeps that order when
     * it shifts a new score in.
     */
    private int[] scores; // 游戏的分数
    /**
     * Reset to 0 when a new game starts at stage 1 and also when the ship respawns; addScore and
     * repeated item pickups raise it.
     */
    private int score; // 游戏的分数
    /**
     * Owning MIDlet, used for platformRequest and for destroyApp once the loop has ended.
     */
    private Main midlet;
    /** 游戏刷新线程 */
    private Thread gameThread;
    /**
     * Shared source for random spawn counts, positions, enemy fire choices and item directions;
     * getRandom hands out this same instance.
     */
    private Random random; // 随机数
    /**
     * Boss currently in play, always an element of bosses. It is null until loadLevelData guage 2
     * builds the group and again after an unload; checkCollisions and updateShipBullets read
     * boss.alive every frame of state 3, so the group has to exist before gameplay starts.
     */
    private Player2 boss;
    /**
     * True while a game session is open. Back from the help and score screens uses it to choose
     * the pause menu (state 8) over the title (state 1); every return-to-title path clears it.
     */
    private boolean inGame;
    /**
     * Loop condition of run(). Clearing it lets the current frame finish, after which run() leaves
     * its loop and calls midlet.destroyApp(false).
     */
    boolean running;
    /**
     * Advanced once per paint() call and wrapped before it can reach Integer.MAX_VALUE. Blink
     * phases, alternating shot offsets and sprite frames are taken from it by modulo, and it
     * restarts at 0 when a stage starts.
     */
    private int frameCounter; // 帧计数器
    /**
     * Set to 100 when the last boss of the group finishes its death animation; paintGame counts it
     * down to drive the ship's climb out of the stage.
     */
    private int clearCountdown;
    /**
     * Values used here: 0 logos, 1 title, 2 about, 3 playing, 4 help, 5 next-stage step, 6 win
     * screen, 7 loading, 8 pause menu, 9 score table, 10 and 12 sound prompts, 11 plane select, 13
     * story text, 14 stage-1 hint, 15 hidden, 16 quit-to-title prompt, 17 exit prompt, 18 continue
     * check. States 3, 8 and 14 all paint the game field.
     */
    public byte screenState; // 当前屏幕的状态(菜单、游戏中、游戏结束等)
    /**
     * State that was current before the last setScreenState call. State 13 reads it: arriving from
     * 1 or 6 means the scrolling crawl, anything else means paged dialogue.
     */
    private byte pendingState;
    private byte defaultState; // 隐藏前的屏幕状态
    /**
     * Sub-step counter whose meaning depends on the screen: the logo sequence in state 0, the
     * loading step in state 7, and in state 1 a gate that blocks menu keys unless it is 0.
     * setScreenState resets it to 0, so callers that need another value set it after the call.
     */
    private byte menuState;
    /**
     * spreadX and spreadY together hold 33 points on a circle of radius about 10, starting and
     * ending at (10, 0). updateBullets uses the even indices, 17 directions, for the burst of a
     * type 3 enemy bullet.
     */
    private final byte[] spreadX;
    private final byte[] spreadY;
    /**
     * Pairs by form: form 0 uses 16 and 15, form 1 uses 12 and 10, form 2 uses 8 and 5, so a
     * higher form has a smaller box against enemies and enemy bullets.
     */
    private byte[] hitSizes; // 产生伤害用对象的大小(用于碰撞检测)
    /**
     * Selected entry on the title, pause menu and other lists; setScreenState resets it to 0 on
     * every screen change.
     */
    private int cursor;
    /**
     * Number of title menu entries the cursor wraps over; buttonImages[0] is drawn as a strip of
     * eight rows, one per entry.
     */
    private int cursorLimit;
    /**
     * Title background, also drawn under the win screen, the exit prompt and the next-stage
     * prompt.
     */
    private Image titleImage;
    private Image[] buttonImages;
    /**
     * Soft-key images for the confirm and back corners, read the first time drawButtons needs
     * them.
     */
    private Image helpImage;
    private Image backImage;
    private Image[] soundImages;
    /**
     * Tile drawn every 60 by 10 px by drawTiledBackground behind prompts and the failure box.
     */
    private Image gauzeImage;
    private Image[] optionImages;
    /**
     * Width and height of each option image by index, filled whenever loadStage loads one; the
     * loops that clear them start at index 3.
     */
    private int[] iconX;
    private int[] iconY;
    /**
     * Back layers of the current stage, one image in every load path shown here; stageBackHeights
     * holds each image's height for the wrap in drawBackground.
     */
    private Image[] stageBackImages;
    private Image[] planeImages;
    private Image[] plane1Images;
    /**
     * Seven rows of player-shot images with two frames each; a bullet's bulletImageIndex picks the
     * row and only frame 0 is drawn. The plane-select screen reuses rows 0 to 2 for its preview
     * shots.
     */
    private Image[][] shotImages;
    private Image[] hitImages;
    private Image coverImage;
    private Image arrowImage;
    private Image[] digitImages;
    private Image barImage;
    /**
     * Counts ticks of the lowest-numbered active event in updateGame. Values 1 to 9 trigger the
     * background shake and the full-screen flash, and the bomb animation sets it to 70, which ends
     * event 0 on the next tick.
     */
    private int eventTimer;
    /**
     * Three event flags. Index 0 is raised when a wingman finishes its climb and runs the bomb
     * sequence; index 2 is recomputed on every paint and is true while any type 5 bullet exists.
     * launchWingmen refuses while index 1 or 2 is set, and while any flag is set all enemy bullets
     * are cleared each tick.
     */
    private boolean[] eventActive;
    private int playerWidth;
    private int playerHeight;
    private boolean[] wingmanAlive; // 僚机是否活动中
    private int[] wingmanX; // 僚机x坐标
    private int[] wingmanY; // 僚机y坐标
    /**
     * Launch countdown per wingman, set by launchWingmen and reduced by 2 each tick. While it is
     * above 0 the wingman rises 6 px a tick, does not fire and cannot be knocked out. A delay of
     * 25 lasts 13 ticks (25, 23 ... 1), lifting the wingman 78 px from y 359 to 281.
     */
    private int[] wingmanDelay;
    /**
     * 0 means no formation, 1 a formation that escorts and fires, 2 a formation that climbs to
     * mid-screen and then starts the bomb event. Each key 5 press moves it up one step; the end of
     * the climb resets it to 0, and so does a key 5 press while no wingman is alive.
     */
    private int wingmanMode;
    /**
     * Pixels the whole formation shifts per tick while left or right is held; the shift happens
     * whether or not the wingmen are alive.
     */
    private int wingmanSpeed;
    private Image wingmanImage;
    private Image[] bombImages;
    /**
     * Set when a wingman is destroyed; paintShipAndWingmen plays its explosion and clears the
     * flag. wingmanBlastFrame is one counter shared by all four slots.
     */
    private boolean[] wingmanBlasting;
    private int wingmanBlastFrame;
    private int playerX; // 主角的x坐标
    private int playerY; // 主角的y坐标
    /**
     * Pixels the ship moves per tick along each held direction.
     */
    private int shipSpeed;
    /**
     * 0 or 1; chooses the /playerN_ and /shotN image sets, the firing patterns in updateGame and
     * the damage rule in updateShipBullets. The plane-select screen toggles it.
     */
    int planeType;
    /**
     * Limit for speedLevel, which drawStory doubles only while the doubled value stays below this.
     */
    private int maxSpeedLevel;
    private int form; // 主角的姿态
    private boolean playerActive; // 主角是否在画面上
    /**
     * Frame of the 40-frame death sequence in paintShipAndWingmen; reset to 0 on respawn and at
     * stage start.
     */
    private int deathFrame;
    /**
     * Ticks of automatic rise at entry, set to 20. In stage 1, reaching 0 opens the hint screen
     * and sets -5, so the check does not fire again until the next entry.
     */
    private int entryTimer;
    /**
     * Ticks of invulnerability; takeHit returns at once while it is positive. It is frozen while a
     * hit flash plays, and during it the ship is drawn only on ticks divisible by 3.
     */
    private int invincibleTimer;
    /**
     * Current and maximum hit points. takeHit removes 1 plus form per hit, addScore adds one per
     * score threshold passed, and attackPhase 1 refills health to maxHealth.
     */
    private int health;
    private int maxHealth;
    /**
     * Wingman formations in reserve: 3 at a new game, 3 more on respawn, one more per type 3 item
     * and one less per launch.
     */
    private int wingmanStock;
    /**
     * True while the 15-frame hit flash is shown at hitX, hitY; hitFrame counts its frames and
     * hitImages[hitFrame / 3] is drawn.
     */
    private boolean hitShown;
    private int hitX; // 被敌机击中的x坐标
    private int hitY; // 被敌机击中的y坐标
    /**
     * Firing mode. 0 fires the normal volley; 1 refills health at the next volley time and returns
     * to 0. Item pickups set it, and it also picks the flash colour and the drop type of some
     * scripted enemies.
     */
    private int attackPhase;
    /**
     * Shot strength 1 to 5: picking the current item type again raises it, and each hit in takeHit
     * lowers it by one, down to 1.
     */
    private int weaponLevel;
    /**
     * Player bullet slots, parallel arrays of 100. Positions are stored times ten and bulletDx,
     * bulletDy are tenths of a pixel per tick; bulletHitW and bulletHitH are added to an enemy's
     * half size for the hit test.
     */
    private boolean[] bulletActive;
    private int[] bulletType;
    private int[] bulletX;
    private int[] bulletY;
    private int[] bulletDx;
    private int[] bulletDy;
    private int[] bulletHitW;
    private int[] bulletHitH;
    private int[] bulletImageIndex;
    /**
     * Ticks until the next volley. It is reduced every tick and a volley fires once it drops below
     * 0; volleys set it to 3, so shots leave every fourth tick, and stage start sets 20 to delay
     * the first one.
     */
    private int fireDelay;
    private int[] bulletTransform;
    /**
     * Distance scrolled in the current stage, advanced by scrollSpeed each tick of state 3. It
     * also paces the wave script and, in state 13, the credit crawl.
     */
    private int scrollOffset;
    /**
     * Per-tick scroll step. It is also added into most enemy fall speeds in updateObjects, so
     * changing it changes how fast enemies come down.
     */
    private int scrollSpeed;
    private boolean leftHeld; // 按着左键
    private boolean rightHeld; // 按着右键
    private boolean upHeld; // 按着上键
    private boolean downHeld; // 按着下键
    /**
     * Static explosion frames shared by every instance; indices 0 to 5 are loaded by loadGroup
     * step 1 guage 6.
     */
    private static Image[] explosionImages;
    /**
     * Static enemy images indexed [type][frame]; only frame 0 is used, and types 41 and 42 share
     * type 40's image.
     */
    private static Image[][] enemyImages;
    private boolean[] enemyActive; // 敌机是否活动中
    private int[] enemyType; // 敌机的类型
    private int[] enemyX; // 敌机的x坐标
    private int[] enemyY; // 敌机的y坐标
    /**
     * Per-enemy step value. updateObjects reads and advances it as a small state machine for each
     * type, and fireEnemyShots fires when it holds particular values.
     */
    private int[] enemySubtype;
    private int[] objectVelX;
    private int[] objectVelY;
    /**
     * Taken from the enemy's image size at spawn and halved in every hit test.
     */
    private int[] objectWidth;
    private int[] objectHeight;
    /**
     * Remaining hit points, taken from objectHealthTable[type - 10] at spawn; a hit that finds it
     * at 0 or below releases the enemy instead of damaging it.
     */
    private int[] enemyHealth;
    /**
     * Starting hit points of the enemy, which releaseEnemy adds to the score and the explosion
     * shows as rising digits.
     */
    private int[] enemyPoints;
    /**
     * Values 0 to 3 make releaseEnemy drop that item type; spawnDefaultObject passes 99, which
     * drops nothing.
     */
    private int[] dropType; // 道具的种类
    /**
     * Explosion frame after release, 0 to 17. spawnObject only reuses a slot whose value is 18 or
     * more, and stage start sets 99 so every slot is free.
     */
    private int[] enemyBlastFrame;
    /**
     * Per-enemy tick counter used by the timed firing schedules in fireEnemyShots.
     */
    private int[] enemyFireTimer;
    /**
     * Set when a bullet damages the enemy; the draw loops clear it and enemyHasFired on every
     * frame.
     */
    private boolean[] enemyHit;
    private boolean[] enemyHasFired;
    private Image[][] enemyShotImages; // 子弹的图片
    private boolean[] enemyBulletActive; // 子弹是否活动中
    private int[] enemyBulletType; // 子弹的类型
    private int[] enemyBulletX; // 子弹的x坐标(x10)
    private int[] enemyBulletY; // 子弹的y坐标(x10)
    private int[] enemyBulletDx; // 子弹x坐标的变化量
    private int[] enemyBulletDy; // 子弹y坐标的变化量
    private int[] enemyBulletLife; // 子弹的寿命
    /**
     * Result of the last computeVelocity call in spawnPattern; getAimVector and setAimVector
     * expose the same array.
     */
    private int[] aimVector;
    /**
     * Static item images [type][frame]; drawItems alternates the two frames every 5 frames.
     */
    private static Image[][] itemImages;
    /**
     * Item slots, parallel arrays of 10. itemLife counts down from 500 while the item bounces
     * inside the screen; after that it drifts off and is freed.
     */
    private boolean[] itemActive;
    private int[] itemType;
    private int[] itemX;
    private int[] itemY;
    private int[] itemDx;
    private int[] itemDy;
    private int[] itemLife;
    /**
     * Frame counter while loading in state 7; it is the guage value passed to loadGroup and sets
     * the width of the progress cover.
     */
    private int loadStep;
    private Image logoImage;
    /**
     * False until the first script step after a stage start fills waveScript; respawn also clears
     * it, which reloads the script from its first entry.
     */
    private boolean scriptLoaded;
    private int[] waveScript;
    /**
     * True once the script has run out and the boss group is in play; cleared when the last boss
     * finishes dying.
     */
    private boolean bossStarted;
    /**
     * Frames counted while health is 0 or below; the failure box appears from frame 18. The return
     * to the title from a lost game resets it.
     */
    private int gameOverTimer;
    /**
     * True from the last boss's death until the stage ends; it drives the ship's exit climb in
     * paintGame.
     */
    private boolean stageCleared;
    /**
     * Shared animation tick for the bobbing arrows on the title and plane-select screens; bobFrame
     * is the offset derived from it.
     */
    private int bobTick;
    /**
     * Set by the title's exit entry. While true, the title shows exitImage and state 17 accepts -6
     * to quit or -7 to return.
     */
    private boolean exitRequested;
    private Image exitImage;
    /**
     * A new instance is made for each use: setScreenState calls load() on it and the title's
     * continue entry calls start().
     */
    private StageLoader stageLoader;
    /**
     * True while the new-game confirmation covers the title; -7 cancels it and -6 starts the
     * opening crawl.
     */
    private boolean newGameConfirm;
    /**
     * Index into bosses of the one in play; paintGame advances it when a boss finishes dying.
     */
    private byte bossIndex;
    /**
     * Boss type list per stage, indexed by stage - 1; stage 3 fights types 3 then 4, stage 4 all
     * four in order.
     */
    private byte[][] bossTypes;
    private Player2[] bosses;
    /**
     * Half sizes per boss type, indexed by type - 1, for ramming tests against the ship and
     * wingmen. Type 1 has -1 entries, so its test range is one pixel less than the ship's half
     * size alone.
     */
    private short[][] hitBoxes;
    /**
     * Set when the stage-1 hint is shown; paintGame draws confirmImage while it is true, and state
     * 14 clears it on -6.
     */
    private boolean hintPending;
    /**
     * Pause menu entries; drawSoundMenu rewrites entry 2 every frame to show the sound setting.
     */
    private String[] menuItems;
    private Image[] backgroundImages;
    /**
     * Five images /tui0.png to /tui4.png used by the loading, sound prompt, help and score
     * screens. They are nulled when play starts and reloaded on the way back to menus.
     */
    private Image[] buttonImages3;
    /**
     * Frame count while each logo shows in state 0.
     */
    private long logoTimer;
    private int bobFrame;
    /**
     * Pages of text for the current help, story or tutorial screen; loadStage replaces the array
     * for each story.
     */
    private String[] helpTexts;
    /**
     * Wrapped lines of the text on screen, produced by splitText; help, about, story, tutorial and
     * game-over screens all draw from it.
     */
    private String[] textLines;
    /**
     * Portrait drawn under the dialogue box; mirrored on even pages.
     */
    private Image backgroundImage;
    /**
     * Two images for the stage caption: a label and a strip of digits 15 px wide each, windowed by
     * drawStory.
     */
    private Image[] stageNumberImages;
    private Image[] winImages;
    private int cardCursor;
    /**
     * Index into helpTexts of the dialogue page being shown; reset by every story unload.
     */
    private int storyPage;
    /**
     * Side panel of the story screen: x 149 to 233, y 13 to 313. The stage background and caption
     * are clipped to it.
     */
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;
    /**
     * Dialogue box geometry: the box starts at (borderSize, boxTop) and is boxWidth by boxHeight.
     * boxCenterX = (135 + 2 * 5) >> 1 = 72 is where text lines are centred, also in the credit
     * crawl.
     */
    private int borderSize;
    private int boxTop;
    private int boxWidth;
    private int boxHeight;
    private int lineHeight;
    private int boxCenterX;
    private int textBaseY;
    /**
     * firstVisibleLine is the first line not yet shown on the current dialogue page and offsetY
     * the first line drawn; a key press in state 13 copies one into the other to show the next
     * chunk. In the crawl firstVisibleLine counts lines already scrolled off.
     */
    private int firstVisibleLine;
    private int offsetY;
    /**
     * True once the current page's last line has been drawn, so the next key in state 13 turns the
     * page instead of showing another chunk.
     */
    private boolean allLinesShown;
    /**
     * True after stage 4 is cleared; it makes state 13 run the ending as a crawl and keeps
     * setScreenState from creating a StageLoader for that switch.
     */
    private boolean gameWon;
    /**
     * Plane-select preview: two rows of shot images rising 15 px per frame from y 75 and restarted
     * once above -60, plus the sideways spread of the second plane's angled shots, which grows by
     * 5 per frame.
     */
    private int shotRowY1;
    private int shotRowY2;
    private int gridScroll;
    private int shotRowSpread1;
    private int shotRowSpread2;
    /**
     * Vertical scroll of the plane hint text in pixels; it loops once the text has passed and
     * resets when planeType changes.
     */
    private int hintScroll;
    /**
     * Form previewed for plane 0 and plane 1 on the selection screen, each 0 to 2.
     */
    private int plane0Form;
    private int plane1Form;
    private String[] hintTexts;
    /**
     * Stage 3 path animation: -1 means not yet initialised, 127 idle, 1 moving each point toward
     * its target, 0 all points arrived, 2 moving them back. A type 4 boss taking over sets 2.
     */
    byte bossPhase;
    private int speedLevel;
    /**
     * Four rows of ten shorts: start x,y at 0 and 1, target at 2 and 3, outward steps at 4 and 5,
     * return steps at 6 and 7, and current position at 8 and 9.
     */
    private short[][] movementPaths;
    private Image confirmImage;
    private Image[] bossImages;
    /**
     * Frames the boss warning banner has blinked; it stops at 40 and is reset while no boss is
     * alive.
     */
    private int bossBlinkTimer;
    /**
     * Pixel scroll of the help and about text, moved in steps of lineHeight and limited so the
     * last line stays reachable.
     */
    private int helpScroll;
    private int[] stageBackHeights;
    /**
     * Two game-over images loaded on demand once health reaches 0.
     */
    private Image[] gameOverImages;
    private int hitFrame;
    /**
     * Width of one glyph in the digit strip, recomputed from the image while drawImageText runs;
     * the strip holds ten glyphs.
     */
    private int glyphWidth;
    /**
     * Health cost of the last hit: 1 plus form.
     */
    private int healthLoss;
    /**
     * Boss half sizes by type - 1 for player bullets. Each entry is larger than the matching
     * hitBoxes row, so bullets connect farther from the boss centre than the ship does when
     * ramming.
     */
    private final short[][] bossBulletBoxes;
    private int bulletBlastFrame;
    /**
     * Where each player bullet last struck the boss; bulletHit marks slots still showing that
     * flash.
     */
    private int[] bulletHitX;
    private int[] bulletHitY;
    private boolean[] bulletHit;
    /**
     * 25 x,y pairs of screen positions for the bomb blasts; bombFrame and bombDone hold one entry
     * per pair.
     */
    private int[] bombPath;
    private int[] bombFrame;
    private boolean[] bombDone;
    /**
     * Index of the newest started bomb; when it passes the last pair and the last bomb is done,
     * the event timer jumps to 70.
     */
    private int bombIndex;
    /**
     * Horizontal background offset: -2 and 4 alternate during event ticks 1 to 9, otherwise 0.
     */
    private int shakeX;
    /**
     * Index of the next score threshold still to pay out a health point.
     */
    private byte thresholdIndex;
    private final int[] scoreThresholds;
    /**
     * Next index into waveScript; it keeps counting past the end so the boss is started only once.
     */
    private int scriptPos;
    /**
     * Starting hit points per enemy type, indexed by type - 10; entries not set are 0, and index
     * 29 (type 39) is 500.
     */
    private short[] objectHealthTable;
    /**
     * Half sizes of enemy bullets by bullet type, added to the ship's or a wingman's half size in
     * updateBullets.
     */
    private byte[][] bulletSizes;
    /**
     * Budget shared by the item banners in paintGame; collectItems sets it to 200 to end a banner
     * early.
     */
    private int bannerTimer;
    /**
     * Four base item directions; releaseEnemy negates them for the other four of its eight.
     */
    private byte[][] directions;
    /**
     * Per item type: 0 never shown, 1 banner playing, 2 done. A pickup of a type already at 2
     * frees that type's banner image.
     */
    private int[] bannerState;
    private Image[] bannerImages;
    private Image bannerBarImage;
    private int timeAttack;
    private int sentinelA;
    private int sentinelB;
    /**
     * Line index that followed a '&' in the last splitText call; paintGameOver compares each
     * failure line with it.
     */
    private int highlightLine;

    /**
     * Frames each logo stays on screen in state 0; with the 60 ms frame floor, 20 frames last
     * about 1.2 s or more.
     */
    private static final int LOGO_LOAD_INTERVAL = 20;

    static {
        byte[] weights = {1, 1, 2, 2};
        explosionImages = new Image[6];
        enemyImages = new Image[60][6];
        itemImages = new Image[4][2];
    }

    /**
     * Builds every table, starts the game thread, then reads scores, creates the music player and
     * loads the first images. The thread starts before the last of these, so its first frames can
     * run while the constructor is still finishing.
     */
    public GameCanvas(Main midlet) {
        String[] smsNumbers = {"SMS_NUMBER", "SMS_NUMBER", "SMS_NUMBER", "SMS_NUMBER"};
        this.lastMessage = "信息发送中，请稍候...\n";
        this.gameOverText = "";
        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.stage = 1;
        this.soundWasOn = soundOn;
        this.recordIds = new Vector();
        this.scores = new int[5];
        this.score = 0;
        this.random = new Random();
        this.inGame = false;
        this.running = true;
        this.frameCounter = 0;
        this.clearCountdown = 0;
        this.screenState = 0;
        this.pendingState = 0;
        this.defaultState = 0;
        this.menuState = 0;
        this.spreadX = new byte[]{10, 10, 9, 8, 7, 6, 3, 2, 0, -2, -3, -6, -7, -8, -9, -10, -10, -10, -9, -8, -7, -6, -3, -2, 0, 2, 3, 6, 7, 8, 9, 10, 10};
        this.spreadY = new byte[]{0, -2, -3, -6, -7, -8, -9, -10, -10, -10, -9, -8, -7, -6, -3, -2, 0, 2, 3, 6, 7, 8, 9, 10, 10, 10, 9, 8, 7, 6, 3, 2, 0};
        this.hitSizes = new byte[]{16, 15, 12, 10, 8, 5};
        this.cursor = 0;
        this.cursorLimit = 8;
        this.buttonImages = new Image[2];
        this.soundImages = new Image[2];
        this.optionImages = new Image[2];
        this.iconX = new int[6];
        this.iconY = new int[6];
        this.planeImages = new Image[9];
        this.plane1Images = new Image[9];
        this.shotImages = new Image[7][2];
        this.hitImages = new Image[5];
        this.digitImages = new Image[2];
        this.eventTimer = 0;
        this.eventActive = new boolean[3];
        // Ship sprite box. Wingman hit boxes use (39 - 15) >> 1 = 12 and (30 - 10) >> 1 = 10 as
        // half sizes, and the formation's x positions are built from the width.
        this.playerWidth = 39;
        this.playerHeight = 30;
        this.wingmanAlive = new boolean[4];
        // Formation x positions on the default 240 px screen: 39, 78, 159 and 198, two on each
        // half.
        this.wingmanX = new int[]{this.playerWidth, this.playerWidth << 1, this.playerWidth + screenWidth / 2, (this.playerWidth << 1) + screenWidth / 2};
        // Wingmen wait at y 359, below the 320 px screen, until launched.
        this.wingmanY = new int[]{screenHeight + this.playerWidth, screenHeight + this.playerWidth, screenHeight + this.playerWidth, screenHeight + this.playerWidth};
        this.wingmanDelay = new int[4];
        this.wingmanSpeed = 1;
        this.bombImages = new Image[4];
        this.wingmanBlasting = new boolean[4];
        this.shipSpeed = 5;
        this.planeType = 0;
        this.form = 0;
        this.playerActive = true;
        this.deathFrame = 0;
        this.entryTimer = 0;
        this.invincibleTimer = 0;
        this.maxHealth = 10;
        this.wingmanStock = 3;
        this.attackPhase = 0;
        this.weaponLevel = 1;
        // Player bullet pool of 100 slots; addBullet fills the lowest free one.
        this.bulletActive = new boolean[100];
        this.bulletType = new int[100];
        this.bulletX = new int[100];
        this.bulletY = new int[100];
        this.bulletDx = new int[100];
        this.bulletDy = new int[100];
        this.bulletHitW = new int[100];
        this.bulletHitH = new int[100];
        this.bulletImageIndex = new int[100];
        this.bulletTransform = new int[100];
        this.scrollSpeed = 1;
        this.leftHeld = false;
        this.rightHeld = false;
        this.upHeld = false;
        this.downHeld = false;
        // Enemy pool of 20 slots; spawnObject fills the highest free one.
        this.enemyActive = new boolean[20];
        this.enemyType = new int[20];
        this.enemyX = new int[20];
        this.enemyY = new int[20];
        this.enemySubtype = new int[20];
        this.objectVelX = new int[20];
        this.objectVelY = new int[20];
        this.objectWidth = new int[20];
        this.objectHeight = new int[20];
        this.enemyHealth = new int[20];
        this.enemyPoints = new int[20];
        this.dropType = new int[20];
        this.enemyBlastFrame = new int[20];
        this.enemyFireTimer = new int[20];
        this.enemyHit = new boolean[20];
        this.enemyHasFired = new boolean[20];
        this.enemyShotImages = new Image[5][4];
        // Enemy bullet pool of 100 slots; spawnBullet fills the highest free one.
        this.enemyBulletActive = new boolean[100];
        this.enemyBulletType = new int[100];
        this.enemyBulletX = new int[100];
        this.enemyBulletY = new int[100];
        this.enemyBulletDx = new int[100];
        this.enemyBulletDy = new int[100];
        this.enemyBulletLife = new int[100];
        this.aimVector = new int[2];
        this.itemActive = new boolean[10];
        this.itemType = new int[10];
        this.itemX = new int[10];
        this.itemY = new int[10];
        this.itemDx = new int[10];
        this.itemDy = new int[10];
        this.itemLife = new int[10];
        this.loadStep = 0;
        this.logoImage = null;
        this.scriptLoaded = false;
        this.waveScript = null;
        this.bossStarted = false;
        this.gameOverTimer = 0;
        this.stageCleared = false;
        this.newGameConfirm = false;

        String[] array_TEXT = {"增加生命", "武器升级", "获得僚机"};
        String[] array_TEXT2 = {"\u6218\u4e89\u5fc5\u7136\u4f1a\u6709\u727a\u7272\uff0c\u8bc1\u6218\u6597\u7684\u80dc\u5229\uff0c\u53ea\u97001\u5143,\u53d1\u90011\u6761\u77ed\u4fe1\u79d8\u7c4d,1\u5143/\u6761(\u4e0d\u542b\u901a\u4fe1\u8d39)\u5373\u53ef\u7ed9\u6218\u673a\u52a0\u6ee1\u8840,\u5ba2\u670d:010-12345678",
                "\u5f39\u836f\u5a01\u529b\u5c0f\u65e0\u6cd5\u7ed9\u654c\u4eba\u9020\u6210\u81f4\u547d\u4f24\u5bb3\uff0c\u53ea\u97001\u5143,\u53d1\u90011\u6761\u77ed\u4fe1\u79d8\u7c4d,1\u5143/\u6761(\u4e0d\u542b\u901a\u4fe1\u8d39)\u6b66\u5668\u53472\u7ea7,\u5ba2\u670d:010-12345678",
                "\u6ca1\u6709\u8db3\u591f\u7684\u50da\u673a\uff0c\u6218\u6597\u4f1a\u5f88\u8270\u82e6\u7684,\u53ea\u97001\u5143,\u53d1\u90011\u6761\u77ed\u4fe1\u79d8\u7c4d,1\u5143/\u6761(\u4e0d\u542b\u901a\u4fe1\u8d39)\u5373\u53ef\u83b7\u5f9710\u4e2a\u50da\u673a,\u5ba2\u670d:010-12345678",
                "\u8840\u5df2\u6ee1\u65e0\u9700\u52a0\u8840\u3002\u8c22\u8c22\u4f7f\u7528\uff01",
                "\u60a8\u7684\u6b66\u5668\u5df2\u7ecf\u662f\u6700\u9ad8\u7b49\u7ea7\u65e0\u9700\u5347\u7ea7\u3002\u8c22\u8c22\u4f7f\u7528\uff01"};
        this.bossIndex = 0;
        // One row per stage; loadLevelData builds one Player2 per entry, in order.
        this.bossTypes = new byte[][]{{1}, {2}, {3, 4}, {1, 2, 3, 4}};
        this.hitBoxes = new short[][]{{-1, -1}, {27, 27}, {27, 27}, {27, 27}};
        this.menuItems = new String[]{"回到游戏", "游戏帮助", "声音", "回主菜单"};
        this.backgroundImages = new Image[2];
        Runtime.getRuntime().totalMemory();
        this.buttonImages3 = new Image[5];
        this.logoTimer = 0L;
        this.winImages = new Image[2];
        this.cardCursor = 0;
        this.storyPage = 0;
        // Story screen layout for the fixed 240x320 screen.
        this.clipX = 149;
        this.clipY = 13;
        this.clipWidth = 84;
        this.clipHeight = 300;
        this.borderSize = 5;
        this.boxTop = 13;
        this.boxWidth = 135;
        this.boxHeight = 113;
        // lineHeight is the small font's height, so every text layout below depends on the device
        // font.
        this.lineHeight = this.font.getHeight();
        this.boxCenterX = this.boxWidth + (this.borderSize << 1) >> 1;
        this.textBaseY = this.boxTop + this.lineHeight;
        this.allLinesShown = true;
        // The two preview rows start 70 px apart so their shots are staggered.
        this.shotRowY1 = -30;
        this.shotRowY2 = 40;
        this.shotRowSpread1 = -30;
        this.shotRowSpread2 = 40;
        this.hintTexts = new String[]{"\u66b4\u98ce\u4ee5\u60ca\u4eba\u7684\u901f\u5ea6\u654f\u6377\u7684\u8eab\u624b\u9a70\u9a8b\u957f\u7a7a\uff0c\u4f46\u706b\u529b\u7a0d\u5f31\uff0c\u6253\u51fb\u8303\u56f4\u8f83\u5c0f\u3002\u63090\u952e\u5207\u6362\u59ff\u6001\uff0c\u7b2c\u4e00\u59ff\u6001\u4fa7\u91cd\u9632\u5fa1\uff0c\u7b2c\u4e8c\u59ff\u6001\u80fd\u529b\u5e73\u8861\uff0c\u7b2c\u4e09\u59ff\u6001\u4fa7\u91cd\u653b\u51fb\u548c\u95ea\u907f\u3002\u6839\u636e\u4e0d\u540c\u7684\u60c5\u51b5\u9009\u7528\u4e0d\u540c\u7684\u5f62\u6001\u662f\u5236\u80dc\u5173\u952e\u3002",
                "\u9e70\u773c\u4ee5\u706b\u529b\u8457\u79f0\uff0c\u6253\u51fb\u8303\u56f4\u5e7f\uff0c\u4f46\u901f\u5ea6\u4ee5\u53ca\u9632\u5fa1\u76f8\u5bf9\u7a0d\u5f31\u3002\u63090\u952e\u5207\u6362\u59ff\u6001\uff0c\u7b2c\u4e00\u59ff\u6001\u4fa7\u91cd\u9632\u5fa1\uff0c\u7b2c\u4e8c\u59ff\u6001\u80fd\u529b\u5e73\u8861\uff0c\u7b2c\u4e09\u59ff\u6001\u4fa7\u91cd\u653b\u51fb\u548c\u95ea\u907f\u3002\u6839\u636e\u4e0d\u540c\u7684\u60c5\u51b5\u9009\u7528\u4e0d\u540c\u7684\u5f62\u6001\u662f\u5236\u80dc\u5173\u952e\u3002"};
        this.bossPhase = -1;
        short[][] paths = new short[4][];
        paths[0] = new short[]{-138, 0, 0, 0, 4, 0, -4, 0, -138, 0};
        paths[1] = new short[]{52, -64, 52, 0, 0, 4, 0, -4, 52, -64};
        paths[2] = new short[]{176, 28, 133, 28, -4, 0, 4, 0, 176, 28};
        paths[3] = new short[]{0, 208, 0, 37, 0, -4, 0, 4, 0, 208};
        this.movementPaths = paths;
        this.bossImages = new Image[2];
        this.helpScroll = 0;
        this.stageBackHeights = new int[2];
        this.gameOverImages = new Image[2];
        // Starting value only; drawImageText replaces it with the strip width / 10 on first use.
        this.glyphWidth = 13;
        this.healthLoss = 1;
        this.bossBulletBoxes = new short[][]{{100, 40}, {90, 50}, {50, 60}, {100, 35}};
        this.bulletHitX = new int[100];
        this.bulletHitY = new int[100];
        this.bulletHit = new boolean[100];
        this.bombPath = new int[]{112, 179, 133, 142, 129, 215, 152, 158, 103, 132, 93, 197, 164, 188, 87, 161, 139, 120, 98, 229,
                101, 95, 155, 218, 65, 109, 169, 89, 64, 195, 191, 132, 50, 243, 195, 216, 62, 64, 177, 258, 132, 61,
                80, 268, 49, 134, 144, 276, 179, 63};
        // 25 bombs, one per x,y pair in bombPath.
        this.bombFrame = new int[this.bombPath.length >> 1];
        this.bombDone = new boolean[this.bombPath.length >> 1];
        this.bombIndex = 0;
        this.shakeX = 0;
        this.thresholdIndex = 0;
        // Each threshold grants one health point, and all are re-armed when the score drops below
        // the first.
        this.scoreThresholds = new int[]{20000, 80000, 100000};
        // Index = enemy type - 10.
        short[] healthTable = new short[50];
        healthTable[0] = 40;
        healthTable[1] = 60;
        healthTable[2] = 50;
        healthTable[3] = 50;
        healthTable[4] = 4;
        healthTable[5] = 5;
        healthTable[6] = 6;
        healthTable[7] = 7;
        healthTable[8] = 8;
        healthTable[9] = 9;
        healthTable[11] = 1;
        healthTable[12] = 2;
        healthTable[13] = 3;
        healthTable[14] = 4;
        healthTable[15] = 5;
        healthTable[16] = 6;
        healthTable[17] = 7;
        healthTable[18] = 8;
        healthTable[19] = 9;
        healthTable[20] = 20;
        healthTable[21] = 21;
        healthTable[22] = 22;
        healthTable[23] = 23;
        healthTable[24] = 24;
        healthTable[25] = 25;
        healthTable[26] = 26;
        healthTable[27] = 27;
        healthTable[28] = 28;
        // Entry for type 39, whose objects follow the boss's part offsets in updateObjects.
        healthTable[29] = 500;
        healthTable[30] = 30;
        healthTable[31] = 10;
        healthTable[32] = 10;
        healthTable[33] = 33;
        healthTable[34] = 34;
        healthTable[35] = 35;
        healthTable[36] = 60;
        healthTable[40] = 60;
        healthTable[41] = 80;
        healthTable[42] = 70;
        healthTable[43] = 3;
        healthTable[44] = 4;
        healthTable[45] = 5;
        healthTable[46] = 6;
        healthTable[47] = 7;
        healthTable[48] = 8;
        healthTable[49] = 9;
        this.objectHealthTable = healthTable;
        // One half-size pair per enemy bullet type 0 to 4; the later types get larger boxes.
        this.bulletSizes = new byte[][]{{3, 3}, {3, 3}, {4, 5}, {6, 6}, {9, 9}};
        // Base steps (2,-1), (1,-2), (-1,-2) and (-2,-1), all pointing upward; their negations
        // point downward.
        this.directions = new byte[][]{{2, -1}, {1, -2}, {-1, -2}, {-2, -1}};
        this.bannerState = new int[4];
        this.bannerImages = new Image[4];
        this.sentinelA = -12345;
        this.sentinelB = -54321;

        this.midlet = midlet;
        // Full screen mode removes soft-key labels; layout still uses the fixed screenWidth and
        // screenHeight rather than the canvas size.
        setFullScreenMode(true);
        // State 0 plays the logos; menuState is set to 3 a few lines below, so the intro begins at
        // its loading step.
        setScreenState((byte) 0);
        // The thread runs run() until running is cleared.
        gameThread = new Thread(this);
        gameThread.start();
        // Fills scores before any score screen can show them.
        loadScores();
        try {
            // A failure leaves midiPlayer null; the exception is ignored.
            midiPlayer = Manager.createPlayer(getClass().getResourceAsStream("/0.mid"), "audio/midi");
        } catch (Exception e) {
        }

        // Overrides the 0 that setScreenState just stored, so drawIntro skips the three logo
        // steps.
        menuState = 3;
        // Preloaded for the sound prompt that drawIntro opens next; drawIntro's own loads then
        // find these slots filled and keep them.
        soundImages[0] = this.loadImage(this.soundImages[0], "/off.png");
        soundImages[1] = this.loadImage(this.soundImages[1], "/on.png");
        for (int i = 0; i < buttonImages3.length; i++) {
            buttonImages3[i] = this.loadImage(this.buttonImages3[i], "/tui" + i + ".png");
        }
    }

    /**
     * 切换游戏状态
     *
     * @param state 目标状态
     */
    public final void setScreenState(byte state) {
        // Records the old state and resets the per-screen cursor, scroll and sub-step, so every
        // screen opens at its top with the first entry selected.
        pendingState = this.screenState;
        this.screenState = state;

        this.menuState = 0;
        this.helpScroll = 0;
        this.cursor = 0;

        // 从其他界面（非1、6）进入状态13时保存进度（关卡与所选战机）
        if (state == 13 && pendingState != 1 && !gameWon && pendingState != 6) {
            // A fresh StageLoader is made for each such switch and load() is called on this thread
            // before the method returns.
            stageLoader = new StageLoader(this);
            stageLoader.load();
            System.out.println("changemian stage:" + stage);
        }
    }

/**
 * Game loop: each pass reads keyCode once for the current screen, clears it, advances the world in
 * state 3 (or the crawl in 13), repaints synchronously and sleeps out the rest of 60 ms. Many
 * screens load images or change state in paint(), so the order input, update, paint matters.
 */
public final void run()
{
    while(running)
    {
        // Frame start time for the 60 ms floor at the end of the pass.
        long startTime = System.currentTimeMillis();
        // Gives other threads, such as the one delivering key events, a chance to run.
        Thread.yield();
        // Input phase: only the key latched since the last frame is seen, and it is cleared after
        // this switch.
        switch(screenState)
        {
        case 1:
            // Menu keys are ignored unless menuState is 0.
            if(menuState != 0)
            {
                break;
            }
            switch(keyCode)
            {
            // -2 and KEY_NUM8 both move down, -1 and KEY_NUM2 both move up, here and in the other
            // menus.
            case -2:
            case KEY_NUM8:
                cursor++;
                // The cursor wraps within 0..cursorLimit-1. cursorLimit must be at least 1, or moving up leaves
                // the cursor at -1.
                if(cursor > cursorLimit - 1)
                {
                    cursor = 0;
                }
                break;
            case -1:
            case KEY_NUM2:
                cursor--;
                if(cursor < 0)
                {
                    cursor = cursorLimit - 1;
                }
                break;
            // Any other key is checked for select; the confirm check below also runs in this same
            // frame.
            default:
                // KEY_NUM5 and -5 both act as select.
                if(keyCode == KEY_NUM5 || keyCode == -5)
                {
                    switch(cursor)
                    {
                    case 0:
                        // This only raises the confirm; the check below runs in the same frame
                        // while keyCode is still KEY_NUM5 or -5, so a later -6 or -7 press
                        // confirms or cancels.
                        newGameConfirm = true;
                        break;

                    case 1:
                        // Continue: state 18's paint shows a notice when stage is still 1;
                        // otherwise it loads that stage's story and switches to state 13.
                        stageLoader = new StageLoader(this);
                        stageLoader.start();
                        inGame = true;
                        System.out.println(stage);
                        setScreenState((byte)18);
                        break;

                    case 2:
                        setScreenState((byte)9);
                        break;

                    case 3:
                        try
                        {
                            // Opens downloadUrl through the platform and then shuts down: the loop
                            // stops after this frame and run() calls destroyApp.
                            midlet.platformRequest(downloadUrl);
                        }
                        catch(Exception exception)
                        {
                            exception.printStackTrace();
                        }
                        if(!soundOn)
                        {
                            stopMusic();
                        }
                        midiPlayer.close();
                        running = false;
                        break;

                    // Sound setting prompt in state 12; -6 turns sound on, -7 off, and both return
                    // to the title.
                    case 4:
                        setScreenState((byte)12);
                        break;

                    case 5:
                        // The help text is split at '\n' and wrapped to the screen width minus the
                        // heading's width.
                        helpTexts = (new String[] {"战机移动：导航键与2、4、6、8键\n系统菜单：游戏中左软键\n僚机：数字键5键\n僚机自爆 ：在出现僚机的情况下再次按下5键\n道具介绍： 击毁携带道具的敌机,就会出现写有字母的道具，“L”代表生命值全满,“P”代表武器攻击力上升,“B”代表僚机数量加1.\n\n武器升级与降级： 战机获得“P”道具时,威力就升上一个级别.最高五级.每当战机被敌人攻击到时,武器威力就会下降一个级别。"
                        });
                        textLines = splitText(helpTexts[0], screenWidth - font.stringWidth("帮助"));
                        setScreenState((byte)4);
                        break;

                    case 6:
                        // Same wrapping as help; state 2 scrolls it with the same keys.
                        helpTexts = (new String[] {
                            "代理发行商：示例工作室\n开发商：示例工作室\n版本：1.0\n客服电话：000-00000000\n客服邮箱：service@studio.example\n示例工作室为暴风战机的软件著作权人,示例工作室在中国大陆从事本游戏的商业运营,示例工作室同时负责处理本游戏的运营的相关客户服务及技术支持"
                        });
                        textLines = splitText(helpTexts[0], screenWidth - font.stringWidth("帮助"));
                        setScreenState((byte)2);
                        break;

                    case 7:
                        // Exit prompt: state 17 paints the title with exitImage over it.
                        setScreenState((byte)17);
                        exitRequested = true;
                        break;

                    default:
                        break;
                    }
                }
                if(newGameConfirm)
                {
                    switch(keyCode)
                    {
                    // -7 cancels: returning to state 1 also resets the cursor.
                    case -7: 
                        setScreenState((byte)1);
                        menuState = 0;
                        newGameConfirm = false;
                        break;

                    // -6 confirms: loadStage(true, 0) sets stage to 4 and fills helpTexts with the
                    // opening text, wrapped to 100 px for the side panel. Entering state 13 from
                    // state 1 makes drawStory run it as a crawl, which ends in plane selection.
                    case -6: 
                        System.currentTimeMillis();
                        titleImage = null;
                        gameWon = false;
                        firstVisibleLine = 0;
                        offsetY = 0;
                        loadStage(true, 0);
                        textLines = splitText(helpTexts[0], 100);
                        setScreenState((byte)13);
                        newGameConfirm = false;
                        break;

                    default:
                        break;
                    }
                }
                break;
            }
            break;

        case 2:
        case 4:
            switch(keyCode)
            {
            case -7: 
                // Back returns to state 8 if a game is in progress, otherwise to the title menu;
                // buttonImages3[0] is released only on the in-game path.
                if(inGame)
                {
                    setScreenState((byte)8);
                    buttonImages3[0] = null;
                } else
                {
                    setScreenState((byte)1);
                }
                break;

            case -2: 
            case KEY_NUM8:
                // Scrolling stops once the last line reaches the top: with 10 lines of 14 px the
                // limit is 126.
                if(helpScroll < (textLines.length - 1) * lineHeight)
                {
                    helpScroll += lineHeight;
                }
                break;

            case -1: 
            case KEY_NUM2:
                if(helpScroll > 0)
                {
                    helpScroll -= lineHeight;
                }
                break;

            default:
                break;
            }
            break;

        case 3:
            // Key 0 cycles form through 0, 1, 2.
            if(keyCode == KEY_NUM0)
            {
                form++;
                if(form > 2)
                {
                    form = 0;
                }
            } else
            if(keyCode == KEY_NUM5)
            {
                // When all four wingman slots are empty the count restarts from 0. It then grows
                // by one per press, up to 2, while wingmanStock is not negative.
                if(!wingmanAlive[0] && !wingmanAlive[1] && !wingmanAlive[2] && !wingmanAlive[3])
                {
                    wingmanMode = 0;
                }
                if(wingmanMode < 2 && wingmanStock >= 0)
                {
                    wingmanMode++;
                }
                // bombDone must be at least as long as bombFrame. Every slot is reset and
                // flagged, and then slot 0 is cleared.
                for(int i = 0; i < bombFrame.length; i++)
                {
                    bombFrame[i] = 0;
                    bombDone[i] = true;
                }

                bombDone[0] = false;
                bombIndex = 0;
                // launchWingmen spawns only when the mode has just become 1; from 2 the formation
                // is already climbing and nothing new appears.
                launchWingmen();
                break;
            }
            // Direction keys only set held flags; keyReleased clears them all in state 3, and
            // updateGame moves the ship while they stay set.
            switch(keyCode)
            {
            case -4:
            case KEY_NUM6:
                rightHeld = true;
                break;

            case -3:
            case KEY_NUM4:
                leftHeld = true;
                break;

            case -2:
            case KEY_NUM8:
                downHeld = true;
                break;

            case -1:
            case KEY_NUM2:
                upHeld = true;
                break;

            default:
                if(keyCode == -6)
                {
                    // With health left, -6 opens state 8 and clears keyCode. With none left, the
                    // game returns to the title, saves through loadGroup and records the score.
                    if(health > 0)
                    {
                        stopMusic();
                        startMusic();
                        setScreenState((byte)8);
                        cursor = 0;
                        resetFlags();
                        keyCode = -99;
                    } else
                    {
                        gameOverTimer = 0;
                        setScreenState((byte)1);
                        stopMusic();
                        startMusic();
                        cursor = 0;
                        inGame = false;
                        // Level data is released before the menu images are reloaded, so the
                        // stage's memory is freed first.
                        loadGroup(2, false, 999);
                        loadGroup(0, true, 999);
                        // Records the final score in the table and the record store if it beats
                        // any of the top five.
                        insertScore();
                    }
                }
                break;
            }
            break;

        case 5:
            // State 5 lasts one frame: the next stage's dialogue is loaded and state 13 opened
            // straight away, without waiting for a key.
            stopMusic();
            startMusic();
            stage++;
            // With stage now 2 to 4, this fills helpTexts with that stage's dialogue and reloads
            // the caption and background images.
            loadStage(true, stage);
            textBaseY = boxTop + lineHeight;
            // The first page is wrapped to 100 px, the dialogue box width.
            textLines = splitText(helpTexts[storyPage], 100);
            setScreenState((byte)13);
            break;

        case 6:
            // Win screen: -7 drops its images and returns to the title with the menu images
            // reloaded.
            if(keyCode == -7)
            {
                healthLoss = 1;
                winImages[0] = null;
                winImages[1] = null;
                loadGroup(0, true, 999);
                setScreenState((byte)1);
                break;
            }
            // -6 starts a new game through the same opening crawl as the title's new-game entry.
            if(keyCode == -6)
            {
                stopMusic();
                startMusic();
                gameWon = false;
                firstVisibleLine = 0;
                offsetY = 0;
                loadStage(true, 0);
                textLines = splitText(helpTexts[0], 100);
                setScreenState((byte)13);
            }
            break;

        case 8:
            switch(keyCode)
            {
            case -2:
            case KEY_NUM8:
                // Wraps by modulo over the four pause entries.
                cursor = (cursor + 1) % menuItems.length;
                break;

            case -1:
            case KEY_NUM2:
                cursor--;
                if(cursor < 0)
                {
                    cursor = menuItems.length - 1;
                }
                break;

            default:
                if(keyCode != KEY_NUM5 && keyCode != -5)
                {
                    break;
                }
                switch(cursor)
                {
                // Resume: held flags are cleared so a key held when pausing does not keep moving
                // the ship.
                case 0:
                    stopMusic();
                    startMusic();
                    resetFlags();
                    setScreenState((byte)3);
                    break;
                    
                // Help from the pause menu; state 4's Back returns here because inGame is true.
                case 1: 
                    helpTexts = (new String[] {"战机移动：导航键与2、4、6、8键\n系统菜单：游戏中左软键\n僚机：数字键5键\n僚机自爆 ：在出现僚机的情况下再次按下5键\n道具介绍： 击毁携带道具的敌机,就会出现写有字母的道具，“L”代表生命值全满,“P”代表武器攻击力上升,“B”代表僚机数量加1.\n\n武器升级与降级： 战机获得“P”道具时,威力就升上一个级别.最高五级.每当战机被敌人攻击到时,武器威力就会下降一个级别。"
                    });
                    textLines = splitText(helpTexts[0], screenWidth - font.stringWidth("帮助"));
                    setScreenState((byte)4);
                    break;

                case 2: 
                    // Toggles music and the soundOn flag together.
                    soundOn = !soundOn;
                    if(!soundOn)
                    {
                        stopMusic();
                    } else
                    {
                        startMusic();
                    }
                    break;

                case 3:
                    // Direct assignment keeps cursor and pendingState as they are; state 16 asks
                    // before leaving the game.
                    screenState = 16;
                    break;

                default:
                    break;
                }
                break;
            }
            break;

        case 9:
            switch(keyCode)
            {
            case -7: 
                if(inGame)
                {
                    setScreenState((byte)8);
                    buttonImages3[0] = null;
                } else
                {
                    setScreenState((byte)1);
                }
                break;

            default:
                break;
            }
            break;

        case 10:
            // Each choice sets soundOn, frees both sound images, reloads data and returns to the
            // title; -6/-21 and -7/-22 are accepted as equivalents.
            if(keyCode == -6 || keyCode == -21)
            {
                soundOn = true;
                soundImages[0] = null;
                soundImages[1] = null;
                loadGroup(0, true, 999);
                cursor = 0;
                setScreenState((byte)1);
            }
            if(keyCode == -7 || keyCode == -22)
            {
                soundOn = false;
                soundImages[0] = null;
                soundImages[1] = null;
                loadGroup(0, true, 999);
                cursor = 0;
                setScreenState((byte)1);
            }
            // Runs every frame of state 10, not only on a key: a started player is stopped and,
            // while soundOn is set, started again.
            stopMusic();
            startMusic();
            break;

        case 11:
            switch(keyCode)
            {
            // Back from plane selection: level and plane images are released and the title images
            // reloaded.
            case -7:
                loadLevelData(false, 999);
                loadMenu(true);
                setScreenState((byte)1);
                for(int i = 0; i < planeImages.length; i++)
                {
                    planeImages[i] = null;
                }

                for(int i = 0; i < plane1Images.length; i++)
                {
                    plane1Images[i] = null;
                }

                break;

            // Confirm: releases the selection images, loads stage 1 dialogue (which sets stage to
            // 1) and opens paged dialogue in state 13, since the previous state is 11.
            case -6:
            case -5:
            case KEY_NUM5:
                firstVisibleLine = 0;
                offsetY = 0;
                loadStage(false, 6);
                loadStage(true, 1);
                textBaseY = boxTop + lineHeight;
                textLines = splitText(helpTexts[storyPage], 100);
                setScreenState((byte)13);
                stage = 1;
                for(int i = 0; i < planeImages.length; i++)
                {
                    planeImages[i] = null;
                }

                for(int i = 0; i < plane1Images.length; i++)
                {
                    plane1Images[i] = null;
                }

                break;

            case -4:
            case KEY_NUM6:
                // Left and right both just toggle planeType between 0 and 1, and each press resets
                // hintScroll.
                if(planeType == 0)
                {
                    planeType++;
                } else
                {
                    planeType = 0;
                }
                hintScroll = 0;
                break;

            case -3:
            case KEY_NUM4:
                if(planeType > 0)
                {
                    planeType--;
                } else
                {
                    planeType = 1;
                }
                hintScroll = 0;
                break;

            case KEY_NUM0:
                // Key 0 cycles the form of the selected plane through 0, 1, 2.
                if(planeType == 0)
                {
                    plane0Form++;
                    if(plane0Form > 2)
                    {
                        plane0Form = 0;
                    }
                } else
                if(planeType == 1)
                {
                    plane1Form++;
                    if(plane1Form > 2)
                    {
                        plane1Form = 0;
                    }
                }
                break;

            default:
                break;
            }
            break;

        case 12:
            switch(keyCode)
            {
            case -7:
                soundOn = false;
                stopMusic();
                setScreenState((byte)1);
                break;

            case -6:
                soundOn = true;
                startMusic();
                setScreenState((byte)1);
                break;

            default:
                break;
            }
            break;

        case 13:
            // -99 means no key this frame, so state 13 waits for a real press.
            if(keyCode == -99)
            {
                break;
            }
            // Same test as drawStory: paged dialogue unless the story was entered from state 1 or
            // 6 or the game is won.
            if(pendingState != 1 && !gameWon && pendingState != 6)
            {
                if(allLinesShown)
                {
                    firstVisibleLine = 0;
                    offsetY = 0;
                    // After the last page the story images are freed, the button images and
                    // tutorial text are prepared, and state 7 starts loading the stage.
                    if(storyPage >= helpTexts.length - 1)
                    {
                        stopMusic();
                        loadStage(false, stage);
                        for(int i = 0; i < buttonImages3.length; i++)
                        {
                            buttonImages3[i] = loadImage(buttonImages3[i], (new StringBuffer("/tui")).append(i).append(".png").toString());
                        }

                        helpTexts = (new String[] {
                            "僚机： 数字键5键\n僚机自爆：在出现守护机的情况下再次按下5键"
                        });
                        textLines = splitText(helpTexts[0], screenWidth - font.stringWidth("帮助"));
                        setScreenState((byte)7);
                    } else
                    {
                        storyPage++;
                        textLines = splitText(helpTexts[storyPage], 100);
                    }
                } else
                {
                    // Shows the next chunk of the current page, starting at the first line that
                    // did not fit.
                    offsetY = firstVisibleLine;
                }
            } else
            {
                // In the crawl any key jumps scrollOffset to its end, so drawStory finishes it on
                // the next paint.
                scrollOffset = clipHeight + textLines.length * (lineHeight << 1);
            }
            break;

        case 14:
            // -6 dismisses the stage-1 hint and resumes play.
            if(keyCode == -6)
            {
                if(hintPending)
                {
                    hintPending = false;
                }
                resetFlags();
                setScreenState((byte)3);
            }
            break;

        case 15:
            if(keyCode != -99)
            {
                // Any key returns straight to defaultState without calling setScreenState, and music
                // resumes only if it was on before.
                screenState = defaultState;
                if(soundWasOn)
                {
                    startMusic();
                }
            }
            // Held flags are cleared on every frame of state 15, so the ship is still when play
            // resumes.
            upHeld = false;
            downHeld = false;
            leftHeld = false;
            rightHeld = false;
            break;

        case 16:
            // Confirmed return to the title: the session is closed, level data released and menu
            // images reloaded, then the in-game images are freed.
            if(keyCode == -6)
            {
                resetFlags();
                setScreenState((byte)1);
                cursor = 0;
                inGame = false;
                loadGroup(2, false, 999);
                loadGroup(0, true, 999);
                // Frees every in-game image and then reloads only the tip images. explosionImages and
                // itemImages are static, so clearing them affects all instances, and each
                // itemImages row needs at least two entries.
                for(int i = 0; i < explosionImages.length; i++)
                {
                    explosionImages[i] = null;
                }

                for(int i = 0; i < bombImages.length; i++)
                {
                    bombImages[i] = null;
                }

                barImage = null;
                wingmanImage = null;
                coverImage = null;
                for(int i = 0; i < itemImages.length; i++)
                {
                    itemImages[i][0] = null;
                    itemImages[i][1] = null;
                }

                for(int i = 0; i < bannerImages.length; i++)
                {
                    bannerImages[i] = null;
                }

                for(int i = 0; i < hitImages.length; i++)
                {
                    hitImages[i] = null;
                }

                confirmImage = null;
                for(int i = 0; i < backgroundImages.length; i++)
                {
                    backgroundImages[i] = null;
                }

                bannerBarImage = null;
                for(int i = 0; i < buttonImages3.length; i++)
                {
                    buttonImages3[i] = loadImage(buttonImages3[i], (new StringBuffer("/tui")).append(i).append(".png").toString());
                }

                // The score is recorded when leaving a game this way, just as after a loss.
                insertScore();
                break;
            }
            if(keyCode == -7)
            {
                // Cancel returns to state 8 by direct assignment, not through setScreenState.
                screenState = 8;
            }
            break;

        case 17:
            if(exitRequested)
            {
                // Keys act only while exitRequested is set; -6 quits and -7 returns to the title
                // menu.
                if(keyCode == -6)
                {
                    if(!soundOn)
                    {
                        stopMusic();
                    }
                    midiPlayer.close();
                    running = false;
                    break;
                }
                if(keyCode == -7)
                {
                    exitRequested = false;
                    setScreenState((byte)1);
                    menuState = 0;
                    exitImage = null;
                }
            }
            break;

        // Continue check: -7 while the no-save notice is shown returns to the title; with a saved
        // stage, paint has already moved on to state 13.
        case 18:
            switch(keyCode)
            {
            case -7:
                setScreenState((byte)1);
                menuState = 0;
                inGame = false;
                break;

            default:
                break;
            }
            break;

        default:
            break;
        }
        // Each press is acted on once: the key is consumed here, and a later press overwrites one
        // that was never read.
        keyCode = -99;
        
        // Update phase for the states that animate without input.
        switch(screenState)
        {
        case 3:
            if(lastTickTime >= 0L)
            {
                lastTickTime = System.currentTimeMillis();
            }
            // A script step fires only when scrollOffset lands exactly on a multiple of 50, so
            // scrollSpeed should divide 50. With a scrollSpeed of 3, steps fire only at 0, 150, 300 and
            // so on.
            scrollOffset += scrollSpeed;
            // Ship, wingmen, player bullets and event timers move first, so spawns and collisions
            // below see this tick's positions.
            updateGame();
            // The boss moves and shoots only after the script has run out and boss.alive has
            // been set.
            if(bossStarted && boss.alive)
            {
                Player2.move(boss);
                Player2.shoot(boss);
            }
            // the stage script advances one step every 50 scroll units
            if(scrollOffset % 50 == 0)
            {
                // The first script step after a start only loads the stage's script; its entries
                // run from the next step.
                if(!scriptLoaded)
                {
                    // Wave numbers per stage, run one per step by runWaveScript; entries left at 0
                    // in stages 3 and 4 are empty steps.
                    switch(stage)
                    {
                    case 1:
                        waveScript = (new int[] {
                            42, 40, 42, 41, 46, 41, 42, 42, 48, 40, 
                            42, 41, 42, 47, 42, 41, 42, 42, 40, 42, 
                            41, 46, 43, 41, 42, 42, 41, 43, 42, 47, 
                            43, 41, 42, 41, 42, 41, 42, 42, 43, 41, 
                            42, 41, 43, 42, 47, 42, 46, 40, 42, 40, 
                            42, 43, 42, 40, 42, 10, 47, 42, 41, 48, 
                            42, 41, 43, 46, 42, 40, 43, 41, 40, 42, 
                            10, 42, 46, 42, 40, 43, 42, 41, 42, 47, 
                            42, 43, 40, 42, 40, 42, 43, 10, 48, 40, 
                            41, 42, 46, 43, 40, 43, 42, 41, 43, 42, 
                            40, 46, 10, 43, 47, 42, 40, 42, 43, 40, 
                            42, 48, 43
                        });
                        break;

                    case 2:
                        waveScript = (new int[] {
                            19, 11, 16, 11, 12, 12, 18, 18, 11, 16, 
                            19, 11, 11, 12, 12, 18, 11, 15, 18, 19, 
                            11, 20, 15, 13, 12, 18, 12, 14, 18, 13, 
                            19, 11, 13, 14, 16, 11, 19, 15, 11, 12, 
                            11, 19, 20, 11, 12, 13, 12, 11, 20, 19, 
                            12, 16, 11, 12, 13, 14, 15, 11, 18, 20, 
                            13, 11, 18, 16, 11, 12, 18, 12, 11, 18, 
                            12, 12, 16, 13, 11, 20, 12, 18, 15, 12, 
                            11, 18, 11, 13, 12, 12, 13, 19, 16, 20, 
                            12, 15, 13, 11, 12, 11, 13, 14, 11, 19, 
                            11, 18, 12, 16, 12, 11, 13, 15, 12, 12, 
                            12, 20, 11, 16, 12, 14, 15, 18, 11, 12
                        });
                        break;

                    case 3:
                        waveScript = (new int[120]);
                        waveScript[0] = 51;
                        waveScript[1] = 50;
                        waveScript[2] = 52;
                        waveScript[4] = 53;
                        waveScript[5] = 52;
                        waveScript[6] = 59;
                        waveScript[8] = 51;
                        waveScript[10] = 52;
                        waveScript[11] = 50;
                        waveScript[12] = 58;
                        waveScript[13] = 50;
                        waveScript[14] = 52;
                        waveScript[16] = 51;
                        waveScript[18] = 60;
                        waveScript[20] = 53;
                        waveScript[21] = 51;
                        waveScript[22] = 51;
                        waveScript[23] = 53;
                        waveScript[24] = 52;
                        waveScript[26] = 58;
                        waveScript[28] = 52;
                        waveScript[29] = 52;
                        waveScript[31] = 50;
                        waveScript[32] = 60;
                        waveScript[34] = 53;
                        waveScript[35] = 50;
                        waveScript[37] = 59;
                        waveScript[39] = 53;
                        waveScript[41] = 51;
                        waveScript[42] = 52;
                        waveScript[43] = 50;
                        waveScript[44] = 51;
                        waveScript[45] = 60;
                        waveScript[47] = 53;
                        waveScript[48] = 52;
                        waveScript[49] = 53;
                        waveScript[51] = 60;
                        waveScript[53] = 52;
                        waveScript[54] = 51;
                        waveScript[56] = 52;
                        waveScript[57] = 53;
                        waveScript[59] = 59;
                        waveScript[60] = 50;
                        waveScript[62] = 51;
                        waveScript[64] = 53;
                        waveScript[66] = 51;
                        waveScript[67] = 60;
                        waveScript[68] = 52;
                        waveScript[70] = 53;
                        waveScript[71] = 58;
                        waveScript[73] = 51;
                        waveScript[75] = 53;
                        waveScript[76] = 59;
                        waveScript[77] = 52;
                        waveScript[79] = 53;
                        waveScript[81] = 51;
                        waveScript[83] = 52;
                        waveScript[85] = 51;
                        waveScript[87] = 50;
                        waveScript[88] = 60;
                        waveScript[90] = 52;
                        waveScript[91] = 59;
                        waveScript[93] = 51;
                        waveScript[94] = 53;
                        waveScript[95] = 52;
                        waveScript[96] = 53;
                        waveScript[97] = 52;
                        waveScript[98] = 51;
                        waveScript[100] = 52;
                        waveScript[101] = 53;
                        waveScript[103] = 52;
                        waveScript[105] = 51;
                        waveScript[106] = 60;
                        waveScript[108] = 50;
                        waveScript[109] = 59;
                        waveScript[111] = 53;
                        waveScript[113] = 52;
                        waveScript[114] = 51;
                        waveScript[115] = 60;
                        waveScript[116] = 52;
                        waveScript[117] = 53;
                        waveScript[118] = 58;
                        waveScript[119] = 50;
                        break;

                    case 4:
                        waveScript = (new int[29]);
                        waveScript[0] = 58;
                        waveScript[2] = 59;
                        waveScript[4] = 60;
                        waveScript[6] = 58;
                        waveScript[8] = 58;
                        waveScript[9] = 59;
                        waveScript[11] = 60;
                        waveScript[13] = 51;
                        waveScript[14] = 58;
                        waveScript[16] = 58;
                        waveScript[18] = 50;
                        waveScript[19] = 60;
                        waveScript[21] = 53;
                        waveScript[22] = 50;
                        waveScript[24] = 59;
                        waveScript[26] = 58;
                        waveScript[27] = 58;
                        waveScript[28] = 53;
                        break;

                    default:
                        break;
                    }
                    scriptLoaded = true;
                    scriptPos = 0;
                } else
                if(scriptPos < waveScript.length)
                {
                    // Runs this step's wave and moves to the next entry.
                    runWaveScript(waveScript[scriptPos++]);
                } else
                if(scriptPos++ == waveScript.length)
                {
                    // script finished: the boss enters once
                    bossStarted = true;
                    boss.alive = true;
                }
            }
            // Enemy side in order: move enemies, let them fire, move and test enemy bullets
            // against the ship and wingmen, move and pick up items, then test ramming. Player
            // bullets are tested against enemies later, in paint().
            updateObjects();
            fireEnemyShots();
            moveBullets();
            updateBullets();
            moveItems();
            collectItems();
            checkCollisions();
            break;

        case 13:
            // Drives the crawl position in drawStory.
            scrollOffset += scrollSpeed;
            break;

        default:
            break;
        }
        
        this.repaint();
        // serviceRepaints blocks until paint() has run, so the frame time measured below includes
        // drawing.
        this.serviceRepaints();
        // keep each frame at least 60 ms long
        long elapsed = System.currentTimeMillis() - startTime;
        // Frames shorter than 60 ms are padded; longer ones run back to back.
        if(elapsed < 60L)
        {
            try
            {
                Thread.sleep(60L - elapsed);
            }
            catch(Exception exception1)
            {
                System.out.println("sleep error in run()");
            }
        }
    }
    // Loop ended: destroyApp(false) is asked to end the application, and a failure is only logged.
    if(!running)
    {
        try
        {
            midlet.destroyApp(false);
            return;
        }
        catch(Exception exception)
        {
            System.out.println("app.destroyApp(false) app.notifyDestroyed();");
            return;
        }
    }
}

  /**
   * Clears the four held-direction flags so the ship stops; used whenever play resumes or a screen
   * changes.
   */
  private void resetFlags()
  {
    leftHeld = false;
    rightHeld = false;
    upHeld = false;
    downHeld = false;
  }

  /**
   * Plays the music only while soundOn is set. Any exception, including one from a null
   * midiPlayer, is swallowed, so music failure never stops the game.
   */
  public final void startMusic()
  {
    if (soundOn)
    {
      try
      {
        // 300 = Player.PREFETCHED
        if (midiPlayer.getState() == 300) {
          midiPlayer.start();
          return;
        }
        // A player not yet prefetched, such as a new one, is prefetched first.
        midiPlayer.prefetch();
        // -1 loops the music without end.
        midiPlayer.setLoopCount(-1);
        midiPlayer.start();
        return;
      }
      catch (Exception e)
      {
        return;
      }
    }
  }

  /**
   * Stops only a started player; stopping leaves it prefetched, so startMusic can resume it with
   * start() alone.
   */
  private void stopMusic()
  {
    try
    {
      // 400 = Player.STARTED
      if (midiPlayer.getState() != 400) {
        return;
      }
      midiPlayer.stop();
      return;
    }
    catch (Exception e)
    {
      return;
    }
  }

  /**
   * Sets how far the stage scrolls each frame.
   */
  final void setScrollSpeed(int speed)
  {
    this.scrollSpeed = speed;
  }

  /**
   * Loads or drops the title screen images. Loading goes through loadImage, which skips slots
   * already filled, so a slot that must switch to another file has to be nulled first. Unloading
   * drops only the title and its button strips, then asks for a collection. Always returns true.
   */
  private boolean loadMenu(boolean load)
  {
    if (load) {
      titleImage = loadImage(titleImage, "/title.png");
      for (int i = 0; i < buttonImages.length; i++) {
        buttonImages[i] = loadImage(buttonImages[i], new StringBuffer("/menu_").append(i).append(".png").toString());
      }

      soundImages[0] = loadImage(soundImages[0], "/off.png");
      soundImages[1] = loadImage(soundImages[1], "/on.png");

      // Menu digit strips; the in-game step at guage 15 uses the same slots, and loadImage keeps
      // whichever set is already there.
      digitImages[0] = loadImage(digitImages[0], "/num_0.png");
      digitImages[1] = loadImage(digitImages[1], "/num_1.png");

      gauzeImage = loadImage(gauzeImage, "/gauze.png");
    }  
    else
    {
        titleImage =null;
      for (int i = 0; i < buttonImages.length; i++)
        buttonImages[i] =null;
      System.gc();
    }
    return true;
  }

  /**
   * Stage-specific data in numbered steps. With load false it releases the boss group and all
   * stage, plane, option, shot and enemy images at once. With load true each guage value loads one
   * group for the current stage: 2 the boss group, 7 the back layer, 10 to 13 the stage's enemy
   * images. It returns true only for guage 15, which tells the loader the last step is done.
   */
  private boolean loadLevelData(boolean load,int guage)
  {
    if (guage < 0) {
      System.out.println("error in loadData_2 guage < 0");
      return false;
    }
    if (!load) 
	{
      // boss is dropped only together with bosses. Both stay null until guage 2 rebuilds
      // them.
      if (bosses != null) {
        for (int i = 0; i < bosses.length; i++) {
          if (bosses[i].frames != null) {
            for (int j = 0; j < bosses[i].frames.length; j++) {
              bosses[i].frames[j] = null;
            }
            bosses[i].frames = null;
          }
        }
        bosses = null;
        boss = null;
      }
      if (stageBackImages != null) {
        for (int i = 0; i < stageBackImages.length; i++) {
          stageBackImages[i] =null;
        }
        stageBackImages = null;
      }
      if (planeImages != null) {
        for (int i = 0; i < planeImages.length; i++)
          planeImages[i] = null;           
      }
      if (optionImages != null) {
        for (int i = 0; i < optionImages.length; i++)
          optionImages[i] = null;             
      }
      // The outer arrays are kept and only their slots are nulled, so the next load refills them
      // in place. Each shotImages row needs at least two slots.
      if (shotImages != null) {
        for (int i = 0; i < shotImages.length; i++) {
          shotImages[i][0] = null;
          shotImages[i][1] = null;
        }
      }

      // enemyImages is static and has no null check here, so it must already be allocated before
      // any unload.
      for (int i = 0; i < enemyImages.length; i++) {
        for (int j = 0; j < enemyImages[i].length; j++) {
          enemyImages[i][j] = null;
        }
      }

		System.gc();
    }
    else
    {
      switch (guage)
      {
        // A fresh one-slot array means loadImage always reads the file. Each image's height is
        // written into stageBackHeights.
        case 7: stageBackImages = new Image[1];
          for (int i = 0; i < stageBackImages.length; i++) {
            stageBackImages[i] = loadImage(stageBackImages[i], new StringBuffer("/stage").append(stage).append("/").append(i).append(".png").toString());
            stageBackHeights[i] = stageBackImages[i].getHeight();
		    }
          break;
        case 2:
          // Groups are built only once. stage is 1-based, so stage 1 reads bossTypes[0].
          // Rebuilding needs an unload first.
          if (bosses == null) {
            bosses = new Player2[bossTypes[(stage - 1)].length];
			
            for (int i = 0; i < bosses.length; i++) {
              bosses[i] = new Player2(this, bossTypes[(stage - 1)][i]);
            }

            boss = bosses[0];
            bossIndex = 0;
          }
          break;
      }
      // Enemy images per stage at guage 10 to 13, with stages 3 and 4 sharing one list; stage 1's
      // guage 10 also loads the item banners and the hint image.
      switch (stage)
      {
        case 1:
          switch (guage)
          {
            case 10:
              for (int i = 0; i < bannerImages.length; i++) {
                bannerImages[i] = loadImage(bannerImages[i], new StringBuffer("/item").append(i).append(".png").toString());
              }
              bannerBarImage = loadImage(bannerBarImage, "/itemd.png");
              confirmImage = loadImage(confirmImage, "/tishi.png");
              break;
            case 11:
              for (int i = 0; i <=0; i++) {
                // Types 41 and 42 reuse type 40's image, so they also get its width and height at
                // spawn.
                enemyImages[40][0] = loadImage(enemyImages[40][0], new StringBuffer("/enemy/e40_").append(i).append(".png").toString());
                enemyImages[41][0] = enemyImages[40][0];
                enemyImages[42][0] = enemyImages[40][0];
              }
              break;
            case 12:
              for (int i = 0; i <=0; i++) {
                enemyImages[10][0] = loadImage(enemyImages[10][0], new StringBuffer("/enemy/e10_").append(i).append(".png").toString());
              }
              break;
            case 13:
              for (int i = 0; i <=0; i++) {
                enemyImages[46][0] = loadImage(enemyImages[46][0], new StringBuffer("/enemy/e46_").append(i).append(".png").toString());
              }
              break;
              }
              break;
          case 2:
              switch (guage)
              {
                case 10:
                  for (int i = 0; i <=0; i++) {
                    enemyImages[11][0] = loadImage(enemyImages[11][0], new StringBuffer("/enemy/e11_").append(i).append(".png").toString());
                  }
                  break;
                case 11:
                  for (int i = 0; i <=0; i++) {
                    enemyImages[12][0] = loadImage(enemyImages[12][0], new StringBuffer("/enemy/e12_").append(i).append(".png").toString());
                  }
                  break;
                case 12:
                  for (int i = 0; i <=0; i++) {
                    enemyImages[13][0] = loadImage(enemyImages[13][0], new StringBuffer("/enemy/e13_").append(i).append(".png").toString());
                  }
                  break;
                  }
              break;
          case 3:
              case 4:
                  switch (guage)
                  {
                    case 10:
                      for (int i = 0; i <=0; i++) {
                        enemyImages[50][0] = loadImage(enemyImages[50][0], new StringBuffer("/enemy/e50_").append(i).append(".png").toString());
                     }
                      break;
                    case 11:
                      enemyImages[51][0] = loadImage(enemyImages[51][0], "/enemy/e51_0.png");
                      break;
                    case 12:
                      for (int i = 0; i <=0; i++) {
                        enemyImages[52][0] = loadImage(enemyImages[52][0], new StringBuffer("/enemy/e52_").append(i).append(".png").toString());
                      }
                      break;
                      }    
                  break;
      }
      if(guage==15)
      {
        return true;
      }
      
    }

    return false;
  }

  /**
   * Dispatches a load step: 0 the menu images, 1 the shared in-game images one group per guage
   * until guage 18 returns true, 2 the stage data through loadLevelData. Guage values with no case
   * in step 1 load nothing but still count as a frame of the loading bar.
   */
  public final boolean loadGroup(int step, boolean load, int guage)
  {
  switch(step)
  {
     case 0:
      return loadMenu(load);
     case 1:
      // player ship, shots, items and HUD images, one group per guage step
      if (guage < 0) {
        System.out.println("error in loadData_1 guage < 0");
      } else if (load) {
        switch (guage)
        {
          case 0:
            // The fixed offsets 3 and 6 split the array into three rows and match length / 3 only
            // for 9 entries. With planeType 1 and i 2, the paths are /player1_02.png,
            // /player1_12.png and /player1_22.png.
            for (int i = 0; i < planeImages.length / 3; i++)
            {
              planeImages[i] = loadImage(planeImages[i], new StringBuffer("/player").append(planeType).append("_0").append(i).append(".png").toString());
              planeImages[(i + 3)] = loadImage(planeImages[(i + 3)], new StringBuffer("/player").append(planeType).append("_1").append(i).append(".png").toString());
              planeImages[(i + 6)] = loadImage(planeImages[(i + 6)], new StringBuffer("/player").append(planeType).append("_2").append(i).append(".png").toString());
            }
            break;
          case 1:
            shotImages[0][0] = loadImage(shotImages[0][0], "/shotw_0.png");
            shotImages[0][1] = loadImage(shotImages[0][1], "/shotw_1.png");
            break;
          case 2:
            // planeType picks the file set. For example, planeType 1 gives /shot11_0.png.
            shotImages[1][0] = loadImage(shotImages[1][0], new StringBuffer("/shot").append(planeType).append("1_0.png").toString());
            break;
          case 3:
            shotImages[2][0] = loadImage(shotImages[2][0], new StringBuffer("/shot").append(planeType).append("2_0.png").toString());
            break;
          case 4:
            shotImages[3][0] = loadImage(shotImages[3][0], new StringBuffer("/shot").append(planeType).append("3_0.png").toString());
            break;
          case 5:
            // Frames 4 to 6 exist only for planeType 1. For other values they stay null.
            if (planeType == 1)
            {
              shotImages[4][0] = loadImage(shotImages[4][0], new StringBuffer("/shot").append(planeType).append("4_0.png").toString());
              shotImages[5][0] = loadImage(shotImages[5][0], new StringBuffer("/shot").append(planeType).append("5_0.png").toString());
              shotImages[6][0] = loadImage(shotImages[6][0], new StringBuffer("/shot").append(planeType).append("6_0.png").toString());
            }
            break;
          // Explosion frames are static, so they serve every instance until state 16 nulls them.
          case 6:
            for (int i = 0; i < explosionImages.length; i++) {
              explosionImages[i] = loadImage(explosionImages[i], new StringBuffer("/bomb_enemy_").append(i).append(".png").toString());
            }
            break;
          case 11:
            // Five hit-flash frames, used by the ship's hit flash and the marks on struck enemies.
            for (int i = 0; i < 5; i++) {
              hitImages[i] = loadImage(hitImages[i], new StringBuffer("/hited_").append(i).append(".png").toString());
            }
            break;
          case 12:
            for (int i = 0; i < enemyShotImages.length; i++) {
              enemyShotImages[i][0] = loadImage(enemyShotImages[i][0], new StringBuffer("/eshot").append(i).append("_").append(0).append(".png").toString());
              enemyShotImages[i][1] = loadImage(enemyShotImages[i][1], new StringBuffer("/eshot").append(i).append("_").append(1).append(".png").toString());
            }
            break;
          case 13:
            // Four item types with two blink frames each.
            for (int i = 0; i < itemImages.length; i++) {
              itemImages[i][0] = loadImage(itemImages[i][0], new StringBuffer("/item_").append(i).append("_0.png").toString());
              itemImages[i][1] = loadImage(itemImages[i][1], new StringBuffer("/item_").append(i).append("_1.png").toString());
            }
            break;
          case 14:
            wingmanImage = loadImage(wingmanImage, "/wing.png");
            for (int i = 0; i < bombImages.length; i++) {
              bombImages[i] = loadImage(bombImages[i], new StringBuffer("/zhadan").append(i + 1).append(".png").toString());
            }
            break;
          case 15:
            // In-game digit strips, the score bar and the tile used behind the failure box.
            digitImages[0] = loadImage(digitImages[0], "/num0.png");
            digitImages[1] = loadImage(digitImages[1], "/num1.png");
            barImage = loadImage(barImage, "/ui.png");
            gauzeImage = loadImage(gauzeImage, "/gauze.png");
            break;
          case 16:
            backgroundImages[0] = loadImage(backgroundImages[0], "/xit1.png");
            backgroundImages[1] = loadImage(backgroundImages[1], "/xit2.png");
            break;
          case 18:
            // Last step of group 1: the loader moves on to group 2.
            return true;
          default:
            break;
        }
      }
      return false;
       case 2: return loadLevelData(load,guage);
      default: System.out.println("error in loadData(int step,boolean is)");
      String debug=new StringBuffer("step = ").append(step).toString();
      System.out.println(debug);
       return false;   
   }
  }

  /**
   * Loads or releases the story screens. With load true, guage picks the text: 0 the opening
   * (stage set to 4), 1 the stage 1 dialogue (stage set to 1), 2 to 4 the dialogue before those
   * stages, 5 the ending, and 6 the plane-select images instead. Except for 6 it also loads the
   * caption and the current stage's back layer and resets the scroll. With load false it frees
   * those images and the text pages and resets page and scroll.
   */
  private boolean loadStage(boolean load,int guage)
  {
    if (load)
    {
      switch (guage)
      {
        case 0:

          // The opening crawl is drawn over the stage 4 background; choosing a plane later sets
          // stage back to 1.
          stage = 4;
          helpTexts = new String[] { 
            "5065\u5e74\uff0c\u94f6\u6cb3\u7cfb\u53d1\u751f\u5927\u7206\u70b8\uff0c\u4eba\u7c7b\u5168\u90e8\u79fb\u5c45\u96f7\u514b\u6492\u661f\u7403\uff0c\u4e0e\u6b64\u540c\u65f6\u5176\u4ed6\u94f6\u6cb3\u7cfb\u4e5f\u53d1\u751f\u5927\u7206\u70b8\uff0c\u5b87\u5b99\u4e2d\u7684\u5404\u79cd\u751f\u7269\u90fd\u5728\u4e3a\u4e86\u81ea\u5df1\u7684\u751f\u5b58\u800c\u4e89\u593a\u5269\u4f59\u7684\u6709\u7528\u7684\u661f\u7403\uff0c\u5176\u4e2d\u6700\u4e3a\u5f3a\u5927\u7684\u66fc\u65af\u5916\u661f\u4eba\uff0c\u4e0d\u4f46\u62a2\u593a\u4e86\u5176\u4ed6\u5916\u661f\u4eba\u7684\u661f\u7403\uff0c\u8fd8\u5984\u56fe\u5f3a\u5360\u96f7\u514b\u6492\u661f\u7403\u3002\u4eba\u7c7b\u7684\u73b0\u6709\u7684\u519b\u4e8b\u80fd\u529b\u5728\u66fc\u65af\u5916\u661f\u4eba\u7684\u201c\u6b7c\u706d\u8005\u201d\u9762\u524d\u4e00\u6b21\u6b21\u6218\u8d25\u3002\n\u4e3a\u4e86\u4eba\u7c7b\u4e0d\u88ab\u706d\u4ea1\u3001\u4e16\u754c\u4e0a\u6700\u6770\u51fa\u7684\u201c\u66b4\u98ce\u201d\u4e0e\u201c\u9e70\u773c\u201d\u4e24\u540d\u98de\u884c\u5458\u9a7e\u9a76\u7740\u5168\u65b0\u6539\u9020\u7684\u8d85\u7ea7\u6218\u673a\u51fa\u53d1\u4e86\uff01" };
          break;
        case 1:
          stage = 1;
          helpTexts = new String[] {
            "  \u66b4\u98ce\uff1a\u201c\u6b7c\u706d\u8005\u201d\u653b\u51fb\u529b\u592a\u5f3a\u4e86\u3002",
            "  \u9e70\u773c\uff1a\u662f\u554a\uff0c\u4eba\u7c7b\u7684\u6b66\u5668\u5728\u201c\u6b7c\u706d\u8005\u201d\u9762\u524d\u6beb\u65e0\u8fd8\u624b\u4e4b\u529b\uff0c\u552f\u6709\u8d85\u7ea7\u6218\u673a\u4e86\uff0c\u4f46\u662f\u4e5f\u53ea\u6210\u529f\u7684\u5236\u9020\u4e86\u8fd92\u67b6\u3002",
            "  \u66b4\u98ce\uff1a\u6069\uff01\u4e00\u5b9a\u8981\u7528\u5b83\u51fb\u9000\u201c\u6b7c\u706d\u8005\u201d\uff0c\u7ed9\u79d1\u5b66\u5bb6\u4eec\u62d6\u5ef6\u66f4\u591a\u7684\u65f6\u95f4\u3002",
            "  \u9e70\u773c\uff1a\u662f\u7684\uff0c\u8fd9\u662f\u6211\u4eec\u6700\u540e\u4e00\u640f\u4e86\u3002"
          };
          break;
        case 2:
          helpTexts = new String[] {
            "  \u66b4\u98ce\uff1a\u201c\u6b7c\u706d\u8005\u201d\u96be\u9053\u5c31\u6ca1\u6709\u5f31\u70b9\u5417\uff1f",
            "  \u9e70\u773c\uff1a\u4e0d\u77e5\u9053\u554a\uff0c\u53ea\u80fd\u6162\u6162\u5bfb\u627e\u4e86\uff0c\u6211\u4eec\u73b0\u5728\u80fd\u505a\u7684\u5c31\u53ea\u6709\u8fd9\u4e48\u591a\u4e86",
            "  \u66b4\u98ce\uff1a\u5509\u2026\u2026", 
            "  \u9e70\u773c\uff1a\u6765\u5427\uff01\u53ea\u8981\u4e0d\u653e\u5f03\uff0c\u6211\u4eec\uff0c\u4e00\u5b9a\u4f1a\u6210\u529f\u7684\uff01" 
          };
          break;
        case 3:
          helpTexts = new String[] {"  \u66b4\u98ce\uff1a\u4e3a\u4ec0\u4e48\u4e0d\u8ba9\u6211\u4eec\u751f\u5b58\uff1f\u201c\u6b7c\u706d\u8005\u201d\u4e3a\u4ec0\u4e48\u8981\u8fd9\u6837\u505a\uff1f",
            "  \u9e70\u773c\uff1a\u90fd\u662f\u91ce\u5fc3\u5427\uff0c\u90fd\u662f\u8d2a\u5ff5\u7684\u4f5c\u7528\u2026\u2026" };
          break;
        case 4:
          helpTexts = new String[] { 
            "  \u66b4\u98ce\uff1a\u54fc\uff01\u201c\u6b7c\u706d\u8005\u201d\u53d7\u6b7b\u5427\u3002",
            "  \u9e70\u773c\uff1a\u5c0f\u5fc3\u70b9\uff0c\u5230\u6700\u540e\u4e86\uff0c\u5b83\u4e00\u5b9a\u8fd8\u6709\u7edd\u62db\uff0c\u4e0d\u53ef\u80fd\u8fd9\u4e48\u8f7b\u677e\u88ab\u6211\u4eec\u6253\u8d25\uff01\u6b63\u5982\u6211\u4eec\u6240\u505a\u7684\u4e00\u6837\u3002" 
          };
          break;
          case 5:
          helpTexts = new String[] {"\u201c\u6b7c\u706d\u8005\u201d\u706d\u4ea1\u4e86\u3002\u4eba\u7c7b\u4f3c\u4e4e\u8d62\u5f97\u4e86\u80dc\u5229\uff0c\u4f46\u66fc\u65af\u5916\u661f\u4eba\u4f1a\u5c31\u6b64\u7f62\u4f11\u4e48\uff1f\u9664\u4e86\u66fc\u65af\u5916\u661f\u4eba\uff0c\u8fd8\u6709\u5176\u4ed6\u7684\u5916\u661f\u4eba\u6765\u62a2\u5360\u6211\u4eec\u7684\u96f7\u514b\u6492\u661f\u7403\u5417\uff1f\u8c01\u4e5f\u4e0d\u77e5\u9053\u2026\u2026" };
          break;
          
          case 6:
            for (int i = 0; i < optionImages.length; i++)
            {
              optionImages[i] = loadImage(optionImages[i], new StringBuffer("/xuanui_").append(i).append(".png").toString());
              iconX[i] = optionImages[i].getWidth();
              iconY[i] = optionImages[i].getHeight();
              }
            // Preview shots for the selection screen: row 0 for plane 0, rows 1 and 2 for plane 1.
            shotImages[0][0] = loadImage(shotImages[0][0], "/shot01_0.png");
            shotImages[1][0] = loadImage(shotImages[1][0], "/shot12_0.png");
            shotImages[2][0] = loadImage(shotImages[2][0], "/shot14_0.png");
            // Fills both planes' nine-frame sets; planeImages.length / 3 gives three frames per
            // row.
            for (int i = 0; i < planeImages.length / 3; i++)
            {
              plane1Images[i] = loadImage(plane1Images[i], new StringBuffer("/player1_0").append(i).append(".png").toString());
              plane1Images[(i + 3)] = loadImage(plane1Images[(i + 3)], new StringBuffer("/player1_1").append(i).append(".png").toString());
              plane1Images[(i + 6)] = loadImage(plane1Images[(i + 6)], new StringBuffer("/player1_2").append(i).append(".png").toString());
              planeImages[i] = loadImage(planeImages[i], new StringBuffer("/player0_0").append(i).append(".png").toString());
              planeImages[(i + 3)] = loadImage(planeImages[(i + 3)], new StringBuffer("/player0_1").append(i).append(".png").toString());
              planeImages[(i + 6)] = loadImage(planeImages[(i + 6)], new StringBuffer("/player0_2").append(i).append(".png").toString());
            }
            break;
          default:
            break;
          }
        
        if(guage!=6)
        {
          // A new array each time, so the caption images are always read from file.
          stageNumberImages = new Image[2];
          stageNumberImages[0] = loadImage(stageNumberImages[0], "/stage_0.png");
          stageNumberImages[1] = loadImage(stageNumberImages[1], "/stage_1.png");

          stageBackImages = new Image[1];
          for (int i = 0; i < stageBackImages.length; i++) {
            stageBackImages[i] = loadImage(stageBackImages[i], new StringBuffer("/stage").append(stage).append("/").append(i).append(".png").toString());
           stageBackHeights[i] = stageBackImages[i].getHeight();
          }

          scrollOffset = 0;
          // stageBackImages holds one entry here, so setScrollSpeed always gets 1.
          if (stageBackImages.length > 1)
            setScrollSpeed(2);
          else {
            setScrollSpeed(1);
          }
        }
        // guage 1 to 4 also load the background and optionImages from index 3 up to the
        // next-to-last entry.
        if(guage!=0&&guage!=6 && guage!=5)
        {
          backgroundImage = loadImage(backgroundImage, "/xiejiao.png");
          for (int i = 3; i < optionImages.length - 1; i++)
          {
            optionImages[i] = loadImage(optionImages[i], new StringBuffer("/xuanui_").append(i).append(".png").toString());
            iconX[i] = optionImages[i].getWidth();
            iconY[i] = optionImages[i].getHeight();
          }    
          return true;
        }
      }
    else
    {
		// Unloading resets scroll and page so the next story starts at its first page.
		scrollOffset = 0;
		storyPage=0;
      if (helpTexts != null) {
        // Only the entries are nulled; the array stays until the next load replaces it.
        for (int i = 0; i < helpTexts.length; i++) {
          helpTexts[i] = null;
        }
      }
     
      if (stageBackImages != null) {
        for (int i = 0; i < stageBackImages.length; i++) {
          stageBackImages[i] = null;
        }
      }

      stageBackImages = null;
      stageNumberImages = null;

        // Zeroes the sizes of the range loaded for guage 1 to 4. All optionImages slots are nulled
        // again below, but sizes outside this range keep their values.
        if (optionImages != null) {
        for (int i = 3; i < optionImages.length - 1; i++) {
          optionImages[i] = null;
          iconX[i] = 0;
          iconY[i] = 0;
        }
      }
      if (backgroundImage != null) {
        backgroundImage = null;
      }
      if (planeImages != null) {
        for (int i = 0; i < planeImages.length; i++)
          planeImages[i] = null;
      }
      if (optionImages != null) {
        for (int i = 0; i < optionImages.length; i++)
          optionImages[i] = null;
      }
      if (shotImages != null) {
        for (int i = 0; i < shotImages.length; i++) {
          shotImages[i][0] = null;
          shotImages[i][1] = null;
        }
      }
     
      return true;
    }
    return true;
  }

   /**
    * Returns the given image unchanged when it is already loaded, otherwise reads the resource. A
    * failed read is logged and null comes back, so callers that run every frame simply try again
    * next frame.
    */
   private static Image loadImage(Image image_new ,String path)
    {
        if (image_new==null)
        {  
          try
          {
             return Image.createImage(path);
          }catch (Exception e){
             String debug= new StringBuffer(String.valueOf(path)).append("create Image error").toString();
          System.out.println(debug);
          return image_new;} 
        } else return image_new;
    }

    /**
     * Tests ramming: every active enemy and the live boss against the ship and against live
     * wingmen. The ship only loses health through takeHit, which ignores repeats while invincible;
     * enemies are not damaged by ramming.
     */
    private void checkCollisions() {

        for (int i = 0; i < 20; i++) {
            // Boxes overlap when the distance between centres on each axis is at most the sum of
            // the half sizes; hitSizes holds a width and height pair for each form at 2 * form
            // and 2 * form + 1.
            if (enemyActive[i] && playerActive && Math.abs(enemyX[i] - playerX) <= objectWidth[i] / 2 + hitSizes[form * 2]
                    && Math.abs(enemyY[i] - playerY) <= objectHeight[i] / 2 + hitSizes[1 + form * 2]) {
                hitX = enemyX[i];
                hitY = enemyY[i];
                takeHit();
            }

            // No entries are knocked out while wingmanMode is 2, and entries whose wingmanDelay is
            // still above 0 are skipped as well.
            if (wingmanMode != 2) {
                for (int j = 0; j < wingmanAlive.length; j++) {
                    // Wingman half sizes are 12 by 10, derived from the ship's 39 by 30 box.
                    if (enemyActive[i] && wingmanAlive[j] && Math.abs(enemyX[i] - wingmanX[j]) <= objectWidth[i] / 2 + (playerWidth - 15 >> 1)
                            && Math.abs(enemyY[i] - wingmanY[j]) <= objectHeight[i] / 2 + (playerHeight - 10 >> 1) && wingmanDelay[j] <= 0) {
                        wingmanAlive[j] = false;
                        wingmanBlasting[j] = true;
                    }
                }
            }
        }

        // boss.type must be at least 1, because it selects the row hitBoxes[type - 1].
        if (playerActive && boss.alive && Math.abs(boss.x - playerX) <= hitBoxes[boss.type - 1][0] + hitSizes[form * 2]
                && Math.abs(boss.y - playerY) <= hitBoxes[boss.type - 1][1] + hitSizes[1 + form * 2]) {
            hitX = boss.x;
            hitY = boss.y;
            takeHit();
        }

        if (wingmanMode != 2) {
            for (int i = 0; i < wingmanAlive.length; i++) {
                if (boss.alive && wingmanAlive[i] && Math.abs(boss.x - wingmanX[i]) <= hitBoxes[boss.type - 1][0] + (playerWidth - 15 >> 1)
                        && Math.abs(boss.y - wingmanY[i]) <= hitBoxes[boss.type - 1][1] + (playerHeight - 10 >> 1) && wingmanDelay[i] <= 0) {
                    wingmanAlive[i] = false;
                    wingmanBlasting[i] = true;
                }
            }
        }
    }

    /**
     * Advances one gameplay tick on the player's side: wingman launch and climb, formation and
     * ship movement, timers, volleys, player bullet motion, and finally the event timer.
     */
    private void updateGame() {
        int i;
        i = 0;
        do {
            // Bounded by wingmanDelay.length, so wingmanAlive, wingmanX and wingmanY must be at least as
            // long.
            if (i >= wingmanDelay.length) {
                break;
            }
            // Outside mode 1 a live wingman climbs 10 px per tick toward y (320 - 30) >> 1 = 145,
            // while slots 0 and 1 drift right and 2 and 3 drift left.
            if (wingmanAlive[i]) {

                if (wingmanMode == 1) {
                    if (wingmanDelay[i] > 0) {
                        wingmanY[i] -= 6;
                    }

                } else if (wingmanY[i] > screenHeight - playerHeight >> 1) {
                    wingmanY[i] -= 10;
                    if (i > 1) {
                        wingmanX[i]--;
                    } else
                        wingmanX[i]++;
                } else {
                    // Reaching that height ends the climb: the entry is retired, the event timer
                    // restarts from 0, event 0 begins and a type 3 bullet is added at the screen
                    // centre.
                    wingmanAlive[i] = false;
                    invincibleTimer = 50;
                    eventTimer = 0;
                    wingmanBlasting[i] = true;
                    eventActive[0] = true;
                    wingmanMode = 0;
                    addBullet(3, 0, 0, screenWidth >> 1, screenHeight >> 1, 0, 0, 0, 0);
                }
            }
            i++;
        } while (true);

        // The formation moves as one: slot 0 stops at the left edge and slot 3 at the right, each
        // held half a ship width, 19 px, inside.
        if (leftHeld) {
            if (wingmanX[0] <= playerWidth >> 1) {
                wingmanX[0] = playerWidth >> 1;
            } else {
                wingmanX[0] -= wingmanSpeed;
                wingmanX[1] -= wingmanSpeed;
                wingmanX[2] -= wingmanSpeed;
                wingmanX[3] -= wingmanSpeed;
            }
        }
        if (rightHeld) {
            if (wingmanX[3] >= screenWidth - (playerWidth >> 1)) {
                wingmanX[3] = screenWidth - (playerWidth >> 1);
            } else {
                wingmanX[0] += wingmanSpeed;
                wingmanX[1] += wingmanSpeed;
                wingmanX[2] += wingmanSpeed;
                wingmanX[3] += wingmanSpeed;
            }
        }

        // While the timer runs the player moves up on its own; otherwise the keys steer it
        if (entryTimer > 0) {
            // While entryTimer is positive the keys are ignored and the player rises 4 per tick.
            playerY -= 4;
        } else if (playerActive && entryTimer <= 0) {
            if (upHeld) {
                // The ship is clamped back to y 35 to 302 and x 19 to 221 on the default screen,
                // after at most one step past those limits.
                if (playerY <= 35) {
                    playerY = 35;
                } else {
                    playerY -= shipSpeed;
                }
            }

            if (downHeld) {
                if (playerY >= screenHeight - 18) {
                    playerY = screenHeight - 18;
                } else {
                    playerY += shipSpeed;
                }
            }

            if (leftHeld) {
                if (playerX <= 15 + 4) {
                    playerX = 15 + 4;
                } else {
                    playerX -= shipSpeed;
                }
            }

            if (rightHeld) {
                if (playerX >= screenWidth - (15 + 4)) {
                    playerX = screenWidth - (15 + 4);
                } else {
                    playerX += shipSpeed;
                }
            }
        }

        // Entry lasts 20 ticks and lifts the ship 80 px, from y 340 to 260.
        if (entryTimer > 0) {
            entryTimer--;
        } else if (stage == 1 && entryTimer == 0 && gameOverTimer <= 0) {
            hintPending = true;
            setScreenState((byte) 14);
            entryTimer = -5;
        }

        // The invincibility timer is frozen while the hit is shown.
        if (invincibleTimer > 0 && !hitShown) {
            invincibleTimer--;
        }

        for (int j = 0; j < wingmanDelay.length; j++) {
            if (wingmanAlive[j] && wingmanDelay[j] > 0) {
                wingmanDelay[j] -= 2;
            }
        }

        fireDelay--;
        if (fireDelay < 0) {
            switch (attackPhase) {
                case 0:
                    for (int j = 0; j < wingmanAlive.length; j++) {
                        if (wingmanAlive[j] && wingmanDelay[j] <= 0 && wingmanMode == 1) {
                            // Entries fire only while wingmanMode is 1 and their wingmanDelay has
                            // run out.
                            addBullet(0, 0, -80, wingmanX[j] - 10, wingmanY[j] - 20, 7, 12, 0, 0);
                            addBullet(0, 0, -80, wingmanX[j] + 10, wingmanY[j] - 20, 7, 12, 0, 0);
                            fireDelay = 3;
                        }
                    }

                    // Shot pattern depends on the weapon type and its level
                    if (planeType == 0) {
                        switch (weaponLevel) {
                            case 1:
                                if (form == 0) {
                                    addBullet(1, 0, -80, playerX - 10, playerY - 25, 4, 18, 1, 0);
                                    addBullet(1, 0, -80, playerX + 10, playerY - 25, 4, 18, 1, 0);
                                } else if (form == 1) {
                                    addBullet(1, 0, -80, playerX + 8 + frameCounter / 4 % 2 * 10, playerY - 25, 4, 18, 1, 0);
                                } else if (form == 2) {
                                    addBullet(1, 0, -80, playerX + 4 + frameCounter / 4 % 2 * 10, playerY - 25, 4, 18, 1, 0);
                                }
                                fireDelay = 3;
                                break;
                            case 2:
                                if (form == 0) {
                                    addBullet(1, 0, -180, playerX - 10, playerY - 25, 8, 18, 2, 0);
                                    addBullet(1, 0, -180, playerX + 10, playerY - 25, 8, 18, 2, 0);
                                } else if (form == 1) {
                                    addBullet(1, 0, -180, playerX + 8 + frameCounter / 4 % 2 * 10, playerY - 25, 8, 18, 2, 0);
                                } else if (form == 2) {
                                    addBullet(1, 0, -180, playerX + 4 + frameCounter / 4 % 2 * 10, playerY - 25, 8, 18, 2, 0);
                                }
                                fireDelay = 3;
                                break;
                            case 3:
                                if (form == 0) {
                                    addBullet(1, 0, -180, playerX - 15, playerY - 25, 8, 18, 1, 0);
                                    addBullet(1, 0, -180, playerX, playerY - 25, 8, 18, 2, 0);
                                    addBullet(1, 0, -180, playerX + 15, playerY - 25, 8, 18, 1, 0);
                                } else if (form == 1) {
                                    addBullet(1, 0, -180, playerX + 8 + frameCounter / 4 % 2 * 10, playerY - 25, 8, 18, 2, 0);
                                    addBullet(1, 0, -180, playerX + 8 + 10 - frameCounter / 4 % 2 * 10, playerY - 25, 8, 18, 1, 0);
                                } else if (form == 2) {
                                    addBullet(1, 0, -180, playerX + 4 + frameCounter / 4 % 2 * 10, playerY - 25, 8, 18, 2, 0);
                                    addBullet(1, 0, -180, playerX + 4 + 10 - frameCounter / 4 % 2 * 10, playerY - 25, 8, 18, 1, 0);
                                }
                                fireDelay = 3;
                                break;
                            case 4:
                                if (form == 0) {
                                    addBullet(1, 0, -180, playerX - 10, playerY - 25, 8, 18, 3, 0);
                                    addBullet(1, 0, -180, playerX + 10, playerY - 25, 8, 18, 3, 0);
                                } else if (form == 1) {
                                    addBullet(1, 0, -180, playerX + 8 + frameCounter / 4 % 2 * 10, playerY - 25, 8, 18, 3, 0);
                                } else if (form == 2) {
                                    addBullet(1, 0, -180, playerX + 4 + frameCounter / 4 % 2 * 10, playerY - 25, 8, 18, 3, 0);
                                }
                                fireDelay = 3;
                                break;
                            case 5:
                                if (form == 0) {
                                    addBullet(1, 0, -180, playerX - 15, playerY - 25, 8, 18, 3, 0);
                                    addBullet(1, 0, -180, playerX, playerY - 25, 8, 18, 3, 0);
                                    addBullet(1, 0, -180, playerX + 15, playerY - 25, 8, 18, 3, 0);
                                } else if (form == 1) {
                                    addBullet(1, 0, -180, playerX + 13 + 8, playerY - 25, 8, 18, 3, 0);
                                    addBullet(1, 0, -180, playerX + 13 - 8, playerY - 25, 8, 18, 3, 0);
                                } else if (form == 2) {
                                    addBullet(1, 0, -180, playerX + 9 + 8, playerY - 25, 8, 18, 3, 0);
                                    addBullet(1, 0, -180, playerX + 9 - 8, playerY - 25, 8, 18, 3, 0);
                                }
                                fireDelay = 3;
                                break;
                            default:
                                break;
                        }
                        // Leaving the attackPhase switch here means the planeType 1 patterns are
                        // never checked once planeType 0 has been handled.
                        break;
                    }

                    // planeType 1 fans out: outer shots have sideways speeds of 2 to 7 px per
                    // tick, and transform 2 (Sprite.TRANS_MIRROR) mirrors the right-hand images.
                    // Forms 1 and 2 move the whole fan 10 px right.
                    if (planeType == 1) {
                        switch (weaponLevel) {
                            case 1:
                                if (form == 0) {
                                    addBullet(2, -30, -100, playerX - 15, playerY - 25, 9, 13, 2, 0);
                                    addBullet(2, 0, -180, playerX, playerY - 25, 9, 13, 4, 0);
                                    addBullet(2, 30, -100, playerX + 15, playerY - 25, 9, 13, 2, 2);
                                } else if (form == 1 || form == 2) {
                                    addBullet(2, -30, -100, playerX - 15 + 10, playerY - 25, 9, 13, 2, 0);
                                    addBullet(2, 0, -180, playerX + 10, playerY - 25, 9, 13, 4, 0);
                                    addBullet(2, 30, -100, playerX + 15 + 10, playerY - 25, 9, 13, 2, 2);
                                }
                                fireDelay = 3;
                                break;
                            case 2:
                                if (form == 0) {
                                    addBullet(2, -25, -100, playerX - 15, playerY - 25, 9, 13, 2, 0);
                                    addBullet(2, 25, -100, playerX + 15, playerY - 25, 9, 13, 2, 2);
                                    addBullet(2, -55, -100, playerX - 35, playerY - 25, 9, 13, 3, 0);
                                    addBullet(2, 55, -100, playerX + 35, playerY - 25, 9, 13, 3, 2);
                                    addBullet(2, 0, -180, playerX, playerY - 25, 9, 13, 4, 0);
                                } else if (form == 1 || form == 2) {
                                    addBullet(2, -25, -100, playerX - 15 + 10, playerY - 25, 9, 13, 2, 0);
                                    addBullet(2, 25, -100, playerX + 15 + 10, playerY - 25, 9, 13, 2, 2);
                                    addBullet(2, -55, -100, playerX - 35 + 10, playerY - 25, 9, 13, 3, 0);
                                    addBullet(2, 55, -100, playerX + 35 + 10, playerY - 25, 9, 13, 3, 2);
                                    addBullet(2, 0, -180, playerX + 10, playerY - 25, 9, 13, 4, 0);
                                }
                                fireDelay = 3;
                                break;
                            case 3:
                                if (form == 0) {
                                    addBullet(2, -45, -180, playerX - 15, playerY - 25, 9, 13, 5, 0);
                                    addBullet(2, 45, -180, playerX + 15, playerY - 25, 9, 13, 5, 2);
                                    addBullet(2, -55, -100, playerX - 35, playerY - 25, 9, 13, 3, 0);
                                    addBullet(2, 55, -100, playerX + 35, playerY - 25, 9, 13, 3, 2);
                                    addBullet(2, 0, -180, playerX, playerY - 25, 9, 13, 4, 0);
                                } else if (form == 1 || form == 2) {
                                    addBullet(2, -45, -180, playerX - 15 + 10, playerY - 25, 9, 13, 5, 0);
                                    addBullet(2, 45, -180, playerX + 15 + 10, playerY - 25, 9, 13, 5, 2);
                                    addBullet(2, -55, -100, playerX - 35 + 10, playerY - 25, 9, 13, 3, 0);
                                    addBullet(2, 55, -100, playerX + 35 + 10, playerY - 25, 9, 13, 3, 2);
                                    addBullet(2, 0, -180, playerX + 10, playerY - 25, 9, 13, 4, 0);
                                }
                                fireDelay = 3;
                                break;
                            case 4:
                                if (form == 0) {
                                    addBullet(2, -20, -100, playerX - 30, playerY - 25, 9, 13, 2, 0);
                                    addBullet(2, 20, -100, playerX + 30, playerY - 25, 9, 13, 2, 2);
                                    addBullet(2, -70, -180, playerX - 50, playerY - 25, 9, 13, 5, 0);
                                    addBullet(2, 70, -180, playerX + 50, playerY - 25, 9, 13, 5, 2);
                                    addBullet(2, 0, -180, playerX - 15, playerY - 25, 9, 13, 4, 0);
                                    addBullet(2, 0, -180, playerX + 15, playerY - 25, 9, 13, 4, 0);
                                } else if (form == 1 || form == 2) {
                                    addBullet(2, -20, -100, playerX - 30 + 10, playerY - 25, 9, 13, 2, 0);
                                    addBullet(2, 20, -100, playerX + 30 + 10, playerY - 25, 9, 13, 2, 2);
                                    addBullet(2, -70, -180, playerX - 50 + 10, playerY - 25, 9, 13, 5, 0);
                                    addBullet(2, 70, -180, playerX + 50 + 10, playerY - 25, 9, 13, 5, 2);
                                    addBullet(2, 0, -180, playerX - 15 + 10, playerY - 25, 9, 13, 4, 0);
                                    addBullet(2, 0, -180, playerX + 15 + 10, playerY - 25, 9, 13, 4, 0);
                                }
                                fireDelay = 3;
                                break;
                            case 5:
                                if (form == 0) {
                                    addBullet(2, -20, -100, playerX - 30, playerY - 25, 9, 13, 5, 0);
                                    addBullet(2, 20, -100, playerX + 30, playerY - 25, 9, 13, 5, 2);
                                    addBullet(2, -70, -180, playerX - 50, playerY - 25, 9, 13, 5, 0);
                                    addBullet(2, 70, -180, playerX + 50, playerY - 25, 9, 13, 5, 2);
                                    addBullet(2, 0, -180, playerX - 15, playerY - 25, 9, 13, 4, 0);
                                    addBullet(2, 0, -180, playerX + 15, playerY - 25, 9, 13, 4, 0);
                                } else if (form == 1 || form == 2) {
                                    addBullet(2, -20, -100, playerX - 30 + 10, playerY - 25, 9, 13, 5, 0);
                                    addBullet(2, 20, -100, playerX + 30 + 10, playerY - 25, 9, 13, 5, 2);
                                    addBullet(2, -70, -180, playerX - 50 + 10, playerY - 25, 9, 13, 5, 0);
                                    addBullet(2, 70, -180, playerX + 50 + 10, playerY - 25, 9, 13, 5, 2);
                                    addBullet(2, 0, -180, playerX - 15 + 10, playerY - 25, 9, 13, 4, 0);
                                    addBullet(2, 0, -180, playerX + 15 + 10, playerY - 25, 9, 13, 4, 0);
                                }
                                fireDelay = 3;
                                break;
                            default:
                                break;
                        }
                    }
                    break;

                case 1:
                    // Restores health from maxHealth and returns to the normal firing phase.
                    health = maxHealth;
                    attackPhase = 0;
                    break;

                default:
                    break;
            }
        }

        // Player bullets move in tenths of a pixel. Types 10 to 12 gain 0.2 px per tick of upward
        // speed, and type 5 gains 0.1 to 0.4 px per tick depending on its slot index.
        for (int j = 99; j >= 0; j--) {

            if (bulletActive[j]) {
                if (bulletType[j] == 10 || bulletType[j] == 11 || bulletType[j] == 12) {
                    bulletDy[j] -= 2;
                }

                if (bulletType[j] == 5) {
                    bulletDy[j] -= j % 5 == 0 ? 1 : j % 5;
                }
                bulletX[j] += bulletDx[j];
                bulletY[j] += bulletDy[j];
            }
        }

        // Only the first active event is advanced each tick
        for (int j = 0; j < eventActive.length; j++) {
            if (eventActive[j]) {
                for (int k = 0; k < enemyBulletActive.length; k++) {
                    enemyBulletActive[k] = false;
                }
                switch (j) {
                    case 0:
                        if (eventTimer >= 70) {
                            eventActive[0] = false;
                        }
                        break;

                    case 1:
                        if (eventTimer >= 89) {
                            eventActive[1] = false;
                        }
                        break;

                    default:
                        break;
                }
                eventTimer++;
                // Returning here ends the whole tick, so only the lowest-numbered active event
                // advances, and eventTimer counts ticks of that event alone.
                return;
            }
        }

    }

    // Draws text with a one-pixel outline in backColor around it
    private static void drawOutlinedText(Graphics g, String text, int x, int y, int frontColor,
                                         int backColor, int anchor) {
        // Draws the eight neighbouring offsets in backColor and then the text in frontColor. Every
        // call uses anchor 17, Graphics.TOP | Graphics.HCENTER, so x is the text's centre and y
        // its top.
        g.setColor(backColor);

        g.drawString(text, x - 1, y - 1, 17);
        g.drawString(text, x - 1, y, 17);
        g.drawString(text, x - 1, y + 1, 17);

        g.drawString(text, x, y - 1, 17);
        g.drawString(text, x, y + 1, 17);

        g.drawString(text, x + 1, y - 1, 17);
        g.drawString(text, x + 1, y, 17);
        g.drawString(text, x + 1, y + 1, 17);

        g.setColor(frontColor);
        g.drawString(text, x, y, 17);
    }

    /**
     * Pause menu over the game field: entries sit 24 px apart from y screenHeight / 3 + 10 = 116,
     * so entry 2 is at 164, and the highlight image is drawn one pixel above the selected row
     * before its text is redrawn in the highlight colours.
     */
    private void drawSoundMenu(Graphics g) {

        g.setFont(font);

        // Rebuilt each frame so the label follows soundOn.
        menuItems[2] = "声音    " + (soundOn ? "开" : "关");

        g.drawImage(backgroundImages[0], screenWidth >> 1, screenHeight >> 1, 3);
        g.setColor(0xFFFFFF);

        for (int i = 0; i < menuItems.length; i++) {
            int textY = screenHeight / 3 + i * 24 + 10;
            drawOutlinedText(g, menuItems[i], screenWidth >> 1, textY, 0x000000, 0x189FA5, 17);
        }

        // Highlight frame and text for the selected entry
        g.drawImage(backgroundImages[1], screenWidth >> 1, screenHeight / 3 + cursor * 24 + 9, 17);
        drawOutlinedText(g, menuItems[cursor], screenWidth >> 1, screenHeight / 3 + cursor * 24 + 10, 0xDFAD32, 0, 17);
    }

    /**
     * Draws the screen for screenState. Besides drawing, some branches load images, run
     * player-bullet hits (through paintGame) and move to another state, so paint() has to run
     * every frame, which run() ensures with serviceRepaints.
     */
    protected final void paint(Graphics g) {
		System.out.println(leftHeld);
        // Wrapped before it can overflow, so modulo phases never see a negative count.
        frameCounter = (frameCounter + 1) % 2147483646;
        // Font.getFont(0, 0, 0) is the system face, plain style, medium size.
        g.setFont(Font.getFont(0, 0, 0));
        switch (screenState) {
             case 0:
		    {
				  drawIntro(g);
			}
			return;
			 case 1:
			 case 17:
            {
                g.setClip(0, 0, screenWidth, screenHeight);
                g.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);

        // The exit prompt replaces the menu graphics; exitImage is read the first time and freed
        // when -7 returns.
        if (exitRequested) {
            if (exitImage == null) {
                exitImage = loadImage(exitImage, "/logo/exit.png");
            }
            g.drawImage(exitImage, 0, 0, 0);
        }
	    else if (menuState == 0)
            {
                // bobTick cycles 0..5 here. bobFrame only changes on certain ticks and keeps its
                // last value in between.
                bobTick++;
                if (bobTick > 5) {
                    bobTick = 0;
                }
                if (bobTick % 5 == 1) {
                    bobFrame = 1;
                } else if (bobTick % 5 == 3) {
                    bobFrame = 2;
                } else if (bobTick == 5) {
                    bobFrame = 3;
                }
                // buttonImages[0] is a strip of eight rows; the clip shows one row and the image
                // is raised by cursor rows, so the selected entry fills the window.
                g.setClip(screenWidth - buttonImages[0].getWidth() >> 1, screenHeight - 48, buttonImages[0].getWidth(), buttonImages[0].getHeight() / 8);
                g.drawImage(buttonImages[0], screenWidth >> 1, screenHeight - 48 - cursor * buttonImages[0].getHeight() / 8, Graphics.TOP | Graphics.HCENTER);

                // The top half of buttonImages[1] is drawn above the window and the bottom half
                // below, moving apart by bobFrame as arrows.
                g.setClip(screenWidth - buttonImages[1].getWidth() >> 1, screenHeight - 58 - bobFrame, buttonImages[1].getWidth() + 1, buttonImages[1].getHeight() / 2);
                g.drawImage(buttonImages[1], screenWidth >> 1, screenHeight - 58 - bobFrame, Graphics.TOP | Graphics.HCENTER);
                g.setClip(screenWidth - buttonImages[1].getWidth() >> 1, screenHeight - 26 + bobFrame, buttonImages[1].getWidth() + 1, buttonImages[1].getHeight() / 2);
                g.drawImage(buttonImages[1], screenWidth >> 1, screenHeight - 26 - buttonImages[1].getHeight() / 2 + bobFrame, Graphics.TOP | Graphics.HCENTER);
                g.setClip(0, 0, screenWidth, screenHeight);
                // The new-game confirmation covers everything; run() handles its keys.
                if (newGameConfirm) {
                    g.setColor(0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.setColor(255, 255, 255);
                    g.drawString("开始新游戏将丢失", screenWidth / 2, screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("原有游戏存档", screenWidth / 2, screenHeight / 2 + 24, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("确定", 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                    g.drawString("返回", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                }
            }
            }
			 return;
			 case 2:
			 {
				  paintAbout(g);
			}
			return;
			case 3:
			case 8:
			case 14:
			{
                paintGame(g);
            }
			return;
			case 4:
			{
				paintHelp(g);
			}
			return;
			case 5:
			{
                // Title image with the gauze tiled over the full screen behind the prompt.
                drawTiledBackground(g, 0, 0, screenWidth, screenHeight, true);
                int x = screenWidth >> 1;
                int y = screenHeight >> 1;
                String text = "按任意键继续";
                // outlined text: black border, white fill
                g.setColor(0);
                g.drawString(text, x + 1, y, Graphics.HCENTER | Graphics.TOP);
                g.drawString(text, x - 1, y, Graphics.HCENTER | Graphics.TOP);
                g.drawString(text, x, y + 1, Graphics.HCENTER | Graphics.TOP);
                g.drawString(text, x, y - 1, Graphics.HCENTER | Graphics.TOP);
                g.setColor(0xffffff);
                g.drawString(text, x, y, Graphics.HCENTER | Graphics.TOP);
            }
            return;
			case 6:
			{
                g.drawImage(titleImage, 0, 0, 0);
                g.drawImage(winImages[0], screenWidth >> 1, screenHeight >> 1, Graphics.BOTTOM | Graphics.HCENTER);
                // Blinks: visible 5 frames of every 10.
                if (frameCounter % 10 < 5) {
                    g.drawImage(winImages[1], screenWidth >> 1, (screenHeight >> 1) + 5, Graphics.TOP | Graphics.HCENTER);
                }
                drawButtons(g, "确定", "返回");
			}
 			return;

			case 7:
			{
				paintTutorial(g);
			}
			return;

            case 9: {
                if (buttonImages3[0] == null) {
                    buttonImages3[0] = loadImage(buttonImages3[0], "/tui0.png");
                }
                g.setColor(0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.drawImage(buttonImages3[0], 0, 0, 0);
                g.setColor(0xffffff);
                g.setClip(0, 0, screenWidth, screenHeight);
                drawOutlinedText(g, "排行榜", screenWidth >> 1, 30, 0xffffff, 0, Graphics.HCENTER | Graphics.TOP);
                // Ranks use the second digit strip and scores the first; drawImageText treats x as
                // the right edge.
                for (int i = 0; i < scores.length; i++) {
                    drawImageText(g, 1, String.valueOf(i + 1), 20, 110 + i * 20);
                    drawImageText(g, 0, String.valueOf(scores[i]), (screenWidth >> 1) + 10, 112 + i * 20);
                }
                drawButtons(g, "", "返回");
			}
			return;

			case 10:
			case 12:
			{
	                // Sound prompt layout shared by states 10 and 12: the soundImages[1] strip is
	                // clipped to one half so each soft-key side shows a different part of it.
	                g.setColor(0);
	                g.fillRect(0, 0, screenWidth, screenHeight);
                	g.drawImage(buttonImages3[0], screenWidth >> 1, screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
	                g.drawImage(buttonImages3[1], 5, (screenHeight >> 1) - buttonImages3[0].getHeight() / 6 - 2, 0);
                	g.drawImage(buttonImages3[2], screenWidth >> 1, screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
	                g.drawImage(buttonImages3[1], 92, (screenHeight >> 1) + buttonImages3[0].getHeight() / 6 - 2, Graphics.BOTTOM | Graphics.LEFT);
	                g.drawImage(soundImages[0], screenWidth - 5, screenHeight - 4, Graphics.BOTTOM | Graphics.RIGHT);
	                g.drawImage(soundImages[0], 5, screenHeight - 4, Graphics.BOTTOM | Graphics.LEFT);
	                g.setClip(0, screenHeight - soundImages[1].getHeight() / 2 - 6, screenWidth, soundImages[1].getHeight() / 2);
	                g.drawImage(soundImages[1], 5 + soundImages[0].getWidth() / 2, screenHeight + soundImages[1].getHeight() / 2 - 6, Graphics.BOTTOM | Graphics.HCENTER);
	                g.drawImage(soundImages[1], screenWidth - 5 - soundImages[0].getWidth() / 2, screenHeight - 6, Graphics.BOTTOM | Graphics.HCENTER);
			}
			return;
			case 11:
			{
				drawPlaneSelect(g);
			}
			return;
			case 13:
			{
				drawStory(g);
			}
			return;

            case 15: {
                g.setFont(font);
                g.setColor(0);
                g.setClip(0, 0, screenWidth, screenHeight);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.setColor(0xffffff);
                g.drawString("按任意键继续", screenWidth / 2, screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
            }
            return;
			case 16: {
                g.setFont(font);
                g.setColor(0);
                g.setClip(0, 0, screenWidth, screenHeight);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.setColor(0xffffff);
                g.drawString("是否回主菜单", screenWidth / 2, screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
                g.drawString("是", 1, screenHeight - 1, Graphics.BOTTOM | Graphics.LEFT);
                g.drawString("否", screenWidth - 1, screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
            }
			break;

			case 18: {
	                g.setColor(0);
	                g.fillRect(0, 0, screenWidth, screenHeight);
	                if (stage == 1) {
	                    g.setColor(255, 255, 255);
	                    g.drawString("无存档,请开始新游戏", screenWidth / 2, screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
	                    g.drawString("返回", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
	                    break;
	                }
	                // A saved stage: its story is loaded and state 13 opened from inside paint,
	                // which leaves pendingState at 18 and so gives paged dialogue.
	                loadStage(true, stage);
	                textBaseY = boxTop + lineHeight;
					textLines = splitText(helpTexts[storyPage], 100);
	                setScreenState((byte) 13);
				}
				return;
			default:
				break;
        }
    }

    // logo sequence, then loading of the menu images
    private void drawIntro(Graphics g) {
    // Each logo step draws on white for LOGO_LOAD_INTERVAL frames and then moves menuState on;
    // step 3 frees the logo, loads the prompt images and opens the sound prompt. All exceptions,
    // including an interrupted sleep, are ignored.
    try {
        switch (menuState) {
        case 0:
            logoTimer++;
            logoImage = loadImage(logoImage, "/logo1.png");
            g.setClip(0, 0, screenWidth, screenHeight);
            g.setColor(0xffffff);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.drawImage(logoImage, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
            if (logoTimer >= LOGO_LOAD_INTERVAL) {
                menuState = 1;
                logoTimer = 0;
                return;
            }
            break;
        case 1:
            logoTimer++;
            logoImage = null;
            // Nulling first makes loadImage read /logo2.png even though a previous logo is held;
            // it is read again on each frame of this step.
            logoImage = loadImage(logoImage, "/logo2.png");
            g.setClip(0, 0, screenWidth, screenHeight);
            g.setColor(0xffffff);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.drawImage(logoImage, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
            if (logoTimer >= LOGO_LOAD_INTERVAL) {
                logoTimer = 0;
                menuState = 2;
                return;
            }
            break;
        case 2:
            logoTimer++;
            logoImage = null;
            logoImage = loadImage(logoImage, "/logo3.png");
            g.setClip(0, 0, screenWidth, screenHeight);
            g.setColor(0xffffff);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.drawImage(logoImage, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
            if (logoTimer >= LOGO_LOAD_INTERVAL) {
                menuState = 3;
                logoTimer = 0;
                return;
            }
            break;
        case 3:
            logoImage = null;
            System.gc();
            soundImages[0] = loadImage(soundImages[0], "/off.png");
            soundImages[1] = loadImage(soundImages[1], "/on.png");

            for (int i = 0; i < buttonImages3.length; i++) {
                buttonImages3[i] = loadImage(buttonImages3[i], "/tui" + i + ".png");
            }

            // setScreenState also resets menuState to 0, ready for the title.
            setScreenState((byte) 10);

            // Sleeps only if less than 1000 ms have passed since logoTimer.
            if (1000L - (System.currentTimeMillis() - logoTimer) > 0L) {
                Thread.sleep(1000L - (System.currentTimeMillis() - logoTimer));
                return;
            }
            break;
        default:
            return;
        }
    } catch (Exception e) {
	}
	}

    /**
     * Story screen: the side panel shows the stage background and, for stages 1 to 3, the stage
     * number; the rest shows either paged dialogue with a portrait or a rising text crawl.
     * Reaching the end of the crawl changes state from here.
     */
    private void drawStory(Graphics g) {
        g.setFont(font);
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        drawBackground(g);
        // For stages 1..3 a 15x18 clip acts as a window on stageNumberImages[1]. Each stage shifts the
        // image 15 px further left; stage 3 shifts it by 30.
        if (stage > 0 && stage < 4) {
            g.drawImage(stageNumberImages[0], clipX, screenHeight >> 1, 0);
            g.setClip(clipX + (clipWidth - 15 >> 1), (screenHeight >> 1) + stageNumberImages[1].getHeight(), 15, 18);
            g.drawImage(stageNumberImages[1], clipX + (clipWidth - 15 >> 1) - (stage - 1) * 15, (screenHeight >> 1) + stageNumberImages[1].getHeight(), 0);
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0);
        // Seven black strips, 7 px down to 1 px tall, at the panel's top and bottom edges give the
        // background a stepped fade.
        for (int i = 0; i < 7; i++) {
            g.fillRect(clipX, clipY + 1 + (i << 3), clipWidth, 7 - i);
            g.fillRect(clipX, screenHeight - 7 - (i << 3), clipWidth, 7 - i);
        }
        // Dialog paging is used unless pendingState is 1 or 6 or gameWon is set. Those cases use
        // the rising credits below.
        if (pendingState != 1 && !gameWon && pendingState != 6) {
            // dialog box with portrait, paged text
            g.setClip(borderSize, boxTop, boxWidth + 1, screenHeight);
            g.setColor(0x5a5a5a);
            g.drawRect(borderSize, boxTop, boxWidth, boxHeight);
            // Even storyPage gives the portrait mirrored at x=20; odd gives it centred at
            // x=105.
            if (storyPage % 2 == 0) {
                g.drawRegion(backgroundImage, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(), Sprite.TRANS_MIRROR, 20, boxHeight + boxTop, 0);
            } else {
                g.drawImage(backgroundImage, 105, boxHeight + boxTop, Graphics.HCENTER | Graphics.TOP);
            }
            g.setColor(0xffffff);
            int i = 0;
            while (true) {
                if (i >= textLines.length - offsetY) {
                    return;
                }
                // Stops when the next line would pass the box: with lineHeight 14, 100 < (i + 1) *
                // 16 first holds at i = 6, so six lines show per chunk.
                if (boxHeight + 1 - lineHeight < (i + 1) * (lineHeight + 2)) {
                    break;
                }
                // Lines sit lineHeight apart starting at textBaseY + 2.
                g.drawString(textLines[i + offsetY], boxCenterX, textBaseY + (i * lineHeight + 2), Graphics.HCENTER | Graphics.TOP);
                if (offsetY + i + 1 == textLines.length && !allLinesShown) {
                    allLinesShown = true;
                    return;
                }
                i++;
            }
            // Only the first paint of a chunk advances firstVisibleLine; later paints of the same
            // chunk find offsetY behind it and leave it alone.
            if (offsetY == firstVisibleLine) {
                firstVisibleLine += i;
                allLinesShown = false;
            }
            return;
        }
        // scrolling text
        g.setClip(0, clipY, screenWidth, clipHeight);
        g.setColor(0x8a00ff);
        // The crawl starts near the panel's bottom and rises by scrollOffset; line i appears once
        // scrollOffset reaches i * 2 * lineHeight, and lines are 2 * lineHeight apart.
        textBaseY = clipHeight - scrollOffset;
        // End of the crawl, once the last line has risen a full panel height: the ending goes to
        // the win screen, the opening to plane selection.
        if (scrollOffset >= clipHeight + textLines.length * (lineHeight << 1)) {
            if (pendingState != 1 && pendingState != 6) {
                if (speedLevel << 1 < maxSpeedLevel) {
                    speedLevel <<= 1;
                }
				loadStage(false, stage + 1);
				titleImage = loadImage(titleImage, "/title.png");
				winImages[0] = loadImage(winImages[0], "/win0.png");
				winImages[1] = loadImage(winImages[1], "/win1.png");
				setScreenState((byte) 6);
            } else {
                loadStage(false, 0);
                loadStage(true, 6);
                planeType = 0;
                setScreenState((byte) 11);
            }
        }
        for (int i = firstVisibleLine; i < textLines.length; i++) {
            // Lines above the top edge are skipped on later frames by advancing firstVisibleLine.
            if (textBaseY + i * (lineHeight << 1) < -lineHeight) {
                firstVisibleLine++;
            }
            if (scrollOffset < i * (lineHeight << 1)) {
                break;
            }
            g.drawString(textLines[i], boxCenterX, textBaseY + i * (lineHeight << 1), Graphics.HCENTER | Graphics.TOP);
        }
    }

    /**
     * Plane selection: a scrolling grid, animated preview shots for both planes in their chosen
     * forms, bobbing arrows around the selected plane and a scrolling hint text.
     */
    private void drawPlaneSelect(Graphics g) {
	    gridScroll++;
					g.setColor(0);
					g.fillRect(0, 0, screenWidth, screenHeight);
					g.setColor(0x5305);
					for (int i = 0; i < 48; i++) {
						g.drawLine(i * 5, 0, i * 5, 180);
					}
					for (int i = 0; i < 20; i++) {
						// Horizontal lines every 9 px move down 2 px per frame over a 153 px
						// period; a second copy 153 px higher fills the gap at the top.
						g.drawLine(0, i * 9 + (gridScroll << 1) % 153, screenWidth, i * 9 + (gridScroll << 1) % 153);
      					g.drawLine(0, i * 9 + (gridScroll << 1) % 153 - 153, screenWidth, i * 9 + (gridScroll << 1) % 153 - 153);
					}
					// else-if: at most one shot row is reset to y=75 per frame.
					if (shotRowY1 < -60) {
						shotRowY1 = 75;
						shotRowSpread1 = 60;
					} else if (shotRowY2 < -60) {
						shotRowY2 = 75;
						shotRowSpread2 = 60;
					}
					if (plane0Form == 0) {
						g.drawImage(shotImages[0][0], (screenWidth >> 1) - 56 - 8, shotRowY1, Graphics.TOP | Graphics.HCENTER);
        				g.drawImage(shotImages[0][0], (screenWidth >> 1) - 56 + 8, shotRowY1, Graphics.TOP | Graphics.HCENTER);
						g.drawImage(shotImages[0][0], (screenWidth >> 1) - 56 - 8, shotRowY2, Graphics.TOP | Graphics.HCENTER);
						g.drawImage(shotImages[0][0], (screenWidth >> 1) - 56 + 8, shotRowY2, Graphics.TOP | Graphics.HCENTER);
					} else if (plane0Form == 1) {
						g.drawImage(shotImages[0][0], (screenWidth >> 1) - 38 - 8, shotRowY1, Graphics.TOP | Graphics.HCENTER);
						g.drawImage(shotImages[0][0], (screenWidth >> 1) - 46 + 8, shotRowY2, Graphics.TOP | Graphics.HCENTER);
					} else if (plane0Form == 2) {
						g.drawImage(shotImages[0][0], (screenWidth >> 1) - 42 - 8, shotRowY1, Graphics.TOP | Graphics.HCENTER);
						g.drawImage(shotImages[0][0], (screenWidth >> 1) - 54 + 8, shotRowY2, Graphics.TOP | Graphics.HCENTER);
					}
					if (plane1Form == 0) {
						// The two angled shots move apart as shotRowSpread grows by 5 px per
						// frame; the right one is drawn mirrored.
						g.drawImage(shotImages[1][0], (screenWidth >> 1) - shotRowSpread2 + 55 + 12, shotRowY2 - 10, 0);
						g.drawRegion(shotImages[1][0], 0, 0, shotImages[1][0].getWidth(), shotImages[1][0].getHeight(), Sprite.TRANS_MIRROR, (screenWidth >> 1) + shotRowSpread2 + 12, shotRowY2 - 10, 0);
						g.drawImage(shotImages[1][0], (screenWidth >> 1) - shotRowSpread1 + 55 + 12, shotRowY1 - 5, 0);
						g.drawRegion(shotImages[1][0], 0, 0, shotImages[1][0].getWidth(), shotImages[1][0].getHeight(), Sprite.TRANS_MIRROR, (screenWidth >> 1) + shotRowSpread1 + 12, shotRowY1 - 5, 0);
						g.drawImage(shotImages[2][0], (screenWidth >> 1) + 40, shotRowY1, 0);
						g.drawImage(shotImages[2][0], (screenWidth >> 1) + 40, shotRowY2, 0);
					} else if (plane1Form == 1 || plane1Form == 2) {
						g.drawImage(shotImages[1][0], (screenWidth >> 1) - shotRowSpread2 + 55 + 12 + 10, shotRowY2 - 10, 0);
						g.drawRegion(shotImages[1][0], 0, 0, shotImages[1][0].getWidth(), shotImages[1][0].getHeight(), Sprite.TRANS_MIRROR, (screenWidth >> 1) + shotRowSpread2 + 12 + 10, shotRowY2 - 10, 0);
						g.drawImage(shotImages[1][0], (screenWidth >> 1) - shotRowSpread1 + 55 + 12 + 10, shotRowY1 - 5, 0);
						g.drawRegion(shotImages[1][0], 0, 0, shotImages[1][0].getWidth(), shotImages[1][0].getHeight(), Sprite.TRANS_MIRROR, (screenWidth >> 1) + shotRowSpread1 + 12 + 10, shotRowY1 - 5, 0);
						g.drawImage(shotImages[2][0], (screenWidth >> 1) + 40 + 10, shotRowY1, 0);
						g.drawImage(shotImages[2][0], (screenWidth >> 1) + 40 + 10, shotRowY2, 0);
					}
					g.drawImage(optionImages[1], 0, 0, 0);
					// Three images per option; plane0Form 0, 1 or 2 picks image 1, 4 or 7.
					g.drawImage(planeImages[1 + plane0Form * 3], (screenWidth >> 1) - 56, 130, Graphics.HCENTER | Graphics.VCENTER);
					g.drawImage(plane1Images[1 + plane1Form * 3], (screenWidth >> 1) + 52, 130, Graphics.HCENTER | Graphics.VCENTER);
					bobTick++;
					if (bobTick > 7) {
						bobTick = 0;
					}
					if (bobTick % 8 == 1) {
						bobFrame = 1;
					} else if (bobTick % 8 == 3) {
						bobFrame = 2;
					} else if (bobTick % 8 == 5) {
						bobFrame = 3;
					} else if (bobTick % 8 == 7) {
						bobFrame = 4;
					}

					// selection arrows around the chosen option
					g.setClip((screenWidth >> 1) - 56 - 20 - optionImages[0].getWidth() / 2 - bobFrame + planeType * 108, 110 - bobFrame, optionImages[0].getWidth() / 2, optionImages[0].getHeight() / 2);
					g.drawImage(optionImages[0], (screenWidth >> 1) - 56 - 20 - bobFrame + planeType * 108, 110 - bobFrame, Graphics.TOP | Graphics.HCENTER);

					g.setClip((screenWidth >> 1) - 56 + 20 + bobFrame + planeType * 108, 110 - bobFrame, optionImages[0].getWidth() / 2, optionImages[0].getHeight() / 2);
					g.drawImage(optionImages[0], (screenWidth >> 1) - 56 + 20 + bobFrame + planeType * 108, 110 - bobFrame, Graphics.TOP | Graphics.HCENTER);

					g.setClip((screenWidth >> 1) - 56 - 20 - optionImages[0].getWidth() / 2 - bobFrame + planeType * 108, 135 + optionImages[0].getHeight() / 2 + bobFrame, optionImages[0].getWidth() / 2, optionImages[0].getHeight() / 2);
					g.drawImage(optionImages[0], (screenWidth >> 1) - 56 - 20 - bobFrame + planeType * 108, 135 + bobFrame, Graphics.TOP | Graphics.HCENTER);

					g.setClip((screenWidth >> 1) - 56 + 20 + bobFrame + planeType * 108, 135 + optionImages[0].getHeight() / 2 + bobFrame, optionImages[0].getWidth() / 2, optionImages[0].getHeight() / 2);
					g.drawImage(optionImages[0], (screenWidth >> 1) - 56 + 20 + bobFrame + planeType * 108, 135 + bobFrame, Graphics.TOP | Graphics.HCENTER);

					shotRowY1 -= 15;
					shotRowY2 -= 15;
					shotRowSpread1 += 5;
					shotRowSpread2 += 5;
					g.setClip(0, 0, screenWidth, screenHeight);

					g.setFont(font);
					g.setColor(0xff0000);
					g.drawString("按0键变形", screenWidth / 2, screenHeight / 2 + 18, Graphics.TOP | Graphics.HCENTER);
					String[] hintLines;
					{
						// wrap the hint text to the available width
						int width = screenWidth - 40;
						final String text = planeType == 0 ? hintTexts[0] : hintTexts[1];
						final Vector lines = new Vector();
						final int len = text.length();
						String line = "";
						char ch;
						int lineWidth = 0;
						// Every character is counted as one full-width character plus 1 px, so the
						// width test does not depend on the actual glyphs.
						final int fontWidth = font.charWidth('国') + 1;
						for (int i = 0; i < len; i++) {
							ch = text.charAt(i);
							if (ch == '\n') {
								lines.addElement(line);
								line = "";
								lineWidth = 0;
							} else {
								line = line + ch;
								lineWidth += fontWidth;
								if (lineWidth > width) {
									lineWidth = 0;
									lines.addElement(line);
									line = "";
								} else {
									if (i == len - 1) {
										lineWidth = 0;
										lines.addElement(line);
										line = "";
									}
								}
							}
						}
						hintLines = new String[lines.size()];
						for (int i = 0; i < lines.size(); i++) {
							hintLines[i] = (String) lines.elementAt(i);
						}
						lines.removeAllElements();

						// Scrolls one pixel per frame and loops after the text has moved up its
						// full height plus 37 px.
						if (++hintScroll > hintLines.length * (font.getHeight() + 1) + 37) {
                    		hintScroll = 0;
						}

						g.setClip(0, 195, screenWidth, 75);
						for (int i = 0; i < hintLines.length; i++) {
							drawOutlinedText(g, hintLines[i], 20, 270 + i * (font.getHeight() + 1) - hintScroll, 0xffffff, 0x000000, 0);
						}
					}
					drawButtons(g, "确定", "返回");
    }

    /**
     * Draws slots 19 down to 0 whose type is 40 or above. A live slot is drawn centred and clears
     * its drop flags. A dead slot plays an 18-frame icon sequence and, for its first 8 frames,
     * shows enemyPoints rising 3 px per frame, so at frame 5 the number sits 15 px above the slot.
     */
    private void drawEnemies(Graphics g) {
        for (int i = 19; i >= 0; i--) {
            if (this.enemyType[i] >= 40) {
                if (this.enemyActive[i]) {
                    switch (this.enemyType[i]) {
                        case 40, 41, 42, 50, 51 -> g.drawImage(enemyImages[this.enemyType[i]][0], this.enemyX[i], this.enemyY[i], 3);
                        case 46 -> g.drawImage(enemyImages[this.enemyType[i]][0], this.enemyX[i], this.enemyY[i], 3);
                        case 52 -> {
                            switch (this.enemySubtype[i]) {
                                case 1, 2, 3 -> g.drawImage(enemyImages[this.enemyType[i]][0], this.enemyX[i], this.enemyY[i], 3);
                                case 4 -> g.drawImage(enemyImages[this.enemyType[i]][0], this.enemyX[i], this.enemyY[i], 3);
                            }
                        }
                    }
                    this.enemyHasFired[i] = false;
                    this.enemyHit[i] = false;
                } else if (this.enemyBlastFrame[i] < 18) {
                    drawIndexedIcon(g, this.enemyBlastFrame[i], this.enemyX[i], this.enemyY[i]);
                    if (this.enemyBlastFrame[i] < 8) {
                        drawImageText(g, 1, String.valueOf(this.enemyPoints[i]), this.enemyX[i], this.enemyY[i] - this.enemyBlastFrame[i] * 3);
                    }
                    this.enemyBlastFrame[i]++;
                }
            }
        }
    }

    /**
     * Draws the game field for states 3, 8 and 14 and also runs part of the game: stage 3's path
     * animation, boss death and hand-over, player-bullet hits in updateShipBullets and the
     * stage-clear exit all happen here, once per frame.
     */
    private void paintGame(Graphics g) {
        drawBackground(g);

        // The cover image is drawn only while playing, anchored at the bottom-left corner (36 =
        // BOTTOM | LEFT).
        if (this.screenState == 3) {
            if (this.coverImage == null) {
                this.coverImage = loadImage(this.coverImage, "/caidan.png");
            }
            g.drawImage(this.coverImage, 0, screenHeight, 36);
        }

        // Banners whose bannerState is 1 share one bannerTimer budget. Each adds a per-frame
        // amount by index: 1 for index 0, 6 for index 1 and twice the index otherwise. Index 1
        // alone is shown up to 198 after 33 frames and ends at frame 34 (204 > 200), when the
        // budget resets and its state becomes 2.
        for (int i = 9; i >= 0; i--) {
            if (this.bannerState[this.itemType[i]] == 1) {
                switch (this.itemType[i]) {
                    case 0 -> this.bannerTimer += this.itemType[i] + 1;
                    case 1 -> this.bannerTimer += this.itemType[i] * 6;
                    default -> this.bannerTimer += this.itemType[i] << 1;
                }

                if (this.bannerTimer < 201) {
                    if (this.frameCounter % 8 < 4) {
                        g.drawImage(this.bannerBarImage, 0, screenHeight - 20, 36);
                        g.drawImage(this.bannerImages[this.itemType[i]], screenWidth >> 1,
                                screenHeight - 20 - this.bannerBarImage.getHeight() / 2, 3);
                    }
                } else {
                    this.bannerTimer = 0;
                    this.bannerState[this.itemType[i]] = 2;
                }
            }
        }

        // Stage 3 only. A negative bossPhase copies every start point into the current slots and
        // goes idle (127).
        if (this.stage == 3) {
            if (this.bossPhase < 0) {
                this.bossPhase = 127;
                int i = 0;
                for (; i < this.movementPaths.length; i++) {
                    this.movementPaths[i][8] = this.movementPaths[i][0];
                    this.movementPaths[i][9] = this.movementPaths[i][1];
                }
            } else {
                switch (this.bossPhase) {
                    // Moves each point by its outward step, snapping to the target once within one
                    // step. Path 0 goes from x -138 to 0 in steps of 4: 34 steps reach -2 and the
                    // 35th snaps to 0. The phase stays 1 while any point is short of its target
                    // and becomes 0 once all have arrived.
                    case 1 -> {
                        int i = 0;
                        for (; i < this.movementPaths.length; i++) {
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
                    // The same walk back to the start points with the return steps, ending in the
                    // idle value 127.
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

        // The full-screen flash runs on even eventTimer values 2 to 8 and is coloured by
        // attackPhase. It is painted before enemies and the ship, so they stay on top. The colour
        // goes back to white afterwards.
        if (eventTimer > 0 && eventTimer < 10 && eventTimer % 2 == 0) {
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
                        case 10, 11, 12, 13 -> g.drawImage(enemyImages[this.enemyType[i]][0], this.enemyX[i], this.enemyY[i], 3);
                    }
                    this.enemyHasFired[i] = false;
                    this.enemyHit[i] = false;
                } else if (this.enemyBlastFrame[i] < 18) {
                    drawIndexedIcon(g, this.enemyBlastFrame[i], this.enemyX[i], this.enemyY[i]);
                    if (this.enemyBlastFrame[i] < 8) {
                        drawImageText(g, 1, String.valueOf(this.enemyPoints[i]), this.enemyX[i], this.enemyY[i] - this.enemyBlastFrame[i] * 3);
                    }
                    this.enemyBlastFrame[i]++;
                }
            }
        }

        // A Player2 dies only once hp goes below 0, not at 0. The alive check keeps its points
        // from being added twice, and all 100 enemyBulletActive slots are cleared at that moment.
        if (this.bossStarted) {
            if (this.boss.hp < 0 && this.boss.alive) {
                this.boss.alive = false;
                addScore(this.boss.points);
                for (int i = 0; i < 100; i++) {
                    enemyBulletActive[i] = false;
                }
            }
            if (this.boss.alive) {
                Player2.draw(this.boss, g);
                for (int i = 0; i < 100; i++) {
                    // bulletBlastFrame is one counter for all 100 slots, so it advances once per flagged
                    // slot each frame. After 18 it resets and clears the slot it reached.
                    if (bulletHit[i]) {
                        if (this.bulletBlastFrame < 18) {
                            this.bulletBlastFrame++;
                            drawIndexedIcon(g, this.bulletBlastFrame, this.bulletHitX[i], this.bulletHitY[i]);
                        } else {
                            this.bulletBlastFrame = 0;
                            bulletHit[i] = false;
                        }
                    }
                }
            } else if (Player2.drawDeath(this.boss, g)) {
                // When a boss's death animation finishes, the next boss of the group appears at
                // its position; after the last one the stage-clear countdown starts.
                if (this.bossIndex < this.bosses.length - 1) {
                    this.boss = this.bosses[++this.bossIndex];
                    this.boss.alive = true;
                    this.boss.x = this.bosses[this.bossIndex - 1].x;
                    this.boss.y = this.bosses[this.bossIndex - 1].y;
                    switch (this.boss.type) {
                        case 4 -> {
                            this.bossPhase = 2;
                        }
                    }
                } else {
                    this.bossStarted = false;
                    this.stageCleared = true;
                    this.clearCountdown = 100;
                }
            }
        }

        drawEnemies(g);
        drawBullets(g);
        paintShipAndWingmen(g);
        drawItems(g);
        updateShipBullets(g);

        // HUD: bar image, health gauge, score right-aligned 5 px from the edge and the wingman
        // stock.
        g.drawImage(this.barImage, 0, 0, 0);
        g.setColor(6750464);
        // The bar grows left from x 79 by 8 px for each unit health is below maxHealth. The
        // shift applies after the subtraction, so a difference of -3 gives x 55 and width 24. A
        // difference of zero or more gives a width of zero or less, and nothing is drawn.
        g.fillRect(79 + (this.health - this.maxHealth << 3), 3, -(this.health - this.maxHealth) << 3, 7);

        drawImageText(g, 1, String.valueOf(this.score), screenWidth - 5, 3);
        drawImageText(g, 0, String.valueOf(this.wingmanStock), 50, 19);

        if (this.bossStarted && boss.alive) {
            // While a boss is alive its warning images are loaded and blink for 40 frames; once no
            // boss is alive they are freed.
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

        // The stage-1 hint image with only the confirm button.
        if (this.hintPending) {
            g.drawImage(this.confirmImage, screenWidth >> 1, screenHeight >> 1, 3);
            drawButtons(g, "确定", "");
        }

        paintGameOver(g);

        // This is the stage-clear exit. clearCountdown counts down from 100, and below 70 the ship
        // climbs (70 - clearCountdown) / 10 px per frame, from 1 px at 60 up to 7 px at 0. The stage
        // ends when the countdown reaches zero or the ship passes the top edge.
        if (this.stageCleared) {
            if (this.clearCountdown > 0) {
                this.clearCountdown--;
            }
            if (this.clearCountdown < 70 && this.playerY + 10 > 0) {
                this.playerY -= (70 - this.clearCountdown) / 10;
            }
            if (this.clearCountdown <= 0 || this.playerY + 10 < 0) {
                if (this.stage < 4) {
                    setScreenState((byte) 5);
                } else {
                    insertScore();
                    loadStage(false, 5);
                    loadGroup(2, false, 999);
                    this.inGame = false;
                    this.gameWon = true;
                    stopMusic();
                    startMusic();
                    loadStage(true, this.stage + 1);
                    this.textBaseY = this.boxTop + this.lineHeight;
                    this.textLines = splitText(this.helpTexts[this.storyPage], 100);
                    setScreenState((byte) 13);
                }
            }
        }

        // The pause menu is drawn over the frozen field.
        if (this.screenState == 8) {
            drawSoundMenu(g);
        }
    }

    /**
     * Loading screen shown between the story and play: a progress bar uncovered as loadStep grows,
     * the tutorial text and one load step per frame. When both load groups are done it resets all
     * game state for the stage and starts play.
     */
    private void paintTutorial(Graphics g) {
        this.loadStep++;

        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(this.buttonImages3[0], screenWidth >> 1, screenHeight >> 1, 3);
        g.drawImage(this.buttonImages3[3], 5, (screenHeight >> 1) - this.buttonImages3[0].getHeight() / 6, 0);
        g.drawImage(this.buttonImages3[3], 92, (screenHeight >> 1) + this.buttonImages3[0].getHeight() / 6 - 2, 36);
        g.drawImage(this.buttonImages3[4], screenWidth >> 1, screenHeight >> 1, 3);

        g.setColor(0);
        // The black cover shrinks by 10 px per frame from the left. The 160 px bar underneath is
        // fully uncovered 16 frames after loadStep is 0.
        g.fillRect(46 + this.loadStep * 10, (screenHeight >> 1) + 7, 160 - this.loadStep * 10, 6);

        g.setFont(this.font);
        drawOutlinedText2(g, "游戏教程", (screenWidth >> 1) + this.buttonImages3[0].getHeight(), 5, 5078150, 0, 17);
        g.setColor(5078150);
        for (int i = 0; i < this.textLines.length; i++) {
            g.drawString(this.textLines[i], 10, this.buttonImages3[0].getHeight() + (i + 1) * this.lineHeight + 5, 0);
        }

        // Loading runs in steps. Step 0 prepares data and sets loadStep to -1, so the next frame
        // counts from 0. Steps 1 and 2 repeat each frame until loadGroup returns true.
        switch (this.menuState) {
            case 0 -> {
                // First frame: the menu images and any previous stage data are released before the
                // stage's groups load.
                loadGroup(0, false, 999);
                loadGroup(2, false, 999);
                this.loadStep = -1;
                this.menuState++;
            }
            case 1 -> {
                if (loadGroup(1, true, this.loadStep)) {
                    this.loadStep = -1;
                    this.menuState++;
                }
            }
            case 2 -> {
                if (loadGroup(2, true, this.loadStep)) {
                    stopMusic();
                    startMusic();
                    if (this.stage == 1) {
                        // 新游戏开始时初始化
                        this.inGame = true;
                        this.score = 0;
                        this.wingmanStock = 3;
                        this.attackPhase = 0;
                        this.weaponLevel = 1;
                        this.wingmanMode = 0;
                        // 重置敌人位置（从底部）
                        for (int i = 0; i < this.wingmanAlive.length; i++) {
                            this.wingmanAlive[i] = false;
                            this.wingmanY[i] = screenHeight + this.playerWidth;
                            // bannerState shares this loop because it also has four entries.
                            this.bannerState[i] = 0;
                            this.bannerTimer = 0;
                        }
                    }
                    // 新关卡/新游戏都要重置
                    this.health = this.maxHealth;
                    resetFlags();
                    this.playerActive = true;
                    this.deathFrame = 0;
                    this.invincibleTimer = 60;
                    this.entryTimer = 20;
                    this.fireDelay = 20;
                    this.playerX = screenWidth >> 1;
                    this.playerY = screenHeight + 20;
                    this.scriptLoaded = false;
                    this.frameCounter = 0;
                    this.scrollOffset = 0;
                    // One back layer gives a scroll speed of 2, so script steps fire every 25
                    // ticks.
                    this.scrollSpeed = this.stageBackImages.length > 1 ? 4 : 2;
                    this.bossPhase = -1;
                    this.bossStarted = false;
                    this.stageCleared = false;
                    for (int i = 0; i < this.eventActive.length; i++) {
                        this.eventActive[i] = false;
                    }
                    for (int i = 0; i < 100; i++) {
                        this.bulletActive[i] = false;
                    }
                    for (int i = 0; i < 20; i++) {
                        this.enemyActive[i] = false;
                        this.enemyBlastFrame[i] = 99;
                        this.dropType[i] = 99;
                    }
                    for (int i = 0; i < 100; i++) {
                        this.enemyBulletActive[i] = false;
                    }
                    for (int i = 0; i < 10; i++) {
                        this.itemActive[i] = false;
                    }
                    this.loadStep = -1;
                    setScreenState((byte) 3);
                    // The loading screen's images are freed once play starts.
                    for (int i = 0; i < this.buttonImages3.length; i++) {
                        this.buttonImages3[i] = null;
                    }
                }
            }
        }
    }

    /**
     * Draws the soft-key images at the bottom corners. The labels' text is not drawn; only whether
     * each is empty counts: an empty left label shows only the back image at the bottom-right, an
     * empty right label only the confirm image at the bottom-left.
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

    /**
     * Optionally draws the title image, then tiles gauzeImage every 60 by 10 px over the band from
     * y to y + height across the given width, clipped to that band, and restores the full-screen
     * clip. A 100 px band over 240 px uses 11 rows of 5 tiles.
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

    /**
     * Help screen: heading, text scrolled by helpScroll inside a 150 px window from y 80, an arrow
     * split into its top half at y 60 and bottom half at y 230, and the back button.
     */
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

    /**
     * Same layout as paintHelp with the about heading; both read textLines and helpScroll.
     */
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

    /**
     * Scrolling stage background with the event shake.
     */
    private void drawBackground(Graphics g) {
        // shake the background while the flash is running
        if (eventTimer > 0 && eventTimer < 10) {
            if (eventTimer % 2 == 0) {
                shakeX = -2;
            } else {
                shakeX = 4;
            }
        } else {
            shakeX = 0;
        }


            // Each layer is drawn twice, one copy a period above the other, so the scroll wraps
            // without a gap. With stageBackHeights[0] at 319 and scrollOffset at 400, the copies sit at y
            // 80 and -239. Stages 3 and 4 move the back layer at half speed and the optional
            // second layer at full speed.
            if (this.stage != 4 && this.stage != 3) {
                g.drawImage(this.stageBackImages[0], 0 + shakeX, this.scrollOffset % (this.stageBackHeights[0] + 1), 20);
                g.drawImage(this.stageBackImages[0], 0 + shakeX, this.scrollOffset % (this.stageBackHeights[0] + 1) - this.stageBackHeights[0], 20);
            } else {
                g.drawImage(this.stageBackImages[0], 0 + shakeX, this.scrollOffset / 2 % (this.stageBackHeights[0] + 1), 20);
                g.drawImage(this.stageBackImages[0], 0 + shakeX, this.scrollOffset / 2 % (this.stageBackHeights[0] + 1) - this.stageBackHeights[0], 20);
                if (this.stageBackImages.length > 1) {
                    g.drawImage(this.stageBackImages[1], 0 + shakeX, this.scrollOffset % (this.stageBackHeights[1] + 1), 20);
                    g.drawImage(this.stageBackImages[1], 0 + shakeX, this.scrollOffset % (this.stageBackHeights[1] + 1) - this.stageBackHeights[1], 20);
                }
            }

    }

    /**
     * Once health is 0 or below, loads the game-over images and, from the 18th frame on, draws the
     * failure lines over a tiled band near the screen centre with the confirm button; run()
     * handles -6 there.
     */
    private void paintGameOver(Graphics g) {
        if (this.health <= 0) {
            for (int i = 0; i < this.gameOverImages.length; i++) {
                this.gameOverImages[i] = loadImage(this.gameOverImages[i], "/gameover_" + i + ".png");
            }
            if (this.gameOverTimer >= 18) {
                // Band height is the wrapped lines at font height + 2 each plus 20, centred and
                // raised 10 px.
                drawTiledBackground(g, 0, (screenHeight - (this.textLines.length * (this.font.getHeight() + 2)) - 18 >> 1) - 10, screenWidth,
                        (this.textLines.length * (this.font.getHeight() + 2)) + 20, false);
                this.gameOverText = "游戏失败！";
                g.setFont(this.font);

                for (int i = 0; i < this.textLines.length; i++) {
                    if (i == this.highlightLine && i != 0) {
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

    /**
     * While the ship is active, live wingmen are drawn with wingmanImage. A dead slot still flagged in wingmanBlasting
     * plays a 6-frame sprite counted by the shared wingmanBlastFrame. When it finishes, the loop breaks, so
     * later slots wait until the next frame.
     */
    private void paintShipAndWingmen(Graphics g) {
        if (this.playerActive) {
            for (int i = 0; i < this.wingmanAlive.length; i++) {
                if (this.wingmanAlive[i]) {
                    g.drawImage(this.wingmanImage, this.wingmanX[i], this.wingmanY[i], 3);
                } else if (this.wingmanBlasting[i]) {
                    if (this.wingmanBlastFrame >= 6) {
                        this.wingmanBlastFrame = 0;
                        this.wingmanBlasting[i] = false;
                        break;
                    } else {
                        this.wingmanBlastFrame++;
                        // A fixed tick of 6 means drawFrameSprite always picks explosionImages[1]
                        // for wingmen.
                        drawFrameSprite(g, 6, this.wingmanX[i], this.wingmanY[i]);
                    }
                }
            }

            // blink while invincibleTimer runs
            if (this.invincibleTimer > 0 && this.invincibleTimer % 3 == 0) {
                if (this.leftHeld) {
                    // planeImages holds three frames per form: form * 3 + 0 banks left, + 1 is
                    // level, + 2 banks right.
                    g.drawImage(planeImages[0 + this.form * 3], this.playerX, this.playerY, 3);
                } else if (this.rightHeld) {
                    g.drawImage(planeImages[2 + this.form * 3], this.playerX, this.playerY, 3);
                } else {
                    g.drawImage(planeImages[1 + this.form * 3], this.playerX, this.playerY, 3);
                }
            } else if (this.invincibleTimer <= 0) {
                if (this.leftHeld) {
                    g.drawImage(planeImages[0 + this.form * 3], this.playerX, this.playerY, 3);
                } else if (this.rightHeld) {
                    g.drawImage(planeImages[2 + this.form * 3], this.playerX, this.playerY, 3);
                } else {
                    g.drawImage(planeImages[1 + this.form * 3], this.playerX, this.playerY, 3);
                }
            }
            if (this.hitShown) {
                if (this.hitFrame < 15) {
                    g.drawImage(this.hitImages[this.hitFrame / 3], this.hitX, this.hitY, 3);
                    this.hitFrame++;
                } else {
                    this.hitShown = false;
                    this.hitFrame = 0;
                }
            }
        } else {
            // With no lives left, the counters clear and health is restored to maxHealth.
            if (this.lives2 == 0) {
                this.elapsedTime = 0;
                this.sendingMessage = false;
                this.loadTimer = 0;
                this.health = this.maxHealth;
            }
            // The death sequence lasts 40 frames. For the first 6 the explosion plays while the
            // ship drifts 1 px right and 2 px up. After that it falls deathFrame - 1 px per
            // frame, which is 5 px at frame 6 and 38 px at frame 39.
            if (this.deathFrame < 40) {
                // The falling ship uses the level frame of form 0 whatever the current form.
                g.drawImage(planeImages[1], this.playerX, this.playerY, 3);
                if (this.deathFrame < 6) {
                    drawFrameSprite(g, this.deathFrame, this.playerX, this.playerY);
                    this.playerX++;
                    this.playerY -= 2;
                } else {
                    this.playerY += this.deathFrame - 1;
                }
                this.deathFrame++;
            } else if (this.health > 0) {
                this.playerActive = true;
                this.scriptLoaded = false;
                this.deathFrame = 0;
                this.wingmanStock += 3;
                this.invincibleTimer = 60;
                this.entryTimer = 20;
                this.fireDelay = 10;
                this.playerX = screenWidth / 2;
                this.playerY = screenHeight + 20;
                this.score = 0;
                this.attackPhase = 0;
                this.weaponLevel = 1;
            }
        }
    }

//用图片数字绘制字符串
private void drawImageText(Graphics g, int mode, String text, int x, int y )	{
	// Draws text from a digit strip of ten glyphs, right-aligned so x is the right edge. Each
	// character's clip window sits at its position minus the whole text width, and the strip is
	// shifted left by the digit value so only that glyph shows. For "25" with 8 px glyphs and x
	// 100, the windows are at 84 and 93, one pixel apart.
	for (int i = 0; i < text.length(); i++)
	{
		String str = text.substring(i, i + 1);
		// Spacing uses glyphWidth as it stood before this character updated it.
		int k = this.glyphWidth + 1;
		int j = x + i * k;
		// A one-character String's hashCode is that character's code, so '0' gives 16 here and i1
		// - 16 is the digit value.
		int i1 = str.hashCode() - ' ';
		if(mode == 0){
			this.glyphWidth = (this.digitImages[0].getWidth() / 10);     
			g.setClip(j - text.length() * this.glyphWidth, y, this.glyphWidth, this.digitImages[0].getHeight());
			g.drawImage(this.digitImages[0], j - (i1 - 16) * this.glyphWidth 
				- text.length() * this.glyphWidth, y, 20);
		}
		if(mode == 1){
			this.glyphWidth = (this.digitImages[1].getWidth() / 10); 
			g.setClip(j - text.length() * this.glyphWidth, y, this.glyphWidth, this.digitImages[1].getHeight());
			g.drawImage(this.digitImages[1], j - (i1 - 16) * this.glyphWidth 
				- text.length() * this.glyphWidth, y, 20);
		}
	}
	g.setClip(0, 0, screenWidth, screenHeight);
}

/**
 * Picks an explosion frame from tick % 21 in bands of three: ticks 0 to 5 show image 0, 6 to 11
 * image 1, 12 to 14 image 2, 15 to 17 image 3 and 18 to 20 image 4.
 */
private static void drawFrameSprite(Graphics g, int tick, int x, int y)
{
if (tick % 21 < 3) {
	g.drawImage(explosionImages[0], x, y, 3);
} else if (tick % 21 < 6) {
	g.drawImage(explosionImages[0], x, y, 3);
} else if (tick % 21 < 9) {
	g.drawImage(explosionImages[1], x, y, 3);
} else if (tick % 21 < 12) {
	g.drawImage(explosionImages[1], x, y, 3);
} else if (tick % 21 < 15) {
	g.drawImage(explosionImages[2], x, y, 3);
} else if (tick % 21 < 18) {
	g.drawImage(explosionImages[3], x, y, 3);
} else if (tick % 21 < 21) {
	g.drawImage(explosionImages[4], x, y, 3);
}
}

private static void drawIndexedIcon(Graphics g, int frame, int x, int y) {
	// Indices 0 to 17 map three per image onto explosionImages 0 to 5. Other indices draw nothing.
	if ((frame < 0) || (frame >= 18)) {
		return;
	}
	g.drawImage(explosionImages[(frame / 3)], x, y, 3);
}

private void launchWingmen() {
	// A formation spawns only in phase 0 with wingmanMode at 1, and costs one of wingmanStock.
	if ((this.wingmanStock <= 0) || (!this.playerActive)) {
		return;
	}
	if ((this.eventActive[1]) || (this.eventActive[2])) {
		return;
	}
	switch (this.attackPhase) {
	case 0:
		if (this.wingmanMode != 1) {
			return;
		}
		for (int i = 0; i < this.wingmanAlive.length; i++) {
			this.wingmanAlive[i] = true;
			this.wingmanY[i] = (screenHeight + this.playerWidth);
		}
		// Inner slots 1 and 2 wait 30 and outer slots 0 and 3 wait 25, so the inner ones rise 12
		// px higher before they start firing.
		this.wingmanDelay[0] = (this.playerHeight - 5);
		this.wingmanDelay[1] = this.playerHeight;
		this.wingmanDelay[2] = this.playerHeight;
		this.wingmanDelay[3] = (this.playerHeight - 5);
		this.wingmanX[0] = this.playerWidth;
		this.wingmanX[1] = (this.playerWidth << 1);
		this.wingmanX[2] = (this.playerWidth + screenWidth / 2);
		this.wingmanX[3] = ((this.playerWidth << 1) + screenWidth / 2);
		this.wingmanStock -= 1;
	}
}

/**
 * Called for ramming and bullet hits; does nothing while invincible.
 */
private void takeHit() {
if (this.invincibleTimer > 0) {
	return;
}
if (this.health > 1) {
	// A hit costs one health point plus form. The 60-tick invincibility blocks further losses.
	this.healthLoss = 1;
	this.healthLoss += this.form;
	this.health -= this.healthLoss;
	if (this.weaponLevel > 1) {
		this.weaponLevel -= 1;
	}
	this.invincibleTimer = 60;
	this.hitShown = true;
}
// This also runs right after the branch above if that loss leaves health at 1 or less. For example,
// health 2 with form 1 drops to 0 there, then to -1 here, and the game ends.
if (this.health <= 1) {
	this.health -= 1;
	this.playerActive = false;
	for (int i = 0; i < this.wingmanAlive.length; i++) {
		this.wingmanAlive[i] = false;
	}
	this.loadTimer = 0;
	this.gameOverText = "游戏失败！";
	// The failure text is wrapped to screenWidth - 50 into textLines, replacing whatever was
	// there, for paintGameOver.
	this.textLines = splitText(this.gameOverText, screenWidth - 50);
}
}

//发射子弹主逻辑
private void addBullet(int type, int dx, int dy, int x, int y, int hitW, int hitH, int image, int transform)
{
// Takes the lowest free slot of 100 and stores the position times ten; nothing is added while the
// ship is down or every slot is busy. hitW and hitH are half sizes for the hit test, image picks
// the shotImages row and transform the drawRegion transform.
if (!this.playerActive) {
	return;
}
for (int i = 0; i < 100; i++)
{
	if (this.bulletActive[i]) {
		continue;
	}
	this.bulletActive[i] = true;
	this.bulletType[i] = type;
	this.bulletDx[i] = dx;
	this.bulletDy[i] = dy;
	this.bulletX[i] = (x * 10);
	this.bulletY[i] = (y * 10);
	this.bulletHitW[i] = hitW;
	this.bulletHitH[i] = hitH;	
	this.bulletImageIndex[i] = image;
	this.bulletTransform[i] = transform;
	break;
}
}

/**
 * Runs from paint: tests each player bullet against enemies and the boss and applies damage, then
 * draws the straight shots and the bomb animation. Any type 5 bullet raises eventActive[2] for
 * this frame.
 */
private void updateShipBullets(Graphics g)
{
//敌人 子弹处理逻辑
this.eventActive[2] = false;
for (int i = 0; i < 100; i++)
{
	if (!this.bulletActive[i]) {
		continue;
	}
	switch (this.bulletType[i])// 按子弹类型
	{
	case 0:
	case 1:
	case 2:
	case 10:
	case 11:
	case 12:
	// Straight shots leave once more than 10 px above the top or outside the sides; there is no
	// bottom test since they only fly upward.
	if ((this.bulletY[i] / 10 < -10) || (this.bulletX[i] / 10 < 0) || (this.bulletX[i] / 10 > screenWidth))
	{
		this.bulletActive[i] = false;
		break; }
	for (int j = 0; j < 20; j++)
	{
		if ((!this.enemyActive[j]) || 
			(Math.abs(this.bulletX[i] / 10 - this.enemyX[j]) > (this.objectWidth[j] >> 1) + this.bulletHitW[i]) || 
			(Math.abs(this.bulletY[i] / 10 - this.enemyY[j]) > (this.objectHeight[j] >> 1) + this.bulletHitH[i]))
			continue;
		// The hit mark is chosen by frame phase, not by time since the hit.
		if(this.frameCounter % 10 > 8 )	{
			g.drawImage(this.hitImages[4 ], this.enemyX[j], this.enemyY[j] , 33);
		} else if(this.frameCounter % 10 > 6 )	{
			g.drawImage(this.hitImages[3], this.enemyX[j], this.enemyY[j] , 33);
		}	else if(this.frameCounter % 10 > 4 )	{
			g.drawImage(this.hitImages[2], this.enemyX[j], this.enemyY[j] , 33);
		}	else if(this.frameCounter % 10 > 2 )	{
			g.drawImage(this.hitImages[1], this.enemyX[j], this.enemyY[j] , 33);
		}	else  { 
			g.drawImage(this.hitImages[0], this.enemyX[j], this.enemyY[j] , 33);	
		} 
		// enemyHealth is set in spawnObject. An enemy already at 0 or below is released
		// instead of damaged.
		if (this.enemyHealth[j] <= 0)
		{
			releaseEnemy(j);
		}
		else
		{
			this.enemyHit[j] = true;
			if (this.bulletType[i] == 0) {//单发子弹对怪物血量-2
				this.enemyHealth[j] -= 2;
			} else if (this.planeType == 1) {
				this.enemyHealth[j] -= 10;
			} else if (this.form == 0) {
				// Damage grows by 5 per weaponLevel step above 1. For example, form 1 at
				// weaponLevel 3 deals 15 + 10 = 25. A form outside 0 to 2 deals nothing.
				this.enemyHealth[j] -= 10 + (this.weaponLevel - 1) * 5;
			} else if (this.form == 1) {
				this.enemyHealth[j] -= 15 + (this.weaponLevel - 1) * 5;
			} else if (this.form == 2) {
				this.enemyHealth[j] -= 20 + (this.weaponLevel - 1) * 5;
			}
		}
		// Type 1 shots pierce: they keep flying after a hit, while other types are switched off.
		if (this.bulletType[i] == 1) {
			continue;
		}
		this.bulletActive[i] = false;
	}
	// The boss test runs even when the bullet has just hit an enemy. bossBulletBoxes is indexed by
	// type - 1, so type must be at least 1.
	if ((!this.boss.alive) || (Math.abs(this.bulletX[i] / 10 - this.boss.x) > this.bossBulletBoxes[(this.boss.type - 1)][0] + this.bulletHitW[i]) || 
			(Math.abs(this.bulletY[i] / 10 - this.boss.y) > this.bossBulletBoxes[(this.boss.type - 1)][1] + this.bulletHitH[i])) { break; }
		this.bulletHit[i] = true;
		this.bulletHitX[i] = (this.bulletX[i] / 10);
		this.bulletHitY[i] = (this.bulletY[i] / 10);
		// Boss damage goes through Player2.award: type 0 shots give 2, planeType 1 gives 10, and
		// planeType 0 scales with weaponLevel.
		if (this.bulletType[i] == 0) {
			Player2.award(this.boss, 2);
		} else if (this.planeType == 1) {
			Player2.award(this.boss, 10);
		} else  { 
			// Only weaponLevel 1 to 5 awards anything, 10 to 30 in steps of 5.
			switch (this.weaponLevel)	{
			case 1: Player2.award(this.boss, 10); break;
			case 2: Player2.award(this.boss, 15); break;
			case 3: Player2.award(this.boss, 20); break;
			case 4: Player2.award(this.boss, 25); break;
			case 5: Player2.award(this.boss, 30); break;
			default: break;
		}
	}
		this.bulletActive[i] = false;
	break; 
	case 3:
	case 4:
		// Types 3 and 4 live only while their event flag (index type - 3) is set, and while alive
		// they hit every active enemy for 50 each frame, wherever it is.
		if (!this.eventActive[this.bulletType[i] - 3]) {
			this.bulletActive[i] = false;
			break; }	
		for (int j = 0; j < 20; j++)
		{
			if (!this.enemyActive[j]) {
				continue;
			}
			if (this.enemyHealth[j] <= 0) {
					releaseEnemy(j);
			} else { this.enemyHit[j] = true; this.enemyHealth[j] -= 50; }
		}
		if (!this.boss.alive) {
			break;
		}
		// The boss test widens the box by half the screen and the bomb bullet sits at the screen
		// centre, so any boss inside the screen is in range.
		if (Math.abs(this.bulletX[i] / 10 - this.boss.x) > this.bossBulletBoxes[(this.boss.type - 1)][0] + (screenWidth >> 1)) { break; }
		if (Math.abs(this.bulletY[i] / 10 - this.boss.y) > this.bossBulletBoxes[(this.boss.type - 1)][1] + (screenHeight >> 1)) {
			break;
		}
		Player2.award(this.boss, 50);
		break;
	case 5:
		// A type 5 beam is 16 px wide and reaches 66 px above and below its centre; it hits each
		// enemy in range for 6 per frame and is removed once 66 px above the top.
		this.eventActive[2] = true;
		if(this.bulletY[i]/10 + 66 < 0) { this.bulletActive[i] = false ; break ;}
		for (int j = 0; j < 20; j++){
			if ((!this.enemyActive[j]) || (Math.abs(this.bulletX[i] / 10
			- this.enemyX[j]) > (this.objectWidth[j] >> 1) + 8) || (
				Math.abs(this.bulletY[i] / 10 - this.enemyY[j]) > (this.objectHeight[j] >> 1) + 66)) { continue; 
			} if(this.enemyHealth[j] <= 0) {	
				releaseEnemy(j);
			} else { this.enemyHit[j] = true; this.enemyHealth[j] -= 6; }
		}

		if ((!this.boss.alive) || (Math.abs(this.bulletX[i] / 10 - this.boss.x) > this.bossBulletBoxes[(this.boss.type - 1)][0] + 8) || 
			(Math.abs(this.bulletY[i] / 10 - this.boss.y) > this.bossBulletBoxes[(this.boss.type - 1)][1] + 66)) { break; } 
		Player2.award(this.boss, 18);
		break;
	default:
		break;
	}
		}
		// Drawing pass for the bullets still active after the hits.
		for (int i = 0; i < 100; i++)
		{
			if (!this.bulletActive[i]) {
				continue;
			}
			switch (this.bulletType[i]) {
			case 0:
			case 1:
			case 2:
				// Only frame 0 of the row is drawn.
				int j = this.shotImages[this.bulletImageIndex[i]][0].getWidth();
				int k = this.shotImages[this.bulletImageIndex[i]][0].getHeight();
				// bulletTransform is the drawRegion transform, so for types 0 to 2 it
				// must be one of the Sprite transform values.
				g.drawRegion(this.shotImages[this.bulletImageIndex[i]][0], 0, 0, j, k, this.bulletTransform[i],
						this.bulletX[i] / 10, this.bulletY[i] / 10, 3);
				break;
			case 3:
				for (int bomb = 0; bomb < this.bombDone.length; bomb++)
				{
					if (!this.bombDone[bomb]) {
						g.drawImage(this.bombImages[this.bombFrame[bomb]], this.bombPath[(bomb << 1)],
								this.bombPath[(bomb << 1) + 1], 3);
						// Each bomb steps one frame every other tick. On reaching frame 2 it
						// starts the next bomb, so the blasts overlap along the x,y pairs in
						// bombPath. A count over 3 marks the bomb finished in bombDone.
						if ((this.frameCounter & 0x1) == 0) {
							this.bombFrame[bomb] += 1;
							if (this.bombFrame[bomb] > 3) {
								this.bombDone[bomb] = true;
							} else if (this.bombFrame[bomb] == 2) {
								this.bombIndex += 1;
								if (this.bombIndex < this.bombFrame.length) {
									this.bombDone[this.bombIndex] = false;
									this.bombFrame[this.bombIndex] = 0;
								}
							}
						}
					}
				}
				// The event timer starts only once every bomb has been started and the last one has
				// finished.
				if ((this.bombIndex > this.bombDone.length - 1) && (this.bombDone[(this.bombDone.length - 1)])) {
					this.eventTimer = 70;
				}
				break;
			default:
				break;
			}
		}
	}

//添加积分
private void addScore(int points) {
	this.score += points;
	// A score below the first threshold, as after the respawn reset, re-arms every threshold.
	if ((this.score < this.scoreThresholds[0]) && (this.thresholdIndex != 0)) {
		this.thresholdIndex = 0;
	}
	// thresholdIndex indexes the next threshold, so thresholds must be ascending. Only one threshold is
	// passed per call: with thresholds 100 and 300, going from 0 to 350 grants one life now and
	// the second on the next call.
	if ((this.thresholdIndex >= this.scoreThresholds.length) || (this.score < this.scoreThresholds[this.thresholdIndex])) {
		return;
	}
	this.thresholdIndex += 1;
	this.health += 1;
}

//描边文字2
private static void drawOutlinedText2(Graphics g, String text, int x, int y,
		int frontColor, int backColor, int anchor) {
	// The outline is always black and drawn at all nine offsets, including the centre, before the
	// text goes on top in frontColor.
	g.setColor(0);
	for (byte b1 = -1; b1 <= 1; b1++) {
		for (byte b2 = -1; b2 <= 1; b2++) {
			g.drawString(text, x + b1, y + b2, anchor);
		}
	}
	g.setColor(frontColor);
	g.drawString(text, x, y, anchor);
}

private void spawnObject(int obj, int x, int y, int subtype, int drop) {
	// Slots are taken from 19 down. A slot must be inactive with enemyBlastFrame at least 18; when none
	// qualifies, the spawn is dropped.
	for (int i = 19; i >= 0; i--) {
		if (this.enemyActive[i])
			continue;
		if (this.enemyBlastFrame[i] < 18)
			continue;
		this.enemyActive[i] = true;
		this.enemyBlastFrame[i] = 99;
		this.enemyFireTimer[i] = 0;
		this.enemyHit[i] = false;
		this.enemyHasFired[i] = false;
		this.enemyType[i] = obj;//怪物类型
		this.enemyX[i] = x;//怪物X
		this.enemyY[i] = y;//怪物Y
		this.enemySubtype[i] = subtype;
		this.dropType[i] = drop;
		// objectVelX and objectVelY are the x and y speeds per tick that updateObjects adds.
		this.objectVelX[i] = (this.objectVelY[i] = 0);
		this.objectWidth[i] = enemyImages[obj][0].getWidth();
		this.objectHeight[i] = enemyImages[obj][0].getHeight();
		// obj must be 10 or more and fall within objectHealthTable. enemyPoints keeps the starting
		// health.
		this.enemyHealth[i] = this.objectHealthTable[(obj - 10)];//怪物血量
		this.enemyPoints[i] = this.enemyHealth[i];
		return;
	}
}

private void spawnDefaultObject(int obj, int x, int y, int subtype) {
	spawnObject(obj, x, y, subtype, 99);
}

private void spawnObjectEx(int obj, int x, int y, int subtype, int drop) {
	spawnObject(obj, x, y, subtype, drop);
}

// 按波次编号生成敌人
private void runWaveScript(int wave) {
	switch (wave) {
	case 0:
		return;
	case 10:
		spawnDefaultObject(10, screenWidth / 5, -10, 0);
		spawnDefaultObject(10, screenWidth / 5 << 1, -60, 0);
		spawnDefaultObject(10, screenWidth / 5 * 3, -20, 0);
		spawnDefaultObject(10, screenWidth / 5 << 2, -70, 0);
		spawnDefaultObject(10, screenWidth / 5, -70, 0);
		break;
	case 11:
		spawnDefaultObject(11, screenWidth / 3, -22, 1);
		spawnDefaultObject(11, screenWidth / 3 << 1, -66, 2);
		break;
	case 12:
		spawnDefaultObject(12, screenWidth >> 2, -23, 1);
		spawnDefaultObject(12, screenWidth >> 1, -50, 2);
		spawnDefaultObject(12, screenWidth / 3 << 1, -50, 1);
		break;
	case 13:
		spawnDefaultObject(13, -10, 0, 1);
		spawnDefaultObject(13, -90, 0, 1);
		spawnDefaultObject(13, screenWidth + 10, 0, -1);
		spawnDefaultObject(13, screenWidth + 90, 0, -1);
		break;
	case 14:
		spawnObjectEx(13, screenWidth / 3, -22, 14, 3);
		break;
	case 15:
		spawnObjectEx(13, screenWidth >> 1, -22, 15, (this.attackPhase + 1) % 3);
		break;
	case 16:
		spawnObjectEx(13, screenWidth / 3 << 1, -22, 16, this.attackPhase);
		break;
	case 17:
		spawnDefaultObject(11, screenWidth / 3, -22, 1);
		spawnDefaultObject(12, screenWidth >> 1, -80, 3);
		spawnDefaultObject(11, screenWidth / 3 << 1, -66, 2);
		spawnDefaultObject(12, screenWidth / 3, -22, 2);
		break;

	case 18: {
		int j = Math.abs(this.random.nextInt() % 3) + 3;

		for (int k = 1; k <= j; k++) {
			spawnDefaultObject(12, screenWidth / (j + 1) * k,
					-Math.abs(this.random.nextInt() % 70 + 22), Math.abs(this.random.nextInt() % 4) + 1);
		}
		break;
	}

	case 19: {
		int i = Math.abs(this.random.nextInt() % 3) + 3;

		for (int m = 1; m <= i; m++) {
			spawnDefaultObject(11, screenWidth / (i + 1) * m,
					-Math.abs(this.random.nextInt() % 70 + 22), Math.abs(this.random.nextInt() % 4) + 1);
		}
		break;
	}
	case 20: {
		int n = Math.abs(this.random.nextInt() % 4) + 4;

		for (int i1 = 1; i1 <= n; i1++) {
			if (this.random.nextInt() < 0) {
				spawnDefaultObject(12, screenWidth / 8 * i1,
						-Math.abs(this.random.nextInt() % 70 + 22), Math.abs(this.random.nextInt() % 4) + 1);
			} else
				spawnDefaultObject(11, screenWidth / 8 * i1,
						-Math.abs(this.random.nextInt() % 70 + 22), Math.abs(this.random.nextInt() % 4) + 1);
		}
		break;
	}
	case 29:
		return;

	case 40:
		spawnDefaultObject(40, screenWidth >> 2, -20, 0);
		spawnDefaultObject(40, screenWidth >> 1, 0, 0);
		spawnDefaultObject(40, (screenWidth >> 2) * 3, -20, 0);
		break;

	case 41:
		spawnDefaultObject(40, screenWidth / 3, 0, 0);
		spawnDefaultObject(40, screenWidth / 3 << 1, 0, 0);
		break;
	case 42:
		spawnDefaultObject(41, -20, -20, 0);
		spawnDefaultObject(41, screenWidth + 20, -20, 1);
		break;
	case 43:

		spawnDefaultObject(42, 0, 0, 0);
		spawnDefaultObject(42, -20, -20, 0);
		spawnDefaultObject(42, -40, -40, 0);
		spawnDefaultObject(42, -60, -60, 0);

		spawnDefaultObject(42, screenWidth, 0, 1);
		spawnDefaultObject(42, screenWidth + 20, -20, 1);
		spawnDefaultObject(42, screenWidth + 40, -40, 1);
		spawnDefaultObject(42, screenWidth + 60, -60, 1);
		break;
	case 44:
		return;
	case 45:
		return;
	case 46:
		spawnObjectEx(46, screenWidth / 3, 0, 0, this.attackPhase);
		break;
	case 47:
		spawnObjectEx(46, screenWidth / 3 << 1, 0, 0, (this.attackPhase + 1) % 3);
		break;
	case 48:
		spawnObjectEx(46, screenWidth >> 1, 0, 0, 3);
		break;
	case 49:
		break;
	case 50:
		spawnDefaultObject(50, screenWidth >> 2, -36, 2);
		spawnDefaultObject(50, screenWidth >> 1, -18, 1);
		spawnDefaultObject(50, screenWidth / 4 * 3, -25, 2);
		break;
	case 51:
		spawnDefaultObject(51, screenWidth / 5, -10, 0);
		spawnDefaultObject(51, screenWidth / 5 * 3, -10, 0);
		spawnDefaultObject(51, screenWidth / 5 << 1, -80, 0);
		spawnDefaultObject(51, screenWidth / 5 << 2, -80, 0);
		break;
	case 52:
		spawnDefaultObject(52, 35, -22, 1);
		spawnDefaultObject(52, 85, -69, 1);
		spawnDefaultObject(52, 133, -40, 1);
		break;
	case 53: {
		int j1 = Math.abs(this.random.nextInt() % 3) + 3;

		for (int k1 = 1; k1 <= j1; k1++) {
			spawnDefaultObject(50, screenWidth / (j1 + 1) * k1,
					-Math.abs(this.random.nextInt() % 70 + 22), Math.abs(this.random.nextInt() % 3) + 1);
		}
		break;
	}
	case 54:
		break;
	case 58:
		spawnObjectEx(50, screenWidth / 3, -18, 58, 3);
		break;
	case 59:
		spawnObjectEx(50, screenWidth >> 1, -18, 59, this.attackPhase);
		break;
	case 60:
		spawnObjectEx(50, screenWidth / 3 << 1, -18, 60, (this.attackPhase + 1) % 3);
		break;
	default:
		break;
	}
}

private void updateObjects() {
	for (int i = 0; i < 20; i++) {
		if ((this.enemyX[i] < -100) || (this.enemyX[i] > screenWidth + 100) || (this.enemyY[i] < -100)
				|| (this.enemyY[i] > screenHeight + 50)) {
			this.enemyActive[i] = false;
			continue;
		}
		if (!this.enemyActive[i])
			continue;
		switch (this.enemyType[i]) {

		case 10:
			this.objectVelY[i] = (this.scrollSpeed + 1);
			switch (this.enemySubtype[i]) {
			case 0:
				if (this.enemyY[i] >= screenHeight / 10) {
					this.enemySubtype[i] += 1;
				}
				break;
			case 1:
				this.enemySubtype[i] += 1;
				break;
			}
			break;
		case 11:
		case 12:
			if ((this.enemySubtype[i] < 100) && (this.enemySubtype[i] >= 0)) {
				this.objectVelY[i] = (this.scrollSpeed + this.enemySubtype[i]);
				this.enemySubtype[i] = 100;
			}
			switch (this.enemySubtype[i]) {
			case 100:
				if ((this.enemyType[i] == 11) && (this.enemyY[i] >= screenHeight / 12)) {
					this.enemySubtype[i] += 1;
				}
				if ((this.enemyType[i] == 12) && (this.enemyY[i] >= screenHeight / 12)) {
					this.enemySubtype[i] += 1;
				}
				break;
			case 101:
				this.enemySubtype[i] += 1;
				break;
			}
			break;
		case 13:
			switch (this.enemySubtype[i]) {
			case -1:
			case 1:
				this.objectVelY[i] = (this.scrollSpeed + 1);
				this.objectVelX[i] = (this.enemySubtype[i] << 1);
				this.enemySubtype[i] = 0;
				break;
			case 14:
			case 15:
			case 16:
				this.objectVelY[i] = (this.scrollSpeed + 2);
				this.enemySubtype[i] = 99;
				break;
			}
			break;
		case 39:
			// This reduces to type 1 with the boss alive; otherwise the object is freed.
			if ((this.boss.type == 1) && ((this.boss.type != 1) || (this.boss.alive))) {
				this.enemyX[i] = (this.boss.x + this.boss.partOffsets[this.enemySubtype[i]][0]);
				this.enemyY[i] = (this.boss.y + this.boss.partOffsets[this.enemySubtype[i]][1]);
			} else {
				this.enemyActive[i] = false;
			}
			break;
		case 40:
			this.objectVelY[i] = 3;
			switch (this.enemySubtype[i]) {
			case 0:
				if (this.enemyY[i] >= screenHeight >> 10) {
					this.enemySubtype[i] += 1;
				}
				break;
			case 1:
				this.enemySubtype[i] += 1;
				break;
			}
			break;
		case 41:
		case 42:
			switch (this.enemySubtype[i]) {
			case 0:
				this.objectVelX[i] = 3;
				this.objectVelY[i] = 5;
				if (this.enemyX[i] >= screenWidth / 6) {
					this.enemySubtype[i] = 2;
				}
				break;
			case 1:
				this.objectVelX[i] = -3;
				this.objectVelY[i] = 5;
				if (this.enemyX[i] <= screenWidth / 6 * 5) {
					this.enemySubtype[i] = 2;
				}
				break;
			case 2:
				this.enemySubtype[i] += 1;
				break;
			case 3:
				if (this.enemyY[i] % 4 == 0) {
					this.objectVelY[i] -= 1;
				}
				break;
			}
			break;
		case 46:
			this.objectVelY[i] = ((this.scrollSpeed << 1) + 1);
			break;
		case 50:
			if ((this.enemySubtype[i] >= 0) && (this.enemySubtype[i] < 10)) {
				this.objectVelX[i] = 0;
				this.objectVelY[i] = (this.scrollSpeed + this.enemySubtype[i]);
				this.enemySubtype[i] = 10;
			}
			if ((this.enemySubtype[i] >= 58) && (this.enemySubtype[i] <= 60)) {
				this.objectVelX[i] = 0;
				this.objectVelY[i] = (this.scrollSpeed + 1);
				this.enemySubtype[i] = 61;
			}

			switch (this.enemySubtype[i]) {
			case 10:
				if (this.enemyY[i] >= screenHeight / 10) {
					this.enemySubtype[i] = 11;
				}

				break;
			case 11:
				this.enemySubtype[i] = 12;
				break;
			}
			break;
		case 51:
			switch (this.enemySubtype[i]) {
			case 0:
				this.objectVelY[i] = 4;
				if (this.enemyY[i] >= screenHeight / 3) {
					this.objectVelY[i] = 0;
					this.enemySubtype[i] += 1;
				}
				break;
			case 10:
				this.objectVelY[i] = -4;
				break;
			default:
				this.enemySubtype[i] += 1;
				break;
			}
			break;
		case 52:
			switch (this.enemySubtype[i]) {
			case 1:
				this.objectVelY[i] = (this.scrollSpeed + 1);

				this.enemySubtype[i] += 1;
				break;
			case 2:
				if (Math.abs(this.enemyY[i] - screenHeight / 3) < this.objectVelY[i])
					this.enemySubtype[i] += 1;
				break;

			case 3:
				this.objectVelY[i] = (this.scrollSpeed << 2);
				this.enemyHasFired[i] = true;
				this.enemySubtype[i] += 1;
				break;

			default:
				break;
			}
			break;
		default:
			break;
		}
		this.enemyX[i] += this.objectVelX[i];
		this.enemyY[i] += this.objectVelY[i];
	}
}

  //======================================================================
  //======================================================================
    private void spawnPattern(int pattern, int x, int y, int owner)
    {
        // Pattern 0 is a four-way spread, 1 a three-way spread, 2 two shots aimed at the player
        // and 10 px to the right. owner is the owning enemy slot.
        switch(pattern)
        {
        case 0:
            spawnBullet(2, x, y, -40, 20, owner);
            spawnBullet(2, x, y, -10, 25, owner);
            spawnBullet(2, x, y, 10, 25, owner);
            spawnBullet(2, x, y, 40, 25, owner);
            break;

        case 1:
            spawnBullet(1, x, y, -8, 15, owner);
            spawnBullet(1, x, y, 0, 25, owner);
            spawnBullet(1, x, y, 8, 15, owner);
            break;

        case 2:
            aimVector = computeVelocity(x, y, playerX, playerY, 4);
            spawnBullet(0, x, y, aimVector[0] * 3, aimVector[1] * 3, owner);
            aimVector = computeVelocity(x, y, playerX + 10, playerY, 4);
            spawnBullet(0, x, y, aimVector[0] * 3, aimVector[1] * 3, owner);
            break;
        }
    }

    private void fireEnemyShots() //敌机按类型发射子弹
    {
        for(int i = 0; i < 20; i++)
        {
            if(!enemyActive[i])
                continue;
            switch(enemyType[i])
            {
            default:
                break;

            case 11:
            case 12:
                if(enemySubtype[i] == 101)
                    if(random.nextInt() < 0)
                        spawnPattern(1, enemyX[i], enemyY[i], i);
                    else
                        spawnPattern(2, enemyX[i], enemyY[i], i);
                break;

            case 20:
                enemyFireTimer[i]++;
                break;

            case 13:
                if(++enemyFireTimer[i] == 30)
                    if(enemySubtype[i] == 0)
                        spawnPattern(1, enemyX[i], enemyY[i], i);
                break;

            case 10:
                if(enemySubtype[i] == 1)
                    if(random.nextInt() < 0)
                        spawnPattern(1, enemyX[i], enemyY[i], i);
                    else
                        spawnPattern(2, enemyX[i], enemyY[i], i);
                break;

            case 41:
                if(enemySubtype[i] == 2)
                    spawnPattern(1, enemyX[i], enemyY[i], i);
                break;

            case 40:
                if(enemySubtype[i] == 1)
                    spawnPattern(2, enemyX[i], enemyY[i], i);
                break;

            case 39:
                // This boss only fires while boss.phase and boss.state are both 1. Its counter
                // runs 0 to 119 and the subtype picks a fixed firing schedule within that cycle.
                if(boss.phase != 1 || boss.state != 1)
                    break;
                enemyFireTimer[i]++;
                enemyFireTimer[i] %= 120;
                switch(enemySubtype[i])
                {
                case 0:
                    if(enemyFireTimer[i] == 1)
                        spawnPattern(0, enemyX[i], enemyY[i], i);
                    if(enemyFireTimer[i] >= 20 && enemyFireTimer[i] <= 32 && enemyFireTimer[i] % 4 == 0)
                        spawnBullet(2, enemyX[i] + 40, enemyY[i], 30, 40, i);
                    if(enemyFireTimer[i] >= 28 && enemyFireTimer[i] <= 40 && enemyFireTimer[i] % 4 == 0)
                        spawnBullet(2, enemyX[i] + 20, enemyY[i], 30, 40, i);
                    if(enemyFireTimer[i] >= 36 && enemyFireTimer[i] <= 48 && enemyFireTimer[i] % 4 == 0)
                        spawnBullet(2, enemyX[i], enemyY[i], 30, 40, i);
                    if(enemyFireTimer[i] == 52 || enemyFireTimer[i] == 84)
                        spawnPattern(1, enemyX[i], enemyY[i], i);
                    break;

                case 1:
                    if(enemyFireTimer[i] == 5)
                        spawnPattern(1, enemyX[i], enemyY[i], i);
                    if(enemyFireTimer[i] == 60 || enemyFireTimer[i] == 90)
                        spawnPattern(1, enemyX[i], enemyY[i], i);
                    break;

                case 2:
                    if(enemyFireTimer[i] == 5)
                        spawnPattern(1, enemyX[i], enemyY[i], i);
                    if(enemyFireTimer[i] == 68 || enemyFireTimer[i] == 98)
                        spawnPattern(1, enemyX[i], enemyY[i], i);
                    break;

                case 3:
                    if(enemyFireTimer[i] == 1)
                        spawnPattern(0, enemyX[i], enemyY[i], i);
                    if(enemyFireTimer[i] >= 24 && enemyFireTimer[i] <= 36 && enemyFireTimer[i] % 4 == 0)
                        spawnBullet(2, enemyX[i] - 40, enemyY[i], -30, 40, i);
                    if(enemyFireTimer[i] >= 32 && enemyFireTimer[i] <= 44 && enemyFireTimer[i] % 4 == 0)
                        spawnBullet(2, enemyX[i] - 20, enemyY[i], -30, 40, i);
                    if(enemyFireTimer[i] >= 40 && enemyFireTimer[i] <= 52 && enemyFireTimer[i] % 4 == 0)
                        spawnBullet(2, enemyX[i], enemyY[i], -30, 40, i);
                    if(enemyFireTimer[i] == 76 || enemyFireTimer[i] == 106)
                        spawnPattern(1, enemyX[i], enemyY[i], i);
                    break;
                }
                break;

            case 52:
                if(enemyHasFired[i])
                    spawnPattern(1, enemyX[i], enemyY[i], i);
                break;

            case 50:
                if(enemySubtype[i] == 11)
                    if(random.nextInt() < 0)
                        spawnPattern(2, enemyX[i], enemyY[i], i);
                    else
                        spawnPattern(1, enemyX[i], enemyY[i], i);
                break;

            case 51:
                if(enemySubtype[i] == 5)
                    if(random.nextInt() < 0)
                        spawnPattern(1, enemyX[i], enemyY[i], i);
                    else
                        spawnPattern(2, enemyX[i], enemyY[i], i);
                break;
            }
        }

    }

    private void releaseEnemy(int i) //释放某个敌机
    {
        if(dropType[i] < 4)
        {
            int type = dropType[i];
            int x = enemyX[i];
            int y = enemyY[i];
            // 在空闲位置产生道具, 随机取八个方向之一移动
            for(int j = 9; j >= 0; j--)
                if(!itemActive[j])
                {
                    itemActive[j] = true;
                    itemType[j] = type;
                    itemLife[j] = 500;
                    // itemDx and itemDy are the per-frame x and y steps.
                    itemX[j] = x;
                    itemY[j] = y;
                    byte dir = (byte)Math.abs(random.nextInt() % 8);
                    if(dir < 4)
                    {
                        itemDx[j] = directions[dir][0];
                        itemDy[j] = directions[dir][1];
                    } else
                    {
                        itemDx[j] = -directions[dir - 4][0];
                        itemDy[j] = -directions[dir - 4][1];
                    }
                    break;
                }
        }
        addScore(enemyPoints[i]);
        enemyActive[i] = false;
        enemyBlastFrame[i] = 0;
    }

    /**
     * Takes the highest free slot of the 100 bullet slots, or silently drops the bullet if all are
     * in use. Positions are stored times ten, so speeds are tenths of a pixel per frame. Owner 999
     * means no owner; any other value sets that enemy's enemyHasFired flag.
     */
    private void spawnBullet(int type, int x, int y, int dx, int dy, int owner) //在指定位置按给定速度产生子弹
    {
        int slot = 99;
        do
        {
            if(slot < 0)
                break;
            if(!enemyBulletActive[slot])
            {
                enemyBulletActive[slot] = true;
                enemyBulletType[slot] = type;
                enemyBulletX[slot] = x * 10;
                enemyBulletY[slot] = y * 10;
                enemyBulletDx[slot] = dx;
                enemyBulletDy[slot] = dy;
                if(type == 3)
                    enemyBulletLife[slot] = 10;
                else
                    enemyBulletLife[slot] = 0;
                if(owner != 999)
                    enemyHasFired[owner] = true;
                break;
            }
            slot--;
        } while(true);
    }

    private void drawBullets(Graphics g) //画子弹
    {
        for(int i = 99; i >= 0; i--)
            if(enemyBulletActive[i])
                switch(enemyBulletType[i])
                {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    g.drawImage(enemyShotImages[enemyBulletType[i]][frameCounter % 4 / 2], enemyBulletX[i] / 10, enemyBulletY[i] / 10, 3);
                    break;
                }

    }

    private void moveBullets() //令子弹移动
    {
        for(int i = 99; i >= 0; i--)
            if(enemyBulletActive[i])
                if(enemyBulletType[i] == 4 && enemyBulletLife[i] > -26)
                {
                    enemyBulletX[i] = boss.x * 10;
                    enemyBulletY[i] = (boss.y + boss.partOffsets[7][1] + boss.yOffsets[0] + 84) * 10;
                } else
                {
                    enemyBulletX[i] = enemyBulletX[i] + enemyBulletDx[i];
                    enemyBulletY[i] = enemyBulletY[i] + enemyBulletDy[i];
                }

    }

    private void updateBullets() //更新子弹状态
    {
        for(int i = 99; i >= 0; i--)
            if(enemyBulletActive[i])
            {
                enemyBulletLife[i]--;
                if(enemyBulletType[i] == 3 && enemyBulletLife[i] < 0)
                {
                    enemyBulletActive[i] = false;
                    int j = enemyBulletX[i] / 10;
                    int j1 = enemyBulletY[i] / 10;
                    for(int i1 = 0; i1 < spreadX.length; i1 += 2)
                        spawnBullet(0, j, j1, spreadX[i1] << 1, spreadY[i1] << 1, 999);

                }
                if(enemyBulletX[i] / 10 < 0 || enemyBulletX[i] / 10 > screenWidth || enemyBulletY[i] / 10 < 0 || enemyBulletY[i] / 10 > screenHeight)
                    enemyBulletActive[i] = false;
                // Boxes overlap when the centre distance is within the sum of half sizes. hitSizes
                // holds a width and height pair per form, and bulletSizes one pair per bullet
                // type.
                if(playerActive && Math.abs(enemyBulletX[i] / 10 - playerX) <= hitSizes[form << 1] + bulletSizes[enemyBulletType[i]][0] && Math.abs(enemyBulletY[i] / 10 - playerY) <= hitSizes[1 + (form << 1)] + bulletSizes[enemyBulletType[i]][1])
                {
                    if(enemyBulletType[i] != 4)
                        enemyBulletActive[i] = false;
                    hitX = enemyBulletX[i] / 10;
                    hitY = enemyBulletY[i] / 10;
                    takeHit();
                }
                // While wingmanMode is 2, bullets are not tested against wingmanAlive.
                if(wingmanMode == 2)
                    continue;
                for(int k = 0; k < wingmanAlive.length; k++)
                    if(wingmanAlive[k] && Math.abs(enemyBulletX[i] / 10 - wingmanX[k]) <= (playerWidth - 15 >> 1) + bulletSizes[enemyBulletType[i]][0] && Math.abs(enemyBulletY[i] / 10 - wingmanY[k]) <= (playerHeight - 10 >> 1) + bulletSizes[enemyBulletType[i]][1])
                    {
                        if(enemyBulletType[i] != 4)
                            enemyBulletActive[i] = false;
                        // The enemy is only removed once wingmanDelay has run down to zero or
                        // below.
                        if(wingmanDelay[k] <= 0)
                        {
                            wingmanAlive[k] = false;
                            wingmanBlasting[k] = true;
                        }
                    }
            }

    }

    private void drawItems(Graphics g) //画面实物
    {
        for(int i = 9; i >= 0; i--)
            if(itemActive[i])
                if(itemType[i] <= 3)
                    g.drawImage(itemImages[itemType[i]][frameCounter % 10 / 5], itemX[i], itemY[i], 3);

    }

    private void moveItems() //道具移动, 在停留期间碰到屏幕边缘反弹
    {
        for(int i = 9; i >= 0; i--)
            if(itemActive[i])
            {
                if(--itemLife[i] > 0)
                {
                    if(itemX[i] < 10 || itemX[i] > screenWidth - 10)
                    {
                        if(itemX[i] < 10)
                            itemX[i] = 10;
                        if(itemX[i] > screenWidth - 10)
                            itemX[i] = screenWidth - 10;
                        itemDx[i] = -itemDx[i];
                    }
                    if(itemY[i] < 10 || itemY[i] > screenHeight - 10)
                    {
                        if(itemY[i] < 10)
                            itemY[i] = 10;
                        if(itemY[i] > screenHeight - 10)
                            itemY[i] = screenHeight - 10;
                        itemDy[i] = -itemDy[i];
                    }
                } else
                if(itemX[i] < -10 || itemX[i] > screenWidth + 10 || itemY[i] < -10 || itemY[i] > screenHeight + 10)
                    itemActive[i] = false;
                itemX[i] += itemDx[i];
                itemY[i] += itemDy[i];
            }

    }

    private void collectItems() //主角拾取道具
    {
        for(int i = 9; i >= 0; i--)
            if(itemActive[i] && playerActive && Math.abs(playerX - itemX[i]) <= 21 && Math.abs(playerY - itemY[i]) <= 12)
                if(bannerTimer == 0)
                {
                    // Type 2 counts as type 0 from here on, so bannerState[2] is never raised here.
                    if(itemType[i] == 2)
                        itemType[i] = 0;
                    if(itemType[i] < 3)
                    {
                        // Picking the current attack type again raises weaponLevel up to 5, then
                        // gives 1000 points instead.
                        if(attackPhase == itemType[i])
                        {
                            if(weaponLevel >= 5)
                                score += 1000;
                            else
                                weaponLevel++;
                        } else
                        {
                            attackPhase = itemType[i];
                        }
                    } else
                    if(itemType[i] == 3)
                        wingmanStock++;
                    itemActive[i] = false;
                    if(bannerState[itemType[i]] < 2)
                        bannerState[itemType[i]]++;
                    else
                        bannerImages[itemType[i]] = null;
                } else
                {
                    bannerTimer = 200;
                }

    }

    /**
     * The larger axis gets a component of ±4 and the smaller is scaled to match, then both are
     * multiplied by speed. From (0,0) to (30,10) with speed 4: 4 and 40/30 = 1 give {16, 4}. The
     * divisor is always the larger, nonzero distance; equal distances, including the same point,
     * give ±4 on both axes.
     */
    public static int[] computeVelocity(int fromX, int fromY, int toX, int toY, int speed)//产生从1到2的速度矢量
    {
        int stepX;
        int stepY;
        if(Math.abs(fromX - toX) > Math.abs(fromY - toY))
        {
            if(toX < fromX)
                stepX = -4;
            else
                stepX = 4;
            if(toY < fromY)
                stepY = -(Math.abs(fromY - toY) << 2) / Math.abs(fromX - toX);
            else
                stepY = (Math.abs(fromY - toY) << 2) / Math.abs(fromX - toX);
        } else
        if(Math.abs(fromX - toX) < Math.abs(fromY - toY))
        {
            if(toY < fromY)
                stepY = -4;
            else
                stepY = 4;
            if(toX < fromX)
                stepX = -(Math.abs(fromX - toX) << 2) / Math.abs(fromY - toY);
            else
                stepX = (Math.abs(fromX - toX) << 2) / Math.abs(fromY - toY);
        } else
        {
            if(toX < fromX)
                stepX = -4;
            else
                stepX = 4;
            if(toY < fromY)
                stepY = -4;
            else
                stepY = 4;
        }
        return new int[] {
            stepX * speed, stepY * speed
        };
    }

    private String[] splitText(String text, int width) 
    {
        int lineStart = 0;
        int lineWidth = 0;
        int lineCount = 0;
        Vector vector = new Vector();
        text = (new StringBuffer(String.valueOf(text))).append('\n').toString();
        for(int pos = 0; pos < text.length(); pos++)
            if((lineWidth += font.charWidth(text.charAt(pos))) >= width || text.charAt(pos) == '&' || text.charAt(pos) == '\n')
            {
                vector.addElement(new String(text.substring(lineStart, pos)));
                lineStart = pos;
                if(text.charAt(pos) == '\n')
                    lineStart++;
                if(text.charAt(pos) == '&')
                {
                    lineStart++;
                    highlightLine = lineCount;
                }
                lineCount++;
                lineWidth = 0;
            }

        String lines[] = new String[vector.size()];
        for(int i = 0; i < vector.size(); i++)
            lines[i] = (String)vector.elementAt(i);

        return lines;
    }

    protected final void keyPressed(int key)
    {
        keyCode = key;
    }

    public final void pointerPressed(int x, int y)
    {
        if(y > screenHeight - 40)
            if(x < 70)
                keyCode = -6;
            else
            if(x > screenWidth - 70)
                keyCode = -7;
    }

    protected final void keyReleased(int key)
    {
        keyCode = -99;
        switch(screenState)
        {
        case 3:
            leftHeld = false;
            rightHeld = false;
            upHeld = false;
            downHeld = false;
            break;
        }
    }

    private void loadScores() //读取记录商店里所有结果
    {
        int i = 0;
        RecordStore recordstore = null;
        try
        {
            recordIds.removeAllElements();
            recordstore = RecordStore.openRecordStore("baiChi999", true);
            RecordEnumeration recordenumeration = recordstore.enumerateRecords(null, null, true);
            while(recordenumeration.hasNextElement()) 
            {
                int j = recordenumeration.nextRecordId();
                String s = new String(recordstore.getRecord(j));
                // The first five records fill scores; each later one takes the place of the
                // lowest score when it is higher. Every record ID is kept.
                if(i <= 4)
                    scores[i++] = Integer.parseInt(s);
                else
                {
                    int low = 0;
                    for(int k = 1; k <= 4; k++)
                        if(scores[k] < scores[low])
                            low = k;
                    if(Integer.parseInt(s) > scores[low])
                        scores[low] = Integer.parseInt(s);
                }
                recordIds.addElement(new Integer(j));
            }
        }
        catch(RecordStoreException recordstoreexception)
        {
        }
        finally
        {
            if(recordstore != null)
                try
                {
                    recordstore.closeRecordStore();
                }
                catch(RecordStoreException recordstoreexception2) { }
        }
        for(int k = 0; k < 4; k++)
        {
            for(int l = 0; l < 4 - k; l++)
                if(scores[l] < scores[l + 1])
                {
                    int i1 = scores[l];
                    scores[l] = scores[l + 1];
                    scores[l + 1] = i1;
                }

        }
    }

    private boolean saveScore(int num, String val)
    {
        RecordStore recordstore = null;
        try
        {
             recordstore = RecordStore.openRecordStore("baiChi999", true);
            int i = recordstore.getSizeAvailable();
            byte abyte0[] = val.getBytes();
            if(i < abyte0.length)
            {
                return false;
            }
            int j = recordstore.addRecord(abyte0, 0, abyte0.length);
            recordIds.addElement(new Integer(j));
        }
        catch(RecordStoreException recordstoreexception) { }
        finally
        {
            if(recordstore != null)
                try
                {
                    recordstore.closeRecordStore();
                }
                catch(RecordStoreException recordstoreexception2) { }
        }
        return true;
    }

    private void insertScore() //插入新记录
    {
        for(int i = 0; i <= 4; i++)
            if(score > scores[i])
            {
                for(int j = 4; j > i; j--)
                    scores[j] = scores[j - 1];

                scores[i] = score;
                saveScore(-1, (new StringBuffer()).append(score).toString());
                return;
            }

    }

    protected final void hideNotify()
    {
        if(screenState != 15)
        {
            defaultState = screenState;
            soundWasOn = soundOn;
        }
        screenState = 15;
        if(soundOn)
            stopMusic();
    }

    protected final void showNotify()
    {
        running = true;
        repaint();
        serviceRepaints();
    }

    static Image loadImage(GameCanvas p, Image image, String s)
    {
        return loadImage(image, s);
    }

    static short getScreenWidth() //Getter
    {
        return screenWidth;
    }

    static int getFrameCounter(GameCanvas p) //Getter
    {
        return p.frameCounter;
    }

    static void drawPlayerSprite(GameCanvas p, Graphics g, int frame, int x, int y)
    {
        if(frame >= 0 && frame < 18)
        {
            
            g.drawImage(explosionImages[frame / 3], x, y, 3);
            
        }
    }

    static Player2 getBoss(GameCanvas gc) //Getter
    {
        return gc.boss;
    }

    static short getScreenHeight() //Getter
    {
        return screenHeight;
    }

    static void drawFrameSprite(GameCanvas gameCanvas, Graphics g, int tick, int x, int y)
    {
        drawFrameSprite(g, tick, x, y);
    }

    static int[] getAimVector(GameCanvas p) //Getter
    {
        return p.aimVector;
    }

    static void setAimVector(GameCanvas p, int ai[])
    {
        p.aimVector = ai;
    }

    static int[] getEnemyType(GameCanvas p)
    {
        return p.enemyType;
    }

    static boolean[] getEnemyActive(GameCanvas p) //Getter
    {
        return p.enemyActive;
    }

    static void spawnBulletFrom(GameCanvas p, int type, int x, int y, int dx, int dy, int owner)
    {
        p.spawnBullet(type, x, y, dx, dy, 999);
    }

    static byte[] getSpreadX(GameCanvas p) //Getter
    {
        return p.spreadX;
    }

    static byte[] getSpreadY(GameCanvas p) //Getter
    {
        return p.spreadY;
    }

    static Random getRandom(GameCanvas p) //Getter
    {
        return p.random;
    }

    static int getPlayerX(GameCanvas p) //Getter
    {
        return p.playerX;
    }

    static int getPlayerY(GameCanvas p) //Getter
    {
        return p.playerY;
    }

    static void addScore(GameCanvas p, int points)
    {
        p.addScore(points);
    }

	static { //初始化屏幕参数
        screenWidth = 240;
        screenHeight = 320;
        soundOn = false;
    }
}
