/*
 * Acts as the libGDX entry point that owns every screen, the shared asset queue, the current music
 * track and the persisted save data. create computes a 1024-wide virtual resolution, restores the
 * mute flag and checksum-verified scores from the "SaveGame" preferences, builds all screens and
 * shows the loading screen. loadAssets and loadFonts only queue files, so they become available
 * once the AssetManager has been updated to completion. Screen changes go through fadeToScreen or
 * fadeOverBlackToScreen, which route through the TransitionManager and drop new requests while it
 * is current. pause writes scores, mute flag and player position with a checksum that loadSavegame
 * recomputes on the next start.
 */
package de.fennotro.medien.collegesaga;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import de.fennotro.medien.collegesaga.minigames.MinigameType;
import de.fennotro.medien.collegesaga.minigames.tutorial.DefaultTutorialScreen;
import de.fennotro.medien.collegesaga.screen.AbstractScreen;
import de.fennotro.medien.collegesaga.screen.FadeOverBlackHelperScreen;
import de.fennotro.medien.collegesaga.screen.IntroScreen;
import de.fennotro.medien.collegesaga.screen.LoadingScreen;
import de.fennotro.medien.collegesaga.screen.MainScreen;
import de.fennotro.medien.collegesaga.screen.OutroScreen;
import de.fennotro.medien.collegesaga.screen.TransitionManager;
import de.fennotro.medien.collegesaga.screen.TransitionType;

import java.util.Map;

/**
 * Extends libGDX Game, which forwards render, resize, pause and resume to whichever screen
 * setScreen last installed; screens reach the shared state through the instance passed to their
 * constructors.
 */
public class GameRefactored extends Game {

    /**
     * Static, so it is shared by every instance; playMusic reads it to decide whether a new track
     * starts, loadSavegame restores it and saveGame persists it under the IS_MUTED key.
     */
    public static boolean IS_MUTED = false;
    /**
     * Replaced rather than cleared by loadSavegame on a checksum mismatch and by resetGame, so any
     * code holding an older reference keeps seeing the old scores.
     */
    public ScoreStorage scoreStorage;
    /**
     * Set to mainScreen in create only when the save holds showMain as true, and reset to null by
     * resetGame.
     */
    public AbstractScreen lastScreen;
    /**
     * Fixed virtual width; targetHeight is derived from it so the virtual view keeps the device's
     * aspect ratio.
     */
    public float targetWidth;
    // the "screen" dimensions, that is the dimensions of the device
    public float systemWidth;
    public float systemHeight;
    // the target height - depends on the device height and the target width
    public float targetHeight;
    // asset manager instance for loading all recources
    public AssetManager assetManager;
    // main screens for every aspect of the game
    public AbstractScreen loadingScreen;
    public AbstractScreen introScreen;
    public MainScreen mainScreen;
    public AbstractScreen outroScreen;

    /**
     * Preferences store named SaveGame; the keys used here are IS_MUTED, showMain,
     * PlayerPositionX, PlayerPositionY, hash and the numbered SavedNameOfMinigame_ and
     * SavedScoreOfMinigame_ slot pairs.
     */
    public Preferences saveGame;

    // minigames
    public DefaultTutorialScreen hackInvaders;
    public DefaultTutorialScreen bugHunt;
    public DefaultTutorialScreen flappyServer;
    public DefaultTutorialScreen networkPipes;
    public DefaultTutorialScreen mainboardTetris;
    public DefaultTutorialScreen mathMathMath;
    public DefaultTutorialScreen endgame;
    /**
     * Used as an intermediate screen; while it is the current screen, both fade methods ignore new
     * requests.
     */
    public TransitionManager transitionManager;
    public FileManager fileManager;
    /**
     * The track last chosen by playMusic; muteMusic and unMuteAudio act on it directly, so a track
     * must have been set through playMusic before either is called.
     */
    private Music music;
    /**
     * One helper instance is reused as the intermediate target by every fadeOverBlackToScreen
     * call.
     */
    private FadeOverBlackHelperScreen fadeOverBlackHelper;


