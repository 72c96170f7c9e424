import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
	private String portalUrl = "http://wap.portal.example/gamecms/go/jpgd?cpId=YOUR_CP_ID&contentId=YOUR_CONTENT_ID";
	private int initialCount = 3;
	private int counter;
	private long startTime;
	private int keyState;
	private boolean optionFlag;
	private String gameOverText;
	private static short screenWidth = 240;
	private static short screenHeight = 320;
	int gameState;
	private int score;
	private Random random;
	private Player2 player;
	boolean initialized;
	private int frameCounter;
	public byte option;
	private Image[][] animFrames;
	private Image[] effectFrames;
	private Image[] coinImages;
	private int cooldown;
	private boolean[] eventActive;
	private int playerWidth;
	private int playerHeight;
	private boolean[] enemyAlive;
	private int[] enemyX;
	private int[] enemyY;
	private int[] buttonHover;
	private int comboCount2;
	private Image[] bombImages;
	int weaponMode;
	private int weaponLevel;
	private boolean running;
	private int invincibleTimer;
	private int lives;
	private int ammo;
	private boolean paused;
	private int attackPhase;
	private int bgVariant;
	private boolean[] bulletActive;
	private int[] bulletType;
	private int[] bulletX;
	private int[] bulletY;
	private int[] bulletFrame;
	private int[] bulletSpeed;
	private int[] bulletHitW;
	private int[] bulletHitH;
	private int[] bulletImageIndex;
	private int[] bulletDamage;
	private int animTick;
	private static Image[] sharedImages;
	private static Image[][] enemyImages2;
	private boolean[] enemyActive;
	private int[] enemyType;
	private int[] enemyX2;
	private int[] enemyY2;
	private int[] enemySubtype;
	private int[] itemValue;
	private int[] objectVelY;
	private int[] objectWidth;
	private int[] objectHeight;
	private int[] dropX;
	private int[] maxHealth;
	private int[] dropType;
	private int[] dropY;
	private int[] dropV;
	private boolean[] dropActive;
	private boolean[] dropCollected;
	private String[] textLines;
	private int arrowY;
	private int lifeLoss;
	private final short[][] cardBoxes;
	private int[] cardX;
	private int[] cardY;
	private boolean[] bulletHitPlayer;
	private int[] bossPath;
	private int[] itemOffsets;
	private boolean[] itemVisible;
	private int mapOffset;
	private byte mapFlag;
	private final int[] scoreThresholds;
	private short[] objectHealthTable;

//用图片数字绘制字符串
private void drawImageText(Graphics paramGraphics, int mode, String paramString, int paramInt1, int paramInt2 )	{
	for (int i = 0; i < paramString.length(); i++)
	{
		String str = paramString.substring(i, i + 1);
		// Spacing uses arrowY as it stood before this character updated it.
		int k = this.arrowY + 1;
		int j = paramInt1 + i * k;
		// A one-character string hashes to its char code. For a digit, minus 32 gives 16 to 25, so
		// i1 - 16 is the glyph's slot in the ten-glyph strip.
		int i1 = str.hashCode() - ' ';
		if(mode == 0){
			this.arrowY = (this.coinImages[0].getWidth() / 10);     
			paramGraphics.setClip(j - paramString.length() * this.arrowY, paramInt2, this.arrowY, this.coinImages[0].getHeight());
			// The strip is shifted left by slot times glyph width so the wanted glyph falls inside
			// the one-glyph clip. With a 100 px strip, '7' moves it 70 px left.
			paramGraphics.drawImage(this.coinImages[0], j - (i1 - 16) * this.arrowY 
				- paramString.length() * this.arrowY, paramInt2, 20);
		}
		if(mode == 1){
			this.arrowY = (this.coinImages[1].getWidth() / 10); 
			paramGraphics.setClip(j - paramString.length() * this.arrowY, paramInt2, this.arrowY, this.coinImages[1].getHeight());
			paramGraphics.drawImage(this.coinImages[1], j - (i1 - 16) * this.arrowY 
				- paramString.length() * this.arrowY, paramInt2, 20);
		}
	}
	// This restores the full-screen clip narrowed per glyph above.
	paramGraphics.setClip(0, 0, screenWidth, screenHeight);
}

