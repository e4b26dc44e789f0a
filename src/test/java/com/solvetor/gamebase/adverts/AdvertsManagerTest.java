/*
 * Checks how AdvertsManager picks an advert. Its provider always has a banner and an interstitial
 * loaded, and writes each show and hide into shown. manager builds one on an empty GameContext,
 * and lets a test switch adverts off on top of the manager's own check.
 */
package com.solvetor.gamebase.adverts;

import app.base.game.adverts.AdvertProvider;
import com.game.core.app.GameContext;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static com.solvetor.gamebase.adverts.AdvertsManager.AdvertType.*;
import static org.junit.Assert.*;

public class AdvertsManagerTest {
	private final List<String> shown = new ArrayList<>();

	/** A provider that always has a banner and an interstitial loaded. */
	private final AdvertProvider provider = new AdvertProvider() {
		public String getName() {
			return "test";
		}

		public boolean isBannerLoaded() {
			return true;
		}

		public boolean isInterstitialLoaded() {
			return true;
		}

		public AdvertInfo getBannerInfo() {
			return new AdvertInfo(true, 320, 50);
		}

		public void loadBanner() {
		}

		public void loadInterstitial() {
		}

		public void showBanner() {
			shown.add("banner");
		}

		public void hideBanner() {
			shown.add("hide");
		}

		public void showInterstitial() {
			shown.add("interstitial");
		}

		public void onResume() {
		}

		public void onScreenSizeChanged() {
		}
	};

	/**
	 * refreshSeconds is handed to the manager and sets how long an interstitial must wait.
	 */
	private AdvertsManager manager(int refreshSeconds, boolean enabled) {
		AdvertsManager manager = new AdvertsManager(new GameContext() {
			@Override
			public void create() {
			}
		}, refreshSeconds) {
			@Override
			public boolean areAdsEnabled() {
				return enabled && super.areAdsEnabled();
			}
		};
		manager.addBannerProvider(provider);
		manager.addInterstitialProvider(provider);
		return manager;
	}

	@Test
	public void interstitialWaitsForTheRefreshInterval() {
		// With a 60 second interval, an interstitial asked for at once shows nothing. Setting
		// nextRefreshTime to 0 makes one due, so DEFAULT shows the interstitial.
		AdvertsManager manager = manager(60, true);
		manager.showAdvert(INTERSTITIAL);
		assertEquals(List.of(), shown);
		manager.nextRefreshTime = 0;
		manager.showAdvert(DEFAULT);
		assertEquals(List.of("interstitial"), shown);
		// The timer starts again, so DEFAULT falls back to the banner.
		manager.showAdvert(DEFAULT);
		assertEquals(List.of("interstitial", "banner"), shown);
	}

	@Test
	public void disabledAdvertsShowNothingButNoneHidesBanners() {
		// With adverts off, DEFAULT and BANNER show nothing, yet NONE still hides the banner.
		AdvertsManager manager = manager(0, false);
		manager.showAdvert(DEFAULT);
		manager.showAdvert(BANNER);
		assertEquals(List.of(), shown);
		manager.showAdvert(NONE);
		assertEquals(List.of("hide"), shown);
	}
}
