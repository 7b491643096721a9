package co.lorsalin.hookup;

import static org.junit.Assert.assertTrue;

import app.res.ResourceIds;
import co.lorsalin.hookup.host.AppHost;
import co.lorsalin.hookup.module.register.view.RegisterGenderActivity;
import co.lorsalin.hookup.module.guide.GuideStartActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.splash.SplashActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: the app's own Application and launcher, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void freshStartSignsInAndReachesSignUp() throws Exception {
        AppHost host = new AppHost();
        AppHost.signOut();
        host.launch(SplashActivity.class, null);
        assertTrue(host.reached.toString(), host.runUntil(() -> host.top() instanceof GuideStartActivity, 15000));
        host.top().findViewById(ResourceIds.layout_btn_get_start).performClick();
        assertTrue(host.reached.toString(), host.runUntil(() -> host.top() instanceof RegisterGenderActivity, 15000));
        host.pictures("start");
    }

    @Test
    public void completeProfileReachesMainWithItsTabs() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.signInCompleteUser();
        host.pictures("main");
        assertTrue(main.getSupportFragmentManager().getFragments().size() >= 5);
    }
}