private static void drawFrameSprite(Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3)
{
// This is a 21-tick cycle of 3 ticks per image: 0, 0, 1, 1, 2, 3, 4. A negative tick gives a
// negative remainder and shows image 0.
if (paramInt1 % 21 < 3) {
	paramGraphics.drawImage(sharedImages[0], paramInt2, paramInt3, 3);
} else if (paramInt1 % 21 < 6) {
	paramGraphics.drawImage(sharedImages[0], paramInt2, paramInt3, 3);
} else if (paramInt1 % 21 < 9) {
	paramGraphics.drawImage(sharedImages[1], paramInt2, paramInt3, 3);
} else if (paramInt1 % 21 < 12) {
	paramGraphics.drawImage(sharedImages[1], paramInt2, paramInt3, 3);
} else if (paramInt1 % 21 < 15) {
	paramGraphics.drawImage(sharedImages[2], paramInt2, paramInt3, 3);
} else if (paramInt1 % 21 < 18) {
	paramGraphics.drawImage(sharedImages[3], paramInt2, paramInt3, 3);
} else if (paramInt1 % 21 < 21) {
	paramGraphics.drawImage(sharedImages[4], paramInt2, paramInt3, 3);
}
}

private static void drawIndexedIcon(Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3) {
	// Indices 0 to 17 map three per image onto sharedImages 0 to 5. Other indices draw nothing.
	if ((paramInt1 < 0) || (paramInt1 >= 18)) {
		return;
	}
	paramGraphics.drawImage(sharedImages[(paramInt1 / 3)], paramInt2, paramInt3, 3);
}

private void spawnFormation() {
	// A formation spawns only in phase 0 with comboCount2 at 1, and costs one ammo.
	if ((this.ammo <= 0) || (!this.running)) {
		return;
	}
	if ((this.eventActive[1]) || (this.eventActive[2])) {
		return;
	}
	switch (this.attackPhase) {
	case 0:
		if (this.comboCount2 != 1) {
			return;
		}
		for (int i = 0; i < this.enemyAlive.length; i++) {
			this.enemyAlive[i] = true;
			this.enemyY[i] = (screenHeight + this.playerWidth);
		}
		this.buttonHover[0] = (this.playerHeight - 5);
		this.buttonHover[1] = this.playerHeight;
		this.buttonHover[2] = this.playerHeight;
		this.buttonHover[3] = (this.playerHeight - 5);
		// The formation starts below the bottom edge. For example, playerWidth 30 at width 240
		// gives x 30, 60, 150 and 180.
		this.enemyX[0] = this.playerWidth;
		this.enemyX[1] = (this.playerWidth << 1);
		this.enemyX[2] = (this.playerWidth + screenWidth / 2);
		this.enemyX[3] = ((this.playerWidth << 1) + screenWidth / 2);
		this.ammo -= 1;
	}
}

private void checkLifeLost() {
if (this.invincibleTimer > 0) {
	return;
}
if (this.lives > 1) {
	// A hit costs one life plus weaponLevel. The 60-tick invincibility blocks further losses.
	this.lifeLoss = 1;
	this.lifeLoss += this.weaponLevel;
	this.lives -= this.lifeLoss;
	if (this.bgVariant > 1) {
		this.bgVariant -= 1;
	}
	this.invincibleTimer = 60;
	this.paused = true;
}
// This also runs right after the branch above if that loss leaves lives at 1 or less. For example,
// lives 2 with weaponLevel 1 drops to 0 there, then to -1 here, and the game ends.
if (this.lives <= 1) {
	this.lives -= 1;
	this.running = false;
	for (int i = 0; i < this.enemyAlive.length; i++) {
		this.enemyAlive[i] = false;
	}
	this.counter = 0;
	this.gameOverText = "游戏失败！";
	this.textLines = splitText(this.gameOverText, screenWidth - 50);
}
}

