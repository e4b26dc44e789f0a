package com.solvetor.gamebase.adverts;

import app.base.common.errors.ErrorReporter;
import game.engine.util.log.Logger;
import app.base.game.adverts.AdvertProvider;
import com.game.core.app.GameContext;
import com.game.core.platform.Platform;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.HashSet;

/**
 * Manages displaying interstitials and banners using multiple {@link AdvertProvider}s. Interstitials are only shown
 * once the refresh interval has passed since the last one.
 */
public class AdvertsManager {

	public final Array<AdvertProvider> bannerProviders;
	public final Array<AdvertProvider> interstitialProviders;
	public final int refreshIntervalSeconds;
	public boolean interstitialsAllowed;
	public long nextRefreshTime;
	public boolean started;
	public int lastWidth;
	public int lastHeight;

	/**
	 * Instantiates the adverts manager, registers it with the provided context and starts the interstitial timer.
	 */
	public AdvertsManager(GameContext gameContext, int refreshIntervalSeconds) {
		bannerProviders = new Array<AdvertProvider>();
		interstitialProviders = new Array<AdvertProvider>();
		interstitialsAllowed = true;
		started = false;
		this.refreshIntervalSeconds = refreshIntervalSeconds;
		gameContext.registerAdvertsManager(this);
		// Arms the timer at construction, so no interstitial can show until one full interval has
		// passed.
		resetRefreshTimer();
	}

	/**
	 * Shows an advert of the specified type. If `DEFAULT` is specified, it will show whichever is available in the
	 * following order: interstitial, banner.
	 */
	public void showAdvert(AdvertType advertType) {
		// if none, hide the banners and stop!
		if (advertType == AdvertType.NONE) {
			// NONE only hides banners, even when adverts are disabled.
			hideBanners();
			return;
		}

		// check to see if the ads are enabled
		if (!areAdsEnabled()) return;

		// start by logging
		Logger.log("advert-manager", "trying to show advert " + advertType);

		// the type of advert that was shown
		AdvertType shownAdvertType = AdvertType.NONE;

		// load in the adverts when the user requests to show them
		loadAdverts();

		// DEFAULT tries an interstitial first; if that is not allowed, not due, or fails, it falls
		// through to a banner.
		if ((advertType == AdvertType.INTERSTITIAL || advertType == AdvertType.DEFAULT) && interstitialsAllowed && isRefreshDue()) {
			Logger.log("advert-manager", "Showing interstitial");
			boolean didShow = showInterstitial();
			if (didShow) {
				Logger.log("advert-manager", "Showing interstitial succeeded");
				shownAdvertType = AdvertType.INTERSTITIAL;
				// Stops after a shown interstitial, so DEFAULT never shows a banner as well.
				return;
			} else {
				Logger.log("advert-manager", "Showing interstitial failed");
			}
		}

		if (advertType == AdvertType.BANNER || advertType == AdvertType.DEFAULT) {
			Logger.log("advert-manager", "Showing banner");
			boolean didShow = showBanner();
			if (didShow) {
				Logger.log("advert-manager", "Showing banner succeeded");
			} else {
				Logger.log("advert-manager", "Showing banner failed");
			}
		}
	}

	/**
	 * Adds a banner provider to the adverts manager.
	 */
	public void addBannerProvider(AdvertProvider provider) {
		bannerProviders.add(provider);
		// The back reference lets the provider reach this manager; a provider added to both lists
		// is linked to the same manager.
		provider.advertsManager = this;
	}

	/**
	 * Adds an interstitial provider to the adverts manager.
	 */
	public void addInterstitialProvider(AdvertProvider provider) {
		interstitialProviders.add(provider);
		provider.advertsManager = this;
	}

	/**
	 * Returns `true` if the adverts manager has any available interstitials.
	 */
	public boolean hasReadyInterstitial() {
		for (int i = 0; i < interstitialProviders.size; i += 1) {
			AdvertProvider provider = interstitialProviders.get(i);
			if (provider.isInterstitialLoaded()) return true;
		}
		return false;
	}

	/**
	 * Starts the advert manager and resets the stored screen size.
	 */
	public void start() {
		started = true;
		resetScreenSize();
	}

	/**
	 * Forwards a resume to every provider, once the manager has been started.
	 */
	public void resume() {
		// Calls before start() are dropped, not queued.
		if (!started) return;

		HashSet<AdvertProvider> providers = getAllProviders();
		for (AdvertProvider provider : providers) {
			try {
				provider.onResume();
			} catch (Exception e) {
				// One failing provider is reported and the rest still get the call.
				ErrorReporter.report(e, true);
			}
		}
	}

	/**
	 * Called to update the advert layout when the screen size changes. The update will not be called if the screen size
	 * is unchanged.
	 */
	public void onScreenSizeChanged(int newWidth, int newHeight) {
		// if not started, ignore
		if (!started) return;

		// if the ads are not enabled, do not call the screen rotations
		if (!areAdsEnabled()) return;

		// ignore if the screen size has not changed
		if (newWidth == lastWidth && newHeight == lastHeight) return;

		// call the provider with the new sizes
		HashSet<AdvertProvider> providers = getAllProviders();
		// Each provider is called once, even when it is both a banner and an interstitial
		// provider.
		for (AdvertProvider provider : providers) {
			try {
				provider.onScreenSizeChanged();
			} catch (Exception e) {
				ErrorReporter.report(e, true);
			}
		}

		// save the last sizes
		lastWidth = newWidth;
		// Sizes are saved only after the providers were notified; while ads are disabled they are
		// not saved, so the next change is seen as new.
		lastHeight = newHeight;
	}

