// Stand-in for the maker's environment-switcher SDK (env.switcher.core.data.EnvDataManager):
// prepares the switcher's data: the environments chosen earlier are read back from the app's
// preferences (com.mobile2345.env.CoreDataStore).
package env.switcher.core.data;

import android.content.Context;

import com.mobile2345.env.CoreDataStore;

public class EnvDataManager {

    public static void init(Context context) {
        if (context != null) {
            CoreDataStore.getInstance().init(context);
        }
    }
}
