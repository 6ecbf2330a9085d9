package com.dorrilix.game.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorrilix.game.MoneyDrop;

/**
 * Shown when a level's coin target is reached; MoneyDrop.level already holds the new level. A
 * touch starts PlayState on that level.
 */
public class NextLevel extends State {

	BitmapFont font = new BitmapFont(Gdx.files.internal("data/text.fnt"),
			Gdx.files.internal("data/text.png"), false);

	private Texture background;

	public NextLevel(GameStateManager gsm) {
		super(gsm);
		camera.setToOrtho(false, MoneyDrop.WIDTH, MoneyDrop.HEIGHT);
		// A fixed background: after the sixth target level is 7, which has no image.
		background = new Texture("level1.jpg");
	}

	@Override
	public void render(SpriteBatch sb) {
		sb.setProjectionMatrix(camera.combined);
		sb.begin();
		sb.draw(background, 0, 0);
		font.draw(sb, "Next level: " + MoneyDrop.level, 240, 240);
		sb.end();
	}

	@Override
	public void handleInput() {
		if (Gdx.input.justTouched())
			gsm.set(new PlayState(gsm));
	}

	@Override
	public void update(float dt) {
		handleInput();
	}

	@Override
	public void dispose() {
		background.dispose();
		font.dispose();
	}

}
