package app.permission.request;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Runtime permission request on top of RxPermissions, in two forms:
 * request(names) gives one PermissionResult per name; permission(names).request(consumer)
 * subscribes the consumer to the same answers.
 */
public class PermissionRequest {
    private final RxPermissions rxPermissions;
    private String[] permissions = new String[0];

    public PermissionRequest(FragmentActivity activity) {
        rxPermissions = new RxPermissions(activity);
    }

    public Observable<PermissionResult> request(String... permissions) {
        return rxPermissions.requestEach(permissions).map(PermissionResult::new);
    }

    public PermissionRequest permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public Disposable request(Consumer<PermissionResult> consumer) {
        return request(permissions).subscribe(consumer);
    }
}
