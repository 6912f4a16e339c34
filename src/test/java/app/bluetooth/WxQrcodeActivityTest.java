/*
 * Logs in a user, stores a watch address, opens WxQrcodeActivity and waits for its QR image. It
 * decodes that bitmap with ZXing and compares the text with the ticket the test server issues for
 * the address. A tap on the image must then toast the saved message and leave one non-empty JPEG
 * in the camera directory. A second screen opened with an empty stored address must toast the
 * empty-address message.
 */
package app.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import testsupport.AppTest;
import xfkj.elvalia.R;
import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.PathUtils;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WxQrcodeActivityTest extends AppTest {

    @Test
    public void theWatchTicketBecomesAQrCodeThatATapSaves() throws Exception {
        logIn("me@example.com");
        MySPUtils.setBluetoothAddress("aa:bb:cc:00:11:22");
        WxQrcodeActivity wx = Robolectric.buildActivity(WxQrcodeActivity.class).setup().get();
        ImageView qr = wx.findViewById(R.id.img_qrcode);
        // The image is set asynchronously, so the test waits for a drawable before reading pixels.
        until(() -> qr.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // ZXing reads luminance from packed ARGB ints, so the whole bitmap is copied into one
        // array of width times height values.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The expected ticket is looked up under the stored address with its colons dropped and
        // its letters upper-cased.
        assertEquals(server.wxTicket("AABBCC001122"), text);

        qr.performClick();
        assertEquals(wx.getString(R.string.qrcode_saved), toast());
        // Only .jpg names count, and exactly one must exist, so no earlier JPEG may be left in the
        // camera directory.
        File[] saved = new File(PathUtils.getCameraDir()).listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        MySPUtils.setBluetoothAddress("");
        // A new screen is built after the address is cleared, and its setup alone must raise the
        // empty-address toast.
        Robolectric.buildActivity(WxQrcodeActivity.class).setup();
        assertEquals(wx.getString(R.string.mac_empty), toast());
    }
}
