package com.dallatia.camviewplus.notification.push;

import com.dallatia.camviewplus.model.data.RSDevice;

import io.reactivex.a.d.a_2;
import io.reactivex.f.g_2;
import io.reactivex.m.b_2;

import java.net.InetAddress;

// 删除推送 token 失败时,解析认证域名的 IP 并逐个重试
class PushTokenErrorHandler implements g_2<Throwable> {
    final PushTokenManager manager;
    final RSDevice device;

    PushTokenErrorHandler(final PushTokenManager manager, final RSDevice device) {
        this.manager = manager;
        this.device = device;
    }

    @Override
    public void accept(final Throwable t) throws Exception {
        // Retries against each resolved address of the primary auth domain. The error t itself is
        // not inspected.
        this.manager.getIpAddress("auth.service.example").subscribeOn(b_2.d()).observeOn(a_2.c()).subscribe((g_2<? super InetAddress[]>)new HostResolveCallback(this, "auth.service.example"));
    }
}
