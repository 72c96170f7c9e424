import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

/**
 * Game screen. Images are loaded and released in small numbered steps (guage), one group per call,
 * so a caller can spread loading over several frames.
 */
public final class GameCanvas extends Canvas
  implements Runnable
{
  private int lives2 = 3;

  private int counter;

  int stage;

  public static boolean demoMode = false;
  private Player midiPlayer;
  private boolean stateFlag;
  private Player2 player;
  public byte screenState;
  private Image titleImage;
  private Image buttonImages[];
  private Image buttonImages2[];
  private Image gauzeImage;
  private Image[] selectImages;
  private int[] selectWidths;
  private int[] selectHeights;
  private Image[] numberImages;
  private Image[] bulletImages;
  private Image[] enemyImages;
  private Image[][] animFrames;
  private Image[] hitImages;
  private Image coinImages[];
  private Image uiImage;
  private Image wingImage;
  private Image[] bombImages;

  int fireCooldown;

  private int scrollOffset;
  private int animTick;
  private boolean leftHeld;
  private boolean rightHeld;
  private boolean upHeld;
  private boolean downHeld;
  private static Image[] enemyBombImages;
  private static Image[][] enemyImages2;
  private Image[][] bulletImages2;
  private static Image[][] itemImages;
  private byte enemyGroupIndex;
  private byte[][] enemyGroupData;
  private Player2[] enemyGroups;
  private Image[] xitImages;
  private String[] helpTexts;
  private Image backgroundImage;
  private Image[] selectImages2;
  private int cardSelected;
  private Image hintImage;
  private int[] portraitX;
  private Image[] itemIconImages;
  private Image itemBackImage;

  /**
   * Clears every held direction so that a key held before a screen change does not keep moving
   * afterwards.
   */
  private void resetFlags()
  {
    leftHeld = false;
    rightHeld = false;
    upHeld = false;
    downHeld = false;
  }

  /**
   * Plays the music only in demoMode. Any exception, including one from a null midiPlayer, is
   * swallowed, so music failure never stops the game.
   */
  public final void startMusic()
  {
    if (demoMode)
    {
      try
      {
        // 300 = Player.PREFETCHED
        if (midiPlayer.getState() == 300) {
          midiPlayer.start();
          return;
        }
        // A player that is not yet prefetched gets prefetched and set to loop forever (-1) before
        // its first start. setLoopCount must run before start, because MMAPI rejects it on a
        // started player.
        midiPlayer.prefetch();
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
   * Stops only a playing player, so calling this twice or before any start does nothing. All
   * exceptions are ignored.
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
   * The count is stored in animTick.
   */
  final void setStageCount(int count)
  {
    this.animTick = count;
  }

  /**
   * true loads the menu images and false releases them. Always returns true, so the menu step
   * finishes in one call.
   */
  private boolean loadMenu(boolean loadOrNot)
  {
    if (loadOrNot) {
      titleImage = loadImage(titleImage, "/title.png");
      for (int i = 0; i < buttonImages.length; i++) {
        buttonImages[i] = loadImage(buttonImages[i], new StringBuffer("/menu_").append(i).append(".png").toString());
      }

      buttonImages2[0] = loadImage(buttonImages2[0], "/off.png");
      buttonImages2[1] = loadImage(buttonImages2[1], "/on.png");

      coinImages[0] = loadImage(coinImages[0], "/num_0.png");
      coinImages[1] = loadImage(coinImages[1], "/num_1.png");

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
   * Stage-specific loading, driven by guage. Returns true only when guage is 15, which marks the
   * step as done. A negative guage, any other guage and the unload branch all return false.
   */
  private boolean loadLevelData(boolean is,int guage)
  {
    if (guage < 0) {
      System.out.println("error in loadData_2 guage < 0");
      return false;
    }
    if (!is) 
	{
      // player is dropped only together with enemyGroups. Both stay null until guage 2 rebuilds
      // them.
      if (enemyGroups != null) {
        for (int i = 0; i < enemyGroups.length; i++) {
          if (enemyGroups[i].frames != null) {
            for (int j = 0; j < enemyGroups[i].frames.length; j++) {
              enemyGroups[i].frames[j] = null;
            }
            enemyGroups[i].frames = null;
          }
        }
        enemyGroups = null;
        player = null;
      }
      if (numberImages != null) {
        for (int i = 0; i < numberImages.length; i++) {
          numberImages[i] =null;
        }
        numberImages = null;
      }
      if (bulletImages != null) {
        for (int i = 0; i < bulletImages.length; i++)
          bulletImages[i] = null;           
      }
      if (selectImages != null) {
        for (int i = 0; i < selectImages.length; i++)
          selectImages[i] = null;             
      }
      // The outer arrays are kept and only their slots are nulled, so the next load refills them
      // in place. Each animFrames row needs at least two slots.
      if (animFrames != null) {
        for (int i = 0; i < animFrames.length; i++) {
          animFrames[i][0] = null;
          animFrames[i][1] = null;
        }
      }

      // enemyImages2 is static and has no null check here, so it must already be allocated before
      // any unload.
      for (int i = 0; i < enemyImages2.length; i++) {
        for (int j = 0; j < enemyImages2[i].length; j++) {
          enemyImages2[i][j] = null;
        }
      }

		System.gc();
    }
    else
    {
      switch (guage)
      {
        // A fresh one-slot array means loadImage always reads the file. Each image's height is
        // written into portraitX.
        case 7: numberImages = new Image[1];
          for (int i = 0; i < numberImages.length; i++) {
            numberImages[i] = loadImage(numberImages[i], new StringBuffer("/stage").append(stage).append("/").append(i).append(".png").toString());
            portraitX[i] = numberImages[i].getHeight();
		    }
          break;
        case 2:
          // Groups are built only once. stage is 1-based, so stage 1 reads enemyGroupData[0].
          // Rebuilding needs an unload first.
          if (enemyGroups == null) {
            enemyGroups = new Player2[enemyGroupData[(stage - 1)].length];
			
            for (int i = 0; i < enemyGroups.length; i++) {
              enemyGroups[i] = new Player2(this, enemyGroupData[(stage - 1)][i]);
            }

            player = enemyGroups[0];
            enemyGroupIndex = 0;
          }
          break;
      }
      switch (stage)
      {
        case 1:
          switch (guage)
          {
            case 10:
              for (int i = 0; i < itemIconImages.length; i++) {
                itemIconImages[i] = loadImage(itemIconImages[i], new StringBuffer("/item").append(i).append(".png").toString());
              }
              itemBackImage = loadImage(itemBackImage, "/itemd.png");
              hintImage = loadImage(hintImage, "/tishi.png");
              break;
            case 11:
              for (int i = 0; i <=0; i++) {
                enemyImages2[40][0] = loadImage(enemyImages2[40][0], new StringBuffer("/enemy/e40_").append(i).append(".png").toString());
                // Slots 41 and 42 share slot 40's image instead of loading their own. Unloading
                // clears all three.
                enemyImages2[41][0] = enemyImages2[40][0];
                enemyImages2[42][0] = enemyImages2[40][0];
              }
              break;
            case 12:
              for (int i = 0; i <=0; i++) {
                enemyImages2[10][0] = loadImage(enemyImages2[10][0], new StringBuffer("/enemy/e10_").append(i).append(".png").toString());
              }
              break;
            case 13:
              for (int i = 0; i <=0; i++) {
                enemyImages2[46][0] = loadImage(enemyImages2[46][0], new StringBuffer("/enemy/e46_").append(i).append(".png").toString());
              }
              break;
              }
              break;
          case 2:
              switch (guage)
              {
                case 10:
                  for (int i = 0; i <=0; i++) {
                    enemyImages2[11][0] = loadImage(enemyImages2[11][0], new StringBuffer("/enemy/e11_").append(i).append(".png").toString());
                  }
                  break;
                case 11:
                  for (int i = 0; i <=0; i++) {
                    enemyImages2[12][0] = loadImage(enemyImages2[12][0], new StringBuffer("/enemy/e12_").append(i).append(".png").toString());
                  }
                  break;
                case 12:
                  for (int i = 0; i <=0; i++) {
                    enemyImages2[13][0] = loadImage(enemyImages2[13][0], new StringBuffer("/enemy/e13_").append(i).append(".png").toString());
                  }
                  break;
                  }
              break;
          // Stages 3 and 4 load the same enemy images.
          case 3:
              case 4:
                  switch (guage)
                  {
                    case 10:
                      for (int i = 0; i <=0; i++) {
                        enemyImages2[50][0] = loadImage(enemyImages2[50][0], new StringBuffer("/enemy/e50_").append(i).append(".png").toString());
                     }
                      break;
                    case 11:
                      enemyImages2[51][0] = loadImage(enemyImages2[51][0], "/enemy/e51_0.png");
                      break;
                    case 12:
                      for (int i = 0; i <=0; i++) {
                        enemyImages2[52][0] = loadImage(enemyImages2[52][0], new StringBuffer("/enemy/e52_").append(i).append(".png").toString());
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
   * step 0 is the menu, step 1 the common game images and step 2 the stage images. guage counts up
   * across calls. Each step returns true once it reaches its last guage: 18 for step 1 and 15 for
   * step 2. Step 0 always returns true.
   */
  public final boolean loadData2(int step, boolean is, int guage)
  {
  switch(step)
  {
     case 0:
      return loadMenu(is);
     case 1:
      // player ship, shots, items and HUD images, one group per guage step
      if (guage < 0) {
        System.out.println("error in loadData_1 guage < 0");
      } else if (is) {
        switch (guage)
        {
          case 0:
            // The fixed offsets 3 and 6 split the array into three rows and match length / 3 only
            // for 9 entries. With fireCooldown 1 and i 2, the paths are /player1_02.png,
            // /player1_12.png and /player1_22.png.
            for (int i = 0; i < bulletImages.length / 3; i++)
            {
              bulletImages[i] = loadImage(bulletImages[i], new StringBuffer("/player").append(fireCooldown).append("_0").append(i).append(".png").toString());
              bulletImages[(i + 3)] = loadImage(bulletImages[(i + 3)], new StringBuffer("/player").append(fireCooldown).append("_1").append(i).append(".png").toString());
              bulletImages[(i + 6)] = loadImage(bulletImages[(i + 6)], new StringBuffer("/player").append(fireCooldown).append("_2").append(i).append(".png").toString());
            }
            break;
          case 1:
            animFrames[0][0] = loadImage(animFrames[0][0], "/shotw_0.png");
            animFrames[0][1] = loadImage(animFrames[0][1], "/shotw_1.png");
            break;
          case 2:
            // fireCooldown picks the file set. For example, fireCooldown 1 gives /shot11_0.png.
            animFrames[1][0] = loadImage(animFrames[1][0], new StringBuffer("/shot").append(fireCooldown).append("1_0.png").toString());
            break;
          case 3:
            animFrames[2][0] = loadImage(animFrames[2][0], new StringBuffer("/shot").append(fireCooldown).append("2_0.png").toString());
            break;
          case 4:
            animFrames[3][0] = loadImage(animFrames[3][0], new StringBuffer("/shot").append(fireCooldown).append("3_0.png").toString());
            break;
          case 5:
            // Frames 4 to 6 exist only for fireCooldown 1. For other values they stay null.
            if (fireCooldown == 1)
            {
              animFrames[4][0] = loadImage(animFrames[4][0], new StringBuffer("/shot").append(fireCooldown).append("4_0.png").toString());
              animFrames[5][0] = loadImage(animFrames[5][0], new StringBuffer("/shot").append(fireCooldown).append("5_0.png").toString());
              animFrames[6][0] = loadImage(animFrames[6][0], new StringBuffer("/shot").append(fireCooldown).append("6_0.png").toString());
            }
            break;
          case 6:
            for (int i = 0; i < enemyBombImages.length; i++) {
              enemyBombImages[i] = loadImage(enemyBombImages[i], new StringBuffer("/bomb_enemy_").append(i).append(".png").toString());
            }
            break;
          case 11:
            for (int i = 0; i < 5; i++) {
              hitImages[i] = loadImage(hitImages[i], new StringBuffer("/hited_").append(i).append(".png").toString());
            }
            break;
          case 12:
            for (int i = 0; i < bulletImages2.length; i++) {
              bulletImages2[i][0] = loadImage(bulletImages2[i][0], new StringBuffer("/eshot").append(i).append("_").append(0).append(".png").toString());
              bulletImages2[i][1] = loadImage(bulletImages2[i][1], new StringBuffer("/eshot").append(i).append("_").append(1).append(".png").toString());
            }
            break;
          case 13:
            for (int i = 0; i < itemImages.length; i++) {
              itemImages[i][0] = loadImage(itemImages[i][0], new StringBuffer("/item_").append(i).append("_0.png").toString());
              itemImages[i][1] = loadImage(itemImages[i][1], new StringBuffer("/item_").append(i).append("_1.png").toString());
            }
            break;
          case 14:
            wingImage = loadImage(wingImage, "/wing.png");
            for (int i = 0; i < bombImages.length; i++) {
              bombImages[i] = loadImage(bombImages[i], new StringBuffer("/zhadan").append(i + 1).append(".png").toString());
            }
            break;
          case 15:
            // These slots may already hold the menu's /num_0.png and /num_1.png. Because loadImage
            // keeps any non-null image, these paths take effect only on null slots.
            coinImages[0] = loadImage(coinImages[0], "/num0.png");
            coinImages[1] = loadImage(coinImages[1], "/num1.png");
            uiImage = loadImage(uiImage, "/ui.png");
            gauzeImage = loadImage(gauzeImage, "/gauze.png");
            break;
          case 16:
            xitImages[0] = loadImage(xitImages[0], "/xit1.png");
            xitImages[1] = loadImage(xitImages[1], "/xit2.png");
            break;
          case 18:
            return true;
          default:
            break;
        }
      }
      return false;
       case 2: return loadLevelData(is,guage);
      default: System.out.println("error in loadData(int step,boolean is)");
      String debug=new StringBuffer("step = ").append(step).toString();
      System.out.println(debug);
       return false;   
   }
  }

  /**
   * true loads the story or selection resources for guage and false releases them. Returns true
   * for every input.
   */
  private boolean loadStage(boolean is,int guage)
  {
    if (is)
    {
      switch (guage)
      {
        case 0:

          // guage 0 is the opening text and selects stage 4. guage 1 selects stage 1. guage 2 to 5
          // keep the current stage.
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
          
          // Selection screen. Each width and height is read right after loading, so an image that
          // fails to load leaves null here.
          case 6:
            for (int i = 0; i < selectImages.length; i++)
            {
              selectImages[i] = loadImage(selectImages[i], new StringBuffer("/xuanui_").append(i).append(".png").toString());
              selectWidths[i] = selectImages[i].getWidth();
              selectHeights[i] = selectImages[i].getHeight();
              }
            animFrames[0][0] = loadImage(animFrames[0][0], "/shot01_0.png");
            animFrames[1][0] = loadImage(animFrames[1][0], "/shot12_0.png");
            animFrames[2][0] = loadImage(animFrames[2][0], "/shot14_0.png");
            for (int i = 0; i < bulletImages.length / 3; i++)
            {
              enemyImages[i] = loadImage(bulletImages[i], new StringBuffer("/player1_0").append(i).append(".png").toString());
              enemyImages[(i + 3)] = loadImage(bulletImages[(i + 3)], new StringBuffer("/player1_1").append(i).append(".png").toString());
              enemyImages[(i + 6)] = loadImage(bulletImages[(i + 6)], new StringBuffer("/player1_2").append(i).append(".png").toString());
              bulletImages[i] = loadImage(bulletImages[i], new StringBuffer("/player0_0").append(i).append(".png").toString());
              bulletImages[(i + 3)] = loadImage(bulletImages[(i + 3)], new StringBuffer("/player0_1").append(i).append(".png").toString());
              bulletImages[(i + 6)] = loadImage(bulletImages[(i + 6)], new StringBuffer("/player0_2").append(i).append(".png").toString());
            }
            break;
          default:
            break;
          }
        
        // Every guage except 6 loads the stage banner and the number images for the current stage.
        if(guage!=6)
        {
          selectImages2 = new Image[2];
          selectImages2[0] = loadImage(selectImages2[0], "/stage_0.png");
          selectImages2[1] = loadImage(selectImages2[1], "/stage_1.png");

          numberImages = new Image[1];
          for (int i = 0; i < numberImages.length; i++) {
            numberImages[i] = loadImage(numberImages[i], new StringBuffer("/stage").append(stage).append("/").append(i).append(".png").toString());
           portraitX[i] = numberImages[i].getHeight();
          }

          scrollOffset = 0;
          // numberImages holds one entry here, so setStageCount always gets 1.
          if (numberImages.length > 1)
            setStageCount(2);
          else {
            setStageCount(1);
          }
        }
        // guage 1 to 4 also load the background and selectImages from index 3 up to the
        // next-to-last entry.
        if(guage!=0&&guage!=6 && guage!=5)
        {
          backgroundImage = loadImage(backgroundImage, "/xiejiao.png");
          for (int i = 3; i < selectImages.length - 1; i++)
          {
            selectImages[i] = loadImage(selectImages[i], new StringBuffer("/xuanui_").append(i).append(".png").toString());
            selectWidths[i] = selectImages[i].getWidth();
            selectHeights[i] = selectImages[i].getHeight();
          }    
          return true;
        }
      }
    else
    {
		// Resets the scroll position and the card choice so the next load starts from the first
		// entry.
		scrollOffset = 0;
		cardSelected=0;
      if (helpTexts != null) {
        for (int i = 0; i < helpTexts.length; i++) {
          helpTexts[i] = null;
        }
      }
     
      if (numberImages != null) {
        for (int i = 0; i < numberImages.length; i++) {
          numberImages[i] = null;
        }
      }

      numberImages = null;
      selectImages2 = null;

        // Zeroes the sizes of the range loaded for guage 1 to 4. All selectImages slots are nulled
        // again below, but sizes outside this range keep their values.
        if (selectImages != null) {
        for (int i = 3; i < selectImages.length - 1; i++) {
          selectImages[i] = null;
          selectWidths[i] = 0;
          selectHeights[i] = 0;
        }
      }
      if (backgroundImage != null) {
        backgroundImage = null;
      }
      if (bulletImages != null) {
        for (int i = 0; i < bulletImages.length; i++)
          bulletImages[i] = null;
      }
      if (selectImages != null) {
        for (int i = 0; i < selectImages.length; i++)
          selectImages[i] = null;
      }
      if (animFrames != null) {
        for (int i = 0; i < animFrames.length; i++) {
          animFrames[i][0] = null;
          animFrames[i][1] = null;
        }
      }
     
      return true;
    }
    return true;
  }

   /**
    * Acts as a cache. A non-null image is returned as is, and only a null slot is read from the
    * file. To reload a path, null the slot first. On failure, prints the path and returns null.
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
}
