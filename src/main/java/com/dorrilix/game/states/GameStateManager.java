package com.dorrilix.game.states;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Stack;

/**
 * A stack of states: only the top one is updated and rendered.
 */
public class GameStateManager {
	private Stack<State> states;

	public GameStateManager() {
		states = new Stack<State>();
	}

	public void push(State state) {
		states.push(state);
	}

	// Replaces the top state and disposes the one it replaces.
	public void set(State state) {
		states.pop().dispose();
		states.push(state);
	}

	public void update(float dt) {
		states.peek().update(dt);
	}

	public void render(SpriteBatch sb) {
		states.peek().render(sb);
	}
}
