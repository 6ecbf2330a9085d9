/*
 * Main game screen: coins fall once a second into a bucket steered by touch or arrow keys. From
 * level 2, bombs cost a life and hearts give one. Score, lives, level and speeds live in
 * MoneyDrop's statics, so they carry over to the next PlayState. update only checks outcomes: it
 * saves a new high score and switches to GameOver, NextLevel or WinScreen. render draws and also
 * runs input, spawning, falling and collisions each frame. While paused, update does nothing and
 * render shows only Exit and Back.
 */
package com.dorrilix.game.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.dorrilix.game.MoneyDrop;
import com.dorrilix.game.sprites.Bird;
import com.dorrilix.game.sprites.Bomb;
import com.dorrilix.game.sprites.Hart;

import java.util.Iterator;

public class PlayState extends State {

	/**
	 * Set when a bomb hits; shows the boom image and blocks touch steering until a coin is next
	 * caught or missed.
	 */
	boolean bombboom = false;
	/**
	 * Starts true so the LEVEL banner shows until the first coin is caught or missed.
	 */
	boolean nextlevel = true;
	boolean pause = false;
	public static BitmapFont font;
	/**
	 * Static but assigned in the constructor, so setHighScore and getHighScore need a PlayState
	 * built first.
	 */
	public static Preferences prefs;
	/**
	 * Coins missed on this level; a level-up resets it and 20 ends the game.
	 */
	int dropsFoul;
	/**
	 * Initializers run on each construction, so the backdrop follows the current level, e.g. level
	 * 3 loads level3.jpg.
	 */
	Texture skyImage = new Texture("level" + MoneyDrop.level + ".jpg");
	Texture boom = new Texture("boom.png");
	Texture exit = new Texture("Exit.png");
	Texture back = new Texture("Back.png");


	Texture bucketImage = new Texture("sunduk.png");

	Sound dropSound = Gdx.audio.newSound(Gdx.files.internal("splash.wav"));
	/**
	 * Each sprite is one shared object that gives the frame for every drop of its kind; the
	 * rectangles below hold each drop's own position.
	 */
	private Bird bird = new Bird(400, MoneyDrop.HEIGHT);
	private Bomb bomb = new Bomb(440, MoneyDrop.HEIGHT);
	private Hart hart = new Hart(-100, MoneyDrop.HEIGHT);

	Vector3 touchPos;
	Rectangle bucket;
	Array<Rectangle> raindrops;
	Array<Rectangle> bombdrops;
	Array<Rectangle> hartdrops;


	/**
	 * Coin spawns are timed with nanoTime, bombs and hearts with millis; each is compared only
	 * against its own clock.
	 */
	long lastDropTime;
	long lastBombDropTime;
	long lastHartDropTime;


	public PlayState(GameStateManager gsm) {
		super(gsm);


		camera.setToOrtho(false, MoneyDrop.WIDTH, MoneyDrop.HEIGHT);
		touchPos = new Vector3();
		bucket = new Rectangle();
		// The catch box is 150 by 100 with its bottom at -10; render keeps x between -50 and 700.
		bucket.x = 350;
		bucket.y = -10;
		bucket.width = 150;
		bucket.height = 100;


		raindrops = new Array<Rectangle>();
		// spawnRaindrop moves bird and adds to raindrops, so both must exist first.
		spawnRaindrop();


		bombdrops = new Array<Rectangle>();

		hartdrops = new Array<Rectangle>();

		font = new BitmapFont(Gdx.files.internal("data/text.fnt"), Gdx.files.internal("data/text.png"), false);
		font.setColor(Color.WHITE);
		prefs = Gdx.app.getPreferences("moneydrop");
		// Seeds a zero high score on first run so getInteger has a stored value.
		if (!prefs.contains("highScore"))
			prefs.putInteger("highScore", 0);


	}

	/**
	 * Flushes at once so a new record is saved immediately.
	 */
	public static void setHighScore(int val) {
		prefs.putInteger("highScore", val);
		prefs.flush();
	}

	public static int getHighScore() {
		return prefs.getInteger("highScore");
	}

	@Override
	protected void handleInput() {

	}

	@Override
	public void update(float dt) {
		if (!pause) {
			bird.update(dt);
			bomb.update(dt);
			hart.update(dt);
			// Runs each frame, so the record rises with every coin past it, one flush each time.
			if (MoneyDrop.dropsGathered > getHighScore())
				setHighScore(MoneyDrop.dropsGathered);
			// Twenty misses or no lives left both end the game.
			if (dropsFoul == 20)
				gsm.set(new GameOver(gsm));
			if (MoneyDrop.live == 0) {
				gsm.set(new GameOver(gsm));

			}
			// levelTargets[levelTargetIndex] is the coin total for the current level. At 50 coins
			// levelTargetIndex becomes 1, level 2, and the next target is 100. == is enough because
			// coins rise by one per catch.
			if (MoneyDrop.dropsGathered == MoneyDrop.levelTargets[MoneyDrop.levelTargetIndex]) {
				MoneyDrop.levelTargetIndex++;
				MoneyDrop.level++;
				dropsFoul = 0;
				nextlevel = true;
				gsm.set(new NextLevel(gsm));
			}
			// levelTargets has six entries, so reaching 1000 coins makes level 7 and this test
			// also passes in that same update.
			if (MoneyDrop.level > MoneyDrop.levelTargets.length)
				gsm.set(new WinScreen(gsm));
		}
	}

