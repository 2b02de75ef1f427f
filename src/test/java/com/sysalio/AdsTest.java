/*
 * Walks the screens with ads on and off, checking which view class each ad slot holds and how many
 * interstitials each network's shown counter records. The noFill flags force networks to refuse,
 * so the fallback order can be checked. The inherited helpers start screens, install the database
 * and advance the looper.
 */
package com.sysalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.adsdk.sdk.AdManager;
import com.adsdk.sdk.BannerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.inmobi.monetization.IMInterstitial;
import com.millennialmedia.android.MMInterstitial;
import com.sysalio.comun.config.Config;
import com.sysalio.comun.menu.MenuActivity;
import com.sysalio.comun.menu.MenuConfigActivity;
import com.sysalio.lib.admob.AdMob;
import com.sysalio.lib.admob.AdsParams;
import com.sysalio.lib.admob.FullAd;
import com.sysalio.trivial.GameActivity;
import com.sysalio.trivial.R;

import org.junit.Test;

public class AdsTest extends AppTestBase {

    @Test
    public void screensShowBannersAndInterstitialsUntilAdsAreSwitchedOff() {
        // With ads on, every slot holds an AdView, and each interstitial point adds one AdMob
        // show.
        MenuActivity menu = walk(AdView.class, 1);
        AdMob.setIsAdmob(menu, false);
        // With ads off, every slot must be empty and no count may rise, including the other
        // networks' counters.
        walk(null, 0);
        assertEquals(0, IMInterstitial.shown + MMInterstitial.shown + AdManager.shown);
    }

    @Test
    public void withoutAdMobAndInMobiTheNextNetworksServe() {
        // With AdMob and InMobi refusing, the banner must come from the MobFox BannerView and the
        // game-end interstitials from MMInterstitial.
        AdRequest.noFill = true;
        IMInterstitial.noFill = true;
        GameActivity game = startGame(Config.MODE_CIENCIA);
        assertBanner(game, R.id.ad, BannerView.class);
        Config.saveNivellActual(game, 3);
        PlayGamesTest.answerAndContinue(game, false);
        idleFor(1500);
        assertEquals(2, MMInterstitial.shown);

        FullAd full = new FullAd(new AdsParams());
        full.loadAds(game, false, true);
        idle();
        // The FullAd chain called directly, and showAdmobFullAlways after it, both end at MobFox,
        // and the last check proves that neither refusing network counted a show.
        full.showFullAd();
        idleFor(1500);
        assertEquals(1, AdManager.shown);
        AdMob.showAdmobFullAlways(game, "");
        idle();
        assertEquals(2, AdManager.shown);
        assertEquals(0, InterstitialAd.shown + IMInterstitial.shown);
    }

    @Test
    public void sysalioAdShowsTheAppAndOpensTheStore() {
        MenuActivity menu = startMenu();
        FrameLayout layout = new FrameLayout(menu);
        // The house ad fills the layout with the app's own icon and a non-empty name; clicking it
        // opens a VIEW intent on the Play Store host.
        AdMob.SysalioShowAdd(menu, layout);
        idleFor(1000);
        ImageView icon = layout.findViewById(R.id.imageViewAdd);
        assertEquals(R.drawable.ic_launcher, shadowOf(icon.getBackground()).getCreatedFromResId());
        assertFalse(((TextView) layout.findViewById(R.id.textViewAdd)).getText().toString().isEmpty());
        layout.performClick();
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("play.google.com", store.getData().getHost());
    }

    /** Menu, game, settings and a finish after 2 levels: each screen's banner and the interstitials shown. */
    private static MenuActivity walk(Class<?> banner, int shown) {
        // The counters are static and keep shows from earlier calls, so they are compared with the
        // value read on entry.
        int before = InterstitialAd.shown;
        MenuActivity menu = startMenu();
        assertBanner(menu, R.id.ad, banner);
        // Gives the splash interstitial requested in the menu's onCreate time to come through
        // before it is counted.
        idleFor(3000);
        assertEquals(before + shown, InterstitialAd.shown);
        installDatabase(menu, 1);
        Config.startGame(menu, true, Config.MODE_CIENCIA);
        GameActivity game = startNext(menu, GameActivity.class).get();
        assertBanner(game, R.id.ad, banner);
        game.findViewById(R.id.buttonConfig).performClick();
        assertBanner(startNext(game, MenuConfigActivity.class).get(), R.id.ad, banner);
        Config.saveNivellActual(game, 3);
        PlayGamesTest.answerAndContinue(game, false);
        idleFor(1500);
        assertBanner(game, R.id.ad2, banner);
        // Two interstitials per walk: the splash on the menu and the one after the game ends.
        assertEquals(before + 2 * shown, InterstitialAd.shown);
        return menu;
    }

    private static void assertBanner(Activity screen, int id, Class<?> banner) {
        // Only the slot's first child is compared. An empty slot gives null, which walk expects
        // with ads off, and its visibility then counts as VISIBLE so the second check passes.
        View first = ((ViewGroup) screen.findViewById(id)).getChildAt(0);
        assertEquals(banner, first == null ? null : first.getClass());
        assertEquals(View.VISIBLE, first == null ? View.VISIBLE : first.getVisibility());
    }
}
