/*
 * Holds the application's event payload types as static nested classes of a single container.
 * Nothing here publishes or subscribes to them. Each type is a plain data object, and the empty
 * ones carry meaning only through their class. Payloads are filled in through constructors,
 * setters or public fields, which any holder of an instance can read or change. ChangeFragEvent,
 * ShowHomeGuideDialogEvent and RefreshMainUiEvent implement Serializable. ForceRefreshFlag is the
 * exception: it keeps one process-wide static switch rather than data carried by an event.
 */
package com.zalrevio.event;

import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.homepage.bganim.home.DTOHomeBg;
import com.zalrevio.homepage.tab.DTOTab;
import com.talrelin.locate.model.LocationResult;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * 事件总线中心类
 * 管理应用内所有事件定义
 */
public class EventHub {
    
    /**
     * show is both public and settable, so any code holding the instance can change it after
     * construction and other receivers of the same object see that change.
     */
    public static class ToggleShowEvent {
        public boolean show;
        
        public ToggleShowEvent(boolean show) {
            this.show = show;
        }
        
        public boolean isShow() {
            return show;
        }
        
        public void setShow(boolean show) {
            this.show = show;
        }
    }
    
    public static class AreaRequestEvent {
        /**
         * eventId is an integer whose meaning is decided by the code that creates and handles the
         * event; nothing here limits its range.
         */
        public int eventId;
        public DBMenuArea dbMenuArea;
        
        public AreaRequestEvent(int eventId, DBMenuArea dbMenuArea) {
            this.eventId = eventId;
            this.dbMenuArea = dbMenuArea;
        }
    }
    
    public static class ReloadWeatherEvent {
    }
    
    public static class LoginSuccessEvent {
    }
    
    /**
     * 更新tab事件
     */
    public static class TabUpdateEvent {
        /**
         * Carries only the flag passed to the constructor and no tab data of its own.
         */
        public boolean updateTabOnChange;
        
        public TabUpdateEvent(boolean updateTabOnChange) {
            this.updateTabOnChange = updateTabOnChange;
        }
    }
    
    public static class CurrentAreaEvent {
        public DBMenuArea dbMenuArea;
        
        public CurrentAreaEvent(DBMenuArea dbMenuArea) {
            this.dbMenuArea = dbMenuArea;
        }
    }
    
    /**
     * No constructor is declared, so the strings start as null and type and flag start as 0 until
     * they are assigned directly.
     */
    public static class PushPayloadEvent {
        public String title;
        public String extra;
        public String url;
        public int type;
        public int flag;
    }
    
    public static class DrawerToggleEvent {
        /**
         * These fields are package-private, so code outside com.zalrevio.event reads them only
         * through isOpen and isAnimate and cannot change them.
         */
        boolean open;
        /**
         * Defaults to true, so the one-argument constructor always asks for an animated toggle.
         */
        boolean animate=true;
        
        public DrawerToggleEvent(boolean open) {
            this.open = open;
        }
        
        public DrawerToggleEvent(boolean open,boolean animate) {
            this.open = open;
            this.animate = animate;
        }
        
        public boolean isOpen() {
            return open;
        }
        public boolean isAnimate(){
            return animate;
        }
    }
    
    public static class ChangeFragEvent implements Serializable {
        /**
         * Every field is a primitive, so serializing the event needs nothing beyond Serializable;
         * the values of targetFragment are defined by its handlers.
         */
        private int targetFragment;
        
        private boolean hasDisposed;
        
        /**
         * Unlike the other fields, this one starts true, so a new event reports
         * isLifeDetailFirstGuide as true until the setter clears it.
         */
        private boolean isLifeDetailFirstGuide = true;
        
        /**
         * taskSn and delayTime stay 0 unless their setters are called; the constructor sets only
         * targetFragment.
         */
        private int taskSn;
        
        private long delayTime;
        
