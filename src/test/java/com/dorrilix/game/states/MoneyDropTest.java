/*
 * Runs each job of MoneyDrop through its real states under the headless backend, scripting only
 * GL, input, audio and frame time. host() runs once and installs the backend and shared mocks.
 * start() then gives each test fresh input and audio mocks, resets the static MoneyDrop values and
 * stored preferences, and creates the game. Tests drive one frame per game.render(), feed touches
 * and keys through tap, hold and pressBack, and read the top state through top().
 */
package com.dorrilix.game.states;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Rectangle;
import com.dorrilix.game.MoneyDrop;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.stubbing.Answer;

/**
 * Each job of the game, run through MoneyDrop as the desktop starts it, under the headless
 * backend. Only the host's parts are scripted: GL, the input device (with its back key), audio
 * and the frame time (0.1 s).
 */
class MoneyDropTest {
	Input input;
	Sound sound;
	Music music;
	MoneyDrop game;

	@BeforeAll
	static void host() {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// A negative rate keeps the backend's own loop from rendering, so frames run only when a
		// test calls game.render().
		config.updatesPerSecond = -1;
		// The empty adapter only brings up Gdx.app, files and preferences; the game under test is
		// created separately in start().
		new HeadlessApplication(new ApplicationAdapter() {}, config);
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		// SpriteBatch builds a shader at create time; writing 1 into slot 0 of the status buffer
		// (argument 2) makes compile and link report success, where the mock's default 0 would
		// fail them.
		Answer<Void> ok = call -> {
			call.getArgument(2, IntBuffer.class).put(0, 1);
			return null;
		};
		doAnswer(ok).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(ok).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		// Both fields are set because library code may read either one.
		Gdx.gl = Gdx.gl20 = gl;
		Gdx.graphics = mock(Graphics.class);
		// Every frame lasts 0.1 s, so a speed of 200 units per second moves 20 units per frame.
		when(Gdx.graphics.getDeltaTime()).thenReturn(0.1f);
		when(Gdx.graphics.getWidth()).thenReturn(MoneyDrop.WIDTH);
		when(Gdx.graphics.getHeight()).thenReturn(MoneyDrop.HEIGHT);
	}

	@BeforeEach
	void start() {
		Gdx.input = input = mock(Input.class);
		Gdx.audio = mock(Audio.class);
		when(Gdx.audio.newSound(any())).thenReturn(sound = mock(Sound.class));
		when(Gdx.audio.newMusic(any())).thenReturn(music = mock(Music.class));
		// The statics survive between tests and are changed by both game and tests, so they are
		// reset to the start values that touchResetsToMenu also expects.
		MoneyDrop.level = 1;
		MoneyDrop.coinVelocity = 200;
		MoneyDrop.bombVelocity = 180;
		MoneyDrop.levelTargetIndex = 0;
		MoneyDrop.dropsGathered = 0;
		MoneyDrop.live = 3;
		// Clearing and flushing the "moneydrop" preferences stops a high score from an earlier
		// test leaking into this one.
		Gdx.app.getPreferences("moneydrop").clear();
		Gdx.app.getPreferences("moneydrop").flush();
		// create() is called directly, as the backend would, leaving a MenuState on top of the
		// stack.
		game = new MoneyDrop();
		game.create();
	}

	/**
	 * Reads the private manager and its stack by reflection and peeks at the state that update and
	 * render act on.
	 */
	State top() throws Exception {
		Field gsm = MoneyDrop.class.getDeclaredField("gsm");
		gsm.setAccessible(true);
		Field states = GameStateManager.class.getDeclaredField("states");
		states.setAccessible(true);
		return ((java.util.Stack<State>) states.get(gsm.get(game))).peek();
	}

	/** Touches world point (x, y), runs one frame and lifts the finger. */
	void tap(int x, int y) {
		// Lifting the finger after the frame makes the touch count for exactly one frame.
		hold(x, y);
		game.render();
		when(input.isTouched()).thenReturn(false);
		when(input.justTouched()).thenReturn(false);
	}

	void hold(int x, int y) {
		when(input.isTouched()).thenReturn(true);
		when(input.justTouched()).thenReturn(true);
		when(input.getX()).thenReturn(x);
		// Input reports y from the top of the screen, so the world y is flipped against HEIGHT.
		when(input.getY()).thenReturn(MoneyDrop.HEIGHT - y);
	}

	/**
	 * Only BACK is stubbed here; any other key reads false by the mock's default.
	 */
	void pressBack(boolean pressed) {
		when(input.isKeyPressed(Input.Keys.BACK)).thenReturn(pressed);
	}

	PlayState play() throws Exception {
		// A touch at (400, 240) hits the menu's Play button.
		tap(400, 240);
		return (PlayState) top();
	}

	static String file(Texture texture) {
		// Textures loaded from a file carry FileTextureData, whose handle name is the bare file
		// name such as "level1.jpg".
		return ((FileTextureData) texture.getTextureData()).getFileHandle().name();
	}

