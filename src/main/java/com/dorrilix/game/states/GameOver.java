package com.dorrilix.game.states;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorrilix.game.MoneyDrop;

/**
 * Set by PlayState after 20 missed coins or when lives reach 0. It shares WinScreen's background,
 * touch and reset of the shared values, and shows "Game Over" and the high score instead.
 */
public class GameOver extends WinScreen {

	public GameOver(GameStateManager gsm) {
		super(gsm);
		camera.setToOrtho(false, MoneyDrop.WIDTH, MoneyDrop.HEIGHT);
	}

	@Override
	public void render(SpriteBatch sb) {
		sb.setProjectionMatrix(camera.combined);
		sb.begin();
		sb.draw(background, 0, 0);
		font.draw(sb, "Game Over", 240, 280);
		font.draw(sb, "High score: " + PlayState.getHighScore(), 240, 220);
		sb.end();
	}

}
