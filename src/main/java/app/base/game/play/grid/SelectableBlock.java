package app.base.game.play.grid;

/** An item that the player may pick out of its layer; the layer calls it as the selection changes. */
public interface SelectableBlock {
	boolean canSelect();

	void selected();

	void deselected();
}
