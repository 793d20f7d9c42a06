/*
 * Converts each resolved address for a host to its textual IP, keeping resolution order. It then
 * starts the manager's IP-by-IP token deletion for the handler's device at index 0. An empty array
 * gives an empty list, which sends that deletion straight to its fallback host.
 */
package com.dallatia.camviewplus.notification.push;

import io.reactivex.functions.Consumer;

import java.net.InetAddress;
import java.util.ArrayList;

class HostResolveCallback implements Consumer<InetAddress[]> {
    final PushTokenErrorHandler errorHandler;
    final String host;

    HostResolveCallback(final PushTokenErrorHandler errorHandler, final String host) {
        this.errorHandler = errorHandler;
        this.host = host;
    }

    @Override
    public void accept(final InetAddress[] array) throws Exception {
        final ArrayList<String> list = new ArrayList<String>();
        for (final InetAddress inetAddress : array) {
            list.add(inetAddress.getHostAddress());
        }
        this.errorHandler.manager.delTokenRecurse(this.host, this.errorHandler.device, list, 0);
    }
}
