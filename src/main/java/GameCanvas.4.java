import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {

    private String downloadUrl = "http://wap.portal.example/gamecms/go/jpgd?cpId=YOUR_CP_ID&contentId=YOUR_CONTENT_ID";

    private int counter;

    private final Font font;

    private static short screenWidth = 240;

    private static short screenHeight = 320;

    int phase;

    public static boolean soundOn = false;

    private Player2 player;

    private int frameCounter;

    private byte[] hitSizes;

    private int cursor;

    private int cooldown;

    private boolean[] eventActive;

    private int playerWidth;

    private int playerHeight;

    private boolean[] enemyAlive;

    private int[] enemyX;

    private int[] enemyY;

    private int[] buttonHover;

    private int comboCount2;

    private int level;

    private boolean[] bossAlive;

    private int playerX;

    private int playerY;

    private int playerSpeed;

    int weaponType;

    private int facing;

    private boolean active;

    private int attackLength;

    private int attackCooldown;

    private int flashTimer;

    private int backupMode;

    private boolean paused;

    private int hitX;

    private int hitY;

    private int attackPhase;

    private int weaponLevel;

    private boolean[] bulletActive;

    private int[] bulletType;

    private int[] bulletX;

    private int[] bulletY;

    private int[] bulletDx;

    private int[] bulletDy;

    private int fireDelay;

    private boolean upHeld;

    private boolean downHeld;

    private boolean leftHeld;

    private boolean rightHeld;

    private boolean[] enemyActive;

    private int[] enemyX2;

    private int[] enemyY2;

    private int[] objectWidth;

    private int[] objectHeight;

    private boolean[] bulletActive2;

    private int gameOverTimer;

    private short[][] hitBoxes;

    private boolean bonusPending;

    private String[] menuItems;

    private Image[] backgroundImages;

    byte bossPhase;

    private void checkCollisions() {

        // Assumes every enemy array of this group holds at least 20 entries.
        for (int i = 0; i < 20; i++) {
            // Boxes overlap when the distance between centres on each axis is at most the sum of
            // the half sizes; hitSizes holds a width and height pair for each facing at 2 * facing
            // and 2 * facing + 1.
            if (enemyActive[i] && active && Math.abs(enemyX2[i] - playerX) <= objectWidth[i] / 2 + hitSizes[facing * 2]
                    && Math.abs(enemyY2[i] - playerY) <= objectHeight[i] / 2 + hitSizes[1 + facing * 2]) {
                hitX = enemyX2[i];
                hitY = enemyY2[i];
                checkLifeLost();
            }

            // No entries are knocked out while comboCount2 is 2, and entries whose buttonHover is
            // still above 0 are skipped as well.
            if (comboCount2 != 2) {
                for (int j = 0; j < enemyAlive.length; j++) {
                    // (playerWidth - 15 >> 1) is half of playerWidth minus 15, since the shift
                    // binds looser; a width of 45 gives 15.
                    if (enemyActive[i] && enemyAlive[j] && Math.abs(enemyX2[i] - enemyX[j]) <= objectWidth[i] / 2 + (playerWidth - 15 >> 1)
                            && Math.abs(enemyY2[i] - enemyY[j]) <= objectHeight[i] / 2 + (playerHeight - 10 >> 1) && buttonHover[j] <= 0) {
                        enemyAlive[j] = false;
                        bossAlive[j] = true;
                    }
                }
            }
        }

        // player.type must be at least 1, because it selects the row hitBoxes[type - 1].
        if (active && player.active && Math.abs(player.x - playerX) <= hitBoxes[player.type - 1][0] + hitSizes[facing * 2]
                && Math.abs(player.y - playerY) <= hitBoxes[player.type - 1][1] + hitSizes[1 + facing * 2]) {
            hitX = player.x;
            hitY = player.y;
            checkLifeLost();
        }

        if (comboCount2 != 2) {
            for (int i = 0; i < enemyAlive.length; i++) {
                if (player.active && enemyAlive[i] && Math.abs(player.x - enemyX[i]) <= hitBoxes[player.type - 1][0] + (playerWidth - 15 >> 1)
                        && Math.abs(player.y - enemyY[i]) <= hitBoxes[player.type - 1][1] + (playerHeight - 10 >> 1) && buttonHover[i] <= 0) {
                    enemyAlive[i] = false;
                    bossAlive[i] = true;
                }
            }
        }
    }

    private void updateGame() {
        int i;
        i = 0;
        do {
            // Bounded by buttonHover.length, so enemyAlive, enemyX and enemyY must be at least as
            // long.
            if (i >= buttonHover.length) {
                break;
            }
            if (enemyAlive[i]) {

                if (comboCount2 == 1) {
                    if (buttonHover[i] > 0) {
                        enemyY[i] -= 6;
                    }

                } else if (enemyY[i] > screenHeight - playerHeight >> 1) {
                    enemyY[i] -= 10;
                    // Entries 0 and 1 drift right while the others drift left during the climb.
                    if (i > 1) {
                        enemyX[i]--;
                    } else
                        enemyX[i]++;
                } else {
                    // Reaching that height ends the climb: the entry is retired, the cooldown
                    // restarts from 0, event 0 begins and a type 3 bullet is added at the screen
                    // centre.
                    enemyAlive[i] = false;
                    attackCooldown = 50;
                    cooldown = 0;
                    bossAlive[i] = true;
                    eventActive[0] = true;
                    comboCount2 = 0;
                    addBullet(3, 0, 0, screenWidth >> 1, screenHeight >> 1, 0, 0, 0, 0);
                }
            }
            i++;
        } while (true);

        if (leftHeld) {
            // The four entries move as one group and only the outer ones are tested: entry 0 is
            // held at the left edge and entry 3 at the right edge.
            if (enemyX[0] <= playerWidth >> 1) {
                enemyX[0] = playerWidth >> 1;
            } else {
                enemyX[0] -= level;
                enemyX[1] -= level;
                enemyX[2] -= level;
                enemyX[3] -= level;
            }
        }
        if (rightHeld) {
            if (enemyX[3] >= screenWidth - (playerWidth >> 1)) {
                enemyX[3] = screenWidth - (playerWidth >> 1);
            } else {
                enemyX[0] += level;
                enemyX[1] += level;
                enemyX[2] += level;
                enemyX[3] += level;
            }
        }

        // While the timer runs the player moves up on its own; otherwise the keys steer it
        if (attackLength > 0) {
            // While attackLength is positive the keys are ignored and the player rises 4 per tick.
            playerY -= 4;
        } else if (active && attackLength <= 0) {
            if (upHeld) {
                // The top edge stops at y 35 and the bottom edge at screenHeight - 18.
                if (playerY <= 35) {
                    playerY = 35;
                } else {
                    playerY -= playerSpeed;
                }
            }

            if (downHeld) {
                if (playerY >= screenHeight - 18) {
                    playerY = screenHeight - 18;
                } else {
                    playerY += playerSpeed;
                }
            }

            if (leftHeld) {
                // Keeps x at least 19 from either side; on a 240 wide screen x stays between 19
                // and 221.
                if (playerX <= 15 + 4) {
                    playerX = 15 + 4;
                } else {
                    playerX -= playerSpeed;
                }
            }

            if (rightHeld) {
                if (playerX >= screenWidth - (15 + 4)) {
                    playerX = screenWidth - (15 + 4);
                } else {
                    playerX += playerSpeed;
                }
            }
        }

        if (attackLength > 0) {
            attackLength--;
        } else if (phase == 1 && attackLength == 0 && gameOverTimer <= 0) {
            bonusPending = true;
            setStage((byte) 14);
            // Setting this below zero keeps the equality test above from matching again, so the
            // stage switch happens once when the timer runs out rather than on every later tick.
            attackLength = -5;
        }

        // The cooldown is frozen while paused.
        if (attackCooldown > 0 && !paused) {
            attackCooldown--;
        }

        for (int j = 0; j < buttonHover.length; j++) {
            if (enemyAlive[j] && buttonHover[j] > 0) {
                // Drops by 2 per tick and may go below zero; the other checks test for values at
                // or below 0.
                buttonHover[j] -= 2;
            }
        }

        fireDelay--;
        // Firing happens when the counter drops below zero; resetting it to 3 makes the next
        // volley come four ticks later (2, 1, 0, -1). A weapon level outside 1 to 5 leaves it
        // negative, so firing is retried every tick.
        if (fireDelay < 0) {
            switch (attackPhase) {
                case 0:
                    for (int j = 0; j < enemyAlive.length; j++) {
                        if (enemyAlive[j] && buttonHover[j] <= 0 && comboCount2 == 1) {
                            // Entries fire only while comboCount2 is 1 and their buttonHover has
                            // run out.
                            addBullet(0, 0, -80, enemyX[j] - 10, enemyY[j] - 20, 7, 12, 0, 0);
                            addBullet(0, 0, -80, enemyX[j] + 10, enemyY[j] - 20, 7, 12, 0, 0);
                            fireDelay = 3;
                        }
                    }

                    // Shot pattern depends on the weapon type and its level
                    if (weaponType == 0) {
                        switch (weaponLevel) {
                            case 1:
                                if (facing == 0) {
                                    addBullet(1, 0, -80, playerX - 10, playerY - 25, 4, 18, 1, 0);
                                    addBullet(1, 0, -80, playerX + 10, playerY - 25, 4, 18, 1, 0);
                                } else if (facing == 1) {
                                    // frameCounter / 4 % 2 * 10 is 0 for frames 0 to 3 and 10 for
                                    // frames 4 to 7, so the single shot alternates between two
                                    // barrels every four frames.
                                    addBullet(1, 0, -80, playerX + 8 + frameCounter / 4 % 2 * 10, playerY - 25, 4, 18, 1, 0);
                                } else if (facing == 2) {
                                    addBullet(1, 0, -80, playerX + 4 + frameCounter / 4 % 2 * 10, playerY - 25, 4, 18, 1, 0);
                                }
                                fireDelay = 3;
                                break;
                            case 2:
                                if (facing == 0) {
                                    addBullet(1, 0, -180, playerX - 10, playerY - 25, 8, 18, 2, 0);
                                    addBullet(1, 0, -180, playerX + 10, playerY - 25, 8, 18, 2, 0);
                                } else if (facing == 1) {
                                    addBullet(1, 0, -180, playerX + 8 + frameCounter / 4 % 2 * 10, playerY - 25, 8, 18, 2, 0);
                                } else if (facing == 2) {
                                    addBullet(1, 0, -180, playerX + 4 + frameCounter / 4 % 2 * 10, playerY - 25, 8, 18, 2, 0);
                                }
                                fireDelay = 3;
                                break;
                            case 3:
                                if (facing == 0) {
                                    addBullet(1, 0, -180, playerX - 15, playerY - 25, 8, 18, 1, 0);
                                    addBullet(1, 0, -180, playerX, playerY - 25, 8, 18, 2, 0);
                                    addBullet(1, 0, -180, playerX + 15, playerY - 25, 8, 18, 1, 0);
                                } else if (facing == 1) {
                                    addBullet(1, 0, -180, playerX + 8 + frameCounter / 4 % 2 * 10, playerY - 25, 8, 18, 2, 0);
                                    // The second shot uses the opposite offset, so the two bullets
                                    // swap sides every four frames.
                                    addBullet(1, 0, -180, playerX + 8 + 10 - frameCounter / 4 % 2 * 10, playerY - 25, 8, 18, 1, 0);
                                } else if (facing == 2) {
                                    addBullet(1, 0, -180, playerX + 4 + frameCounter / 4 % 2 * 10, playerY - 25, 8, 18, 2, 0);
                                    addBullet(1, 0, -180, playerX + 4 + 10 - frameCounter / 4 % 2 * 10, playerY - 25, 8, 18, 1, 0);
                                }
                                fireDelay = 3;
                                break;
                            case 4:
                                if (facing == 0) {
                                    addBullet(1, 0, -180, playerX - 10, playerY - 25, 8, 18, 3, 0);
                                    addBullet(1, 0, -180, playerX + 10, playerY - 25, 8, 18, 3, 0);
                                } else if (facing == 1) {
                                    addBullet(1, 0, -180, playerX + 8 + frameCounter / 4 % 2 * 10, playerY - 25, 8, 18, 3, 0);
                                } else if (facing == 2) {
                                    addBullet(1, 0, -180, playerX + 4 + frameCounter / 4 % 2 * 10, playerY - 25, 8, 18, 3, 0);
                                }
                                fireDelay = 3;
                                break;
                            case 5:
                                if (facing == 0) {
                                    addBullet(1, 0, -180, playerX - 15, playerY - 25, 8, 18, 3, 0);
                                    addBullet(1, 0, -180, playerX, playerY - 25, 8, 18, 3, 0);
                                    addBullet(1, 0, -180, playerX + 15, playerY - 25, 8, 18, 3, 0);
                                } else if (facing == 1) {
                                    addBullet(1, 0, -180, playerX + 13 + 8, playerY - 25, 8, 18, 3, 0);
                                    addBullet(1, 0, -180, playerX + 13 - 8, playerY - 25, 8, 18, 3, 0);
                                } else if (facing == 2) {
                                    addBullet(1, 0, -180, playerX + 9 + 8, playerY - 25, 8, 18, 3, 0);
                                    addBullet(1, 0, -180, playerX + 9 - 8, playerY - 25, 8, 18, 3, 0);
                                }
                                fireDelay = 3;
                                break;
                            default:
                                break;
                        }
                        // Leaving the attackPhase switch here means the weaponType 1 patterns are
                        // never checked once weaponType 0 has been handled.
                        break;
                    }

                    if (weaponType == 1) {
                        switch (weaponLevel) {
                            case 1:
                                if (facing == 0) {
                                    addBullet(2, -30, -100, playerX - 15, playerY - 25, 9, 13, 2, 0);
                                    addBullet(2, 0, -180, playerX, playerY - 25, 9, 13, 4, 0);
                                    addBullet(2, 30, -100, playerX + 15, playerY - 25, 9, 13, 2, 2);
                                } else if (facing == 1 || facing == 2) {
                                    addBullet(2, -30, -100, playerX - 15 + 10, playerY - 25, 9, 13, 2, 0);
                                    addBullet(2, 0, -180, playerX + 10, playerY - 25, 9, 13, 4, 0);
                                    addBullet(2, 30, -100, playerX + 15 + 10, playerY - 25, 9, 13, 2, 2);
                                }
                                fireDelay = 3;
                                break;
                            case 2:
                                if (facing == 0) {
                                    addBullet(2, -25, -100, playerX - 15, playerY - 25, 9, 13, 2, 0);
                                    addBullet(2, 25, -100, playerX + 15, playerY - 25, 9, 13, 2, 2);
                                    addBullet(2, -55, -100, playerX - 35, playerY - 25, 9, 13, 3, 0);
                                    addBullet(2, 55, -100, playerX + 35, playerY - 25, 9, 13, 3, 2);
                                    addBullet(2, 0, -180, playerX, playerY - 25, 9, 13, 4, 0);
                                } else if (facing == 1 || facing == 2) {
                                    addBullet(2, -25, -100, playerX - 15 + 10, playerY - 25, 9, 13, 2, 0);
                                    addBullet(2, 25, -100, playerX + 15 + 10, playerY - 25, 9, 13, 2, 2);
                                    addBullet(2, -55, -100, playerX - 35 + 10, playerY - 25, 9, 13, 3, 0);
                                    addBullet(2, 55, -100, playerX + 35 + 10, playerY - 25, 9, 13, 3, 2);
                                    addBullet(2, 0, -180, playerX + 10, playerY - 25, 9, 13, 4, 0);
                                }
                                fireDelay = 3;
                                break;
                            case 3:
                                if (facing == 0) {
                                    addBullet(2, -45, -180, playerX - 15, playerY - 25, 9, 13, 5, 0);
                                    addBullet(2, 45, -180, playerX + 15, playerY - 25, 9, 13, 5, 2);
                                    addBullet(2, -55, -100, playerX - 35, playerY - 25, 9, 13, 3, 0);
                                    addBullet(2, 55, -100, playerX + 35, playerY - 25, 9, 13, 3, 2);
                                    addBullet(2, 0, -180, playerX, playerY - 25, 9, 13, 4, 0);
                                } else if (facing == 1 || facing == 2) {
                                    addBullet(2, -45, -180, playerX - 15 + 10, playerY - 25, 9, 13, 5, 0);
                                    addBullet(2, 45, -180, playerX + 15 + 10, playerY - 25, 9, 13, 5, 2);
                                    addBullet(2, -55, -100, playerX - 35 + 10, playerY - 25, 9, 13, 3, 0);
                                    addBullet(2, 55, -100, playerX + 35 + 10, playerY - 25, 9, 13, 3, 2);
                                    addBullet(2, 0, -180, playerX + 10, playerY - 25, 9, 13, 4, 0);
                                }
                                fireDelay = 3;
                                break;
                            case 4:
                                if (facing == 0) {
                                    addBullet(2, -20, -100, playerX - 30, playerY - 25, 9, 13, 2, 0);
                                    addBullet(2, 20, -100, playerX + 30, playerY - 25, 9, 13, 2, 2);
                                    addBullet(2, -70, -180, playerX - 50, playerY - 25, 9, 13, 5, 0);
                                    addBullet(2, 70, -180, playerX + 50, playerY - 25, 9, 13, 5, 2);
                                    addBullet(2, 0, -180, playerX - 15, playerY - 25, 9, 13, 4, 0);
                                    addBullet(2, 0, -180, playerX + 15, playerY - 25, 9, 13, 4, 0);
                                } else if (facing == 1 || facing == 2) {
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
                                if (facing == 0) {
                                    addBullet(2, -20, -100, playerX - 30, playerY - 25, 9, 13, 5, 0);
                                    addBullet(2, 20, -100, playerX + 30, playerY - 25, 9, 13, 5, 2);
                                    addBullet(2, -70, -180, playerX - 50, playerY - 25, 9, 13, 5, 0);
                                    addBullet(2, 70, -180, playerX + 50, playerY - 25, 9, 13, 5, 2);
                                    addBullet(2, 0, -180, playerX - 15, playerY - 25, 9, 13, 4, 0);
                                    addBullet(2, 0, -180, playerX + 15, playerY - 25, 9, 13, 4, 0);
                                } else if (facing == 1 || facing == 2) {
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
                    // Restores flashTimer from backupMode and returns to the normal firing phase.
                    flashTimer = backupMode;
                    attackPhase = 0;
                    break;

                default:
                    break;
            }
        }

        // Walks all 100 slots, so every bullet array needs at least 100 entries.
        for (int j = 99; j >= 0; j--) {

            if (bulletActive[j]) {
                if (bulletType[j] == 10 || bulletType[j] == 11 || bulletType[j] == 12) {
                    // These types accelerate upward by 2 every tick on top of their starting
                    // speed.
                    bulletDy[j] -= 2;
                }

                if (bulletType[j] == 5) {
                    // Slots whose index is a multiple of 5 gain 1 per tick, the others gain their
                    // index mod 5; slot 7 speeds upward by 2.
                    bulletDy[j] -= j % 5 == 0 ? 1 : j % 5;
                }
                bulletX[j] += bulletDx[j];
                bulletY[j] += bulletDy[j];
            }
        }

        // Only the first active event is advanced each tick
        for (int j = 0; j < eventActive.length; j++) {
            if (eventActive[j]) {
                for (int k = 0; k < bulletActive2.length; k++) {
                    // The second bullet flags are cleared on every tick an event is running.
                    bulletActive2[k] = false;
                }
                switch (j) {
                    case 0:
                        // The check runs before the increment, so starting from 0 event 0 stays
                        // active for 71 ticks, and event 1 likewise for 90.
                        if (cooldown >= 70) {
                            eventActive[0] = false;
                        }
                        break;

                    case 1:
                        if (cooldown >= 89) {
                            eventActive[1] = false;
                        }
                        break;

                    default:
                        break;
                }
                cooldown++;
                // Returning here ends the whole tick, so only the lowest-numbered active event
                // advances, and cooldown counts ticks of that event alone.
                return;
            }
        }

    }

    // Draws text with a one-pixel outline in backColor around it
    private static void drawOutlinedText(Graphics g, String text, int x, int y, int frontColor,
                                         int backColor, int anchor) {
        g.setColor(backColor);

        // The back colour is drawn at all eight neighbouring offsets before the front text, so
        // each call draws the string nine times; 17 is TOP | HCENTER.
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

    private void drawSoundMenu(Graphics g) {

        g.setFont(font);

        // Rebuilt on every paint so the entry always shows the current soundOn value; menuItems
        // needs at least three entries.
        menuItems[2] = "声音    " + (soundOn ? "开" : "关");

        // Anchor 3 is HCENTER | VCENTER, which centres the background on the screen.
        g.drawImage(backgroundImages[0], screenWidth >> 1, screenHeight >> 1, 3);
        g.setColor(0xFFFFFF);

        for (int i = 0; i < menuItems.length; i++) {
            // Rows are 24 pixels apart starting at a third of the height plus 10; on a 320 high
            // screen row 0 sits at 116.
            int textY = screenHeight / 3 + i * 24 + 10;
            drawOutlinedText(g, menuItems[i], screenWidth >> 1, textY, 0x000000, 0x189FA5, 17);
        }

        // Highlight frame and text for the selected entry
        g.drawImage(backgroundImages[1], screenWidth >> 1, screenHeight / 3 + cursor * 24 + 9, 17);
        drawOutlinedText(g, menuItems[cursor], screenWidth >> 1, screenHeight / 3 + cursor * 24 + 10, 0xDFAD32, 0, 17);
    }

}