    /**
     * Order matters: save data is read first, then screens are built, then the AssetManager and
     * loading screen, then the transition and file managers. Screen constructors therefore run
     * while assetManager, transitionManager and fileManager are still null.
     */
    @Override
    public void create() {
        // Only error-level messages logged through Gdx.app are printed.
        Gdx.app.setLogLevel(Application.LOG_ERROR);

        // determine all the screen dimensions
        this.targetWidth = 1024f;
        this.systemWidth = Gdx.graphics.getWidth();
        this.systemHeight = Gdx.graphics.getHeight();
        // On a 1920x1080 display this gives 1080 / 1920 * 1024 = 576, a 1024x576 virtual view; a
        // portrait 1080x1920 display gives about 1820.44.
        this.targetHeight = this.systemHeight / this.systemWidth * this.targetWidth;

        // load savegame
        saveGame = Gdx.app.getPreferences("SaveGame");
        // Runs before the screens are built, so IS_MUTED and scoreStorage already hold the
        // restored values when any screen constructor runs.
        loadSavegame();

        // create all the main screens
        createScreens();

        // Checked after createScreens so mainScreen already exists and lastScreen receives a real
        // instance rather than null.
        if (saveGame.getBoolean("showMain", false)) {
            lastScreen = mainScreen;
        }

        // create asset manager instance
        this.assetManager = new AssetManager();
        // Game.setScreen calls show and resize on the loading screen immediately, so at that point
        // the AssetManager exists but transitionManager and fileManager do not yet.
        this.setScreen(loadingScreen);

        transitionManager = new TransitionManager(this);
        fileManager = new FileManager(this);
    }

    /**
     * loads all the assets neccessary.
     */
    public void loadAssets() {

        // Each loader only queues paths on the AssetManager; nothing is read from disk until the
        // manager is updated, and fonts are not queued here but by loadFonts.
        loadTextures();
        loadNPCTextures();
        loadAnimationTextures();
        loadPropTextures();
        loadAudio();
        loadOther();
    }

