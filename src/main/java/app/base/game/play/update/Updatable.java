package app.base.game.play.update;

/** Something that is moved on every frame. */
public interface Updatable {
	/** Advances by {@code delta} seconds; returns true if anything changed and needs drawing. */
	boolean update(float delta);
}
