/*
 * Seeds the picture table directly with orders, then checks the pending and sent inspection
 * screens. The tests cover how those screens group pictures per order, how an order's upload
 * button sends that one order, and how failures and deletion change what stays stored. Orders
 * written by pendingOrder start out pending. The shared test server records what arrives through
 * pictures, claimsOf and intimations.
 */
package nortavan.com.motorinspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import nortavan.com.motorinspection.database.entities.Pictures;
import nortavan.com.motorinspection.motor.Dashboard;

public class PendingSentTest extends AppTest {

    /** Pictures of an order as CaptureImage stores them with "send later". */
    private static void pendingOrder(String orderNo, String clDoc, String make, String... bodyParts) {
        // One blank 20 by 20 bitmap is JPEG-encoded and Base64-encoded once, and each body part of
        // the order stores that same string.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        String image = Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT);
        for (String part : bodyParts) {
            // Between orders only the chassis (CH- plus the order number), the make, the order
            // number, the document kind and the body part vary. Every other field is fixed.
            dao().insertImages(new Pictures(0, "CH-" + orderNo, "EN-1", "REG-1", make, "0300", "Ali Raza", orderNo,
                    "MC-2027-0001", "Ali Raza", image, "0", part, "90000", "Lahore", "2026-12-01", "THEFT", clDoc,
                    "3520112345671", "03001234567", "INSPECTION", "17-Dec-2026"));
        }
    }

    private static int pictures(View order) {
        // Counts the thumbnails in an order row's nested picture list.
        return ((RecyclerView) order.findViewById(R.id.recyclerview1)).getAdapter().getItemCount();
    }

    @Test
    public void pendingOrdersAreListedAndUploadSendsOneOrder() throws Exception {
        // The first order is an inspection and the second a claim. Only the second row's upload is
        // tapped, so only the claim order leaves pending.
        pendingOrder("ASIC1", "POLICY", "Toyota Corolla", "Front", "Back");
        pendingOrder("ASIC2", "CLAIM", "Honda City", "Trunk", "Bonnet");
        PendingInspection pending = start(PendingInspection.class);
        View first = row(pending, R.id.recyclerview, 0);
        assertEquals("Toyota Corolla CH-ASIC1", text(first, R.id.textTitle1) + " " + text(first, R.id.ChassisText));
        assertEquals(2, pictures(first));
        View thumb = ((RecyclerView) first.findViewById(R.id.recyclerview1)).getLayoutManager().findViewByPosition(1);
        assertEquals("Back", text(thumb, R.id.textTitleHorizontal));

        View claim = row(pending, R.id.recyclerview, 1);
        claim.findViewById(R.id.btnMore).performClick();
        waitFor(() -> shadowOf(pending).peekNextStartedActivity() != null);
        next(pending, PendingInspection.class);
        // A claim order goes to images.php and also registers exactly one claim intimation, whose
        // loss of 90000 then shows in the policy's claims.
        assertEquals("images.php", server.pictures().get(0).get("page"));
        assertEquals("[ASIC1]", dao().loadAllPendingOrderNo().toString());
        assertEquals("[ASIC2]", dao().loadAllSentOrderNo().toString());
        waitFor(() -> server.claimsOf("MC-2027-0001").contains("90000"));
        assertEquals("one claim an order", 1, server.intimations());
    }

    @Test
    public void anUploadWithTheServerDownKeepsTheOrderPending() throws Exception {
        pendingOrder("ASIC1", "POLICY", "Toyota Corolla", "Front");
        // With the server stopped before the tap, the upload fails, the dialog must close and the
        // order stays pending.
        server.stop();
        PendingInspection pending = start(PendingInspection.class);
        row(pending, R.id.recyclerview, 0).findViewById(R.id.btnMore).performClick();
        waitFor(() -> "Network Error! try later ..".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[ASIC1]", dao().loadAllPendingOrderNo().toString());
    }

    @Test
    public void anUploadTheServerRefusesCanBeSentAgainAndAnOrderWithoutPicturesClosesTheDialog() throws Exception {
        pendingOrder("ASIC1", "POLICY", "Toyota Corolla", "Front");
        pendingOrder("ASIC2", "POLICY", "Honda City", "Trunk");
        // The first upload is made to fail. After the page gets a null answer the same button
        // succeeds, leaving only the second order pending.
        server.answer("imagesInsp.php", "<html>Service unavailable</html>");
        PendingInspection pending = start(PendingInspection.class);
        View upload = row(pending, R.id.recyclerview, 0).findViewById(R.id.btnMore);
        upload.performClick();
        waitFor(() -> "Network Error! try later ..".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        server.answer("imagesInsp.php", null);
        upload.performClick();
        waitFor(() -> shadowOf(pending).peekNextStartedActivity() != null);
        next(pending, PendingInspection.class);
        assertEquals("[ASIC2]", dao().loadAllPendingOrderNo().toString());

        SentInspection sent = start(SentInspection.class);
        // The now-sent order is resent the same way: first a failure with its toast, then a
        // success.
        View again = row(sent, R.id.recyclerview, 0).findViewById(R.id.btnMore);
        server.answer("imagesInsp.php", "<html>Service unavailable</html>");
        ShadowToast.reset();
        again.performClick();
        waitFor(() -> "Network Error! try later ..".equals(toast()));
        server.answer("imagesInsp.php", null);
        again.performClick();
        waitFor(() -> shadowOf(sent).peekNextStartedActivity() != null);

        // Once the sent pictures are deleted, the sent row's button has nothing to send and must
        // not leave a dialog open. The same is checked for pending row 1 after the next two DAO
        // calls.
        dao().deleteSentImages();
        again.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        dao().updateImageSend(2);
        dao().deleteSentImages();
        row(pending, R.id.recyclerview, 1).findViewById(R.id.btnMore).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sentOrdersCanBeSentAgainAndDeleted() throws Exception {
        pendingOrder("ASIC1", "CLAIM", "Toyota Corolla", "Front", "Back");
        pendingOrder("ASIC2", "POLICY", "Honda City", "Trunk");
        dao().updateImageSend(1);
        dao().updateImageSend(2);
        SentInspection sent = start(SentInspection.class);
        View order = row(sent, R.id.recyclerview, 0);
        // The sent screen lists the first order with both its pictures.
        assertEquals(2, pictures(order));
        // Threads are counted just before the tap, so the assertion measures only what resending
        // one order adds.
        long threads = volleyThreads();
        order.findViewById(R.id.btnMore).performClick();
        // The wait covers both the restart and the intimation, so the intimation count is read
        // only after it has arrived.
        waitFor(() -> shadowOf(sent).peekNextStartedActivity() != null && server.intimations() > 0);
        next(sent, SentInspection.class);
        assertEquals(2, server.pictures().size());
        assertEquals("one claim an order", 1, server.intimations());
        assertEquals("one request queue for the order", threads + 4, volleyThreads());

        // Delete empties the sent list and the sent rows of the table, but the order still pending
        // is kept.
        click(sent, R.id.deleteSentImg);
        assertEquals(0, ((RecyclerView) sent.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertTrue(dao().loadAllSentOrderNo().isEmpty());
        assertEquals("[ASIC2]", dao().loadAllPendingOrderNo().toString());
        click(sent, R.id.backArrow);
        next(sent, Dashboard.class);
    }
}
