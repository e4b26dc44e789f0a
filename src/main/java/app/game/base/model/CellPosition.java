package app.game.base.model;

/** A cell of a grid. */
public class CellPosition {

    public final int column;
    public final int row;

    public CellPosition(int column, int row) {
        this.column = column;
        this.row = row;
    }
}