    /**
     * Queues single-file textures by literal path; the AssetManager keys assets by file name, so
     * any lookup elsewhere must use the identical path string and class.
     */
    private void loadTextures() {
        // Main Background Texture for the world map
        this.assetManager.load("content/map3.png", Texture.class);
        this.assetManager.load("content/black.png", Texture.class);
        this.assetManager.load("content/stripesBG.png", Texture.class);
        this.assetManager.load("content/cpcoin.png", Texture.class);
        this.assetManager.load("content/shadow.png", Texture.class);
        this.assetManager.load("content/grandpa_idle.png", Texture.class);
        this.assetManager.load("content/grandpa_idle2.png", Texture.class);
        this.assetManager.load("content/grandpa_idle3.png", Texture.class);
        this.assetManager.load("content/skipbutton.png", Texture.class);
        this.assetManager.load("content/questicon.png", Texture.class);
        this.assetManager.load("content/main_char.png", Texture.class);


        this.assetManager.load("content/bookofCP1.png", Texture.class);
        // Book of CP
        this.assetManager.load("content/bookofCP0.png", Texture.class);
        this.assetManager.load("content/bookofCP1.png", Texture.class);
        this.assetManager.load("content/bookofCP2.png", Texture.class);
        this.assetManager.load("content/bookofCP3.png", Texture.class);
        this.assetManager.load("content/bookofCP4.png", Texture.class);
        this.assetManager.load("content/bookofCP5.png", Texture.class);
        this.assetManager.load("content/bookofCP6.png", Texture.class);
        this.assetManager.load("content/bookofCP6_page1.png", Texture.class);
        this.assetManager.load("content/bookofCP6_page2.png", Texture.class);
        this.assetManager.load("content/bookofCP6_page3.png", Texture.class);
        this.assetManager.load("content/bookofCP6_page4.png", Texture.class);

        this.assetManager.load("content/black_transparent.png", Texture.class);

        this.assetManager.load("content/soundOFFbutton.png", Texture.class);
        this.assetManager.load("content/soundONbutton.png", Texture.class);
        this.assetManager.load("content/closebutton.png", Texture.class);
        this.assetManager.load("content/tutorial/arrow-left2.png", Texture.class);

        this.assetManager.load("content/menu_pause.png", Texture.class);
        this.assetManager.load("content/menu_start.png", Texture.class);
        this.assetManager.load("content/menu_reset.png", Texture.class);
        this.assetManager.load("content/menu_close.png", Texture.class);

        this.assetManager.load("content/white.png", Texture.class);

        // Bonus Texture
        this.assetManager.load("content/bonusbg.png", Texture.class);

        this.assetManager.load("content/0.png", Texture.class);
        this.assetManager.load("content/1.png", Texture.class);

        this.assetManager.load("content/tutorial/0.png", Texture.class);
        this.assetManager.load("content/tutorial/1.png", Texture.class);
        this.assetManager.load("content/tutorial/2.png", Texture.class);
        this.assetManager.load("content/tutorial/3.png", Texture.class);

        // Minigame Flappy Server
        this.assetManager.load("content/flappy/schweifblock.png", Texture.class);
        this.assetManager.load("content/flappy/stecker.png", Texture.class);
        this.assetManager.load("content/flappy/bg.png", Texture.class);
        this.assetManager.load("content/flappy/parabg.png", Texture.class);
        this.assetManager.load("content/flappy/parabg02.png", Texture.class);
        this.assetManager.load("content/flappy/parabg03.png", Texture.class);
        this.assetManager.load("content/flappy/wall1.png", Texture.class);
        this.assetManager.load("content/flappy/wall2.png", Texture.class);
        this.assetManager.load("content/flappy/wall3.png", Texture.class);
        this.assetManager.load("content/flappy/wall4.png", Texture.class);

        // Minigame HackInvaders
        this.assetManager.load("content/hackInvaders/background.png", Texture.class);
        this.assetManager.load("content/hackInvaders/computer_open.png", Texture.class);
        this.assetManager.load("content/hackInvaders/hands0.png", Texture.class);
        this.assetManager.load("content/hackInvaders/hands1.png", Texture.class);
        this.assetManager.load("content/hackInvaders/hands2.png", Texture.class);
        this.assetManager.load("content/hackInvaders/hands3.png", Texture.class);

        this.assetManager.load("content/hackInvaders/invader1/0.png", Texture.class);
        this.assetManager.load("content/hackInvaders/invader1/1.png", Texture.class);
        this.assetManager.load("content/hackInvaders/invader1/2.png", Texture.class);

        this.assetManager.load("content/hackInvaders/invader2/0.png", Texture.class);
        this.assetManager.load("content/hackInvaders/invader2/1.png", Texture.class);
        this.assetManager.load("content/hackInvaders/invader2/2.png", Texture.class);

        this.assetManager.load("content/hackInvaders/invader3/0.png", Texture.class);
        this.assetManager.load("content/hackInvaders/invader3/1.png", Texture.class);
        this.assetManager.load("content/hackInvaders/invader3/2.png", Texture.class);

        this.assetManager.load("content/hackInvaders/invader4/0.png", Texture.class);
        this.assetManager.load("content/hackInvaders/invader4/1.png", Texture.class);
        this.assetManager.load("content/hackInvaders/invader4/2.png", Texture.class);

        this.assetManager.load("content/hackInvaders/zero.png", Texture.class);
        this.assetManager.load("content/hackInvaders/one.png", Texture.class);

        // Minigame Network Pipes
        this.assetManager.load("content/pipes/background.png", Texture.class);
        this.assetManager.load("content/pipes/computer.png", Texture.class);
        this.assetManager.load("content/pipes/server.png", Texture.class);
        this.assetManager.load("content/pipes/pipeframe.png", Texture.class);

        this.assetManager.load("content/pipes/top.png", Texture.class);
        this.assetManager.load("content/pipes/bot.png", Texture.class);


        this.assetManager.load("content/pipes/0.png", Texture.class);
        this.assetManager.load("content/pipes/1.png", Texture.class);
        this.assetManager.load("content/pipes/2.png", Texture.class);
        this.assetManager.load("content/pipes/3.png", Texture.class);

        this.assetManager.load("content/pipes/pipeshadow.png", Texture.class);
        this.assetManager.load("content/pipes/dock.png", Texture.class);


        // Minigame MathMathMath
        this.assetManager.load("content/math/board.png", Texture.class);
        this.assetManager.load("content/math/bg.png", Texture.class);

        this.assetManager.load("content/math/plate_0.png", Texture.class);
        this.assetManager.load("content/math/plate_1.png", Texture.class);
        this.assetManager.load("content/math/plate_2.png", Texture.class);
        this.assetManager.load("content/math/plate_3.png", Texture.class);
        this.assetManager.load("content/math/plate_4.png", Texture.class);
        this.assetManager.load("content/math/plate_5.png", Texture.class);
        this.assetManager.load("content/math/plate_6.png", Texture.class);
        this.assetManager.load("content/math/plate_7.png", Texture.class);

        // Minigame Mainboard Tetris
        this.assetManager.load("content/mbTetris/background.png", Texture.class);
        this.assetManager.load("content/mbTetris/sidebar.png", Texture.class);

        this.assetManager.load("content/mbTetris/board0.png", Texture.class);
        this.assetManager.load("content/mbTetris/board1.png", Texture.class);
        this.assetManager.load("content/mbTetris/board2.png", Texture.class);
        this.assetManager.load("content/mbTetris/board3.png", Texture.class);
        this.assetManager.load("content/mbTetris/board4.png", Texture.class);

        this.assetManager.load("content/mbTetris/new00.png", Texture.class);
        this.assetManager.load("content/mbTetris/new01.png", Texture.class);
        this.assetManager.load("content/mbTetris/new02.png", Texture.class);
        this.assetManager.load("content/mbTetris/new03.png", Texture.class);
        this.assetManager.load("content/mbTetris/new04.png", Texture.class);
        this.assetManager.load("content/mbTetris/new05.png", Texture.class);
        this.assetManager.load("content/mbTetris/new06.png", Texture.class);


        // Minigame BugHunt
        this.assetManager.load("content/bughunt_screen.png", Texture.class);
        this.assetManager.load("content/bughunt_screen_bg.png", Texture.class);
        this.assetManager.load("content/bughunt_bg.png", Texture.class);

        this.assetManager.load("content/bug/bughunt_tutorial-en.png", Texture.class);

        this.assetManager.load("content/bug/0.png", Texture.class);
        this.assetManager.load("content/bug/1.png", Texture.class);
        this.assetManager.load("content/bug/2.png", Texture.class);

        this.assetManager.load("content/bug/a1.png", Texture.class);
        this.assetManager.load("content/bug/a2.png", Texture.class);
        this.assetManager.load("content/bug/a3.png", Texture.class);
        this.assetManager.load("content/bug/a4.png", Texture.class);
        this.assetManager.load("content/bug/a5.png", Texture.class);

        this.assetManager.load("content/bug/bgBug.png", Texture.class);

        // Endgame
        this.assetManager.load("content/endgame/text_0.png", Texture.class);
        this.assetManager.load("content/endgame/text_1.png", Texture.class);
        this.assetManager.load("content/endgame/text_2.png", Texture.class);
        this.assetManager.load("content/endgame/text_3.png", Texture.class);
        this.assetManager.load("content/endgame/text_4.png", Texture.class);

        this.assetManager.load("content/endgame/bg.png", Texture.class);
        this.assetManager.load("content/endgame/sheet.png", Texture.class);

        // Tutorial Texture



        this.assetManager.load("content/bug/bughunt_tutorial-en.png", Texture.class);
        this.assetManager.load("content/endgame/endgame-tutorial-en.png", Texture.class);
        this.assetManager.load("content/flappy/flappy_tutorial-en.png", Texture.class);
        this.assetManager.load("content/hackInvaders/hackinvaders-tutorial-en.png", Texture.class);
        this.assetManager.load("content/mbTetris/mainbaord-tutorial-en.png", Texture.class);
        this.assetManager.load("content/math/math-tutorial.png", Texture.class);
        this.assetManager.load("content/pipes/pipes-tutorial-en.png", Texture.class);


        this.assetManager.load("content/tutorial/arrow-left-shadow.png", Texture.class);
        this.assetManager.load("content/tutorial/arrow-left.png", Texture.class);
        this.assetManager.load("content/tutorial/dot.png", Texture.class);
        this.assetManager.load("content/tutorial/dotTransparent.png", Texture.class);

        // Outro Texture
        this.assetManager.load("content/outro/bg.png", Texture.class);
        this.assetManager.load("content/outro/scroll.png", Texture.class);
        this.assetManager.load("content/outro/stripes.png", Texture.class);
        this.assetManager.load("content/outro/book.png", Texture.class);
        this.assetManager.load("content/outro/hat.png", Texture.class);
        this.assetManager.load("content/outro/pile.png", Texture.class);
        this.assetManager.load("content/outro/pile2.png", Texture.class);
        this.assetManager.load("content/outro/player0.png", Texture.class);
        this.assetManager.load("content/outro/player1.png", Texture.class);
        this.assetManager.load("content/outro/player2.png", Texture.class);

        this.assetManager.load("content/cphat_bg.png", Texture.class);
        this.assetManager.load("content/cphat.png", Texture.class);

    }

