// Stand-in for RxPermissions (rxpermissions2): runtime permission requests through the Activity's
// permission dialog (a headless fragment), answered as Observables of Permission.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final FragmentActivity activity;
    private final Fragment hostFragment;
    private RxPermissionsFragment permissionsFragment;
    private boolean logging;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
        this.hostFragment = null;
    }

    public RxPermissions(@NonNull Fragment fragment) {
        this.activity = null;
        this.hostFragment = fragment;
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
        if (permissionsFragment != null) {
            permissionsFragment.logging = logging;
        }
    }

    private Context context() {
        return activity != null ? activity : hostFragment.getActivity();
    }

    /** True when the permission is held (always below Android 6, where install grants it). */
    public boolean isGranted(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        Context context = context();
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The headless fragment, added to the activity (or the host fragment) on first use. */
    private RxPermissionsFragment getPermissionsFragment() {
        FragmentManager manager = activity != null
                ? activity.getSupportFragmentManager() : hostFragment.getChildFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        fragment.logging = logging;
        permissionsFragment = fragment;
        return fragment;
    }

    /**
     * Asks for the permissions not yet held and emits one Permission for all of them once every
     * answer is in: granted only if all are, with their names joined.
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        // With no permissions at all this emits nothing and completes, unlike RxPermissions, which
        // throws IllegalArgumentException when given none.
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                return requestEach(permissions).toList().toObservable()
                        .flatMap(new Function<List<Permission>, ObservableSource<Permission>>() {
                            @Override
                            public ObservableSource<Permission> apply(List<Permission> list) {
                                return list.isEmpty() ? Observable.<Permission>empty() : Observable.just(new Permission(list));
                            }
                        });
            }
        });
    }

    private Observable<Permission> requestEach(String... permissions) {
        List<Observable<Permission>> results = new ArrayList<>(permissions.length);
        List<String> unrequested = new ArrayList<>();
        RxPermissionsFragment fragment = null;
        for (String permission : permissions) {
            if (isGranted(permission)) {
                results.add(Observable.just(new Permission(permission, true, false)));
                continue;
            }
            // Unlike RxPermissions, which emits a permission revoked by device policy as denied
            // without asking, this stub sends it to the system request like any other permission
            // not held.
            if (fragment == null) {
                fragment = getPermissionsFragment();
            }
            PublishSubject<Permission> subject = fragment.getSubject(permission);
            if (subject == null) {
                subject = PublishSubject.create();
                fragment.putSubject(permission, subject);
                unrequested.add(permission);
            }
            results.add(subject);
        }
        if (!unrequested.isEmpty()) {
            fragment.requestPermissionsNow(unrequested.toArray(new String[0]));
        }
        return Observable.concat(Observable.fromIterable(results));
    }
}
