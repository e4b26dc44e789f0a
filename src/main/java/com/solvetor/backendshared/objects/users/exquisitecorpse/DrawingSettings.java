/*
 * Serializable settings for one drawing: id, bckCol, extend direction, image count, parent ids and
 * artist ids. The no-argument constructor starts dir at DrawingDefaults.defaultDirection; every
 * other field keeps its Java default.
 */
package com.solvetor.backendshared.objects.users.exquisitecorpse;

import core.app.game.drawing.DrawingDefaults;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;

import java.io.Serializable;
import java.util.HashSet;

public class DrawingSettings implements Serializable {

	public enum ExtendDirection {
		Bottom, Right
	}
	
	public String id;
	public float bckCol;
	public ExtendDirection dir;
	public int imgCnt;
	public Array<String> parentIds;
	public HashSet<String> artistIds;

	public DrawingSettings () {
		new Color();
		dir = DrawingDefaults.defaultDirection;
	}
}
