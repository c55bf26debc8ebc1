package com.veltedex.activities.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIHome;
import com.veltedex.fragment.BaseFragment;
import com.veltedex.model.shared.Event;
import com.veltedex.model.shared.MenusItem;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.StringUtils;
import com.veltedex.views.pages.CombinationPage;
import com.veltedex.views.pages.MinePage;
import com.veltedex.views.pages.MorePage;
import com.veltedex.views.pages.ProjectPage;
import com.veltedex.views.pages.TeamPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页: five tabs numbered by Constant.MENU_* (mine, project, combination, team, more), each a
 * BaseFragment that is added on its first selection and then shown or hidden in main_content.
 * The bottom menus the server enables come from bottomMenus.
 */
public class MainActivity extends BaseActivity {

    /**
     * Index is the MENU_* number; the names build the R names of a tab's label and icon, e.g.
     * "bottom_menu_mine" and "bottom_menu_mine_image".
     */
    private static final String[] MENU_NAMES = {"mine", "project", "combination", "team", "more"};

    private RadioGroup rgBottomMenu;
    private List<RadioButton> menuButtons = new ArrayList<>();
    /**
     * Indexed by the MENU_* number, like MENU_NAMES and menuButtons. The MENU_* values must run
     * from 0 to 4 in this order.
     */
    private BaseFragment[] pages = new BaseFragment[MENU_NAMES.length];
    /** -1 until the first tab is shown. */
    private int currentMenu = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_main);
        // The pages draw their own title bars.
        clearLinearTop();
        setSuccess();
        initView();
        initListener();
        // Checking the button fires the listener, which shows the Mine page, so the listener must
        // be set first. This also sets currentMenu before any reply of initData arrives.
        menuButtons.get(Constant.MENU_MINE).setChecked(true);
        initData();
        openPushObject();
    }

    private void initView() {
        rgBottomMenu = (RadioGroup) findViewById(R.id.rg_bottom_menu);
        // Added in MENU_* order, since a button's index is taken as its menu number.
        menuButtons.add((RadioButton) findViewById(R.id.rb_menu_mine));
        menuButtons.add((RadioButton) findViewById(R.id.rb_menu_project));
        menuButtons.add((RadioButton) findViewById(R.id.rb_menu_combination));
        menuButtons.add((RadioButton) findViewById(R.id.rb_menu_team));
        menuButtons.add((RadioButton) findViewById(R.id.rb_menu_more));
        for (int i = 0; i < menuButtons.size(); i++) {
            RadioButton button = menuButtons.get(i);
            button.setText(Constant.strNameField("bottom_menu_" + MENU_NAMES[i]));
            setMenuIcon(button, Constant.imageNameField("bottom_menu_" + MENU_NAMES[i] + "_image"));
        }
        // Pages kept by the fragment manager across a recreation are found again by their tag
        // instead of being added a second time.
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < pages.length; i++) {
            // Null when no page with that tag exists. showPage creates it on first selection.
            pages[i] = (BaseFragment) fragmentManager.findFragmentByTag(MENU_NAMES[i]);
        }
    }

    private void initListener() {
        rgBottomMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < menuButtons.size(); i++) {
                    if (menuButtons.get(i).getId() == checkedId) {
                        showPage(i);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Asks which bottom menus the server enables. A reply naming none of the MENU_* numbers leaves
     * the five tabs as they are, and so does a failure.
     */
    private void initData() {
        Map map = Constant.queryMap(mUser, "bottomMenus");
        GlobalAPIHome.bottomMenus(map, new HttpCallback<CallModel<List<MenusItem>>>() {
            @Override
            public void onSuccess(CallModel<List<MenusItem>> model) {
                if (model.entries != null) {
                    setBottomMenus(model.entries);
                }
            }

            @Override
            public void onError(int code, CallModel<List<MenusItem>> model) {
            }

            @Override
            public void onException(int code, Throwable t) {
            }
        });
    }

    /**
     * A menu item's id is the MENU_* number of its tab; its name replaces the label and its image
     * is resolved by name like the other menus (Constant.imageNameField). Tabs the reply leaves
     * out are hidden, and if the shown tab is one of them the first enabled tab is shown instead.
     */
    private void setBottomMenus(List<MenusItem> menus) {
        boolean[] enabled = new boolean[menuButtons.size()];
        boolean hasMenu = false;
        for (MenusItem item : menus) {
            // Other ids are skipped, so they never index past the arrays.
            if (item.id < Constant.MENU_MINE || item.id > Constant.MENU_MORE) {
                continue;
            }
            // For a repeated id, the later item's name and image win.
            enabled[item.id] = true;
            hasMenu = true;
            RadioButton button = menuButtons.get(item.id);
            if (StringUtils.isNotBlank(item.name)) {
                button.setText(item.name);
            }
            if (StringUtils.isNotBlank(item.image)) {
                setMenuIcon(button, Constant.imageNameField(item.image));
            }
        }
        if (!hasMenu) {
            return;
        }
        int firstEnabled = -1;
        for (int i = 0; i < menuButtons.size(); i++) {
            menuButtons.get(i).setVisibility(enabled[i] ? View.VISIBLE : View.GONE);
            if (enabled[i] && firstEnabled < 0) {
                firstEnabled = i;
            }
        }
        // currentMenu is already set, as the Mine tab was checked before the request went out.
        // firstEnabled is found because at least one id was valid.
        if (!enabled[currentMenu]) {
            // Checking fires the listener, which shows that page.
            menuButtons.get(firstEnabled).setChecked(true);
        }
    }

    private void setMenuIcon(RadioButton button, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(this, drawableId);
        // Compound drawables are drawn only with bounds, so they get the drawable's own size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        button.setCompoundDrawables(null, drawable, null, null);
    }

    private BaseFragment createPage(int menu) {
        switch (menu) {
            case Constant.MENU_PROJECT:
                return new ProjectPage();
            case Constant.MENU_COMBINNTION:
                return new CombinationPage();
            case Constant.MENU_TEAM:
                return new TeamPage();
            case Constant.MENU_MORE:
                return new MorePage();
            default:
                // MENU_MINE and any unknown number get the Mine page.
                return new MinePage();
        }
    }

    /**
     * Hides every other page and shows this one, adding it the first time; the checked tab's
     * label takes the header colour.
     */
    private void showPage(int menu) {
        // Selecting the shown tab again does nothing.
        if (menu == currentMenu) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            // A page that was created but not yet added (as setProjectClick(String) leaves it) has
            // nothing to hide.
            if (i != menu && pages[i] != null && pages[i].isAdded()) {
                transaction.hide(pages[i]);
            }
        }
        if (pages[menu] == null) {
            pages[menu] = createPage(menu);
        }
        if (pages[menu].isAdded()) {
            transaction.show(pages[menu]);
        } else {
            // The tag is the name initView looks up after a recreation.
            transaction.add(R.id.main_content, pages[menu], MENU_NAMES[menu]);
        }
        // The bottomMenus reply can switch tabs after the state is saved. This commit does not
        // throw then, though the change may be lost on restore.
        transaction.commitAllowingStateLoss();
        currentMenu = menu;
        for (int i = 0; i < menuButtons.size(); i++) {
            menuButtons.get(i).setTextColor(ContextCompat.getColor(this,
                    i == menu ? getBaseColor() : R.color.colorLabel));
        }
    }

    /**
     * Extras put by SplashActivity or NotificationClickReceiver for a tapped push; the object
     * opens on top of the home screen when Constant.getJumpActivity knows its type.
     */
    private void openPushObject() {
        Intent pushIntent = getIntent();
        String objectType = pushIntent.getStringExtra("objectType");
        if (StringUtils.isNotBlank(objectType)) {
            Intent intent = Constant.getJumpActivity(this, pushIntent.getStringExtra("objectID"),
                    pushIntent.getStringExtra("category"), objectType, pushIntent.getStringExtra("objectSubType"));
            // Null when the type is not known. Then only the home screen shows.
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    /** 打开项目页 (MorePage menu 5). */
    public void setProjectClick() {
        menuButtons.get(Constant.MENU_PROJECT).setChecked(true);
    }

    /** 打开项目页，只列出该组合的项目 (CombinationPage's project block). */
    public void setProjectClick(String portfolioID) {
        if (pages[Constant.MENU_PROJECT] == null) {
            // Created here so the portfolio is set before the tab's first showPage adds this same
            // page.
            pages[Constant.MENU_PROJECT] = createPage(Constant.MENU_PROJECT);
        }
        ((ProjectPage) pages[Constant.MENU_PROJECT]).setPortfolio(portfolioID);
        setProjectClick();
    }

    /** 打开团队页 (MorePage menu 6). */
    public void setTeamClick() {
        menuButtons.get(Constant.MENU_TEAM).setChecked(true);
    }

    /**
     * The retry views of the loading pager are only reached when MinePage reports a failed load,
     * so a retry loads that page again.
     */
    @Override
    public void reload() {
        setSuccess();
        // The cast holds because createPage's default gives a MinePage for MENU_MINE.
        if (pages[Constant.MENU_MINE] != null && pages[Constant.MENU_MINE].isAdded()) {
            ((MinePage) pages[Constant.MENU_MINE]).initData();
        }
    }

    /**
     * The pages handle their own events; the method is here so that the EventBus registration in
     * BaseActivity finds a subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
    }
}
