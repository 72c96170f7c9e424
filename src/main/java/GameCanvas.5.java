import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Canvas that draws whichever screen screenState selects. Some screens also change state or load
 * images from inside paint().
 */
public final class GameCanvas extends Canvas implements Runnable {

	private String downloadUrl = "http://wap.example/gamecms/go/jpgd?cpId=YOUR_CP_ID&contentId=YOUR_CONTENT_ID";
	private int lives = 3;
	private int counter;
	private long lastTickTime;

    /** The font object. */
    private final Font font;
    /**
     * All layout below is computed from these two values (240x320 by default). Changing them moves
     * every screen, not just the edges.
     */
    private static short screenWidth = 240;
    private static short screenHeight = 320;
    int stage;
    private boolean initialized;
	private int[] scores;
	boolean running;
    private int frameCounter;
    public byte screenState;
    private byte pendingState;
    private byte menuState;
    private int cursor;
	private Image titleImage;
    private Image buttonImages[];
	private Image buttonImages2[];
	private Image racingImages[];
	private Image bulletImages[];
	private Image enemyImages[];
	private Image animFrames[][];
	int fireCooldown;
	private int maxSpeedLevel;
	private int scrollOffset;
	private boolean upHeld;
	private Image logoImage;
	private int animTick2;
    private boolean exitRequested;
	private Image exitImage;
	private boolean dirty;
	private Image buttonImages3[];
	private long lastUpdate;
	private int bobFrame;
	private String helpTexts[];
	private String textLines[];
	private Image backgroundImage;
	private Image cloudImages[];
	private Image cardImages[];
	private int cardSelected;
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;
	private int borderSize;
    private int bonusBase;
	private int boxWidth;
	private int boxHeight;
	private int lineHeight;
    private int boxCenterX;
    private int textBaseY;
    private int firstVisibleLine;
    private int offsetY;
	private boolean allLinesShown;
	private boolean exited;
	private int roadY1;
	private int roadY2;
	private int frameCounter2;
	private int leftCarX;
	private int rightCarX;
	private int optionRow;
	private int leftLane;
	private int optionB;
	private String hintTexts[];
	byte modeFlag;
	private int speedLevel;

	/**
	 * Counted in paint() calls, not milliseconds. Each logo stays up for 20 repaints.
	 */
	private static final int LOGO_LOAD_INTERVAL = 20;

