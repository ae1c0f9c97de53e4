/*
 * Starts the config center SDK and routes its change notifications into logging and preferences.
 * init() needs four values from SdkConfigProvider and stops at the first empty one, logging which
 * one failed. On a token change the callback refreshes the AliLogManager credentials. On a config
 * change it installs the log message fields, updates the log destination and copies
 * ali_dns_account into PrefsStore.
 */
package com.zalrevio.sdkmanager;

import android.text.TextUtils;

import com.melvinex.core.log.AliLogManager;
import com.melvinex.core.log.LogMessageBuilder;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.Trace;
import com.mobile2345.confsdk.ConfigureCallback;
import com.mobile2345.confsdk.ConfigureOptions;
import com.mobile2345.confsdk.ConfigureSDK;
import com.mobile2345.confsdk.providers.AliTokenConfigureProvider;
import com.mobile2345.confsdk.providers.ApolloConfigureProvider;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.sdkmanager.config.SdkConfigProvider;
import com.zalrevio.utils.AppUtils;
import com.zalrevio.utils.DeviceIdHelper;

/**
 * 配置中心SDK
 */
public class ConfigSdkManager {
    
    private static final String TAG = "ConfigSdkManager";
    
    public static void init() {
        String appCode = SdkConfigProvider.getConfig().get2345ConfigAppCode();
        if (TextUtils.isEmpty(appCode)) {
            Trace.w(TAG, "init suspend，appCode invalid");
            return;
        }
        String signKey = SdkConfigProvider.getConfig().get2345ConfigSignKey();
        if(TextUtils.isEmpty(signKey)){
            Trace.w(TAG, "init suspend，signKey invalid");
            return;
        }
        String secretKey = SdkConfigProvider.getConfig().get2345ConfigSecretKey();
        if(TextUtils.isEmpty(secretKey)){
            Trace.w(TAG, "init suspend，secretKey invalid");
            return;
        }
        String secretIv = SdkConfigProvider.getConfig().get2345ConfigSecretIv();
        if(TextUtils.isEmpty(secretIv)){
            Trace.w(TAG, "init suspend，secretIv invalid");
            return;
        }
        
        // The callback and debug flag are set on the shared instance before init, so they are
        // already in place when it starts.
        final ConfigureSDK sdk = ConfigureSDK.INSTANCE;
        sdk.setCallback(new ConfigureCallback() {
            @Override
            public void onAliTokenChanged() {
                Trace.i(TAG, "onAliTokenChanged");
                AliLogManager.getInstance()
                    .updateToken(AliTokenConfigureProvider.INSTANCE.optAccessKeyId(), AliTokenConfigureProvider.INSTANCE.optAccessKeySecret(),
                        AliTokenConfigureProvider.INSTANCE.optToken());
            }
            
            @Override
            public void onConfigChanged() {
                Trace.i(TAG, "onConfigChanged");
                //日志SDK处理
                LogMessageBuilder.setCallBack(new LogMessageBuilder.CallBack() {
                    @Override
                    public String getChannel() {
                        return AppUtils.getChannel(AppContextHolder.getContext());
                    }
                    
                    @Override
                    public String getUid() {
                        return DeviceIdHelper.getUid(AppContextHolder.getContext(), "");
                    }
                    
                    @Override
                    public String getPaasId() {
                        return UserManager.getInstance().getUserTag();
                    }
                    
                    @Override
                    public String getVipStatus() {
                        return UserManager.getInstance().getMemberCode();
                    }
                });
                AliLogManager.getInstance()
                    .updateLogConfig(ApolloConfigureProvider.INSTANCE.optAliLogEndpoint(), ApolloConfigureProvider.INSTANCE.optAliLogProject(),
                        ApolloConfigureProvider.INSTANCE.optAliLogstore());
                // Runs on every config change, so the stored account follows the latest remote
                // value.
                syncAliDnsAccount();
            }
        });
        sdk.setDebug(false);
        
        ConfigureOptions options = new ConfigureOptions.Builder()
            .appCode(appCode)
            .appChannel(AppUtils.getChannel(AppContextHolder.getContext()))
            .signKey(signKey)
            .secretKey(secretKey)
            .secretIv(secretIv)
            .build();
        
        sdk.init(AppContextHolder.getContext(), options);
        
        Trace.i(TAG, "init success");
    }
    
    static void syncAliDnsAccount() {
        saveAliDnsAccount();
    }

    private static void saveAliDnsAccount() {
        // Stores an empty string when the remote config has no such key, overwriting any earlier
        // value.
        PrefsStore.getInstance().saveString(Key.ALI_DNS_ACCOUNT, ApolloConfigureProvider.INSTANCE.optStringValueByName(Key.ALI_DNS_ACCOUNT, ""));
    }
    
    /**
     * The same name serves as both the remote config key and the preference key.
     */
    private interface Key {
        String ALI_DNS_ACCOUNT = "ali_dns_account";
        
    }
}
