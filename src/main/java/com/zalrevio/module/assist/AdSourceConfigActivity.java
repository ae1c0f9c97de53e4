/*
 * Shows a read-only list built from the bundled asset "cloud_ad_config.json": one row of top-level
 * settings, then one row per entry under "thirdSdkConfig" and one per entry under "adSenseConfig".
 * onViewInitialized creates the list, adapter and row gap, and performDataRequest reads the asset,
 * fills the shared infos list and refreshes the adapter. performDataRequest relies on infos and
 * mAdapter already existing. Codes are turned into display labels by the two translate methods,
 * and unknown codes are shown as they are.
 */
package com.zalrevio.module.assist;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityAdSourceConfigBinding;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSourceConfigActivity extends BaseActivity<ActivityAdSourceConfigBinding> {

    /**
     * Binds each AdInfo to the name and info text views of the row layout; it is created over
     * infos.
     */
    private BaseQuickAdapter<AdInfo, BaseViewHolder> mAdapter;
    /**
     * Rows in display order: the app row first, then the SDK entries, then the ad positions.
     */
    private List<AdInfo> infos;

    /**
     * One list row: title becomes the heading and content holds newline-joined "key: value" lines.
     */
    private class AdInfo {
        public String title;
        public String content;
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_ad_source_config;
    }

    @Override
    protected ActivityAdSourceConfigBinding inflateBinding() {
        return ActivityAdSourceConfigBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder.titleBar(binding.titleBar).apply();
        binding.ivBack.setOnClickListener(v -> onCloseClick(v));
        infos = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<AdInfo, BaseViewHolder>(R.layout.common_view_item_ad_info, infos) {
            @Override
            protected void convert(BaseViewHolder helper, AdInfo item) {
                helper.setText(R.id.tv_name, item.title);
                helper.setText(R.id.tv_info, item.content);
            }
        };
        // Adds a gap after each row that serves as a divider between rows.
        binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // super leaves outRect at zero, so this sets only a 1px bottom offset.
                outRect.set(0, 0, 0, 1);
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void performDataRequest() {
        // readAssetText returns null on any read failure, and then the list stays empty with no
        // toast.
        String jsonString = readAssetText("cloud_ad_config.json");
        if (jsonString != null) {
            try {
                JSONObject object = new JSONObject(jsonString);
                // 除第三方SDK配置和广告位配置外的顶层字段
                AdInfo appInfo = new AdInfo();
                appInfo.title = "应用基本信息";
                StringBuilder appBuilder = new StringBuilder();
                // Collects every top-level key except the two section keys. For example
                // {"appId":"x","thirdSdkConfig":{...}} gives "appId: x". optString renders nested
                // values as their JSON text.
                Iterator<String> appKeys = object.keys();
                while (appKeys.hasNext()) {
                    String appKey = appKeys.next();
                    if (!appKey.equals("thirdSdkConfig") && !appKey.equals("adSenseConfig")) {
                        appBuilder.append(appKey);
                        appBuilder.append(": ");
                        appBuilder.append(object.optString(appKey));
                        appBuilder.append("\n");
                    }
                }
                // trim drops the final newline, so "appId: x\n" becomes "appId: x". An empty
                // object gives an empty string, but the row is still added.
                appInfo.content = appBuilder.toString().trim();
                infos.add(appInfo);
                // optJSONObject returns null when the key is missing or is not an object, so the
                // section is skipped without an error.
                JSONObject thirdConfig = object.optJSONObject("thirdSdkConfig");
                if (thirdConfig != null) {
                    Iterator<String> keys = thirdConfig.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // getJSONObject throws JSONException when an entry is not an object. The
                        // catch below handles it and ends parsing there.
                        JSONObject config = thirdConfig.getJSONObject(key);
                        AdInfo data = new AdInfo();
                        // Turns a platform code into its label, for example "csj", and falls back
                        // to the raw key.
                        data.title = translatePlatformName(key);
                        StringBuilder builder = new StringBuilder();
                        Iterator<String> iteratorKeys = config.keys();
                        while (iteratorKeys.hasNext()) {
                            String iteratorKey = iteratorKeys.next();
                            builder.append(iteratorKey);
                            builder.append(": ");
                            builder.append(config.optString(iteratorKey));
                            builder.append("\n");
                        }
                        data.content = builder.toString().trim();
                        infos.add(data);
                    }
                }

                // Same row-building as the SDK section, but titles come from
                // translatePositionName.
                JSONObject adSenseConfig = object.optJSONObject("adSenseConfig");
                if (adSenseConfig != null) {
                    Iterator<String> keys = adSenseConfig.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONObject config = adSenseConfig.getJSONObject(key);
                        AdInfo data = new AdInfo();
                        data.title = translatePositionName(key);
                        StringBuilder builder = new StringBuilder();
                        Iterator<String> iteratorKeys = config.keys();
                        while (iteratorKeys.hasNext()) {
                            String iteratorKey = iteratorKeys.next();
                            builder.append(iteratorKey);
                            builder.append(": ");
                            builder.append(config.optString(iteratorKey));
                            builder.append("\n");
                        }
                        data.content = builder.toString().trim();
                        infos.add(data);
                    }
                }
                // Rows were appended straight into the list given to the adapter, so a full
                // refresh is signalled once after all sections.
                mAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                showToast("解析配置文件失败");
            }
        }
    }

    /**
     * Maps the eleven known platform codes to display labels. Any other code, including an empty
     * one, is returned unchanged.
     */
    private String translatePlatformName(String platformCode) {
        switch (platformCode) {
            case "ali":
                return "阿里广告";
            case "baidu":
                return "百度广告";
            case "csj":
                return "穿山甲广告";
            case "gdt":
                return "广点通广告";
            case "honor":
                return "荣耀广告";
            case "huawei":
                return "华为广告";
            case "iqy":
                return "爱奇艺广告";
            case "jd":
                return "京东广告";
            case "ks":
                return "快手广告";
            case "qumeng":
                return "趣盟广告";
            case "zy":
                return "章鱼广告";
        }
        return platformCode;
    }

    /**
     * Maps the four ad position keys to labels. Unknown keys, such as "banner", are shown as they
     * are.
     */
    private String translatePositionName(String code) {
        switch (code) {
            case "splash":
                return "开屏广告位";
            case "interstitial":
                return "插屏广告位";
            case "native":
                return "原生广告位";
            case "rewardVideo":
                return "激励视频广告位";
        }
        return code;
    }

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * Reads a whole asset as UTF-8 text. It returns the trimmed text, or null if opening or
     * reading throws.
     */
    private String readAssetText(String name) {
        InputStream inputStream = null;
        InputStreamReader reader = null;
        try {
            inputStream = getAssets().open(name);
            reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            // The buffer size is the byte count reported by available(), and the text is read in
            // one call.
            int length = inputStream.available();
            char[] chars = new char[length];
            reader.read(chars, 0, length);
            return new String(chars).trim();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the reader before the stream. Close errors are only logged, so the returned
            // value is unaffected.
            try {
                if (reader != null) {
                    reader.close();
                }
                if(inputStream !=null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