    protected final void paint(Graphics graphics) {
		System.out.println(upHeld);
        // Wraps before Integer.MAX_VALUE so the counter never turns negative. The blink test
        // (frameCounter % 10 < 5) relies on it being non-negative.
        frameCounter = (frameCounter + 1) % 2147483646;
        Graphics g = graphics;
		GameCanvas canvas = this;
        // Resets to the default font on every frame. Screens that need the custom font set it
        // again themselves.
        g.setFont(Font.getFont(0, 0, 0));
        switch (canvas.screenState) {
             case 0:
		    {
				  canvas.drawIntro(g);
			}
			return;
			 case 1:
			 case 17:
            {
                Graphics graphics1 = g;
                GameCanvas gameCanvas = canvas;
                graphics1.setClip(0, 0, screenWidth, screenHeight);
                graphics1.drawImage(gameCanvas.titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);

        if (gameCanvas.exitRequested) {
            if (gameCanvas.exitImage == null) {
                gameCanvas.exitImage = loadImage(gameCanvas.exitImage, "/logo/exit.png");
            }
            graphics1.drawImage(gameCanvas.exitImage, 0, 0, 0);
        }
	    else if (gameCanvas.menuState == 0)
            {
                // animTick2 cycles 0..5 here. bobFrame only changes on certain ticks and keeps its
                // last value in between.
                gameCanvas.animTick2++;
                if (gameCanvas.animTick2 > 5) {
                    gameCanvas.animTick2 = 0;
                }
                if (gameCanvas.animTick2 % 5 == 1) {
                    gameCanvas.bobFrame = 1;
                } else if (gameCanvas.animTick2 % 5 == 3) {
                    gameCanvas.bobFrame = 2;
                } else if (gameCanvas.animTick2 % 5 == 5) {
                    gameCanvas.bobFrame = 3;
                }
                // Subtraction binds tighter than >>, so x is (screenWidth - width) / 2. With 240
                // and a 100 px image that gives x = 70. The clip shows one eighth of the strip,
                // and shifting the image up by cursor eighths brings the selected row into it.
                graphics1.setClip(screenWidth - gameCanvas.buttonImages[0].getWidth() >> 1, screenHeight - 48, gameCanvas.buttonImages[0].getWidth(), gameCanvas.buttonImages[0].getHeight() / 8);
                graphics1.drawImage(gameCanvas.buttonImages[0], screenWidth >> 1, screenHeight - 48 - gameCanvas.cursor * gameCanvas.buttonImages[0].getHeight() / 8, Graphics.TOP | Graphics.HCENTER);

                // Top half of buttonImages[1] drawn above the button; it rises as bobFrame grows.
                graphics1.setClip(screenWidth - gameCanvas.buttonImages[1].getWidth() >> 1, screenHeight - 58 - gameCanvas.bobFrame, gameCanvas.buttonImages[1].getWidth() + 1, gameCanvas.buttonImages[1].getHeight() / 2);
                graphics1.drawImage(gameCanvas.buttonImages[1], screenWidth >> 1, screenHeight - 58 - gameCanvas.bobFrame, Graphics.TOP | Graphics.HCENTER);
                // Bottom half, drawn below the button. The image is shifted up by half its height
                // so its lower half lands in the clip, and it sinks as bobFrame grows.
                graphics1.setClip(screenWidth - gameCanvas.buttonImages[1].getWidth() >> 1, screenHeight - 26 + gameCanvas.bobFrame, gameCanvas.buttonImages[1].getWidth() + 1, gameCanvas.buttonImages[1].getHeight() / 2);
                graphics1.drawImage(gameCanvas.buttonImages[1], screenWidth >> 1, screenHeight - 26 - gameCanvas.buttonImages[1].getHeight() / 2 + gameCanvas.bobFrame, Graphics.TOP | Graphics.HCENTER);
                graphics1.setClip(0, 0, screenWidth, screenHeight);
                // Drawn last so the confirmation fully covers the menu.
                if (gameCanvas.dirty) {
                    graphics1.setColor(0);
                    graphics1.fillRect(0, 0, screenWidth, screenHeight);
                    graphics1.setColor(255, 255, 255);
                    graphics1.drawString("开始新游戏将丢失", screenWidth / 2, screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
                    graphics1.drawString("原有游戏存档", screenWidth / 2, screenHeight / 2 + 24, Graphics.TOP | Graphics.HCENTER);
                    graphics1.drawString("确定", 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                    graphics1.drawString("返回", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                }
            }
            }
			 return;
			 case 2:
			 {
				  canvas.paintAbout(g);
			}
			return;
			case 3:
			case 8:
			case 14:
			{
                canvas.paintGame(g);
            }
			return;
			case 4:
			{
				canvas.paintHelp(g);
			}
			return;
			case 5:
			{
                Graphics g1 = g;
                canvas.drawTiledBackground(g1, 0, 0, screenWidth, screenHeight, true);
                int x = screenWidth >> 1;
                int y = screenHeight >> 1;
                String text = "按任意键继续";
                // outlined text: black border, white fill
                g1.setColor(0);
                g1.drawString(text, x + 1, y, Graphics.HCENTER | Graphics.TOP);
                g1.drawString(text, x - 1, y, Graphics.HCENTER | Graphics.TOP);
                g1.drawString(text, x, y + 1, Graphics.HCENTER | Graphics.TOP);
                g1.drawString(text, x, y - 1, Graphics.HCENTER | Graphics.TOP);
                g1.setColor(0xffffff);
                g1.drawString(text, x, y, Graphics.HCENTER | Graphics.TOP);
            }
            return;
			case 6:
			{
                Graphics g1 = g;
                GameCanvas gameCanvas = canvas;
                g1.drawImage(gameCanvas.titleImage, 0, 0, 0);
                g1.drawImage(gameCanvas.cardImages[0], screenWidth >> 1, screenHeight >> 1, Graphics.BOTTOM | Graphics.HCENTER);
                // Blinks the second card image: 5 frames shown, 5 frames hidden.
                if (gameCanvas.frameCounter % 10 < 5) {
                    g1.drawImage(gameCanvas.cardImages[1], screenWidth >> 1, (screenHeight >> 1) + 5, Graphics.TOP | Graphics.HCENTER);
                }
                gameCanvas.drawButtons(g1, "确定", "返回");
			}
 			return;

			case 7:
			{
				canvas.paintTutorial(g);
			}
			return;

            case 9: {
                Graphics g1 = g;
                GameCanvas gameCanvas = canvas;
                // Loaded on demand in case tui0 was never loaded or was released.
                if (gameCanvas.buttonImages3[0] == null) {
                    gameCanvas.buttonImages3[0] = loadImage(gameCanvas.buttonImages3[0], "/tui0.png");
                }
                g1.setColor(0);
                g1.fillRect(0, 0, screenWidth, screenHeight);
                g1.drawImage(gameCanvas.buttonImages3[0], 0, 0, 0);
                g1.setColor(0xffffff);
                g1.setClip(0, 0, screenWidth, screenHeight);
                drawOutlinedText(g1, "排行榜", screenWidth >> 1, 30, 0xffffff, 0, Graphics.HCENTER | Graphics.TOP);
                for (int i = 0; i < gameCanvas.scores.length; i++) {
                    // Each rank takes 20 px. The digit and the score are offset by 2 px
                    // vertically.
                    gameCanvas.drawImageText(g1, 1, String.valueOf(i + 1), 20, 110 + i * 20);
                    gameCanvas.drawImageText(g1, 0, String.valueOf(gameCanvas.scores[i]), (screenWidth >> 1) + 10, 112 + i * 20);
                }
                gameCanvas.drawButtons(g1, "", "返回");
			}
			return;

			case 10:
			case 12:
			{
                Graphics g1 = g;
                GameCanvas gameCanvas = canvas;
	                g1.setColor(0);
	                g1.fillRect(0, 0, screenWidth, screenHeight);
                	g1.drawImage(gameCanvas.buttonImages3[0], screenWidth >> 1, screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
	                g1.drawImage(gameCanvas.buttonImages3[1], 5, (screenHeight >> 1) - gameCanvas.buttonImages3[0].getHeight() / 6 - 2, 0);
                	g1.drawImage(gameCanvas.buttonImages3[2], screenWidth >> 1, screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
	                g1.drawImage(gameCanvas.buttonImages3[1], 92, (screenHeight >> 1) + gameCanvas.buttonImages3[0].getHeight() / 6 - 2, Graphics.BOTTOM | Graphics.LEFT);
	                g1.drawImage(gameCanvas.buttonImages2[0], screenWidth - 5, screenHeight - 4, Graphics.BOTTOM | Graphics.RIGHT);
	                g1.drawImage(gameCanvas.buttonImages2[0], 5, screenHeight - 4, Graphics.BOTTOM | Graphics.LEFT);
	                // The clip is one half-height of on.png. The left copy is placed so its top
	                // half falls inside, and the right copy so its bottom half does.
	                g1.setClip(0, screenHeight - gameCanvas.buttonImages2[1].getHeight() / 2 - 6, screenWidth, gameCanvas.buttonImages2[1].getHeight() / 2);
	                g1.drawImage(gameCanvas.buttonImages2[1], 5 + gameCanvas.buttonImages2[0].getWidth() / 2, screenHeight + gameCanvas.buttonImages2[1].getHeight() / 2 - 6, Graphics.BOTTOM | Graphics.HCENTER);
	                g1.drawImage(gameCanvas.buttonImages2[1], screenWidth - 5 - gameCanvas.buttonImages2[0].getWidth() / 2, screenHeight - 6, Graphics.BOTTOM | Graphics.HCENTER);
			}
			return;
			case 11:
			{
				canvas.drawRacingScene(g);
			}
			return;
			case 13:
			{
				canvas.drawScoreList(g);
			}
			return;

            case 15: {
                Graphics g1 = g;
                g1.setFont(canvas.font);
                g1.setColor(0);
                g1.setClip(0, 0, screenWidth, screenHeight);
                g1.fillRect(0, 0, screenWidth, screenHeight);
                g1.setColor(0xffffff);
                g1.drawString("按任意键继续", screenWidth / 2, screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
            }
            return;
			case 16: {
                Graphics g1 = g;
                g1.setFont(canvas.font);
                g1.setColor(0);
                g1.setClip(0, 0, screenWidth, screenHeight);
                g1.fillRect(0, 0, screenWidth, screenHeight);
                g1.setColor(0xffffff);
                g1.drawString("是否回主菜单", screenWidth / 2, screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
                g1.drawString("是", 1, screenHeight - 1, Graphics.BOTTOM | Graphics.LEFT);
                g1.drawString("否", screenWidth - 1, screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
            }
			break;

			case 18: {
	                Graphics g1 = g;
	                GameCanvas gameCanvas = canvas;
	                g1.setColor(0);
	                g1.fillRect(0, 0, screenWidth, screenHeight);
	                // stage 1 here means there is no save to continue, so only the notice is
	                // drawn.
	                if (gameCanvas.stage == 1) {
	                    g1.setColor(255, 255, 255);
	                    g1.drawString("无存档,请开始新游戏", screenWidth / 2, screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
	                    g1.drawString("返回", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
	                    break;
	                }
	                // Switches to state 13 from inside paint(). This frame shows only the black
	                // fill, and the story text appears on the next paint.
	                gameCanvas.loadStage(true, gameCanvas.stage);
	                gameCanvas.textBaseY = gameCanvas.bonusBase + gameCanvas.lineHeight;
					// Text is wrapped to a width of 100 for the dialog box.
					gameCanvas.textLines = gameCanvas.splitText(gameCanvas.helpTexts[gameCanvas.cardSelected], 100);
	                gameCanvas.setStage((byte) 13);
				}
				return;
			default:
				break;
        }
    }

    // logo sequence, then loading of the menu images
    private void drawIntro(Graphics g) {
    // Any exception, including a failed image load or an interrupted sleep, is dropped. menuState
    // is then unchanged, so the same step is retried on the next paint.
    try {
        switch (menuState) {
        case 0:
            lastUpdate++;
            logoImage = loadImage(logoImage, "/logo1.png");
            g.setClip(0, 0, screenWidth, screenHeight);
            g.setColor(0xffffff);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.drawImage(logoImage, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
            if (lastUpdate >= LOGO_LOAD_INTERVAL) {
                menuState = 1;
                lastUpdate = 0;
                return;
            }
            break;
        case 1:
            lastUpdate++;
            logoImage = null;
            logoImage = loadImage(logoImage, "/logo2.png");
            g.setClip(0, 0, screenWidth, screenHeight);
            g.setColor(0xffffff);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.drawImage(logoImage, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
            if (lastUpdate >= LOGO_LOAD_INTERVAL) {
                lastUpdate = 0;
                menuState = 2;
                return;
            }
            break;
        case 2:
            lastUpdate++;
            logoImage = null;
            logoImage = loadImage(logoImage, "/logo3.png");
            g.setClip(0, 0, screenWidth, screenHeight);
            g.setColor(0xffffff);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.drawImage(logoImage, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
            if (lastUpdate >= LOGO_LOAD_INTERVAL) {
                menuState = 3;
                lastUpdate = 0;
                return;
            }
            break;
        case 3:
            logoImage = null;
            // Releases the logo before the menu images load, to keep peak memory lower.
            System.gc();
            buttonImages2[0] = loadImage(buttonImages2[0], "/off.png");
            buttonImages2[1] = loadImage(buttonImages2[1], "/on.png");

            // Loads /tui0.png up to /tui(n-1).png. The count comes from the array length.
            for (int i = 0; i < buttonImages3.length; i++) {
                buttonImages3[i] = loadImage(buttonImages3[i], "/tui" + i + ".png");
            }

            setStage((byte) 10);

            // Sleeps only if less than 1000 ms have passed since lastUpdate.
            if (1000L - (System.currentTimeMillis() - lastUpdate) > 0L) {
                Thread.sleep(1000L - (System.currentTimeMillis() - lastUpdate));
                return;
            }
            break;
        default:
            return;
        }
    } catch (Exception e) {
	}
	}

    private void drawScoreList(Graphics g) {
        g.setFont(font);
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        drawBackground(g);
        // For stages 1..3 a 15x18 clip acts as a window on cloudImages[1]. Each stage shifts the
        // image 15 px further left; stage 3 shifts it by 30.
        if (stage > 0 && stage < 4) {
            g.drawImage(cloudImages[0], clipX, screenHeight >> 1, 0);
            g.setClip(clipX + (clipWidth - 15 >> 1), (screenHeight >> 1) + cloudImages[1].getHeight(), 15, 18);
            g.drawImage(cloudImages[1], clipX + (clipWidth - 15 >> 1) - (stage - 1) * 15, (screenHeight >> 1) + cloudImages[1].getHeight(), 0);
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0);
        // Seven bars 8 px apart, shrinking from 7 px to 1 px at both top and bottom edges. i=0 is
        // 7 px high at clipY+1, and i=6 is 1 px high at clipY+49.
        for (int i = 0; i < 7; i++) {
            g.fillRect(clipX, clipY + 1 + (i << 3), clipWidth, 7 - i);
            g.fillRect(clipX, screenHeight - 7 - (i << 3), clipWidth, 7 - i);
        }
        // Dialog paging is used unless pendingState is 1 or 6 or exited is set. Those cases use
        // the rising credits below.
        if (pendingState != 1 && !exited && pendingState != 6) {
            // dialog box with portrait, paged text
            g.setClip(borderSize, bonusBase, boxWidth + 1, screenHeight);
            g.setColor(0x5a5a5a);
            g.drawRect(borderSize, bonusBase, boxWidth, boxHeight);
            // Even cardSelected gives the portrait mirrored at x=20; odd gives it centred at
            // x=105.
            if (cardSelected % 2 == 0) {
                g.drawRegion(backgroundImage, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(), Sprite.TRANS_MIRROR, 20, boxHeight + bonusBase, 0);
            } else {
                g.drawImage(backgroundImage, 105, boxHeight + bonusBase, Graphics.HCENTER | Graphics.TOP);
            }
            g.setColor(0xffffff);
            int i = 0;
            while (true) {
                if (i >= textLines.length - offsetY) {
                    return;
                }
                // A line fits while (i+1)*(lineHeight+2) <= boxHeight+1-lineHeight. With boxHeight
                // 100 and lineHeight 16 the limit is 85, so 4 lines fit (72) and a 5th would not
                // (90).
                if (boxHeight + 1 - lineHeight < (i + 1) * (lineHeight + 2)) {
                    break;
                }
                g.drawString(textLines[i + offsetY], boxCenterX, textBaseY + (i * lineHeight + 2), Graphics.HCENTER | Graphics.TOP);
                // Reaching the last line ends the page once and marks the text as finished.
                if (offsetY + i + 1 == textLines.length && !allLinesShown) {
                    allLinesShown = true;
                    return;
                }
                i++;
            }
            // Advances only while offsetY still equals firstVisibleLine. Repainting the same full
            // page therefore adds i just once.
            if (offsetY == firstVisibleLine) {
                firstVisibleLine += i;
                allLinesShown = false;
            }
            return;
        }
        // scrolling text
        g.setClip(0, clipY, screenWidth, clipHeight);
        g.setColor(0x8a00ff);
        // Text starts at the bottom of the clip and rises by scrollOffset. Lines are spaced 2 *
        // lineHeight apart.
        textBaseY = clipHeight - scrollOffset;
        // Ends when the last line has left the clip. With clipHeight 200, 10 lines and lineHeight
        // 12 that is at 200 + 240 = 440.
        if (scrollOffset >= clipHeight + textLines.length * (lineHeight << 1)) {
            if (pendingState != 1 && pendingState != 6) {
                // Doubles only while the result stays below maxSpeedLevel. With max 8, a level of
                // 2 becomes 4, and 4 stays 4.
                if (speedLevel << 1 < maxSpeedLevel) {
                    speedLevel <<= 1;
                }
				loadStage(false, stage + 1);
				titleImage = loadImage(titleImage, "/title.png");
				cardImages[0] = loadImage(cardImages[0], "/win0.png");
				cardImages[1] = loadImage(cardImages[1], "/win1.png");
				setStage((byte) 6);
            } else {
                loadStage(false, 0);
                loadStage(true, 6);
                fireCooldown = 0;
                setStage((byte) 11);
            }
        }
        for (int i = firstVisibleLine; i < textLines.length; i++) {
            // Lines above -lineHeight are skipped from firstVisibleLine on later frames.
            if (textBaseY + i * (lineHeight << 1) < -lineHeight) {
                firstVisibleLine++;
            }
            // Lines the scroll has not reached yet are not drawn.
            if (scrollOffset < i * (lineHeight << 1)) {
                break;
            }
            g.drawString(textLines[i], boxCenterX, textBaseY + i * (lineHeight << 1), Graphics.HCENTER | Graphics.TOP);
        }
    }

    private void drawRacingScene(Graphics g) {
	    frameCounter2++;
					g.setColor(0);
					g.fillRect(0, 0, screenWidth, screenHeight);
					g.setColor(0x5305);
					// 48 columns 5 px apart span the default 240 px width.
					for (int i = 0; i < 48; i++) {
						g.drawLine(i * 5, 0, i * 5, 180);
					}
					for (int i = 0; i < 20; i++) {
						// Rows move down 2 px per frame and wrap every 153 px (17 rows of 9). A
						// second copy 153 px higher fills the gap left at the top.
						g.drawLine(0, i * 9 + (frameCounter2 << 1) % 153, screenWidth, i * 9 + (frameCounter2 << 1) % 153);
      					g.drawLine(0, i * 9 + (frameCounter2 << 1) % 153 - 153, screenWidth, i * 9 + (frameCounter2 << 1) % 153 - 153);
					}
					// else-if: at most one road strip is reset to y=75 per frame.
					if (roadY1 < -60) {
						roadY1 = 75;
						leftCarX = 60;
					} else if (roadY2 < -60) {
						roadY2 = 75;
						rightCarX = 60;
					}
					if (leftLane == 0) {
						g.drawImage(animFrames[0][0], (screenWidth >> 1) - 56 - 8, roadY1, Graphics.TOP | Graphics.HCENTER);
        				g.drawImage(animFrames[0][0], (screenWidth >> 1) - 56 + 8, roadY1, Graphics.TOP | Graphics.HCENTER);
						g.drawImage(animFrames[0][0], (screenWidth >> 1) - 56 - 8, roadY2, Graphics.TOP | Graphics.HCENTER);
						g.drawImage(animFrames[0][0], (screenWidth >> 1) - 56 + 8, roadY2, Graphics.TOP | Graphics.HCENTER);
					} else if (leftLane == 1) {
						g.drawImage(animFrames[0][0], (screenWidth >> 1) - 38 - 8, roadY1, Graphics.TOP | Graphics.HCENTER);
						g.drawImage(animFrames[0][0], (screenWidth >> 1) - 46 + 8, roadY2, Graphics.TOP | Graphics.HCENTER);
					} else if (leftLane == 2) {
						g.drawImage(animFrames[0][0], (screenWidth >> 1) - 42 - 8, roadY1, Graphics.TOP | Graphics.HCENTER);
						g.drawImage(animFrames[0][0], (screenWidth >> 1) - 54 + 8, roadY2, Graphics.TOP | Graphics.HCENTER);
					}
					if (optionB == 0) {
						g.drawImage(animFrames[1][0], (screenWidth >> 1) - rightCarX + 55 + 12, roadY2 - 10, 0);
						g.drawRegion(animFrames[1][0], 0, 0, animFrames[1][0].getWidth(), animFrames[1][0].getHeight(), Sprite.TRANS_MIRROR, (screenWidth >> 1) + rightCarX + 12, roadY2 - 10, 0);
						g.drawImage(animFrames[1][0], (screenWidth >> 1) - leftCarX + 55 + 12, roadY1 - 5, 0);
						g.drawRegion(animFrames[1][0], 0, 0, animFrames[1][0].getWidth(), animFrames[1][0].getHeight(), Sprite.TRANS_MIRROR, (screenWidth >> 1) + leftCarX + 12, roadY1 - 5, 0);
						g.drawImage(animFrames[2][0], (screenWidth >> 1) + 40, roadY1, 0);
						g.drawImage(animFrames[2][0], (screenWidth >> 1) + 40, roadY2, 0);
					} else if (optionB == 1 || optionB == 2) {
						g.drawImage(animFrames[1][0], (screenWidth >> 1) - rightCarX + 55 + 12 + 10, roadY2 - 10, 0);
						g.drawRegion(animFrames[1][0], 0, 0, animFrames[1][0].getWidth(), animFrames[1][0].getHeight(), Sprite.TRANS_MIRROR, (screenWidth >> 1) + rightCarX + 12 + 10, roadY2 - 10, 0);
						g.drawImage(animFrames[1][0], (screenWidth >> 1) - leftCarX + 55 + 12 + 10, roadY1 - 5, 0);
						g.drawRegion(animFrames[1][0], 0, 0, animFrames[1][0].getWidth(), animFrames[1][0].getHeight(), Sprite.TRANS_MIRROR, (screenWidth >> 1) + leftCarX + 12 + 10, roadY1 - 5, 0);
						g.drawImage(animFrames[2][0], (screenWidth >> 1) + 40 + 10, roadY1, 0);
						g.drawImage(animFrames[2][0], (screenWidth >> 1) + 40 + 10, roadY2, 0);
					}
					g.drawImage(racingImages[1], 0, 0, 0);
					// Three images per option; leftLane 0, 1 or 2 picks image 1, 4 or 7.
					g.drawImage(bulletImages[1 + leftLane * 3], (screenWidth >> 1) - 56, 130, Graphics.HCENTER | Graphics.VCENTER);
					g.drawImage(enemyImages[1 + optionB * 3], (screenWidth >> 1) + 52, 130, Graphics.HCENTER | Graphics.VCENTER);
					animTick2++;
					if (animTick2 > 4) {
						animTick2 = 0;
					}
					if (animTick2 % 8 == 1) {
						bobFrame = 1;
					} else if (animTick2 % 8 == 3) {
						bobFrame = 2;
					} else if (animTick2 % 8 == 5) {
						bobFrame = 3;
					} else if (animTick2 % 8 == 7) {
						bobFrame = 4;
					}

					// selection arrows around the chosen option
					g.setClip((screenWidth >> 1) - 56 - 20 - racingImages[0].getWidth() / 2 - bobFrame + fireCooldown * 108, 110 - bobFrame, racingImages[0].getWidth() / 2, racingImages[0].getHeight() / 2);
					g.drawImage(racingImages[0], (screenWidth >> 1) - 56 - 20 - bobFrame + fireCooldown * 108, 110 - bobFrame, Graphics.TOP | Graphics.HCENTER);

					g.setClip((screenWidth >> 1) - 56 + 20 + bobFrame + fireCooldown * 108, 110 - bobFrame, racingImages[0].getWidth() / 2, racingImages[0].getHeight() / 2);
					g.drawImage(racingImages[0], (screenWidth >> 1) - 56 + 20 + bobFrame + fireCooldown * 108, 110 - bobFrame, Graphics.TOP | Graphics.HCENTER);

					g.setClip((screenWidth >> 1) - 56 - 20 - racingImages[0].getWidth() / 2 - bobFrame + fireCooldown * 108, 135 + racingImages[0].getHeight() / 2 + bobFrame, racingImages[0].getWidth() / 2, racingImages[0].getHeight() / 2);
					g.drawImage(racingImages[0], (screenWidth >> 1) - 56 - 20 - bobFrame + fireCooldown * 108, 135 + bobFrame, Graphics.TOP | Graphics.HCENTER);

					g.setClip((screenWidth >> 1) - 56 + 20 + bobFrame + fireCooldown * 108, 135 + racingImages[0].getHeight() / 2 + bobFrame, racingImages[0].getWidth() / 2, racingImages[0].getHeight() / 2);
					g.drawImage(racingImages[0], (screenWidth >> 1) - 56 + 20 + bobFrame + fireCooldown * 108, 135 + bobFrame, Graphics.TOP | Graphics.HCENTER);

					// The strips rise 15 px per frame and are recycled once above -60.
					roadY1 -= 15;
					roadY2 -= 15;
					leftCarX += 5;
					rightCarX += 5;
					g.setClip(0, 0, screenWidth, screenHeight);

					g.setFont(font);
					g.setColor(0xff0000);
					g.drawString("按0键变形", screenWidth / 2, screenHeight / 2 + 18, Graphics.TOP | Graphics.HCENTER);
					String text9 = fireCooldown == 0 ? hintTexts[0] : hintTexts[1];
					String[] textLines2;
					{
						// wrap the hint text to the available width
						int width = screenWidth - 40;
						final String text = text9;
						final Vector lines = new Vector();
						final int len = text.length();
						String line = "";
						char ch;
						int lineWidth = 0;
						// Every character is counted at the width of a full-width glyph plus 1.
						// With width 200 and 13 px per character, the 16th character brings the
						// total to 208 and closes the line. A line can therefore exceed the width
						// by one character.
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
									// The final character flushes the pending line. Empty text
									// yields no lines.
									if (i == len - 1) {
										lineWidth = 0;
										lines.addElement(line);
										line = "";
									}
								}
							}
						}
						textLines2 = new String[lines.size()];
						for (int i = 0; i < lines.size(); i++) {
							textLines2[i] = (String) lines.elementAt(i);
						}
						lines.removeAllElements();

						// Scrolls 1 px per frame and restarts after all lines plus 37 px have
						// passed. For 3 lines of a 16 px font that is after 3 * 17 + 37 = 88
						// frames.
						if (++optionRow > textLines2.length * (font.getHeight() + 1) + 37) {
                    		optionRow = 0;
						}

						// Lines start at y=270 and rise into the 195..270 band; the clip hides
						// them outside it.
						g.setClip(0, 195, screenWidth, 75);
						for (int i = 0; i < textLines2.length; i++) {
							drawOutlinedText(g, textLines2[i], 20, 270 + i * (font.getHeight() + 1) - optionRow, 0xffffff, 0x000000, 0);
						}
					}
					drawButtons(g, "确定", "返回");
    }
}
