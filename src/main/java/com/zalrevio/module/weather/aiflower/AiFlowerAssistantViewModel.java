/*
 * Holds one photo-to-diagnosis session for the AI flower assistant, shared by the fragments of one
 * activity. submitImage resets earlier state and has FileUploader save the bitmap locally and then
 * upload it. The local-save callback moves the mode to DIAGNOSING, and the upload callback, if it
 * still belongs to the newest photo, starts a normal diagnosis request. Species confirmation, info
 * correction and retry send further requests with the same image URL, linked to an earlier
 * diagnosis id. Each request's result is applied only while the mode is still DIAGNOSING: a
 * failure or invalid data switches to TIMEOUT, and a valid result is stored and posted on
 * diagnosisLiveData.
 */
package com.zalrevio.module.weather.aiflower;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.data.remote.model.DTOAiFlowerDiagnosis;
import com.zalrevio.data.remote.model.DTOAiFlowerRequestData;
import com.zalrevio.module.fileupload.FileUploader;
import com.zalrevio.module.weather.aiflower.constants.AiFlowerConstants;
import com.zalrevio.module.weather.aiflower.utils.AiFlowerOptions;
import com.zalrevio.module.weather.aiflower.view.AiFlowerTagsView;
import com.zalrevio.utils.BitmapUtils;
import com.zalrevio.utils.callback.DataCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * AI 养花助手会话级 ViewModel（Activity 作用域，多个 Fragment 共享同一实例）。
 * <p>
 * 作用：拍照结果 → 统一拍照入口（{@link #submitImage}）；对应图片的地址、AI 诊断数据、
 * 诊断流程、当前模式、菜单地区均保存于此。
 */
public class AiFlowerAssistantViewModel extends ViewModel {

    private static final String TAG = "AiFlowerAssistantVM";

    /**
     * Business type passed to FileUploader.uploadBitmap for every photo this class submits.
     */
    private static final String FLOWER_BIZ_TYPE = "flower";

    /**
     * Used twice per request, in seconds: once as the long-request API setting and once for the Rx
     * timeout operator.
     */
    private static final int TIMEOUT_SECONDS = 120;

    /**
     * 拍照引导页是否已展示过的存储 key。
     */
    private static final String CAMERA_GUIDE_SHOWN_KEY =
            "key_ai_flower_camera_guide_shown";

    /**
     * 当前展示的页面模式。
     */
    public enum Mode {
        /** 相机拍照模式 */
        CAMERA,
        /** AI 诊断中模式（含上传过程） */
        DIAGNOSING,
        /** AI 无法诊断模式 */
        UNRECOGNIZED,
        /** 非法图模式 */
        ILLEGAL,
        /** 诊断超时模式（请求失败、超时或返回数据无效） */
        TIMEOUT,
        /** AI 诊断结果模式（诊断完成，等待用户操作或跳转） */
        RESULT
    }

    /** 当前页面模式，默认为相机拍照。 */
    private Mode mode = Mode.CAMERA;

    /** 模式变化通知，供 Activity 订阅以切换对应 Fragment。 */
    private final MutableLiveData<Mode> modeLiveData = new MutableLiveData<>();

    /** 上传过程状态通知，供 Fragment 展示上传中的 loading。 */
    private final MutableLiveData<Boolean> uploadingLiveData = new MutableLiveData<>();

    /** AI 诊断结果通知，诊断完成时写入，null 表示尚无结果。 */
    private final MutableLiveData<DTOAiFlowerDiagnosis> diagnosisLiveData = new MutableLiveData<>();

    // ---------------------------------------------------------------------------
    // 拍照图片
    // ---------------------------------------------------------------------------

    /** 拍照得到的原始 Bitmap，本地保存成功后释放。 */
    private Bitmap imageBitmap;

    /** 上传后返回的图片 URL。 */
    private String imageUrl;

    /** 图片本地保存后的路径。 */
    private String localImagePath;

    /** Incremented for each submitted photo, so an upload result for an older photo is ignored. */
    private int uploadGeneration;

    // ---------------------------------------------------------------------------
    // AI 诊断结果
    // ---------------------------------------------------------------------------

    /** AI 诊断结果，诊断成功后保存。 */
    private DTOAiFlowerDiagnosis diagnosisResult;

    // ---------------------------------------------------------------------------
    // 诊断流程
    // ---------------------------------------------------------------------------

    /** AI 诊断流程标记：1 正常诊断，2 品种确认，3 信息修正。 */
    @AiFlowerConstants
    private int diagnosisFlow = AiFlowerConstants.FLOW_NORMAL;

    /** 用户选择的品种名（品种确认时保存，正常诊断时置空）。 */
    private String speciesName;

    /** 关联的诊断 id（二次诊断时保存，传给后台）。 */
    private Integer relationDiagnosisId;

    /** 确认方式（二次诊断时保存，传给后台）。 */
    private String confirmMethod;

    /** 二次诊断参数（二次诊断时保存，传给后台）。 */
    private List<String> confirmResultList;

    // ---------------------------------------------------------------------------
    // 养护信息
    // ---------------------------------------------------------------------------

    /**
     * 诊断请求携带的养护信息。
     */
    private AiFlowerOptions.CareInfo clinicInfo = null;

    /**
     * 菜单地区信息，随诊断请求提交。
     */
    private DBMenuArea menuArea;

    // ===========================================================================
    // 核心逻辑
    // ===========================================================================

    /**
     * 获取共享 ViewModel。Fragment 通过宿主 Activity 获取，保证生命周期内的共享；Activity 无效时返回 null。
     */
    public static AiFlowerAssistantViewModel getViewModel(FragmentActivity activity) {
        // A dead activity yields null instead of a ViewModel, so callers must null-check. For a
        // live activity, ViewModelProviders scopes the instance to the activity, so all its
        // fragments get the same object and its state.
        if (AppContextHolder.isActivityAlive(activity)) {
            return ViewModelProviders.of(activity).get(AiFlowerAssistantViewModel.class);
        }
        return null;
    }

    /** @return 拍照引导页是否已展示过 */
    public static boolean isCameraGuideShown() {
        // Reads false until markCameraGuideShown has stored true under the same key.
        return PrefsStore.getInstance().getBoolean(CAMERA_GUIDE_SHOWN_KEY, Boolean.FALSE);
    }

    /** 记录拍照引导页已展示过。 */
    public static void markCameraGuideShown() {
        PrefsStore.getInstance().saveBoolean(CAMERA_GUIDE_SHOWN_KEY, true);
    }

    /** @return 当前诊断结果的 id，无结果时取已保存的关联诊断 id */
    private Integer getRelationDiagnosisId() {
        // The live result's id wins over the saved one. For example, if the first result has id
        // 42, submitSpecies saves 42 and clears the result, so a retry still relates to 42. If a
        // later result arrives with id 57, the next re-diagnosis relates to 57.
        return diagnosisResult != null ? diagnosisResult.getDiagnosisId() : relationDiagnosisId;
    }

    /**
     * 拍照成功后调用。流程：
     * <ol>
     *   <li>清除上一次的图片和诊断数据</li>
     *   <li>通知 Fragment 进入上传加载状态</li>
     *   <li>调用 {@link FileUploader#uploadBitmap} 保存并上传</li>
     *   <li>本地保存成功：记录本地路径，切换到诊断模式；上传成功后开始诊断</li>
     *   <li>失败：切回相机模式并展示错误信息</li>
     * </ol>
     */
    public void submitImage(Bitmap bitmap) {
        // An invalid bitmap leaves every existing state untouched; only a toast is shown.
        if (!BitmapUtils.isValid(bitmap)) {
            ToastUtils.show("图片数据无效");
            return;
        }
        // 清除上一次的图片和诊断数据，避免残留
        resetState();
        this.imageBitmap = bitmap;
        // Must be incremented before createUploadCallback runs below, because that callback
        // captures the counter value at creation time to recognise its own photo.
        uploadGeneration++;

        // The loading flag covers only the local save: both save callbacks clear it, and the
        // upload step does not touch it.
        uploadingLiveData.postValue(true);
        // 第一个回调接收本地保存结果，第二个回调接收上传结果
        FileUploader.uploadBitmap(FLOWER_BIZ_TYPE, bitmap, new DataCallback<String>() {
            @Override
            public void onSuccess(@NonNull String localPath) {
                Trace.d(TAG, "uploadImage save success: " + localPath);
                uploadingLiveData.postValue(false);
                // 保存本地路径
                AiFlowerAssistantViewModel.this.localImagePath = localPath;
                // 释放内存图片，仅保留路径
                AiFlowerAssistantViewModel.this.imageBitmap = null;
                // startDiagnosis proceeds only while the mode is DIAGNOSING, so this switch is
                // what lets the later upload result start a request.
                setMode(Mode.DIAGNOSING);
            }

            @Override
            public void onError(String msg) {
                uploadingLiveData.postValue(false);
                // A failed local save returns the user to the camera; no upload result is used for
                // a diagnosis in this case, since the mode has left DIAGNOSING.
                setMode(Mode.CAMERA);
                // 展示错误信息，切回相机模式
                ToastUtils.show(msg);
            }
        }, createUploadCallback());
    }

    /**
     * 图片上传结果回调，上传成功后保存 URL 并开始诊断。
     */
    private DataCallback<String> createUploadCallback() {
        // Captured once. If another photo is submitted before this upload finishes,
        // uploadGeneration has moved on, and the success branch below drops the old URL. For
        // example, photo one captures 1 and photo two raises the counter to 2, so the old URL is
        // dropped.
        final int generation = uploadGeneration;
        return new DataCallback<String>() {
            @Override
            public void onSuccess(@NonNull String url) {
                Trace.d(TAG, "uploadImage onSuccess: " + url);
                if (generation != uploadGeneration) {
                    return;
                }
                imageUrl = url;
                // 上传成功，开始诊断
                startDiagnosis(url);
            }

            @Override
            public void onError(String msg) {
                Trace.w(TAG, "uploadImage onError: " + msg);
                // Returns to the camera regardless of generation.
                setMode(Mode.CAMERA);
                // 展示错误信息，切回相机模式
                ToastUtils.show(msg);
            }
        };
    }

    /**
     * 上传成功后调用，启动 AI 诊断请求并监听回调。
     * <p>
     * 回调时若仍处于 {@link Mode#DIAGNOSING} 则处理结果；
     * 若已离开 {@link Mode#DIAGNOSING}（用户已关闭或跳转），则忽略本次回调。
     */
    private void startDiagnosis(@NonNull String url) {
        // Also guards against the user having left the diagnosing screen while the upload was
        // running, in which case no request is sent.
        if (mode != Mode.DIAGNOSING) {
            return;
        }
        // 正常诊断清理掉传递给后台的数据
        diagnosisFlow = AiFlowerConstants.FLOW_NORMAL;
        speciesName = null;
        Trace.d(TAG, "startDiagnosis 开始，超时阈值=" + TIMEOUT_SECONDS + "s");
        requestNormalDiagnosis(url);
    }

    // ---------------------------------------------------------------------------
    // 公开读取方法（供 Fragment 订阅状态）
    // ---------------------------------------------------------------------------

    /** @return 当前页面模式 */
    public Mode getMode() {
        return mode;
    }

    /** @return 模式变化通知源，Fragment 据此切换对应子模块 */
    public LiveData<Mode> getModeLiveData() {
        return modeLiveData;
    }

    /** @return 上传中状态，供 Fragment 显示/隐藏上传 loading */
    public LiveData<Boolean> getUploadingLiveData() {
        return uploadingLiveData;
    }

    /** @return 上传后的图片 URL，上传失败时为 null */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * @return 本地图片路径，未拍照时为 null
     */
    public String getLocalImagePath() {
        return localImagePath;
    }

    /**
     * AI 诊断结果 LiveData，null 表示尚无结果。
     */
    public LiveData<DTOAiFlowerDiagnosis> getDiagnosisLiveData() {
        return diagnosisLiveData;
    }

    /** @return AI 诊断结果，未诊断时为 null */
    public DTOAiFlowerDiagnosis getDiagnosisResult() {
        return diagnosisResult;
    }

    /**
     * 按原顺序过滤标签：丢弃无效标签、position 越界的标签，以及 position 与已保留标签重复的标签。
     *
     * @param tags 原始诊断标签列表
     * @return 过滤后的标签列表（位置唯一）
     */
    public List<DTOAiFlowerDiagnosis.DTOAiFlowerDiagnosisTag> filterTagsByPosition(
            List<DTOAiFlowerDiagnosis.DTOAiFlowerDiagnosisTag> tags) {
        // When CollectionUtil.isAllNotEmpty rejects the list, the input is handed back unchanged
        // rather than as a new filtered list.
        if (!CollectionUtil.isAllNotEmpty(tags)) {
            return tags;
        }
        // position 有效范围为 1~gridCount，索引 0 保留不用
        final int gridCount = AiFlowerTagsView.getGridCount();
        // Sized gridCount + 1 so a position can index the array directly. For example, with a grid
        // count of 6 and tag positions 2, 0, 2, 7, 5, the result keeps the first tag at 2 and the
        // tag at 5. The 0 and 7 fall outside the range, and the second 2 is already occupied.
        boolean[] occupied = new boolean[gridCount + 1];
        List<DTOAiFlowerDiagnosis.DTOAiFlowerDiagnosisTag> result = new ArrayList<>();
        for (DTOAiFlowerDiagnosis.DTOAiFlowerDiagnosisTag tag : tags) {
            if (!DTOBaseModel.isValidate(tag)) {
                continue;
            }
            int position = tag.getPosition();
            if (position <= 0 || position > gridCount) {
                continue;
            }
            // First occurrence wins, so the input order decides which of two tags sharing a
            // position survives.
            if (!occupied[position]) {
                occupied[position] = true;
                result.add(tag);
            }
        }
        return result;
    }

    /** @return 菜单地区 */
    public DBMenuArea getMenuArea() {
        return menuArea;
    }

    /** @param menuArea 菜单地区 */
    public void setMenuArea(DBMenuArea menuArea) {
        this.menuArea = menuArea;
    }

    /** @return 当前诊断流程标记 */
    @AiFlowerConstants
    public int getDiagnosisFlow() {
        return diagnosisFlow;
    }

    /** 按用户选择的品种重新诊断。@param speciesName 用户选择的品种名 */
    public void submitSpecies(@NonNull String speciesName) {
        // An empty species name, or a missing uploaded URL, makes this a silent no-op with no mode
        // change.
        if (!StringUtil.isNotEmpty(speciesName)) {
            return;
        }
        if (!StringUtil.isNotEmpty(imageUrl)) {
            Trace.w(TAG, "reDiagnosisWithSpecies imageUrl empty");
            return;
        }
        this.diagnosisFlow = AiFlowerConstants.FLOW_SPECIES_CONFIRM;
        this.speciesName = speciesName;
        // Read before diagnosisResult is cleared below; after clearing, getRelationDiagnosisId
        // would fall back to the older saved id instead of the current result's id.
        final Integer relationId = getRelationDiagnosisId();
        // Saved so retryDiagnosis can send the same relation id after the result has been cleared.
        this.relationDiagnosisId = relationId;
        Trace.d(TAG, "reDiagnosisWithSpecies 开始，species=" + speciesName + ", relationId=" + relationId);
        this.diagnosisResult = null;
        // Posting null tells observers the old result is gone before the new request starts.
        diagnosisLiveData.postValue(null);
        setMode(Mode.DIAGNOSING);
        requestSpeciesConfirmDiagnosis(relationId, speciesName);
    }

    /** 用户提交信息修正后重新诊断 */
    public void submitConfirmInfo(String speciesName,
            @NonNull String confirmMethod,
            @NonNull List<String> confirmResultList) {
        // Both the method and the result list must pass, and the image must have been uploaded;
        // otherwise nothing changes.
        if (!StringUtil.isNotEmpty(confirmMethod) || !CollectionUtil.isAllNotEmpty(confirmResultList)) {
            Trace.w(TAG, "reDiagnosisWithConfirmInfo params invalid");
            return;
        }
        if (!StringUtil.isNotEmpty(imageUrl)) {
            Trace.w(TAG, "reDiagnosisWithConfirmInfo imageUrl empty");
            return;
        }
        // Taken before any field changes or diagnosisResult is cleared, for the same reason as in
        // submitSpecies.
        final Integer relationId = getRelationDiagnosisId();
        this.diagnosisFlow = AiFlowerConstants.FLOW_INFO_CORRECTION;
        // An empty species name keeps the species already stored, for example one chosen earlier
        // in species confirmation.
        if (StringUtil.isNotEmpty(speciesName)) {
            this.speciesName = speciesName;
        }
        this.confirmMethod = confirmMethod;
        // A copy is stored, so the retry path keeps these values even if the caller later edits
        // its own list.
        this.confirmResultList = new ArrayList<>(confirmResultList);
        this.relationDiagnosisId = relationId;
        Trace.d(TAG, "reDiagnosisWithConfirmInfo 开始, relationId=" + relationId + ", speciesName="
                + speciesName + ", confirmMethod=" + confirmMethod + ", confirmResultList=" + confirmResultList);
        this.diagnosisResult = null;
        diagnosisLiveData.postValue(null);
        setMode(Mode.DIAGNOSING);
        requestDiagnosisWithConfirm(relationId, confirmMethod, confirmResultList);
    }

    /** 按上次的诊断流程重试 AI 诊断 */
    public void retryDiagnosis() {
        // Without an uploaded URL, no flow can be retried, and the mode is left as it is.
        if (!StringUtil.isNotEmpty(imageUrl)) {
            Trace.w(TAG, "retryDiagnosisAfterTimeout imageUrl empty");
            return;
        }

        // Chooses the flow in priority order: info correction needs both its stored method and
        // list, species confirmation needs a stored name, and anything else falls back to normal
        // diagnosis.
        if (diagnosisFlow == AiFlowerConstants.FLOW_INFO_CORRECTION && StringUtil.isNotEmpty(confirmMethod)
                && CollectionUtil.isAllNotEmpty(confirmResultList)) {
            Trace.d(TAG, "retryDiagnosisAfterTimeout 按信息修正流程重试, relationId=" + relationDiagnosisId);
            diagnosisResult = null;
            diagnosisLiveData.postValue(null);
            setMode(Mode.DIAGNOSING);
            requestDiagnosisWithConfirm(relationDiagnosisId, confirmMethod, confirmResultList);
            return;
        }

        if (diagnosisFlow == AiFlowerConstants.FLOW_SPECIES_CONFIRM && StringUtil.isNotEmpty(speciesName)) {
            Trace.d(TAG, "retryDiagnosisAfterTimeout 按品种确认流程重试");
            Trace.d(TAG, "retryDiagnosisAfterTimeout speciesConfirm, relationId=" + relationDiagnosisId);
            diagnosisResult = null;
            diagnosisLiveData.postValue(null);
            setMode(Mode.DIAGNOSING);
            requestSpeciesConfirmDiagnosis(relationDiagnosisId, speciesName);
        } else {
            Trace.d(TAG, "retryDiagnosisAfterTimeout 按正常诊断流程重试");

            // startDiagnosis returns early unless the mode is DIAGNOSING, so the mode must be set
            // first, for example when retrying from TIMEOUT. Unlike the other two branches, this
            // one relies on requestNormalDiagnosis to clear diagnosisResult and does not post null
            // itself.
            setMode(Mode.DIAGNOSING);
            startDiagnosis(imageUrl);

        }
    }

    // ---------------------------------------------------------------------------
    // 调用 Api方法
    // ---------------------------------------------------------------------------

    /** 正常诊断请求，失败/超时时展示超时模式。 */
    private void requestNormalDiagnosis(@NonNull String url) {
        // All four labels are derived from the stored care info each time, so changes made through
        // setClinicInfo apply to the next request.
        final String location = AiFlowerOptions.getEnvironmentLabel(clinicInfo);
        final String plantingMethod = AiFlowerOptions.getPotTypeLabel(clinicInfo);
        final String soil = AiFlowerOptions.getSoilLabel(clinicInfo);
        final List<String> actions = AiFlowerOptions.getTagLabels(clinicInfo);
        Trace.d(TAG, "doRequestNormalDiagnosis clinicInfo, location=" + location
                + ", plantingMethod=" + plantingMethod + ", soil=" + soil + ", actions=" + actions);

        this.diagnosisResult = null;

        RequestApiFactory.createLongRequestApi(TIMEOUT_SECONDS)
                .postAiFlowerDiagnosis(DTOAiFlowerRequestData
                        .createForNormal(url, menuArea)
                        .setLocation(location)
                        .setPlantingMethod(plantingMethod)
                        .setSoil(soil)
                        .setActions(actions))
                .timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOAiFlowerDiagnosis>() {
                    @Override
                    protected void onFailure(long errorCode, String errorMsg) {
                        Trace.e(TAG, "startDiagnosis error, code=" + errorCode + ", message=" + errorMsg);
                        // A late error after the user left DIAGNOSING, for example by returning to
                        // the camera, must not pull the screen into TIMEOUT.
                        if (getMode() != Mode.DIAGNOSING) {
                            return;
                        }
                        setMode(Mode.TIMEOUT);
                    }

                    @Override
                    public void onNext(DTOAiFlowerDiagnosis result) {
                        if (getMode() != Mode.DIAGNOSING) {
                            return;
                        }

                        // Data that fails validation is treated like a failed request and shown as
                        // TIMEOUT.
                        if (!DTOBaseModel.isValidate(result)) {
                            Trace.e(TAG, "startDiagnosis success, but data invalid");
                            setMode(Mode.TIMEOUT);
                            return;
                        }

                        Trace.d(TAG, "startDiagnosis success");
                        // The mode is not changed here; the result reaches the UI only through
                        // diagnosisLiveData, and it becomes the source for getRelationDiagnosisId.
                        diagnosisResult = result;
                        diagnosisLiveData.postValue(result);
                    }
                });
    }

    /**
     * 品种确认诊断请求，失败/超时时展示超时模式。
     */
    private void requestSpeciesConfirmDiagnosis(Integer relationId, @NonNull String species) {
        final String location = AiFlowerOptions.getEnvironmentLabel(clinicInfo);
        final String plantingMethod = AiFlowerOptions.getPotTypeLabel(clinicInfo);
        final String soil = AiFlowerOptions.getSoilLabel(clinicInfo);
        final List<String> actions = AiFlowerOptions.getTagLabels(clinicInfo);
        Trace.d(TAG, "doRequestSpeciesConfirmDiagnosis clinicInfo, location=" + location
                + ", plantingMethod=" + plantingMethod + ", soil=" + soil + ", actions=" + actions);

        // This request also carries the stored confirmMethod and confirmResultList, which are null
        // unless an info correction set them after the last photo.
        RequestApiFactory.createLongRequestApi(TIMEOUT_SECONDS)
                .postAiFlowerDiagnosis(DTOAiFlowerRequestData
                        .createForSpeciesConfirm(imageUrl, menuArea)
                        .setLocation(location)
                        .setPlantingMethod(plantingMethod)
                        .setSoil(soil)
                        .setActions(actions)
                        .setRelationId(relationId)
                        .setSpeciesName(species)
                        .setConfirmMethod(confirmMethod)
                        .setConfirmResult(confirmResultList))
                .timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOAiFlowerDiagnosis>() {
                    @Override
                    protected void onFailure(long errorCode, String errorMsg) {
                        Trace.e(TAG, "reDiagnosisWithSpecies error, code=" + errorCode + ", message=" + errorMsg);
                        // Same staleness rule as the normal request: a result or error arriving
                        // after the mode has left DIAGNOSING is ignored.
                        if (getMode() != Mode.DIAGNOSING) {
                            return;
                        }
                        setMode(Mode.TIMEOUT);
                    }

                    @Override
                    public void onNext(DTOAiFlowerDiagnosis result) {
                        if (getMode() != Mode.DIAGNOSING) {
                            return;
                        }

                        if (!DTOBaseModel.isValidate(result)) {
                            Trace.e(TAG, "reDiagnosisWithSpecies success, but data invalid");
                            setMode(Mode.TIMEOUT);
                            return;
                        }

                        Trace.d(TAG, "reDiagnosisWithSpecies success");
                        diagnosisResult = result;
                        diagnosisLiveData.postValue(result);
                    }
                });
    }

    /**
     * 信息更新再确认的诊断
     */
    private void requestDiagnosisWithConfirm(Integer relationId,
            @NonNull String confirmMethod,
            @NonNull List<String> confirmResultList) {
        final String location = AiFlowerOptions.getEnvironmentLabel(clinicInfo);
        final String plantingMethod = AiFlowerOptions.getPotTypeLabel(clinicInfo);
        final String soil = AiFlowerOptions.getSoilLabel(clinicInfo);
        final List<String> actions = AiFlowerOptions.getTagLabels(clinicInfo);
        Trace.d(TAG, "doRequestInfoUpdateDiagnosis clinicInfo, location=" + location +
                ", plantingMethod=" + plantingMethod + ", soil=" + soil + ", actions=" + actions);

        RequestApiFactory.createLongRequestApi(TIMEOUT_SECONDS)
                .postAiFlowerDiagnosis(DTOAiFlowerRequestData
                        .createForInfoUpdate(imageUrl, menuArea)
                        .setLocation(location)
                        .setPlantingMethod(plantingMethod)
                        .setSoil(soil)
                        .setActions(actions)
                        .setRelationId(relationId)
                        .setSpeciesName(speciesName)
                        .setConfirmMethod(confirmMethod)
                        .setConfirmResult(confirmResultList))

                .timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOAiFlowerDiagnosis>() {
                    @Override
                    protected void onFailure(long errorCode, String errorMsg) {
                        Trace.e(TAG, "reDiagnosisWithConfirmInfo error, code=" + errorCode + ", message=" + errorMsg);
                        // Ignored once the user has left DIAGNOSING, matching the other two
                        // request observers.
                        if (getMode() != Mode.DIAGNOSING) {
                            return;
                        }
                        setMode(Mode.TIMEOUT);
                    }

                    @Override
                    public void onNext(DTOAiFlowerDiagnosis result) {
                        if (getMode() != Mode.DIAGNOSING) {
                            return;
                        }
                        if (!DTOBaseModel.isValidate(result)) {
                            Trace.e(TAG, "reDiagnosisWithConfirmInfo success, but data invalid");
                            setMode(Mode.TIMEOUT);
                            return;
                        }
                        Trace.d(TAG, "reDiagnosisWithConfirmInfo success");
                        diagnosisResult = result;
                        diagnosisLiveData.postValue(result);
                    }
                });

    }

    // ---------------------------------------------------------------------------
    // 养护信息与状态重置
    // ---------------------------------------------------------------------------

    /** @return 养护信息的快照副本，始终非 null（避免外部 null 判空） */
    @NonNull
    public AiFlowerOptions.CareInfo getClinicInfo() {
        // When no care info was set, a new default CareInfo is returned instead of null; otherwise
        // callers receive the result of copy(), not the stored field.
        return clinicInfo == null ? new AiFlowerOptions.CareInfo() : clinicInfo.copy();
    }

    /**
     * @param clinicInfo 养护信息，保存其副本；为 null 时清空
     */
    public void setClinicInfo(AiFlowerOptions.CareInfo clinicInfo) {
        // Null clears the info; the getters in AiFlowerOptions then receive null for every later
        // request.
        this.clinicInfo = clinicInfo == null ? null : clinicInfo.copy();
    }

    public void clear() {
        resetState();
    }

    /**
     * 清除拍照和诊断结果相关的状态数据（保留 menuArea）。
     */
    private void resetState() {
        // The field is assigned directly without posting to modeLiveData, so observers see no
        // CAMERA event from this reset itself.
        mode = Mode.CAMERA;
        imageUrl = null;
        localImagePath = null;
        // Only a bitmap that BitmapUtils accepts is recycled; the reference is cleared in every
        // case.
        if (BitmapUtils.isValid(imageBitmap)) {
            imageBitmap.recycle();
        }
        imageBitmap = null;
        diagnosisResult = null;
        // Observers get null to drop any displayed result; menuArea and clinicInfo are kept across
        // resets.
        diagnosisLiveData.postValue(null);
        // 重置诊断流程相关字段
        diagnosisFlow = AiFlowerConstants.FLOW_NORMAL;
        speciesName = null;
        relationDiagnosisId = null;
        confirmMethod = null;
        confirmResultList = null;
    }

    /**
     * 切换页面模式并通知观察者。
     */
    public void setMode(Mode newMode) {
        this.mode = newMode;
        // postValue delivers on the main thread later, and if several modes are posted before
        // delivery, observers receive only the last one. The field, however, changes immediately,
        // so getMode may be ahead of what observers have seen.
        modeLiveData.postValue(newMode);
    }

}