    /**
     * Queues six textures per NPC name, the numbered frames 0 to 4 plus idle, e.g.
     * content/npc-girl/0.png up to content/npc-girl/idle.png; the sixteen names give 96 paths.
     */
    private void loadNPCTextures() {
        String[] types = new String[] { "girl", "guy", "duck", "guy2", "jim", "steve",
                                        "bob", "chiqe", "prof01", "prof02", "prof03",
                                        "irish", "woman-red", "woman-green","girl-dark", "girl-bag"};
        for (String type : types) {
            // The bound of 5 fixes the frame count, so each NPC folder needs files 0.png to 4.png
            // or the AssetManager reports an error when it reaches the missing one.
            for (int i = 0; i < 5; i++) {
                assetManager.load("content/npc-"+type+"/"+i+".png", Texture.class);
            }
            assetManager.load("content/npc-"+type+"/idle.png", Texture.class);
        }
    }

    /**
     * Each prop name maps to one texture at content/props/<name>.png, so table becomes
     * content/props/table.png; adding a prop only needs a new name here and a matching file.
     */
    private void loadPropTextures() {
        String[] types = new String[] {"auto1", "auto2", "auto3", "auto4",
                                       "automat1", "automat2", "automat3", "automat4",
                                       "bike_black", "bike_green", "board1",
                                       "bookshelf", "bookshelf2", "chair", "cup1", "fhdsign",
                                       "grandpa_idle2", "hand", "kasse",
                                       "mensatable", "mensatable2", "mensatable3",
                                       "plant1", "plant2", "plant3", "printer1",
                                       "server", "server1", "server1hq", "server2", "server2hq",
                                       "stecker", "table", "trash1", "tree1", "tree2",
                                       "underconstruction", "underconstruction2"};

        for (String type : types) {
            assetManager.load("content/props/"+type+".png", Texture.class);
        }
    }

