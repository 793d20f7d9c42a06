/*
 * On any error from the host-name token deletion, resolves the primary auth host on the io
 * scheduler. Back on the main thread, it passes the addresses to HostResolveCallback, which
 * retries the deletion one IP at a time. The throwable's content is not examined.
 */
package com.dallatia.camviewplus.notification.push;

import com.dallatia.camviewplus.model.data.RSDevice;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

// 删除推送 token 失败时,解析认证域名的 IP 并逐个重试
class PushTokenErrorHandler implements Consumer<Throwable> {
    final PushTokenManager manager;
    final RSDevice device;

    PushTokenErrorHandler(final PushTokenManager manager, final RSDevice device) {
        this.manager = manager;
        this.device = device;
    }

    @Override
    public void accept(final Throwable t) throws Exception {
        this.manager.getIpAddress("auth.service.example").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HostResolveCallback(this, "auth.service.example"));
    }
}
