/*
 * Runs the real app under Robolectric through AppHost, with the backend started once for the
 * class. The first test begins signed out, goes from the splash to the guide screen, presses Get
 * started and expects the gender step of sign-up. The second test uses CardsTest.start to reach
 * the main screen, then flips a card, opens the profile, pages its banner, returns, and visits
 * each remaining tab. Each state it reaches is saved as a picture under target/screens/.
 */
package co.lorsalin.hookup;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.res.ResourceIds;
import co.lorsalin.hookup.host.AppHost;
import co.lorsalin.hookup.jobs.CardsTest;
import co.lorsalin.hookup.jobs.ProfileTest;
import co.lorsalin.hookup.module.register.view.RegisterGenderActivity;
import co.lorsalin.hookup.module.guide.GuideStartActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.module.splash.SplashActivity;
import co.lorsalin.hookup.widgets.custom.cards.LuckyCardsItemView;
import com.stx.xhb.androidx.XBanner;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start: the app's own Application and launcher, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xxhdpi") // the size of the pictures, 1080x2160
public class StartAppTest {
    @BeforeClass
    public static void backend() {
        // Starts the backend and sets the property that points the app at it before any screen
        // launches; later calls reuse the same backend.
        AppHost.backend();
    }

    @Test
    public void freshStartSignsInAndReachesSignUp() throws Exception {
        AppHost host = new AppHost();
        // Clears any session an earlier test in this JVM left, so the splash treats the user as
        // new.
        AppHost.signOut();
        host.launch(SplashActivity.class, null);
        // Each step gets up to 15 s; on failure the message lists every screen reached, in order.
        assertTrue(host.reached.toString(), host.runUntil(() -> host.top() instanceof GuideStartActivity, 15000));
        host.top().findViewById(ResourceIds.layout_btn_get_start).performClick();
        assertTrue(host.reached.toString(), host.runUntil(() -> host.top() instanceof RegisterGenderActivity, 15000));
        // Saves one picture per screen reached, numbered in order and prefixed "start".
        host.pictures("start");
    }

    @Test
    public void completeProfileReachesMainWithItsTabs() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = CardsTest.start(host); // location allowed, so the cards load
        host.pictures("main");
        // At least one fragment for each of the five tabs named below.
        assertTrue(main.getSupportFragmentManager().getFragments().size() >= 5);
        // A walk through the tabs as a user would, with a picture of each state reached.
        LuckyCardsItemView card = CardsTest.card(host, main, "seed3");
        AppHost.picture(main, "tour-cards");
        card.findViewById(ResourceIds.layout_backView).performClick();
        // Tapping the back view flips the card; the wait ends once the front side shows, then one
        // more second lets the screen settle before the picture.
        assertTrue(host.runUntil(card::isShowFrontView, 5000));
        host.run(1000);
        AppHost.picture(main, "tour-card-flipped");
        card.findViewById(ResourceIds.frontView).performClick();
        // Tapping the front side opens the profile screen.
        assertTrue(host.runUntil(() -> host.top() instanceof ProfileActivity, 5000));
        Activity profile = host.top();
        ProfileTest.pastGuide(host, profile);
        AppHost.picture(profile, "tour-profile");
        XBanner banner = profile.findViewById(ResourceIds.xbanner);
        // The banner's last page is count - 1; with 4 pages that is index 3.
        banner.setBannerCurrentItem(banner.getViewPager().getAdapter().getCount() - 1);
        host.run(1000);
        AppHost.picture(profile, "tour-profile-details");
        profile.finish();
        // After finish(), the host's run loop pops the profile and resumes the main screen beneath
        // it.
        assertTrue(host.runUntil(() -> host.top() == main, 5000));
        String[] names = {"cards", "for-you", "crush", "chats", "me"};
        // Starts at 1 because tab 0, "cards", was already pictured as tour-cards; each tab runs 3
        // s before its picture, saved as names like "tour-chats".
        for (int tab = 1; tab < names.length; tab++) {
            CardsTest.tab(main, tab);
            host.run(3000);
            AppHost.picture(main, "tour-" + names[tab]);
        }
    }
}
