/*
 * Static facade for choosing a runtime environment per project. init stores the application
 * context and config, then initializes data and logging. After that, environments are read and
 * saved through CoreDataStore, and openEnvPage launches an environment list screen using the
 * stored context.
 */
package env.switcher;

import env.switcher.core.data.EnvDataManager;
import env.switcher.core.log.EnvLog;

import envui.main.screen.fragment.EnvListFragment;
import envui.main.screen.page.EnvPageManager;

import android.content.Context;
import android.util.Log;

import com.mobile2345.env.CoreDataStore;
import com.mobile2345.env.EnvSwitcherConfig;
import com.mobile2345.env.framework.FragmentContainerActivity;
import com.melvinex.core.utils.AppContextHolder;

public class EnvSwitcher {

    public static String getEnvForProject(String projectName) {

        return CoreDataStore.getInstance().getEnv(projectName);
    }

    public static void openEnvPage() {
        // Uses the context stored by init, so init must have run first.
        FragmentContainerActivity.start(AppContextHolder.getContext(),
                EnvListFragment.class, EnvPageManager.getInstance().getPageExtras());
    }

    public static void init(Context app, EnvSwitcherConfig config) {
        // The context holder is set first; setDefaultEnv and openEnvPage read it, and
        // setDefaultEnv treats a null context as not yet initialized.
        AppContextHolder.init(app);
        EnvConfigHolder.setConfig(config);
        EnvDataManager.init(app);
        EnvLog.init(app);
    }

    public static void saveEnv(String name, String projectName) {
        // Failures while saving are printed and swallowed, so callers get no signal that the save
        // did not happen.
        try {
            CoreDataStore.getInstance().saveEnv(name, projectName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 未 init 时不设置默认环境
     * @param defaultEnv
     */
    public static void setDefaultEnv(String defaultEnv) {
        try {
            // A null context means init has not run, and the default is then skipped without
            // notice. Any exception is swallowed too and logged only when debug mode is on.
            if (AppContextHolder.getContext() != null) {
                CoreDataStore.getInstance().setDefaultEnv(defaultEnv);
            }
        } catch (Exception e) {
            if (EnvLog.isDebug()) {
                Log.e("EnvSwitcherSDK", "setDefaultEnv u should init first");
            }
        }
    }

    /**
     * 设置 Debug 模式
     *
     * @param debugMode true 则打开Debug
     */
    public static void setDebugMode(boolean debugMode) {
        EnvLog.setDebug(debugMode);
    }

}
