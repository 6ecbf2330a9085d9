/*
 * Root game object. It keeps tuning values and progress (speeds, level, coins, lives) as mutable
 * statics that every state reads and writes, so they persist between states. It creates the one
 * SpriteBatch and state manager, starts at MenuState, and each frame clears the screen to red
 * before updating and rendering through the manager.
 */
package com.dorrilix.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorrilix.game.states.GameStateManager;
import com.dorrilix.game.states.MenuState;

public class MoneyDrop extends Game {
	
	public static final int WIDTH = 800;
	public static final int HEIGHT = 480;
	
	public static final String TITLE = "Money Drop!";
	/**
	 * Speeds are in units per second, since callers multiply them by the frame's delta time.
	 */
	public static int coinVelocity=200;
	public static int bombVelocity=180;
	public static int hartVelocity=320;
	public static int level=1;
	public static int dropsGathered =0;
	// coin totals that finish each level
	public static int[] levelTargets={50,100,200,300,400,1000};
	public static int levelTargetIndex=0;
	public static int live=3;
	private SpriteBatch batch;
	
	private GameStateManager gsm;
	
	@Override
	public void create () {
		
		// Catching Back lets MenuState and PlayState read the key instead of the system closing
		// the app.
		Gdx.input.setCatchBackKey(true); 
		batch = new SpriteBatch();
		gsm = new GameStateManager();
		Gdx.gl.glClearColor(1, 0, 0, 1);
		gsm.push(new MenuState(gsm));
		
	}

	@Override
	public void render () {
		
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		gsm.update(Gdx.graphics.getDeltaTime());
		gsm.render(batch);
	}
	
	
	
}
