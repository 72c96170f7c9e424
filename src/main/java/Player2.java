import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One boss part of a stage. It enters from the top, moves about the upper screen, fires the
 * patterns of its type, takes the damage the ship's shots award and explodes.
 */
public final class Player2 {

    /** Hit points and score of types 1 to 4. */
    private static final int[] HIT_POINTS = {1500, 2000, 1200, 2500};
    private static final int[] POINTS = {5000, 8000, 6000, 10000};

    private final GameCanvas canvas;
    /** Frames since it arrived, and since it began to explode. */
    private int timer;

    boolean alive;
    /** Its centre. */
    int x;
    int y;
    int type;
    int hp;
    int points;
    Image[] frames;
    /** x,y offsets of its parts from the centre; row 7 is its gun. */
    int[][] partOffsets;
    /** Current vertical offsets of its parts; [0] is the body's. */
    int[] yOffsets;
    /** 0 while it moves, 1 while it fires its pattern. */
    int phase;
    /** 0 entering, 1 in place, 2 exploding. */
    int state;

    Player2(GameCanvas canvas, int type) {
        this.canvas = canvas;
        this.type = type;
        hp = HIT_POINTS[type - 1];
        points = POINTS[type - 1];
        frames = new Image[2];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = GameCanvas.loadImage(canvas, frames[i], "/enemy/boss" + type + "_" + i + ".png");
        }
        // Seven parts spread along its lower half, and the gun under the middle.
        int w = frames[0].getWidth() >> 1;
        int h = frames[0].getHeight() >> 1;
        partOffsets = new int[8][];
        for (int i = 0; i < 7; i++) {
            partOffsets[i] = new int[]{-w + w * i / 3, h >> 1};
        }
        partOffsets[7] = new int[]{0, h};
        yOffsets = new int[1];
        x = GameCanvas.getScreenWidth() >> 1;
        y = -h;
    }

    static void move(Player2 p) {
        byte[] spreadX = GameCanvas.getSpreadX(p.canvas);
        byte[] spreadY = GameCanvas.getSpreadY(p.canvas);
        if (p.state == 0) {
            p.y += 3;
            if (p.y >= 50) {
                p.state = 1;
                p.timer = 0;
                // The stage-3 parts come in once this type is in place.
                if (p.type == 3) {
                    p.canvas.bossPhase = 1;
                }
            }
            return;
        }
        p.timer++;
        p.phase = p.timer / 100 % 2;
        // It eases toward a point that circles the upper screen, and its body bobs.
        int k = (p.timer >> 2) % (spreadX.length - 1);
        p.x += ((GameCanvas.getScreenWidth() >> 1) + spreadX[k] * 8 - p.x) / 8;
        p.y += (70 + spreadY[k] * 2 - p.y) / 8;
        p.yOffsets[0] = spreadY[p.timer % spreadY.length] / 5;
    }

    static void shoot(Player2 p) {
        if (p.state != 1) {
            return;
        }
        GameCanvas c = p.canvas;
        int f = GameCanvas.getFrameCounter(c);
        int gunX = p.x + p.partOffsets[7][0];
        int gunY = p.y + p.partOffsets[7][1] + p.yOffsets[0];
        if (p.phase == 0) {
            // While moving it only aims single shots at the ship.
            if (f % 30 == 0) {
                int[] v = GameCanvas.computeVelocity(gunX, gunY, GameCanvas.getPlayerX(c), GameCanvas.getPlayerY(c), 10);
                GameCanvas.spawnBulletFrom(c, 0, gunX, gunY, v[0], v[1], 999);
            }
            return;
        }
        switch (p.type) {
            case 1:
                // a fan of five
                if (f % 20 == 0) {
                    for (int i = -2; i <= 2; i++) {
                        GameCanvas.spawnBulletFrom(c, 2, gunX, gunY, i * 12, 30, 999);
                    }
                }
                break;
            case 2:
                // a ring from the spread tables
                if (f % 30 == 0) {
                    byte[] spreadX = GameCanvas.getSpreadX(c);
                    byte[] spreadY = GameCanvas.getSpreadY(c);
                    for (int i = 0; i < spreadX.length - 1; i += 2) {
                        GameCanvas.spawnBulletFrom(c, 1, p.x, p.y, spreadX[i] * 3, spreadY[i] * 3, 999);
                    }
                }
                break;
            case 3:
                // a shell aimed at the ship that bursts on the way
                if (f % 40 == 0) {
                    int[] v = GameCanvas.computeVelocity(gunX, gunY, GameCanvas.getPlayerX(c), GameCanvas.getPlayerY(c), 6);
                    GameCanvas.spawnBulletFrom(c, 3, gunX, gunY, v[0], v[1], 999);
                }
                break;
            case 4:
                // a beam held under the gun, then let go, and scattered shots
                if (f % 60 == 0) {
                    GameCanvas.spawnBulletFrom(c, 4, gunX, gunY + 84, 0, 60, 999);
                }
                if (f % 15 == 0) {
                    GameCanvas.spawnBulletFrom(c, 0, gunX, gunY, GameCanvas.getRandom(c).nextInt() % 30, 40, 999);
                }
                break;
        }
    }

    static void draw(Player2 p, Graphics g) {
        g.drawImage(p.frames[0], p.x, p.y + p.yOffsets[0], Graphics.HCENTER | Graphics.VCENTER);
        g.drawImage(p.frames[1], p.x + p.partOffsets[7][0], p.y + p.partOffsets[7][1] + p.yOffsets[0], Graphics.HCENTER | Graphics.VCENTER);
    }

    /** Draws one frame of its explosion; true once the explosion has finished. */
    static boolean drawDeath(Player2 p, Graphics g) {
        if (p.state != 2) {
            p.state = 2;
            p.timer = 0;
        }
        // The body flickers out while blasts run along its parts, two frames apart.
        if (p.timer < 12 && p.timer % 2 == 0) {
            draw(p, g);
        }
        for (int i = 0; i < p.partOffsets.length; i++) {
            int t = p.timer - (i << 1);
            if (t >= 0 && t < 21) {
                GameCanvas.drawFrameSprite(p.canvas, g, t, p.x + p.partOffsets[i][0], p.y + p.partOffsets[i][1]);
            }
        }
        p.timer++;
        return p.timer >= 21 + (p.partOffsets.length - 1 << 1);
    }

    static void award(Player2 p, int damage) {
        p.hp -= damage;
    }
}
