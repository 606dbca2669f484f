/*
 * Checks that MainActivity holds fine location plus external storage read and write permissions,
 * and routes each outcome to the activity's callbacks. permissionsAllowWithPermissionCheck calls
 * permissionsAllow at once when all three are held, hands the activity a rationale request when
 * the system says one is due, or else asks the system directly. The activity must pass its
 * permission result to onRequestPermissionsResult, which matches the shared request code and picks
 * granted, denied or do-not-ask-again. The rationale request's proceed or cancel resumes that same
 * flow.
 */
package com.lanrilix.redjixing;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Routes the location and storage permission check of MainActivity and its result to the
 * activity's annotated callbacks (written by hand: no annotation processor runs).
 */
final class MainActivityPermissionsDispatcher {
    /**
     * Request code 0 links the system's result back to this flow; any other code falls to the
     * default branch and is ignored.
     */
    private static final int REQUEST_PERMISSIONSALLOW = 0;

    private static final String[] PERMISSION_PERMISSIONSALLOW = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private MainActivityPermissionsDispatcher() {
    }

    static void permissionsAllowWithPermissionCheck(MainActivity target) {
        // All listed permissions must be granted for this branch, so a single missing one sends
        // the flow to the rationale or request path.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONSALLOW)) {
            target.permissionsAllow();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSALLOW)) {
                target.permissionsShow(new MainActivityPermissionsAllowPermissionRequest(target));
            } else {
                // No rationale is due, so the system dialog is shown straight away; its answer
                // arrives through onRequestPermissionsResult with the same code.
                ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSALLOW, REQUEST_PERMISSIONSALLOW);
            }
        }
    }

    static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONSALLOW:
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.permissionsAllow();
            } else {
                // After a denial, no rationale due means the user chose not to be asked again, so
                // permissionNotAsked runs; otherwise it is a plain denial and permissionDenied
                // runs.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSALLOW)) {
                    target.permissionNotAsked();
                } else {
                    target.permissionDenied();
                }
            }
            break;
            default:
            break;
        }
    }

    private static final class MainActivityPermissionsAllowPermissionRequest implements PermissionRequest {
        /**
         * A weak reference lets the activity be collected while the rationale is shown; proceed
         * and cancel then simply return.
         */
        private final WeakReference<MainActivity> weakTarget;

        private MainActivityPermissionsAllowPermissionRequest(MainActivity target) {
            this.weakTarget = new WeakReference<MainActivity>(target);
        }

        /**
         * Re-issues the same request with the same code, so the result lands in
         * onRequestPermissionsResult as if asked directly.
         */
        @Override
        public void proceed() {
            MainActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSALLOW, REQUEST_PERMISSIONSALLOW);
        }

        /**
         * Dismissing the rationale is treated as a denial.
         */
        @Override
        public void cancel() {
            MainActivity target = weakTarget.get();
            if (target == null) return;
            target.permissionDenied();
        }
    }
}