	/**
	 * Moves the bird to the new coin's spot, a random x from 20 to 716 on the top edge.
	 */
	public void spawnRaindrop() {
		Rectangle raindrop = new Rectangle();
		bird.getPosition().x = MathUtils.random(20, 716);
		bird.getPosition().y = MoneyDrop.HEIGHT;
		raindrop.x = bird.getPosition().x;
		raindrop.y = MoneyDrop.HEIGHT;

		// A coin counts only when this 10 by 10 square meets the bucket.
		raindrop.width = 10;
		raindrop.height = 10;
		raindrops.add(raindrop);
		lastDropTime = TimeUtils.nanoTime();
	}

	public void spawnBombdrop() {
		Rectangle bombdrop = new Rectangle();
		bombdrop.x = MathUtils.random(20, 716);
		bombdrop.y = MoneyDrop.HEIGHT;
		// Bombs get a 64 by 64 box, far larger than a coin's.
		bombdrop.width = 64;
		bombdrop.height = 64;
		bombdrops.add(bombdrop);
		lastBombDropTime = TimeUtils.millis();
	}

	public void spawnHartdrop() {
		Rectangle hartdrop = new Rectangle();
		hartdrop.x = MathUtils.random(20, 716);
		hartdrop.y = MoneyDrop.HEIGHT;
		hartdrop.width = 20;
		hartdrop.height = 20;
		hartdrops.add(hartdrop);
		lastHartDropTime = TimeUtils.millis();
	}