	/**
	 * Called to reset the screen size, so the providers are updated with the current size.
	 */
	public void resetScreenSize() {
		if (!started) return;
		// Zeroing the sizes makes the following call see a change and notify the providers.
		lastWidth = 0;
		lastHeight = 0;
		onScreenSizeChanged(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	/**
	 * return the current banner info. For each provider, we first check if it's banner is ready before assuming we can
	 * use it. If there are no banners loaded, the advert info will contain a height and width of zero.
	 */
	public AdvertProvider.AdvertInfo getBannerInfo() {
		for (int i = 0; i < bannerProviders.size; i += 1) {
			AdvertProvider provider = bannerProviders.get(i);
			// The first loaded banner in order of registration wins.
			if (provider.isBannerLoaded()) return provider.getBannerInfo();
		}

		// returns an advert info of 0x0 to protect against nulls
		return new AdvertProvider.AdvertInfo(false, 0, 0);
	}

	/**
	 * Returns a set of all the unique providers. This excludes duplicate providers.
	 */
	public final HashSet<AdvertProvider> getAllProviders() {
		// put all into a set to avoid doing a double check
		HashSet<AdvertProvider> providers = new HashSet<AdvertProvider>();
		// The set merges providers present in both lists; the order of a HashSet is not defined.
		for (int i = 0; i < interstitialProviders.size; i += 1)
			providers.add(interstitialProviders.get(i));
		for (int i = 0; i < bannerProviders.size; i += 1)
			providers.add(bannerProviders.get(i));

		// return the list of unique providers
		return providers;
	}

	/**
	 * Returns `true` if adverts are enabled. This will return false if the user has purchased the removal of adverts.
	 */
	public boolean areAdsEnabled() {
		// always enabled when the platform forces adverts
		if (Platform.forcesAdverts()) return true;

		// check against the user object to see if they have purchased it. This returns false if the user has a copy in
		// their inventory
		return (GameContext.instance.getUser() == null
				|| GameContext.instance.getUser().getInventoryItemCount("remove_adverts") == 0);
	}

	/**
	 * Loads banners and interstitials on every provider that has none loaded yet.
	 */
	public void loadAdverts() {
		// skip if adverts are disabled
		if (!areAdsEnabled()) return;

		// try to load the banners
		for (int i = 0; i < bannerProviders.size; i += 1) {
			// Only providers with no banner loaded are asked to load one, so a banner already
			// loaded is kept.
			AdvertProvider provider = bannerProviders.get(i);
			if (!provider.isBannerLoaded()) {
				try {
					provider.loadBanner();
				} catch (Exception e) {
					ErrorReporter.report(e, true);
				}
			}
		}

		// try to cache all the interstitials
		for (int i = 0; i < interstitialProviders.size; i += 1) {
			AdvertProvider provider = interstitialProviders.get(i);
			if (!provider.isInterstitialLoaded()) {
				try {
					provider.loadInterstitial();
				} catch (Exception e) {
					ErrorReporter.report(e, true);
				}
			}
		}
	}

	/**
	 * Returns `true` if a refresh is due. A refresh is only due once {@link #refreshIntervalSeconds} have passed since
	 * the last interstitial was shown.
	 */
	public boolean isRefreshDue() {
		// Times are in milliseconds, as resetRefreshTimer multiplies the seconds by 1000.
		return nextRefreshTime <= TimeUtils.millis();
	}

	/**
	 * Resets the refresh timer based on the refresh interval.
	 */
	public final void resetRefreshTimer() {
		// With an interval of 30, the next refresh is due 30000 ms from now. The product is an
		// int, so very large intervals overflow.
		nextRefreshTime = TimeUtils.millis() + refreshIntervalSeconds * 1000;
	}

	/**
	 * Attempts to show a banner advertisement to the user. Only displays the first loaded advertisement.
	 */
	public final boolean showBanner() {
		// show the first loaded banner
		for (int i = 0; i < bannerProviders.size; i += 1) {
			AdvertProvider provider = bannerProviders.get(i);
			if (provider.isBannerLoaded()) {
				try {
					provider.showBanner();
					return true;
				} catch (Exception e) {
					ErrorReporter.report(e, true);
					// A failing provider ends the search; later loaded banners are not tried.
					return false;
				}
			}
		}
		// no banner was loaded
		return false;
	}

	/**
	 * Shows the interstitial of the first provider that has one loaded. This method returns `false` if no
	 * interstitial was loaded or showing it failed.
	 */
	public final boolean showInterstitial() {
		for (int i = 0; i < interstitialProviders.size; i += 1) {
			AdvertProvider provider = interstitialProviders.get(i);
			if (provider.isInterstitialLoaded()) {
				try {
					Logger.log("advert-manager", "Showing interstitial from " + provider.getName());
					provider.showInterstitial();
				} catch (Exception e) {
					ErrorReporter.report(e, true);
					// If showing throws, the timer is left alone so the next request can try again
					// at once.
					return false;
				}

				// only perform the refresh if the above succeeded
				resetRefreshTimer();
				// Only the first loaded provider is tried.
				return true;
			}
		}

		// no interstitial succeeded in showing
		return false;
	}

	/**
	 * Hides all the banner adverts.
	 */
	public void hideBanners() {
		for (int i = 0; i < bannerProviders.size; i += 1) {
			AdvertProvider provider = bannerProviders.get(i);
			try {
				provider.hideBanner();
			} catch (Exception e) {
				ErrorReporter.report(e, true);
			}
		}
	}

	/**
	 * The type of advert we want to be shown.
	 */
	public enum AdvertType {
		/**
		 * NONE hides the banners and shows nothing.
		 */
		NONE,
		/**
		 * DEFAULT prefers an interstitial and falls back to a banner.
		 */
		DEFAULT,
		BANNER,
		INTERSTITIAL,
	}
}
