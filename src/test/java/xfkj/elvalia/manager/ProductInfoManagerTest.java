package xfkj.elvalia.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import testsupport.AppTest;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.event.SoftVersionEvent;
import xfkj.elvalia.utils.MySPUtils;

public class ProductInfoManagerTest extends AppTest {

    @Test
    public void aVersionReadFetchesTheDefaultProductOnceAndAFirstConnectionFetchesAgain() throws Exception {
        MySPUtils.saveSoftVersion("W7_2.1");
        server.addProduct("W7", "Watch Seven");
        EventBus.getDefault().post(new SoftVersionEvent("W7_2.1", false));
        until(() -> DBHelper.getProductResponse() != null);
        assertEquals("Watch Seven", DBHelper.getProductResponse().getName());
        assertTrue(MySPUtils.getProductInfoRequestTime() > 0);

        server.addProduct("W7", "Watch 7");
        EventBus.getDefault().post(new SoftVersionEvent("W7_2.1", false));
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("Watch Seven", DBHelper.getProductResponse().getName());

        EventBus.getDefault().post(new SoftVersionEvent("W7_2.1", true));
        until(() -> "Watch 7".equals(DBHelper.getProductResponse().getName()));
    }
}
