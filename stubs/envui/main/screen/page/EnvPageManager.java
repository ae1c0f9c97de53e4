// Stand-in for the maker's environment-switcher SDK UI (envui.main.screen.page.EnvPageManager): the
// arguments of the environment list page.
package envui.main.screen.page;

import android.os.Bundle;

public class EnvPageManager {

    private static final EnvPageManager INSTANCE = new EnvPageManager();

    public static EnvPageManager getInstance() {
        return INSTANCE;
    }

    public Bundle getPageExtras() {
        return new Bundle();
    }
}
