/*
 * Drives FlowTaskDetailActivity for a task that user 1 took in setUp. The tests read its detail,
 * upload screenshots into the two image grids, check the goods link, give up and submit for
 * review. Images enter through putImage, which works through the slot's choice dialog and answers
 * the album pick with a file URI. Uploads land in the server's files map. The taking's status,
 * reason and screenshots are the state both the app and the tests change. As used here, status 1
 * is taken, 2 submitted, 5 refused and 6 given up.
 */
package com.quanozo.rqdr.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.photoselector.ui.PhotoPreviewActivity;
import com.quanozo.rqdr.AppHost;
import com.quanozo.rqdr.R;
import com.quanozo.rqdr.bean.result.TaskDetailResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import server.StandInServer;

/**
 * A taken task's detail, the goods-link check, screenshots uploaded through qiniu, and submitting.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowTaskDetailActivityTest {
    private StandInServer server;
    private StandInServer.Taking taking;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(0);
        AppHost.logIn(server, 1);
        // Every test starts from the first seeded task, taken with the first seeded account.
        taking = server.take(1, server.tasks.get(0), server.accounts.get(0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the detail as the task hall does after taking a task: with the task id and no taking id. */
    private FlowTaskDetailActivity open() {
        // The empty utid makes the screen find the taking from the task id alone. The wait looks
        // for the taking id the server assigned, shown after RW.
        Intent intent = new Intent().putExtra("id", "1").putExtra("utid", "");
        FlowTaskDetailActivity a = Robolectric.buildActivity(FlowTaskDetailActivity.class, intent).setup().get();
        AppHost.waitForText(a, "任务编号: RW" + taking.id);
        return a;
    }

    /** Taps a slot, picks "from the album" and returns the file as the album would. */
    private void putImage(Activity a, int grid, File image) {
        AdapterView<?> slots = a.findViewById(grid);
        // Slot 0 opens the choice dialog, and list item 1 must start an ACTION_PICK for a result.
        slots.performItemClick(slots.getChildAt(0), 0, 0);
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_list);
        items.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick is answered as the album would answer it, with a file URI for the temporary
        // file.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    private String url(Activity a, int grid, int position) {
        AdapterView<?> slots = a.findViewById(grid);
        // Reads the URL held by the adapter item; it stays empty after a failed upload.
        return ((TaskDetailResult.TaskDetail.ScreenshotsResult) slots.getAdapter().getItem(position)).getUrl();
    }

    @Test
    public void takenTaskShowsItsDetailTakesScreenshotsAndIsSubmittedForReview() throws Exception {
        FlowTaskDetailActivity a = open();
        String screen = AppHost.screen(a);
        for (String shown : new String[]{"任务买号:tb_xiaowang", "常规任务", "1.50金币", "热销 商品1", "搜索页截图", "订单详情截图",
                "任务过期时间"}) {
            assertTrue(shown + " in\n" + screen, screen.contains(shown));
        }
        a.findViewById(R.id.iv_task_detail_img).performClick();
        ViewGroup preview = Robolectric.buildActivity(PhotoPreviewActivity.class,
                shadowOf(a).getNextStartedActivityForResult().intent).setup().get().findViewById(android.R.id.content);
        ImageView photo = (ImageView) ((ViewGroup) ((ViewGroup) preview.getChildAt(0)).getChildAt(0)).getChildAt(0);
        AppHost.waitFor("the goods photo", () -> photo.getDrawable() != null);

        // other users' screenshots, uploaded in the same seconds, stay as they are
        Map<String, byte[]> others = new HashMap<>();
        // Thirty keys, one per second from now, in the same icon_yyyyMMddHHmmss form the uploads
        // use, each holding the single byte 9. An upload whose name falls in the same second must
        // not overwrite one of them.
        for (int s = 0; s < 30; s++) {
            others.put("icon_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() + s * 1000L)), new byte[]{9});
        }
        server.files.putAll(others);
        File image = File.createTempFile("shot", ".png");
        // The content is only a PNG signature plus three bytes; the upload must store exactly
        // these bytes.
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        putImage(a, R.id.mgv_add_imgs_first, image);
        AppHost.waitForToast("搜索页截图提交成功");
        String first = url(a, R.id.mgv_add_imgs_first, 0);
        assertTrue(first, first.startsWith(server.address() + "files/icon_"));
        // The key is the URL's last path segment. It is used to find the stored bytes and the
        // slot's later GET.
        String key = first.substring(first.lastIndexOf('/') + 1);
        assertArrayEquals(Files.readAllBytes(image.toPath()), server.files.get(key));
        others.forEach((k, v) -> assertArrayEquals(k, v, server.files.get(k)));
        assertEquals(first, taking.screenshots.get(0).get("url"));
        View slot = ((AdapterView<?>) a.findViewById(R.id.mgv_add_imgs_first)).getChildAt(0);
        assertEquals(View.VISIBLE, slot.findViewById(R.id.iv_task_detail_grid_img).getVisibility());
        assertEquals(View.GONE, slot.findViewById(R.id.tv_task_detail_grid_add).getVisibility());
        // The slot then loads its image back from the server, which shows up as a GET /files/<key>
        // request.
        AppHost.waitFor("the slot's image fetched", () -> server.requests.contains("GET /files/" + key));

        // the order screenshot waits for the purchase countdown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        putImage(a, R.id.mgv_add_imgs, image);
        AppHost.waitForToast("订单详情截图提交成功");
        assertTrue(url(a, R.id.mgv_add_imgs, 0).startsWith(server.address() + "files/icon_"));
        a.findViewById(R.id.tv_task_detail_commit).performClick();
        AppHost.waitForToast("任务提交成功\n请耐心等待审核");
        // Submitting moves the taking to status 2, and every stored screenshot URL points at the
        // server's files.
        assertEquals(2, taking.status);
        for (Map<String, Object> shot : taking.screenshots) {
            assertTrue(String.valueOf(shot.get("url")).startsWith(server.address() + "files/"));
        }
        AppHost.waitFor("finish", a::isFinishing);
    }

    @Test
    public void refusedTaskIsResubmittedOnlyAfterAScreenshotIsChanged() throws Exception {
        // A refused taking with a reason and two stored screenshots, type 1 for the first grid and
        // type 2 for the second.
        taking.status = 5;
        taking.reason = "截图不清晰";
        for (int i = 1; i <= 2; i++) {
            Map<String, Object> shot = new HashMap<>();
            shot.put("id", "" + i);
            shot.put("name", i == 1 ? "搜索页截图" : "订单详情截图");
            shot.put("url", server.address() + "files/old" + i);
            shot.put("type", i);
            taking.screenshots.add(shot);
        }
        FlowTaskDetailActivity a = open();
        AppHost.waitForText(a, "该任务审核未通过  (具体原因：截图不清晰)");
        AppHost.waitForText(a, "重新提交");
        a.findViewById(R.id.tv_task_detail_commit).performClick();
        // Submitting an unchanged refused task is turned down before any request is sent.
        AppHost.waitForToast("请修改后再提交");

        File image = File.createTempFile("order", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        putImage(a, R.id.mgv_add_imgs, image);
        AppHost.waitForToast("修改订单详情截图成功");
        AppHost.tap(a, R.id.tv_task_detail_commit);
        AppHost.waitForToast("任务提交成功\n请耐心等待审核");
        assertEquals(2, taking.status);
        // Only the replaced order screenshot gets a new upload URL; the search screenshot keeps
        // its old one.
        assertEquals(server.address() + "files/old1", taking.screenshots.get(0).get("url"));
        assertTrue(String.valueOf(taking.screenshots.get(1).get("url")).contains("files/icon_"));
    }

    @Test
    public void anAppealThePlatformApprovedSaysSo() {
        taking.status = 5;
        taking.applyStatus = 2;
        // With status 5, an applyStatus of 2 shows the approved-appeal text instead of the
        // refusal.
        AppHost.waitForText(open(), "该任务平台审核已通过");
    }

    @Test
    public void givingUpWithAReasonReturnsTheTaskAndCloses() {
        FlowTaskDetailActivity a = open();
        a.findViewById(R.id.tv_top_common_right).performClick();
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.lv_give_up_task_reason);
        // Item 2 of the reason list is checked; its text is what the server stores as the reason
        // when the status becomes 6.
        reasons.setItemChecked(2, true);
        AppHost.dialogTap(R.id.tv_give_up_task_sure);
        AppHost.waitForToast("任务已放弃");
        assertEquals(6, taking.status);
        assertEquals("找不到商品", taking.reason);
        assertTrue(a.isFinishing());
    }

    @Test
    public void shopCodeOpensItsLinkAndGoodsLinkCheckTellsTheTasksOwnLinkFromAnother() throws Exception {
        String shop = "https://shop.example.com/item?id=600001";
        BitMatrix m = new QRCodeWriter().encode(shop, BarcodeFormat.QR_CODE, 200, 200);
        // The QR image is drawn with ImageIO because the server stores PNG bytes. Long-pressing
        // the code image must decode it and start an intent carrying its link.
        BufferedImage qr = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                qr.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(qr, "png", png);
        server.uploadQrcode(taking.task, png.toByteArray());
        FlowTaskDetailActivity a = open();
        a.findViewById(R.id.iv_code).performLongClick();
        assertEquals(Uri.parse(shop), AppHost.started(a).getData());
        EditText link = a.findViewById(R.id.et_task_detail_check);
        link.setText("https://item.example.com/item.htm?id=600002");
        a.findViewById(R.id.tv_task_detail_check).performClick();
        AppHost.waitForToast("商品链接不正确, 请核对后再检测");
        // Spaces around the task's own link are ignored, so the padded link still passes. The
        // different link above is refused.
        link.setText(" " + taking.task.link + " ");
        AppHost.tap(a, R.id.tv_task_detail_check);
        AppHost.waitForToast("商品链接正确");
    }

    @Test
    public void aFailedUploadIsToldAndSubmittingWithAnEmptySlotAsksForItAndSendsNothing() throws Exception {
        FlowTaskDetailActivity a = open();
        // An empty temporary file makes the upload fail. The slot's URL then stays empty,
        // submitting asks for the search screenshot, no submittask request reaches the server, and
        // the status stays 1.
        putImage(a, R.id.mgv_add_imgs_first, File.createTempFile("empty", ".png"));
        AppHost.waitForToast("截图上传失败,请重试");
        assertEquals("", url(a, R.id.mgv_add_imgs_first, 0));
        a.findViewById(R.id.tv_task_detail_commit).performClick();
        AppHost.waitForToast("请先上传搜索页截图");
        assertFalse(server.requests.toString().contains("submittask"));
        assertEquals(1, taking.status);
    }
}
