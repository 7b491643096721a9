package co.lorsalin.hookup;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import co.lorsalin.hookup.host.AppHost;
import co.lorsalin.hookup.module.guide.GuideStartActivity;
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
    public void freshStartReachesSignIn() throws Exception {
        AppHost host = new AppHost();
        host.launch(SplashActivity.class, null);
        assertTrue(host.reached.toString(), host.runUntil(() -> host.top() instanceof GuideStartActivity, 15000));
        for (int i = 0; i < host.screens.size(); i++) {
            Activity a = host.screens.get(i).get();
            System.out.println("picture: " + AppHost.picture(a, i + "-" + a.getClass().getSimpleName()));
        }
    }
}