        public ChangeFragEvent(int targetFragment) {
            this.targetFragment = targetFragment;
        }
        
        public int getTargetFragment() {
            return targetFragment;
        }
        
        public void setTargetFragment(int targetFragment) {
            this.targetFragment = targetFragment;
        }
        
        public boolean isHasDisposed() {
            return hasDisposed;
        }
        
        public void setHasDisposed(boolean hasDisposed) {
            this.hasDisposed = hasDisposed;
        }
        
        public boolean isLifeDetailFirstGuide() {
            return isLifeDetailFirstGuide;
        }
        
        public void setLifeDetailFirstGuide(boolean lifeDetailFirstGuide) {
            isLifeDetailFirstGuide = lifeDetailFirstGuide;
        }
        
        public int getTaskSn() {
            return taskSn;
        }
        
        public void setTaskSn(int taskSn) {
            this.taskSn = taskSn;
        }
        
        public long getDelayTime() {
            return delayTime;
        }
        
        public void setDelayTime(long delayTime) {
            this.delayTime = delayTime;
        }
    }
    
    public static class ShowHomeGuideDialogEvent implements Serializable {
    
    }
    
    public static class RefreshMainUiEvent implements Serializable {
    
    }
    
    public static class ShowDialogEvent {
    
    }
    
    public static class ExitEvent {
    
    }
    
    public static class NetworkChangeEvent {
    }
    
    public static class FetchWeatherCompleteEvent {
        public DBMenuArea area;
        public AreaWeatherInfo areaWeatherInfo;
        /**
         * The constructor sets neither fromType nor timestamp, so they stay null and 0 until
         * assigned.
         */
        public String fromType;
        
        public boolean success;
        public long timestamp;
        
        public DTOWeather weather;
        
        // 是否用户主动刷新的标志
        public boolean userForceRefresh = false;
        
        /**
         * The only constructor always sets userForceRefresh from force, so its false initializer
         * never survives construction.
         */
        public FetchWeatherCompleteEvent(DBMenuArea area, AreaWeatherInfo areaWeatherInfo,
                                         DTOWeather dtoWeather, boolean isSuccess, boolean force) {
            this.area = area;
            this.areaWeatherInfo = areaWeatherInfo;
            this.weather = dtoWeather;
            this.success = isSuccess;
            this.userForceRefresh = force;
        }
        
        /**
         * Reads area defensively and prints null when it is absent; weather, timestamp and
         * userForceRefresh are left out, and areaWeatherInfo appears through its own toString.
         */
        @Override
        public String toString() {
            return "FetchWeatherCompleteEvent{"
                    + "areaFlag='" + (area == null ? null : area.getAreaFlag()) + '\''
                    + ", areaWeatherInfo=" + areaWeatherInfo
                    + ", success=" + success
                    + ", fromType='" + fromType + '\''
                    + '}';
        }
    }
    
    
    public static class ForceRefreshFlag {
        /**
         * Being static, this is one value shared by the whole process rather than carried by any
         * event; it starts false and is neither volatile nor guarded by a lock.
         */
        public static boolean enabled;
    }
    
    public static class LocateResultEvent {
        
        public LocationResult locationResult;
        // 是否用户主动刷新的标志
        public boolean userForceRefresh = false;
        
        /**
         * The only constructor sets both fields, so the false initializer on userForceRefresh is
         * always replaced by the argument.
         */
        public LocateResultEvent(LocationResult locationResult, boolean userForceRefresh) {
            this.locationResult = locationResult;
            this.userForceRefresh = userForceRefresh;
        }
    }
    
    public static class HideAdEvent {
    }
    
    public static class ShowAdEvent {
    }
    
    public static class CloseDrawerEvent {
    }
    
    public static class ScrollTopEvent {
    }
    
    public static class HideLoadingEvent {
    }
    
    public static class ShowLoadingEvent {
    }
    
    public static class SelectAreaEvent {
        public DBMenuArea area;
        