	/** Puts the first coin just above the bucket, to land in it on the next frame. */
	static Rectangle coinIntoBucket(PlayState play) {
		Rectangle coin = play.raindrops.first();
		// At y 40 and 20 units into the bucket, the coin lands in it on the next frame.
		coin.setPosition(play.bucket.x + 20, 40);
		return coin;
	}

	@Test
	void startOpensTheLivelyMenu() throws Exception {
		MenuState menu = (MenuState) top();
		float coinY = menu.raindrops.first().y;
		int srcy = menu.srcy;
		game.render();
		game.render();
		assertSame(menu, top());
		assertTrue(menu.raindrops.first().y < coinY, "coins fall");
		// The sky offset drops by 1 each frame: two frames, 2 less.
		assertEquals(srcy - 2, menu.srcy, "the sky pans");
		verify(Gdx.audio).newMusic(argThat(f -> f.name().equals("mainmusic.mp3")));
		verify(music).setLooping(true);
		verify(music).play();
	}

	@Test
	void playStartsLevelOne() throws Exception {
		tap(100, 100);
		assertTrue(top() instanceof MenuState, "a touch beside Play stays on the menu");
		PlayState play = play();
		assertEquals(1, MoneyDrop.level);
		assertEquals("level1.jpg", file(play.skyImage));
		assertTrue(play.nextlevel, "the LEVEL 1! banner shows");
	}

	@Test
	void backKeyAsksBeforeExit() throws Exception {
		State menu = top();
		pressBack(true);
		game.render();
		pressBack(false);
		assertTrue(top() instanceof ExitState);
		// Yes vibrates, then ends the process: here the vibration stops it first.
		doThrow(new IllegalStateException("Yes")).when(input).vibrate(20);
		hold(450, 240);
		assertDoesNotThrow(game::render, "the gap between Yes and No does nothing");
		assertTrue(top() instanceof ExitState);
		// Both x 250 and x 350 fall on Yes, while 450 lies in the gap.
		for (int x : new int[] {250, 350}) {
			hold(x, 240);
			assertThrows(IllegalStateException.class, game::render, "Yes reached at x " + x);
		}
		doNothing().when(input).vibrate(20);
		tap(600, 240);
		assertTrue(top() instanceof MenuState);
		assertNotSame(menu, top(), "No opens a new menu");
		// The tap was lifted after its frame, so this further frame shows the new menu is not
		// started by it.
		game.render();
		assertTrue(top() instanceof MenuState, "the touch on No does not press Play");
	}

	@Test
	void bucketFollowsTouchAndKeysWithinBounds() throws Exception {
		PlayState play = play();
		hold(300, 50);
		game.render();
		// A touch at x 300 puts the bucket at 197.
		assertEquals(197, play.bucket.x);
		hold(10, 50);
		game.render();
		// A touch near the left edge stops the bucket at -50.
		assertEquals(-50, play.bucket.x);
		when(input.isTouched()).thenReturn(false);
		when(input.isKeyPressed(Input.Keys.DPAD_RIGHT)).thenReturn(true);
		game.render();
		// With no touch, each frame of the right key adds 20 units: -50 to -30.
		assertEquals(-30, play.bucket.x, 0.01);
		play.bucket.x = 690;
		game.render();
		// 690 plus 20 would be 710, so the bucket is held at 700.
		assertEquals(700, play.bucket.x);
		when(input.isKeyPressed(Input.Keys.DPAD_RIGHT)).thenReturn(false);
		when(input.isKeyPressed(Input.Keys.DPAD_LEFT)).thenReturn(true);
		game.render();
		assertEquals(680, play.bucket.x, 0.01);
	}

	@Test
	void coinsAreCaughtOrMissed() throws Exception {
		PlayState play = play();
		game.render();
		assertEquals(1, play.raindrops.size, "at most one coin a second");
		// Moving the last drop time back by 1e9 ns, one second, makes the next coin due.
		play.lastDropTime -= 1000000000L;
		game.render();
		assertEquals(2, play.raindrops.size);
		coinIntoBucket(play);
		game.render();
		assertEquals(1, MoneyDrop.dropsGathered);
		// Each catch adds 1 to the coin speed: 200 to 201.
		assertEquals(201, MoneyDrop.coinVelocity, "later coins fall faster");
		verify(Gdx.audio).newSound(argThat(f -> f.name().equals("splash.wav")));
		verify(sound).play();
		play.dropsFoul = 19;
		play.raindrops.first().y = -100;
		game.render();
		assertEquals(20, play.dropsFoul);
		// The 20th miss is counted on one frame and the game ends on the next.
		game.render();
		assertTrue(top() instanceof GameOver, "20 misses end the game");
	}

