package app.base.game.adverts;

/**
 * Stand-in for the advert networks (banners and interstitials), which are outside services not
 * part of this project: it never has an advert loaded, so nothing is ever shown.
 */
public class StandInAdvertProvider extends AdvertProvider {
	@Override
	public String getName() {
		return "stand-in";
	}

	@Override
	public boolean isBannerLoaded() {
		return false;
	}

	@Override
	public boolean isInterstitialLoaded() {
		return false;
	}

	@Override
	public AdvertInfo getBannerInfo() {
		return new AdvertInfo(false, 0, 0);
	}

	@Override
	public void loadBanner() {
	}

	@Override
	public void loadInterstitial() {
	}

	@Override
	public void showBanner() {
	}

	@Override
	public void hideBanner() {
	}

	@Override
	public void showInterstitial() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onScreenSizeChanged() {
	}
}