        public SelectAreaEvent(DBMenuArea area) {
            this.area = area;
        }
    }
    
    public static class ClearCacheEvent {
    }
    
    public static class AreaFlagEvent {
        public String areaFlag;
        
        public AreaFlagEvent(String areaFlag) {
            this.areaFlag = areaFlag;
        }
    }
    
    public static class ShowSplashEvent {
    }
    
    public static class ToggleOpenEvent {
        /**
         * Package-private with no setter, so code outside this package can only read the value
         * given at construction, through isOpened.
         */
        boolean opened;
        
        public ToggleOpenEvent(boolean opened) {
            this.opened = opened;
        }
        
        public boolean isOpened() {
            return opened;
        }
    }
    
    public static class ImageUrlEvent {
        public String imageUrl;
        
        public ImageUrlEvent(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
    
    public static class RefreshTabEvent {
    }
    
    public static class RefreshLocationEvent {
    }
    
    public static class RefreshAllEvent {
    }
    
    public static class OpenSettingsEvent {
    }
    
    public static class HomeBgEvent {
        /**
         * Private with only a getter; the no-argument constructor leaves it null, so receivers
         * must handle a null from getHomeBg.
         */
        private DTOHomeBg homeBg;
        
        public HomeBgEvent(DTOHomeBg homeBg) {
            this.homeBg = homeBg;
        }
        
        public DTOHomeBg getHomeBg() {
            return homeBg;
        }
        
        public HomeBgEvent() {
        }
    }
    
    public static class ResumeHomeEvent {
    }
    
    public static class TabListEvent {
        /**
         * The caller's list reference is stored and returned as given, so later changes to that
         * list show through getTabs.
         */
        private List<DTOTab> tabs;
        
        public TabListEvent(List<DTOTab> tabs) {
            this.tabs = tabs;
        }
        
        public List<DTOTab> getTabs(){
            return tabs;
        }
    }
    
    public static class AdSwitchResultEvent {
        /**
         * Both flags are fixed at construction; no setters exist.
         */
        private boolean success;
        private boolean adEnableChanged;
        
        public AdSwitchResultEvent(boolean success, boolean adEnableChanged) {
            this.success = success;
            this.adEnableChanged = adEnableChanged;
        }
        
        public boolean isAdEnableChanged() {
            return adEnableChanged;
        }
        
        public boolean isSuccess() {
            return success;
        }
    }
    
    public static class SceneEvent {
        
        private String scene;
        
        public SceneEvent(String scene) {
            this.scene = scene;
        }
        
        public String getScene() {
            return scene;
        }
    }
    
    /**
     * 选择的日期
     */
    public static class DateSelectEvent {
    
        /**
         * The date is kept as the caller's string, with no parsing or format check.
         */
        private String selectDate;
        
        public DateSelectEvent(String daySelect) {
            this.selectDate = daySelect;
        }
        
        public String getSelectDate() {
            return selectDate;
        }
        
        public void setSelectDate(String selectDate) {
            this.selectDate = selectDate;
        }
    }
    
    public static class PushOperationEvent {
        private int operate;
        
        private int code;
        
        private String alias;
        
        /**
         * alias and tags are not set by the constructor and stay null until their setters are
         * called; the Set reference is stored as given.
         */
        private Set<String> tags;
        
        public PushOperationEvent(int operate, int code) {
            this.operate = operate;
            this.code = code;
        }
        
        public String getAlias() {
            return alias;
        }
        
        public int getCode() {
            return code;
        }
        
        public int getOperate() {
            return operate;
        }
        
        public Set<String> getTags() {
            return tags;
        }
        
        public void setAlias(String alias) {
            this.alias = alias;
        }
        
        public void setCode(int code) {
            this.code = code;
        }
        
        public void setOperate(int operate) {
            this.operate = operate;
        }
        
        public void setTags(Set<String> tags) {
            this.tags = tags;
        }
    }
    
}
