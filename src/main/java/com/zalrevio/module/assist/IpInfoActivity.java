/*
 * Lists the addresses of each network interface that is up, then asks the server which area the
 * request's IP belongs to. Local rows are added synchronously first, and the area row is appended
 * when the reply arrives, so it comes last. The subscription is kept in a field so onDestroy can
 * dispose it and no row is added after the page closes.
 */
package com.zalrevio.module.assist;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.rx.BaseObserver;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.data.remote.model.DTOAreaInfoByIp;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * <p>描述：IP信息</p>
 * The addresses of this device's network interfaces, and the area the server finds for the
 * request's IP address.
 */
public class IpInfoActivity extends AssistListActivity {

    /**
     * Set in onSubscribe; it stays null if the request never subscribed, which onDestroy checks.
     */
    private Disposable request;

    @Override
    protected String getPageTitle() {
        return "IP信息";
    }

    @Override
    protected void performDataRequest() {
        clearRows();
        // Runs before the request so the area row, added in a callback, lands below the local
        // addresses.
        showLocalAddresses();
        // The network call runs on the io scheduler and the callbacks on the main thread, where
        // addRow may touch views.
        RequestApiFactory.createRequestApi().getAreaInfoByIp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOAreaInfoByIp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        request = d;
                    }

                    @Override
                    public void onNext(DTOAreaInfoByIp info) {
                        // An invalid reply gets a null value, which shows as "--".
                        if (DTOBaseModel.isValidate(info)) {
                            addRow("IP所在地区", info.getAreaName() + "（" + info.getAreaId() + "）");
                        } else {
                            addRow("IP所在地区", null);
                        }
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        // The row keeps the failure message from BaseObserver after the prefix.
                        addRow("IP所在地区", "获取失败: " + message);
                    }
                });
    }

    private void showLocalAddresses() {
        try {
            // Any exception in the loop stops it with one failure row; rows already added for
            // earlier interfaces stay.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces that are down are skipped and get no row.
                if (!networkInterface.isUp()) {
                    continue;
                }
                StringBuilder addresses = new StringBuilder();
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // Addresses are joined by newlines, one per line; an up interface with no
                    // address gets an empty value and shows "--".
                    if (addresses.length() > 0) {
                        addresses.append('\n');
                    }
                    addresses.append(address.getHostAddress());
                }
                addRow(networkInterface.getDisplayName(), addresses.toString());
            }
        } catch (Exception e) {
            addRow("本机地址", "获取失败: " + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a reply that arrives after destruction from adding rows to a finished
        // page.
        if (request != null) {
            request.dispose();
        }
        super.onDestroy();
    }
}
