package core.app.game.drawing;

import com.solvetor.backendshared.objects.users.exquisitecorpse.DrawingSettings;

/**
 * Defaults for new drawings.
 */
public class DrawingDefaults {
	/** A new drawing extends downwards. */
	public static DrawingSettings.ExtendDirection defaultDirection = DrawingSettings.ExtendDirection.Bottom;
}