    private void loadAnimationTextures() {
        String[] types = new String[] { "badmood", "bug", "coin", "fhdflag", "greenserver",
                                        "invader1", "invader2", "invader3", "invader4", "love",
                                        "mainboard", "math", "sleep", "stecker", "temp"};
        // The true argument sets flip, so every atlas region comes out flipped vertically,
        // matching the flip set on the fonts in loadFonts; one parameter object serves all fifteen
        // atlases, e.g. content/animations/coin.atlas.
        TextureAtlasLoader.TextureAtlasParameter param = new TextureAtlasLoader.TextureAtlasParameter(true);
        for (String type : types) {
            assetManager.load("content/animations/"+type+".atlas", TextureAtlas.class, param);
        }
    }

    /**
     * Music assets are streamed during playback while Sound assets are decoded fully into memory,
     * so long tracks use Music and short effects use Sound; each path must later be fetched with
     * the same class it was queued with.
     */
    private void loadAudio() {
        // Music
        this.assetManager.load("content/sound/shoppingAround.ogg", Music.class);
        this.assetManager.load("content/sound/aGreatJourney.ogg", Music.class);
        this.assetManager.load("content/sound/jumpAndRun.ogg", Music.class);
        this.assetManager.load("content/sound/listenToMyStory.ogg", Music.class);
        this.assetManager.load("content/sound/8bitparty.ogg", Music.class);
        this.assetManager.load("content/sound/silence.ogg", Music.class);
        this.assetManager.load("content/sound/walking.ogg", Music.class);

        // Sounds
        this.assetManager.load("content/sound/PLAY.ogg", Sound.class);
        this.assetManager.load("content/sound/QuestStart.ogg", Sound.class);// when you start a minigames
        this.assetManager.load("content/sound/button15.ogg", Sound.class);// when you leave a minigames
        this.assetManager.load("content/sound/finishScreenStart.ogg", Sound.class);// when you press start on intro and loadingscreen finished
        this.assetManager.load("content/sound/bonus.ogg", Sound.class);
        this.assetManager.load("content/sound/jump3.ogg", Sound.class);// jump and run start button1
        this.assetManager.load("content/sound/jump1.ogg", Sound.class);//jump and run duck button
        this.assetManager.load("content/sound/coin8.ogg", Sound.class);//jump and run collecting coin
        this.assetManager.load("content/sound/coin2.ogg", Sound.class);//jump and run falling down
        this.assetManager.load("content/sound/waterfloat3.ogg", Sound.class);// jump and run watergameover

        //HackInvaders
        this.assetManager.load("content/sound/punch1.ogg", Sound.class); // laser_start
        this.assetManager.load("content/sound/punch3.ogg", Sound.class);// game over
        this.assetManager.load("content/sound/hackinvaders.ogg", Music.class);
        this.assetManager.load("content/sound/laser_shoot.ogg", Sound.class);
        this.assetManager.load("content/sound/invader_destroy.ogg", Sound.class);

        //MathMathMath
        this.assetManager.load("content/sound/mathmathmath.ogg", Music.class);
        this.assetManager.load("content/sound/next_number.ogg", Sound.class);
        this.assetManager.load("content/sound/number_denied.ogg", Sound.class);

        //networkpipes
        this.assetManager.load("content/sound/networkpipes.ogg", Music.class);
        this.assetManager.load("content/sound/pipeslide.ogg", Sound.class);
        this.assetManager.load("content/sound/coin.ogg", Sound.class);

        //BugHunt
        this.assetManager.load("content/sound/bug.ogg", Sound.class);
        this.assetManager.load("content/sound/bossbugkill.ogg", Sound.class);
        this.assetManager.load("content/sound/punch3.ogg", Sound.class);
        this.assetManager.load("content/sound/punch1.ogg", Sound.class);

        // endgame
        this.assetManager.load("content/sound/atari_mono_01.ogg", Music.class);

        // mainboard tetris
        this.assetManager.load("content/sound/mainboardtetris.ogg", Music.class);
        this.assetManager.load("content/sound/error.ogg", Sound.class);
    }

