package de.fennotro.medien.collegesaga;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;

import de.fennotro.medien.collegesaga.minigames.MinigameScreen;
import de.fennotro.medien.collegesaga.minigames.MinigameType;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.function.BooleanSupplier;

/**
 * Runs the game as the launcher creates it, in libGDX's headless backend: a mocked GL20, a 1024 x
 * 600 display and touches simulated through Gdx.input. Frames are rendered on the test's thread.
 */
public class GameHarness {

	public static final float FRAME = 1 / 60f;
	/**
	 * The play button of the title screen, and the skip button of the intro.
	 */
	public static final float PLAY_X = 712, PLAY_Y = 386;
	public static final float SKIP_X = 952, SKIP_Y = 36;

	public GameRefactored game;

	private float touchX, touchY;
	private boolean touched, justTouched;
	private InputProcessor processor;

	public GameHarness() {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// no render loop: the tests render the frames themselves
		config.updatesPerSecond = -1;
		new HeadlessApplication(new ApplicationAdapter() {
		}, config);
		// every test starts without a save
		Gdx.app.getPreferences("SaveGame").clear();
		Gdx.app.getPreferences("SaveGame").flush();

		// Each create call returns 1, so shaders, buffers, textures and framebuffers get a
		// non-zero handle.
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		when(gl.glGenBuffer()).thenReturn(1);
		when(gl.glGenTexture()).thenReturn(1);
		when(gl.glGenFramebuffer()).thenReturn(1);
		// Lets framebuffer creation pass its completeness check.
		when(gl.glCheckFramebufferStatus(anyInt())).thenReturn(GL20.GL_FRAMEBUFFER_COMPLETE);
		doAnswer(i -> status(i.getArgument(1), i.getArgument(2))).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
		doAnswer(i -> status(i.getArgument(1), i.getArgument(2))).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
		Gdx.gl = Gdx.gl20 = gl;

		Graphics graphics = mock(Graphics.class);
		when(graphics.getWidth()).thenReturn(1024);
		when(graphics.getHeight()).thenReturn(600);
		// A fixed delta makes frame-based timing repeatable; renderFor and renderUntil still count
		// wall time.
		when(graphics.getDeltaTime()).thenReturn(FRAME);
		when(graphics.getRawDeltaTime()).thenReturn(FRAME);
		when(graphics.getGL20()).thenReturn(gl);
		Gdx.graphics = graphics;

		Input input = mock(Input.class);
		// Cast to int like the real Input, which reports whole pixels.
		when(input.getX()).thenAnswer(i -> (int) touchX);
		when(input.getY()).thenAnswer(i -> (int) touchY);
		when(input.isTouched()).thenAnswer(i -> touched);
		when(input.justTouched()).thenAnswer(i -> justTouched);
		// Keeps the processor the game sets, so getInputProcessor returns it.
		doAnswer(i -> processor = i.getArgument(0)).when(input).setInputProcessor(any());
		when(input.getInputProcessor()).thenAnswer(i -> processor);
		Gdx.input = input;
	}

	/**
	 * Shaders compile and link; they report no attributes and uniforms.
	 */
	private static Object status(int pname, IntBuffer params) {
		boolean count = pname == GL20.GL_ACTIVE_ATTRIBUTES || pname == GL20.GL_ACTIVE_UNIFORMS;
		// Every other query gets 1, which reads as success for compile and link status.
		params.put(0, count ? 0 : 1);
		return null;
	}

	/**
	 * Creates the game as the desktop launcher does.
	 */
	public GameRefactored start() {
		game = new GameRefactored();
		game.create();
		return game;
	}

	public void render(int frames) {
		for (int i = 0; i < frames; i++) {
			game.render();
		}
	}

	/**
	 * Renders frames until the condition holds, failing after the given time.
	 */
	public void renderUntil(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached within " + millis + " ms on " + game.getScreen());
			}
			game.render();
			// Lets wall-clock timers and background loading move on between frames.
			sleep(2);
		}
	}

	public void renderFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			game.render();
			sleep(2);
		}
	}

	public void showsScreen(Screen screen, long millis) {
		renderUntil(() -> game.getScreen() == screen, millis);
	}

	/**
	 * One frame with a touch at the window point (y down), as a tap of the user.
	 */
	public void tap(float x, float y) {
		press(x, y);
		// justTouched is true for exactly this one render.
		game.render();
		release();
	}

	public void press(float x, float y) {
		touchX = x;
		touchY = y;
		touched = true;
		justTouched = true;
	}

	/**
	 * Keeps the finger down at another point in the following frames.
	 */
	public void drag(float x, float y) {
		touchX = x;
		touchY = y;
		justTouched = false;
	}

	public void release() {
		touched = false;
		justTouched = false;
	}

	public InputProcessor processor() {
		return processor;
	}

	/**
	 * Loads the title screen to the end: every asset loaded and the play button in place.
	 */
	public void loadTitle() {
		// The loading screen's private ready field is read by reflection.
		renderUntil(() -> game.assetManager.update() && (Boolean) get(game.loadingScreen, "ready"), 60000);
		renderFor(1500);
	}

	/**
	 * A new game from the title screen: Play, then Skip the intro.
	 */
	public GameRefactored newGameOnTheMap() {
		start();
		loadTitle();
		tap(PLAY_X, PLAY_Y);
		showsScreen(game.introScreen, 5000);
		tap(SKIP_X, SKIP_Y);
		showsScreen(game.mainScreen, 5000);
		return game;
	}

	/**
	 * Starts and loads the game, opens the minigame's tutorial as a quest does, starts the
	 * minigame and waits for the end of its countdown.
	 */
	@SuppressWarnings("unchecked")
	public <T extends MinigameScreen> T playMinigame(MinigameType type) {
		start();
		loadTitle();
		game.setScreen(game.getMinigameScreen(type));
		render(2);
		// The tutorial's start button, as tapped in QuestTest.
		tap(945, 530);
		renderUntil(() -> game.getScreen() instanceof MinigameScreen, 5000);
		T minigame = (T) game.getScreen();
		renderUntil(() -> (Boolean) get(minigame, "startCountdownFinished"), 8000);
		return minigame;
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(Object object, String name) {
		try {
			return (T) field(object.getClass(), name).get(object);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void set(Object object, String name, Object value) {
		try {
			field(object.getClass(), name).set(object, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		// Walks up the class chain, so fields of a base screen are found; a subclass field of the
		// same name wins.
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the super class
			}
		}
		throw new NoSuchFieldException(name);
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that sleep cleared.
			Thread.currentThread().interrupt();
		}
	}
}
