/*
 * Title screen showing a scrolling credits line, a background panned back and forth, coins falling
 * once a second from random columns, and looping music started on construction. update moves the
 * scroll and pan by fixed steps per frame. render draws, then handles keys, touches, spawning and
 * falling, so fall speed follows the graphics delta time. Back opens ExitState and a touch on the
 * play button opens PlayState, both disposing this screen.
 */
package com.dorrilix.game.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.OrthographicCamera;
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

import java.util.Iterator;

public class MenuState extends State {
	private int stringx = MoneyDrop.WIDTH;
	BitmapFont font = new BitmapFont(Gdx.files.internal("data/text.fnt"), Gdx.files.internal("data/text.png"), false);
	/**
	 * Horizontal source offset into the background, swept between 0 and 951; starting at 951, the
	 * first sweep runs downward.
	 */
	int srcy = 951;
	boolean reverse = false;
	private Texture background;
	private Texture title;
	Vector3 touchPos = new Vector3();
	OrthographicCamera camera = new OrthographicCamera();

	Music mainMusic;
	private Texture playBtn;
	/**
	 * One sprite serves every falling coin: it gives the frame drawn for each, and spawnRaindrop
	 * and the fall loop overwrite its position.
	 */
	private Bird bird;
	Array<Rectangle> raindrops;
	long lastDropTime;

	public MenuState(GameStateManager gsm) {
		super(gsm);
		camera.setToOrtho(false, MoneyDrop.WIDTH, MoneyDrop.HEIGHT);
		background = new Texture("sky.jpg");
		title = new Texture("title.png");
		mainMusic = Gdx.audio.newMusic(Gdx.files.internal("mainmusic.mp3"));
		mainMusic.setLooping(true);
		mainMusic.play();
		playBtn = new Texture("PlayNow.png");
		bird = new Bird(MoneyDrop.WIDTH / 2, MoneyDrop.HEIGHT);
		raindrops = new Array<Rectangle>();
		// spawnRaindrop writes bird's position and adds to raindrops, so both must exist before
		// this call.
		spawnRaindrop();
		// Repeat wrap tiles the texture when the swept source region runs past its edge.
		background.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);

	}

	@Override
	public void handleInput() {

	}

	@Override
	public void update(float dt) {

		bird.update(dt);
		// scroll the credits line to the left
		stringx -= 2;

		// Two units per frame, independent of dt. The exact == test works because stringx starts
		// at 800 and moves by 2: 800 - (-4500) = 5300 is even, so -4500 is hit exactly.
		if (stringx == -4500)
			stringx = MoneyDrop.WIDTH;
		// pan the background back and forth
		if (srcy <= 0)
			reverse = true;
		// The direction flips at each end, so values go 1, 0, 1, 2 up to 951, then 950 down again.
		if (srcy >= 951)
			reverse = false;
		if (reverse)
			srcy += 1;
		if (!reverse)
			srcy -= 1;
	}

	/**
	 * Puts the bird at a random column from 20 to 716 on the top edge and adds a 60x60 box there;
	 * resetting lastDropTime starts the one-second gap.
	 */
	public void spawnRaindrop() {
		Rectangle raindrop = new Rectangle();
		bird.getPosition().x = MathUtils.random(20, 716);
		bird.getPosition().y = MoneyDrop.HEIGHT;
		raindrop.x = bird.getPosition().x;
		raindrop.y = MoneyDrop.HEIGHT;

		raindrop.width = 60;
		raindrop.height = 60;
		raindrops.add(raindrop);
		lastDropTime = TimeUtils.nanoTime();
	}

	@Override
	public void render(SpriteBatch sb) {
		sb.begin();
		camera.update();
		sb.setProjectionMatrix(camera.combined);
		// srcy is passed as the source x offset, with source y fixed at 240 and a region the size
		// of the screen drawn from the origin.
		sb.draw(background, 0, 0, srcy, 240, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// Drawn at stringx, 44 units up, so update's scroll moves it.
		font.draw(sb,
				"Design & code by Alex Sample.     Thanks for idea Jordan & Casey.    Copyright 2016     www.studio.example           "
						, stringx,
				44);
		for (Rectangle raindrop : raindrops) {
			sb.draw(bird.getBird(), raindrop.x, raindrop.y);
		}
		sb.draw(title, MoneyDrop.WIDTH / 2 - title.getWidth() / 2, MoneyDrop.HEIGHT / 2);
		sb.draw(playBtn, MoneyDrop.WIDTH / 2 - playBtn.getWidth() / 2, MoneyDrop.HEIGHT / 2 - playBtn.getHeight() / 2);
		sb.end();
		// Works only because create catches the Back key.
		if (Gdx.input.isKeyPressed(Input.Keys.BACK)) {
			dispose();
			gsm.push(new ExitState(gsm));
		}
		if (Gdx.input.isTouched()) {
			touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
			camera.unproject(touchPos);
			// The hit box is the play button's drawn rectangle, centred in the view.
			if (touchPos.x > MoneyDrop.WIDTH / 2 - playBtn.getWidth() / 2
					&& touchPos.x < playBtn.getWidth() / 2 + MoneyDrop.WIDTH / 2
					&& touchPos.y > MoneyDrop.HEIGHT / 2 - playBtn.getHeight() / 2
					&& touchPos.y < playBtn.getHeight() / 2 + MoneyDrop.HEIGHT / 2) {
				Gdx.input.vibrate(20);

				gsm.push(new PlayState(gsm));
				dispose();
			}
		}
		// 1,000,000,000 ns is one second.
		if (TimeUtils.nanoTime() - lastDropTime > 1000000000){
			spawnRaindrop();
		}
		Iterator<Rectangle> iter = raindrops.iterator();
		while (iter.hasNext()) {
			Rectangle raindrop = iter.next();
			// coinVelocity is the static PlayState raises on every catch, so the menu rain is
			// faster after play.
			raindrop.y -= MoneyDrop.coinVelocity * Gdx.graphics.getDeltaTime();
			bird.getPosition().y = raindrop.y;
			// Removed once y drops below -64.
			if (raindrop.y + 64 < 0) iter.remove();
		}
	}

	@Override
	public void dispose() {
		// Releases the textures, font, music and bird; the screen is not drawn from again after
		// this.
		background.dispose();
		font.dispose();
		mainMusic.dispose();
		playBtn.dispose();
		bird.dispose();
		title.dispose();
	}

}
