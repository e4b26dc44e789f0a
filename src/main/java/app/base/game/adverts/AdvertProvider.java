package app.base.game.adverts;

import com.solvetor.gamebase.adverts.AdvertsManager;

/** An advert service as the adverts manager drives it: banners and interstitials it loads and shows. */
public abstract class AdvertProvider {
	/**
	 * This class never sets this field, so it stays null until it is assigned from outside.
	 */
	public AdvertsManager advertsManager;

	/** Whether a banner is loaded, and its size in pixels. */
	public static class AdvertInfo {
		public final boolean loaded;
		public final int width, height;

		/**
		 * Width and height are kept as given, whether or not the banner is loaded.
		 */
		public AdvertInfo(boolean loaded, int width, int height) {
			this.loaded = loaded;
			this.width = width;
			this.height = height;
		}
	}

	public abstract String getName();

	public abstract boolean isBannerLoaded();

	public abstract boolean isInterstitialLoaded();

	public abstract AdvertInfo getBannerInfo();

	public abstract void loadBanner();

	public abstract void loadInterstitial();

	public abstract void showBanner();

	public abstract void hideBanner();

	public abstract void showInterstitial();

	public abstract void onResume();

	public abstract void onScreenSizeChanged();
}
