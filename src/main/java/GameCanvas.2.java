import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

/**
 * Canvas that runs its own game loop on a separate thread; run() reads the pending key once per
 * frame, updates the current state, then repaints.
 */
public final class GameCanvas extends Canvas implements Runnable
{
    private String moreGamesUrl = "http://wap.example/gamecms/go/jpgd?cpId=YOUR_CP_ID&contentId=YOUR_CONTENT_ID";
    private int lives2 = 3;
    private int frameCount;
    private long frameTime;
    private int waitTime;
    private String statusText;
    private boolean statusShown;
    private String nameText;
    private final Font font;
    /**
     * Static, so every instance shares one screen size; the help and about pages use this width to
     * wrap their text.
     */
    private static short screenWidth = 240;
    private static short screenHeight = 320;
    int stage;
    /**
     * Static and public, so the value is shared across instances. The menus turn music on or off
     * together with this flag, and exit skips stopMusic while it is true.
     */
    public static boolean demoMode = false;
    private Player midiPlayer;
    private boolean musicWasOn;
    private Main midlet;
    private Player2 enemies;
    private boolean inGame;
    boolean running;
    public byte state;
    private byte lastState;
    private byte savedState;
    private byte menuMode;
    private int cursor;
    private int barW;
    private Image titleImage;
    private Image[] soundImages;
    private Image[] planeImages;
    private Image[] planeInfoImages;
    private Image[] effectImages;
    private Image backgroundImage;
    private Image barImage;
    private boolean[] wingmanSlots;
    private int wingmanCount;
    private Image bossImage;
    private Image[] commonImages;
    int padStep;
    private int facing;
    private int livesLeft;
    private int energy;
    private int scrollPos;
    private int animTick;
    private boolean upPressed;
    private boolean downPressed;
    private boolean leftPressed;
    private boolean rightPressed;
    private static Image[] enemyImages;
    private static Image[][] weaponImages;
    private boolean waveLoaded;
    private int[] melodyLoop;
    private boolean bossStarted;
    private int flashTimer;
    private boolean exitConfirm;
    private Image exitImage;
    private StageLoader currentScreen;
    private boolean newGameConfirm;
    private boolean stageClearFlag;
    private String[] menuItems;
    private Image[] backgroundImages;
    private Image[] tipImages;
    private String[] helpTexts;
    private String[] textLines;
    private Image[] confirmImages;
    private int cardSelected;
    private int textBaseY;
    private int textTop;
    private int lineHeight;
    private int textY;
    private int typedChars;
    private int shownChars;
    private boolean textComplete;
    private boolean skipText;
    private int leftOption;
    private int skin1;
    private int skin2;
    byte bossIdx;
    private Image panelImage;
    private int helpScroll;
    private int menuReturn;
    private int[] wingmanTimers;
    private boolean[] wingmanFlags;
    private int wingmanIndex;
    private int melodyPos;
    private Image[] weaponDamageImages;
    private Image frameImage;
    /**
     * The pending key for the next frame; -99 means no key and is written back after every frame.
     */
    private int keyCode;

/**
 * Each frame first handles the pending key for the current state, then advances that state's
 * logic, then paints, then sleeps so the frame lasts at least 60 ms. The loop ends once running is
 * false.
 */
public final void run()
{
    while(running)
    {
        long startTime = System.currentTimeMillis();
        // Gives other threads, such as the one delivering key events, a chance to run before the
        // key is read.
        Thread.yield();
        switch(state)
        {
        case 1: // '\001'
            // Menu keys are ignored unless menuMode is 0.
            if(menuMode != 0)
            {
                break;
            }
            switch(keyCode)
            {
            case -2: // '\376'
            case 56: // '8'
                cursor++;
                // The cursor wraps within 0..barW-1. barW must be at least 1, or moving up leaves
                // the cursor at -1.
                if(cursor > barW - 1)
                {
                    cursor = 0;
                }
                break;
            case -1: // '\377'
            case 50: // '2'
                cursor--;
                if(cursor < 0)
                {
                    cursor = barW - 1;
                }
                break;
            default:
                // 53 and -5 both act as select.
                if(keyCode == 53 || keyCode == -5)
                {
                    switch(cursor)
                    {
                    case 0: // '\0'
                        // This only raises the confirm; the check below runs in the same frame
                        // while keyCode is still 53 or -5, so a later -6 or -7 press confirms or
                        // cancels.
                        newGameConfirm = true;
                        break;

                    case 1: // '\001'
                        currentScreen = new StageLoader(this);
                        currentScreen.start();
                        inGame = true;
                        System.out.println(stage);
                        setStage((byte)18);
                        break;

                    case 2: // '\002'
                        setStage((byte)9);
                        break;

                    case 3: // '\003'
                        try
                        {
                            // Any exception from platformRequest is only logged, and its return
                            // value is ignored; the game closes the player and ends the loop
                            // either way.
                            midlet.platformRequest(moreGamesUrl);
                        }
                        catch(Exception exception)
                        {
                            exception.printStackTrace();
                        }
                        if(!demoMode)
                        {
                            stopMusic();
                        }
                        midiPlayer.close();
                        // Ends the loop after this frame; destroyApp then runs below it.
                        running = false;
                        break;

                    case 4: // '\004'
                        setStage((byte)12);
                        break;

                    case 5: // '\005'
                        helpTexts = (new String[] {"战机移动：导航键与2、4、6、8键\n系统菜单：游戏中左软键\n僚机：数字键5键\n僚机自爆 ：在出现僚机的情况下再次按下5键\n道具介绍： 击毁携带道具的敌机,就会出现写有字母的道具，“L”代表生命值全满,“P”代表武器攻击力上升,“B”代表僚机数量加1.\n\n武器升级与降级： 战机获得“P”道具时,威力就升上一个级别.最高五级.每当战机被敌人攻击到时,武器威力就会下降一个级别。"
                        });
                        // Wraps the text to the screen width less the width of the "帮助" title;
                        // with a 240 px screen and a 24 px title, lines are 216 px wide.
                        textLines = splitText(helpTexts[0], screenWidth - font.stringWidth("帮助"));
                        setStage((byte)4);
                        break;

                    case 6: // '\006'
                        helpTexts = (new String[] {
                            "代理发行商：示例工作室\n开发商：示例工作室\n版本：1.0\n客服电话：000-00000000\n客服邮箱：service@studio.example\n示例工作室为暴风战机的软件著作权人,示例工作室在中国大陆从事本游戏的商业运营,示例工作室同时负责处理本游戏的运营的相关客户服务及技术支持"
                        });
                        textLines = splitText(helpTexts[0], screenWidth - font.stringWidth("帮助"));
                        setStage((byte)2);
                        break;

                    case 7: // '\007'
                        setStage((byte)17);
                        exitConfirm = true;
                        break;

                    default:
                        break;
                    }
                }
                if(newGameConfirm)
                {
                    switch(keyCode)
                    {
                    case -7: 
                        setStage((byte)1);
                        menuMode = 0;
                        newGameConfirm = false;
                        break;

                    case -6: 
                        System.currentTimeMillis();
                        titleImage = null;
                        skipText = false;
                        typedChars = 0;
                        shownChars = 0;
                        // The title image is released before stage 0 loads, and the typing
                        // counters restart at zero so the first card types from its beginning.
                        loadStage(true, 0);
                        textLines = splitText(helpTexts[0], 100);
                        setStage((byte)13);
                        newGameConfirm = false;
                        break;

                    default:
                        break;
                    }
                }
                break;
            }
            break;

        case 2: // '\002'
        case 4: // '\004'
            switch(keyCode)
            {
            case -7: 
                // Back returns to state 8 if a game is in progress, otherwise to the title menu;
                // tipImages[0] is released only on the in-game path.
                if(inGame)
                {
                    setStage((byte)8);
                    tipImages[0] = null;
                } else
                {
                    setStage((byte)1);
                }
                break;

            case -2: 
            case 56: // '8'
                // Scrolling stops once the last line reaches the top. For example, 5 lines at a
                // lineHeight of 16 allow helpScroll to reach at most 64.
                if(helpScroll < (textLines.length - 1) * lineHeight)
                {
                    helpScroll += lineHeight;
                }
                break;

            case -1: 
            case 50: // '2'
                if(helpScroll > 0)
                {
                    helpScroll -= lineHeight;
                }
                break;

            default:
                break;
            }
            break;

        case 3: // '\003'
            // Key 48 cycles facing through 0, 1, 2.
            if(keyCode == 48)
            {
                facing++;
                if(facing > 2)
                {
                    facing = 0;
                }
            } else
            if(keyCode == 53)
            {
                // When all four wingman slots are empty the count restarts from 0. It then grows
                // by one per press, up to 2, while energy is not negative.
                if(!wingmanSlots[0] && !wingmanSlots[1] && !wingmanSlots[2] && !wingmanSlots[3])
                {
                    wingmanCount = 0;
                }
                if(wingmanCount < 2 && energy >= 0)
                {
                    wingmanCount++;
                }
                // wingmanFlags must be at least as long as wingmanTimers. Every slot is reset and
                // flagged, and then slot 0 is cleared.
                for(int i = 0; i < wingmanTimers.length; i++)
                {
                    wingmanTimers[i] = 0;
                    wingmanFlags[i] = true;
                }

                wingmanFlags[0] = false;
                wingmanIndex = 0;
                spawnFormation();
                break;
            }
            // Direction keys only set the pressed flags here; state 15 clears all four.
            switch(keyCode)
            {
            case -4: // 'ü'
            case 54: // '6'
                rightPressed = true;
                break;

            case -3: // 'ý'
            case 52: // '4'
                leftPressed = true;
                break;

            case -2: // '\376'
            case 56: // '8'
                downPressed = true;
                break;

            case -1: // '\377'
            case 50: // '2'
                upPressed = true;
                break;

            default:
                if(keyCode == -6)
                {
                    // With lives left, -6 opens state 8 and clears keyCode. With none left, the
                    // game returns to the title, saves through loadData2 and records the score.
                    if(livesLeft > 0)
                    {
                        stopMusic();
                        startMusic();
                        setStage((byte)8);
                        cursor = 0;
                        resetFlags();
                        keyCode = -99;
                    } else
                    {
                        flashTimer = 0;
                        setStage((byte)1);
                        stopMusic();
                        startMusic();
                        cursor = 0;
                        inGame = false;
                        loadData2(2, false, 999);
                        loadData2(0, true, 999);
                        insertScore();
                    }
                }
                break;
            }
            break;

        case 5: // '\005'
            stopMusic();
            startMusic();
            // State 5 needs no key. On its first frame the stage number is advanced before
            // loadStage, so the next stage is loaded and its text shown.
            stage++;
            loadStage(true, stage);
            textY = textTop + lineHeight;
            textLines = splitText(helpTexts[cardSelected], 100);
            setStage((byte)13);
            break;

        case 6: // '\006'
            if(keyCode == -7)
            {
                menuReturn = 1;
                confirmImages[0] = null;
                confirmImages[1] = null;
                loadData2(0, true, 999);
                setStage((byte)1);
                break;
            }
            if(keyCode == -6)
            {
                stopMusic();
                startMusic();
                skipText = false;
                typedChars = 0;
                shownChars = 0;
                loadStage(true, 0);
                textLines = splitText(helpTexts[0], 100);
                setStage((byte)13);
            }
            break;

        case 8: // '\b'
            switch(keyCode)
            {
            case -2: // 254
            case 56: // '8'
                // Down wraps with %, but up wraps explicitly because Java's % keeps the sign, so
                // (0 - 1) % n would give -1.
                cursor = (cursor + 1) % menuItems.length;
                break;

            case -1: // 255
            case 50: // '2'
                cursor--;
                if(cursor < 0)
                {
                    cursor = menuItems.length - 1;
                }
                break;

            default:
                if(keyCode != 53 && keyCode != -5)
                {
                    break;
                }
                switch(cursor)
                {
                case 0: // '\0'
                    stopMusic();
                    startMusic();
                    resetFlags();
                    setStage((byte)3);
                    break;
                    
                case 1: 
                    helpTexts = (new String[] {"战机移动：导航键与2、4、6、8键\n系统菜单：游戏中左软键\n僚机：数字键5键\n僚机自爆 ：在出现僚机的情况下再次按下5键\n道具介绍： 击毁携带道具的敌机,就会出现写有字母的道具，“L”代表生命值全满,“P”代表武器攻击力上升,“B”代表僚机数量加1.\n\n武器升级与降级： 战机获得“P”道具时,威力就升上一个级别.最高五级.每当战机被敌人攻击到时,武器威力就会下降一个级别。"
                    });
                    textLines = splitText(helpTexts[0], screenWidth - font.stringWidth("帮助"));
                    setStage((byte)4);
                    break;

                case 2: 
                    // Toggles music and the demoMode flag together.
                    demoMode = !demoMode;
                    if(!demoMode)
                    {
                        stopMusic();
                    } else
                    {
                        startMusic();
                    }
                    break;

                case 3: // '\003'
                    state = 16;
                    break;

                default:
                    break;
                }
                break;
            }
            break;

        case 9: // '\t'
            switch(keyCode)
            {
            case -7: 
                if(inGame)
                {
                    setStage((byte)8);
                    tipImages[0] = null;
                } else
                {
                    setStage((byte)1);
                }
                break;

            default:
                break;
            }
            break;

        case 10: // '\n'
            // Each choice sets demoMode, frees both sound images, reloads data and returns to the
            // title; -6/-21 and -7/-22 are accepted as equivalents.
            if(keyCode == -6 || keyCode == -21)
            {
                demoMode = true;
                soundImages[0] = null;
                soundImages[1] = null;
                loadData2(0, true, 999);
                cursor = 0;
                setStage((byte)1);
            }
            if(keyCode == -7 || keyCode == -22)
            {
                demoMode = false;
                soundImages[0] = null;
                soundImages[1] = null;
                loadData2(0, true, 999);
                cursor = 0;
                setStage((byte)1);
            }
            stopMusic();
            startMusic();
            break;

        case 11: // '\013'
            switch(keyCode)
            {
            case -7: // 249
                loadLevelData(false, 999);
                loadMenu(true);
                setStage((byte)1);
                for(int i = 0; i < planeImages.length; i++)
                {
                    planeImages[i] = null;
                }

                for(int i = 0; i < planeInfoImages.length; i++)
                {
                    planeInfoImages[i] = null;
                }

                break;

            case -6: // 250
            case -5: // 251
            case 53: // '5'
                typedChars = 0;
                shownChars = 0;
                // Unloads stage 6 and loads stage 1 before the text is prepared, then frees the
                // plane preview images once a plane is chosen.
                loadStage(false, 6);
                loadStage(true, 1);
                textY = textTop + lineHeight;
                textLines = splitText(helpTexts[cardSelected], 100);
                setStage((byte)13);
                stage = 1;
                for(int i = 0; i < planeImages.length; i++)
                {
                    planeImages[i] = null;
                }

                for(int i = 0; i < planeInfoImages.length; i++)
                {
                    planeInfoImages[i] = null;
                }

                break;

            case -4: // 252
            case 54: // '6'
                // Left and right both just toggle padStep between 0 and 1, and each press resets
                // leftOption.
                if(padStep == 0)
                {
                    padStep++;
                } else
                {
                    padStep = 0;
                }
                leftOption = 0;
                break;

            case -3: // 253
            case 52: // '4'
                if(padStep > 0)
                {
                    padStep--;
                } else
                {
                    padStep = 1;
                }
                leftOption = 0;
                break;

            case 48: // '0'
                // Key 48 cycles the skin of the selected pad through 0, 1, 2.
                if(padStep == 0)
                {
                    skin1++;
                    if(skin1 > 2)
                    {
                        skin1 = 0;
                    }
                } else
                if(padStep == 1)
                {
                    skin2++;
                    if(skin2 > 2)
                    {
                        skin2 = 0;
                    }
                }
                break;

            default:
                break;
            }
            break;

        case 12: // '\f'
            switch(keyCode)
            {
            case -7: // 249
                demoMode = false;
                stopMusic();
                setStage((byte)1);
                break;

            case -6: // 250
                demoMode = true;
                startMusic();
                setStage((byte)1);
                break;

            default:
                break;
            }
            break;

        case 13: // '\r'
            // Only a real key press advances the text; a frame with no key leaves it as it is.
            if(keyCode == -99)
            {
                break;
            }
            if(lastState != 1 && !skipText && lastState != 6)
            {
                // The first press shows the whole card at once, and the next press moves to the
                // following card. After the last card, music stops, the stage is unloaded, the tip
                // images load and state 7 shows the short wingman help.
                if(textComplete)
                {
                    typedChars = 0;
                    shownChars = 0;
                    if(cardSelected >= helpTexts.length - 1)
                    {
                        stopMusic();
                        loadStage(false, stage);
                        for(int i = 0; i < tipImages.length; i++)
                        {
                            tipImages[i] = loadImage(tipImages[i], (new StringBuffer("/tui")).append(i).append(".png").toString());
                        }

                        helpTexts = (new String[] {
                            "僚机： 数字键5键\n僚机自爆：在出现守护机的情况下再次按下5键"
                        });
                        textLines = splitText(helpTexts[0], screenWidth - font.stringWidth("帮助"));
                        setStage((byte)7);
                    } else
                    {
                        cardSelected++;
                        textLines = splitText(helpTexts[cardSelected], 100);
                    }
                } else
                {
                    shownChars = typedChars;
                }
            } else
            {
                // Jumps the scroll past the end of the text. Each line is allowed twice
                // lineHeight, so a base of 100 with 6 lines at 16 px gives 100 + 6 * 32 = 292.
                scrollPos = textBaseY + textLines.length * (lineHeight << 1);
            }
            break;

        case 14: // '\016'
            if(keyCode == -6)
            {
                if(stageClearFlag)
                {
                    stageClearFlag = false;
                }
                resetFlags();
                setStage((byte)3);
            }
            break;

        case 15: // '\017'
            if(keyCode != -99)
            {
                // Any key returns straight to savedState without calling setStage, and music
                // resumes only if it was on before.
                state = savedState;
                if(musicWasOn)
                {
                    startMusic();
                }
            }
            // The direction flags are cleared on every frame spent here, so a key held before this
            // state does not keep steering afterwards.
            upPressed = false;
            downPressed = false;
            leftPressed = false;
            rightPressed = false;
            break;

        case 16: // '\020'
            if(keyCode == -6)
            {
                resetFlags();
                setStage((byte)1);
                cursor = 0;
                inGame = false;
                loadData2(2, false, 999);
                loadData2(0, true, 999);
                // Frees every in-game image and then reloads only the tip images. enemyImages and
                // weaponImages are static, so clearing them affects all instances, and each
                // weaponImages row needs at least two entries.
                for(int i = 0; i < enemyImages.length; i++)
                {
                    enemyImages[i] = null;
                }

                for(int i = 0; i < commonImages.length; i++)
                {
                    commonImages[i] = null;
                }

                barImage = null;
                bossImage = null;
                backgroundImage = null;
                for(int i = 0; i < weaponImages.length; i++)
                {
                    weaponImages[i][0] = null;
                    weaponImages[i][1] = null;
                }

                for(int i = 0; i < weaponDamageImages.length; i++)
                {
                    weaponDamageImages[i] = null;
                }

                for(int i = 0; i < effectImages.length; i++)
                {
                    effectImages[i] = null;
                }

                panelImage = null;
                for(int i = 0; i < backgroundImages.length; i++)
                {
                    backgroundImages[i] = null;
                }

                frameImage = null;
                for(int i = 0; i < tipImages.length; i++)
                {
                    tipImages[i] = loadImage(tipImages[i], (new StringBuffer("/tui")).append(i).append(".png").toString());
                }

                insertScore();
                break;
            }
            if(keyCode == -7)
            {
                // Cancel returns to state 8 by direct assignment, not through setStage.
                state = 8;
            }
            break;

        case 17: // '\021'
            if(exitConfirm)
            {
                // Keys act only while exitConfirm is set; -6 quits and -7 returns to the title
                // menu.
                if(keyCode == -6)
                {
                    if(!demoMode)
                    {
                        stopMusic();
                    }
                    midiPlayer.close();
                    running = false;
                    break;
                }
                if(keyCode == -7)
                {
                    exitConfirm = false;
                    setStage((byte)1);
                    menuMode = 0;
                    exitImage = null;
                }
            }
            break;

        case 18: // '\022'
            switch(keyCode)
            {
            case -7: // 249
                setStage((byte)1);
                menuMode = 0;
                inGame = false;
                break;

            default:
                break;
            }
            break;

        default:
            break;
        }
        // Clears the key so that each press is handled in one frame only.
        keyCode = -99;
        
        switch(state)
        {
        case 3: // '\003'
            if(frameTime >= 0L)
            {
                frameTime = System.currentTimeMillis();
            }
            // A script step fires only when scrollPos lands exactly on a multiple of 50, so
            // animTick should divide 50. With an animTick of 3, steps fire only at 0, 150, 300 and
            // so on.
            scrollPos += animTick;
            updateGame();
            // The boss moves and shoots only after the script has run out and enemies.active has
            // been set.
            if(bossStarted && enemies.active)
            {
                Player2.move(enemies);
                Player2.shoot(enemies);
            }
            // the stage script advances one step every 50 scroll units
            if(scrollPos % 50 == 0)
            {
                // The first step loads the script for the current stage, and later steps consume
                // it. For stage 3 and stage 4, indices left unset stay 0 and are passed on as 0. A
                // stage outside 1 to 4 keeps whatever array was loaded before.
                if(!waveLoaded)
                {
                    switch(stage)
                    {
                    case 1: // '\001'
                        melodyLoop = (new int[] {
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

                    case 2: // '\002'
                        melodyLoop = (new int[] {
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

                    case 3: // '\003'
                        melodyLoop = (new int[120]);
                        melodyLoop[0] = 51;
                        melodyLoop[1] = 50;
                        melodyLoop[2] = 52;
                        melodyLoop[4] = 53;
                        melodyLoop[5] = 52;
                        melodyLoop[6] = 59;
                        melodyLoop[8] = 51;
                        melodyLoop[10] = 52;
                        melodyLoop[11] = 50;
                        melodyLoop[12] = 58;
                        melodyLoop[13] = 50;
                        melodyLoop[14] = 52;
                        melodyLoop[16] = 51;
                        melodyLoop[18] = 60;
                        melodyLoop[20] = 53;
                        melodyLoop[21] = 51;
                        melodyLoop[22] = 51;
                        melodyLoop[23] = 53;
                        melodyLoop[24] = 52;
                        melodyLoop[26] = 58;
                        melodyLoop[28] = 52;
                        melodyLoop[29] = 52;
                        melodyLoop[31] = 50;
                        melodyLoop[32] = 60;
                        melodyLoop[34] = 53;
                        melodyLoop[35] = 50;
                        melodyLoop[37] = 59;
                        melodyLoop[39] = 53;
                        melodyLoop[41] = 51;
                        melodyLoop[42] = 52;
                        melodyLoop[43] = 50;
                        melodyLoop[44] = 51;
                        melodyLoop[45] = 60;
                        melodyLoop[47] = 53;
                        melodyLoop[48] = 52;
                        melodyLoop[49] = 53;
                        melodyLoop[51] = 60;
                        melodyLoop[53] = 52;
                        melodyLoop[54] = 51;
                        melodyLoop[56] = 52;
                        melodyLoop[57] = 53;
                        melodyLoop[59] = 59;
                        melodyLoop[60] = 50;
                        melodyLoop[62] = 51;
                        melodyLoop[64] = 53;
                        melodyLoop[66] = 51;
                        melodyLoop[67] = 60;
                        melodyLoop[68] = 52;
                        melodyLoop[70] = 53;
                        melodyLoop[71] = 58;
                        melodyLoop[73] = 51;
                        melodyLoop[75] = 53;
                        melodyLoop[76] = 59;
                        melodyLoop[77] = 52;
                        melodyLoop[79] = 53;
                        melodyLoop[81] = 51;
                        melodyLoop[83] = 52;
                        melodyLoop[85] = 51;
                        melodyLoop[87] = 50;
                        melodyLoop[88] = 60;
                        melodyLoop[90] = 52;
                        melodyLoop[91] = 59;
                        melodyLoop[93] = 51;
                        melodyLoop[94] = 53;
                        melodyLoop[95] = 52;
                        melodyLoop[96] = 53;
                        melodyLoop[97] = 52;
                        melodyLoop[98] = 51;
                        melodyLoop[100] = 52;
                        melodyLoop[101] = 53;
                        melodyLoop[103] = 52;
                        melodyLoop[105] = 51;
                        melodyLoop[106] = 60;
                        melodyLoop[108] = 50;
                        melodyLoop[109] = 59;
                        melodyLoop[111] = 53;
                        melodyLoop[113] = 52;
                        melodyLoop[114] = 51;
                        melodyLoop[115] = 60;
                        melodyLoop[116] = 52;
                        melodyLoop[117] = 53;
                        melodyLoop[118] = 58;
                        melodyLoop[119] = 50;
                        break;

                    case 4: // '\004'
                        melodyLoop = (new int[29]);
                        melodyLoop[0] = 58;
                        melodyLoop[2] = 59;
                        melodyLoop[4] = 60;
                        melodyLoop[6] = 58;
                        melodyLoop[8] = 58;
                        melodyLoop[9] = 59;
                        melodyLoop[11] = 60;
                        melodyLoop[13] = 51;
                        melodyLoop[14] = 58;
                        melodyLoop[16] = 58;
                        melodyLoop[18] = 50;
                        melodyLoop[19] = 60;
                        melodyLoop[21] = 53;
                        melodyLoop[22] = 50;
                        melodyLoop[24] = 59;
                        melodyLoop[26] = 58;
                        melodyLoop[27] = 58;
                        melodyLoop[28] = 53;
                        break;

                    default:
                        break;
                    }
                    waveLoaded = true;
                    melodyPos = 0;
                } else
                if(melodyPos < melodyLoop.length)
                {
                    // One entry runs per step. Past the end, the post-increment in the test below
                    // makes it equal the length only once, so the boss is started a single time.
                    runWaveScript(melodyLoop[melodyPos++]);
                } else
                if(melodyPos++ == melodyLoop.length)
                {
                    // script finished: the boss enters once
                    bossStarted = true;
                    enemies.active = true;
                }
            }
            // Collisions are checked last, against the positions that result from this frame's
            // moves.
            updateObjects();
            updateItems();
            moveBullets();
            updateBullets();
            updateParticles();
            collectParticles();
            checkCollisions();
            break;

        case 13: // '\r'
            scrollPos += animTick;
            break;

        default:
            break;
        }
        
        // serviceRepaints blocks until the paint is finished, so the frame's drawing is included
        // in the elapsed time measured below.
        this.repaint();
        this.serviceRepaints();
        // keep each frame at least 60 ms long
        long elapsed = System.currentTimeMillis() - startTime;
        // A frame that already took 60 ms or more is not shortened to make up; the next frame
        // starts at once.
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
    if(!running)
    {
        try
        {
            // destroyApp(false) may throw MIDletStateChangeException; here it is only logged, and
            // run returns in both cases.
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
}
