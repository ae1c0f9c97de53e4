// Stand-in for the maker's environment-switcher SDK (env.switcher.core.data.EnvDataManager):
// prepares the switcher's data. The stand-in keeps its data in memory
// (com.mobile2345.env.CoreDataStore), so there is nothing to prepare.
package env.switcher.core.data;

import android.content.Context;

public class EnvDataManager {

    public static void init(Context context) {
    }
}
