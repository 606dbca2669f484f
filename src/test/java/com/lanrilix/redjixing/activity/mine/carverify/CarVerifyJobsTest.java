/*
 * Covers CarListActivity and CarAuthActivity. With three cars listed, add shows a dialog titled
 * "认证提示" instead of opening the verify screen, and deleting one through the long-press menu lets
 * add open it. A list failure appears as a toast. A licence photo is uploaded and its path
 * submitted for verification, and both refusal and success are reported on CarAuthResultActivity.
 */
package com.lanrilix.redjixing.activity.mine.carverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanrilix.redjixing.CommunityScreens;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.bean.VerifyVehicleBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My verified cars (list, delete, the limit of three) and verifying a car with its licence photo. */
@RunWith(RobolectricTestRunner.class)
public class CarVerifyJobsTest extends CommunityScreens {

    /**
     * Builds one listed car as JSON with verifyStatus 1; only id and model differ between cars.
     */
    private static String car(String id, String model) {
        return "{\"id\":\"" + id + "\",\"model\":\"" + model + "\",\"vehicleType\":\"小型轿车\",\"verifyStatus\":1}";
    }

    @Test
    public void fullCarListRefusesAddUntilOneIsDeleted() throws Exception {
        backend.reply("platform/car/list", "{\"list\":[" + car("v1", "宝马X5") + "," + car("v2", "奥迪A6") + "," + car("v3", "奔驰E") + "]}")
                .reply("platform/car/delete", "{}");
        CarListActivity activity = TestBackend.open(CarListActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("奥迪A6", text(row(list, 1).findViewById(R.id.tv_name)));
        tap(activity.findViewById(R.id.tv_add));
        assertEquals("认证提示", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)));
        // started returns null here because the add tap launched no verify screen while the list
        // holds three cars.
        assertNull(started(activity, CarAuthActivity.class));

        // A long press opens the menu; deleting row 1 sends "v2" and the third car moves up to row
        // 1.
        row(list, 1).performLongClick();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        choose(menu, "删除");
        assertEquals("v2", new JSONObject(TestBackend.body(backend.await("platform/car/delete"))).getString("id"));
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("奔驰E", text(row(list, 1).findViewById(R.id.tv_name)));
        tap(activity.findViewById(R.id.tv_add));
        assertTrue(started(activity, CarAuthActivity.class) != null);
    }

    @Test
    public void carListShowsServerRefusal() {
        backend.fail("platform/car/list", "\"500\"", "车辆查询失败");
        TestBackend.open(CarListActivity.class, new Intent());
        TestBackend.idleUntil(() -> "车辆查询失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void licencePhotoIsUploadedAndVerified() throws Exception {
        backend.reply("sns/file/uploadFiles", "[\"/car/l1.jpg\"]").fail("platform/verify/vehicle", "\"500\"", "证件不清晰")
                .reply("platform/car/list", "{\"list\":[]}");
        // The car list is opened first so the test can see a successful verification finish it
        // too.
        CarListActivity cars = TestBackend.open(CarListActivity.class, new Intent());
        CarAuthActivity activity = TestBackend.open(CarAuthActivity.class, new Intent());
        tap(activity.findViewById(R.id.tv_auth));
        // Without a photo the tap stops at this toast and nothing is uploaded.
        assertEquals("请上传行驶证照片", ShadowToast.getTextOfLatestToast());
        assertNull(backend.find("sns/file/uploadFiles"));

        activity.onActivityResult(101, Activity.RESULT_OK, picked(activity, "licence.jpg"));
        tap(activity.findViewById(R.id.tv_auth));
        assertTrue(TestBackend.body(backend.await("sns/file/uploadFiles")).contains("licence.jpg"));
        assertEquals("/car/l1.jpg", new JSONObject(TestBackend.body(backend.await("platform/verify/vehicle"))).getString("id"));
        // Waits for the result screen, which starts only after both upload and verify requests
        // return.
        TestBackend.idleUntil(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent refused = started(activity, CarAuthResultActivity.class);
        // A refusal opens the result screen with isVerifySuccess false and the server message, and
        // keeps the form open.
        assertFalse(refused.getBooleanExtra("isVerifySuccess", true));
        assertEquals("证件不清晰", refused.getStringExtra("verifyMsg"));
        assertFalse(activity.isFinishing());

        backend.reply("platform/verify/vehicle", car("v9", "宝马X5"));
        // Clearing recorded requests makes the await below match only the second verification.
        backend.requests.clear();
        tap(activity.findViewById(R.id.tv_auth));
        backend.await("platform/verify/vehicle");
        TestBackend.idleUntil(activity::isFinishing);
        Intent passed = started(activity, CarAuthResultActivity.class);
        assertTrue(passed.getBooleanExtra("isVerifySuccess", false));
        TestBackend.idleUntil(cars::isFinishing);
        // Success passes the returned car as "vehicleBean" and finishes both the form and the car
        // list.
        assertEquals("宝马X5", ((VerifyVehicleBean) passed.getSerializableExtra("vehicleBean")).getModel());
    }
}