//发射子弹主逻辑
private void addBullet(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8, int paramInt9)
{
if (!this.running) {
	return;
}
// When all 100 slots are busy, the bullet is not added.
for (int i = 0; i < 100; i++)
{
	if (this.bulletActive[i]) {
		continue;
	}
	this.bulletActive[i] = true;
	this.bulletType[i] = paramInt1;
	this.bulletFrame[i] = paramInt2;
	this.bulletSpeed[i] = paramInt3;
	// Positions are kept in tenths of a pixel and every reader divides by 10, so x 24 is stored as
	// 240.
	this.bulletX[i] = (paramInt4 * 10);
	this.bulletY[i] = (paramInt5 * 10);
	this.bulletHitW[i] = paramInt6;
	this.bulletHitH[i] = paramInt7;	
	this.bulletImageIndex[i] = paramInt8;
	this.bulletDamage[i] = paramInt9;
	break;
}
}

private void updateSprites(Graphics paramGraphics)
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
	if ((this.bulletY[i] / 10 < -10) || (this.bulletX[i] / 10 < 0) || (this.bulletX[i] / 10 > screenWidth))
	{
		this.bulletActive[i] = false;
		break; }
	// The loop does not stop at the first hit, so every overlapping enemy is damaged this frame.
	// Type 1 differs only in staying active afterwards.
	for (int j = 0; j < 20; j++)
	{
		if ((!this.enemyActive[j]) || 
			(Math.abs(this.bulletX[i] / 10 - this.enemyX2[j]) > (this.objectWidth[j] >> 1) + this.bulletHitW[i]) || 
			(Math.abs(this.bulletY[i] / 10 - this.enemyY2[j]) > (this.objectHeight[j] >> 1) + this.bulletHitH[i]))
			continue;
		int tPlace = j;
		if(this.frameCounter % 10 > 8 )	{
			paramGraphics.drawImage(this.effectFrames[4 ], this.enemyX2[tPlace], this.enemyY2[tPlace] , 33);
		} else if(this.frameCounter % 10 > 6 )	{
			paramGraphics.drawImage(this.effectFrames[3], this.enemyX2[tPlace], this.enemyY2[tPlace] , 33);
		}	else if(this.frameCounter % 10 > 4 )	{
			paramGraphics.drawImage(this.effectFrames[2], this.enemyX2[tPlace], this.enemyY2[tPlace] , 33);
		}	else if(this.frameCounter % 10 > 2 )	{
			paramGraphics.drawImage(this.effectFrames[1], this.enemyX2[tPlace], this.enemyY2[tPlace] , 33);
		}	else  { 
			paramGraphics.drawImage(this.effectFrames[0], this.enemyX2[tPlace], this.enemyY2[tPlace] , 33);	
		} 
		// dropX is the health set in spawnObject. An enemy already at 0 or below is released
		// instead of damaged.
		if (this.dropX[j] <= 0)
		{
			releaseItem(j);
		}
		else
		{
			this.dropActive[j] = true;
			if (this.bulletType[i] == 0) {//单发子弹对怪物血量-2
				this.dropX[j] -= 2;
			} else if (this.weaponMode == 1) {
				this.dropX[j] -= 10;
			} else if (this.weaponLevel == 0) {
				// Damage grows by 5 per bgVariant step above 1. For example, weaponLevel 1 at
				// bgVariant 3 deals 15 + 10 = 25. A weaponLevel outside 0 to 2 deals nothing.
				this.dropX[j] -= 10 + (this.bgVariant - 1) * 5;
			} else if (this.weaponLevel == 1) {
				this.dropX[j] -= 15 + (this.bgVariant - 1) * 5;
			} else if (this.weaponLevel == 2) {
				this.dropX[j] -= 20 + (this.bgVariant - 1) * 5;
			}
		}
		if (this.bulletType[i] == 1) {
			continue;
		}
		this.bulletActive[i] = false;
	}
	// The player test runs even when the bullet has just hit an enemy. cardBoxes is indexed by
	// mode - 1, so mode must be at least 1.
	if ((!this.player.alive) || (Math.abs(this.bulletX[i] / 10 - this.player.playerX) > this.cardBoxes[(this.player.mode - 1)][0] + this.bulletHitW[i]) || 
			(Math.abs(this.bulletY[i] / 10 - this.player.playerY) > this.cardBoxes[(this.player.mode - 1)][1] + this.bulletHitH[i])) { break; }
		this.bulletHitPlayer[i] = true;
		this.cardX[i] = (this.bulletX[i] / 10);
		this.cardY[i] = (this.bulletY[i] / 10);
		if (this.bulletType[i] == 0) {
			Player2.award(this.player, 2);
		} else if (this.weaponMode == 1) {
			Player2.award(this.player, 10);
		} else  { 
			// Only bgVariant 1 to 5 awards anything, 10 to 30 in steps of 5.
			switch (this.bgVariant)	{
			case 1: Player2.award(this.player, 10); break;
			case 2: Player2.award(this.player, 15); break;
			case 3: Player2.award(this.player, 20); break;
			case 4: Player2.award(this.player, 25); break;
			case 5: Player2.award(this.player, 30); break;
			default: break;
		}
	}
		this.bulletActive[i] = false;
	break; 
	case 3:
	case 4:
		// Types 3 and 4 follow eventActive[0] and [1]. Once the event ends, the bullet is removed.
		if (!this.eventActive[this.bulletType[i] - 3]) {
			this.bulletActive[i] = false;
			break; }	
		// There is no position test: every active enemy loses 50 health each frame the event
		// lasts.
		for (int j = 0; j < 20; j++)
		{
			if (!this.enemyActive[j]) {
				continue;
			}
			if (this.dropX[j] <= 0) {
					releaseItem(j);
			} else { this.dropActive[j] = true; this.dropX[j] -= 50; }
		}
		if (!this.player.alive) {
			break;
		}
		if (Math.abs(this.bulletX[i] / 10 - this.player.playerX) > this.cardBoxes[(this.player.mode - 1)][0] + (screenWidth >> 1)) { break; }
		if (Math.abs(this.bulletY[i] / 10 - this.player.playerY) > this.cardBoxes[(this.player.mode - 1)][1] + (screenHeight >> 1)) {
			break;
		}
		Player2.award(this.player, 50);
		break;
	case 5:
		this.eventActive[2] = true;
		// Type 5 reaches 66 px vertically and 8 px sideways. It stays until its y is more than 66
		// px above the top.
		if(this.bulletY[i]/10 + 66 < 0) { this.bulletActive[i] = false ; break ;}
		for (int j = 0; j < 20; j++){
			if ((!this.enemyActive[j]) || (Math.abs(this.bulletX[i] / 10
			- this.enemyX2[j]) > (this.objectWidth[j] >> 1) + 8) || (
				Math.abs(this.bulletY[i] / 10 - this.enemyY2[j]) > (this.objectHeight[j] >> 1) + 66)) { continue; 
			} if(this.dropX[j] <= 0) {	
				releaseItem(j);
			} else { this.dropActive[j] = true; this.dropX[j] -= 6; }
		}

		if ((!this.player.alive) || (Math.abs(this.bulletX[i] / 10 - this.player.playerX) > this.cardBoxes[(this.player.mode - 1)][0] + 8) || 
			(Math.abs(this.bulletY[i] / 10 - this.player.playerY) > this.cardBoxes[(this.player.mode - 1)][1] + 66)) { break; } 
		Player2.award(this.player, 18);
		break;
	default:
		break;
	}
		}
		for (int i = 0; i < 100; i++)
		{
			if (!this.bulletActive[i]) {
				continue;
			}
			switch (this.bulletType[i]) {
			case 0:
			case 1:
			case 2:
				int j = this.animFrames[this.bulletImageIndex[i]][0].getWidth();
				int k = this.animFrames[this.bulletImageIndex[i]][0].getHeight();
				// bulletDamage is passed here as the drawRegion transform, so for types 0 to 2 it
				// must be one of the Sprite transform values.
				paramGraphics.drawRegion(this.animFrames[this.bulletImageIndex[i]][0], 0, 0, j, k, this.bulletDamage[i],
						this.bulletX[i] / 10, this.bulletY[i] / 10, 3);
				break;
			case 3:
				for (int tPlace = 0; tPlace < this.itemVisible.length; tPlace++)
				{
					if (!this.itemVisible[tPlace]) {
						paramGraphics.drawImage(this.bombImages[this.itemOffsets[tPlace]], this.bossPath[(tPlace << 1)],
								this.bossPath[(tPlace << 1) + 1], 3);
						// Each bomb steps one frame every other tick. On reaching frame 2 it
						// starts the next bomb, so the blasts overlap along the x,y pairs in
						// bossPath. A count over 3 marks the bomb finished in itemVisible.
						if ((this.frameCounter & 0x1) == 0) {
							this.itemOffsets[tPlace] += 1;
							if (this.itemOffsets[tPlace] > 3) {
								this.itemVisible[tPlace] = true;
							} else if (this.itemOffsets[tPlace] == 2) {
								this.mapOffset += 1;
								if (this.mapOffset < this.itemOffsets.length) {
									this.itemVisible[this.mapOffset] = false;
									this.itemOffsets[this.mapOffset] = 0;
								}
							}
						}
					}
				}
				// The cooldown starts only once every bomb has been started and the last one has
				// finished.
				if ((this.mapOffset > this.itemVisible.length - 1) && (this.itemVisible[(this.itemVisible.length - 1)])) {
					this.cooldown = 70;
				}
				break;
			default:
				break;
			}
		}
	}

