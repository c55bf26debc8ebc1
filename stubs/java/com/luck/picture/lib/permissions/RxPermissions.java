/*
 * Stand-in for PictureSelector 2.x's RxPermissions, written from this app's calls:
 * new RxPermissions(activity).request(permissions...) subscribed with an Observer<Boolean>.
 * On subscribe it checks the permissions (ContextCompat.checkSelfPermission): all granted emits true
 * at once. Otherwise it asks the platform through a small headless support Fragment (whose request
 * goes through ActivityCompat) and emits true / false (all granted or not) when the answer arrives,
 * then completes. An activity that is not a FragmentActivity is asked with
 * ActivityCompat.requestPermissions (the answer goes to that activity) and false is emitted.
 */
package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {

    private static final int REQUEST_CODE = 42;
    private static final String FRAGMENT_TAG = "RxPermissionsStandIn";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                String[] asked = missing.toArray(new String[0]);
                if (activity instanceof FragmentActivity) {
                    PermissionsFragment fragment = new PermissionsFragment();
                    fragment.permissions = asked;
                    fragment.emitter = emitter;
                    FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
                    manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
                } else {
                    ActivityCompat.requestPermissions(activity, asked, REQUEST_CODE);
                    emitter.onNext(false);
                    emitter.onComplete();
                }
            }
        });
    }

    /** Asks for the permissions when added, passes the answer to the emitter and removes itself. */
    public static class PermissionsFragment extends Fragment {

        String[] permissions;
        ObservableEmitter<Boolean> emitter;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment restored after the activity is recreated has neither permissions nor
            // emitter, so the subscriber never hears back; the library's fragment retains its
            // instance.
            if (permissions != null) {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (emitter != null) {
                emitter.onNext(granted);
                emitter.onComplete();
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
