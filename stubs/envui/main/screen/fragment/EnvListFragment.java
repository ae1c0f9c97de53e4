// Stand-in for the maker's environment-switcher SDK UI
// (envui.main.screen.fragment.EnvListFragment): the environment list page. The stand-in has no
// server environments to list, so the page is empty.
package envui.main.screen.fragment;

import androidx.fragment.app.Fragment;

public class EnvListFragment extends Fragment {
}