//添加积分
private void addScore(int paramInt) {
	this.score += paramInt;
	// A score back under the first threshold restarts the bonus-life sequence.
	if ((this.score < this.scoreThresholds[0]) && (this.mapFlag != 0)) {
		this.mapFlag = 0;
	}
	// mapFlag indexes the next threshold, so thresholds must be ascending. Only one threshold is
	// passed per call: with thresholds 100 and 300, going from 0 to 350 grants one life now and
	// the second on the next call.
	if ((this.mapFlag >= this.scoreThresholds.length) || (this.score < this.scoreThresholds[this.mapFlag])) {
		return;
	}
	this.mapFlag += 1;
	this.lives += 1;
}

//描边文字2
private static void drawOutlinedText2(Graphics paramGraphics, String paramString, int paramInt1, int paramInt2,
		int paramInt3, int paramInt4, int paramInt5) {
	paramGraphics.setColor(0);
	// The text is drawn in black at all nine one-pixel offsets, then in the colour on top, leaving
	// a 1 px outline.
	for (byte b1 = -1; b1 <= 1; b1 = (byte) (b1 + 1)) {
		for (byte b2 = -1; b2 <= 1; b2 = (byte) (b2 + 1)) {
			paramGraphics.drawString(paramString, paramInt1 + b1, paramInt2 + b2, paramInt5);
		}
	}
	paramGraphics.setColor(paramInt3);
	paramGraphics.drawString(paramString, paramInt1, paramInt2, paramInt5);
}