    /**
     * loads all the pixelfont bitmapfonts
     */
    public void loadFonts() {
        // flip = true matches the flipped texture atlases, and Nearest filtering in both
        // directions keeps the pixel-font edges hard instead of blurred when scaled; both fonts
        // share this one parameter object.
        BitmapFontLoader.BitmapFontParameter param = new BitmapFontLoader.BitmapFontParameter();
        param.flip = true;
        param.magFilter = Texture.TextureFilter.Nearest;
        param.minFilter = Texture.TextureFilter.Nearest;

        this.assetManager.load("content/font/pixelfont.fnt", BitmapFont.class, param);
        this.assetManager.load("content/font/newPixel.fnt", BitmapFont.class, param);
    }

    /**
     * Queues particle effects and the network pipes level image; the level is loaded as a Pixmap,
     * which holds its pixels in CPU memory so they can be read individually rather than drawn as a
     * texture.
     */
    private void loadOther() {

        // particles
        this.assetManager.load("content/particles/sunshine.p", ParticleEffect.class);
        this.assetManager.load("content/particles/creditpoint_place2.p", ParticleEffect.class);

        this.assetManager.load("content/particles/invader1_explode.p", ParticleEffect.class);
        this.assetManager.load("content/particles/invader2_explode.p", ParticleEffect.class);
        this.assetManager.load("content/particles/invader3_explode.p", ParticleEffect.class);
        this.assetManager.load("content/particles/invader4_explode.p", ParticleEffect.class);

        this.assetManager.load("content/particles/math_explo_purple.p", ParticleEffect.class);
        this.assetManager.load("content/particles/math_explo_blue.p", ParticleEffect.class);
        this.assetManager.load("content/particles/math_explo_yellow.p", ParticleEffect.class);
        this.assetManager.load("content/particles/math_explo_grey.p", ParticleEffect.class);
        this.assetManager.load("content/particles/math_explo_brown.p", ParticleEffect.class);
        this.assetManager.load("content/particles/math_explo_darkmagenta.p", ParticleEffect.class);
        this.assetManager.load("content/particles/math_explo_green.p", ParticleEffect.class);
        this.assetManager.load("content/particles/math_explo_pink.p", ParticleEffect.class);

        this.assetManager.load("content/particles/bugkill02.p", ParticleEffect.class);

        // levels for network pipes minigame
        this.assetManager.load("content/pipes/level.png", Pixmap.class);
    }

    /**
     * Switches tracks by instance: passing the track that is already current does nothing even if
     * it is stopped, so restarting a silenced track is left to unMuteAudio.
     */
    public void playMusic(Music music) {
        if (this.music != music) {
            if (this.music != null) {
                // The previous track is stopped, not paused, so choosing it again later starts it
                // from the beginning.
                this.music.stop();
            }
            this.music = music;
            // Looping is turned on only here and in unMuteAudio. A track chosen while muted stays
            // stopped at volume 0 until it is unmuted or chosen again while not muted.
            if (!IS_MUTED) {
                this.music.setVolume(1f);
                this.music.play();
                this.music.setLooping(true);
            } else {
                this.music.setVolume(0f);
                this.music.stop();
            }
        }
    }

    public void muteMusic() {
        // Only the volume drops to zero; the track keeps playing and advancing, so unmuting
        // resumes it at its current position rather than restarting it.
        music.setVolume(0);
        // Once set, later playMusic calls leave each newly chosen track stopped and silent.
        IS_MUTED = true;
    }

