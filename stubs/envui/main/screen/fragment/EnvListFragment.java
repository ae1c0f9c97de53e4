// Stand-in for the maker's environment-switcher SDK UI
// (envui.main.screen.fragment.EnvListFragment): the environment list page. Each project of the
// switcher's config lists its environments, the chosen one marked; a tap stores that environment
// for the project (EnvSwitcher.saveEnv).
package envui.main.screen.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mobile2345.env.EnvSwitcherConfig;

import env.switcher.EnvConfigHolder;
import env.switcher.EnvSwitcher;

public class EnvListFragment extends Fragment {

    private LinearLayout listLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        scrollView.setBackgroundColor(Color.parseColor("#F8F8F8"));
        listLayout = new LinearLayout(inflater.getContext());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listLayout);
        showList();
        return scrollView;
    }

    private void showList() {
        listLayout.removeAllViews();
        listLayout.addView(text("切换环境", 18, "#222222", true));
        EnvSwitcherConfig config = EnvConfigHolder.getConfig();
        if (config.getProjects().isEmpty()) {
            listLayout.addView(text("没有可切换的环境", 14, "#999999", false));
            return;
        }
        for (String project : config.getProjects()) {
            listLayout.addView(text(project, 13, "#999999", false));
            String current = EnvSwitcher.getEnvForProject(project);
            for (EnvSwitcherConfig.Env env : config.getEnvs(project)) {
                boolean selected = env.getName().equals(current);
                TextView row = text((selected ? "✓ " : "    ") + env.getTitle(), 15, selected ? "#3097FD" : "#333333", false);
                row.setBackgroundColor(Color.WHITE);
                row.setOnClickListener(v -> onEnvClick(project, env));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = 1;
                listLayout.addView(row, params);
            }
        }
    }

    private void onEnvClick(String project, EnvSwitcherConfig.Env env) {
        EnvSwitcher.saveEnv(env.getName(), project);
        Toast.makeText(requireContext(), "已切换到" + env.getTitle(), Toast.LENGTH_SHORT).show();
        showList();
    }

    private TextView text(String content, int sizeSp, String color, boolean bold) {
        TextView view = new TextView(requireContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setText(content);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(Color.parseColor(color));
        if (bold) {
            view.getPaint().setFakeBoldText(true);
        }
        return view;
    }
}