	@Override
	public void render(SpriteBatch sb) {
		// Besides drawing, render moves the bucket, spawns and drops items and scores hits, all
		// between begin and end.
		sb.setProjectionMatrix(camera.combined);
		camera.update();
		sb.begin();
		sb.draw(skyImage, 0, 0);
		font.draw(sb, "Coins:" + MoneyDrop.dropsGathered, 0, MoneyDrop.HEIGHT);
		font.draw(sb, "Miss:" + dropsFoul, 0, 420);
		// x is 800 - 228 = 572, on the top row.
		font.draw(sb, "Live:" + MoneyDrop.live, MoneyDrop.WIDTH - 2 * 114, MoneyDrop.HEIGHT);
		sb.draw(bucketImage, bucket.x, bucket.y);
		for (Rectangle hartdrop : hartdrops) {
			sb.draw(hart.getHart(), hartdrop.x, hartdrop.y);
		}

		for (Rectangle bombdrop : bombdrops) {
			sb.draw(bomb.getBomb(), bombdrop.x, bombdrop.y);
		}
		for (Rectangle raindrop : raindrops) {
			sb.draw(bird.getBird(), raindrop.x, raindrop.y);

			// Banner and boom are drawn inside the coin loop, once per coin and not at all when no
			// coin is on screen.
			if (nextlevel)

				font.draw(sb, "LEVEL " + MoneyDrop.level + "!", 240, 240);
			if (bombboom)

				sb.draw(boom, bucket.x - 100, bucket.y);

		}
		// While paused nothing falls or spawns; only the two buttons are drawn and tested.
		if (pause) {

			sb.draw(exit, MoneyDrop.WIDTH / 2 - exit.getWidth() - 20, MoneyDrop.HEIGHT / 2 - exit.getHeight() / 2 + 80);
			sb.draw(back, MoneyDrop.WIDTH / 2, MoneyDrop.HEIGHT / 2 - back.getHeight() / 2 + 80);
			if (Gdx.input.isTouched()) {
				touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
				camera.unproject(touchPos);
				// Exit's box matches its draw: x from 400 minus its width minus 20 up to 380,
				// centred 80 above the middle. A touch anywhere else, Back included, resumes play.
				if (touchPos.x > MoneyDrop.WIDTH / 2 - exit.getWidth() - 20
						&& touchPos.x < MoneyDrop.WIDTH / 2 - 20
						&& touchPos.y > MoneyDrop.HEIGHT / 2 - exit.getHeight() / 2 + 80
						&& touchPos.y < exit.getHeight() / 2 + MoneyDrop.HEIGHT / 2 + 80) {
					Gdx.input.vibrate(20);
					gsm.push(new MenuState(gsm));

				} else
					pause = false;

			}
		} else {
			// Back only pauses; resuming is by touch.
			if (Gdx.input.isKeyPressed(Input.Keys.BACK))
				pause = true;
			// While the boom shows touch cannot steer, but arrow keys still can.
			if (Gdx.input.isTouched() && !bombboom) {
				touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
				camera.unproject(touchPos);
				// The left edge goes 103 units left of the touch, e.g. a touch at x 500 gives 397.
				bucket.x = (int) (touchPos.x - 103);
			}
			// 200 units per second, scaled by frame time.
			if (Gdx.input.isKeyPressed(Input.Keys.DPAD_LEFT)) bucket.x -= 200 * Gdx.graphics.getDeltaTime();
			if (Gdx.input.isKeyPressed(Input.Keys.DPAD_RIGHT)) bucket.x += 200 * Gdx.graphics.getDeltaTime();
			// The clamp comes after touch and keys, so any input ends between -50 and 700.
			if (bucket.x < -50) bucket.x = -50;
			if (bucket.x > MoneyDrop.WIDTH - 100) bucket.x = MoneyDrop.WIDTH - 100;
			// Coins spawn at most once a second. Bombs wait 9000 - 1000*level ms, e.g. 7000 at
			// level 2 and 3000 at level 6. lastBombDropTime and lastHartDropTime start at 0, so
			// the first bomb and heart appear as soon as level 2 begins.
			if (TimeUtils.nanoTime() - lastDropTime > 1000000000) spawnRaindrop();
			// bombs come faster on higher levels; bombs and hearts start at level 2
			if (TimeUtils.millis() - lastBombDropTime > (9000 - MoneyDrop.level * 1000) && MoneyDrop.level >= 2)
				spawnBombdrop();
			// Hearts come every 10 seconds from level 2.
			if (TimeUtils.millis() - lastHartDropTime > 10000 && MoneyDrop.level >= 2) spawnHartdrop();
			Iterator<Rectangle> iter = raindrops.iterator();
			while (iter.hasNext()) {
				Rectangle raindrop = iter.next();
				raindrop.y -= MoneyDrop.coinVelocity * Gdx.graphics.getDeltaTime();
				bird.getPosition().y = raindrop.y;
				// A miss clears the banner and boom, just as a catch does.
				if (raindrop.y + 64 < 0) {
					iter.remove();
					dropsFoul++;
					nextlevel = false;
					bombboom = false;
				}
				// A missed coin's top is under -54, below the bucket's bottom at -10, so it cannot
				// also count as caught.
				if (raindrop.overlaps(bucket)) {
					MoneyDrop.dropsGathered++;
					// Each catch makes later coins 1 unit/s faster. coinVelocity is static, so the
					// speed-up lasts across levels and new games.
					MoneyDrop.coinVelocity++;
					dropSound.play();
					iter.remove();
					nextlevel = false;
					bombboom = false;
				}

			}
			// Bombs fall at bombVelocity; the else-if skips the hit test for one already removed.
			Iterator<Rectangle> iter2 = bombdrops.iterator();
			while (iter2.hasNext()) {
				Rectangle bombdrop = iter2.next();
				bombdrop.y -= MoneyDrop.bombVelocity * Gdx.graphics.getDeltaTime();
				bomb.getPosition().y = bombdrop.y;
				if (bombdrop.y + 64 < 0) iter2.remove();
				else if (bombdrop.overlaps(bucket)) {
					// A hit costs one life and starts the boom; update ends the game at zero
					// lives.
					Gdx.input.vibrate(80);
					bombboom = true;
					MoneyDrop.live--;
					iter2.remove();
				}
			}
			// Hearts fall at hartVelocity, the fastest of the three.
			Iterator<Rectangle> iter3 = hartdrops.iterator();
			while (iter3.hasNext()) {
				Rectangle hartdrop = iter3.next();
				hartdrop.y -= MoneyDrop.hartVelocity * Gdx.graphics.getDeltaTime();
				hart.getPosition().y = hartdrop.y;
				if (hartdrop.y + 64 < 0) iter3.remove();
				// A heart removed below -64 tops out under -44, clear of the bucket, so it is
				// never removed twice. Lives have no cap.
				if (hartdrop.overlaps(bucket)) {
					Gdx.input.vibrate(10);
					MoneyDrop.live++;
					iter3.remove();
				}
			}
		}
		sb.end();
	}

	/**
	 * Releases this screen's textures, sound, sprites and the static font.
	 */
	@Override
	public void dispose() {
		bucketImage.dispose();
		dropSound.dispose();
		font.dispose();
		skyImage.dispose();
		boom.dispose();
		exit.dispose();
		back.dispose();
		bird.dispose();
		bomb.dispose();
		hart.dispose();

	}
}