    /**
     * Restores full volume; a track left stopped because it was chosen while muted is started and
     * set to loop here, while one that kept playing muted simply becomes audible.
     */
    public void unMuteAudio() {
        music.setVolume(1);
        if (!music.isPlaying()) {
            music.play();
            music.setLooping(true);
        }
        IS_MUTED = false;
    }


    /**
     * Gets a minigame screen by its type
     * @param type type of minigame, cannot be null!
     * @return the minigame screen, null if not found
     */
    public DefaultTutorialScreen getMinigameScreen(MinigameType type) {
        // Switching on a null type throws a NullPointerException before any case is tested; a
        // MinigameType constant not listed here falls through to null.
        switch (type) {
            case HACKINVADERS: return hackInvaders;
            case BUGHUNT: return bugHunt;
            case FLAPPY_SERVER: return flappyServer;
            case NETWORK_PIPES: return networkPipes;
            case MAINBOARD_TETRIS: return mainboardTetris;
            case MATH: return mathMathMath;
            case ENDGAME: return endgame;
        }
        return null;
    }


    /**
     * Captures the outgoing screen before replacing it, then installs the TransitionManager as the
     * current screen so it receives the render calls while fading between the two. A request made
     * while a transition is already current is dropped, not queued.
     */
    public void fadeToScreen(Screen fadeTo, TransitionType transitionType, float duration) {
        Screen currentScreen = this.getScreen();
        if (currentScreen != transitionManager) {
            // Game.setScreen hides the outgoing screen and shows the manager before fadeScreens
            // receives both screens.
            this.setScreen(transitionManager);
            transitionManager.fadeScreens(transitionType, currentScreen, fadeTo, duration);
        }
    }

    // fades to black in the first half of the duration, then the helper fades from black to the target
    public void fadeOverBlackToScreen(Screen fadeTo, float duration) {
        // The helper's fadeTo is evaluated before fadeScreens runs, so the helper already knows
        // its final target and time when the first fade reaches it.
        Screen currentScreen = this.getScreen();
        if (currentScreen != transitionManager) {
            this.setScreen(transitionManager);
            // Example: with duration 2, the FADE from the current screen to the helper lasts 1
            // second, and the helper was given the other 1 second to go from black to fadeTo.
            transitionManager.fadeScreens(TransitionType.FADE, currentScreen, fadeOverBlackHelper.fadeTo(fadeTo, duration / 2f), duration/2f);
        }
    }

    /**
     * initializes all the different screen instances, incl. minigames
     */
    private void createScreens() {
        // Screens are built eagerly and kept for the whole run, so each constructor runs exactly
        // once whether or not that screen is ever shown.
        loadingScreen = new LoadingScreen(this);
        introScreen = new IntroScreen(this);
        outroScreen = new OutroScreen(this);
        mainScreen = new MainScreen(this);
        fadeOverBlackHelper = new FadeOverBlackHelperScreen(this);

        // minigames
        hackInvaders = new DefaultTutorialScreen(this, MinigameType.HACKINVADERS);
        // Each minigame gets its own DefaultTutorialScreen for its MinigameType; getMinigameScreen
        // maps the same seven types back to these fields.
        flappyServer = new DefaultTutorialScreen(this, MinigameType.FLAPPY_SERVER);
        networkPipes = new DefaultTutorialScreen(this, MinigameType.NETWORK_PIPES);
        mathMathMath = new DefaultTutorialScreen(this, MinigameType.MATH);
        mainboardTetris = new DefaultTutorialScreen(this, MinigameType.MAINBOARD_TETRIS);
        bugHunt = new DefaultTutorialScreen(this, MinigameType.BUGHUNT);
        endgame = new DefaultTutorialScreen(this, MinigameType.ENDGAME);
    }

    @Override
    public void pause() {
        // Game.pause forwards the pause to the current screen before the save is written.
        super.pause();
        // Saving here covers both going to the background and closing, since libGDX calls pause
        // before dispose when the application exits.
        saveGame();
    }

    @Override
    public void dispose() {
        // Game.dispose only hides the current screen, so the TransitionManager's resources are
        // released by this explicit call.
        super.dispose();
        transitionManager.dispose();
    }

