import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameCanvas  extends Canvas implements Runnable {
    private String downloadUrl = "http://wap.portal.example/gamecms/go/jpgd?cpId=CP_ID&contentId=CONTENT_ID";
	
    private int lives2 = 3;
      private int counter;
    private long lastTickTime;
    private int elapsedTime;
   
    private String lastMessage;
    private boolean paused2;
	private String gameOverText;
	private final Font font; 							// 游戏使用的默认字体
    private static short screenWidth; 					// 屏幕宽度
    private static short screenHeight;					// 屏幕高度
    int stage;
	public static boolean demoMode;
	private boolean debugFlagSet;
	private Vector recordIds; 							// 存有游戏的分数的record store ID
	private int[] scores; 								// 游戏的分数
    private int score; 									// 游戏的分数
    private Random random; 								// 随机数
    private Player2 player;
	boolean running;
    private int frameCounter; 							// 帧计数器
	public byte screenState; 							// 当前屏幕的状态(菜单、游戏中、游戏结束等)
    private byte defaultState; 							// 隐藏前的屏幕状态
	private final byte[] bobOffsetsA;
    private final byte[] bobOffsetsB;
    private byte[] hitSizes; 							// 产生伤害用对象的大小(用于碰撞检测)
    private int playerWidth;
    private int playerHeight;
    private boolean[] enemyAlive; 						// 敌机是否活动中
    private int[] enemyX; 								// 敌机x坐标
    private int[] enemyY; 								// 敌机y坐标
    private int[] buttonHover;
    private int comboCount2;
    private boolean[] bossAlive;
    private int playerX; 								// 主角的x坐标
    private int playerY; 								// 主角的y坐标
    int fireCooldown;
    private int facing; 								// 主角的方向
    private boolean active; 							// 主角是否在画面上
    private int bombsOverlay;
	private int hitX;									// 被敌机击中的x坐标
    private int hitY;									// 被敌机击中的y坐标
    private int attackPhase;
    private int bgVariant;
	private boolean leftHeld; 							// 按着左键
    private boolean rightHeld; 							// 按着右键
    private boolean upHeld; 							// 按着上键
    private boolean downHeld; 							// 按着下键
    private static Image[] sharedImages;
    private boolean[] enemyActive; // 敌机是否活动中
    private int[] enemyType; // 敌机的类型
    private int[] enemyX2; // 敌机的x坐标
    private int[] enemyY2; // 敌机的y坐标
    private int[] enemySubtype;
    private int[] dropY;
    private int[] dropType;							// 道具的种类
    private int[] dropTimer;
    private int[] dropValue;
    private boolean[] dropCollected;
    private Image[][] bulletImages2; // 子弹的图片
    private boolean[] bulletActive2; // 子弹是否活动中
    private int[] bulletType2; // 子弹的类型
    private int[] bulletX10; // 子弹的x坐标(x10)
    private int[] bulletY10; // 子弹的y坐标(x10)
    private int[] bulletDx; // 子弹x坐标的变化量
    private int[] bulletDy; // 子弹y坐标的变化量
    private int[] bulletLife; // 子弹的寿命
    private int[] aimVector;
    private static Image[][] effectImages;
    private boolean[] effectActive;
    private int[] comboQueue;
    private int[] effectY;
    private int[] effectType;
    private int[] effectTimer;
    private int[] effectValue;
    private int[] effectDuration;
    byte mode;
    private byte[][] bulletSizes;
    private int bombCooldown;
    private byte[][] directions;
    private int[] comboState;
    private Image[] comboImages2;
    private int randomSeedA;
    private int keyCode; //按键编码
    
    
  //======================================================================
  //======================================================================
    private void spawnPattern(int i, int j, int k, int l)
    {
        // Pattern 0 is a four-way spread, 1 a three-way spread, 2 two shots aimed at the player
        // and 10 px to the right. l is the owning enemy slot.
        switch(i)
        {
        case 0:
            spawnBullet(2, j, k, -40, 20, l);
            spawnBullet(2, j, k, -10, 25, l);
            spawnBullet(2, j, k, 10, 25, l);
            spawnBullet(2, j, k, 40, 25, l);
            break;

        case 1:
            spawnBullet(1, j, k, -8, 15, l);
            spawnBullet(1, j, k, 0, 25, l);
            spawnBullet(1, j, k, 8, 15, l);
            break;

        case 2:
            aimVector = computeVelocity(j, k, playerX, playerY, 4);
            spawnBullet(0, j, k, aimVector[0] * 3, aimVector[1] * 3, l);
            aimVector = computeVelocity(j, k, playerX + 10, playerY, 4);
            spawnBullet(0, j, k, aimVector[0] * 3, aimVector[1] * 3, l);
            break;
        }
    }
    
    private void updateItems() //敌机按类型发射子弹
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
                        spawnPattern(1, enemyX2[i], enemyY2[i], i);
                    else
                        spawnPattern(2, enemyX2[i], enemyY2[i], i);
                break;

            case 20:
                dropValue[i]++;
                break;

            case 13:
                // Fires once when the counter reaches 30; the counter keeps rising after that.
                if(++dropValue[i] == 30)
                    if(enemySubtype[i] == 0)
                        spawnPattern(1, enemyX2[i], enemyY2[i], i);
                break;

            case 10:
                if(enemySubtype[i] == 1)
                    if(random.nextInt() < 0)
                        spawnPattern(1, enemyX2[i], enemyY2[i], i);
                    else
                        spawnPattern(2, enemyX2[i], enemyY2[i], i);
                break;

            case 41:
                if(enemySubtype[i] == 2)
                    spawnPattern(1, enemyX2[i], enemyY2[i], i);
                break;

            case 40:
                if(enemySubtype[i] == 1)
                    spawnPattern(2, enemyX2[i], enemyY2[i], i);
                break;

            case 39:
                // This boss only fires while player.phase and player.state are both 1. Its counter
                // runs 0 to 119 and the subtype picks a fixed firing schedule within that cycle.
                if(player.phase != 1 || player.state != 1)
                    break;
                dropValue[i]++;
                dropValue[i] %= 120;
                switch(enemySubtype[i])
                {
                case 0:
                    if(dropValue[i] == 1)
                        spawnPattern(0, enemyX2[i], enemyY2[i], i);
                    if(dropValue[i] >= 20 && dropValue[i] <= 32 && dropValue[i] % 4 == 0)
                        spawnBullet(2, enemyX2[i] + 40, enemyY2[i], 30, 40, i);
                    if(dropValue[i] >= 28 && dropValue[i] <= 40 && dropValue[i] % 4 == 0)
                        spawnBullet(2, enemyX2[i] + 20, enemyY2[i], 30, 40, i);
                    if(dropValue[i] >= 36 && dropValue[i] <= 48 && dropValue[i] % 4 == 0)
                        spawnBullet(2, enemyX2[i], enemyY2[i], 30, 40, i);
                    if(dropValue[i] == 52 || dropValue[i] == 84)
                        spawnPattern(1, enemyX2[i], enemyY2[i], i);
                    break;

                case 1:
                    if(dropValue[i] == 5)
                        spawnPattern(1, enemyX2[i], enemyY2[i], i);
                    if(dropValue[i] == 60 || dropValue[i] == 90)
                        spawnPattern(1, enemyX2[i], enemyY2[i], i);
                    break;

                case 2:
                    if(dropValue[i] == 5)
                        spawnPattern(1, enemyX2[i], enemyY2[i], i);
                    if(dropValue[i] == 68 || dropValue[i] == 98)
                        spawnPattern(1, enemyX2[i], enemyY2[i], i);
                    break;

                case 3:
                    if(dropValue[i] == 1)
                        spawnPattern(0, enemyX2[i], enemyY2[i], i);
                    if(dropValue[i] >= 24 && dropValue[i] <= 36 && dropValue[i] % 4 == 0)
                        spawnBullet(2, enemyX2[i] - 40, enemyY2[i], -30, 40, i);
                    if(dropValue[i] >= 32 && dropValue[i] <= 44 && dropValue[i] % 4 == 0)
                        spawnBullet(2, enemyX2[i] - 20, enemyY2[i], -30, 40, i);
                    if(dropValue[i] >= 40 && dropValue[i] <= 52 && dropValue[i] % 4 == 0)
                        spawnBullet(2, enemyX2[i], enemyY2[i], -30, 40, i);
                    if(dropValue[i] == 76 || dropValue[i] == 106)
                        spawnPattern(1, enemyX2[i], enemyY2[i], i);
                    break;
                }
                break;

            case 52:
                // Once any bullet has been spawned with this slot as owner, this fires every
                // frame.
                if(dropCollected[i])
                    spawnPattern(1, enemyX2[i], enemyY2[i], i);
                break;

            case 50:
                if(enemySubtype[i] == 11)
                    if(random.nextInt() < 0)
                        spawnPattern(2, enemyX2[i], enemyY2[i], i);
                    else
                        spawnPattern(1, enemyX2[i], enemyY2[i], i);
                break;

            case 51:
                if(enemySubtype[i] == 5)
                    if(random.nextInt() < 0)
                        spawnPattern(1, enemyX2[i], enemyY2[i], i);
                    else
                        spawnPattern(2, enemyX2[i], enemyY2[i], i);
                break;
            }
        }

    }

    private void releaseItem(int i) //释放某个敌机
    {
        // Only drop types 0 to 3 leave a pickup. If all ten pickup slots are busy, none appears,
        // but the score is still added.
        if(dropType[i] < 4)
        {
            int type = dropType[i];
            int x = enemyX2[i];
            int y = enemyY2[i];
            // 在空闲位置产生道具, 随机取八个方向之一移动
            for(int j = 9; j >= 0; j--)
                if(!effectActive[j])
                {
                    effectActive[j] = true;
                    comboQueue[j] = type;
                    effectDuration[j] = 500;
                    // effectY holds the x position and effectType the y; effectTimer and
                    // effectValue are the per-frame x and y steps.
                    effectY[j] = x;
                    effectType[j] = y;
                    // Directions 4 to 7 reuse rows 0 to 3 of directions negated, so only four rows
                    // are read.
                    byte dir = (byte)Math.abs(random.nextInt() % 8);
                    if(dir < 4)
                    {
                        effectTimer[j] = directions[dir][0];
                        effectValue[j] = directions[dir][1];
                    } else
                    {
                        effectTimer[j] = -directions[dir - 4][0];
                        effectValue[j] = -directions[dir - 4][1];
                    }
                    break;
                }
        }
        addScore(dropY[i]);
        enemyActive[i] = false;
        dropTimer[i] = 0;
    }

    /**
     * Takes the highest free slot of the 100 bullet slots, or silently drops the bullet if all are
     * in use. Positions are stored times ten, so speeds are tenths of a pixel per frame. Owner 999
     * means no owner; any other value sets that enemy's dropCollected flag.
     */
    private void spawnBullet(int i, int j, int k, int l, int i1, int j1) //在指定位置按给定速度产生子弹
    {
        int k1 = 99;
        do
        {
            if(k1 < 0)
                break;
            if(!bulletActive2[k1])
            {
                bulletActive2[k1] = true;
                bulletType2[k1] = i;
                bulletX10[k1] = j * 10;
                bulletY10[k1] = k * 10;
                bulletDx[k1] = l;
                bulletDy[k1] = i1;
                // Only type 3 gets a timer: it bursts into type 0 bullets once its life drops
                // below zero.
                if(i == 3)
                    bulletLife[k1] = 10;
                else
                    bulletLife[k1] = 0;
                if(j1 != 999)
                    dropCollected[j1] = true;
                break;
            }
            k1--;
        } while(true);
    }

    private void drawBullets(Graphics g) //画子弹
    {
        for(int i = 99; i >= 0; i--)
            if(bulletActive2[i])
                switch(bulletType2[i])
                {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    // Anchor 3 centres the image on the point; the animation frame alternates
                    // every 2 frames.
                    g.drawImage(bulletImages2[bulletType2[i]][frameCounter % 4 / 2], bulletX10[i] / 10, bulletY10[i] / 10, 3);
                    break;
                }

    }

    private void moveBullets() //令子弹移动
    {
        for(int i = 99; i >= 0; i--)
            if(bulletActive2[i])
                if(bulletType2[i] == 4 && bulletLife[i] > -26)
                {
                    bulletX10[i] = player.x * 10;
                    bulletY10[i] = (player.y + player.partOffsets[7][1] + player.yOffsets[0] + 84) * 10;
                } else
                {
                    bulletX10[i] = bulletX10[i] + bulletDx[i];
                    bulletY10[i] = bulletY10[i] + bulletDy[i];
                }

    }

    private void updateBullets() //更新子弹状态
    {
        for(int i = 99; i >= 0; i--)
            if(bulletActive2[i])
            {
                bulletLife[i]--;
                if(bulletType2[i] == 3 && bulletLife[i] < 0)
                {
                    bulletActive2[i] = false;
                    int j = bulletX10[i] / 10;
                    int j1 = bulletY10[i] / 10;
                    // Every other entry of the spread tables, doubled, becomes one burst bullet
                    // with no owner.
                    for(int i1 = 0; i1 < bobOffsetsA.length; i1 += 2)
                        spawnBullet(0, j, j1, bobOffsetsA[i1] << 1, bobOffsetsB[i1] << 1, 999);

                }
                if(bulletX10[i] / 10 < 0 || bulletX10[i] / 10 > screenWidth || bulletY10[i] / 10 < 0 || bulletY10[i] / 10 > screenHeight)
                    bulletActive2[i] = false;
                // Boxes overlap when the centre distance is within the sum of half sizes. hitSizes
                // holds a width and height pair per facing, and bulletSizes one pair per bullet
                // type.
                if(active && Math.abs(bulletX10[i] / 10 - playerX) <= hitSizes[facing << 1] + bulletSizes[bulletType2[i]][0] && Math.abs(bulletY10[i] / 10 - playerY) <= hitSizes[1 + (facing << 1)] + bulletSizes[bulletType2[i]][1])
                {
                    // Type 4 bullets survive hits and keep damaging.
                    if(bulletType2[i] != 4)
                        bulletActive2[i] = false;
                    hitX = bulletX10[i] / 10;
                    hitY = bulletY10[i] / 10;
                    checkLifeLost();
                }
                // While comboCount2 is 2, bullets are not tested against enemyAlive.
                if(comboCount2 == 2)
                    continue;
                for(int k = 0; k < enemyAlive.length; k++)
                    if(enemyAlive[k] && Math.abs(bulletX10[i] / 10 - enemyX[k]) <= (playerWidth - 15 >> 1) + bulletSizes[bulletType2[i]][0] && Math.abs(bulletY10[i] / 10 - enemyY[k]) <= (playerHeight - 10 >> 1) + bulletSizes[bulletType2[i]][1])
                    {
                        if(bulletType2[i] != 4)
                            bulletActive2[i] = false;
                        // The enemy is only removed once buttonHover has run down to zero or
                        // below.
                        if(buttonHover[k] <= 0)
                        {
                            enemyAlive[k] = false;
                            bossAlive[k] = true;
                        }
                    }
            }

    }
    private void drawParticles(Graphics g) //画面实物
    {
        for(int i = 9; i >= 0; i--)
            if(effectActive[i])
                if(comboQueue[i] <= 3)
                    g.drawImage(effectImages[comboQueue[i]][frameCounter % 10 / 5], effectY[i], effectType[i], 3);

    }

    private void updateParticles() //道具移动, 在停留期间碰到屏幕边缘反弹
    {
        for(int i = 9; i >= 0; i--)
            if(effectActive[i])
            {
                // While its 500-frame lifetime lasts, a pickup bounces inside a 10 px margin;
                // after that it drifts out and is freed once more than 10 px off screen.
                if(--effectDuration[i] > 0)
                {
                    if(effectY[i] < 10 || effectY[i] > screenWidth - 10)
                    {
                        if(effectY[i] < 10)
                            effectY[i] = 10;
                        if(effectY[i] > screenWidth - 10)
                            effectY[i] = screenWidth - 10;
                        effectTimer[i] = -effectTimer[i];
                    }
                    if(effectType[i] < 10 || effectType[i] > screenHeight - 10)
                    {
                        if(effectType[i] < 10)
                            effectType[i] = 10;
                        if(effectType[i] > screenHeight - 10)
                            effectType[i] = screenHeight - 10;
                        effectValue[i] = -effectValue[i];
                    }
                } else
                if(effectY[i] < -10 || effectY[i] > screenWidth + 10 || effectType[i] < -10 || effectType[i] > screenHeight + 10)
                    effectActive[i] = false;
                effectY[i] += effectTimer[i];
                effectType[i] += effectValue[i];
            }

    }

    private void collectParticles() //主角拾取道具
    {
        for(int i = 9; i >= 0; i--)
            if(effectActive[i] && active && Math.abs(playerX - effectY[i]) <= 21 && Math.abs(playerY - effectType[i]) <= 12)
                if(bombCooldown == 0)
                {
                    // Type 2 counts as type 0 from here on, so comboState[2] is never raised here.
                    if(comboQueue[i] == 2)
                        comboQueue[i] = 0;
                    if(comboQueue[i] < 3)
                    {
                        // Picking the current attack type again raises bgVariant up to 5, then
                        // gives 1000 points instead.
                        if(attackPhase == comboQueue[i])
                        {
                            if(bgVariant >= 5)
                                score += 1000;
                            else
                                bgVariant++;
                        } else
                        {
                            attackPhase = comboQueue[i];
                        }
                    } else
                    if(comboQueue[i] == 3)
                        bombsOverlay++;
                    effectActive[i] = false;
                    // Each type's count stops at 2; a further pickup clears that type's image.
                    if(comboState[comboQueue[i]] < 2)
                        comboState[comboQueue[i]]++;
                    else
                        comboImages2[comboQueue[i]] = null;
                } else
                {
                    bombCooldown = 200;
                }

    }

    /**
     * The larger axis gets a component of ±4 and the smaller is scaled to match, then both are
     * multiplied by i1. From (0,0) to (30,10) with i1 = 4: 4 and 40/30 = 1 give {16, 4}. The
     * divisor is always the larger, nonzero distance; equal distances, including the same point,
     * give ±4 on both axes.
     */
    public static int[] computeVelocity(int i, int j, int k, int l, int i1)//产生从1到2的速度矢量
    {
        int j1;
        int k1;
        if(Math.abs(i - k) > Math.abs(j - l))
        {
            if(k < i)
                j1 = -4;
            else
                j1 = 4;
            if(l < j)
                k1 = -(Math.abs(j - l) << 2) / Math.abs(i - k);
            else
                k1 = (Math.abs(j - l) << 2) / Math.abs(i - k);
        } else
        if(Math.abs(i - k) < Math.abs(j - l))
        {
            if(l < j)
                k1 = -4;
            else
                k1 = 4;
            if(k < i)
                j1 = -(Math.abs(i - k) << 2) / Math.abs(j - l);
            else
                j1 = (Math.abs(i - k) << 2) / Math.abs(j - l);
        } else
        {
            if(k < i)
                j1 = -4;
            else
                j1 = 4;
            if(l < j)
                k1 = -4;
            else
                k1 = 4;
        }
        return new int[] {
            j1 * i1, k1 * i1
        };
    }

    private String[] splitText(String s, int i) 
    {
        int j = 0;
        int k = 0;
        int l = 0;
        Vector vector = new Vector();
        // The added newline flushes the last line; an empty string gives one empty line.
        s = (new StringBuffer(String.valueOf(s))).append('\n').toString();
        for(int i1 = 0; i1 < s.length(); i1++)
            if((k += font.charWidth(s.charAt(i1))) >= i || s.charAt(i1) == '&' || s.charAt(i1) == '\n')
            {
                vector.addElement(new String(s.substring(j, i1)));
                j = i1;
                if(s.charAt(i1) == '\n')
                    j++;
                if(s.charAt(i1) == '&')
                {
                    j++;
                    // Stores the index of the line that ended at the '&'.
                    randomSeedA = l;
                }
                l++;
                k = 0;
            }

        String lines[] = new String[vector.size()];
        for(int j1 = 0; j1 < vector.size(); j1++)
            lines[j1] = (String)vector.elementAt(j1);

        return lines;
    }
    
    protected final void keyPressed(int i)
    {
        keyCode = i;
    }

    public final void pointerPressed(int i, int j)
    {
        // Taps in the bottom 40 px act as key codes -6 for the left 70 px and -7 for the right 70
        // px; other taps are ignored.
        if(j > screenHeight - 40)
            if(i < 70)
                keyCode = -6;
            else
            if(i > screenWidth - 70)
                keyCode = -7;
    }

    protected final void keyReleased(int i)
    {
        // -99 means no key is held. In state 3 any release stops all movement.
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
                // Only the first five records fill scores, but every record ID is kept.
                if(i <= 4)
                    scores[i++] = Integer.parseInt(s);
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
        // Bubble sort of the five scores into descending order.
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
            // Returns false only when space runs out; record store errors still return true.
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
        // Ties do not place. A new score shifts lower entries down, drops the fifth and is written
        // to the store.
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
        // Saves the state only on the first hide, so a second hide cannot overwrite it with 15.
        if(screenState != 15)
        {
            defaultState = screenState;
            debugFlagSet = demoMode;
        }
        screenState = 15;
        if(demoMode)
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

    static void drawPlayerSprite(GameCanvas p, Graphics g, int i, int j, int k)
    {
        // Frames 0 to 17 map three to each of six images.
        if(i >= 0 && i < 18)
        {
            
            g.drawImage(sharedImages[i / 3], j, k, 3);
            
        }
    }

    static Player2 getGameState(GameCanvas gc) //Getter
    {
        return gc.player;
    }

    static short getScreenHeight() //Getter
    {
        return screenHeight;
    }

    static void drawStatus(GameCanvas gameCanvas, Graphics g, int i, int j, int k)
    {
        drawFrameSprite(g, i, j, k);
    }

    static int[] getAimVector(GameCanvas p) //Getter
    {
        return p.aimVector;
    }

    static void setAimVector(GameCanvas p, int ai[])
    {
        p.aimVector = ai;
    }

    static int[] getItemType(GameCanvas p)
    {
        return p.enemyType;
    }

    static boolean[] getItemActive(GameCanvas p) //Getter
    {
        return p.enemyActive;
    }

    /**
     * Bullets spawned this way never have an owner.
     */
    static void spawnBulletFrom(GameCanvas p, int i, int j, int k, int l, int i1, int j1)
    {
        p.spawnBullet(i, j, k, l, i1, 999);
    }

    static byte[] getSpreadX(GameCanvas p) //Getter
    {
        return p.bobOffsetsA;
    }

    static byte[] getSpreadY(GameCanvas p) //Getter
    {
        return p.bobOffsetsB;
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

    static void startPhase(GameCanvas p, int i)
    {
        p.addScore(i);
    }

	static { //初始化屏幕参数
        // The screen size is fixed at 240 by 320 rather than read from the canvas.
        screenWidth = 240;
        screenHeight = 320;
        demoMode = false;
    }
}