	@Test
	void reachingTheTargetOpensTheNextLevel() throws Exception {
		PlayState play = play();
		// 49 plus this catch reaches the level-one target of 50; the switch to NextLevel comes a
		// frame later.
		MoneyDrop.dropsGathered = 49;
		coinIntoBucket(play);
		game.render();
		game.render();
		assertTrue(top() instanceof NextLevel);
		assertEquals(2, MoneyDrop.level);
		tap(400, 240);
		PlayState next = (PlayState) top();
		assertEquals("level2.jpg", file(next.skyImage));
		assertTrue(next.nextlevel, "the LEVEL 2! banner shows");
	}

	@Test
	void bombsAndHeartsFromLevelTwo() throws Exception {
		PlayState play = play();
		game.render();
		assertEquals(0, play.bombdrops.size + play.hartdrops.size, "none on level 1");
		// From level 2 on, a bomb and a heart fall along with the coins.
		MoneyDrop.level = 2;
		play = play();
		game.render();
		assertEquals(1, play.bombdrops.size);
		assertEquals(1, play.hartdrops.size);
		play.bombdrops.first().setPosition(play.bucket.x + 20, 60);
		game.render();
		// A bomb in the bucket takes one life, 3 to 2, and the heart gives it back.
		assertEquals(2, MoneyDrop.live);
		assertTrue(play.bombboom, "boom.png shows");
		float x = play.bucket.x;
		hold(200, 50);
		game.render();
		assertEquals(x, play.bucket.x, "touch steering stops after a bomb");
		play.hartdrops.first().setPosition(play.bucket.x + 20, 60);
		game.render();
		assertEquals(3, MoneyDrop.live);
		coinIntoBucket(play);
		game.render();
		assertFalse(play.bombboom, "the next coin ends the explosion");
		MoneyDrop.live = 0;
		game.render();
		assertTrue(top() instanceof GameOver);
	}

	@Test
	void highScoreIsKeptAndNeverLowered() throws Exception {
		play();
		MoneyDrop.dropsGathered = 7;
		// One frame stores 7 as the high score and flushes it to the file read below.
		game.render();
		FileHandle file = new FileHandle(System.getProperty("user.home") + "/.prefs/moneydrop");
		assertEquals(7, new HeadlessPreferences(file).getInteger("highScore"), "flushed to disk");
		MoneyDrop.dropsGathered = 3;
		MoneyDrop.live = 0;
		game.render();
		WinScreen over = (WinScreen) top();
		assertEquals(7, new HeadlessPreferences(file).getInteger("highScore"), "a lower game keeps it");
		// A mocked font lets the test see the exact text the GameOver screen draws.
		over.font = mock(BitmapFont.class);
		game.render();
		verify(over.font).draw(any(), eq("High score: 7"), anyFloat(), anyFloat());
	}

	@Test
	void backKeyPausesPlay() throws Exception {
		PlayState play = play();
		pressBack(true);
		game.render();
		pressBack(false);
		assertTrue(play.pause);
		float y = play.raindrops.first().y;
		game.render();
		assertEquals(y, play.raindrops.first().y, "coins stand still");
		// (500, 320) lies on the pause overlay's Back button and (200, 320) on its Exit button.
		tap(500, 320);
		assertFalse(play.pause, "a touch on Back resumes");
		assertSame(play, top());
		play.pause = true;
		tap(200, 320);
		assertTrue(top() instanceof MenuState, "a touch on Exit opens the menu");
	}

	@Test
	void winningResetsAndOpensTheMenu() throws Exception {
		PlayState play = play();
		// Index 5 and level 6 make this the last target, so reaching it shows WinScreen, not
		// NextLevel.
		MoneyDrop.levelTargetIndex = 5;
		MoneyDrop.level = 6;
		MoneyDrop.dropsGathered = 999;
		MoneyDrop.coinVelocity = 400;
		// Values are set away from the defaults so the reset can be seen.
		MoneyDrop.live = 5;
		coinIntoBucket(play);
		game.render();
		game.render();
		assertTrue(top() instanceof WinScreen);
		assertFalse(top() instanceof GameOver);
		touchResetsToMenu();
	}

	@Test
	void gameOverResetsAndOpensTheMenu() throws Exception {
		PlayState play = play();
		MoneyDrop.level = 3;
		MoneyDrop.levelTargetIndex = 2;
		MoneyDrop.dropsGathered = 120;
		MoneyDrop.coinVelocity = 320;
		MoneyDrop.live = 0;
		game.render();
		assertTrue(top() instanceof GameOver);
		touchResetsToMenu();
	}

	/** A touch (off the new menu's Play button) resets the shared values and opens the menu. */
	void touchResetsToMenu() throws Exception {
		// The touch at (100, 100) misses the new menu's Play button, so the menu stays on top.
		tap(100, 100);
		assertTrue(top() instanceof MenuState);
		assertEquals(1, MoneyDrop.level);
		assertEquals(0, MoneyDrop.levelTargetIndex);
		assertEquals(0, MoneyDrop.dropsGathered);
		assertEquals(200, MoneyDrop.coinVelocity);
		assertEquals(180, MoneyDrop.bombVelocity);
		assertEquals(3, MoneyDrop.live);
	}
}