    /**
     * Restores the mute flag unconditionally; only when a hash key exists does it read score slots
     * and the player position and recompute the checksum saveGame wrote. Without a hash key the
     * new empty ScoreStorage is kept.
     */
    private void loadSavegame() {
        IS_MUTED = saveGame.getBoolean("IS_MUTED", false);
        scoreStorage = new ScoreStorage();

        if (saveGame.contains("hash")) {
            long hash = 0; // will be generated over the process to be a clear indicator if the savedata is correct or was manipulated
            int i;
            // Reads at most seven slots and stops at the first index without a name, so slots
            // count only when contiguous from 0; a name without a score reads as 0.
            for (i = 0; i < 7; i++) {
                String minigameName = saveGame.getString("SavedNameOfMinigame_" + i, null);
                if (minigameName == null) {
                    break;
                }
                int score = saveGame.getInteger("SavedScoreOfMinigame_" + i);
                // Scores enter storage before the checksum is verified; on a mismatch the whole
                // storage is replaced below.
                scoreStorage.setScoreFor(minigameName, new Score(score));

                hash += score;
            }

            // Position keys are read even when showMain was never written, defaulting to 0, the
            // same default saveGame uses when hashing.
            float x = saveGame.getFloat("PlayerPositionX", 0);
            float y = saveGame.getFloat("PlayerPositionY", 0);
            // just a lousy hash method
            hash = (long) (hash+x);
            hash += y;
            // Java's % keeps the sign of the dividend, so a negative sum yields a remainder
            // between -31 and 0; saveGame evaluates the same expression, so both sides still
            // agree.
            hash = hash * (hash % 32);

            // On a mismatch only the scores and the hash key are discarded; IS_MUTED, the position
            // and showMain stay, and the removals live only in memory until the next flush, which
            // saveGame performs on pause.
            if (saveGame.getLong("hash") != hash) {
                scoreStorage = new ScoreStorage();
                for (i = 0; i < 7; i++) {
                    // The contains check skips slot indexes that were never written.
                    if (saveGame.contains("SavedNameOfMinigame_" + i)) {
                        saveGame.remove("SavedNameOfMinigame_" + i);
                        saveGame.remove("SavedScoreOfMinigame_" + i);
                    }
                }
                saveGame.remove("hash");
            }

        }
    }

    /**
     * Writes one slot pair per entry, numbered from 0 in the iteration order of
     * scoreStorage.getEntries, and sums the scores into the same checksum loadSavegame recomputes.
     */
    private void saveGame() {
        saveGame.putBoolean("IS_MUTED", IS_MUTED);
        int i = 0;
        long hash = 0; // will be generated over the process to be a clear indicator if the savedata is correct or was manipulated

        for (Map.Entry<String, Score> entry : scoreStorage.getEntries()) {
            saveGame.putString("SavedNameOfMinigame_"+i, entry.getKey());
            saveGame.putInteger("SavedScoreOfMinigame_" + i, entry.getValue().getScore());
            hash += entry.getValue().getScore();
            i++;
        }

        // save the player position
        float[] playerPosition = mainScreen.getPlayerPosition();
        // Without a position the stored or default one feeds the hash, as loadSavegame adds it,
        // and showMain keeps whatever value it had before.
        if (playerPosition != null) {
            // Index 0 is stored as the x key and index 1 as the y key, the order loadSavegame
            // reads them back in.
            saveGame.putFloat("PlayerPositionX", playerPosition[0]);
            saveGame.putFloat("PlayerPositionY", playerPosition[1]);
            saveGame.putBoolean("showMain", true);
        }
        // The position is read back from the preferences instead of taken from playerPosition, so
        // the hash covers exactly the stored values that loadSavegame will read, with the same 0
        // defaults.
        hash = (long) (hash+saveGame.getFloat("PlayerPositionX", 0));
        hash += saveGame.getFloat("PlayerPositionY", 0);
        // always save, no matter if exists or not
        // just a lousy hash method
        hash = hash * (hash % 32);
        saveGame.putLong("hash", hash);
        // flush commits every put above, along with any removals loadSavegame left pending, to
        // persistent storage in one step.
        saveGame.flush();
    }

    /**
     * Wipes every key in SaveGame, including hash, showMain and IS_MUTED, and starts an empty
     * ScoreStorage; the static IS_MUTED flag and the current music are left as they are, so the
     * next saveGame writes the current mute state back.
     */
    public void resetGame() {
        // removes all savegame data!
        saveGame.clear();
        // Flushing at once makes the wipe persistent even if the app closes before the next pause.
        saveGame.flush();
        // With lastScreen null the in-memory state matches a fresh start on which showMain was
        // never saved.
        lastScreen = null;
        scoreStorage = new ScoreStorage();
    }
}