private void spawnObject(int obj, int x, int y, int spin, int s) {
	// Slots are taken from 19 down. A slot must be inactive with dropY at least 18; when none
	// qualifies, the spawn is dropped.
	for (int i = 19; i >= 0; i--) {
		if (this.enemyActive[i])
			continue;
		if (this.dropY[i] < 18)
			continue;
		this.enemyActive[i] = true;
		this.dropY[i] = 99;
		this.dropV[i] = 0;
		this.dropActive[i] = false;
		this.dropCollected[i] = false;
		this.enemyType[i] = obj;//怪物类型
		this.enemyX2[i] = x;//怪物X
		this.enemyY2[i] = y;//怪物Y
		this.enemySubtype[i] = spin;
		this.dropType[i] = s;
		// itemValue and objectVelY are the x and y speeds per tick that updateObjects adds.
		this.itemValue[i] = (this.objectVelY[i] = 0);
		this.objectWidth[i] = enemyImages2[obj][0].getWidth();
		this.objectHeight[i] = enemyImages2[obj][0].getHeight();
		// obj must be 10 or more and fall within objectHealthTable. maxHealth keeps the starting
		// health.
		this.dropX[i] = this.objectHealthTable[(obj - 10)];//怪物血量
		this.maxHealth[i] = this.dropX[i];
		return;
	}
}

private void spawnDefaultObject(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
	spawnObject(paramInt1, paramInt2, paramInt3, paramInt4, 99);
}

private void spawnObjectEx(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5) {
	spawnObject(paramInt1, paramInt2, paramInt3, paramInt4, paramInt5);
}

// 按波次编号生成敌人
private void runWaveScript(int paramInt) {
	switch (paramInt) {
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
		// The count is 3 to 5, evenly spaced: for 4 at width 240, x is 48, 96, 144 and 192.
		int j = (byte) (Math.abs(this.random.nextInt() % 3) + 3);

		for (int k = 1; k <= j; k++) {
			// nextInt() % 70 + 22 lies in -47..91, so after abs and negation y is -91..0. The
			// subtype is 1 to 4.
			spawnDefaultObject(12, screenWidth / (j + 1) * k,
					-Math.abs(this.random.nextInt() % 70 + 22), Math.abs(this.random.nextInt() % 4) + 1);
		}
		break;
	}

	case 19: {
		int i = (byte) (Math.abs(this.random.nextInt() % 3) + 3);

		for (int m = 1; m <= i; m++) {
			spawnDefaultObject(11, screenWidth / (i + 1) * m,
					-Math.abs(this.random.nextInt() % 70 + 22), Math.abs(this.random.nextInt() % 4) + 1);
		}
		break;
	}
	case 20: {
		// This spawns 4 to 7 objects, 30 px apart at width 240, each type picked by the sign of
		// nextInt.
		int n = (byte) (Math.abs(this.random.nextInt() % 4) + 4);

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
		int j1 = (byte) (Math.abs(this.random.nextInt() % 3) + 3);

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
		// Leaving the area 100 px around the screen (50 px below it) frees the slot, even before
		// the active check.
		if ((this.enemyX2[i] < -100) || (this.enemyX2[i] > screenWidth + 100) || (this.enemyY2[i] < -100)
				|| (this.enemyY2[i] > screenHeight + 50)) {
			this.enemyActive[i] = false;
			continue;
		}
		if (!this.enemyActive[i])
			continue;
		switch (this.enemyType[i]) {

		case 10:
			this.objectVelY[i] = (this.animTick + 1);
			switch (this.enemySubtype[i]) {
			case 0:
				if (this.enemyY2[i] >= screenHeight / 10) {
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
			// Subtype 0 to 99 is a speed bonus used once. Values 100 and up are movement states.
			if ((this.enemySubtype[i] < 100) && (this.enemySubtype[i] >= 0)) {
				this.objectVelY[i] = (this.animTick + this.enemySubtype[i]);
				this.enemySubtype[i] = 100;
			}
			switch (this.enemySubtype[i]) {
			case 100:
				if ((this.enemyType[i] == 11) && (this.enemyY2[i] >= screenHeight / 12)) {
					this.enemySubtype[i] += 1;
				}
				if ((this.enemyType[i] == 12) && (this.enemyY2[i] >= screenHeight / 12)) {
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
				this.objectVelY[i] = (this.animTick + 1);
				// Subtype ±1 becomes a sideways speed of ±2.
				this.itemValue[i] = (this.enemySubtype[i] << 1);
				this.enemySubtype[i] = 0;
				break;
			case 14:
			case 15:
			case 16:
				this.objectVelY[i] = (this.animTick + 2);
				this.enemySubtype[i] = 99;
				break;
			}
			break;
		case 39:
			// This reduces to mode 1 with the player alive; otherwise the object is freed.
			if ((this.player.mode == 1) && ((this.player.mode != 1) || (this.player.alive))) {
				this.enemyX2[i] = (this.player.playerX + this.player.offsets[this.enemySubtype[i]][0]);
				this.enemyY2[i] = (this.player.playerY + this.player.offsets[this.enemySubtype[i]][1]);
			} else {
				this.enemyActive[i] = false;
			}
			break;
		case 40:
			this.objectVelY[i] = 3;
			switch (this.enemySubtype[i]) {
			case 0:
				// At a height of 320, screenHeight >> 10 is 0, so this passes once y reaches 0.
				if (this.enemyY2[i] >= screenHeight >> 10) {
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
				this.itemValue[i] = 3;
				this.objectVelY[i] = 5;
				if (this.enemyX2[i] >= screenWidth / 6) {
					this.enemySubtype[i] = 2;
				}
				break;
			case 1:
				this.itemValue[i] = -3;
				this.objectVelY[i] = 5;
				if (this.enemyX2[i] <= screenWidth / 6 * 5) {
					this.enemySubtype[i] = 2;
				}
				break;
			case 2:
				this.enemySubtype[i] += 1;
				break;
			case 3:
				// Vertical speed drops by 1 on ticks where y is a multiple of 4.
				if (this.enemyY2[i] % 4 == 0) {
					this.objectVelY[i] -= 1;
				}
				break;
			}
			break;
		case 46:
			this.objectVelY[i] = ((this.animTick << 1) + 1);
			break;
		case 50:
			if ((this.enemySubtype[i] >= 0) && (this.enemySubtype[i] < 10)) {
				this.itemValue[i] = 0;
				this.objectVelY[i] = (this.animTick + this.enemySubtype[i]);
				this.enemySubtype[i] = 10;
			}
			if (this.enemySubtype[i] == 58) {
				this.itemValue[i] = 0;
				this.objectVelY[i] = (this.animTick + 1);
				this.enemySubtype[i] += 1;
			}

			switch (this.enemySubtype[i]) {
			case 10:
				if (this.enemyY2[i] >= screenHeight / 10) {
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
				// The object stops at or past a third of the height (106 at 320), counts subtype
				// up for 9 ticks, then moves up at 4.
				if (this.enemyY2[i] >= screenHeight / 3) {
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
				this.objectVelY[i] = (this.animTick + 1);

				this.enemySubtype[i] += 1;
				break;
			case 2:
				// It advances once within one step of height/3, since y may skip the exact value.
				if (Math.abs(this.enemyY2[i] - screenHeight / 3) < this.objectVelY[i])
					this.enemySubtype[i] += 1;
				break;

			case 3:
				this.objectVelY[i] = (this.animTick << 2);
				this.dropCollected[i] = true;
				this.enemySubtype[i] += 1;
				break;

			default:
				break;
			}
			break;
		default:
			break;
		}
		// Speeds are applied after the state logic, so a speed set this tick moves the object this
		// tick.
		this.enemyX2[i] += this.itemValue[i];
		this.enemyY2[i] += this.objectVelY[i];
	}
} 

}
